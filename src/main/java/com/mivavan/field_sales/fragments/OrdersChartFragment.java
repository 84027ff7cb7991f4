/*
 * Shows order and no-order counts per key for a date period as a grouped two-bar chart, with a
 * horizontal snapping summary list beneath it. onCreateView binds the views, configures the list
 * and chart, then reads the period from the hosting ChartActivity and starts LoadChartDataTask.
 * The task runs getRetailerOrderCounts off the main thread and passes a non-empty map to
 * onDataLoaded or anything else to onNoData. Both callbacks switch the graph views between content
 * and the empty state. The same Pair objects back the bar entries and the list items, which lets a
 * tapped bar scroll the list and a selected list item move and highlight the chart.
 */
package com.mivavan.field_sales.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.SnapHelper;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.ChartActivity;
import com.mivavan.field_sales.adapter.GraphOrderNoOrderRouteWiseListAdapter;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import app.database.DatabaseHelper;
import app.util.ScreenUtils;
import app.util.TypefaceCache;
import app.model.Range;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class OrdersChartFragment extends Fragment implements OnChartValueSelectedListener {

    @BindView(R.id.fcoBarChart)
    public BarChart barChart;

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

    @BindView(R.id.fcovLVSummary)
    public RecyclerViewEmptySupport lvSummary;

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    /**
     * Created by setupSummaryList on the first successful load and null before it, which is why
     * onValueSelected checks it.
     */
    public GraphOrderNoOrderRouteWiseListAdapter adapter;
    /**
     * Set in onAttach, which runs before onCreateView starts the first load that uses it.
     */
    public DatabaseHelper dataManager;
    /**
     * Looked up by hand in onCreateView rather than bound by ButterKnife.
     */
    public StatefulLayout statefulLayout;

    public OrdersChartFragment() {
    }

    /**
     * The bundle stays empty because the period to chart comes from the host activity, not from
     * arguments.
     */
    public static OrdersChartFragment newInstance() {
        OrdersChartFragment fragment = new OrdersChartFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        dataManager = MonefsmApp.getDataManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chart_orders, container, false);
        // showContent resets any empty state so the chart views start out visible.
        statefulLayout = view.findViewById(R.id.stateful);
        statefulLayout.showContent();
        // The binding must happen before the setup calls below, since each of them reads the bound
        // view fields.
        ButterKnife.bind(this, view);
        setupRecyclerView();
        setupChart();
        loadDefaultChart();

        return view;
    }

    /**
     * Guards load callbacks that arrive after the fragment has left its activity, because they
     * call getActivity and getString.
     */
    public boolean isFragmentActive() {
        return isAdded() && !isRemoving() && !isDetached() && getActivity() != null;
    }

    public final void setupChart() {
        // The chart is kept at least 40% of the screen height, e.g. 800 px on a 2000 px screen.
        barChart.setMinimumHeight((int) (0.4 * ScreenUtils.getScreenHeight(getActivity())));
        // The 25-unit top and bottom padding leaves room for the value labels drawn above the
        // bars.
        barChart.setExtraOffsets(0, 25, 0, 25);
        barChart.setOnChartValueSelectedListener(this);
        Description description = new Description();
        description.setText(""); // Empty text for description
        barChart.setDescription(description);
        barChart.getDescription().setEnabled(false);

        // Configure chart interaction settings
        barChart.setPinchZoom(false);
        barChart.setPinchZoom(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawGridBackground(false);
        barChart.setDrawValueAboveBar(true);
        barChart.getLegend().setEnabled(false);
    }

    /**
     * period.first is the start date and period.second the end date. The progress bar replaces the
     * chart until one of the callbacks below runs on the main thread.
     */
    public final void loadChartData(Pair<String, String> period) {
        progressBar.setVisibility(View.VISIBLE);
        barChart.setVisibility(View.GONE);
        // Mode 0 is passed straight through to getRetailerOrderCounts.
        new LoadChartDataTask(getActivity(), dataManager, period.first, period.second, 0, new ChartDataCallback() {
            @Override
            public void onDataLoaded(LinkedHashMap<String, Range> result) {
                if (!isFragmentActive()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);

                llGraph.setVisibility(View.VISIBLE);
                viewGraphShadow.setVisibility(View.VISIBLE);
                viewGraphData.setVisibility(View.GONE);

                llGraphData.setVisibility(View.VISIBLE);
                viewTopGraphData.setVisibility(View.VISIBLE);

                ArrayList<BarEntry> orderEntries = new ArrayList<>();
                ArrayList<BarEntry> noOrderEntries = new ArrayList<>();
                ArrayList<String> labels = new ArrayList<>();

                // A LinkedHashMap keeps the query's key order, so the bars, x labels and summary
                // list items all appear in the same order.
                Set<Map.Entry<String, Range>> entrySet = result.entrySet();
                List<Pair<String, android.util.Pair<Integer, Integer>>> orderList = new ArrayList<>();

                // index is the bar x position before grouping; value totals every count to decide
                // whether there is anything to draw.
                int index = 0;
                int value = 0;

                for (Map.Entry<String, Range> entry : entrySet) {
                    Range currentValue = entry.getValue();
                    if (currentValue != null) {
                        // summaryKey is one shared object stored as the data of both bars and as
                        // the list item. onValueSelected depends on this to find the item again.
                        Pair<Integer, Integer> summaryValue = new Pair<>(currentValue.getStart(), currentValue.getEnd());
                        Pair<String, Pair<Integer, Integer>> summaryKey = new Pair<>(entry.getKey(), summaryValue);

                        // Create bar entries (Orders = Start, No Orders = End)
                        orderEntries.add(new BarEntry(index, currentValue.getStart(), summaryKey));
                        noOrderEntries.add(new BarEntry(index, currentValue.getEnd(), summaryKey));
                        orderList.add(summaryKey);

                        // Example: routes A(3,1) and B(0,2) give value 6, so the chart is shown.
                        value += (currentValue.getStart() + currentValue.getEnd());
                        labels.add(entry.getKey());
                    }
                    // index advances even for keys whose Range is null, so that key gets no bar or
                    // label. groupBars later reassigns the x positions anyway.
                    index++;
                }

                // Create the first dataset for orders
                BarDataSet orderDataSet = new BarDataSet(orderEntries, getString(R.string.orders));
                orderDataSet.setColor(getActivity().getResources().getColor(R.color.teal_graph_color_order));

                // Create the second dataset for no orders
                BarDataSet noOrderDataSet = new BarDataSet(noOrderEntries, getString(R.string.tab_title_chart_noorders));
                noOrderDataSet.setColor(getActivity().getResources().getColor(R.color.teal_graph_color_no_order));

                // Disable highlighting on both datasets
                orderDataSet.setHighlightEnabled(false);
                noOrderDataSet.setHighlightEnabled(false);

                // Combine both datasets
                ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                dataSets.add(orderDataSet);
                dataSets.add(noOrderDataSet);

                BarData data = new BarData(dataSets);
                // LargeValueFormatter shortens bar labels, e.g. 1500 shows as 1.5k.
                data.setValueFormatter(new LargeValueFormatter());
                data.setDrawValues(true);
                data.setHighlightEnabled(true);
                data.setValueTextColor(ContextCompat.getColor(getActivity(), R.color.secondary_text));
                data.setValueTypeface(TypefaceCache.getInstance().loadTypeface(getActivity(), "Roboto_Regular.ttf"));

                // If every count is zero (e.g. A(0,0), B(0,0)), the empty state is shown instead
                // of a flat chart.
                if (value > 0) {
                    barChart.setData(data);
                    // Each group is one x unit wide (see below), so at most four groups are
                    // visible at once and the rest are reached by scrolling.
                    barChart.setVisibleXRangeMaximum(4);
                    barChart.setVisibility(View.VISIBLE);

                    // Left Y-axis
                    final YAxis leftAxis = barChart.getAxisLeft();
                    leftAxis.setTextSize(9);
                    leftAxis.setAxisLineWidth(1);
                    leftAxis.setAxisLineColor(ContextCompat.getColor(getActivity(), R.color.divider));
                    leftAxis.setTypeface(TypefaceCache.getInstance().loadTypeface(getActivity(), "Roboto_Regular.ttf"));
                    leftAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.secondary_text));
                    leftAxis.setValueFormatter(new ValueFormatter() {
                        @Override
                        public String getFormattedValue(float value) {
                            // US symbols keep the format the same on every device locale, e.g.
                            // 1234 becomes "1,234.0".
                            return new DecimalFormat("###,###,##0.0", new DecimalFormatSymbols(Locale.US)).format(value);
                        }
                    });
                    leftAxis.setDrawGridLines(false);
                    leftAxis.setAxisMinimum(0f);

                    // Right Y-axis
                    YAxis rightAxis = barChart.getAxisRight();
                    rightAxis.setEnabled(true);
                    rightAxis.setAxisLineWidth(1f);
                    rightAxis.setTextSize(9);
                    rightAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.secondary_text));
                    rightAxis.setDrawGridLines(false);
                    rightAxis.setDrawAxisLine(true);
                    // The right axis draws only its line, framing the chart without repeating the
                    // left axis labels.
                    rightAxis.setDrawLabels(false);
                    rightAxis.setAxisLineColor(ContextCompat.getColor(getActivity(), R.color.divider));

                    // X-axis
                    XAxis xAxis = barChart.getXAxis();
                    xAxis.setAxisLineWidth(1);
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.secondary_text));
                    xAxis.setTypeface(TypefaceCache.getInstance().loadTypeface(getActivity(), "Roboto_Regular.ttf"));
                    xAxis.setDrawGridLines(false);
                    // Centered labels sit in the middle of each group rather than on the group
                    // edges. The minimum and maximum set here are replaced after grouping.
                    xAxis.setCenterAxisLabels(true);
                    xAxis.setAxisMinimum(1f);
                    xAxis.setTextSize(9);
                    xAxis.setGranularity(1f);
                    xAxis.setDrawLabels(true);
                    xAxis.setDrawAxisLine(true);
                    xAxis.setAxisMaximum(labels.size());
                    xAxis.setGranularityEnabled(true);
                    xAxis.setEnabled(true);
                    xAxis.setAxisLineColor(ContextCompat.getColor(getActivity(), R.color.divider));
                    // The formatter maps x value i to labels.get(i), which matches group i because
                    // groups start at 0 and are one unit wide.
                    xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));

                    // Barchart cannot be scaled
                    barChart.setScaleEnabled(false);
                    barChart.setTouchEnabled(true);
                    barChart.setHighlightPerTapEnabled(true);
                    barChart.setDoubleTapToZoomEnabled(false);


                    // MPAndroidChart's group width is datasets × (barWidth + barSpace) +
                    // groupSpace = 2 × (0.225 + 0.015) + 0.52 = 1.0, so group i spans x from i to
                    // i+1.
                    float groupSpace = 0.52f;
                    float barSpace = 0.015f; // space between bars
                    float barWidth = 0.225f; // bar width

                    data.setBarWidth(barWidth); // Set bar width for both datasets
                    float groupSpaceTotal = groupSpace;
                    float groupWidth = data.getGroupWidth(groupSpaceTotal, barSpace); // Calculate total group width

                    xAxis.setAxisMinimum(0f);
                    // With three labels the axis runs from 0 to 3.0, exactly covering three
                    // groups.
                    xAxis.setAxisMaximum(0f + groupWidth * labels.size());

                    // groupBars must run after setBarWidth and the data assignment. It repositions
                    // the order and no-order entries side by side within each group, starting at x
                    // = 0.
                    barChart.groupBars(0f, groupSpaceTotal, barSpace);
                    barChart.setFitBars(true);

                    barChart.invalidate();

                    if (!orderList.isEmpty()) {
                        setupSummaryList(orderList);

                    } else {
                        barChart.setVisibility(View.GONE);

                        llGraph.setVisibility(View.GONE);
                        viewGraphShadow.setVisibility(View.GONE);
                        viewGraphData.setVisibility(View.GONE);

                        llGraphData.setVisibility(View.GONE);
                        viewTopGraphData.setVisibility(View.GONE);

                        // The empty-state message is the same one used by the zero-total branch
                        // and by onNoData.
                        statefulLayout.showEmpty(R.drawable.ic_empty_data, getString(R.string.empty_state_title_graph), getString(R.string.empty_message_orderGraph));

                    }
                } else {
                    barChart.setVisibility(View.GONE);

                    llGraph.setVisibility(View.GONE);
                    viewGraphShadow.setVisibility(View.GONE);
                    viewGraphData.setVisibility(View.GONE);

                    llGraphData.setVisibility(View.GONE);
                    viewTopGraphData.setVisibility(View.GONE);

                    statefulLayout.showEmpty(R.drawable.ic_empty_data, getString(R.string.empty_state_title_graph), getString(R.string.empty_message_orderGraph));

                }
            }

            @Override
            public void onNoData() {
                if (!isFragmentActive()) {
                    return;
                }

                llGraph.setVisibility(View.GONE);
                viewGraphShadow.setVisibility(View.GONE);
                viewGraphData.setVisibility(View.GONE);

                llGraphData.setVisibility(View.GONE);
                viewTopGraphData.setVisibility(View.GONE);

                progressBar.setVisibility(View.GONE);

                barChart.setVisibility(View.GONE);

                statefulLayout.showEmpty(R.drawable.ic_empty_data, getString(R.string.empty_state_title_graph), getString(R.string.empty_message_orderGraph));
            }

        }).execute();
    }

    public final void loadDefaultChart() {
        // The cast requires the fragment to be hosted by ChartActivity; any other host throws
        // ClassCastException here.
        ChartActivity chartActivity = (ChartActivity) getActivity();
        Pair<String, String> period = chartActivity.getPeriod();
        loadChartData(period);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (e == null) {
            return;
        }

        // Every entry in a BarChart's data is a BarEntry, so the cast holds.
        BarEntry barEntry = (BarEntry) e;
        Object data = barEntry.getData();

        if (data instanceof Pair) {
            @SuppressWarnings("unchecked")
            Pair<String, Pair<Integer, Integer>> pair = (Pair<String, Pair<Integer, Integer>>) data;

            // Find the position of the selected route in the adapter
            if (pair != null && adapter != null) {
                List<Pair<String, Pair<Integer, Integer>>> items = adapter.getItems();
                if (items != null && !items.isEmpty()) {
                    // indexOf compares with Pair.equals, which checks both the key and the count
                    // pair. Since the adapter holds the same objects, the match is found.
                    int position = items.indexOf(pair);
                    if (position != -1) {
                        lvSummary.scrollToPosition(position);
                    }
                }
            }
        }
    }

    @Override
    public void onNothingSelected() {

    }

    public final void setupSummaryList(List<Pair<String, Pair<Integer, Integer>>> summaryList) {
        // The adapter is created and the listener attached even for an empty list, so the adapter
        // field is non-null after every call.
        adapter = new GraphOrderNoOrderRouteWiseListAdapter(summaryList, lvSummary);
        if (summaryList.isEmpty()) {

            llGraph.setVisibility(View.GONE);
            viewGraphShadow.setVisibility(View.GONE);
            viewGraphData.setVisibility(View.GONE);

            llGraphData.setVisibility(View.GONE);
            viewTopGraphData.setVisibility(View.GONE);

            progressBar.setVisibility(View.GONE);

            barChart.setVisibility(View.GONE);

            statefulLayout.showEmpty(R.drawable.ic_empty_data, getString(R.string.empty_state_title_graph), getString(R.string.empty_message_orderGraph));

        } else {
            lvSummary.setVisibility(View.VISIBLE);
            lvSummary.setAdapter(adapter);
        }
        // Handle route selection
        adapter.setOnRouteSelectListener(new GraphOrderNoOrderRouteWiseListAdapter.OnRouteSelectListener() {
            @Override
            public void onRouteSelect(int position, Pair<String, Pair<Integer, Integer>> item) {
                // Highlight the corresponding bar in the chart
                lvSummary.scrollToPosition(position);

                // Get the first dataset (orders) from the bar chart
                IBarDataSet dataSet = barChart.getBarData().getDataSets().get(0);
                if (dataSet != null) {
                    // Looks up the orders entry whose x is closest to the list position, using the
                    // order count as the y hint when several entries share that x.
                    BarEntry barEntry = dataSet.getEntryForXValue(position, item.second.first);
                    if (barEntry != null) {
                        barChart.moveViewToX(barEntry.getX());
                        // The final 0 picks the orders dataset for the highlight.
                        barChart.highlightValue(barEntry.getX(), barEntry.getY(), 0);
                    }
                }
            }
        });
    }


    /**
     * Sets the summary list up as a horizontal row where LinearSnapHelper settles the nearest item
     * into the center after a fling.
     */
    public final void setupRecyclerView() {
        // Set up the snap helper
        SnapHelper snapHelper = new LinearSnapHelper();
        // Horizontal layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        lvSummary.setLayoutManager(layoutManager);

        lvSummary.setItemAnimator(new DefaultItemAnimator());

        // Clear any fling listener before attaching the snap helper
        lvSummary.setOnFlingListener(null);
        lvSummary.setNestedScrollingEnabled(false);

        // Attach the snap helper to RecyclerView
        snapHelper.attachToRecyclerView(lvSummary);
    }

    // Callback interface for chart data loading
    public interface ChartDataCallback {
        /**
         * Receives a non-null, non-empty map on the main thread.
         */
        void onDataLoaded(LinkedHashMap<String, Range> data);

        /**
         * Receives a null or empty query result on the main thread.
         */
        void onNoData();
    }

    // AsyncTask for loading chart data
    public static class LoadChartDataTask extends AsyncTask<Void, Void, LinkedHashMap<String, Range>> {
        /**
         * The weak reference does not keep the activity alive while the query runs. A collected
         * activity makes onPostExecute skip the callback.
         */
        public WeakReference<Activity> activityRef;
        public DatabaseHelper repository;
        public String startDate;
        public String endDate;
        public int mode;
        public ChartDataCallback callback;

        public LoadChartDataTask(Activity context, DatabaseHelper repository, String startDate, String endDate, int mode, ChartDataCallback callback) {
            this.activityRef = new WeakReference<>(context);
            this.repository = repository;
            this.startDate = startDate;
            this.endDate = endDate;
            this.mode = mode;
            this.callback = callback;
        }

        @Override
        public LinkedHashMap<String, Range> doInBackground(Void... voids) {
            // Runs on a background thread; the repository call is the only work done off the main
            // thread.
            return repository.getRetailerOrderCounts(startDate, endDate, mode);
        }

        @Override
        public void onPostExecute(LinkedHashMap<String, Range> result) {
            super.onPostExecute(result);
            // The callback is skipped entirely if the activity is gone, so no view state changes
            // in that case.
            if (activityRef.get() == null || callback == null) {
                return;
            }

            // An empty map is routed to onNoData, so onDataLoaded never sees zero keys.
            if (result != null && !result.isEmpty()) {
                callback.onDataLoaded(result);
            } else {
                callback.onNoData();
            }
        }
    }
}
