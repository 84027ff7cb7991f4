/*
 * Shows how a period's calls split into orders, no-orders and cancelled orders, as a pie chart and
 * a summary list. onCreateView inflates the layout, binds the views and configures the list and
 * chart. It then calls loadData, which reads the period from the hosting ChartActivity and starts
 * a ReportLoadTask that runs getOrderCountSummary off the main thread. The task passes its map to
 * a DataLoadCallback on the main thread: a null or empty result goes to onNoData, and otherwise
 * onDataLoaded picks a layout state, builds slices and percentages, and fills the list.
 * reportRepository must be set in onAttach before onCreateView triggers the load.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.core.content.ContextCompat;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.ChartActivity;
import com.mivavan.field_sales.adapter.CallProductivityListAdapter;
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
import app.util.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

public class CallProductivityChartFragment extends Fragment implements OnChartValueSelectedListener {
    /**
     * Set in onCreateView by findViewById rather than by ButterKnife; it shows the overall empty
     * state and is handed to the summary list.
     */
    public StatefulLayout statefulLayout;
    /**
     * Switched to its empty state only when the period has cancelled orders but neither orders nor
     * no-orders.
     */
    public StatefulLayout statefulPieChartLayout;
    public DatabaseHelper reportRepository;

    @BindView(R.id.fcpqPieChart)
    public PieChart pieChart;
    @BindView(R.id.fcpLVSummary)
    public RecyclerViewEmptySupport cvSummary;
    @BindView(R.id.fcpTVEmptyView)
    public TextView tvEmptyView;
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

    /**
     * The arguments bundle is empty, and nothing in this class reads it.
     */
    public static CallProductivityChartFragment newInstance() {
        CallProductivityChartFragment fragment = new CallProductivityChartFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fetched here because loadData, called from onCreateView, passes it to the background
        // task.
        reportRepository = MonefsmApp.getDataManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chart_productivity, container,
                false);
        statefulLayout = view.findViewById(R.id.stateful);
        statefulPieChartLayout = view.findViewById(R.id.statefulPieChart);
        // Both layouts start by showing content, and the load callbacks switch them to empty when
        // needed.
        statefulLayout.showContent();
        statefulPieChartLayout.showContent();

        // Binding must come before the setup calls below, which use the bound chart, list and
        // progress bar.
        ButterKnife.bind(this, view);

        setupRecyclerView();
        setupPieChart();
        loadData();

        return view;
    }

    public boolean isFragmentReady() {
        // Both load callbacks check this, because the query can finish after the fragment has been
        // removed or detached, when getString and the activity are no longer usable.
        return isAdded() && !isRemoving() && !isDetached() && getActivity() != null;
    }

    public final void setupPieChart() {
        pieChart.setUsePercentValues(false);
        if (getActivity() != null) {
            // The minimum height is 40% of the screen height, cast down to int: a 1920-pixel
            // screen gives 768.
            pieChart.setMinimumHeight((int) (ScreenUtils.getScreenHeight(getActivity()) * .4));
        }
        pieChart.getDescription().setEnabled(false);
        pieChart.setUsePercentValues(false);
        pieChart.setExtraOffsets(5, 10, 5, 10);
        pieChart.getLegend().setEnabled(false);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);

        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        // The hole and translucent ring radii are percentages of the chart radius, which leaves a
        // 10% translucent band around the white hole.
        pieChart.setHoleRadius(45f);
        pieChart.setTransparentCircleRadius(55f);

        pieChart.setDrawCenterText(false);

        pieChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);
        // Replaces the description with an empty one; it was already disabled above.
        Description description = new Description();
        description.setText("");
        pieChart.setDescription(description);
        pieChart.setOnChartValueSelectedListener(this);
    }

    public final void loadPieData(Pair<String, String> startAndEndDate) {
        // The period's first value is the start date and its second value is the end date; the
        // task holds the activity only weakly.
        new ReportLoadTask(getActivity(), reportRepository, startAndEndDate.first, startAndEndDate.second, new DataLoadCallback() {
            @Override
            public void onDataLoaded(Map<String, Integer> orderCountMap) {
                if (!isFragmentReady()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // All three keys must be present: a missing key gives null, which throws when
                // unboxed to int.
                int orderSum = orderCountMap.get("order_no");
                int noOrderSum = orderCountMap.get("no_order_no");
                int cancelledOrderSum = orderCountMap.get("cancelled_order_no");

                // Picks one of three layouts. If orders and no-orders are both zero but there are,
                // say, 4 cancelled orders, the graph stays visible, the chart shows its empty
                // state and the method goes on. If all three counts are zero, it hides the graph,
                // shows the overall empty state and returns. Any nonzero order or no-order count
                // shows the full graph.
                if (orderSum == 0 && noOrderSum == 0) {
                    if (cancelledOrderSum != 0) {
                        llGraph.setVisibility(View.VISIBLE);
                        viewGraphShadow.setVisibility(View.VISIBLE);
                        viewGraphData.setVisibility(View.GONE);
                        llGraphData.setVisibility(View.VISIBLE);
                        viewTopGraphData.setVisibility(View.VISIBLE);

                        statefulPieChartLayout.showEmpty(R.drawable.ic_empty_data, getString(R.string.empty_state_title_graph),
                                getString(R.string.empty_message_productGraph));
                    } else {
                        llGraph.setVisibility(View.GONE);
                        viewGraphShadow.setVisibility(View.GONE);
                        viewGraphData.setVisibility(View.GONE);
                        llGraphData.setVisibility(View.VISIBLE);
                        viewTopGraphData.setVisibility(View.GONE);

                        statefulLayout.showEmpty(R.drawable.ic_empty_data, getString(R.string.empty_state_title_graph),
                                getString(R.string.empty_message_productGraph));
                        return;
                    }
                } else {
                    llGraph.setVisibility(View.VISIBLE);
                    viewGraphShadow.setVisibility(View.VISIBLE);
                    viewGraphData.setVisibility(View.GONE);
                    llGraphData.setVisibility(View.VISIBLE);
                    viewTopGraphData.setVisibility(View.VISIBLE);
                    tvEmptyView.setVisibility(View.GONE);
                }

                // Slices and colors are built in step so that slice i gets color i: orders golden,
                // no-orders red, cancelled teal. Both lists stay empty if the activity is gone.
                ArrayList<PieEntry> entries = new ArrayList<>();
                ArrayList<Integer> arrayList = new ArrayList<>();
                if (getActivity() != null) {
                    // The second argument is stored as the entry's data object, and here it is
                    // just the slice's position.
                    PieEntry pieEntry1 = new PieEntry(orderSum, 0);
                    pieEntry1.setLabel(getString(R.string.orders));
                    entries.add(pieEntry1);
                    arrayList.add(getActivity().getResources().getColor(R.color.text_golden));

                    PieEntry pieEntry2 = new PieEntry(noOrderSum, 1);
                    pieEntry2.setLabel(getString(R.string.tab_title_chart_noorders));
                    entries.add(pieEntry2);
                    arrayList.add(getActivity().getResources().getColor(R.color.red_600));

                    PieEntry pieEntry3 = new PieEntry(cancelledOrderSum, 2);
                    pieEntry3.setLabel(getString(R.string.cancelled_order_retailer));
                    entries.add(pieEntry3);
                    arrayList.add(getActivity().getResources().getColor(R.color.teal_text_color));
                }

                // For Summary
                cvSummary.setVisibility(View.VISIBLE);
                // Slices are separated by 3 dp, and a selected slice is pushed out by 5 dp.
                PieDataSet dataSet = new PieDataSet(entries, "");
                dataSet.setSliceSpace(3f);
                dataSet.setSelectionShift(5f);
                dataSet.setColors(arrayList);
                PieData data = new PieData(dataSet);
                // Neither values nor entry labels are drawn on the slices, so the counts and
                // percentages appear only in the summary list.
                data.setDrawValues(false);
                pieChart.setData(data);
                // undo all highlights
                pieChart.setDrawEntryLabels(false);
                // Clears any highlight left over from earlier data before redrawing.
                pieChart.highlightValues(null);
                pieChart.invalidate();

                // Each share is 100 times its count divided by the total; for example, counts of
                // 6, 3 and 1 give 60, 30 and 10. The total is never zero here, because the
                // all-zero case returned above.
                float orderPer = 100f * orderSum / (float) (orderSum + noOrderSum + cancelledOrderSum);
                float noOrderPer = 100f * noOrderSum / (float) (orderSum + noOrderSum + cancelledOrderSum);
                float cancelledOrderPer = 100f * cancelledOrderSum / (float) (orderSum + noOrderSum + cancelledOrderSum);
                // Each row is (label, ((count, color), percent)), in the same order as the slices,
                // for CallProductivityListAdapter to display.
                ArrayList summaryData = new ArrayList<>();
                Pair<String, Pair<Pair<Integer, Integer>, Float>> order = new Pair<>(getString(R.string.order_retailer), new Pair<>(new Pair<>(orderSum, ContextCompat.getColor(getActivity(), R.color.text_golden)), orderPer));
                summaryData.add(order);
                Pair<String, Pair<Pair<Integer, Integer>, Float>> noOrder = new Pair<>(getString(R.string.no_order_retailer), new Pair<>(new Pair<>(noOrderSum, ContextCompat.getColor(getActivity(), R.color.red_600)), noOrderPer));
                summaryData.add(noOrder);
                Pair<String, Pair<Pair<Integer, Integer>, Float>> cancelledOrder = new Pair<>(getString(R.string.cancelled_order_retailer), new Pair<>(new Pair<>(cancelledOrderSum, ContextCompat.getColor(getActivity(), R.color.teal_text_color)), cancelledOrderPer));
                summaryData.add(cancelledOrder);

                CallProductivityListAdapter adapter = new CallProductivityListAdapter(getActivity(), summaryData);
                if (orderSum == 0 && noOrderSum == 0 && cancelledOrderSum == 0) {
                    statefulLayout.showEmpty(R.drawable.ic_empty_data, getString(R.string.empty_state_title_graph),
                            getString(R.string.empty_message_productGraph));
                } else {
                    // The list gets the overall stateful layout and the empty-state resources
                    // before its adapter is set.
                    cvSummary.setStatefulLayout(statefulLayout);
                    viewTopGraphData.setVisibility(View.VISIBLE);
                    cvSummary.setEmptyState(R.drawable.ic_empty_data, getString(R.string.empty_state_title_graph),
                            getString(R.string.empty_message_productGraph));
                    cvSummary.setAdapter(adapter);
                }
            }

            @Override
            public void onNoData() {
                if (!isFragmentReady()) {
                    return;
                }
                // Same layout as the all-zero case in onDataLoaded, except that this path also
                // hides the progress bar.
                llGraph.setVisibility(View.GONE);
                viewGraphShadow.setVisibility(View.GONE);
                viewGraphData.setVisibility(View.GONE);
                llGraphData.setVisibility(View.VISIBLE);
                viewTopGraphData.setVisibility(View.GONE);

                statefulLayout.showEmpty(R.drawable.ic_empty_data,
                        getString(R.string.empty_state_title_graph),
                        getString(R.string.empty_message_productGraph));
                progressBar.setVisibility(View.GONE);
            }
        }).execute();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Static, so it keeps no implicit reference to an enclosing fragment; it holds the activity
     * only through a WeakReference.
     */
    public static class ReportLoadTask extends AsyncTask<Void, Void, Map<String, Integer>> {
        public DatabaseHelper api;
        public String startDate;
        public String endDate;
        public WeakReference<Activity> activityRef;
        public DataLoadCallback callback;

        public ReportLoadTask(Activity activity, DatabaseHelper api, String startDate, String endDate, DataLoadCallback callback) {
            this.activityRef = new WeakReference<>(activity);
            this.api = api;
            this.startDate = startDate;
            this.endDate = endDate;
            this.callback = callback;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Map<String, Integer> doInBackground(Void... voids) {
            // Runs on a background thread, so the query does not block the UI.
            return api.getOrderCountSummary(startDate, endDate, 0);
        }

        @Override
        public void onPostExecute(Map<String, Integer> orderCountMap) {
            super.onPostExecute(orderCountMap);
            // The result is dropped if the activity has been collected or no callback was given.
            if (activityRef.get() != null && callback != null) {
                // A null or empty map means no data; any nonempty map goes to onDataLoaded, which
                // then expects all three keys.
                if (orderCountMap == null || orderCountMap.isEmpty()) {
                    callback.onNoData();
                } else {
                    callback.onDataLoaded(orderCountMap);
                }
            }
        }
    }

    public final void loadData() {
        // The host must be a ChartActivity, because the cast throws otherwise; with no activity,
        // nothing loads and the progress bar stays as it was.
        if (getActivity() != null) {
            Pair<String, String> startAndEndDate = ((ChartActivity) getActivity()).getPeriod();
            // Shown before the load starts, and hidden by either callback as long as the fragment
            // is still ready.
            progressBar.setVisibility(View.VISIBLE);
            loadPieData(startAndEndDate);
        }
    }

    public final void setupRecyclerView() {
        // A vertical list with nested scrolling turned off, so the summary scrolls with its
        // enclosing layout instead of on its own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        cvSummary.setLayoutManager(linearLayoutManager);
        cvSummary.setNestedScrollingEnabled(false);
    }

    /**
     * Receives the task's result on the main thread as one of two outcomes, chosen in
     * onPostExecute.
     */
    public interface DataLoadCallback {
        void onDataLoaded(Map<String, Integer> orderCountMap);

        void onNoData();
    }

}
