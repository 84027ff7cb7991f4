/*
 * Lists modern-trade orders read synchronously from the local database, and rebuilds the adapter
 * on every resume, activity result and successful server answer instead of updating it in place.
 * The adapter reports taps back through OrderActionListener. Status changes and bills are sent by
 * queuing MainIntentService work together with a MyResultReceiver; the answer comes back to
 * onResult, which closes the loading dialog and then either refreshes or shows the error.
 * Fulfilment is started for result with code 301, so onActivityResult can look the order up by its
 * number and open the invoice dialog. recyclerView and resultReceiver are set in onCreateView, so
 * refreshOrders and sendUpdate need the view to exist.
 */
package com.mivavan.field_sales.modernTrade.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.mivavan.field_sales.httpmodel.OrderStatus;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.httpmodel.UpdateBillingOrderStatusRequest;
import com.mivavan.field_sales.httpmodel.UpdateOrderStatusRequest;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.intentservice.MyResultReceiver;
import com.mivavan.field_sales.modernTrade.activity.AddNewModernTradeOrderActivity;
import com.mivavan.field_sales.modernTrade.activity.ModernTradeOrderDetailActivity;
import com.mivavan.field_sales.modernTrade.activity.ModernTradeOrderFulfillmentDetailActivity;
import com.mivavan.field_sales.modernTrade.adapter.ModernTradeOrderHistoryAdapter;

import app.dialog.InvoiceBillDialog;
import app.sync.ResultListener;
import app.ui.dialog.DialogFragmentBase;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.DebouncedClickListener;

import java.util.ArrayList;

/**
 * The Modern trade drawer screen: the modern-trade orders (order type 1) from the local database;
 * a tap opens the order, its fulfilment button (or the status "Partly delivered") the fulfilment,
 * whose fulfilled result asks for the bill, sent to /Order/UpdateOrder; another status is
 * confirmed and sent to /Order/UpdateStatus as in the order history. The button places a new
 * order. Home hands it the intents it receives again, and the list is read anew.
 */
public class ModernTradeListFragment extends DialogFragmentBase implements ModernTradeOrderHistoryAdapter.OrderActionListener, ResultListener {

