/*
 * Extends the time picker builder as the last step of the invoice date chain. When OK is pressed,
 * it formats the chosen time as "hh:mm a" and writes "<date> <time>" into the edit field reached
 * through DatePickerCallback's click listener, for example the date string followed by "02:30 PM".
 */
package app.dialog;

import com.rey.material.app.DialogFragment;
import com.rey.material.app.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimePickerCallback extends TimePickerDialog.Builder {
    private final DatePickerCallback datePickerCallback;
    private final String date;

    TimePickerCallback(DatePickerCallback datePickerCallback, String date) {
        super();
        this.datePickerCallback = datePickerCallback;
        this.date = date;
    }

    @Override
    public void onNegativeActionClicked(DialogFragment dialogFragment) {
        super.onNegativeActionClicked(dialogFragment);
    }

    @Override
    public void onPositiveActionClicked(DialogFragment dialogFragment) {
        TimePickerDialog timePickerDialog = (TimePickerDialog) dialogFragment.getDialog();
        if (timePickerDialog != null) {
            String time = timePickerDialog
                    .getFormattedTime(new SimpleDateFormat("hh:mm a", Locale.ENGLISH));
            datePickerCallback.clickListener.dateEdit
                    .setText(String.format(Locale.ENGLISH, "%s %s", date, time));
        }
        // The base handler runs whether or not the picker dialog was found.
        super.onPositiveActionClicked(dialogFragment);
    }

}
