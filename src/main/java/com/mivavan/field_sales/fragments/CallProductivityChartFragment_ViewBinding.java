/*
 * Assigns each ButterKnife-annotated view field of CallProductivityChartFragment from the inflated
 * layout, and nulls those fields again on unbind. The fragment reaches this class through
 * ButterKnife.bind(this, view). The two StatefulLayout fields are not handled here, because the
 * fragment fills them with findViewById.
 */
package com.mivavan.field_sales.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.github.mikephil.charting.charts.PieChart;

import butterknife.internal.Utils;

public class CallProductivityChartFragment_ViewBinding implements Unbinder {
    public CallProductivityChartFragment target;

    public CallProductivityChartFragment_ViewBinding(CallProductivityChartFragment target,
                                                     View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has another type, and the message
        // names the field. The fragment's chart and list setup relies on these fields being set
        // before it runs.
        target.pieChart = Utils.findRequiredViewAsType(source, R.id.fcpqPieChart, "field 'pieChart'", PieChart.class);
        target.cvSummary = Utils.findRequiredViewAsType(source, R.id.fcpLVSummary, "field 'cvSummary'", RecyclerViewEmptySupport.class);
        target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.fcpTVEmptyView, "field 'tvEmptyView'", TextView.class);
        target.llGraph = Utils.findRequiredViewAsType(source, R.id.ll_graph, "field 'llGraph'", LinearLayout.class);
        // Fields declared as plain View skip the type cast check.
        target.viewGraphShadow = Utils.findRequiredView(source, R.id.view_graph_shadow, "field 'viewGraphShadow'");
        target.viewGraphData = Utils.findRequiredView(source, R.id.view_graph_data, "field 'viewGraphData'");
        target.llGraphData = Utils.findRequiredViewAsType(source, R.id.ll_graph_data, "field 'llGraphData'", LinearLayout.class);
        target.viewTopGraphData = Utils.findRequiredView(source, R.id.view_top_graph_data, "field 'viewTopGraphData'");
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        CallProductivityChartFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a repeated unbind throws the exception above.
        this.target = null;

        // Nulling the fields releases the fragment's hold on the destroyed view tree.
        target.pieChart = null;
        target.cvSummary = null;
        target.tvEmptyView = null;
        target.llGraph = null;
        target.viewGraphShadow = null;
        target.viewGraphData = null;
        target.llGraphData = null;
        target.viewTopGraphData = null;
        target.progressBar = null;
    }
}