    public RecyclerViewEmptySupport recyclerView;
    public StatefulLayout stateful;
    public ModernTradeOrderHistoryAdapter adapter;
    /**
     * One receiver serves every request; its listener is this fragment, so each answer reaches
     * onResult.
     */
    public MyResultReceiver resultReceiver;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modern_trade_list, container, false);
        recyclerView = view.findViewById(R.id.list);
        stateful = view.findViewById(R.id.stateful);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Links the list to the stateful layout that shows the empty-data message set just below.
        recyclerView.setStatefulLayout(stateful);
        recyclerView.setEmptyState(R.drawable.ic_empty_data, getString(R.string.empty_noDataTitle,
                getString(R.string.nav_modern_trade_title)), "");
        // new Handler() binds to the looper of the thread creating it, here the main thread, so
        // results are delivered on the UI thread.
        resultReceiver = new MyResultReceiver(new Handler());
        resultReceiver.setListener(this);
        FloatingActionButton fab = view.findViewById(R.id.fabAddModernTradeOrder);
        fab.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                startActivity(new Intent(v.getContext(), AddNewModernTradeOrderActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so orders placed or changed on other screens appear when the
        // user returns.
        refreshOrders();
    }

    /**
     * Home passes on the intent it was started with again (an order placed or fulfilled).
     */
    public void refreshOrdersOnResult(@Nullable Intent intent) {
        // Home may call this before the view exists; the null check keeps refreshOrders from using
        // a null recyclerView.
        if (recyclerView != null) {
            refreshOrders();
        }
    }

    public final void refreshOrders() {
        // A null result is replaced by an empty list, so the adapter never receives null.
        ArrayList<Orders> orders = MonefsmApp.getDataManager().getModernTradeOrderHistory(1, 0);
        adapter = new ModernTradeOrderHistoryAdapter(requireContext(), orders != null ? orders : new ArrayList<Orders>(), this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onOrderClick(Orders order, int position) {
        Intent intent = new Intent(getActivity(), ModernTradeOrderDetailActivity.class);
        // Here "orderId" carries the app order number, while the fulfilment screen receives
        // getId() as "orderId" and the app number as "orderNo".
        intent.putExtra("orderId", order.getAppOrderNo());
        intent.putExtra("routeId", order.getRouteId());
        intent.putExtra("retailerId", order.getModernTradeRetailerId());
        startActivity(intent);
    }

    @Override
    public void onFulfillmentClick(Orders order, int position) {
        Intent intent = new Intent(getActivity(), ModernTradeOrderFulfillmentDetailActivity.class);
        intent.putExtra("orderId", order.getId());
        intent.putExtra("orderNo", order.getAppOrderNo());
        intent.putExtra("position", position);
        // 301 is matched again in onActivityResult to start billing.
        startActivityForResult(intent, 301);
    }

    /**
     * As in the order history: "Partly delivered" (type 4) opens the fulfilment; another status
     * is confirmed and sent with the remarks given (the cancelled one is not offered here).
     */
    @Override
    public void onStatusChange(final Orders order, final OrderStatus orderStatus) {
        // getOrderStatusType returns a boxed value, so the null check comes first; comparing null
        // with 4 would unbox it and throw NullPointerException.
        if (orderStatus.getOrderStatusType() != null && orderStatus.getOrderStatusType() == 4) {
            // The position is found with indexOf over the visible orders and is -1 if the order is
            // not among them.
            onFulfillmentClick(order, adapter.getVisibleOrders().indexOf(order));
            return;
        }
        // Two dialogs in sequence, a yes/no confirmation and then a remarks field; nothing is sent
        // unless both are confirmed.
        new AlertDialog.Builder(requireContext(), R.style.AlertDialogCustom)
                .setTitle(R.string.error_alert)
                .setMessage(R.string.are_you_sure_you_want_change_order_status)
                .setNegativeButton(R.string.productCat_btn_no, null)
                .setPositiveButton(R.string.productCat_btn_yes, (dialog, which) -> {
                    View view = getLayoutInflater().inflate(R.layout.dialog_edittext, null);
                    new AlertDialog.Builder(requireContext(), R.style.AlertDialogCustom)
                            .setTitle(R.string.lbl_remarks)
                            .setMessage(R.string.please_provide_reason_for_change_order_status)
                            .setView(view)
                            .setNegativeButton(R.string.label_cancel, null)
                            .setPositiveButton(R.string.confirm, (remarks, w) -> sendStatus(order, orderStatus,
                                    ((TextView) view.findViewById(R.id.dialogEditText)).getText().toString().trim()))
                            .show();
                }).show();
    }

    /**
     * The order history's status update (/Order/UpdateStatus).
     */
    public final void sendStatus(Orders order, OrderStatus orderStatus, String remarks) {
        UpdateOrderStatusRequest.UpdateOrderStatusRequestJSON request = new UpdateOrderStatusRequest.UpdateOrderStatusRequestJSON();
        request.setOrderId(order.getId());
        request.setStatusId(orderStatus.getOrderStatusId());
        // The stored userId is used, falling back to 0 when none is saved.
        request.setBackEndUserId(AppPreferences.getInstance().getIntOrDefault("userId", 0));
        // Empty remarks are left unset on the request rather than sent as an empty string.
        if (!remarks.isEmpty()) {
            request.setRemarks(remarks);
        }
        sendUpdate(AppConstants.actionUpdateOrderStatus, "UPDATE_ORDER_STATUS-RECEIVER", "UpdateOrderStatusRequestJSON",
                request, R.string.progress_update_order_status);
    }

    /**
     * Sends an order update through MainIntentService; its answer comes back to onResult.
     */
    public final void sendUpdate(String action, String receiverKey, String requestKey, Parcelable request, int progress) {
        // The loading dialog stays up until onResult dismisses it.
        CommonUtils.showLoadingDialog(requireContext(), getString(R.string.progress_loading), getString(progress));
        Intent intent = new Intent(requireContext(), MainIntentService.class);
        // The receiver's extra key depends on the action, and the action string is both the key
        // and the value of its own extra.
        intent.putExtra(receiverKey, resultReceiver);
        intent.putExtra(action, action);
        intent.putExtra(requestKey, request);
        // 3001 is the job id handed to enqueueMainWork.
        MainIntentService.enqueueMainWork(requireContext(), intent, 3001);
    }

    /**
     * A fulfilled order (its number comes back) is billed: the bill date and value entered are
     * sent to /Order/UpdateOrder.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes before any check, so every return, even a cancelled one, reloads the list.
        refreshOrders();
        // Billing follows only for request 301 with RESULT_OK and an "orderNo" extra.
        if (requestCode != 301 || resultCode != Activity.RESULT_OK || data == null || !data.hasExtra("orderNo")) {
            return;
        }
        // The order is read again from the database by its number rather than taken from the list.
        final Orders order = MonefsmApp.getDataManager().getOrder(data.getIntExtra("orderNo", 0), "orders.orderNO", 1);
        InvoiceBillDialog.newInstance(new InvoiceBillDialog.InvoiceBillListener() {
            @Override
            public void onSave(View v, String invoiceDate, double invoiceAmount) {
                UpdateBillingOrderStatusRequest.UpdateOrderStatusRequestJSON request = new UpdateBillingOrderStatusRequest.UpdateOrderStatusRequestJSON();
                request.setOrderId(order.getId());
                request.setBillDate(invoiceDate);
                request.setInvoiceValue(invoiceAmount);
                sendUpdate(AppConstants.actionUpdateOrderBilling, "UPDATE_ORDER_BILLING-RECEIVER", "UpdateBillingOrderRequestJSON",
                        request, R.string.lbl_update_order_bill_data);
            }

            @Override
            public void onClosed(boolean isUpdated) {
            }
        }, order.getTotalAmount(), DateTimeUtils.getCurrentDateFormatted("dd MMM yyyy hh:mm a"))
                .show(getChildFragmentManager(), "INVOICE_BILL");
    }

    /**
     * 2028 answers a status change, 2080 a bill: the list is read anew (a billed order's
     * fulfilment then disabled), or the reason it failed is shown.
     */
    @Override
    public void onResult(int code, Bundle resultData) {
        // Dismissed first, even when the screen can no longer show the outcome.
        CommonUtils.dismissLoadingDialog();
        if (resultData == null || !canShowDialog()) {
            return;
        }
        // Only errorCode 0 counts as success; a missing key yields -1 and shows the alert with the
        // "techincallIssue" text.
        if (resultData.getInt("errorCode", -1) == 0) {
            refreshOrders();
        } else {
            showAlert(requireContext(), getString(R.string.error_alert), resultData.getString("techincallIssue"));
        }
    }
}
