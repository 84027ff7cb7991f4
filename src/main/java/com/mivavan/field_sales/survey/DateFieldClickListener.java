/*
 * Opens a date picker when a survey date field is tapped, with OK and Cancel actions taken from
 * the activity's strings. It carries the tapped TextView and its SurveyComponent so that
 * DatePickerDialogFragment can write the confirmed date into both.
 */
package com.mivavan.field_sales.survey;

import android.view.View;
import android.widget.TextView;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.SurveyComponent;

import com.rey.material.app.DialogFragment;

public class DateFieldClickListener implements View.OnClickListener {

    private final ComponentRenderer renderer;
    final TextView view;
    final SurveyComponent component;

    public DateFieldClickListener(ComponentRenderer renderer, TextView view, SurveyComponent component) {
        this.renderer = renderer;
        this.view = view;
        this.component = component;
    }

    @Override
    public void onClick(View v) {
        DatePickerDialogFragment datePickerDialog =
                new DatePickerDialogFragment(this,
                        R.style.Material_App_Dialog_DatePicker_Light);
        datePickerDialog.positiveAction(renderer.activity.getString(R.string.settings_btn_ok));
        datePickerDialog.negativeAction(renderer.activity.getString(R.string.label_cancel));
        // The picker opens on the current time at every tap, not on a date chosen earlier.
        datePickerDialog.date(System.currentTimeMillis());
        // A new dialog is built and shown on each tap, through the activity's support fragment
        // manager, with no tag.
        DialogFragment.newInstance(datePickerDialog)
                .show(renderer.activity.getSupportFragmentManager(), null);
    }

}
