/*
 * Shows a product sales summary for the period chosen in the host ChartActivity, as a pie chart
 * and a list. Rows come from getProductSalesSummary as string arrays: index 0 holds an integer
 * value and index 1 a label. ProductSellLoadTask runs the query in the background, and
 * ProductSellCallback applies the result on the main thread. onLoaded builds one coloured slice
 * per row and passes the same rows and colours to the list adapter; onEmpty hides the graph and
 * shows the stateful empty message. onCreateView binds the views, resets the stateful layout to
 * content, configures list and chart, then loads.
 */
package com.mivavan.field_sales.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.ChartActivity;
import com.mivavan.field_sales.adapter.ProductSellListAdapter;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import app.database.DatabaseHelper;
import app.shared.core.ui.decor.ProductSellMarkerView;
import app.ui.dialog.DialogFragmentBase;
import app.util.AppUtils;
import app.util.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ProductSellChartFragment extends DialogFragmentBase implements OnChartValueSelectedListener {
    /**
     * Looked up by id in onCreateView, not by ButterKnife, and needed by both callbacks for the
     * empty state.
     */
    public StatefulLayout statefulLayout;
    /**
     * Assigned in onAttach, before onCreateView starts the first load.
     */
    public DatabaseHelper reportService;
    @BindView(R.id.fcpqPieChart)
    public PieChart pieChart;
    @BindView(R.id.fcovLVSummary)
    public RecyclerViewEmptySupport lvSummary;
    @BindView(R.id.ll_graph)
    public LinearLayout llGraph;
    @BindView(R.id.view_graph_shadow)
    public View viewGraphShadow;
    @BindView(R.id.view_graph_data)
    public View viewGraphData;
    @BindView(R.id.ll_graph_data)
    public LinearLayout llGraphData;
    @BindView(R.id.view_top_graph_data)
    public View viewTopGraphData;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    public ProductSellChartFragment() {
        super();
    }

    /**
     * The Bundle is empty; the period comes from the host activity.
     */
    public static ProductSellChartFragment newInstance() {
        ProductSellChartFragment frag = new ProductSellChartFragment();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    /**
     * Needs the bound pieChart. Minimum height is 40% of the screen height. Percent values are
     * off, so slices keep their raw values. The hole and ring radii are 45 and 55, and the legend,
     * description and drawn values are all hidden.
     */
    public final void setupPieChart() {
        pieChart.getDescription().setEnabled(false);
        pieChart.setMinimumHeight((int) (0.4 * ScreenUtils.getScreenHeight(getActivity())));
        pieChart.setUsePercentValues(false);
        pieChart.setExtraOffsets(5, 10, 5, 10);
        pieChart.getLegend().setEnabled(false);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setHoleRadius(45f);
        pieChart.setTransparentCircleRadius(55f);
        pieChart.setDrawCenterText(false);
        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);
        // Setup description
        Description desc = new Description();
        desc.setText("");
        pieChart.setDescription(desc);
        pieChart.setOnChartValueSelectedListener(this);


        // Tapped slices are shown through this marker rather than as drawn labels.
        ProductSellMarkerView mv = new ProductSellMarkerView(getActivity(), R.layout.chart_custom_marker_view);
        pieChart.setMarker(mv);
    }

    /**
     * onLoaded receives only non-empty lists; a null or empty query result goes to onEmpty.
     */
    public interface ProductSellCallback {
        void onLoaded(List<String[]> productSellSummary);
        void onEmpty();
    }

    /**
     * Holds the activity only weakly so an unfinished query does not keep a closed activity alive.
     */
    public static class ProductSellLoadTask extends AsyncTask<Void, Void, List<String[]>> {
        public WeakReference<Activity> activityRef;
        public DatabaseHelper reportService;
        public String dateFrom;
        public String dateTo;
        /**
         * Passed to getProductSalesSummary unchanged; loadChart always passes 0.
         */
        public int mode;
        public ProductSellCallback callback;

        public ProductSellLoadTask(Activity activity, DatabaseHelper reportService, String dateFrom, String dateTo, int mode, ProductSellCallback callback) {
            this.activityRef = new WeakReference<>(activity);
            this.reportService = reportService;
            this.dateFrom = dateFrom;
            this.dateTo = dateTo;
            this.mode = mode;
            this.callback = callback;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public List<String[]> doInBackground(Void... params) {
            List<String[]> productSellSummary = reportService.getProductSalesSummary(dateFrom, dateTo, mode);
            // Null and empty both become null, leaving onPostExecute one empty case.
            if (productSellSummary == null || productSellSummary.isEmpty()) {
                return null;
            }
            return productSellSummary;
        }

        @Override
        public void onPostExecute(List<String[]> productSellSummary) {
            super.onPostExecute(productSellSummary);
            // With the activity gone or no callback, neither branch runs and the views stay as
            // they were.
            if (activityRef.get() == null || callback == null) return;
            if (productSellSummary == null || productSellSummary.isEmpty()) {
                callback.onEmpty();
            } else {
                callback.onLoaded(productSellSummary);
            }
        }
    }

    /**
     * Unlike the orders chart, this method shows the spinner itself. Both callbacks hide it.
     */
    public final void loadChart(Pair<String, String> selectedPeriod) {
        progressBar.setVisibility(View.VISIBLE);
        new ProductSellLoadTask(getActivity(), reportService, selectedPeriod.first, selectedPeriod.second, 0, new ProductSellCallback() {
            @Override
            public void onLoaded(List<String[]> productSellSummary) {
                // Returns before touching any view when canShowDialog() is false.
                if (!canShowDialog()) return;
                llGraph.setVisibility(View.VISIBLE);
                viewGraphShadow.setVisibility(View.VISIBLE);
                viewGraphData.setVisibility(View.GONE);
                llGraphData.setVisibility(View.VISIBLE);
                viewTopGraphData.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                ArrayList<PieEntry> entries = new ArrayList<>();
                ArrayList<Integer> colors = new ArrayList<>();
                if (productSellSummary != null) {
                    for (int data = 0; data < productSellSummary.size(); data++) {
                        String[] row = productSellSummary.get(data);
                        // Slice value comes from row[0] and label from row[1]. For example,
                        // {"120", "Soap"} gives a 120f slice labelled "Soap", with the whole row
                        // as its data. The long is widened to float, and a value that is not an
                        // integer makes parseLong throw.
                        PieEntry pieEntry = new PieEntry(Long.parseLong(row[0]), data);
                        pieEntry.setLabel(productSellSummary.get(data)[1]);
                        pieEntry.setData(row);
                        entries.add(pieEntry);
                        // A colour is added only while an activity is attached, so colours and
                        // rows line up only in that case.
                        if (getActivity() != null) {
                            colors.add(AppUtils.randomArgbColor());
                        }
                    }
                }

                PieDataSet pieDataSet = new PieDataSet(entries, "");
                pieDataSet.setSelectionShift(5f);
                // Unlike the orders chart, no white colour is appended, so the colour list given
                // to the adapter has one entry per row.
                pieDataSet.setColors(colors);
                PieData pieData = new PieData(pieDataSet);
                pieData.setDrawValues(false);
                pieChart.setData(pieData);
                pieChart.setDrawEntryLabels(false);
                // Clears any highlight from an earlier data set before redrawing.
                pieChart.highlightValues(null);
                pieChart.invalidate();

                if (productSellSummary != null) {
                    // Shares the row list and colour list with the chart so list items match
                    // slices by position.
                    ProductSellListAdapter adapter = new ProductSellListAdapter(getContext(), productSellSummary, colors);
                    // Add the StatefulLayout to the RecyclerView
                    lvSummary.setStatefulLayout(statefulLayout);
                    // Add an emptyview if item is empty
                    lvSummary.setEmptyState(R.drawable.ic_empty_data, getString(R.string.empty_state_title_graph), getString(R.string.empty_message_qualityGraph));
                    lvSummary.setAdapter(adapter);
                } else {
                    statefulLayout.showEmpty(R.drawable.ic_empty_data, getString(R.string.empty_state_title_graph), getString(R.string.empty_message_qualityGraph));
                }
            }

            @Override
            public void onEmpty() {
                // Shows the empty message directly on the stateful layout, then sets an adapter
                // built from nulls so the list holds no stale rows.
                if (!canShowDialog()) return;
                llGraph.setVisibility(View.GONE);
                viewGraphShadow.setVisibility(View.GONE);
                viewGraphData.setVisibility(View.GONE);
                llGraphData.setVisibility(View.VISIBLE);
                viewTopGraphData.setVisibility(View.GONE);
                statefulLayout.showEmpty(R.drawable.ic_empty_data, getString(R.string.empty_state_title_graph), getString(R.string.empty_message_qualityGraph));
                progressBar.setVisibility(View.GONE);

                ProductSellListAdapter adapter = new ProductSellListAdapter(getContext(), null, null);
                lvSummary.setAdapter(adapter);
            }
        }).execute();
    }


    public final void loadSelectedSummary() {
        // Casting fails unless the host is a ChartActivity. The activity supplies the (from, to)
        // pair.
        Pair<String, String> selectedPeriod = ((ChartActivity) getActivity()).getPeriod();
        loadChart(selectedPeriod);
    }

    public final void setupRecyclerView() {
        // Vertical list with nested scrolling turned off.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        lvSummary.setLayoutManager(layoutManager);
        lvSummary.setNestedScrollingEnabled(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before onCreateView, so the query has its data manager.
        reportService = MonefsmApp.getDataManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chart_product_quantity, container, false);
        ButterKnife.bind(this, view);
        statefulLayout = view.findViewById(R.id.stateful);
        statefulLayout.showContent();
        setupRecyclerView();
        setupPieChart();
        loadSelectedSummary();
        return view;
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }
}
