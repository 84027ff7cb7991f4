/*
 * Builds the survey form on screen: for each SurveyComponent in the holder's list it inflates a
 * field layout, fills its label and description, attaches a listener and appends the view to the
 * holder's container, so the on-screen order follows the list order. Every listener writes the
 * user's current answer back into its SurveyComponent through setValue, and
 * ViewHolder.collectResponses later reads those values to build the submission. renderForm parses
 * and sorts the list first, then posts this Runnable to a Handler. Date fields hand off to
 * DateFieldClickListener, and dropdowns get a HintSpinnerAdapter from createSpinnerAdapter.
 */
package com.mivavan.field_sales.survey;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.httpmodel.SurveyComponent;

import app.util.AppUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * It keeps no state beyond the holder and activity it is built with, so each run appends a
 * complete new set of field views; renderForm empties the container before posting it.
 */
public class ComponentRenderer implements Runnable {

    /**
     * Supplies the sorted component list, the container that every field view is added to, and
     * bindLabel.
     */
    private final SurveyDetailActivity.ViewHolder holder;
    /**
     * Package-visible because DateFieldClickListener reads it for strings and the fragment
     * manager; here it provides the layout inflater, strings and colours.
     */
    final SurveyDetailActivity activity;

    public ComponentRenderer(SurveyDetailActivity.ViewHolder holder, SurveyDetailActivity activity) {
        this.holder = holder;
        this.activity = activity;
    }

    /**
     * Binds the row layout and its text view id, which is the id HintSpinnerAdapter looks up to
     * colour rows, so both must name the same view; entry 0 of hintList becomes the disabled
     * prompt.
     */
    public final SpinnerAdapter createSpinnerAdapter(List<String> hintList) {
        return new HintSpinnerAdapter(activity, activity.context(),
                R.layout.adapter_spinner_survey, R.id.routes_spinner_txt_routename, hintList);
    }

    /**
     * Processes the list once, in its current order. A type that matches no case adds nothing, and
     * select, radio and checkbox components whose option list is null or empty are left out of the
     * form.
     */
    @Override
    public void run() {
        for (final SurveyComponent component : holder.mComponentList) {
            // Reset for each component; every case sets it from the component label just before
            // calling bindLabel.
            String title = "";
            // A switch on a String throws NullPointerException for a null value, so every
            // component needs a type; the match is exact and case-sensitive.
            String componentType = component.getComponent();
            switch (componentType) {
                case "date": {
                    // Inflating with the container as parent but attachToRoot false gives the view
                    // the container's layout params; the view is added at the end of the case,
                    // after it is filled in.
                    final View componentDate = activity.getLayoutInflater()
                            .inflate(R.layout.field_date,
                                    holder.mSurveyComponents, false);
                    title = component.getLabel();
                    holder.bindLabel(component, componentDate, component.isRequired(), title);
                    TextView fieldDate = componentDate.findViewById(R.id.fieldDate);
                    CustomTextView fieldLabelDescription = componentDate.findViewById(R.id.fieldLabelDescription);
                    fieldLabelDescription.setText(StringUtils.sanitize(component.getDescription()));

                    // Hidden with GONE when the sanitized description is empty, so no blank row
                    // takes space; every field type below repeats this rule.
                    if(StringUtils.sanitize(component.getDescription()).equalsIgnoreCase("")){
                        fieldLabelDescription.setVisibility(View.GONE);
                    }else{
                        fieldLabelDescription.setVisibility(View.VISIBLE);
                    }

                    // The placeholder is display text only. The component value stays as parsed
                    // until a date is confirmed, so a required date with no prior value blocks
                    // submission until one is picked.
                    fieldDate.setText(component.getPlaceholder());
                    // The listener keeps this TextView and the component so that the picker result
                    // can be written to both.
                    fieldDate.setOnClickListener(new DateFieldClickListener(
                            ComponentRenderer.this, fieldDate, component));
                    holder.mSurveyComponents.addView(componentDate);
                    break;
                }

                case "textInput": {
                    final View componentTextInput = activity
                            .getLayoutInflater()
                            .inflate(R.layout.field_edit_text,
                                    holder.mSurveyComponents, false);
                    title = component.getLabel();
                    holder.bindLabel(component, componentTextInput, component.isRequired(), title);
                    final EditText editText = componentTextInput
                            .findViewById(R.id.fieldEditText);

                    CustomTextView fieldLabelDescription = componentTextInput.findViewById(R.id.fieldLabelDescription);
                    fieldLabelDescription.setText(StringUtils.sanitize(component.getDescription()));

                    if(StringUtils.sanitize(component.getDescription()).equalsIgnoreCase("")){
                        fieldLabelDescription.setVisibility(View.GONE);
                    }else{
                        fieldLabelDescription.setVisibility(View.VISIBLE);
                    }

                    // The input type follows the first substring found in the validation text,
                    // tested in the order number, email, url, and getValidation must not be null.
                    // A validation of number,email gives a numeric keyboard, yet collectResponses
                    // still applies its email check; if none of the three is present, the layout's
                    // input type stays.
                    if (component.getValidation().contains("number")) {
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    } else if (component.getValidation().contains("email")) {
                        editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    } else if (component.getValidation().contains("url")) {
                        editText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
                    }

                    // Keeps the field to one line after the input type is chosen; the area case
                    // turns this off on the same layout.
                    editText.setSingleLine(true);
                    // The hint is replaced only for a non-empty sanitized placeholder, and it is
                    // shown capitalized.
                    if (!StringUtils.sanitize(component.getPlaceholder()).equalsIgnoreCase(""))
                        editText.setHint(StringUtils.capitalize(component.getPlaceholder()));

                    // Every edit is copied into the component at once, so submission reads answers
                    // from the components rather than from the views.
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Clearing the field stores an empty string instead of keeping the
                            // last text, so a required field counts as unanswered again.
                            if (!TextUtils.isEmpty(s)) {
                                component.setValue(s.toString());
                            } else {
                                component.setValue("");
                            }
                        }
                    });
                    holder.mSurveyComponents.addView(componentTextInput);
                    break;
                }

