/*
 * Shows saved no-order records in an expandable grouped list, and during a search swaps it for a
 * flat filtered list fed by a floating search overlay. The grouped list is loaded from the app's
 * data manager in setupAdapter, while the search adapter is built earlier, in onAttach, from the
 * full record set. Queries and picked dates from the overlay call back into this fragment, which
 * refilters that adapter. The overlay is added to the window in onResume and removed in onPause or
 * when the page is hidden. A result receiver reloads the grouped list after a successful order
 * status update. Views must exist before onActivityCreated, because setupAdapter and the recycler
 * setup read viewHolder and statefulLayout.
 */
package com.mivavan.field_sales.orderHistory.noHistory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.mivavan.field_sales.httpmodel.NoOrder;
import com.mivavan.field_sales.httpmodel.UpdateOrderStatusResponse;
import com.mivavan.field_sales.intentservice.MyResultReceiver;
import com.rey.material.widget.MaterialSearchView;

import app.ui.dialog.DialogFragmentBase;
import app.sync.ResultListener;
import app.util.StringUtils;
import app.util.DateTimeUtils;
import app.util.CommonUtils;
import app.search.view.listener.SearchViewListener;
import app.search.view.listener.SearchResultsListener;
import app.noorder.adapter.NoOrderAdapter;
import ext.expandable.ExpandableWrapperAdapter;
import ui.textinput.SpacingItemDecoration;

import java.util.ArrayList;

/**
 * Serves as listener for the search overlay, for actions from the grouped adapter and for results
 * delivered through MyResultReceiver.
 */
