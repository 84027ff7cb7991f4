/*
 * Reacts to a choice in a click-to-select retailer field. It clears the field's error, marks the
 * chosen option selected, and stores the option id, as a string, in the activity's fieldValueMap
 * under the field's id. For fields that are not required, it also shows a close icon at the end of
 * the text and installs a ClearDrawableTouchListener that undoes the selection.
 */
package com.mivavan.field_sales.activity;

import android.os.Build;

import androidx.appcompat.content.res.AppCompatResources;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.RetailerField;
import com.mivavan.field_sales.httpmodel.RetailerFieldOptions;
import com.mivavan.field_sales.spinnerEdittext.ClickToSelectTextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

public class RetailerOptionSelectListener implements ClickToSelectTextInputEditText.OptionSelectListener<RetailerFieldOptions> {
    public final AddRetailerActivity activity;
    public final TextInputLayout layout;
    public final List<RetailerFieldOptions> optionList;
    public final RetailerField field;
    public final ClickToSelectTextInputEditText editText;

    public RetailerOptionSelectListener(AddRetailerActivity activity, TextInputLayout til, List<RetailerFieldOptions> optionList, RetailerField field, ClickToSelectTextInputEditText ett) {
        layout = til;
        this.optionList = optionList;
        this.field = field;
        editText = ett;
        this.activity = activity;

    }

    @Override
    public void onItemSelected(RetailerFieldOptions item, int position) {
        layout.setErrorEnabled(false);
        // The option is looked up by position in optionList rather than taken from item, so
        // optionList must match the list shown to the user.
        optionList.get(position).setSelected(true);
        activity.fieldValueMap.put(field.getId(), String.valueOf(optionList.get(position).getId()));
        if (!field.isIsRequired()) {
            // Relative compound drawables exist only from API 17; the third argument places the
            // icon at the end.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                editText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(activity, R.drawable.ic_close_grey), null);
            }
            // Each selection replaces the previous touch listener, so the clear icon always acts
            // on the latest chosen position.
            editText.setOnTouchListener(new ClearDrawableTouchListener(this, position));
        }
    }
}
