/*
 * A date picker dialog builder. On the positive action it formats the chosen date as day,
 * three-letter English month and four-digit year, writes that text to the tapped field and to its
 * SurveyComponent value, and dismisses the dialog.
 */
package com.mivavan.field_sales.survey;

import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DatePickerDialogFragment extends DatePickerDialog.Builder {

    private final DateFieldClickListener listener;

    public DatePickerDialogFragment(DateFieldClickListener listener, int themeResId) {
        super(themeResId);
        this.listener = listener;
    }

    @Override
    public void onPositiveActionClicked(DialogFragment dialogFragment) {
        DatePickerDialog dialog = (DatePickerDialog) dialogFragment.getDialog();
        // Nothing is written if the fragment holds no dialog.
        if (dialog != null) {
            String date = dialog.getFormattedDate(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH));
            listener.view.setText(date);
            listener.component.setValue(date);
            dialog.dismiss();
        }
    }
}
