/*
 * Array adapter for survey dropdowns whose first item is a prompt rather than a choice. Position 0
 * cannot be picked from the list and is drawn in the hint colour, while every other row is drawn
 * in the primary text colour. The activity reference supplies the display density and colours for
 * both the closed spinner and its drop-down rows.
 */
package com.mivavan.field_sales.survey;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.core.content.ContextCompat;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

import java.util.List;

public class HintSpinnerAdapter extends ArrayAdapter<String> {

    private final SurveyDetailActivity activity;

    public HintSpinnerAdapter(SurveyDetailActivity activity, Context context, int layout, int textViewId, List<String> items) {
        super(context, layout, textViewId, items);
        this.activity = activity;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabling position 0 keeps the prompt out of the selectable drop-down rows, although the
        // spinner still starts on it.
        if (position == 0) {
            // Disable the first item from Spinner
            // First item will be use for hint
            return false;
        } else {
            return super.isEnabled(position);
        }
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View mView = super.getDropDownView(position, convertView, parent);
        // 8 dp converted to pixels: at density 2.0 the left padding becomes 16 px, and the int
        // cast drops any fraction.
        float scale = activity.getResources().getDisplayMetrics().density;
        mView.setPadding((int) (8 * scale), mView.getPaddingTop(),mView.getPaddingRight(), mView.getPaddingBottom());

        CustomTextView textView = mView.findViewById(R.id.routes_spinner_txt_routename);

        // Both branches set a colour because rows can be reused through convertView; setting only
        // the hint colour would leave a reused row grey.
        if (position == 0) {
            textView.setTextColor(ContextCompat.getColor(activity, R.color.form_hint_color));
        } else {
            textView.setTextColor(ContextCompat.getColor(activity, R.color.primary_text));
        }
        return mView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView = super.getView(position, convertView, parent);
        // The closed spinner shows its text flush left, unlike the padded drop-down rows.
        mView.setPadding(0, mView.getPaddingTop(), mView.getPaddingRight(), mView.getPaddingBottom());

        CustomTextView textView = mView.findViewById(R.id.routes_spinner_txt_routename);

        if (position == 0) {
            textView.setTextColor(ContextCompat.getColor(activity, R.color.form_hint_color));
        } else {
            textView.setTextColor(ContextCompat.getColor(activity, R.color.primary_text));
        }
        return mView;
    }

}
