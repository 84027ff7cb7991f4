package com.mivavan.field_sales.survey;

import e.g.a.i.a;
import e.g.a.i.c_2;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DatePickerDialogFragment extends a.a_2 {

    private final DateFieldClickListener listener;

    /**
     * The listener supplies the target date view and the component that receive the chosen date.
     */
    public DatePickerDialogFragment(DateFieldClickListener listener, int themeResId) {
        super(themeResId);
        this.listener = listener;
    }

    /**
     * Writes the chosen date as, for example, "05 Mar 2024" in English. The same string goes to
     * both the view and the component value.
     */
    @Override
    public void f(c_2 dialogFragment) {
        a dialog = (a) dialogFragment.l2();
        if (dialog != null) {
            String date = dialog.v0(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH));
            listener.view.setText(date);
            listener.component.setValue(date);
            dialog.dismiss();
        }
    }
}
