/*
 * Shows the order values returned by getTopRoutes for the period chosen in the host ChartActivity,
 * as a pie chart and as a list. onAttach fetches the data manager, and onCreateView binds the
 * views, configures the list and the chart, then starts loading. OrdersValueLoadTask runs the
 * query off the main thread and passes the rows back on the main thread through
 * OrdersValueCallback. onLoaded builds one coloured slice per row and hands the same rows and
 * colours to the list adapter, so slices and list items share colours by position. onEmpty hides
 * the graph and leaves the list to show its empty state.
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
import com.mivavan.field_sales.adapter.OrdersValueListAdapter;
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
import app.shared.core.ui.decor.OrdersMarkerView;
import app.ui.dialog.DialogFragmentBase;
import app.util.AppUtils;
import app.util.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OrdersValueChartFragment extends DialogFragmentBase implements OnChartValueSelectedListener {
    /**
     * Not bound by ButterKnife; onCreateView looks it up by id, and both callbacks use it to show
     * the empty state.
     */
    public StatefulLayout statefulLayout;
    /**
     * Set in onAttach, which runs before onCreateView, so it is ready when the first load starts.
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

    public OrdersValueChartFragment() {
        super();
    }

    /**
     * The arguments Bundle is empty; the period is read from the host activity instead.
     */
    public static OrdersValueChartFragment newInstance() {
        OrdersValueChartFragment frag = new OrdersValueChartFragment();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    /**
     * Must run after ButterKnife.bind, because it uses pieChart. The minimum height is 40% of the
     * screen, e.g. 800 px on a 2000 px screen. The legend and description are off, slice values
     * are drawn nowhere, and the white hole of radius 45 sits inside a translucent ring out to 55.
     * A marker view shows tapped slices, and this fragment receives selection events.
     */
    public final void setupPieChart() {
        pieChart.setMinimumHeight((int) (0.4 * ScreenUtils.getScreenHeight(getActivity())));
        pieChart.getDescription().setEnabled(false);
        pieChart.setUsePercentValues(true);
        pieChart.getLegend().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 10);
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
        Description desc = new Description();
        desc.setText("");
        pieChart.setDescription(desc);
        OrdersMarkerView mv = new OrdersMarkerView(getActivity(), R.layout.chart_custom_marker_view);
        pieChart.setMarker(mv);
        pieChart.setOnChartValueSelectedListener(this);
    }

    /**
     * Delivers the result on the main thread: onLoaded only ever receives a non-empty list, and
     * onEmpty covers both a null and an empty query result.
     */
    public interface OrdersValueCallback {
        void onLoaded(List<Pair<String, String>> topOrders);
        void onEmpty();
    }

    /**
     * Static, with only a weak reference to the activity, so a running query does not keep a
     * closed activity in memory.
     */
    public static class OrdersValueLoadTask extends AsyncTask<Void, Void, List<Pair<String, String>>> {
        public WeakReference<Activity> activityRef;
        public DatabaseHelper reportService;
        public String dateFrom;
        public String dateTo;
        public OrdersValueCallback callback;

        public OrdersValueLoadTask(Activity activity, DatabaseHelper reportService, String dateFrom, String dateTo, OrdersValueCallback callback) {
            this.activityRef = new WeakReference<>(activity);
            this.reportService = reportService;
            this.dateFrom = dateFrom;
            this.dateTo = dateTo;
            this.callback = callback;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public List<Pair<String, String>> doInBackground(Void... params) {
            // Each row pairs a label (first) with a numeric value held as a string (second).
            List<Pair<String, String>> topOrders = reportService.getTopRoutes(dateFrom, dateTo, false, 0);
            // Null and empty are merged into null so onPostExecute has a single empty case.
            if (topOrders == null || topOrders.isEmpty()) {
                return null;
            }
            return topOrders;
        }

        @Override
        public void onPostExecute(List<Pair<String, String>> topOrders) {
            super.onPostExecute(topOrders);
            // If the activity has been collected, or there is no callback, neither callback runs
            // and the views are left as they are.
            if (activityRef.get() == null || callback == null) return;
            if (topOrders == null || topOrders.isEmpty()) {
                callback.onEmpty();
            } else {
                callback.onLoaded(topOrders);
            }
        }
    }

    /**
     * selectedPeriod.first is the start and second is the end of the range passed to the query.
     * The callbacks run on the main thread after doInBackground finishes.
     */
    public final void loadChart(Pair<String, String> selectedPeriod) {
        new OrdersValueLoadTask(getActivity(), reportService, selectedPeriod.first, selectedPeriod.second, new OrdersValueCallback() {
            @Override
            public void onLoaded(List<Pair<String, String>> topOrders) {
                // Returns before touching any view when canShowDialog() is false.
                if (!canShowDialog()) return;
                // Shows the graph block, its shadow and the top strip, and hides the loading
                // spinner that loadSelectedSummary showed.
                llGraph.setVisibility(View.VISIBLE);
                viewGraphShadow.setVisibility(View.VISIBLE);
                viewGraphData.setVisibility(View.GONE);
                llGraphData.setVisibility(View.VISIBLE);
                viewTopGraphData.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                ArrayList<PieEntry> entries = new ArrayList<>();
                ArrayList<Integer> colors = new ArrayList<>();
                // Each row becomes one slice. For example, ("North", "250.5") gives value 250.5f
                // labelled "North". A value that is not a number makes Float.parseFloat throw. The
                // loop index passed to the constructor is replaced as entry data by
                // setData(row.first).
                for (int data = 0; (topOrders != null) && data < topOrders.size(); data++) {
                    Pair<String, String> row = topOrders.get(data);
                    PieEntry pieEntry = new PieEntry(Float.parseFloat(row.second), data);
                    pieEntry.setLabel(row.first);
                    pieEntry.setData(row.first);
                    entries.add(pieEntry);
                    // One random colour per row, in row order, so the adapter can match list items
                    // to slices by index.
                    colors.add(AppUtils.randomArgbColor());
                }

                PieDataSet pieDataSet = new PieDataSet(entries, "");
                pieDataSet.setSelectionShift(5f);
                // Appended after the per-row colours, so the list given to the adapter has one
                // more entry than topOrders.
                colors.add(Color.WHITE);
                pieDataSet.setColors(colors);
                PieData pieData = new PieData(pieDataSet);
                pieData.setDrawValues(false);
                pieChart.setData(pieData);
                pieChart.setDrawEntryLabels(false);
                // Clears any highlight left from an earlier data set before redrawing.
                pieChart.highlightValues(null);
                pieChart.invalidate();

                if (topOrders != null) {
                    // Gets the same rows and colour list as the chart, so each list item can carry
                    // its slice's colour.
                    OrdersValueListAdapter adapter = new OrdersValueListAdapter(getContext(), topOrders, colors);
                    // Add the StatefulLayout to the RecyclerView
                    lvSummary.setStatefulLayout(statefulLayout);
                    // Add an emptyview if item is empty
                    lvSummary.setEmptyState(R.drawable.ic_empty_data, getString(R.string.empty_state_title_graph), getString(R.string.empty_message_salesGraph));
                    lvSummary.setAdapter(adapter);

                    // When the adapter reports a total of 0, the graph, its shadow and the top
                    // strip are hidden, and only the list section stays visible.
                    if (adapter.getTotalValue() == 0) {
                        llGraph.setVisibility(View.GONE);
                        viewGraphShadow.setVisibility(View.GONE);
                        viewGraphData.setVisibility(View.GONE);
                        llGraphData.setVisibility(View.VISIBLE);
                        viewTopGraphData.setVisibility(View.GONE);
                    }
                } else {
                    llGraph.setVisibility(View.GONE);
                    viewGraphShadow.setVisibility(View.GONE);
                    viewGraphData.setVisibility(View.GONE);
                    llGraphData.setVisibility(View.VISIBLE);
                    viewTopGraphData.setVisibility(View.GONE);
                    statefulLayout.showEmpty(R.drawable.ic_empty_data, getString(R.string.empty_state_title_graph), getString(R.string.empty_message_salesGraph));
                }
            }

            @Override
            public void onEmpty() {
                // Same guard as onLoaded. It hides the graph and spinner, then gives the list an
                // adapter built from nulls so the list shows its configured empty state.
                if (!canShowDialog()) return;
                llGraph.setVisibility(View.GONE);
                viewGraphShadow.setVisibility(View.GONE);
                viewGraphData.setVisibility(View.GONE);
                llGraphData.setVisibility(View.VISIBLE);
                viewTopGraphData.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

                // Empty adapter, so the list falls back to its empty state
                OrdersValueListAdapter adapter = new OrdersValueListAdapter(getContext(), null, null);
                lvSummary.setStatefulLayout(statefulLayout);
                lvSummary.setEmptyState(R.drawable.ic_empty_data, getString(R.string.empty_state_title_graph), getString(R.string.empty_message_salesGraph));
                lvSummary.setAdapter(adapter);
            }
        }).execute();
    }

    /**
     * Casting fails if the host is not a ChartActivity. The spinner is shown here and hidden by
     * whichever callback runs.
     */
    public final void loadSelectedSummary() {
        Pair<String, String> selectedPeriod = ((ChartActivity) getActivity()).getPeriod();
        progressBar.setVisibility(View.VISIBLE);
        loadChart(selectedPeriod);
    }

    /**
     * Vertical list with nested scrolling turned off.
     */
    public final void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        lvSummary.setLayoutManager(layoutManager);
        lvSummary.setNestedScrollingEnabled(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before onCreateView, so reportService is set before loadSelectedSummary uses it.
        reportService = MonefsmApp.getDataManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chart_orders_value, container, false);
        statefulLayout = view.findViewById(R.id.stateful);
        ButterKnife.bind(this, view);
        setupRecyclerView();
        setupPieChart();
        loadSelectedSummary();
        return view;
    }

    /**
     * Tap highlighting is enabled and the marker view shows the selected slice, so nothing further
     * is done here.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }
}
