/*
 * Shows one retailer's orders from the local data manager in an expandable list and lets the user
 * refresh or change an order's status. Status fetches and status updates are queued on
 * MainIntentService with a MyResultReceiver, and the replies come back to onResult, which is told
 * apart by action id. Fulfillment-type status changes go either to the fulfillment detail screen
 * or to OrderFulfillmentViewModel, whose LiveData drives the progress, error and success feedback.
 * After a successful change, the list is reloaded from local storage instead of being patched in
 * place.
 */
package com.mivavan.field_sales.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.OrderDetailActivity;
import com.mivavan.field_sales.activities.OrderFulfillmentDetailActivity;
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

import app.fullscreen.OrderListAdapter;
import app.location.LocationJointVisitActivity;
import app.nav.OrderEventListener;
import app.order.OrderFulfillmentViewModel;
import app.sync.ResultListener;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.CommonUtils;
import app.util.NetworkUtils;
import app.util.StringUtils;

import ext.expandable.ExpandableWrapperAdapter;

import java.util.ArrayList;

/**
 * Lists the orders of the retailer whose id is passed in, and lets the user
 * change an order's status.
 */
public class OrderHistoryRetailerActivity extends LocationJointVisitActivity
        implements ResultListener, OrderEventListener {

    /**
     * Both this field and activity are set to this activity in onCreate. They are used as the
     * Context for dialogs, intents and toasts.
     */
    public Context context;
    public Activity activity;

    /**
     * Built in setupList. Later refreshes either replace its orders with setOrders or refill its
     * current list in place.
     */
    public OrderListAdapter orderAdapter;
    public ArrayList<Orders> orderList;
    public String routeName;
    @BindView(R.id.txt_historydate)
    public TextView txt_historydate;
    public String date = "";
    /**
     * Selects whose orders fetchOrders(0, retailerId, 0) returns. It keeps the default 0 when
     * neither the saved state nor the intent supplies it.
     */
    public int retailerId = 0;
    public int routeId;
    /**
     * Kept in a field so that the reason-selected callback can dismiss the same dialog it belongs
     * to.
     */
    public CancelOrderReasonDialog cancelReasonDialog;

    @BindView(R.id.my_list)
    public ExpandableListView myList;
    @BindView(R.id.llt_datelable)
    public LinearLayout llt_datelable;
    @BindView(R.id.stateful)
    public StatefulLayout stateful;
    /**
     * Created in onCreate with a Handler on the thread that runs onCreate, so service replies
     * reach onResult on that thread. The same instance is passed with both the fetch and the
     * update intents.
     */
    public MyResultReceiver resultReceiver;

    public OrderFulfillmentViewModel viewModel;
    /**
     * Holds the group position of the only expanded group, or -1 before any group has been
     * expanded.
     */
    public int expandedGroup = -1;

    // Position to update
    public int groupPosition;
    /**
     * These three fields, with groupPosition, are set by onOrderBound before a status fetch. The
     * fetch branch of onResult reads them to find which adapter entry and which row view to
     * update.
     */
    public int childPosition;
    public View clickedChildView;
    public boolean isOrderFulfillmentEnabled = false;
    public String tag = OrderHistoryRetailerActivity.class.getSimpleName();

    /**
     * Must run before observeViewModel, which dereferences viewModel. onCreate calls the two in
     * that order.
     */
    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(OrderFulfillmentViewModel.class);
        viewModel.initLiveData();
    }

    @Override
    public void onOrderBound(Orders orders, int groupPosition, int childPosition, View clickedView,
                             ViewGroup parent) {
        // With no network, nothing is stored or fetched, and the user only sees the network error
        // dialog.
        if (NetworkUtils.isNetworkAvailable(context)) {
            // The positions and view are stored before the request is queued, because the reply
            // carries only the order detail and not the row it belongs to.
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.clickedChildView = clickedView;
            fetchOrderStatusDetail(orders.getId());
        } else {
            showNetworkErrorDialog();
        }
    }

    @Override
    public void onOrderClicked(Orders orders, int position) {

    }

    @Override
    public void openHome() {
        onBackPressed();
    }

    @Override
    public void onResult(int actionId, Bundle resultData) {
        // This branch reads an UpdateOrderStatusResponse, the reply to sendOrderStatusUpdate.
        // Every path in it dismisses the progress dialog that updateOrderStatus opened.
        if (actionId == 2028) {
            if (resultData != null) {
                if (resultData.getParcelable("UpdateOrderStatusResponse") != null) {
                    dismissProgressDialog();
                    UpdateOrderStatusResponse updateOrderStatusResponse = resultData
                            .getParcelable("UpdateOrderStatusResponse");
                    if (updateOrderStatusResponse != null) {
                        // A status code of 0 counts as success. The server's message is shown when
                        // it is non-empty, otherwise a built-in "updated" message. Any other code
                        // shows an error dialog instead.
                        if (updateOrderStatusResponse.getStatusCode() == 0) {
                            if (updateOrderStatusResponse.getResponseJSON() != null && !TextUtils
                                    .isEmpty(updateOrderStatusResponse.getResponseJSON().getMessage())) {
                                CommonUtils.showToast(context,
                                        updateOrderStatusResponse.getResponseJSON().getMessage());
                            } else {
                                CommonUtils.showToast(context, getString(R.string.msg_uploaded_successfully,
                                        getString(R.string.order_status), getString(R.string.updated)));
                            }
                            // The whole list is re-read from the local store rather than editing
                            // one row, so the adapter reflects whatever state that store now
                            // holds.
                            orderList = MonefsmApp.getDataManager().fetchOrders(0, retailerId, 0);
                            orderAdapter.setOrders(orderList);
                        } else {
                            if (updateOrderStatusResponse.getResponseJSON() != null && !TextUtils
                                    .isEmpty(updateOrderStatusResponse.getResponseJSON().getMessage())) {
                                showErrorDialog(getString(R.string.error_alert),
                                        updateOrderStatusResponse.getResponseJSON().getMessage());
                            } else {
                                showErrorDialog(getString(R.string.error_alert),
                                        getString(R.string.unable_to_upload,
                                                getString(R.string.update),
                                                getString(R.string.order_status)));
                            }
                        }
                    } else {
                        showErrorDialog(getString(R.string.error_alert),
                                getString(R.string.unable_to_upload, getString(R.string.update),
                                        getString(R.string.order_status)));
                    }
                } else {
                    dismissProgressDialog();
                    showErrorDialog(getString(R.string.error_alert),
                            getString(R.string.unable_to_upload, getString(R.string.update),
                                    getString(R.string.order_status)));
                }
            } else {
                dismissProgressDialog();
                showErrorDialog(getString(R.string.error_alert),
                        getString(R.string.unable_to_upload, getString(R.string.update), getString(R.string.order_status)));
            }
        } else if (actionId == 2085) {
            // This branch reads a GetOrderStatusDetailResponse, the reply to
            // fetchOrderStatusDetail. The progress dialog is dismissed whether or not the response
            // is present.
            if (resultData != null) {
                if (resultData.getParcelable("GetOrderStatusDetailResponse") != null) {
                    dismissProgressDialog();
                    GetOrderStatusDetailResponse.OrderStatusDetail orderStatusDetail = resultData
                            .getParcelable("GetOrderStatusDetailResponse");
                    int orderid = orderStatusDetail.getOrderId();
                    // The row is only redrawn when a clicked view was recorded and its tag is the
                    // adapter's ViewHolder. Otherwise the fetched detail is dropped.
                    if (clickedChildView != null) {
                        Object tag = clickedChildView.getTag();
                        if (tag instanceof OrderListAdapter.ViewHolder) {
                            OrderListAdapter.ViewHolder holder = (OrderListAdapter.ViewHolder) tag;
                            // Indexes the adapter's group list with the stored groupPosition, then
                            // that group's child list with childPosition. This assumes the adapter
                            // data still has the same shape it had when onOrderBound ran.
                            Orders updatedOrder = orderAdapter.getOrders().get(groupPosition).getChildItemList().get(childPosition);
                            if (updatedOrder != null) {
                                // Update the order object with the latest status
                                updatedOrder.setOrderStatusId(orderStatusDetail.getOrderStatus());
                                // The status id from the server is turned into a full status
                                // object by looking it up in the local data manager. The adapter
                                // can then draw it like any stored order.
                                updatedOrder.setOrderStatus(
                                        MonefsmApp.getDataManager().fetchOrderStatus(orderStatusDetail.getOrderStatus()));
                                orderAdapter.getOrders().get(groupPosition).getChildItemList().set(childPosition, updatedOrder);
                                holder.statusText.setVisibility(View.VISIBLE);
                                holder.statusText.setText(orderStatusDetail.getStatus());
                                // The status text is set straight from the server's status string
                                // first, then the adapter redraws the rest of the row from the
                                // updated order.
                                orderAdapter.updateStatusView(clickedChildView, holder, updatedOrder);
                            }
                        }
                    }
                } else {
                    dismissProgressDialog();
                }
            } else {
                dismissProgressDialog();
            }
        }
    }

    @Override
    public void onCreate(Bundle sis) {
        // The layout must be set before ButterKnife.bind, or the bound view fields would have no
        // views to attach to.
        setContentView(R.layout.activity_orderhistoryretailer);
        setupToolbar(getString(R.string.Retailer_order_history));
        ButterKnife.bind(this);

        orderList = new ArrayList<>();
        activity = this;
        context = this;
        stateful.showContent();

        // A non-null bundle means the activity is being recreated, so ids come from the keys
        // written by onSaveInstanceState and the intent extras are ignored.
        if (sis != null) {
            if (sis.containsKey("retailerId")) {
                retailerId = sis.getInt("retailerId");
                // The restored id is also passed to the inherited setter, the same way as in the
                // intent path.
                setRetailerId(retailerId);
            }

            if (sis.containsKey("routeId")) {
                routeId = sis.getInt("routeId");
                setRouteId(routeId);
                routeId = sis.getInt("routeId");
            }

            if (sis.containsKey("routename")) {
                routeName = sis.getString("routename");
            }

            // Read without a containsKey check. If the key is absent, Bundle.getString returns
            // null, which replaces the default empty string.
            date = sis.getString("date");
        } else {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // A missing date extra likewise leaves date as null.
                date = extras.getString("date");
                String dateTime = "dateTime=" + date;
                if (extras.containsKey("retailerId")) {
                    retailerId = extras.getInt("retailerId");
                    setRetailerId(retailerId);
                }

                if (extras.containsKey("routeId")) {
                    routeId = extras.getInt("routeId");
                    setRouteId(routeId);
                }

                if (extras.containsKey("routename")) {
                    routeName = extras.getString("routename");
                }
            }
        }
        // The order of the calls below matters. The view model must exist before it is observed,
        // the receiver must exist before any fetch can pass it, and setupList relies on retailerId
        // already being resolved above.
        loadOrderFulfillmentFlag();
        initViewModel();
        observeViewModel();
        resultReceiver = new MyResultReceiver(new Handler());
        resultReceiver.setListener(this);

        setupList();
        super.onCreate(sis);
    }

    @Override
    public void onSaveInstanceState(Bundle ssis) {
        ssis.putInt("retailerId", retailerId);
        // routeId is saved only when non-zero, and routename only when it is non-blank after
        // sanitizing. On restore, the missing keys leave routeId at 0 and routeName null.
        if (routeId != 0) {
            ssis.putInt("routeId", routeId);
        }

        if (!StringUtils.sanitize(routeName).equalsIgnoreCase("")) {
            ssis.putString("routename", routeName);
        }
        ssis.putString("date", date);
        super.onSaveInstanceState(ssis);
    }

    public final void setupList() {
        // A transparent child divider removes the visible line between child rows.
        myList.setChildDivider(new ColorDrawable(Color.TRANSPARENT));
        orderList = MonefsmApp.getDataManager().fetchOrders(0, retailerId, 0);
        orderAdapter = new OrderListAdapter(activity, orderList, this);
        // OrderListAdapter is wrapped in ExpandableWrapperAdapter, and the wrapper is what the
        // ExpandableListView receives.
        ExpandableWrapperAdapter mWrapperAdapter = new ExpandableWrapperAdapter(orderAdapter);
        myList.setAdapter(mWrapperAdapter);
        // A null or empty result shows the empty state. For example, a retailer with zero stored
        // orders gets the "No Order to display" placeholder instead of the list.
        if (orderList != null && orderList.size() > 0) {
            stateful.showContent();
        } else {
            stateful.showEmpty(R.drawable.ic_empty_data, "No Order to display", "Order History List is empty");
        }
        setupGroupExpandListener();
    }


    @Override
    public void onSelectionChanged(int orderId) {
        // Bundles the ids the detail screen needs. The route name is added only when it is
        // non-blank.
        Bundle args = new Bundle();
        args.putInt("orderId", orderId);
        args.putInt("routeId", routeId);
        if (!StringUtils.sanitize(routeName).equalsIgnoreCase("")) {
            args.putString("routename", routeName);
        }
        args.putInt("retailerId", retailerId);
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtras(args);
        // Request code 1 is matched in onActivityResult, where the detail screen's boolean extra
        // "R" decides whether the list is reloaded.
        startActivityForResult(intent, 1);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Cancelled or failed child screens leave the list as it is.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 1: {
                    boolean updated = data.getBooleanExtra("R", false);
                    if (updated) {
                        ArrayList<Orders> refreshed = MonefsmApp.getDataManager().fetchOrders(0, retailerId, 0);
                        // The adapter's existing list is cleared and refilled in place when it
                        // exists, so the adapter keeps its reference. setOrders is used only when
                        // it has no list. A null reload empties the list.
                        if (orderAdapter.getOrders() != null) {
                            orderAdapter.getOrders().clear();
                            if (refreshed != null) {
                                orderAdapter.getOrders().addAll(refreshed);
                            }
                        } else {
                            orderAdapter.setOrders(refreshed);
                        }
                        orderAdapter.notifyDataSetChanged();
                    }
                }
                break;
                // Request code 301 is set by onStatusChanged when it opens the fulfillment detail
                // screen.
                case 301: {
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            int orderNo = extras.getInt("orderNo");
                            // Looks the order up by its app order number in the "orders.orderNO"
                            // column. The list is reloaded only when that order is found and the
                            // adapter exists.
                            Orders orders = MonefsmApp.getDataManager().findOrder(orderNo, "orders.orderNO", 0);
                            String print = "Order Detail" + orders;
                            if (orders != null) {
                                if (orderAdapter != null) {
                                    orderAdapter.getOrders().clear();
                                    orderAdapter.getOrders().addAll(MonefsmApp.getDataManager().fetchOrders(0, retailerId, 0));
                                    orderAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    public final void fetchOrderStatusDetail(int orderId) {
        // The progress dialog opened here is dismissed in onResult by the branch that reads
        // GetOrderStatusDetailResponse.
        showProgressDialog(getString(R.string.progress_loading), "Fetching Latest Order Status");
        Intent actionIntent = new Intent(context, MainIntentService.class);
        actionIntent.putExtra("orderId", orderId);
        // The receiver goes under a key that differs from the one used for status updates, and the
        // "actionOrderStatusDetail" marker extra is added alongside the order id.
        actionIntent.putExtra("FETCH_ORDER_STATUS_DETAIL_RECEIVER", resultReceiver);
        actionIntent.putExtra("actionOrderStatusDetail", "actionOrderStatusDetail");
        MainIntentService.enqueueMainWork(context, actionIntent, 3001);
    }

    public final void loadOrderFulfillmentFlag() {
        // Reads the flag once, in onCreate. onStatusChanged uses this cached value and also
        // re-reads the same preference before opening the fulfillment screen.
        isOrderFulfillmentEnabled = AppPreferences.getInstance().getBooleanFrom(
                "mivavan_shared_pref", "IsOrderFulfillmentEnabled");
    }


    public final void observeViewModel() {

        // Each LiveData emits a pair of a flag and a message. Observers are bound to this
        // activity's lifecycle, and every action is skipped when isActivityAlive is false.
        viewModel.getProgress().observe(this, response -> {
            if (response != null) {
                boolean showProgress = response.first;
                String message = response.second;
                if (showProgress) {
                    if (isActivityAlive()) {
                        // When a progress dialog is already showing, only its message is changed,
                        // so repeated progress events reuse one dialog.
                        if (isProgressShowing())
                            showProgressMessage(message);
                        else
                            showProgressDialog(getString(R.string.progress_loading), message);
                    }
                } else {
                    if (isActivityAlive())
                        dismissProgressDialog();
                }
            }
        });

        viewModel.getErrorStateLive().observe(this, error -> {
            if (isActivityAlive()) {
                boolean showErrorState = error.first;
                String errorMsg = error.second;
                // A pair whose flag is false is ignored, so only true error states show a dialog.
                if (showErrorState)
                    showErrorDialog(getString(R.string.error_alert), errorMsg);
            }
        });

        viewModel.getSuccessStateLive().observe(this, data -> {
            if (isActivityAlive()) {
                boolean showSuccessState = data.first;
                String msg = data.second;
                // On success the list is re-read from local storage, the same way as after a
                // direct status update in onResult.
                if (showSuccessState) {
                    CommonUtils.showToast(context, msg);
                    orderList = MonefsmApp.getDataManager().fetchOrders(0, retailerId, 0);
                    orderAdapter.setOrders(orderList);
                }
            }
        });
    }

    @Override
    public void onStatusChanged(Orders orders, OrderStatus status) {
        // Status type 4 with fulfillment enabled opens the fulfillment screen, and type 3 with
        // fulfillment enabled loads fulfillment details. Any other non-null status, including
        // types 4 and 3 when fulfillment is off, goes to the confirmation dialog. A null status
        // does nothing.
        if (isOrderFulfillmentEnabled && status != null && status.getOrderStatusType() != null
                && status.getOrderStatusType() == 4) {
            // The preference is read again at click time. If it has turned false since onCreate, a
            // type 4 change does nothing at all.
            if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsOrderFulfillmentEnabled")) {
                Intent intent = new Intent(context, OrderFulfillmentDetailActivity.class);
                Bundle args = new Bundle();
                args.putInt("orderId", orders.getId());
                args.putInt("orderNo", orders.getAppOrderNo());
                intent.putExtras(args);
                startActivityForResult(intent, 301);
            }
        } else if (isOrderFulfillmentEnabled && status != null && status.getOrderStatusType() != null
                && status.getOrderStatusType() == 3) {
            // Synced orders are looked up by server id in "orders.id". Unsynced ones are looked up
            // by app order number in "orders.orderNO", because the server id is only usable after
            // sync.
            if (orders.isSync()) {
                viewModel.loadFulfillmentDetails(orders.getId(), "orders.id", 0);
            } else {
                viewModel.loadFulfillmentDetails(orders.getAppOrderNo(), "orders.orderNO", 0);
            }
        } else if (null != status) {
            showCancelConfirmation(this, orders, status);
        }
    }

    // Setup group expand listener to ensure only one group is expanded at a time
    public final void setupGroupExpandListener() {
        // Keeps at most one group open. For example, with group 2 expanded, expanding group 5
        // collapses 2 and sets expandedGroup to 5. A manual collapse does not reset expandedGroup.
        myList.setOnGroupExpandListener(groupPosition -> {
            if (expandedGroup != -1 && groupPosition != expandedGroup) {
                myList.collapseGroup(expandedGroup);
            }
            expandedGroup = groupPosition;
        });
    }


    /**
     * Asks for confirmation before a status change. Status type 9 gets the cancel-order wording,
     * and any other type gets the generic status-change wording.
     */
    public void showCancelConfirmation(Context context, Orders orders, OrderStatus status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setTitle(context.getString(R.string.error_alert));

        if (status.getOrderStatusType() != null && status.getOrderStatusType() == 9) { // 9 => cancel
            builder.setMessage(getString(R.string.confirm_msg, getString(R.string.ordersummary_btn_cancel_order)));
        } else {
            builder.setMessage(getString(R.string.are_you_sure_you_want_change_order_status));
        }
        builder.setNegativeButton(context.getString(R.string.productCat_btn_no), (dialog, which) -> dialog.dismiss());

        builder.setPositiveButton(context.getString(R.string.productCat_btn_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // When isAppReady is true, every status type goes to the free-text reason dialog.
                // Otherwise, with sync enabled, type 9 uses the CancelOrderReasonDialog picker and
                // other types use the free-text dialog. If neither check passes, Yes only closes
                // the dialog.
                if (isAppReady()) {
                    showCancelReasonDialog(context, orders, status);
                } else if (isSyncEnabled()) {
                    if (status != null && status.getOrderStatusType() != null && status.getOrderStatusType() == 9) {
                        cancelReasonDialog = new CancelOrderReasonDialog(context, new CancelOrderReasonDialog.OnReasonSelectedListener() {
                            @Override
                            public void onReasonSelected(String reason) {
                                // The chosen reason is sent as the remarks, and the picker is
                                // closed after the update has been started.
                                updateOrderStatus(orders, status, reason);
                                cancelReasonDialog.dismiss();
                            }
                        });
                        cancelReasonDialog.show();
                    } else {
                        showCancelReasonDialog(context, orders, status);
                    }
                }
            }
        });

        builder.create().show();
    }

    public void showCancelReasonDialog(Context context, Orders orders, OrderStatus status) {
        // The default title is "reason". The branches below replace it and add a message. In sync
        // mode with type 9, the default title stays and no message is set.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_edittext, null);
        alertDialog.setView(dialogView);
        TextInputEditText editText = dialogView.findViewById(R.id.dialogEditText);
        alertDialog.setTitle(R.string.reason);
        if (isAppReady()) {
            if (status.getOrderStatusType() != null && status.getOrderStatusType() == 9) {
                alertDialog.setTitle(R.string.reason);
                alertDialog.setMessage(R.string.please_provide_reason_for_cancelled_order);
            } else {
                alertDialog.setTitle(R.string.lbl_remarks);
                alertDialog.setMessage(R.string.please_provide_reason_for_change_order_status);
            }
        } else if (isSyncEnabled()) {
            if (status.getOrderStatusType() == null || status.getOrderStatusType() != 9) {
                alertDialog.setTitle(R.string.lbl_remarks);
                alertDialog.setMessage(R.string.please_provide_reason_for_change_order_status);
            }
        }

        // Set up the buttons
        alertDialog.setPositiveButton(R.string.confirm, (dialog, which) -> {
            // A cancel (type 9) with a reason that is blank after sanitizing shows an error and
            // sends nothing. Other types may be sent with empty remarks, which updateOrderStatus
            // then leaves out.
            if (status.getOrderStatusType() != null && status.getOrderStatusType() == 9
                    && StringUtils.sanitize(editText.getText().toString()).equalsIgnoreCase("")) {
                showErrorDialog(getString(R.string.error_alert),
                        getString(R.string.please_enter_cancelled_order_reason));
            } else {
                updateOrderStatus(orders, status, editText.getText().toString());
                dialog.dismiss();
            }
        });

        alertDialog.setNegativeButton(R.string.label_cancel, (dialog, which) -> dialog.dismiss());

        // Show the dialog
        alertDialog.create().show();
    }


    public final void showNetworkErrorDialog() {
        // The dialog is not cancelable, so it can only be closed with its OK button.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        alertDialog.setMessage(context.getResources().getString(R.string.login_error_network_error));
        alertDialog.setPositiveButton(context.getResources().getString(R.string.settings_btn_ok),
                (dialog, which) -> {
                    dialog.dismiss();
                });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }


    public final void updateOrderStatus(Orders orders, OrderStatus status, String remarks) {
        UpdateOrderStatusRequest.UpdateOrderStatusRequestJSON updateOrderStatusRequestJSON = new UpdateOrderStatusRequest.UpdateOrderStatusRequestJSON();
        // The request carries the order's server id, not its app order number, together with the
        // chosen status id.
        updateOrderStatusRequestJSON.setOrderId(orders.getId());
        updateOrderStatusRequestJSON.setStatusId(status.getOrderStatusId());
        // The user id comes from preferences and falls back to 0 when it is not stored.
        updateOrderStatusRequestJSON.setBackEndUserId(AppPreferences.getInstance()
                .getIntOrDefault("userId", 0));
        // Remarks are set only when they are non-blank after sanitizing, so empty input leaves the
        // remarks field unset.
        if (!StringUtils.sanitize(remarks).equalsIgnoreCase("")) {
            updateOrderStatusRequestJSON.setRemarks(remarks);
        }
        // This progress dialog stays open until onResult's branch that reads
        // UpdateOrderStatusResponse dismisses it.
        showProgressDialog(getString(R.string.progress_loading),
                getString(R.string.progress_update_order_status));
        sendOrderStatusUpdate(updateOrderStatusRequestJSON);
    }

    public final void sendOrderStatusUpdate(UpdateOrderStatusRequest.UpdateOrderStatusRequestJSON requestJSON) {
        Intent actionIntent = new Intent(context, MainIntentService.class);
        // The receiver key here differs from the one used by fetchOrderStatusDetail. Both requests
        // are queued with the same job id, 3001.
        actionIntent.putExtra("UPDATE_ORDER_STATUS-RECEIVER", resultReceiver);
        actionIntent.putExtra(AppConstants.actionUpdateOrderStatus, AppConstants.actionUpdateOrderStatus);
        actionIntent.putExtra("UpdateOrderStatusRequestJSON", requestJSON);
        MainIntentService.enqueueMainWork(OrderHistoryRetailerActivity.this, actionIntent, 3001);
    }

}
