/*
 * Fills each @BindView field of OrdersValueChartFragment from the inflated layout by view id, and
 * clears the same fields again on unbind. statefulLayout is not among these fields; the fragment
 * looks it up itself.
 */
package com.mivavan.field_sales.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.github.mikephil.charting.charts.PieChart;

public class OrdersValueChartFragment_ViewBinding implements Unbinder {
  public OrdersValueChartFragment target;

  /**
   * Each lookup throws if its id is missing from the layout or has the wrong view type. The quoted
   * field name is used in that error message.
   */
  public OrdersValueChartFragment_ViewBinding(OrdersValueChartFragment target, View source) {
    this.target = target;

    target.lvSummary = Utils.findRequiredViewAsType(source, R.id.fcovLVSummary, "field 'lvSummary'", RecyclerViewEmptySupport.class);
    target.llGraph = Utils.findRequiredViewAsType(source, R.id.ll_graph, "field 'llGraph'", LinearLayout.class);
    target.viewGraphShadow = Utils.findRequiredView(source, R.id.view_graph_shadow, "field 'viewGraphShadow'");
    target.viewGraphData = Utils.findRequiredView(source, R.id.view_graph_data, "field 'viewGraphData'");
    target.llGraphData = Utils.findRequiredViewAsType(source, R.id.ll_graph_data, "field " +
            "'llGraphData'", LinearLayout.class);
    target.viewTopGraphData = Utils.findRequiredView(source, R.id.view_top_graph_data, "field 'viewTopGraphData'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'",
            ProgressBar.class);
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.fcpqPieChart, "field 'pieChart'", PieChart.class);
  }

  @Override
  public void unbind() {
    OrdersValueChartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvSummary = null;
    target.llGraph = null;
    target.viewGraphShadow = null;
    target.viewGraphData = null;
    target.llGraphData = null;
    target.viewTopGraphData = null;
    target.progressBar = null;
    target.pieChart = null;
  }
}
