/*
 * Extends the date picker builder so that pressing OK turns the picked day into a "dd MMM yyyy"
 * string and opens a time picker for the same invoice. TimePickerCallback finishes the chain by
 * writing the combined text into the edit field held by clickListener.
 */
package app.dialog;

import com.mivavan.field_sales.R;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.DialogFragment;

import app.util.DateTimeUtils;

import java.util.Calendar;

public class DatePickerCallback extends DatePickerDialog.Builder {
  /**
   * Gives access to the host InvoiceBillDialog, which supplies strings and the fragment manager.
   * Through this reference TimePickerCallback later reaches the date edit field.
   */
  final InvoiceDatePickerClickListener clickListener;

  DatePickerCallback(InvoiceDatePickerClickListener clickListener, int themeResId) {
    super(themeResId);
    this.clickListener = clickListener;
  }

  @Override
  public void onNegativeActionClicked(DialogFragment dialogFragment) {
    super.onNegativeActionClicked(dialogFragment);
  }

  @Override
  public void onPositiveActionClicked(DialogFragment dialogFragment) {
    DatePickerDialog datePickerDialog = (DatePickerDialog) dialogFragment.getDialog();
    if (datePickerDialog != null) {
      int y = datePickerDialog.getYear();
      // The picker's month is zero-based, so 1 is added. For example, month index 0 with day 7
      // builds "1/7/" followed by the year, which is then normalized and reformatted.
      int m = datePickerDialog.getMonth() + 1;
      int d = datePickerDialog.getDay();
      String date = m + "/" + d + "/" + y;
      date = DateTimeUtils.normalizeUsDate(date);

      String invoiceDate =
          DateTimeUtils.convertDateFormat("MM/dd/yyyy", DateTimeUtils.getDefaultTimeZone(),
              "dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(), date);

      // The time picker receives the formatted date string and starts at the current hour and
      // minute.
      TimePickerCallback timePickerCallback = new TimePickerCallback(this, invoiceDate);
      timePickerCallback.positiveAction(clickListener.dialog.getString(R.string.settings_btn_ok));
      timePickerCallback.negativeAction(clickListener.dialog.getString(R.string.label_cancel));
      Calendar calendar = Calendar.getInstance();
      timePickerCallback.hour(calendar.get(Calendar.HOUR_OF_DAY));
      timePickerCallback.minute(calendar.get(Calendar.MINUTE));
      DialogFragment.newInstance(timePickerCallback)
              .show(clickListener.dialog.getFragmentManager(), null);
      // The base handler runs only after the time picker has been opened.
      super.onPositiveActionClicked(dialogFragment);
    }
  }
}
