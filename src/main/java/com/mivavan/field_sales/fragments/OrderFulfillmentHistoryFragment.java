/*
 * loadOrders is the one refresh path: it refills orders from the database with the open status and
 * hands them to the adapter. It runs when the view is created, after fulfilling, when the detail
 * screen returns OK, and when the upload service replies with code 144. fulfillSelected updates
 * each order's status and saves the fulfilment rows locally before it enqueues the upload, then
 * reloads at once without waiting for the reply. onClearRequested is the adapter callback that
 * opens a row, and it finds the order through the holder's checkbox tag.
 */
package com.mivavan.field_sales.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.OrderFulfillmentDetailActivity;
import com.mivavan.field_sales.adapter.OrderFulfillmentHistoryAdapter;
import com.mivavan.field_sales.httpmodel.AllOrderFulfillment;
import com.mivavan.field_sales.httpmodel.OrderStatus;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.intentservice.MyResultReceiver;

import app.sync.ResultListener;
import app.ui.dialog.DialogFragmentBase;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.CommonUtils;
import app.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's order fulfilment (HomeActivity index 9): the orders still in the status a new order
 * gets (DatabaseHelper.getOrderStatus), searchable by retailer name. A tap on a row opens
 * OrderFulfillmentDetailActivity for its quantities (orderId, orderNo, position; request 301). The
 * checked orders (five at most, as the adapter allows) are fulfilled at once with "Fulfill order":
 * an AllOrderFulfillment row each in the delivered status, the order's status changed here, and
 * MainIntentService sends them (/OrderFulfillment/UpdateOrderFulFillment, reply 144).
 */
public class OrderFulfillmentHistoryFragment extends DialogFragmentBase implements ResultListener,
        OrderFulfillmentHistoryAdapter.OnOrderSelectionListener {

    /**
     * The fragment refills this list; the adapter receives it through replaceOrders.
     */
    public final ArrayList<Orders> orders = new ArrayList<>();
    public OrderFulfillmentHistoryAdapter adapter;
    public TextView tvEmpty;
    public EditText edtSearch;
    public RecyclerView list;
    /**
     * Created on the first fulfilment and reused after that, so every later upload reports to the
     * same receiver.
     */
    public MyResultReceiver fulfillmentReceiver;

    public static OrderFulfillmentHistoryFragment newInstance() {
        return new OrderFulfillmentHistoryFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_fulfillment_history, container, false);
        tvEmpty = view.findViewById(R.id.tvNoFulfillmentOrders);
        edtSearch = view.findViewById(R.id.edtSearchFulfillment);
        list = view.findViewById(R.id.rvFulfillmentOrders);
        adapter = new OrderFulfillmentHistoryAdapter(getActivity(), new ArrayList<Orders>(), this);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s.length() == 0 ? null : s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ((Button) view.findViewById(R.id.btnFulfillSelected)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fulfillSelected();
            }
        });
        loadOrders();
        return view;
    }

    public final void loadOrders() {
        orders.clear();
        OrderStatus open = MonefsmApp.getDataManager().getOrderStatus();
        // Without an open status in the database, the list stays empty and the empty text shows.
        if (open != null) {
            orders.addAll(MonefsmApp.getDataManager().getOrderHistory(0, open.getOrderStatusId()));
        }
        adapter.replaceOrders(orders);
        tvEmpty.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The checked orders become delivered, here at once and at the server through the upload. */
    public final void fulfillSelected() {
        List<Orders> selected = adapter.getSelectedItems();
        OrderStatus delivered = MonefsmApp.getDataManager().getFulfilledStatus();
        // The same toast appears whether nothing is checked or no delivered status exists, and
        // nothing is written in either case.
        if (selected.isEmpty() || delivered == null) {
            CommonUtils.showToast(getActivity(), getString(R.string.select_order_to_fulfill));
            return;
        }
        List<AllOrderFulfillment> fulfillments = new ArrayList<>();
        for (Orders order : selected) {
            AllOrderFulfillment fulfillment = new AllOrderFulfillment();
            fulfillment.setOrderId(order.getId());
            fulfillment.setAppOrderId(order.getAppOrderNo());
            // The user id comes from preferences and is 0 when none is stored.
            fulfillment.setBackEndUserId(AppPreferences.getInstance().getIntOrDefault("userId", 0));
            fulfillment.setOrderStatusId(delivered.getOrderStatusId());
            // The current time is formatted in UTC separately for each order, so the stamps of one
            // batch can differ slightly.
            fulfillment.setOrderStatusDateTime(DateTimeUtils.formatCurrentDateTime(AppConstants.TimeZones.utcTimeZone));
            fulfillment.setSync(false);
            fulfillments.add(fulfillment);
            // Each order's status changes one at a time inside the loop; the fulfilment rows are
            // then saved together in one call.
            MonefsmApp.getDataManager().updateOrderStatus(order.getId(), delivered.getOrderStatusId());
        }
        MonefsmApp.getDataManager().saveOrderFulfillments(fulfillments);
        if (fulfillmentReceiver == null) {
            fulfillmentReceiver = new MyResultReceiver(new Handler());
            fulfillmentReceiver.setListener(this);
        }
        Intent intent = new Intent(getActivity(), MainIntentService.class);
        intent.putExtra("UPDATE-FULFILLMENT-RECEIVER", fulfillmentReceiver);
        intent.putExtra(AppConstants.actionUpdateFulfillment, AppConstants.actionUpdateFulfillment);
        // The receiver and the action constant (passed as both key and value) travel with the work
        // enqueued under job id 3001.
        MainIntentService.enqueueMainWork(getActivity(), intent, 3001);
        // Reloads right away; the 144 reply reloads once more after the upload.
        loadOrders();
    }

    @Override
    public void onItemSelected(int position, Orders orders) {
    }

    @Override
    public void onItemDeselected(int position, Orders orders) {
    }

    @Override
    public void onClearRequested(int position) {
        // The row's order is the tag the adapter put on its checkbox (the list may be filtered).
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // The holder is null when the row isn't laid out, for example after it has been scrolled
        // off screen; nothing opens then.
        if (holder == null) {
            return;
        }
        Orders order = (Orders) ((OrderFulfillmentHistoryAdapter.ViewHolder) holder).cbSelect.getTag();
        adapter.clearSelection();
        Intent intent = new Intent(getActivity(), OrderFulfillmentDetailActivity.class);
        intent.putExtra("orderId", order.getId());
        intent.putExtra("orderNo", order.getAppOrderNo());
        // The position is only passed along; on return, onActivityResult checks request 301 and
        // reloads the whole list.
        intent.putExtra("position", position);
        startActivityForResult(intent, 301);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 301 && resultCode == Activity.RESULT_OK) {
            loadOrders();
        }
    }

    @Override
    public void onResult(int resultCode, Bundle resultData) {
        // isAdded() skips a reply that arrives after the fragment has been detached.
        if (resultCode == 144 && isAdded()) {
            loadOrders();
        }
    }
}
