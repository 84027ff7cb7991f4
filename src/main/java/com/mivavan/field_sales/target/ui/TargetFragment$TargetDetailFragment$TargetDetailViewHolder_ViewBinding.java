/*
 * Fills the fifteen view fields of a TargetDetailViewHolder from one page layout and sends taps on
 * both arrow images to the holder's single onClick method, which tells them apart by view id.
 * Every lookup is required, so a layout lacking any listed id, or holding the wrong widget type,
 * fails in the constructor with an exception naming the field. unbind nulls every field, removes
 * both listeners and throws if called twice.
 */
package com.mivavan.field_sales.target.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.github.mikephil.charting.charts.PieChart;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TargetFragment$TargetDetailFragment$TargetDetailViewHolder_ViewBinding implements Unbinder {
  public TargetFragment.TargetDetailFragment.TargetDetailViewHolder target;
  
  /**
   * Both arrow views are kept only so unbind can clear their listeners; the holder's own fields
   * are nulled separately.
   */
  public View previousView;
  
  public View nextView;
  
  public TargetFragment$TargetDetailFragment$TargetDetailViewHolder_ViewBinding(final TargetFragment.TargetDetailFragment.TargetDetailViewHolder target, View source) {
    this.target = target;
    View view;
    // Find and cast are split for the arrows because the raw view also receives a listener; the
    // description names both the field and the method, so a failed lookup reports which binding
    // needed it.
    view = Utils.findRequiredView(source, R.id.ftdIVPrevious, "field 'mFtdIVPrevious' and method 'onClick'");
    target.mFtdIVPrevious = Utils.castView(view, R.id.ftdIVPrevious, "field 'mFtdIVPrevious'", ImageView.class);
    previousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed through unchanged so onClick can switch on its id; both
        // arrows share this one handler.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ftdIVNext, "field 'mFtdIVNext' and method 'onClick'");
    target.mFtdIVNext = Utils.castView(view, R.id.ftdIVNext, "field 'mFtdIVNext'", ImageView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The remaining views need no listener, so each is found and typed in a single required call.
    target.mFtdTvTargetType = Utils.findRequiredViewAsType(source, R.id.ftdTvTargetType, "field 'mFtdTvTargetType'", TextView.class);
    target.mFtdRlHeader = Utils.findRequiredViewAsType(source, R.id.ftdRlHeader, "field 'mFtdRlHeader'", RelativeLayout.class);
    target.mFtdTvStartDate = Utils.findRequiredViewAsType(source, R.id.ftdTvStartDate, "field 'mFtdTvStartDate'", TextView.class);
    target.mFtdTvEndDate = Utils.findRequiredViewAsType(source, R.id.ftdTvEndDate, "field 'mFtdTvEndDate'", TextView.class);
    target.mFtdTvTotalDays = Utils.findRequiredViewAsType(source, R.id.ftdTvTotalDays, "field 'mFtdTvTotalDays'", TextView.class);
    target.mFtdTvRemainingDays = Utils.findRequiredViewAsType(source, R.id.ftdTvRemainingDays, "field 'mFtdTvRemainingDays'", TextView.class);
    target.mFtdTvTargetAchieved = Utils.findRequiredViewAsType(source, R.id.ftdTvTargetAchieved, "field 'mFtdTvTargetAchieved'", TextView.class);
    target.mFtdTvTargetTotal = Utils.findRequiredViewAsType(source, R.id.ftdTvTargetTotal, "field 'mFtdTvTargetTotal'", TextView.class);
    target.mFtdTvAchievedPercentage = Utils.findRequiredViewAsType(source, R.id.ftdTvAchievedPercentage, "field 'mFtdTvAchievedPercentage'", TextView.class);
    target.mFtdTvAskingRate = Utils.findRequiredViewAsType(source, R.id.ftdTvAskingRate, "field 'mFtdTvAskingRate'", TextView.class);
    target.mPieChart = Utils.findRequiredViewAsType(source, R.id.ftdPieTarget, "field 'mPieChart'", PieChart.class);
    target.ftdTvTargetAssignment = Utils.findRequiredViewAsType(source, R.id.ftdTvTargetAssignment, "field 'ftdTvTargetAssignment'", TextView.class);
    target.assgLL = Utils.findRequiredViewAsType(source, R.id.assgLL, "field 'assgLL'", LinearLayout.class);
  }
  
  @Override
  public void unbind() {
    TargetFragment.TargetDetailFragment.TargetDetailViewHolder target = this.target;
    // Clearing this.target first makes any later unbind call fail at the null check instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mFtdIVPrevious = null;
    target.mFtdIVNext = null;
    target.mFtdTvTargetType = null;
    target.mFtdRlHeader = null;
    target.mFtdTvStartDate = null;
    target.mFtdTvEndDate = null;
    target.mFtdTvTotalDays = null;
    target.mFtdTvRemainingDays = null;
    target.mFtdTvTargetAchieved = null;
    target.mFtdTvTargetTotal = null;
    target.mFtdTvAchievedPercentage = null;
    target.mFtdTvAskingRate = null;
    target.mPieChart = null;
    target.ftdTvTargetAssignment = null;
    target.assgLL = null;
    // Removing the listeners also drops the anonymous listeners' references to the holder.
    previousView.setOnClickListener(null);
    previousView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
