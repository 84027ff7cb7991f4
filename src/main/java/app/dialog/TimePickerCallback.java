package app.dialog;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimePickerCallback extends e.g.a.i.e_2.a {
    private final DatePickerCallback datePickerCallback;
    private final String date;

    TimePickerCallback(DatePickerCallback datePickerCallback, String date) {
        super();
        this.datePickerCallback = datePickerCallback;
        this.date = date;
    }

    @Override
    public void b(e.g.a.i.c_2 dialogFragment) {
        super.b(dialogFragment);
    }

    @Override
    public void f(e.g.a.i.c_2 dialogFragment) {
        e.g.a.i.e_2 timePickerDialog = (e.g.a.i.e_2) dialogFragment.getDialog();
        if (timePickerDialog != null) {
            // Locale.ENGLISH keeps the AM/PM markers in the form that InvoiceBillDialog's "hh:mm
            // a" parsing expects.
            String time = timePickerDialog
                    .r0(new SimpleDateFormat("hh:mm a", Locale.ENGLISH));
            // Writes "dd MMM yyyy hh:mm a", the exact format InvoiceBillDialog converts on save.
            datePickerCallback.clickListener.dateEdit
                    .setText(String.format(Locale.ENGLISH, "%s %s", date, time));
        }
        super.f(dialogFragment);
    }

}
