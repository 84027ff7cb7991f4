/*
 * Shows order history as an expandable list of order groups loaded from the data manager, plus a
 * flat RecyclerView used while searching by text or date through a MaterialSearchView that is
 * attached straight to the window manager. A status change picked on an order leads to a
 * confirmation and reason dialog, the fulfillment screen, or a view-model load. Status updates and
 * status lookups go to MainIntentService with a MyResultReceiver, and its replies come back into
 * onResult. The fields groupPosition, selectedChildPosition and selectedView remember which row
 * started a lookup, so the reply can patch that row. onAttach builds the search adapter before
 * onActivityCreated attaches it, and onCreateView creates the view holder, search view and view
 * model that the later callbacks depend on.
 */
package com.mivavan.field_sales.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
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

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.OrderDetailActivity;
import com.mivavan.field_sales.activities.OrderFulfillmentDetailActivity;
import com.mivavan.field_sales.adapter.OrderHistoryAdapter;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.dialogs.CancelOrderReasonDialog;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.mivavan.field_sales.httpmodel.GetOrderStatusDetailResponse;
import com.mivavan.field_sales.httpmodel.OrderStatus;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.httpmodel.UpdateOrderStatusRequest;
import com.mivavan.field_sales.httpmodel.UpdateOrderStatusResponse;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.intentservice.MyResultReceiver;
import com.google.android.material.textfield.TextInputEditText;
import com.rey.material.widget.MaterialSearchView;

import app.base.BaseLocationActivity;
import app.fullscreen.OrderListAdapter;
import app.ui.dialog.DialogFragmentBase;
import app.nav.OrderEventListener;
import app.sync.ResultListener;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.NetworkUtils;
import app.util.StringUtils;
import app.order.OrderFulfillmentViewModel;
import app.dialog.CustomAlert.AlertActionListener;
import app.dialog.CustomAlert.AlertBuilder;
import app.search.view.listener.SearchResultsListener;
import app.search.view.listener.SearchViewListener;
import ext.expandable.ExpandableWrapperAdapter;
import ui.textinput.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * The search view's query, date and close events, the result receiver's service replies, and the
 * order adapters' row taps and status changes all come back to this one object through the
 * interfaces it implements.
 */
public class OrderHistoryFragment extends DialogFragmentBase implements SearchResultsListener, SearchViewListener, ResultListener, OrderEventListener {

    public static final String TAG = OrderHistoryFragment.class.getSimpleName();
    /**
     * Tracks whether searchView has been handed to the window manager. showSearchView sets it
     * after an add attempt, and hideSearchView clears it after a remove, so the view is not added
     * twice.
     */
    public boolean isSearchViewAdded = false;

    public ViewHolder viewHolder;

    public Context context;
    /**
     * Set only in setUserVisibleHint. It is separate from Fragment.isResumed(), which that method
     * also calls.
     */
    public boolean isResumed = false;
    public MyResultReceiver resultReceiver;
    /**
     * Last text typed in the search view. It is reset to empty when the search is cleared, closed
     * or reopened from the menu, and it is applied again after the order detail screen returns.
     */
    public String searchQuery;
    public StatefulLayout statefulLayout;
    /**
     * Grouped order history shown by the expandable list. The rows of each group are read through
     * getChildItemList, and the field is reloaded from getOrderHistoryGroups(0, -1, 0) after
     * status changes.
     */
    public ArrayList<Orders> orders;
    public WindowManager windowManager;
    /**
     * Row view of the grouped list whose status lookup is pending. Null means the lookup came from
     * the flat search list, which sends the reply down the order-number branch of onResult.
     */
    public View selectedView;
    public OrderHistoryAdapter orderHistoryAdapter;
    /**
     * List given to OrderHistoryAdapter in onAttach. It is searched for the updated order when the
     * fulfillment screen returns.
     */
    public ArrayList<Orders> filteredOrders;
    public MaterialSearchView searchView;

    /**
     * Adapter of the grouped list. Its group list is the one onResult patches at groupPosition and
     * selectedChildPosition.
     */
    public OrderListAdapter expandableAdapter;

    /**
     * Set only by setUserVisibleHint. isCreatedFlag turns true the first time the fragment becomes
     * visible, and it lets a later hide call hideSearchView.
     */
    public boolean isVisibleToUser = false;
    public boolean isCreatedFlag = false;
    /**
     * selectedGroup is the last expanded group and stays -1 until one opens. selectedChildPosition
     * and groupPosition locate the row of a pending status lookup.
     */
    public int selectedGroup = -1, selectedChildPosition, groupPosition;

    public OrderFulfillmentViewModel viewModel;
    public CancelOrderReasonDialog cancelDialog;

    /**
     * No arguments are set. All data is loaded from the data manager during attach and view
     * creation.
     */
    public static OrderHistoryFragment newInstance() {
        return new OrderHistoryFragment();
    }

    /**
     * Loaded from preferences in onCreateView. It gates both fulfillment branches of
     * onStatusChanged.
     */
    public boolean isFulfillmentEnabled = false;
    /**
     * hasDateFilter makes text queries go through the adapter's date filter once a date has been
     * picked. isSearching records that the search is open, so the menu reopens it and activity
     * results refresh the flat list instead of the groups.
     */
    public boolean hasDateFilter, isSearching;
    /**
     * Date picked in the search view. It is stored in dd MMM yyyy form after conversion, because
     * that form is what the date filter receives.
     */
    public String selectedDate;

