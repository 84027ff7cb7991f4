/*
 * Binds the date text and count image of a TimeLineAdapter.ViewHolder to views found in the row,
 * and releases them in unbind(). ButterKnife.bind in the holder's constructor locates this class
 * by the holder's binary class name plus _ViewBinding.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;

public class TimeLineAdapter$ViewHolder_ViewBinding implements Unbinder {

    public TimeLineAdapter.ViewHolder target;

    public TimeLineAdapter$ViewHolder_ViewBinding(TimeLineAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvVisitDate = Utils.findRequiredViewAsType(source, R.id.tvVisitDate, "field 'tvVisitDate'", TextView.class);
        target.ivHeaderTotalCount = Utils.findRequiredViewAsType(source, R.id.iv_headerTotalCount, "field 'ivHeaderTotalCount'", ImageView.class);
    }

    @Override
    public void unbind() {
        TimeLineAdapter.ViewHolder target = this.target;
        // Clearing this.target before the fields makes a repeated unbind() throw here instead of
        // nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvVisitDate = null;
        target.ivHeaderTotalCount = null;
    }
}
