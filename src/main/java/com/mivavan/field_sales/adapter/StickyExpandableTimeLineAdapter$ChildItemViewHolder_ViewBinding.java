/*
 * Fills a timeline child row holder's retailer name, visit duration and visits layout fields from
 * a row view, and unbind clears them. The constructor needs all three ids present. Unbind forgets
 * its target before clearing, so a second call throws.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.Utils;

public class StickyExpandableTimeLineAdapter$ChildItemViewHolder_ViewBinding implements Unbinder {
    public StickyExpandableTimeLineAdapter$ChildItemViewHolder target;

    public StickyExpandableTimeLineAdapter$ChildItemViewHolder_ViewBinding(StickyExpandableTimeLineAdapter$ChildItemViewHolder target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name when the id is missing or its view has
        // another type.
        target.tvRetailerName = Utils.findRequiredViewAsType(source, R.id.ivclTVRetailerName, "field 'tvRetailerName'", TextView.class);
        target.tvVisitDuration = Utils.findRequiredViewAsType(source, R.id.ivclTVDuration, "field 'tvVisitDuration'", TextView.class);
        target.llVisits = Utils.findRequiredViewAsType(source, R.id.ivclLLVisits, "field 'llVisits'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        StickyExpandableTimeLineAdapter$ChildItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRetailerName = null;
        target.tvVisitDuration = null;
        target.llVisits = null;
    }
}
