/*
 * Holds the retailer name, visit duration and visits container views of one timeline child row;
 * the fields stay null until bound.
 */
package com.mivavan.field_sales.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mivavan.field_sales.R;

public class StickyExpandableTimeLineAdapter$ChildItemViewHolder {

  @BindView(R.id.ivclTVRetailerName) public TextView tvRetailerName;
  @BindView(R.id.ivclTVDuration) public TextView tvVisitDuration;
  @BindView(R.id.ivclLLVisits) public LinearLayout llVisits;
}
