package com.mivavan.field_sales.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.github.mikephil.charting.charts.BarChart;

import d.c.c_2;

/**
 * Binds the fragment's annotated view fields from the inflated layout and clears them again on
 * unbind.
 */
public class OrdersChartFragment_ViewBinding implements Unbinder {
  public OrdersChartFragment target;

  public OrdersChartFragment_ViewBinding(OrdersChartFragment target, View source) {
    this.target = target;

    // Each lookup is checked against the id and the type. The quoted field name is only used in
    // the error message when a view is missing or of the wrong type.
    target.barChart = c_2.c(source, R.id.fcoBarChart, "field 'barChart'", BarChart.class);
    target.llGraph = c_2.c(source, R.id.ll_graph, "field 'llGraph'", LinearLayout.class);
    target.viewGraphShadow = c_2.b(source, R.id.view_graph_shadow, "field 'viewGraphShadow'");
    target.viewGraphData = c_2.b(source, R.id.view_graph_data, "field 'viewGraphData'");
    target.llGraphData = c_2.c(source, R.id.ll_graph_data, "field 'llGraphData'", LinearLayout.class);
    target.viewTopGraphData = c_2.b(source, R.id.view_top_graph_data, "field 'viewTopGraphData'");
    target.lvSummary = c_2.c(source, R.id.fcovLVSummary, "field 'lvSummary'", RecyclerViewEmptySupport.class);
    target.progressBar = c_2.c(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void a() {
    OrdersChartFragment target = this.target;
    // Unbinding is allowed only once, because a second call finds target already set to null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barChart = null;
    target.llGraph = null;
    target.viewGraphShadow = null;
    target.viewGraphData = null;
    target.llGraphData = null;
    target.viewTopGraphData = null;
    target.lvSummary = null;
    target.progressBar = null;
  }
}
