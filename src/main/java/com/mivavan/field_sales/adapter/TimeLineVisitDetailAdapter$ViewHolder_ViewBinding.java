/*
 * Connects the six views of a TimeLineVisitDetailAdapter.ViewHolder to an inflated row: four
 * CustomTextViews, a HorizontalScrollView and a LinearLayout, each looked up by id. unbind() nulls
 * them again.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

public class TimeLineVisitDetailAdapter$ViewHolder_ViewBinding implements Unbinder {

    public TimeLineVisitDetailAdapter.ViewHolder target;

    public TimeLineVisitDetailAdapter$ViewHolder_ViewBinding(TimeLineVisitDetailAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view is of another class, so the row
        // layout must contain all six ids.
        target.tvRetailerName = Utils.findRequiredViewAsType(source, R.id.tvRetailerName, "field 'tvRetailerName'", CustomTextView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", CustomTextView.class);
        target.tvVisitTime = Utils.findRequiredViewAsType(source, R.id.tvVisitTime, "field 'tvVisitTime'", CustomTextView.class);
        target.tvVisitTimeFormat = Utils.findRequiredViewAsType(source, R.id.tvVisitTimeFormat, "field 'tvVisitTimeFormat'", CustomTextView.class);
        // Here the field and id names differ: the hsvMain field comes from the hsvActivityType id,
        // and this pairing must stay in step with the holder's @BindView.
        target.hsvMain = Utils.findRequiredViewAsType(source, R.id.hsvActivityType, "field 'hsvMain'", HorizontalScrollView.class);
        target.llActivityType = Utils.findRequiredViewAsType(source, R.id.llActivityType, "field 'llActivityType'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        TimeLineVisitDetailAdapter.ViewHolder target = this.target;
        // A repeat unbind() throws here because this.target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRetailerName = null;
        target.tvDuration = null;
        target.tvVisitTime = null;
        target.tvVisitTimeFormat = null;
        target.hsvMain = null;
        target.llActivityType = null;
    }
}