public class NoOrderHistoryFragment extends DialogFragmentBase implements SearchResultsListener, SearchViewListener,
        NoOrderAdapter.OrderActionListener, ResultListener {

    public static final String TAG = NoOrderHistoryFragment.class.getSimpleName();
    public Context context;

    public MaterialSearchView searchView;
    /**
     * True from onSearchOpened until onSearchClosed; onActivityResult uses it to pick which list
     * to refresh, and onCreateOptionsMenu uses it to reopen the overlay.
     */
    public boolean isSearchMode;

    public StatefulLayout statefulLayout;

    /**
     * Held in "dd MMM yyyy" form after onDateSelected converts it, and reapplied as a date filter
     * on each query while isDateFiltered is set.
     */
    public String selectedDate;
    public boolean isDateFiltered;

    public OrderNoHistoryAdapter orderHistoryAdapter;
    /**
     * Full set from getAllNoOrders, which the search adapter filters; noOrderList is the separate
     * set shown in the grouped list.
     */
    public ArrayList<NoOrder> allOrders;
    public WindowManager windowManager;
    public MyResultReceiver resultReceiver;
    /**
     * Tracks whether the overlay is attached to the window, so showSearchView does not add it
     * twice and hideSearchView removes it only when it was added.
     */
    public boolean isSearchViewAdded = false;

    public ArrayList<NoOrder> noOrderList;
    public boolean isResumed = false;
    public boolean isVisibleToUser = false;
    /**
     * Set by either visible branch of setUserVisibleHint, and required before the hidden branch
     * takes the overlay off the window.
     */
    public boolean isCreatedView = false;
    public NoOrderAdapter adapter;
    public ViewHolder viewHolder;
    /**
     * Position of the single group left open by setupGroupExpandListener, or -1 before any group
     * has been expanded.
     */
    public int expandedGroup = -1;
    /**
     * Latest query text; emptied when the overlay is reopened, cleared or closed, and reused by
     * onDateSelected to refilter.
     */
    public String searchQuery;


    public static NoOrderHistoryFragment newInstance() {
        NoOrderHistoryFragment fragment = new NoOrderHistoryFragment();
        return fragment;
    }

    /**
     * ButterKnife fills each annotated field from the view passed to the constructor, through the
     * generated binding class.
     */
    public static class ViewHolder {

        @BindView(R.id.aohCTVResultForDate)
        public TextView aohCTVResultForDate;

        @BindView(R.id.rclOrderHistorySearch)
        public RecyclerViewEmptySupport rclOrderHistorySearch;

        @BindView(R.id.my_list)
        public ExpandableListView myList;
        @BindView(R.id.tv_noOrderFound)
        public TextView tvNoOrderFound;
        @BindView(R.id.tv_noOrderFound1)
        public TextView tvNoOrderFound1;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Swaps the grouped list for the filtered search list; onResultsCleared swaps them back.
     */
    @Override
    public void onSearchOpened() {
        isSearchMode = true;
        viewHolder.myList.setVisibility(View.GONE);
        viewHolder.rclOrderHistorySearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called here because it needs viewHolder and statefulLayout, which onCreateView sets and
        // which exist by the time onActivityCreated runs.
        setupAdapter();
        viewHolder.rclOrderHistorySearch.setLayoutManager(new LinearLayoutManager(getActivity()));
        viewHolder.rclOrderHistorySearch.addItemDecoration(new SpacingItemDecoration(getActivity()));
        // Hooks the search list to the same stateful layout the grouped list uses, with a
        // search-specific empty title and message set next.
        viewHolder.rclOrderHistorySearch.attachStatefulLayout(statefulLayout, false);
        viewHolder.rclOrderHistorySearch.setEmptyState(R.drawable.ic_empty_data,
                getString(R.string.empty_search_title, getString(R.string.tab_title_chart_noorders)),
                getString(R.string.empty_search_message, getString(R.string.tab_title_chart_noorders)));

        viewHolder.rclOrderHistorySearch.setAdapter(orderHistoryAdapter);
        // Stays hidden until onSearchOpened, a query or a picked date shows it.
        viewHolder.rclOrderHistorySearch.setVisibility(View.GONE);
        resultReceiver = new MyResultReceiver(new Handler());
        // Results that reach this receiver are handled in onResult.
        resultReceiver.setListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Reloads only when the finished activity returned OK with the boolean extra "R"
                // set to true; any other result leaves both lists as they are.
                if (data.getExtras() != null && data.getExtras().containsKey("R") && data.getBooleanExtra("R", false)) {

                    if (!isSearchMode) {
                        // Clears and refills the adapter's own list in place before notifying, so
                        // the wrapped adapter already set on myList sees the new rows.
                        adapter.getOrders().clear();
                        adapter.getOrders().addAll(MonefsmApp.getDataManager().getNoOrders(0, -1));
                        adapter.notifyDataSetChanged();
                    } else {
                        // In search mode, refetches the full set into allOrders and asks the
                        // search adapter to redraw.
                        allOrders = MonefsmApp.getDataManager().getAllNoOrders();
                        orderHistoryAdapter.notifyDataSetChanged();
                    }

                }
            }
        }
    }

    @Override
    public void onResultsCleared() {
        // Unlike onSearchClosed, this only swaps the lists back, leaving isSearchMode, the query
        // and the date header untouched.
        viewHolder.myList.setVisibility(View.VISIBLE);
        viewHolder.rclOrderHistorySearch.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Built before any view exists, so the search adapter is ready when onActivityCreated
        // attaches it to the recycler.
        allOrders = MonefsmApp.getDataManager().getAllNoOrders();
        orderHistoryAdapter = new OrderNoHistoryAdapter(getActivity(), allOrders);

    }

    @Override
    public void onDateSelected(String date) {
        // A non-empty date arrives as "MM/dd/yyyy" and is stored as "dd MMM yyyy", while the
        // header text below shows the date as it arrived; an empty date only refilters by the
        // current query.
        if (!TextUtils.isEmpty(date)) {
            isDateFiltered = true;
            selectedDate = date;
            selectedDate = DateTimeUtils.convertDateFormat("MM/dd/yyyy", DateTimeUtils.getDefaultTimeZone(),
                    "dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(), selectedDate);

            // The converted date is set on the adapter first, and the current query then runs
            // through the filter that setDateFilter returns.
            orderHistoryAdapter.setDateFilter(selectedDate).filter(searchQuery);
            viewHolder.aohCTVResultForDate.setVisibility(View.VISIBLE);
            viewHolder.rclOrderHistorySearch.setVisibility(View.VISIBLE);
            viewHolder.aohCTVResultForDate.setText(getString(R.string.order_history_result_for_date, date));
        } else {
            if (orderHistoryAdapter != null) {
                orderHistoryAdapter.getFilter().filter(searchQuery);
                viewHolder.rclOrderHistorySearch.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        context = getActivity();
        // Empty until setupAdapter loads it, so onSearchClosed running before that sees no records
        // and shows the empty state.
        noOrderList = new ArrayList<>();
    }

    public final void showSearchView() {
        // Posted rather than run at once, so the add happens after the current callback returns;
        // the activity state is therefore checked inside the runnable.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // windowManager is set in initSearchView, so nothing is added before onCreateView
                // has run.
                if (!isSearchViewAdded && windowManager != null) {
                    try {
                        // Null layout params or a finishing activity mean there is no window to
                        // attach to, so the flag stays false and a later showSearchView can try
                        // again.
                        if (MaterialSearchView.getLayoutParams(getActivity()) == null || getActivity().isFinishing()) {
                            isSearchViewAdded = false;
                            return;
                        }
                        try {
                            if (windowManager != null) {
                                // canShowDialog from the base class can stop the add, and
                                // returning here also skips setting the flag.
                                if (!canShowDialog()) return;
                                windowManager.addView(searchView, MaterialSearchView.getLayoutParams(getActivity()));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Reached after the add attempt even if addView threw, because that
                        // exception is caught just above.
                        isSearchViewAdded = true;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    public void onResult(int resultCode, Bundle resultData) {

        // Only this one result code is handled; any other code falls through and does nothing.
        switch (resultCode) {
            case 2028: //update order status
                if (resultData != null) {
                    if (resultData.getParcelable("UpdateOrderStatusResponse") != null) {
                        // Every branch of this case dismisses the loading dialog, so the dialog is
                        // closed whatever the response holds.
                        CommonUtils.dismissLoadingDialog();
                        UpdateOrderStatusResponse response = resultData.getParcelable("UpdateOrderStatusResponse");
                        if (response != null) {
                            // Status 0 counts as success: it toasts the server message or a
                            // generic "updated" text, then reloads the grouped list from the data
                            // manager.
                            if (response.getStatusCode() == 0) {
                                if (response.getResponseJSON() != null && !TextUtils.isEmpty(response.getResponseJSON().getMessage())) {
                                    CommonUtils.showToast(context, response.getResponseJSON().getMessage());
                                } else {
                                    CommonUtils.showToast(context, getString(R.string.msg_uploaded_successfully, getString(R.string.order_status), getString(R.string.updated)));
                                }
                                noOrderList = MonefsmApp.getDataManager().getNoOrders(0, -1);
                                // Only the grouped adapter gets the fresh list here; the search
                                // adapter's data is not refreshed.
                                adapter.setOrders(noOrderList);
                            } else {
                                // Any other status shows an error alert with the server message,
                                // or a generic unable-to-update text when there is none.
                                if (response.getResponseJSON() != null && !TextUtils.isEmpty(response.getResponseJSON().getMessage())) {
                                    showAlert(context, getString(R.string.error_alert), response.getResponseJSON().getMessage());
                                } else {
                                    showAlert(context, getString(R.string.error_alert), getString(R.string.unable_to_upload, getString(R.string.update), getString(R.string.order_status)));
                                }
                            }
                        } else {
                            showAlert(context, getString(R.string.error_alert), getString(R.string.unable_to_upload, getString(R.string.update), getString(R.string.order_status)));

                        }
                    } else {
                        CommonUtils.dismissLoadingDialog();
                        showAlert(context, getString(R.string.error_alert), getString(R.string.unable_to_upload, getString(R.string.update), getString(R.string.order_status)));
                    }
                } else {
                    CommonUtils.dismissLoadingDialog();
                    showAlert(context, getString(R.string.error_alert), getString(R.string.unable_to_upload, getString(R.string.update), getString(R.string.order_status)));
                }
                break;
        }
    }


    public final void hideSearchView() {
        if (searchView != null) {
            // Clears the query and restores the grouped list through onSearchClosed before the
            // overlay leaves the window.
            searchQuery = "";
            onSearchClosed();
        }
        if (isSearchViewAdded) {
            try {
                // WindowManager.removeView throws IllegalArgumentException for a view that is not
                // attached; ignoring it still lets the flag be reset.
                windowManager.removeView(searchView);
            } catch (IllegalArgumentException ignored) {
            }
            isSearchViewAdded = false;
        }
    }

    public final void initSearchView() {
        // Must run once the fragment is attached, because the window manager and the overlay both
        // come from getActivity().
        windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        searchView = new MaterialSearchView(getActivity());
        // The fragment receives both query callbacks and result events; date search is shown and
        // voice search is hidden.
        searchView.setOnSearchListener(this);
        searchView.setSearchResultsListener(this);
        searchView.setHintText(getString(R.string.search_by_name_msg, getString(R.string.retailer)));
        searchView.setSearchList(false);
        searchView.setDateSearchVisibility(View.VISIBLE);
        searchView.setVoiceSearchVisibility(View.GONE);
    }

    @Override
    public void onSearchCleared() {
        searchQuery = "";
        if (orderHistoryAdapter != null) {
            if (!isDateFiltered) {
                // Takes the same filtering path as onQueryChanged with an empty query, keeping the
                // date filter when one was picked.
                orderHistoryAdapter.getFilter().filter(StringUtils.sanitize(searchQuery));
            } else {
                orderHistoryAdapter.setDateFilter(StringUtils.sanitize(selectedDate)).filter(StringUtils.sanitize(searchQuery));
            }
            viewHolder.myList.setVisibility(View.GONE);
            viewHolder.rclOrderHistorySearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps repeated menu creation from stacking duplicate items.
        menu.clear();
        inflater.inflate(R.menu.order_history, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.order_history_action_search);
        searchMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                searchQuery = "";
                // Adds the overlay only when it has no parent yet; the add itself is posted, so it
                // lands after this click returns.
                if (searchView.getParent() == null) {
                    showSearchView();
                }
                // reset, close(false) and then show put the overlay back in a fresh, open state on
                // every tap of the search icon.
                searchView.reset();
                if (searchView != null) {
                    searchView.close(false);
                }
                searchView.show();
                triggerSearchTouchDelayed();
                return true;
            }
        });

        // When the menu is rebuilt during an active search, the overlay is shown again.
        if (isSearchMode) {
            searchView.show();
        }
    }

    public final void setupAdapter() {

        // A transparent child divider removes visible lines between child rows.
        viewHolder.myList.setChildDivider(new ColorDrawable(Color.TRANSPARENT));

        noOrderList = MonefsmApp.getDataManager().getNoOrders(0, -1);
        adapter = new NoOrderAdapter(getActivity(), noOrderList, this);
        final ExpandableWrapperAdapter wrappedAdapter = new ExpandableWrapperAdapter(adapter);

        // With no records, myList gets no adapter and the stateful layout shows the empty message;
        // the expand listener is installed either way.
        if (noOrderList.isEmpty()) {
            statefulLayout.showEmpty(R.drawable.ic_empty_data,
                    getString(R.string.empty_noDataTitle, getString(R.string.tab_title_chart_noorders)),
                    getString(R.string.empty_noOrder_message));
        } else {
            viewHolder.myList.setAdapter(wrappedAdapter);
        }
        setupGroupExpandListener();

    }

    @Override
    public void onQueryChanged(String query) {
        searchQuery = query;
        if (orderHistoryAdapter != null) {
            if (!isDateFiltered) {
                // Without a date filter only the query is applied; with one, the stored date is
                // set again before the query runs, so both narrow the results.
                orderHistoryAdapter.getFilter().filter(StringUtils.sanitize(searchQuery));
            } else {
                orderHistoryAdapter.setDateFilter(StringUtils.sanitize(selectedDate)).filter(StringUtils.sanitize(searchQuery));
            }
            // Any query, even an empty one, switches the screen to the flat search list.
            viewHolder.myList.setVisibility(View.GONE);
            viewHolder.rclOrderHistorySearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.activity_order_history, container, false);
        statefulLayout = (StatefulLayout) rootView.findViewById(R.id.stateful);
        // Starts in content state; setupAdapter or onSearchClosed switch to empty when there are no
        // records.
        statefulLayout.showContent(); // set initial state
        viewHolder = new ViewHolder(rootView);
        // Done here so the overlay exists before onResume calls showSearchView and before the menu
        // click uses it.
        initSearchView();
        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public final void triggerSearchTouchDelayed() {
        // After 200 ms, a DOWN and then an UP event at the input's top-left corner simulate a tap
        // on the overlay's search field.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchView.getSearchView().dispatchTouchEvent(
                        MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_DOWN, 0, 0, 0));
                searchView.getSearchView().dispatchTouchEvent(
                        MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_UP, 0, 0, 0));
            }
        }, 200);
    }


    public final void setupGroupExpandListener() {
        viewHolder.myList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps one group open: with group 2 open, expanding group 5 collapses 2 and
                // stores 5, and re-expanding the stored group collapses nothing.
                if (expandedGroup != -1 && groupPosition != expandedGroup) {
                    viewHolder.myList.collapseGroup(expandedGroup);
                }
                expandedGroup = groupPosition;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Takes the overlay off the window while paused; onResume adds it back.
        hideSearchView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fragment.isResumed() is the lifecycle query here; the isResumed field of the same name
        // only records what this method sets.
        if (isVisibleToUser && this.isResumed()) {
            this.isResumed = true;
            this.isVisibleToUser = false;
            this.isCreatedView = true;
            String LOG_TAG = "Fragment Resume" + " " + "NoOrder History " + isResumed + "" + "Fragment Visible" + this.isVisibleToUser + "" + "Fragment On Created" + isCreatedView;


        } else if (isVisibleToUser) {
            this.isResumed = false;
            this.isVisibleToUser = true;
            this.isCreatedView = true;
            String LOG_TAG = "Fragment Resume" + " " + "NoOrder History" + isResumed + "" + "Fragment Visible" + this.isVisibleToUser + "" + "Fragment On Created" + isCreatedView;

        } else if (!isVisibleToUser && isCreatedView) {
            // Page hidden after it was shown: both flags are cleared and the overlay is removed,
            // as onPause does.
            this.isVisibleToUser = false;
            this.isResumed = false;
            hideSearchView();
            String LOG_TAG = "Fragment Resume" + " " + "NoOrder History" + isResumed + "" + "Fragment Visible" + this.isVisibleToUser + "" + "Fragment On Created" + isCreatedView;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-adds the overlay removed in onPause; the add is posted and guarded by
        // isSearchViewAdded.
        showSearchView();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSearchClosed() {
        // Search state is reset before the canShowDialog check, so it is cleared even when the
        // views are left unchanged.
        isSearchMode = false;
        selectedDate = "";
        searchQuery = "";
        if (!canShowDialog()) {
            return;
        }
        if (searchView != null) {
            searchView.close(false);
        }
        viewHolder.aohCTVResultForDate.setVisibility(View.GONE);
        viewHolder.rclOrderHistorySearch.setVisibility(View.GONE);
        // Picks the view from noOrderList as set by setupAdapter or onResult: records show the
        // grouped list and content state; none hides the list and shows the empty state.
        if (noOrderList != null && noOrderList.size() > 0) {
            viewHolder.myList.setVisibility(View.VISIBLE);
            statefulLayout.showContent();
        } else {
            viewHolder.myList.setVisibility(View.GONE);
            statefulLayout.showEmpty(R.drawable.ic_empty_data,
                    getString(R.string.empty_noDataTitle, getString(R.string.tab_title_chart_noorders)),
                    getString(R.string.empty_noOrder_message));
        }
    }

    @Override
    public void onOrderSelected(int position) {

    }

    @Override
    public void onDateSearchOpened() {

    }

    @Override
    public void onItemClick(Object item, int type, View view) {

    }

    @Override
    public void onVoiceSearch() {

    }

    @Override
    public void onItemSelected(Object item) {

    }


}
