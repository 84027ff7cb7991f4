/*
 * Wires each bound view field of OrdersChartFragment to its view in the inflated layout through
 * ButterKnife's required lookups. These throw if an id is missing or has the wrong type. unbind
 * nulls those same fields and detaches the target, so a second call fails instead of silently
 * passing.
 */
package com.mivavan.field_sales.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.github.mikephil.charting.charts.BarChart;

import butterknife.internal.Utils;

public class OrdersChartFragment_ViewBinding implements Unbinder {
  public OrdersChartFragment target;

  /**
   * All eight fields are filled in the constructor, before the fragment's setup methods read them.
   */
  public OrdersChartFragment_ViewBinding(OrdersChartFragment target, View source) {
    this.target = target;

    target.barChart = Utils.findRequiredViewAsType(source, R.id.fcoBarChart, "field 'barChart'", BarChart.class);
    target.llGraph = Utils.findRequiredViewAsType(source, R.id.ll_graph, "field 'llGraph'", LinearLayout.class);
    target.viewGraphShadow = Utils.findRequiredView(source, R.id.view_graph_shadow, "field 'viewGraphShadow'");
    target.viewGraphData = Utils.findRequiredView(source, R.id.view_graph_data, "field 'viewGraphData'");
    target.llGraphData = Utils.findRequiredViewAsType(source, R.id.ll_graph_data, "field 'llGraphData'", LinearLayout.class);
    target.viewTopGraphData = Utils.findRequiredView(source, R.id.view_top_graph_data, "field 'viewTopGraphData'");
    target.lvSummary = Utils.findRequiredViewAsType(source, R.id.fcovLVSummary, "field 'lvSummary'", RecyclerViewEmptySupport.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    OrdersChartFragment target = this.target;
    // target is cleared on the first unbind, so a repeated call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields stops the fragment from holding views past the binding's lifetime.
    // Any later chart callback would then find these fields null.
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
