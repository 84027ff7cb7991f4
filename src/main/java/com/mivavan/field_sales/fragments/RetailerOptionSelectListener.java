/*
 * Records the chosen option for one retailer field on the add-retailer screen. It clears the
 * layout's error, flags the option at the picked position as selected, and stores that option's id
 * as a string in the fragment's field values under the field's id. For fields that are not
 * required it also shows a close icon and installs a ClearSelectionTouchListener that shares this
 * listener's state and reverses these steps.
 */
package com.mivavan.field_sales.fragments;

import android.os.Build;

import androidx.appcompat.content.res.AppCompatResources;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.RetailerField;
import com.mivavan.field_sales.httpmodel.RetailerFieldOptions;
import com.mivavan.field_sales.spinnerEdittext.ClickToSelectTextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

public class RetailerOptionSelectListener implements ClickToSelectTextInputEditText.OptionSelectListener<RetailerFieldOptions>{

    public final AddRetailerFragment.AddRetailerViewHolder holder;
    public final TextInputLayout layout;
    /**
     * A raw list whose entries are cast to RetailerFieldOptions on every read, so any other
     * element type throws ClassCastException.
     */
    public final List options;
    public final RetailerField field;
    public final ClickToSelectTextInputEditText editText;

    public RetailerOptionSelectListener(AddRetailerFragment.AddRetailerViewHolder holder, TextInputLayout layout, List options, RetailerField field, ClickToSelectTextInputEditText editText) {
        this.holder = holder;
        this.layout = layout;
        this.options = options;
        this.field = field;
        this.editText = editText;
    }


    @Override
    public void onItemSelected(RetailerFieldOptions item, int position) {
        layout.setErrorEnabled(false);
        ((RetailerFieldOptions)options.get(position)).setSelected(true);
        // Example: an option with id 7 stores "7" under the field's id. The option is picked by
        // position from options; the item argument is not read.
        AddRetailerFragment.getFieldValues(holder.fragment).put(field.getId(), String.valueOf(((RetailerFieldOptions)options.get(position)).getId()));
        // Optional fields get a clear icon so the selection can be removed again
        if (!field.isIsRequired()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                editText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(holder.fragment.getContext(), R.drawable.ic_close_grey), null);
            }
            editText.setOnTouchListener(new ClearSelectionTouchListener(this, position));
        }

    }
}
