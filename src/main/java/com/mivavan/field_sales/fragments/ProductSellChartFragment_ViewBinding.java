/*
 * Binds eight view fields of ProductSellChartFragment to views looked up by id under the given
 * root view, and clears them again on unbind. The constructor fills every field at once and keeps
 * the fragment as target, so calls must go constructor first, then unbind exactly once.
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

public class ProductSellChartFragment_ViewBinding implements Unbinder {
    public ProductSellChartFragment target;

    public ProductSellChartFragment_ViewBinding(ProductSellChartFragment target, View source) {
        this.target = target;

        // Each required lookup fails with an error naming the field if the id is not found under
        // source, so the layout must contain all eight ids.
        target.pieChart = Utils.findRequiredViewAsType(source, R.id.fcpqPieChart, "field 'pieChart'", PieChart.class);
        target.lvSummary = Utils.findRequiredViewAsType(source, R.id.fcpqLVSummary, "field 'lvSummary'", RecyclerViewEmptySupport.class);
        target.llGraph = Utils.findRequiredViewAsType(source, R.id.ll_graph, "field 'llGraph'", LinearLayout.class);
        // The shadow, data and top data views are bound as plain View with no cast, so any view
        // type in the layout fits.
        target.viewGraphShadow = Utils.findRequiredView(source, R.id.view_graph_shadow, "field 'viewGraphShadow'");
        target.viewGraphData = Utils.findRequiredView(source, R.id.view_graph_data, "field 'viewGraphData'");
        target.llGraphData = Utils.findRequiredViewAsType(source, R.id.ll_graph_data, "field 'llGraphData'", LinearLayout.class);
        target.viewTopGraphData = Utils.findRequiredView(source, R.id.view_top_graph_data, "field 'viewTopGraphData'");
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        ProductSellChartFragment target = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pieChart = null;
        target.lvSummary = null;
        target.llGraph = null;
        target.viewGraphShadow = null;
        target.viewGraphData = null;
        target.llGraphData = null;
        target.viewTopGraphData = null;
        target.progressBar = null;
    }
}
