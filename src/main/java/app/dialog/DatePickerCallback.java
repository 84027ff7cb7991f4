package app.dialog;

import com.mivavan.field_sales.R;

import app.util.DateTimeUtils;

import java.util.Calendar;

public class DatePickerCallback extends e.g.a.i.a.a_2 {
  final InvoiceDatePickerClickListener clickListener;

  DatePickerCallback(InvoiceDatePickerClickListener clickListener, int themeResId) {
    super(themeResId);
    this.clickListener = clickListener;
  }

  @Override
  public void b(e.g.a.i.c_2 dialogFragment) {
    super.b(dialogFragment);
  }

  @Override
  public void f(e.g.a.i.c_2 dialogFragment) {
    e.g.a.i.a datePickerDialog = (e.g.a.i.a) dialogFragment.getDialog();
    if (datePickerDialog != null) {
      int y = datePickerDialog.x0();
      // One is added so the month is 1-based for the "MM/dd/yyyy" string that is parsed below.
      int m = datePickerDialog.w0() + 1;
      int d = datePickerDialog.u0();
      String date = m + "/" + d + "/" + y;
      date = DateTimeUtils.normalizeUsDate(date);

      // The result is in "dd MMM yyyy" form, the date part of the text that InvoiceBillDialog
      // parses.
      String invoiceDate =
          DateTimeUtils.convertDateFormat("MM/dd/yyyy", DateTimeUtils.getDefaultTimeZone(),
              "dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(), date);

      // Choosing a date opens the time picker, preset to the current hour and minute. The field is
      // written only after a time is chosen.
      TimePickerCallback timePickerCallback = new TimePickerCallback(this, invoiceDate);
      timePickerCallback.l(clickListener.dialog.getString(R.string.settings_btn_ok));
      timePickerCallback.g(clickListener.dialog.getString(R.string.label_cancel));
      Calendar calendar = Calendar.getInstance();
      timePickerCallback.m(calendar.get(Calendar.HOUR_OF_DAY));
      timePickerCallback.n(calendar.get(Calendar.MINUTE));
      e.g.a.i.c_2.r2(timePickerCallback)
              .show(clickListener.dialog.getFragmentManager(), null);
      super.f(dialogFragment);
    }
  }
}
