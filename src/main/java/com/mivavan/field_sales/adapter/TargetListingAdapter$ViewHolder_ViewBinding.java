/*
 * Wires a TargetListingAdapter$ViewHolder to an inflated row. The constructor looks up each of the
 * six ids under the source view and stores the typed view in the holder's field. unbind() drops
 * the holder and nulls those same fields, so it must come after construction and may run only
 * once.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.github.mikephil.charting.charts.PieChart;

import me.grantland.widget.AutofitTextView;

public class TargetListingAdapter$ViewHolder_ViewBinding implements Unbinder {

    public TargetListingAdapter$ViewHolder target;

    public TargetListingAdapter$ViewHolder_ViewBinding(TargetListingAdapter$ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the quoted field if the id is absent
        // under source or the view is not of the given class, so a layout missing any of these six
        // ids cannot be bound.
        target.mPieChart = Utils.findRequiredViewAsType(source, R.id.idtPieTarget, "field 'mPieChart'", PieChart.class);
        target.mIdtTvAchievedPercentage = Utils.findRequiredViewAsType(source, R.id.idtTvAchievedPercentage, "field 'mIdtTvAchievedPercentage'", CustomTextView.class);
        target.mIdtTvTargetTotal = Utils.findRequiredViewAsType(source, R.id.idtTvTargetTotal, "field 'mIdtTvTargetTotal'", AutofitTextView.class);
        target.mLlTarget = Utils.findRequiredViewAsType(source, R.id.llTarget, "field 'mLlTarget'", LinearLayout.class);
        target.mIdtTvTargetAchieved = Utils.findRequiredViewAsType(source, R.id.idtTvTargetAchieved, "field 'mIdtTvTargetAchieved'", AutofitTextView.class);
        target.mIdtTvTargetType = Utils.findRequiredViewAsType(source, R.id.idtTvTargetType, "field 'mIdtTvTargetType'", TextView.class);
    }

    @Override
    public void unbind() {
        TargetListingAdapter$ViewHolder target = this.target;
        // A second unbind() finds this.target already null and throws here, before touching any
        // field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPieChart = null;
        target.mIdtTvAchievedPercentage = null;
        target.mIdtTvTargetTotal = null;
        target.mLlTarget = null;
        target.mIdtTvTargetAchieved = null;
        target.mIdtTvTargetType = null;

    }
}