    /**
     * Swaps the grouped list for the flat search list as soon as the search view opens.
     */
    @Override
    public void onSearchOpened() {
        isSearching = true;
        viewHolder.myList.setVisibility(View.GONE);
        viewHolder.rclOrderHistorySearch.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after onCreateView, so viewHolder and statefulLayout already exist, and after onAttach,
     * so orderHistoryAdapter already exists.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupOrderList();

        viewHolder.rclOrderHistorySearch.setLayoutManager(new LinearLayoutManager(getActivity()));
        viewHolder.rclOrderHistorySearch.addItemDecoration(new SpacingItemDecoration(getContext()));
        // The search list shares statefulLayout with the grouped list and is given the
        // empty-search image and text to show through it.
        viewHolder.rclOrderHistorySearch.setStatefulLayout(statefulLayout);
        viewHolder.rclOrderHistorySearch.setEmptyState(R.drawable.ic_empty_data, getString(R.string.empty_search_title, getString(R.string.orders)),
                getString(R.string.empty_search_message, getString(R.string.orders)));
        viewHolder.rclOrderHistorySearch.setAdapter(orderHistoryAdapter);

        // Hidden at start. Search opening, query and date events make it visible.
        viewHolder.rclOrderHistorySearch.setVisibility(View.GONE);

        // Created here and put into every service intent this fragment sends. setListener sends
        // its replies to onResult.
        resultReceiver = new MyResultReceiver(new Handler());
        resultReceiver.setListener(this);
    }

    /**
     * Stores the group index, child index and row view before the lookup, so onResult can write
     * the fetched status into that exact row.
     */
    @Override
    public void onOrderBound(Orders orders, int position, int orderPosition, View v, ViewGroup parent) {
        // Without a network, nothing is stored and only the network error dialog appears.
        if (NetworkUtils.isNetworkAvailable(context)) {
            groupPosition = position;
            selectedChildPosition = orderPosition;
            selectedView = v;
            fetchOrderStatusDetail(orders.getId());
        } else {
            showNetworkError();
        }
    }

    /**
     * Handles the three request codes this fragment starts: 1544 from the connectivity panel in
     * showRetryDialog, 701 from OrderDetailActivity in onSelectionChanged, and 301 from
     * OrderFulfillmentDetailActivity in onStatusChanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The view-model update is retried only if the network is available when the panel closes.
        // Otherwise this result is dropped.
        if (requestCode == 1544 && resultCode == Activity.RESULT_OK && NetworkUtils.isNetworkAvailable(getActivity())) {
            if (viewModel != null) {
                viewModel.updateOrderStatus(true);
            }
        } else if (requestCode == 701 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                final Bundle extras = data.getExtras();
                if (extras != null) {
                    // Refreshes only when the detail screen returns the boolean extra R set to
                    // true. Which list is reloaded depends on whether a search is open.
                    if (extras.containsKey("R") && data.getBooleanExtra("R", false)) {
                        if (!isSearching) {
                            // The adapter's own group list is cleared and refilled in place and
                            // then notified, rather than replaced with a new list.
                            expandableAdapter.getOrders().clear();
                            expandableAdapter.getOrders().addAll(MonefsmApp.getDataManager().getOrderHistoryGroups(0,
                                    -1, 0));
                            expandableAdapter.notifyDataSetChanged();
                        } else {
                            // The adapter was built in onAttach with the earlier list, so its full
                            // list is refilled and the current filter is applied again.
                            filteredOrders = MonefsmApp.getDataManager().getOrderHistory(0, 0);
                            orderHistoryAdapter.getAllOrders().clear();
                            orderHistoryAdapter.getAllOrders().addAll(filteredOrders);
                            onQueryChanged(searchQuery);
                            orderHistoryAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } else if (requestCode == 301 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                final Bundle extras = data.getExtras();
                if (extras != null) {
                    // Bundle.getInt returns 0 when orderNo is missing, and that 0 is then looked
                    // up like any other order number.
                    int orderNO = extras.getInt("orderNo");
                    Orders order = MonefsmApp.getDataManager().getOrderByColumn(orderNO, "orders.orderNO", 0);
                    String orderDetail = "Order Detail" + order;
                    if (order != null) {
                        // contains and indexOf compare with Orders.equals. The freshly loaded
                        // order replaces the element at the equal position, and only that row is
                        // redrawn.
                        if (orderHistoryAdapter != null && filteredOrders.contains(order)) {
                            int index = filteredOrders.indexOf(order);
                            if (index != -1) {
                                filteredOrders.set(index, order);
                                orderHistoryAdapter.notifyItemChanged(index);
                            }
                        }

                        // The grouped list is reloaded whole through setOrders rather than
                        // patched.
                        if (expandableAdapter != null) {
                            orders = MonefsmApp.getDataManager().getOrderHistoryGroups(0, -1, 0);
                            expandableAdapter.setOrders(orders);
                        }
                    }
                }
            }
        }
    }

    /**
     * Method to show order list
     */
    @Override
    public void onResultsCleared() {
        // Filter state is left as it is; only the visible list changes.
        viewHolder.myList.setVisibility(View.VISIBLE);
        viewHolder.rclOrderHistorySearch.setVisibility(View.GONE);
    }

