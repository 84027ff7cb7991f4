/*
 * Handles taps on the invoice date field by opening a date picker limited to the last fifty years
 * up to now. It keeps the host dialog and the edit field so that DatePickerCallback and
 * TimePickerCallback can read them later.
 */
package app.dialog;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.mivavan.field_sales.R;
import com.rey.material.app.DialogFragment;

import java.util.Calendar;

public class InvoiceDatePickerClickListener implements View.OnClickListener {

  final InvoiceBillDialog dialog;
  final AppCompatEditText dateEdit;

  public InvoiceDatePickerClickListener(InvoiceBillDialog dialog, AppCompatEditText dateEdit) {
    this.dialog = dialog;
    this.dateEdit = dateEdit;
  }

  @Override public void onClick(View view) {
    DatePickerCallback datePickerDialog =
        new DatePickerCallback(this, R.style.Material_App_Dialog_DatePicker_Light);
    //Min date
    Calendar calendar = Calendar.getInstance();
    // The lower bound is fifty years before now. The upper bound is the current moment, so future
    // dates cannot be picked.
    calendar.add(Calendar.YEAR, -50);
    datePickerDialog.dateRange(calendar.getTimeInMillis(), Calendar.getInstance().getTimeInMillis());
    datePickerDialog.positiveAction(dialog.getString(R.string.settings_btn_ok));
    datePickerDialog.negativeAction(dialog.getString(R.string.label_cancel));
    // The picker is shown through the host dialog's fragment manager, which places it above the
    // invoice dialog.
    DialogFragment.newInstance(datePickerDialog).show(dialog.getFragmentManager(), null);
  }


}