                case "area": {
                    // Reuses the single-line layout and the same value copying, but allows several
                    // lines and never changes the input type; collectResponses applies no email or
                    // URL check here because it validates only the textInput type.
                    final View componentTextInput = activity
                            .getLayoutInflater()
                            .inflate(R.layout.field_edit_text,
                                    holder.mSurveyComponents, false);

                    title = component.getLabel();
                    holder.bindLabel(component, componentTextInput, component.isRequired(), title);

                    CustomTextView fieldLabelDescription = componentTextInput.findViewById(R.id.fieldLabelDescription);
                    fieldLabelDescription.setText(StringUtils.sanitize(component.getDescription()));

                    if(StringUtils.sanitize(component.getDescription()).equalsIgnoreCase("")){
                        fieldLabelDescription.setVisibility(View.GONE);
                    }else{
                        fieldLabelDescription.setVisibility(View.VISIBLE);
                    }

                    final EditText measure = componentTextInput.findViewById(R.id.fieldEditText);
                    measure.setSingleLine(false);

                    if (!StringUtils.sanitize(component.getPlaceholder()).equalsIgnoreCase(""))
                        measure.setHint(StringUtils.capitalize(component.getPlaceholder()));

                    measure.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (!TextUtils.isEmpty(s)) {
                                component.setValue(s.toString());
                            } else {
                                component.setValue("");
                            }
                        }
                    });

                    holder.mSurveyComponents.addView(componentTextInput);
                    break;
                }

                case "select": {
                    // A null options list and an empty one both skip the field, so no dropdown is
                    // ever shown with only its prompt.
                    if (component.getOptions() != null && !component.getOptions().isEmpty()) {
                        final View componentSelect = activity
                                .getLayoutInflater()
                                .inflate(R.layout.field_dropdown,
                                        holder.mSurveyComponents, false);
                        title = component.getLabel();
                        holder.bindLabel(component, componentSelect, component.isRequired(), title);

                        CustomTextView fieldLabelDescription = componentSelect.findViewById(R.id.fieldLabelDescription);
                        fieldLabelDescription.setText(StringUtils.sanitize(component.getDescription()));

                        if(StringUtils.sanitize(component.getDescription()).equalsIgnoreCase("")){
                            fieldLabelDescription.setVisibility(View.GONE);
                        }else{
                            fieldLabelDescription.setVisibility(View.VISIBLE);
                        }

                        AppCompatSpinner spinner = componentSelect.findViewById(R.id.fieldDropDown);

                        int paddingLeft = spinner.getPaddingLeft();
                        int paddingRigth = spinner.getPaddingRight();
                        int paddingTop = spinner.getPaddingTop();
                        int paddingBottom = spinner.getPaddingBottom();

                        String paddingMessage = "Spinner Padding Top"+paddingTop+" Spinner Padding Bottom"+paddingBottom+
                                "Spinner Padding Left"+paddingLeft+"Spinner Padding Right"+paddingRigth;
                        // The shown list is one longer than the options: the prompt sits at index
                        // 0 and option k, counting from 0, at index k+1. This is what lets the
                        // listener use options.get(i) directly.
                        final List<String> options = new ArrayList<>();
                        // The prompt is the choose string followed by a space and the component
                        // label.
                        String choose = activity.getString(R.string.choose) + " " + component.getLabel();
                        options.add(choose);
                        options.addAll(component.getOptions());
                        // createSpinnerAdapter makes entry 0 unselectable in the drop-down and
                        // draws it in the hint colour.
                        spinner.setAdapter(createSpinnerAdapter(options));
                        spinner
                                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        // Example: options Red and Blue give the list prompt, Red,
                                        // Blue. Position 2 stores Blue, while position 0 stores an
                                        // empty string, so a required dropdown left on its prompt
                                        // fails the required check.
                                        if (i == 0) {
                                            component.setValue("");
                                        } else {
                                            component.setValue(options.get(i));
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });
                        holder.mSurveyComponents.addView(componentSelect);
                    }
                    break;
                }

                case "radio": {
                    if (component.getOptions() != null && !component.getOptions().isEmpty()) {
                        final View componentRadioGroup = activity
                                .getLayoutInflater()
                                .inflate(R.layout.field_selection,
                                        holder.mSurveyComponents, false);

                        CustomTextView fieldLabelDescription = componentRadioGroup.findViewById(R.id.fieldLabelDescription);
                        fieldLabelDescription.setText(StringUtils.sanitize(component.getDescription()));

                        if(StringUtils.sanitize(component.getDescription()).equalsIgnoreCase("")){
                            fieldLabelDescription.setVisibility(View.GONE);
                        }else{
                            fieldLabelDescription.setVisibility(View.VISIBLE);
                        }

                        title = component.getLabel();
                        holder.bindLabel(component, componentRadioGroup, component.isRequired(), title);
                        LinearLayout viewGroup = componentRadioGroup
                                .findViewById(R.id.llSelectionComponent);
                        // The buttons share one RadioGroup made in code, so checking one unchecks
                        // the rest and the answer stays single-choice; the group goes into the
                        // layout's selection container once all buttons are in it.
                        RadioGroup radioGroup = new RadioGroup(viewGroup.getContext());
                        for (final String option : component.getOptions()) {
                            RadioButton radioButton = new AppCompatRadioButton(viewGroup.getContext());
                            radioButton.setText(option);
                            // Buttons created in code get their tint from
                            // AppUtils.tintCheckableView and their text colour from
                            // form_hint_color.
                            AppUtils.tintCheckableView(activity, radioButton);
                            radioButton.setTextColor(ContextCompat.getColor(activity, R.color.form_hint_color));
                            radioButton.setChecked(false);
                            radioButton
                                    .setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(
                                                CompoundButton buttonView,
                                                boolean isChecked) {
                                            // Only the newly checked button writes; the one losing
                                            // its check reports false and is ignored. The value
                                            // therefore names the latest choice and is never
                                            // cleared from this screen once set.
                                            if (isChecked) {
                                                component.setValue(option);
                                            }
                                        }
                                    });
                            radioGroup.addView(radioButton);
                        }
                        viewGroup.addView(radioGroup);
                        holder.mSurveyComponents.addView(componentRadioGroup);
                    }
                    break;
                }

                case "checkbox": {
                    if (component.getOptions() != null && !component.getOptions().isEmpty()) {
                        final View componentMultiChoice = activity
                                .getLayoutInflater()
                                .inflate(R.layout.field_selection,
                                        holder.mSurveyComponents, false);
                        title = component.getLabel();
                        holder.bindLabel(component, componentMultiChoice, component.isRequired(), title);
                        CustomTextView fieldLabelDescription = componentMultiChoice.findViewById(R.id.fieldLabelDescription);
                        fieldLabelDescription.setText(StringUtils.sanitize(component.getDescription()));

                        if(StringUtils.sanitize(component.getDescription()).equalsIgnoreCase("")){
                            fieldLabelDescription.setVisibility(View.GONE);
                        }else{
                            fieldLabelDescription.setVisibility(View.VISIBLE);
                        }
                        // Checkboxes go straight into the container with no group, so several can
                        // be checked at once, and their answers share one value string.
                        LinearLayout viewGroup = componentMultiChoice.findViewById(R.id.llSelectionComponent);
                        for (final String option : component.getOptions()) {
                            CheckBox checkBox = new AppCompatCheckBox(viewGroup.getContext());
                            checkBox.setText(option);
                            AppUtils.tintCheckableView(activity, checkBox);
                            checkBox.setTextColor(ContextCompat.getColor(activity, R.color.form_hint_color));
                            checkBox.setChecked(false);
                            checkBox
                                    .setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(
                                                CompoundButton button, boolean isChecked) {
                                            // Checkbox is designated to select multiple choice options
                                            if (isChecked) {
                                                // Checked options accumulate, comma-joined, in the
                                                // order they were checked: checking A and then C
                                                // gives A, then A,C.
                                                if (TextUtils.isEmpty(component.getValue())) {
                                                    component.setValue(option);
                                                } else {
                                                    String checkbox = component.getValue() + "," + option;
                                                    component.setValue(checkbox);
                                                }
                                            } else {
                                                String checkbox = "";
                                                // With more than one entry, the value is split on
                                                // commas and rebuilt without any entry that equals
                                                // the option, ignoring case: unchecking B from A,B,C
                                                // gives A,C.
                                                if (component.getValue().contains(",")) {
                                                    if (!StringUtils.sanitize(component.getValue())
                                                            .equalsIgnoreCase("")) {
                                                        StringBuilder builder = new StringBuilder();
                                                        String[] valArray = component.getValue().split(",");
                                                        for (String val : valArray) {
                                                            if (!val.equalsIgnoreCase(option)) {
                                                                // A comma goes only between kept entries, so the
                                                                // rebuilt value has no leading or trailing comma.
                                                                if (!TextUtils.isEmpty(builder))
                                                                    builder.append(",");
                                                                builder.append(val);
                                                            }
                                                        }
                                                        checkbox = builder.toString();
                                                        component.setValue(checkbox);
                                                    }
                                                } else if (component.getValue().contains(option)) {
                                                    // With a single entry, the option text is cut out of
                                                    // it, so unchecking A from A leaves an empty string
                                                    // and the required check fails again.
                                                    checkbox = component.getValue();
                                                    checkbox = checkbox.replace(option, "");
                                                    component.setValue(checkbox);
                                                }
                                            }
                                        }
                                    });
                            viewGroup.addView(checkBox);
                        }
                        holder.mSurveyComponents.addView(componentMultiChoice);
                    }
                    break;
                }

                case "starRating": {
                    final View componentStarRating = activity
                            .getLayoutInflater()
                            .inflate(R.layout.field_rating,
                                    holder.mSurveyComponents, false);
                    title = component.getLabel();
                    holder.bindLabel(component, componentStarRating, component.isRequired(), title);

                    CustomTextView fieldLabelDescription = componentStarRating.findViewById(R.id.fieldLabelDescription);
                    fieldLabelDescription.setText(StringUtils.sanitize(component.getDescription()));

                    if(StringUtils.sanitize(component.getDescription()).equalsIgnoreCase("")){
                        fieldLabelDescription.setVisibility(View.GONE);
                    }else{
                        fieldLabelDescription.setVisibility(View.VISIBLE);
                    }

                    AppCompatRatingBar ratingBar = componentStarRating.findViewById(R.id.fieldRatingBar);
                    ratingBar
                            .setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                                @Override
                                public void onRatingChanged(RatingBar ratingBar,
                                                            float rating, boolean fromUser) {
                                    // String.valueOf on the float stores three stars as 3.0 and
                                    // three and a half as 3.5. The listener fires whether or not
                                    // the user made the change, and the value stays as parsed
                                    // until the bar reports a change.
                                    component.setValue(String.valueOf(rating));
                                }
                            });
                    holder.mSurveyComponents.addView(componentStarRating);
                    break;
                }

            }
        }
    }
}
