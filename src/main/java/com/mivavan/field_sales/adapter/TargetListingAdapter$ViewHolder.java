/*
 * Holds six view references for one target row (a PieChart, a CustomTextView, two
 * AutofitTextViews, a TextView and a LinearLayout), each assigned from the view with the matching
 * id by TargetListingAdapter$ViewHolder_ViewBinding and reset to null by its unbind().
 */
package com.mivavan.field_sales.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.github.mikephil.charting.charts.PieChart;

import me.grantland.widget.AutofitTextView;

public class TargetListingAdapter$ViewHolder {
    @BindView(R.id.idtPieTarget)
    public PieChart mPieChart;

    @BindView(R.id.idtTvAchievedPercentage)
    public CustomTextView mIdtTvAchievedPercentage;

    @BindView(R.id.idtTvTargetTotal)
    public AutofitTextView mIdtTvTargetTotal;

    @BindView(R.id.llTarget)
    public LinearLayout mLlTarget;

    @BindView(R.id.idtTvTargetAchieved)
    public AutofitTextView mIdtTvTargetAchieved;

    @BindView(R.id.idtTvTargetType)
    public TextView mIdtTvTargetType;

}
