/*
 * Shows a saved survey response read-only and also holds a submit path that saves a new response.
 * onCreate reads surveyId and retailerId from the intent and finishes when surveyId is zero;
 * otherwise it runs FeedbackLoadTask to fetch the stored feedback off the main thread. When a row
 * is found it goes into surveyFeedback, and ViewHolder.renderSurvey turns its form JSON and
 * response JSON into one disabled widget per component. Submitting runs onClickSubmit (validation
 * and response JSON), then submitFeedback (location request), then saveFeedback (database write,
 * visit activity, optional sync, finish). The info menu item and renderSurvey both read
 * surveyFeedback and do nothing while it is null.
 */
package com.mivavan.field_sales.survey;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.httpmodel.NewSurveyFeedback;
import com.mivavan.field_sales.httpmodel.SurveyComponent;
import com.mivavan.field_sales.httpmodel.SurveyResponseComponent;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.intentservice.MyResultReceiver;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.snackbar.BaseTransientBottomBar;

import app.base.BaseLocationActivity;
import app.ui2.LocationCallback;
import app.sync.ResultListener;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.NetworkUtils;
import app.util.StringUtils;
import ui.textinput.TextInputHelper;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NewSurveyFeedbackDetailActivity extends BaseLocationActivity implements ResultListener {

    private String tag = NewSurveyFeedbackDetailActivity.class.getSimpleName();

    /**
     * Taken from the launching intent; zero means the extra was missing, and onCreate then
     * finishes.
     */
    private int surveyId;
    /**
     * Used with surveyId for the database lookup and copied into any submitted feedback; it is 0
     * when the extra is absent.
     */
    private int retailerId;
    /**
     * Put into the sync intent in startSyncService, with this activity registered as its listener.
     */
    private MyResultReceiver resultReceiver;
    /**
     * The stored survey and its saved answers. It is null until FeedbackLoadTask delivers a row,
     * and stays null if none is found.
     */
    private NewSurveyFeedback surveyFeedback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_detail);
        // The holder binds its views in its constructor, so holder.mToolbar can be used on the
        // next line.
        final ViewHolder holder = new ViewHolder(this);

        setupToolbarBack(holder.mToolbar);

        // The Handler is created here on the main thread, so results the receiver gets are posted
        // back to that thread.
        resultReceiver = new MyResultReceiver(new Handler());
        resultReceiver.setListener(this);

        // Both extras default to 0, and a missing surveyId ends the activity before any load
        // starts.
        surveyId = getIntent().getIntExtra("surveyId", 0);
        retailerId = getIntent().getIntExtra("retailerId", 0);
        if (surveyId == 0) {
            finish();
        } else {
            // The listener captures holder, so rendering waits for the background lookup.
            // onNotFound does nothing, so the container keeps only what the layout itself holds.
            new FeedbackLoadTask(this, surveyId, retailerId, new FeedbackLoadListener() {
                @Override
                public void onLoaded(NewSurveyFeedback feedback) {
                    surveyFeedback = feedback;
                    holder.renderSurvey();
                }

                @Override
                public void onNotFound() {
                }
            }).execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_survey_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_info:
                if (surveyFeedback == null) {
                    return true;
                }
                AlertDialog.Builder adb =
                        new AlertDialog.Builder(asContext(), R.style.AlertDialogCustom);
                adb.setTitle(getString(R.string.survey_alert_introduction));
                // surveyFeedback is null until the background load finishes, so the check above
                // skips the dialog until then.
                adb.setMessage(surveyFeedback.getNSurveyDescription());
                adb.setCancelable(true);
                adb.setPositiveButton(getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                adb.show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The location is optional: with null, the feedback is stored without coordinates. The
     * response is written to the database before it is recorded on the open visit as activity
     * type 6 (survey), and both happen
     * before the sync starts, so the sync service can find the unsynced row.
     */
    private void saveFeedback(Location location, NewSurveyFeedback surveyFeedback) {
        // Without a location the latitude and longitude setters are not called.
        if (location != null) {
            surveyFeedback.setLatitude(location.getLatitude());
            surveyFeedback.setLongitude(location.getLongitude());
        }

        // Save response
        MonefsmApp.getDatabase().insertNewSurveyFeedback(surveyFeedback, false);
        MonefsmApp.getDatabase().addVisitActivity(surveyFeedback.getNSurveyId(), 6);

        // Closes the dialog that showLocation re-opened, before the toast and finish.
        dismissProgressDialog();

        // Offline, no sync is started here, but the row has already been written above.
        if (NetworkUtils.isNetworkAvailable(asContext())) {
            startSyncService();
        }

        CommonUtils.showToast(asContext(), "Survey saved successfully.");
        // The activity closes after every save, whether or not a sync was started.
        finish();
    }

    private void startSyncService() {
        Intent sync = new Intent(asContext(), MainIntentService.class);
        // The receiver travels inside the intent, so the service has a way to report back through
        // it.
        sync.putExtra("SURVEY-RECEIVER", resultReceiver);
        // The same constant is used as the extra's key and its value, which tags this work as a
        // survey feedback sync.
        sync.putExtra(AppConstants.actionSurveyFeedback, AppConstants.actionSurveyFeedback);
        MainIntentService.enqueueMainWork(asContext(), sync, 3001);
    }

    @Override
    public void onResult(int resultCode, Bundle data) {

    }

    /**
     * Shows the progress dialog and then asks for a location. Only showLocation goes on to
     * saveFeedback. Every other callback either does nothing or closes the dialog, and the
     * mock-location and accuracy cases also show an alert, so nothing is saved on those paths.
     */
    private void submitFeedback(final NewSurveyFeedback surveyFeedback) {
        showProgressDialog(getString(R.string.progress_loading), getString(R.string.form_is_submitting));

        requestLocation(true, true, new LocationCallback() {

            @Override
            public void clear() {

            }

            @Override
            public void dismissDialog() {

            }

            @Override
            public void showLocation(Location location) {
                // Shown again so the save runs with the dialog up; saveFeedback closes it when
                // done.
                showProgressDialog(getString(R.string.progress_loading), getString(R.string.form_is_submitting));
                saveFeedback(location, surveyFeedback);
            }

            @Override
            public void hideLoading() {
                dismissProgressDialog();
            }

            @Override
            public void showConfirmDialog(android.view.View.OnClickListener settingsClick,
                                               DialogInterface.OnClickListener cancelListner) {
                dismissProgressDialog();

                // The callback can arrive after the activity is gone, and then no dialog is shown.
                if (!isActivityAlive())
                    return;

                showSettingsDialog(getString(R.string.mock_location_enabled),
                        getString(R.string.please_disable_mock_location));
            }

            @Override
            public void showError(String msg) {
                dismissProgressDialog();
            }

            @Override
            public void setAccuracy(float accuracyMeters) {
                // The accuracy value itself is not read: any call closes the dialog and reports
                // that high accuracy is unavailable.
                dismissProgressDialog();

                if (!isActivityAlive())
                    return;

                showJointVisitDialog(getString(R.string.error_alert),
                        getString(R.string.high_accuracy_location_not_available));
            }

            @Override
            public void showMessage(String provider) {
                dismissProgressDialog();
            }
        }, false, true);
    }

    /**
     * Builds the adapter for the read-only select fields. Position 0 is the prompt row: it is
     * drawn in the hint colour, and isEnabled returns false for it so it can't be picked from the
     * dropdown. All other rows use the primary text colour.
     */
    private SpinnerAdapter createSpinnerAdapter(List<String> options) {
        return new ArrayAdapter<String>(asContext(), R.layout.adapter_spinner_survey,
                R.id.routes_spinner_txt_routename, options) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                // Dropdown rows get a 10 dp left padding converted to pixels by screen density,
                // e.g. 20 px at density 2.0. The closed spinner view below uses zero left padding
                // so its text lines up with the field.
                mView.setPadding((int) (10 * getResources().getDisplayMetrics().density), mView.getPaddingTop(),
                        mView.getPaddingRight(), mView.getPaddingBottom());
                // The row layout's text view is cast to CustomTextView, matching the id passed to
                // the adapter constructor.
                CustomTextView mTxtRouteName = (CustomTextView) mView.findViewById(R.id.routes_spinner_txt_routename);

                if (position == 0) {
                    mTxtRouteName.setTextColor(ContextCompat.getColor(asContext(), (R.color.form_hint_color)));
                } else {
                    mTxtRouteName.setTextColor(ContextCompat.getColor(asContext(), (R.color.primary_text)));
                }

                return mView;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final View mView = super.getView(position, convertView, parent);
                mView.setPadding(0, mView.getPaddingTop(), mView.getPaddingRight(), mView.getPaddingBottom());

                CustomTextView mTxtRouteName = (CustomTextView) mView.findViewById(R.id.routes_spinner_txt_routename);

                if (position == 0) {
                    mTxtRouteName.setTextColor(ContextCompat.getColor(asContext(), (R.color.form_hint_color)));
                } else {
                    mTxtRouteName.setTextColor(ContextCompat.getColor(asContext(), (R.color.primary_text)));
                }

                return mView;
            }

            @Override
            public boolean isEnabled(int position) {
                // Disabling position 0 keeps the "Choose …" prompt from being selected as an
                // answer.
                if (position == 0) {
                    return false;
                }
                return super.isEnabled(position);
            }
        };
    }

    /**
     * Sets the label only when the component's own label is non-blank after sanitize; otherwise
     * the layout's default label text stays. Required fields go through
     * TextInputHelper.setRequiredText, and other fields get plain text.
     */
    private void bindFieldLabel(SurveyComponent sc, View view, boolean isRequired, String label) {
        if (!StringUtils.sanitize(sc.getLabel()).equalsIgnoreCase("")) {
            if (isRequired) {
                TextInputHelper.setRequiredText(label, view.findViewById(R.id.fieldLabel));
            } else {
                ((TextView) view.findViewById(R.id.fieldLabel)).setText(label);
            }
        }
    }

    /**
     * Inner, non-static class, so it can read the activity's surveyFeedback, surveyId and
     * retailerId and use its layout inflater directly. components holds the sorted form definition
     * that onClickSubmit walks.
     */
    public class ViewHolder {
        @BindView(R.id.toolbar)
        Toolbar mToolbar;
        @BindView(R.id.llSurveyComponents)
        LinearLayout mSurveyComponents;
        @BindView(R.id.asdBtnSubmit)
        Button mBtnSubmit;

        /**
         * Set only after renderSurvey parses the form. It is null before that, and onClickSubmit
         * then returns at once.
         */
        private List<SurveyComponent> components;

        public ViewHolder(Activity v) {
            ButterKnife.bind(this, v);
        }

        /**
         * Rebuilds the rows from scratch. It clears the old rows, parses the form definition and
         * the stored responses, and sorts the components by index. Each component is then matched
         * to its response by id, and one read-only view is added per recognised component type.
         */
        void renderSurvey() {

            // Returns early when called before the load has delivered a row.
            if (surveyFeedback == null) {
                return;
            }

            // Clearing first makes a repeated call replace the rows rather than add a second copy.
            if (mSurveyComponents.getChildCount() > 0) {
                mSurveyComponents.removeAllViews();
                mSurveyComponents.invalidate();
            }

            try {
                View view;

                // Hidden while a stored response is displayed.
                mBtnSubmit.setVisibility(View.GONE);
                // Read Json string
                ObjectMapper mapper = new ObjectMapper();
                // Unknown JSON properties are ignored, and raw control characters inside strings
                // are accepted. Extra server fields or embedded newlines therefore don't abort the
                // parse.
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);

                // Both JSON parses finish before any row is added, so a parse failure leaves the
                // container empty.
                components =
                        mapper.readValue(
                                surveyFeedback.getNSurveyFormData(),
                                new TypeReference<List<SurveyComponent>>() {
                                });

                List<SurveyResponseComponent> responseList =
                        mapper.readValue(
                                surveyFeedback.getResponseData(),
                                new TypeReference<List<SurveyResponseComponent>>() {
                                });

                // Sort based on INDEX property
                Collections.sort(components, new Comparator<SurveyComponent>() {
                    @Override
                    public int compare(SurveyComponent i1, SurveyComponent i2) {
                        // Sorts ascending by index: indexes 3, 1, 2 become 1, 2, 3. Equal indexes
                        // return 0, and because Collections.sort is stable they keep their order
                        // from the JSON.
                        if (i1.getIndex() == i2.getIndex()) {
                            return 0;
                        }
                        return (i1.getIndex() > i2.getIndex() ? 1 : -1);
                    }
                });

                for (int i = 0; i < components.size(); i++) {
                    SurveyComponent sc = components.get(i);
                    // find response
                    SurveyResponseComponent responseComponent = null;
                    // Linear search by id; the first matching response wins. A component with no
                    // response keeps responseComponent null, and its widget shows no stored value.
                    for (SurveyResponseComponent src : responseList) {
                        if (sc.getId() == src.getId()) {
                            responseComponent = src;
                            break;
                        }
                    }
                    // Only the seven listed component strings render anything. Matching is
                    // case-sensitive, and any other value adds no row.
                    switch (sc.getComponent()) {
                        case "textInput":
                            view =
                                    getLayoutInflater()
                                            .inflate(R.layout.field_edit_text, mSurveyComponents, false);
                            bindFieldLabel(sc, view, sc.isRequired(), sc.getLabel());
                            view.findViewById(R.id.view_field).setVisibility(View.GONE);

                            // The description line is hidden when blank after sanitize, so the
                            // field doesn't show an empty gap.
                            TextView description = (CustomTextView) view.findViewById(R.id.fieldLabelDescription);
                            description.setText(StringUtils.sanitize(sc.getDescription()));
                            if (StringUtils.sanitize(sc.getDescription()).equalsIgnoreCase("")) {
                                description.setVisibility(View.GONE);
                            } else {
                                description.setVisibility(View.VISIBLE);
                            }

                            EditText editText = view.findViewById(R.id.fieldEditText);
                            // Validation is checked by substring in this order. A value containing
                            // both "number" and "email" gets the number input type, and a value
                            // with none of the three keeps the layout's default.
                            if (sc.getValidation().contains("number")) {
                                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else if (sc.getValidation().contains("email")) {
                                editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                            } else if (sc.getValidation().contains("url")) {
                                editText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
                            }
                            // textInput is single-line, unlike area below, which allows several
                            // lines.
                            editText.setSingleLine(true);

                            if (!StringUtils.sanitize(sc.getPlaceholder()).equalsIgnoreCase("")) {
                                editText.setHint(StringUtils.capitalize(sc.getPlaceholder()));
                            }

                            // An empty stored answer shows the unfilled_data string instead of a
                            // blank box. With no matching response the field keeps its hint, if
                            // any.
                            if (responseComponent != null) {
                                String value = StringUtils.sanitize(responseComponent.getValue());
                                if (value.equalsIgnoreCase("")) {
                                    editText.setText(R.string.unfilled_data);
                                    editText.setTextColor(Color.BLACK);
                                } else {
                                    editText.setText(StringUtils.sanitize(responseComponent.getValue()));
                                    editText.setTextColor(Color.BLACK);
                                }
                            }
                            // Faded, non-focusable, disabled and without a key listener, so the
                            // stored answer can't be edited.
                            editText.setAlpha(0.5f);
                            editText.setFocusable(false);
                            editText.setEnabled(false);
                            editText.setCursorVisible(false);
                            editText.setKeyListener(null);
                            mSurveyComponents.addView(view);
                            break;
                        // Same handling as textInput, except the field is multi-line and gets no
                        // input type from validation.
                        case "area":
                            view =
                                    getLayoutInflater()
                                            .inflate(R.layout.field_edit_text, mSurveyComponents, false);
                            view.findViewById(R.id.view_field).setVisibility(View.GONE);
                            bindFieldLabel(sc, view, sc.isRequired(), sc.getLabel());

                            description = (CustomTextView) view.findViewById(R.id.fieldLabelDescription);
                            description.setText(StringUtils.sanitize(sc.getDescription()));
                            if (StringUtils.sanitize(sc.getDescription()).equalsIgnoreCase("")) {
                                description.setVisibility(View.GONE);
                            } else {
                                description.setVisibility(View.VISIBLE);
                            }

                            editText = view.findViewById(R.id.fieldEditText);
                            editText.setSingleLine(false);

                            if (!StringUtils.sanitize(sc.getPlaceholder()).equalsIgnoreCase("")) {
                                editText.setHint(StringUtils.capitalize(sc.getPlaceholder()));
                            }

                            if (responseComponent != null) {
                                String value = StringUtils.sanitize(responseComponent.getValue());
                                if (value.equalsIgnoreCase("")) {
                                    editText.setText(R.string.unfilled_data);
                                    editText.setTextColor(Color.BLACK);
                                } else {
                                    editText.setText(StringUtils.sanitize(responseComponent.getValue()));
                                    editText.setTextColor(Color.BLACK);
                                }
                            }
                            editText.setAlpha(0.5f);
                            editText.setFocusable(false);
                            editText.setEnabled(false);
                            editText.setCursorVisible(false);
                            editText.setKeyListener(null);
                            mSurveyComponents.addView(view);
                            break;
                        // The date field is a TextView filled from the stored value as-is; no date
                        // parsing or formatting happens here.
                        case "date":

                            view =
                                    getLayoutInflater().inflate(R.layout.field_date, mSurveyComponents, false);
                            view.findViewById(R.id.view_field).setVisibility(View.GONE);
                            bindFieldLabel(sc, view, sc.isRequired(), sc.getLabel());

                            description = (CustomTextView) view.findViewById(R.id.fieldLabelDescription);
                            description.setText(StringUtils.sanitize(sc.getDescription()));
                            if (StringUtils.sanitize(sc.getDescription()).equalsIgnoreCase("")) {
                                description.setVisibility(View.GONE);
                            } else {
                                description.setVisibility(View.VISIBLE);
                            }

                            TextView textField = view.findViewById(R.id.fieldDate);
                            if (responseComponent != null) {
                                String value = StringUtils.sanitize(responseComponent.getValue());
                                if (value.equalsIgnoreCase("")) {
                                    textField.setText(R.string.unfilled_data);
                                    textField.setTextColor(Color.BLACK);
                                } else {
                                    textField.setText(StringUtils.sanitize(responseComponent.getValue()));
                                    textField.setTextColor(Color.BLACK);
                                }
                            }

                            // Locked the same way as the text fields so the date can't be changed.
                            textField.setAlpha(0.5f);
                            textField.setFocusable(false);
                            textField.setEnabled(false);
                            textField.setCursorVisible(false);
                            textField.setKeyListener(null);
                            mSurveyComponents.addView(view);
                            break;
                        case "starRating":
                            view =
                                    getLayoutInflater()
                                            .inflate(R.layout.field_rating, mSurveyComponents, false);

                            bindFieldLabel(sc, view, sc.isRequired(), sc.getLabel());
                            description = (CustomTextView) view.findViewById(R.id.fieldLabelDescription);
                            description.setText(StringUtils.sanitize(sc.getDescription()));
                            if (StringUtils.sanitize(sc.getDescription()).equalsIgnoreCase("")) {
                                description.setVisibility(View.GONE);
                            } else {
                                description.setVisibility(View.VISIBLE);
                            }

                            RatingBar ratingBar = view.findViewById(R.id.fieldRatingBar);
                            ratingBar.setFocusable(false);
                            // Indicator mode makes the bar display-only, so taps don't change the
                            // rating.
                            ratingBar.setIsIndicator(true);

                            // A blank answer shows zero stars. Otherwise the raw stored value is
                            // parsed, e.g. "4" gives 4.0 and "3.5" gives three and a half stars.
                            if (responseComponent != null) {
                                String value = StringUtils.sanitize(responseComponent.getValue());
                                if (value.equalsIgnoreCase("")) {
                                    value = "0";
                                } else {
                                    value = responseComponent.getValue();
                                }
                                ratingBar.setRating(Float.parseFloat(value));
                            }

                            mSurveyComponents.addView(view);
                            break;
                        case "select":
                            // A select component with a null or empty options list adds no row.
                            if (sc.getOptions() != null && !sc.getOptions().isEmpty()) {
                                view =
                                        getLayoutInflater()
                                                .inflate(R.layout.field_dropdown, mSurveyComponents, false);

                                view.findViewById(R.id.view_field).setVisibility(View.GONE);
                                bindFieldLabel(sc, view, sc.isRequired(), sc.getLabel());

                                description = (CustomTextView) view.findViewById(R.id.fieldLabelDescription);
                                description.setText(StringUtils.sanitize(sc.getDescription()));
                                if (StringUtils.sanitize(sc.getDescription()).equalsIgnoreCase("")) {
                                    description.setVisibility(View.GONE);
                                } else {
                                    description.setVisibility(View.VISIBLE);
                                }

                                AppCompatSpinner spinner = view.findViewById(R.id.fieldDropDown);
                                spinner.getBackground().setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                                // Position 0 holds the "Choose <label>" prompt, so the form's
                                // option k sits at position k+1.
                                List<String> options = new ArrayList<>();
                                options.add("Choose " + sc.getLabel());
                                options.addAll(sc.getOptions());

                                int selected = -1;
                                if (responseComponent != null) {
                                    String value = StringUtils.sanitize(responseComponent.getValue());
                                    if (!value.equalsIgnoreCase("")) {
                                        value = responseComponent.getValue();
                                        // Matches ignore case and scan the whole list, prompt
                                        // included. For example, the answer "yes" with options
                                        // [Yes, No] selects position 1.
                                        for (int p = 0; p < options.size(); p++) {
                                            if (value.equalsIgnoreCase(options.get(p))) {
                                                selected = p;
                                                break;
                                            }
                                        }
                                    }
                                }

                                // With no match, position 1 (the first real option) is replaced by
                                // the unfilled_data text and then selected below. Position 1
                                // always exists here because the options list was checked
                                // non-empty.
                                if (selected == -1) {
                                    options.set(1, getString(R.string.unfilled_data));
                                }
                                // Disabled and not clickable, so the dropdown can't be opened.
                                spinner.setEnabled(false);
                                spinner.setClickable(false);
                                spinner.setAdapter(createSpinnerAdapter(options));

                                if (selected != -1) {
                                    spinner.setSelection(selected);
                                } else {
                                    spinner.setSelection(1);
                                }
                                mSurveyComponents.addView(view);
                            }
                            break;
                        case "checkbox":
                            if (sc.getOptions() != null && !sc.getOptions().isEmpty()) {
                                view =
                                        getLayoutInflater()
                                                .inflate(
                                                        R.layout.field_selection, mSurveyComponents, false);

                                bindFieldLabel(sc, view, sc.isRequired(), sc.getLabel());
                                description = (CustomTextView) view.findViewById(R.id.fieldLabelDescription);
                                description.setText(StringUtils.sanitize(sc.getDescription()));
                                if (StringUtils.sanitize(sc.getDescription()).equalsIgnoreCase("")) {
                                    description.setVisibility(View.GONE);
                                } else {
                                    description.setVisibility(View.VISIBLE);
                                }

                                LinearLayout layout = view.findViewById(R.id.llSelectionComponent);

                                // One checkbox per form option, all in the same container, each
                                // starting in the hint text colour.
                                for (final String op : sc.getOptions()) {
                                    CheckBox checkBox = new AppCompatCheckBox(layout.getContext());
                                    checkBox.setText(op);
                                    AppUtils.tintCheckableView(asContext(), checkBox);
                                    checkBox.setTextColor(
                                            ContextCompat.getColor(asContext(), (R.color.form_hint_color)));

                                    if (responseComponent != null
                                            && !StringUtils.sanitize(responseComponent.getValue()).equalsIgnoreCase("")) {
                                        String value = responseComponent.getValue();
                                        if (!StringUtils.sanitize(value).equalsIgnoreCase("")) {
                                            // The stored value is split on commas, with spaces
                                            // around them trimmed; for example "Red , Blue" gives
                                            // [Red, Blue]. A box ends up checked when any item
                                            // equals its option ignoring case, because the loop
                                            // stops at the first match.
                                            List<String> responseItems =
                                                    Arrays.asList(value.split("\\s*,\\s*"));
                                            if (responseItems != null && !responseItems.isEmpty()) {
                                                for (String rs : responseItems) {
                                                    if (rs.equalsIgnoreCase(op)) {
                                                        checkBox.setChecked(true);
                                                        break;
                                                    } else {
                                                        checkBox.setChecked(false);
                                                    }
                                                }
                                            } else {
                                                checkBox.setChecked(false);
                                            }
                                        }
                                    } else {
                                        checkBox.setChecked(false);
                                    }

                                    checkBox.setText(op);
                                    layout.addView(checkBox);
                                }
                                // Called with false on the container holding the boxes so they
                                // don't respond to taps.
                                CommonUtils.setClickableRecursive(layout, false);
                                mSurveyComponents.addView(view);
                            }
                            break;
                        case "radio":
                            if (sc.getOptions() != null && !sc.getOptions().isEmpty()) {
                                view =
                                        getLayoutInflater()
                                                .inflate(
                                                        R.layout.field_selection, mSurveyComponents, false);

                                description = (CustomTextView) view.findViewById(R.id.fieldLabelDescription);
                                description.setText(StringUtils.sanitize(sc.getDescription()));
                                if (StringUtils.sanitize(sc.getDescription()).equalsIgnoreCase("")) {
                                    description.setVisibility(View.GONE);
                                } else {
                                    description.setVisibility(View.VISIBLE);
                                }

                                bindFieldLabel(sc, view, sc.isRequired(), sc.getLabel());

                                LinearLayout selectionLayout = view.findViewById(R.id.llSelectionComponent);

                                // The buttons go into one RadioGroup, which is then added to the
                                // selection container.
                                RadioGroup group = new RadioGroup(selectionLayout.getContext());

                                for (final String op : sc.getOptions()) {
                                    RadioButton chk = new AppCompatRadioButton(selectionLayout.getContext());
                                    chk.setText(op);
                                    AppUtils.tintCheckableView(asContext(), chk);
                                    chk.setTextColor(
                                            ContextCompat.getColor(asContext(), (R.color.form_hint_color)));

                                    // Each button is checked when the stored value equals its
                                    // option ignoring case. A blank or missing answer leaves all
                                    // of them unchecked.
                                    if (responseComponent != null) {
                                        String value = StringUtils.sanitize(responseComponent.getValue());
                                        if (!value.equalsIgnoreCase("")) {
                                            value = responseComponent.getValue();
                                            if (value.equalsIgnoreCase(op)) {
                                                chk.setChecked(true);
                                            } else {
                                                chk.setChecked(false);
                                            }
                                        }
                                    }
                                    group.addView(chk);
                                }
                                // Each button is disabled one by one, because disabling a
                                // ViewGroup does not disable its children.
                                for (int j = 0; j < group.getChildCount(); j++) {
                                    group.getChildAt(j).setEnabled(false);
                                }
                                selectionLayout.addView(group);
                                mSurveyComponents.addView(view);
                            }
                            break;
                    }
                }
            } catch (IOException e) {
                String error = "New Survey Feedback Error" + e.getMessage();
                // Reached on a JSON parse failure. The container was already cleared, so only the
                // indefinite snackbar is shown.
                CommonUtils.showSnackbar(mSurveyComponents, "Error in loading UI.",
                        BaseTransientBottomBar.LENGTH_INDEFINITE);
            }
        }

        /**
         * Walks the sorted components and stops at the first required component with an empty
         * value, or the first textInput whose email or URL fails its pattern. Otherwise it builds
         * a JSON array of Id/Value pairs and hands a new unsynced NewSurveyFeedback to
         * submitFeedback.
         */
        @OnClick(R.id.asdBtnSubmit)
        public void onClickSubmit() {
            if (components == null) {
                return;
            }
            StringBuilder responseData = new StringBuilder();
            responseData.append("[");

            for (int i = 0; i < components.size(); i++) {
                // Puts a comma before every element except the first, so three components give
                // [a,b,c].
                if (i > 0) {
                    responseData.append(",");
                }

                SurveyComponent sc = components.get(i);

                // Validate Required fields
                if (sc.isRequired()) {
                    // A missing required value stops the whole submit with a message, and nothing
                    // is saved.
                    if (TextUtils.isEmpty(sc.getValue())) {
                        CommonUtils.showMessage(mSurveyComponents, sc.getLabel() + " is Required.");
                        return;
                    }
                }

                // Format checks run only on non-empty textInput values. Email is tested before
                // url, the same order renderSurvey uses to choose the input type.
                if (!TextUtils.isEmpty(sc.getValue()) && sc.getComponent().equalsIgnoreCase("textInput")) {
                    if (sc.getValidation().contains("email")) {
                        if (!Patterns.EMAIL_ADDRESS.matcher(sc.getValue()).matches()) {
                            CommonUtils.showMessage(mSurveyComponents, sc.getLabel() + " is not valid.");
                            return;
                        }
                    } else if (sc.getValidation().contains("url")) {
                        if (!android.util.Patterns.WEB_URL.matcher(sc.getValue()).matches()) {
                            CommonUtils.showMessage(mSurveyComponents, sc.getLabel() + " is not valid.");
                            return;
                        }
                    }
                }

                String event = "SendRequestButton" + retailerId;

                // Id and Value are both written as JSON strings; for example, id 7 with value Yes
                // gives {"Id":"7", "Value":"Yes"}.
                responseData
                        .append("{\"Id\":\"")
                        .append(sc.getId())
                        .append("\", \"Value\":\"")
                        .append(sc.getValue())
                        .append("\"}");
            }

            responseData.append("]");

            NewSurveyFeedback feedback = new NewSurveyFeedback();
            feedback.setResponseData(responseData.toString());
            // The user id string is parsed with Integer.parseInt, which throws
            // NumberFormatException if it is not a plain integer.
            feedback.setBackEndUserId(Integer.parseInt(AppUtils.getUserIdString()));
            feedback.setNSurveyId(surveyId);
            feedback.setRetailerId(retailerId);
            feedback.setSync(false);
            // Stamped with the current time in the UTC zone, formatted from year down to seconds.
            feedback.setSurveyDateTime(
                    DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss",
                            AppConstants.TimeZones.utcTimeZone)
            );
            submitFeedback(feedback);
        }
    }

    /**
     * Looks up the saved feedback for surveyId and retailerId on a background thread. It reports
     * on the main thread: onLoaded with the row, or onNotFound when the lookup returns null.
     */
    private static class FeedbackLoadTask extends AsyncTask<Void, Void, NewSurveyFeedback> {

        WeakReference<Activity> activityRef;
        FeedbackLoadListener listener;

        int surveyId;
        int retailerId;

        FeedbackLoadTask(Activity activity, int surveyId, int retailerId, FeedbackLoadListener callback) {
            activityRef = new WeakReference<>(activity);
            listener = callback;
            this.surveyId = surveyId;
            this.retailerId = retailerId;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected NewSurveyFeedback doInBackground(Void... params) {
            NewSurveyFeedback sc = MonefsmApp.getDatabase().getNewSurveyFeedback(surveyId, retailerId);
            if (sc != null)
                return sc;
            return null;
        }

        @Override
        protected void onPostExecute(NewSurveyFeedback o) {
            super.onPostExecute(o);
            // The result is dropped once the weak reference to the activity has been cleared.
            if (activityRef.get() == null)
                return;
            // With a null listener the result is simply discarded.
            if (listener != null) {
                if (o != null) {
                    listener.onLoaded(o);
                } else {
                    listener.onNotFound();
                }
            }
        }
    }

    /**
     * Called from onPostExecute on the main thread, at most one of the two per load.
     */
    public interface FeedbackLoadListener {
        void onLoaded(NewSurveyFeedback feedback);

        void onNotFound();
    }


    /**
     * Returns the activity itself. Inside the anonymous adapter and dialog classes, a bare this
     * would mean the inner object, so this method supplies the Context there.
     */
    public Context asContext(){
        return this;
    }
}
