package com.mivavan.field_sales.modernTrade.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.mivavan.field_sales.httpmodel.OrderStatus;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.modernTrade.activity.AddNewModernTradeOrderActivity;
import com.mivavan.field_sales.modernTrade.activity.ModernTradeOrderDetailActivity;
import com.mivavan.field_sales.modernTrade.activity.ModernTradeOrderFulfillmentDetailActivity;
import com.mivavan.field_sales.modernTrade.adapter.ModernTradeOrderHistoryAdapter;

import app.ui.dialog.DialogFragmentBase;
import app.util.DebouncedClickListener;

import java.util.ArrayList;

/**
 * The Modern trade drawer screen: the modern-trade orders (order type 1) from the local database;
 * a tap opens the order, its fulfilment button the fulfilment, the button places a new order.
 * Home hands it the intents it receives again, and the list is read anew.
 */
public class ModernTradeListFragment extends DialogFragmentBase implements ModernTradeOrderHistoryAdapter.OrderActionListener {

    public RecyclerViewEmptySupport recyclerView;
    public StatefulLayout stateful;
    public ModernTradeOrderHistoryAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modern_trade_list, container, false);
        recyclerView = view.findViewById(R.id.list);
        stateful = view.findViewById(R.id.stateful);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setStatefulLayout(stateful);
        recyclerView.setEmptyState(R.drawable.ic_empty_data, getString(R.string.empty_noDataTitle,
                getString(R.string.nav_modern_trade_title)), "");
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
        refreshOrders();
    }

    /**
     * Home passes on the intent it was started with again (an order placed or fulfilled).
     */
    public void refreshOrdersOnResult(@Nullable Intent intent) {
        if (recyclerView != null) {
            refreshOrders();
        }
    }

    public final void refreshOrders() {
        ArrayList<Orders> orders = MonefsmApp.getDataManager().getOrderHistory2(1, 0);
        adapter = new ModernTradeOrderHistoryAdapter(requireContext(), orders != null ? orders : new ArrayList<Orders>(), this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onOrderClick(Orders order, int position) {
        Intent intent = new Intent(getActivity(), ModernTradeOrderDetailActivity.class);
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
        startActivity(intent);
    }

    @Override
    public void onStatusChange(Orders order, OrderStatus orderStatus) {
    }
}