    /**
     * Builds the search adapter from getOrderHistory(0, 0) at attach time, before any view exists.
     * onActivityCreated later sets it on the RecyclerView.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        filteredOrders = MonefsmApp.getDataManager().getOrderHistory(0, 0);
        orderHistoryAdapter = new OrderHistoryAdapter(getActivity(), filteredOrders, this);
    }

    /**
     * An empty query runs the plain text filter with the current searchQuery and leaves
     * hasDateFilter and selectedDate as they were.
     */
    @Override
    public void onDateSelected(String query) {
        if (!TextUtils.isEmpty(query)) {
            hasDateFilter = true;
            selectedDate = query;
            if (orderHistoryAdapter != null) {
                // The raw query is converted from MM/dd/yyyy to dd MMM yyyy in the default time
                // zone. The label below still shows the raw query, while the filter receives the
                // converted form.
                selectedDate = DateTimeUtils.convertDateFormat("MM/dd/yyyy", DateTimeUtils.getDefaultTimeZone(),
                        "dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(), selectedDate);

                // The date filter runs with the current text query, so both constraints apply
                // together.
                orderHistoryAdapter.getDateFilter(selectedDate).filter(searchQuery);
            }
            viewHolder.aohCTVResultForDate.setVisibility(View.VISIBLE);
            viewHolder.rclOrderHistorySearch.setVisibility(View.VISIBLE);
            viewHolder.aohCTVResultForDate.setText(getString(R.string.order_history_result_for_date, query));
        } else {
            if (orderHistoryAdapter != null) {
                orderHistoryAdapter.getFilter().filter(searchQuery);
            }
            viewHolder.rclOrderHistorySearch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * setHasOptionsMenu makes onCreateOptionsMenu run. context holds the host activity and is used
     * for dialogs and service intents from here on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        this.context = getActivity();

        // Starts empty so orders is not null before setupOrderList loads it.
        orders = new ArrayList<>();
    }

    /**
     * Code 2028 expects an UpdateOrderStatusResponse parcelable and code 2085 a status detail
     * parcelable. Any other code is ignored.
     */
    @Override
    public void onResult(int code, Bundle resultData) {
        String message;
        if (code == 2028) {
            if (resultData != null) {
                if (resultData.getParcelable("UpdateOrderStatusResponse") != null) {
                    // The loading dialog is closed only while the fragment can still show dialogs.
                    if (canShowDialog())
                        CommonUtils.dismissLoadingDialog();

                    UpdateOrderStatusResponse response = resultData.getParcelable("UpdateOrderStatusResponse");
                    if (response != null) {
                        // Status code 0 counts as success. Any other value shows an error alert,
                        // using the server message when there is one.
                        if (response.getStatusCode() == 0) {
                            if (response.getResponseJSON() != null && (!TextUtils.isEmpty(response.getResponseJSON().getMessage()))) {
                                int orderId = response.getResponseJSON().getOrderId();

                                // An orderId of 0 skips the local patch, but the toast still shows
                                // and the groups are still reloaded.
                                if (orderId != 0) {
                                    Orders order = MonefsmApp.getDataManager().getOrderByColumn(orderId, "orders.id", 0);
                                    message = "Order Detail" + order + "Order Status Name"
                                            + (order != null ? order.getOrderStatus().getStatus() : null);

                                    if (order != null) {
                                        // The refreshed order replaces its match both in the
                                        // displayed list, with a row notification, and in the
                                        // adapter's full list, so the change survives the next
                                        // filter run.
                                        if (orderHistoryAdapter != null && orderHistoryAdapter.getDisplayedOrders().contains(order)) {
                                            int index = orderHistoryAdapter.getDisplayedOrders().indexOf(order);
                                            if (index != -1) {
                                                orderHistoryAdapter.getDisplayedOrders().set(index, order);
                                                orderHistoryAdapter.notifyItemChanged(index);
                                            }
                                        }

                                        if (orderHistoryAdapter != null) {
                                            if (orderHistoryAdapter.getAllOrders().contains(order)) {
                                                int index = orderHistoryAdapter.getAllOrders().indexOf(order);
                                                if (index != -1) {
                                                    orderHistoryAdapter.getAllOrders().set(index, order);
                                                }
                                            }
                                        }
                                    }
                                }

                                if (context != null && canShowDialog())
                                    CommonUtils.showToast(context, response.getResponseJSON().getMessage());
                            } else {
                                if (context != null && canShowDialog())
                                    CommonUtils.showToast(context, getString(R.string.msg_uploaded_successfully, getString(R.string.order_status), getString(R.string.updated)));
                            }
                            // Reached after both success toasts, so the grouped list is always
                            // reloaded after the local patches.
                            orders = MonefsmApp.getDataManager().getOrderHistoryGroups(0, -1, 0);
                            expandableAdapter.setOrders(orders);
                        } else {
                            if (response.getResponseJSON() != null && !TextUtils.isEmpty(response.getResponseJSON().getMessage())) {
                                if (context != null && canShowDialog())
                                    showAlert(context, getString(R.string.error_alert), response.getResponseJSON().getMessage());
                            } else {
                                if (context != null && canShowDialog())
                                    showAlert(context, getString(R.string.error_alert), getString(R.string.unable_to_upload, getString(R.string.update), getString(R.string.order_status)));
                            }
                        }
                    } else {
                        if (context != null && canShowDialog())
                            showAlert(context, getString(R.string.error_alert), getString(R.string.unable_to_upload, getString(R.string.update), getString(R.string.order_status)));
                    }
                } else {
                    // When the reply lacks the parcelable, both the dismissal and the alert depend
                    // on canShowDialog.
                    if (context != null && canShowDialog()) {
                        CommonUtils.dismissLoadingDialog();
                        showAlert(context, getString(R.string.error_alert), getString(R.string.unable_to_upload, getString(R.string.update), getString(R.string.order_status)));
                    }
                }
            } else {
                if (context != null && canShowDialog()) {
                    CommonUtils.dismissLoadingDialog();
                    showAlert(context, getString(R.string.error_alert), getString(R.string.unable_to_upload, getString(R.string.update), getString(R.string.order_status)));
                }
            }
        } else if (code == 2085) {
            // A reply without the parcelable only closes the loading dialog.
            if (resultData != null && resultData.getParcelable("GetOrderStatusDetailResponse") != null) {
                if (canShowDialog())
                    CommonUtils.dismissLoadingDialog();
                GetOrderStatusDetailResponse.OrderStatusDetail orderStatusDetail = resultData.getParcelable("GetOrderStatusDetailResponse");
                int orderId = orderStatusDetail.getOrderId();

                // A set selectedView means onOrderBound started the lookup. The child at
                // groupPosition and selectedChildPosition gets the new status id and status
                // object, and the row's status view is redrawn only if its tag is an
                // OrderListAdapter.ViewHolder.
                if (selectedView != null) {
                    Object viewTag = selectedView.getTag();
                    if (viewTag instanceof OrderListAdapter.ViewHolder) {
                        OrderListAdapter.ViewHolder viewHolder = (OrderListAdapter.ViewHolder) viewTag;
                        Orders orderHistory = expandableAdapter.getOrders().get(groupPosition).getChildItemList().get(selectedChildPosition);
                        if (orderHistory != null) {
                            orderHistory.setOrderStatusId(orderStatusDetail.getOrderStatus());
                            orderHistory.setOrderStatus(MonefsmApp.getDataManager().getOrderStatusById(orderStatusDetail.getOrderStatus()));
                            expandableAdapter.getOrders().get(groupPosition).getChildItemList().set(selectedChildPosition, orderHistory);

                            viewHolder.statusText.setVisibility(View.VISIBLE);
                            viewHolder.statusText.setText(orderStatusDetail.getStatus());
                            expandableAdapter.updateStatusView(selectedView, viewHolder, orderHistory);
                        }
                    }
                } else {
                    // A null selectedView means onOrderClicked started the lookup, so the order is
                    // found in the search adapter by its app order number instead of by position.
                    String orderNo = orderStatusDetail.getOrderNo();
                    if (!StringUtils.sanitize(orderNo).equalsIgnoreCase("")) {
                        // The probe Orders has only the app order number set, so the indexOf
                        // matches below depend on how Orders.equals compares it.
                        Orders order = new Orders();
                        order.setAppOrderNo(Integer.parseInt(orderNo));

                        List<Orders> backupOrders = orderHistoryAdapter.getAllOrders();
                        List<Orders> orderList = orderHistoryAdapter.getDisplayedOrders();
                        if (orderList != null && !orderList.isEmpty()) {
                            int position = orderList.indexOf(order);
                            // The order must be in both the displayed list and the full list. Its
                            // index in each is passed to updateOrderAt.
                            if (position != -1) {
                                int backupPosition = backupOrders.indexOf(order);
                                if (backupPosition != -1) {
                                    order = orderList.get(position);
                                    order.setOrderStatusId(orderStatusDetail.getOrderStatus());
                                    order.setOrderStatus(MonefsmApp.getDataManager().getOrderStatusById(orderStatusDetail.getOrderStatus()));
                                    // Only a row on screen has a view holder. When the row is off
                                    // screen, the status is changed on the list object, but
                                    // updateOrderAt and bindOrderStatus are not called.
                                    RecyclerView.ViewHolder viewHolder = this.viewHolder.rclOrderHistorySearch.findViewHolderForAdapterPosition(position);
                                    if (viewHolder != null) {
                                        if (viewHolder instanceof OrderHistoryAdapter.ViewHolderOrderHistory) {
                                            OrderHistoryAdapter.ViewHolderOrderHistory holder = (OrderHistoryAdapter.ViewHolderOrderHistory) viewHolder;
                                            if (holder != null) {
                                                orderHistoryAdapter.updateOrderAt(position,
                                                        backupPosition,
                                                        order);
                                                orderHistoryAdapter.bindOrderStatus(holder,
                                                        order);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                if (canShowDialog())
                    CommonUtils.dismissLoadingDialog();
            }
        }
    }

    /**
     * Clearing the text keeps the search list visible and reruns whichever filter is active with
     * an empty query, so a date filter stays in force.
     */
    @Override
    public void onSearchCleared() {
        searchQuery = "";
        if (orderHistoryAdapter != null) {
            if (!hasDateFilter) {
                orderHistoryAdapter.getFilter().filter(StringUtils.sanitize(searchQuery));
            } else {
                orderHistoryAdapter.getDateFilter(StringUtils.sanitize(selectedDate))
                        .filter(StringUtils.sanitize(searchQuery));
            }
            viewHolder.myList.setVisibility(View.GONE);
            viewHolder.rclOrderHistorySearch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * menu.clear removes items left from an earlier inflation before this menu is inflated.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        menu.clear();
        inflater.inflate(R.menu.order_history, menu);

        MenuItem searchItem = menu.findItem(R.id.order_history_action_search);

        // Tapping search empties the query, adds the search view to the window if it has no
        // parent, then resets, closes and reopens it, so it starts blank.
        searchItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                searchQuery = "";
                if (searchView.getParent() == null)
                    showSearchView();
                searchView.reset();
                if (searchView != null) {
                    searchView.close(false);
                }
                if (searchView != null)
                    searchView.show();

                // Synthetic touches are sent to the inner search field 200 ms later.
                dispatchTouchEvents();
                return true;
            }
        });

        // When the menu is rebuilt during a search, the search view is shown again.
        if (isSearching) {
            searchView.show();
        }
    }

    @Override
    public void onDateSearchOpened() {

    }

    @Override
    public void onItemClick(Object o, int viewType, View view) {

    }

    @Override
    public void onVoiceSearch() {

    }

    /**
     * Also called from onActivityResult to apply the current query again after the full list is
     * refilled. Once a date has been picked, the text query narrows results within that date.
     */
    @Override
    public void onQueryChanged(String query) {
        searchQuery = query;
        if (orderHistoryAdapter != null) {
            if (!hasDateFilter) {
                orderHistoryAdapter.getFilter().filter(StringUtils.sanitize(searchQuery));
            } else {
                orderHistoryAdapter.getDateFilter(StringUtils.sanitize(selectedDate))
                        .filter(StringUtils.sanitize(searchQuery));
            }
            viewHolder.myList.setVisibility(View.GONE);
            viewHolder.rclOrderHistorySearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemSelected(Object o) {

    }

    /**
     * Order matters: statefulLayout and viewHolder must exist before setupOrderList runs in
     * onActivityCreated, and the view model must be created before observeViewModel subscribes
     * with the view lifecycle owner.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        /*Initialize View*/
        View view = inflater.inflate(R.layout.activity_order_history, container, false);
        statefulLayout = (StatefulLayout) view.findViewById(R.id.stateful);
        // Content is shown first. setupOrderList switches to the empty state later if there are no
        // groups.
        statefulLayout.showContent();
        loadFulfillmentFlag();
        viewHolder = new ViewHolder(view);
        setupSearchView();
        initViewModel();
        observeViewModel();
        return view;
    }

    public final void showSearchView() {
        // The add is posted to the next message loop, so it runs after the current lifecycle
        // callback. It is re-checked against the activity finishing, the layout params returned by
        // MaterialSearchView.getLayoutParams, and canShowDialog.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // windowManager stays null when setupSearchView ran without an activity, and in
                // that case nothing is added.
                if (!isSearchViewAdded && windowManager != null) {
                    try {
                        if (MaterialSearchView.getLayoutParams(getActivity()) != null && !getActivity().isFinishing()) {
                            try {
                                if (windowManager != null) {
                                    if (!canShowDialog()) {
                                        return;
                                    }
                                    windowManager.addView(searchView, MaterialSearchView.getLayoutParams(getActivity()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Set after the add attempt. hideSearchView reads it to decide whether
                            // to remove the view.
                            isSearchViewAdded = true;
                        } else {
                            // When there are no layout params or the activity is finishing, the
                            // flag stays false, so a later call can try again.
                            isSearchViewAdded = false;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Method to send the request to update order status.
     */
    public final void sendOrderStatusUpdate(UpdateOrderStatusRequest.UpdateOrderStatusRequestJSON orderStatusRequestJSON) {

        // The intent carries resultReceiver, the action name as both key and value, and the
        // request JSON. fetchOrderStatusDetail enqueues with the same value 3001.
        final Intent intent = new Intent(context, MainIntentService.class);
        intent.putExtra("UPDATE_ORDER_STATUS-RECEIVER", resultReceiver);
        intent.putExtra(AppConstants.actionUpdateOrderStatus, AppConstants.actionUpdateOrderStatus);
        intent.putExtra("UpdateOrderStatusRequestJSON", orderStatusRequestJSON);

        MainIntentService.enqueueMainWork(context, intent, 3001);
    }

    /**
     * The loading dialog opened here is closed in onResult for code 2085, whether or not the reply
     * carries the parcelable.
     */
    public final void fetchOrderStatusDetail(int orderId) {
        // Uses the shared CommonUtils loading dialog, the same one that onResult dismisses.
        CommonUtils.showLoadingDialog(context,
                getString(R.string.progress_loading), "Fetching Latest Order Status");
        final Intent intent = new Intent(context, MainIntentService.class);

        // orderId is the server id from Orders.getId. The reply's order number is what onResult
        // uses to find the row in the search list.
        intent.putExtra("orderId", orderId);
        intent.putExtra("FETCH_ORDER_STATUS_DETAIL_RECEIVER", resultReceiver);
        intent.putExtra("actionOrderStatusDetail", "actionOrderStatusDetail");

        MainIntentService.enqueueMainWork(context, intent, 3001);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Resets the search state through onSearchClosed, then detaches the view from the window.
     * removeView throws IllegalArgumentException for a view that is not attached, and ignoring it
     * here still lets the flag be cleared.
     */
    public final void hideSearchView() {
        if (searchView != null) {
            searchQuery = "";
            onSearchClosed();
        }
        if (isSearchViewAdded){
            try {
                windowManager.removeView(searchView);
            } catch (IllegalArgumentException ignored) {
            }
            isSearchViewAdded = false;
        }
    }

    /**
     * Reads the preference again on each call. onStatusChanged reads the same preference once more
     * before opening the fulfillment screen.
     */
    public final void loadFulfillmentFlag() {
        final boolean isEnabled = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref",
                "IsOrderFulfillmentEnabled");
        isFulfillmentEnabled = isEnabled;
    }

    /**
     * The search view is created and configured here, and then showSearchView posts its addition
     * to the window.
     */
    public final void setupSearchView() {
        if (getActivity() != null) {
            windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        }
        searchView = new MaterialSearchView(getActivity());
        // Both listeners point back at this fragment, so open, query, date, clear and close events
        // arrive in the listener methods of this class.
        searchView.setOnSearchListener(this);
        searchView.setSearchResultsListener(this);
        searchView.setHintText(getString(R.string.search_by_name_msg, getString(R.string.retailer)));
        searchView.setSearchList(false);
        searchView.setDateSearchVisibility(View.VISIBLE);
        searchView.setVoiceSearchVisibility(View.GONE);
        showSearchView();
    }

    /**
     * Detaching here keeps the window-level search view from staying on screen after the fragment
     * pauses. The menu's search action adds it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideSearchView();
    }

    /**
     * Becoming visible while resumed sets isResumed true and isVisibleToUser false. Becoming
     * visible before resume sets the reverse. Becoming hidden after having been shown once hides
     * the search view.
     */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            isResumed = true;
            this.isVisibleToUser = false;
            isCreatedFlag = true;
            String message = "Fragment Resume Order History " + isResumed + "Fragment Visible" + this.isVisibleToUser + "Fragment On Created" + isCreatedFlag;
        } else if (isVisibleToUser) {
            isResumed = false;
            this.isVisibleToUser = true;
            isCreatedFlag = true;
            String message = "Fragment Resume Order History" + isResumed + "Fragment Visible" + this.isVisibleToUser + "Fragment On Created" + isCreatedFlag;
        } else if (!isVisibleToUser && isCreatedFlag) {
            this.isVisibleToUser = false;
            isResumed = false;
            hideSearchView();
            String message = "Fragment Resume Order History" + isResumed + "Fragment Visible" + this.isVisibleToUser + "Fragment On Created" + isCreatedFlag;
        }
    }

    /**
     * Initialize viewModel
     */
    public final void initViewModel() {
        // Scoped to this fragment through ViewModelProvider(this), so the same instance is
        // returned across configuration changes while this fragment lives.
        viewModel = new ViewModelProvider(this).get(OrderFulfillmentViewModel.class);
        viewModel.initLiveData();
    }

    /**
     * Loads groups and wraps OrderListAdapter in ExpandableWrapperAdapter. When there are no
     * groups, the wrapper is not set on the list and only the empty state shows.
     */
    public final void setupOrderList() {

        viewHolder.myList.setChildDivider(new ColorDrawable(Color.TRANSPARENT));
        viewHolder.myList.setFooterDividersEnabled(false);
        viewHolder.myList.setOverscrollFooter(new ColorDrawable(Color.TRANSPARENT));

        orders = MonefsmApp.getDataManager().getOrderHistoryGroups(0, -1, 0);
        expandableAdapter = new OrderListAdapter(getActivity(), orders, this);
        ExpandableWrapperAdapter mExpandableAdapterWrapper = new ExpandableWrapperAdapter(expandableAdapter);

        // updateEmptyState below repeats this choice and also sets the list's visibility.
        if (orders.isEmpty()) {
            statefulLayout.showEmpty(R.drawable.ic_empty_data, getString(R.string.empty_search_title,
                    getString(R.string.orders)), getString(R.string.empty_orderHistory_message));
        } else
            viewHolder.myList.setAdapter(mExpandableAdapterWrapper);
        setupGroupExpandListener();
        updateEmptyState();
    }

    /**
     * Chooses by status type. Type 4 with fulfillment on opens OrderFulfillmentDetailActivity with
     * request 301, type 3 with fulfillment on asks the view model to load fulfillment details, and
     * any other non-null status opens the confirmation. A null status does nothing.
     */
    @Override
    public void onStatusChanged(Orders orders, OrderStatus orderStatus) {
        if (isFulfillmentEnabled && orderStatus != null && orderStatus.getOrderStatusType() != null && orderStatus.getOrderStatusType() == 4) {
            boolean isFulfillMentEnabled = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref",
                    "IsOrderFulfillmentEnabled");
            // If the preference read again here is now false, nothing opens.
            if (isFulfillMentEnabled) {
                final Intent intent = new Intent(context, OrderFulfillmentDetailActivity.class);
                final Bundle bundle = new Bundle();
                bundle.putInt("orderId", orders.getId());
                bundle.putInt("orderNo", orders.getAppOrderNo());
                intent.putExtras(bundle);
                startActivityForResult(intent, 301);
            }
        } else if (isFulfillmentEnabled && orderStatus != null && (orderStatus.getOrderStatusType() != null && orderStatus.getOrderStatusType() == 3)) {
            // A synced order is looked up by its server id column, and an unsynced one by its app
            // order number column.
            if (orders.isSync()) {
                viewModel.loadFulfillmentDetails(orders.getId(), "orders.id", 0);
            } else
                viewModel.loadFulfillmentDetails(orders.getAppOrderNo(), "orders.orderNO", 0);
        } else if (orderStatus != null) {
            showCancelConfirmation(getActivity(), orders, orderStatus);
        }

    }

    /**
     * The incoming number is put under the orderId key. The detail screen's result comes back as
     * request 701 in onActivityResult.
     */
    @Override
    public void onSelectionChanged(int orderNO) {
        final Bundle bundle = new Bundle();
        bundle.putInt("orderId", orderNO);

        final Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 701);
    }

    /**
     * After 200 ms, a synthetic down and then up touch at (0, 0) are sent to the inner search
     * field, which gives the show started in the menu click time to run.
     */
    public final void dispatchTouchEvents() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchView.getSearchView().dispatchTouchEvent(MotionEvent.obtain(
                        SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_DOWN, 0, 0, 0));
                searchView.getSearchView().dispatchTouchEvent(MotionEvent.obtain(
                        SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_UP, 0, 0, 0));
            }
        }, 200);
    }

    /**
     * Four observers are tied to the view lifecycle: progress drives the host's progress dialog,
     * errors show an alert, success shows a toast and reloads the groups, and network errors open
     * the retry dialog.
     */
    public final void observeViewModel() {
        viewModel.getProgress().observe(getViewLifecycleOwner(), new Observer<Pair<Boolean, String>>() {
            @Override
            public void onChanged(Pair<Boolean, String> pair) {
                if (pair != null) {
                    boolean isProgress = pair.first;
                    String message = pair.second;

                    if (isProgress) {
                        if (canShowDialog())
                            if (getActivity() != null) {
                                // The host is cast to BaseLocationActivity. If its progress dialog
                                // is already showing, only the message changes; otherwise a new
                                // dialog opens.
                                if (((BaseLocationActivity) getActivity()).isProgressShowing())
                                    ((BaseLocationActivity) getActivity()).showProgressMessage(message);
                                else
                                    ((BaseLocationActivity) getActivity()).showProgressDialog(getString(R.string.progress_loading),
                                            message);
                            }

                    } else {
                        if (canShowDialog() && getActivity() != null)
                            ((BaseLocationActivity) getActivity()).dismissProgressDialog();
                    }
                }
            }
        });

        viewModel.getErrorStateLive().observe(getViewLifecycleOwner(), new Observer<Pair<Boolean, String>>() {
            @Override
            public void onChanged(Pair<Boolean, String> pair) {
                if (canShowDialog()) {
                    boolean isError = pair.first;
                    String message = pair.second;
                    if (isError) {
                        showAlertIfAttached(getString(R.string.error_alert), message);
                    }
                }
            }
        });

        viewModel.getSuccessStateLive().observe(getViewLifecycleOwner(), new Observer<Pair<Boolean, String>>() {
            @Override
            public void onChanged(Pair<Boolean, String> pair) {
                if (canShowDialog()) {
                    boolean isSuccess = pair.first;
                    String message = pair.second;
                    if (isSuccess) {
                        CommonUtils.showToast(context, message);
                        // The same reload that follows a successful status reply in onResult.
                        orders = MonefsmApp.getDataManager().getOrderHistoryGroups(0,
                                -1, 0);
                        expandableAdapter.setOrders(orders);
                    }
                }
            }
        });

        viewModel.getNetworkState().observe(getViewLifecycleOwner(), new Observer<Pair<Boolean, String>>() {
            @Override
            public void onChanged(Pair<Boolean, String> pair) {
                if (pair != null) {
                    boolean isNetworkError = pair.first;
                    String message = pair.second;
                    if (isNetworkError) {
                        showRetryDialog(message);
                    }
                }
            }
        });
    }

    /**
     * Keeps at most one group expanded. For example, with group 2 open, expanding group 5
     * collapses 2 and sets selectedGroup to 5, while expanding 5 again collapses nothing.
     */
    public final void setupGroupExpandListener() {

        viewHolder.myList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (selectedGroup != -1 && groupPosition != selectedGroup) {
                    viewHolder.myList.collapseGroup(selectedGroup);
                }
                selectedGroup = groupPosition;
            }
        });
    }

    /**
     * An informational dialog whose only button dismisses it. No callback follows.
     */
    public final void showMessageDialog(String message, String cancelledReason, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setMessage(cancelledReason);
        builder.setTitle(message);
        builder.setPositiveButton(getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Status type 9 asks to confirm cancelling the order, and any other type asks to confirm the
     * status change. On Yes, isAppReady leads to the free-text reason dialog. Otherwise, when
     * isSyncEnabled, type 9 uses CancelOrderReasonDialog and other types use the free-text dialog.
     * When neither holds, Yes only closes the dialog.
     */
    public void showCancelConfirmation(final Context context,
                                       final Orders orders, final OrderStatus orderStatus) {
        AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        confirmBuilder.setTitle(context.getString(R.string.error_alert));
        if (orderStatus.getOrderStatusType() != null && orderStatus.getOrderStatusType() == 9) {
            confirmBuilder.setMessage(getString(R.string.confirm_msg,
                    getString(R.string.ordersummary_btn_cancel_order)));
        } else {
            confirmBuilder.setMessage(getString(R.string.are_you_sure_you_want_change_order_status));
        }
        confirmBuilder.setNegativeButton(context.getString(R.string.productCat_btn_no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        confirmBuilder.setPositiveButton(context.getString(R.string.productCat_btn_yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();

                        if (isAppReady()) {
                            showReasonDialog(context, orders, orderStatus);
                        } else if (isSyncEnabled()) {

                            if (orderStatus.getOrderStatusType() != null && orderStatus.getOrderStatusType() == 9) {
                                cancelDialog = new CancelOrderReasonDialog(context, new CancelOrderReasonDialog.OnReasonSelectedListener() {

                                    @Override
                                    public void onReasonSelected(String reasonId) {
                                        // The chosen reason id is sent as the remarks of the
                                        // request.
                                        submitOrderStatus(orders, orderStatus, reasonId);
                                    }
                                });
                                cancelDialog.show();
                            } else {
                                showReasonDialog(context, orders, orderStatus);
                            }

                        }
                    }
                });
        AlertDialog build = confirmBuilder.create();
        build.show();
    }

    /**
     * Used for rows of the flat search list. selectedView is cleared and both positions are set to
     * 0, so onResult takes the order-number branch.
     */
    @Override
    public void onOrderClicked(Orders orders, int position) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            selectedView = null;
            selectedChildPosition = groupPosition = 0;
            fetchOrderStatusDetail(orders.getId());
        } else {
            showNetworkError();
        }
    }

    /**
     * When online, Retry reruns viewModel.updateOrderStatus(true). When offline on API level Q or
     * newer, it opens the internet connectivity panel with request 1544, whose OK result retries
     * in onActivityResult; on older levels, an offline Retry only closes the dialog.
     */
    public void showRetryDialog(String errorMessage) {
        if (!canShowDialog()) {
            return;
        }
        final AlertBuilder builder = new AlertBuilder();
        builder.setTitle(getString(R.string.error_alert));
        builder.setMessage(errorMessage);
        builder.setShowNegative(true);
        // Not cancelable, so the user must choose Retry or No.
        builder.setCancelable(false);
        builder.setPositiveText(getString(R.string.retry));
        builder.setNegativeText(getString(R.string.productCat_btn_no));
        builder.setShowIcon(false);
        builder.setListener(new AlertActionListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    if (viewModel != null) {
                        viewModel.updateOrderStatus(true);
                    }
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        launchActivityForResult("android.settings.panel.action.INTERNET_CONNECTIVITY", 1544);
                    }
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        builder.build().show(getActivity(), false);
    }

    /**
     * The title and message follow the same isAppReady and isSyncEnabled checks as the
     * confirmation. On the sync path only non-9 types reach here, because type 9 goes to
     * CancelOrderReasonDialog.
     */
    public void showReasonDialog(final Context context, final Orders orders, final OrderStatus orderStatus) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_edittext, null);

        builder.setView(dialogView);

        final TextInputEditText userInput = (TextInputEditText) dialogView.findViewById(R.id.dialogEditText);

        if (isAppReady()) {
            if (orderStatus.getOrderStatusType() != null && orderStatus.getOrderStatusType() == 9) {
                builder.setTitle(R.string.reason);
                builder.setMessage(R.string.please_provide_reason_for_cancelled_order);
            } else {
                builder.setTitle(R.string.lbl_remarks);
                builder.setMessage(R.string.please_provide_reason_for_change_order_status);
            }
        } else if (isSyncEnabled()) {
            if (orderStatus.getOrderStatusType() == null || orderStatus.getOrderStatusType() != 9) {
                builder.setTitle(R.string.lbl_remarks);
                builder.setMessage(R.string.please_provide_reason_for_change_order_status);
            }
        }

        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // A blank reason is refused only for status type 9. Other types may submit blank
                // remarks, which submitOrderStatus then leaves out of the request.
                if (orderStatus.getOrderStatusType() != null && orderStatus.getOrderStatusType() == 9
                        && StringUtils.sanitize(userInput.getText().toString()).equalsIgnoreCase("")) {
                    // showMessageDialog shows its first argument as the title and its second as
                    // the message: the error heading, then the prompt.
                    showMessageDialog(getString(R.string.error_alert),
                            getString(R.string.please_enter_cancelled_order_reason),
                            context);
                } else {
                    submitOrderStatus(orders, orderStatus, userInput.getText()
                            .toString());
                    dialog.dismiss();
                }
            }
        });

        builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Decides from the orders field alone. Any group shows the list and hides tvNoOrderFound; no
     * groups hide the list and show the stateful empty view.
     */
    public final void updateEmptyState() {
        if (orders != null && orders.size() > 0) {
            viewHolder.myList.setVisibility(View.VISIBLE);
            viewHolder.tvNoOrderFound.setVisibility(View.GONE);
            statefulLayout.showContent();
        } else {
            viewHolder.myList.setVisibility(View.GONE);
            statefulLayout.showEmpty(R.drawable.ic_empty_data, getString(R.string.empty_search_title,
                    getString(R.string.orders)), getString(R.string.empty_orderHistory_message));
        }
    }

    /**
     * A non-cancelable notice with a single OK. It uses the context field, so onCreate must
     * already have run.
     */
    public final void showNetworkError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setMessage(context.getResources().getString(R.string.login_error_network_error));
        builder.setPositiveButton(context.getResources().getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * The request carries the order's server id, the target status id and the userId preference,
     * which defaults to 0 when absent. Remarks are added only if they are not empty after
     * StringUtils.sanitize, and then the loading dialog opens before the update is enqueued.
     */
    public final void submitOrderStatus(Orders orders, OrderStatus orderStatus, String remarks) {
        final UpdateOrderStatusRequest.UpdateOrderStatusRequestJSON request = new UpdateOrderStatusRequest.UpdateOrderStatusRequestJSON();
        request.setOrderId(orders.getId());
        request.setStatusId(orderStatus.getOrderStatusId());
        request.setBackEndUserId(AppPreferences.getInstance().getIntOrDefault("userId", 0));
        if (!StringUtils.sanitize(remarks).equalsIgnoreCase(""))
            request.setRemarks(remarks);

        CommonUtils.showLoadingDialog(context, getString(R.string.progress_loading),
                getString(R.string.progress_update_order_status));
        sendOrderStatusUpdate(request);
    }

    /**
     * Query and date are cleared before the canShowDialog check, so the state resets even when the
     * views are left untouched.
     */
    @Override
    public void onSearchClosed() {
        isSearching = false;
        selectedDate = "";
        searchQuery = "";
        if (!canShowDialog())
            return;
        if (searchView != null) {
            searchView.close(false);
        }
        viewHolder.aohCTVResultForDate.setVisibility(View.GONE);
        viewHolder.rclOrderHistorySearch.setVisibility(View.GONE);
        // updateEmptyState decides whether the grouped list or the empty view comes back.
        updateEmptyState();
    }

    /**
     * Holds the views of activity_order_history, bound by ButterKnife in the constructor. A new
     * one is made on each onCreateView.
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
}
