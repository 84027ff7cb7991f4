/*
 * Shows orders in a RecyclerView, each row giving retailer and melvero names, order time, id, a
 * sync icon and a status label, and lets the list be narrowed by text and by date. The adapter
 * keeps two lists: allOrders is the source and displayedOrders is what rows are bound from and
 * counted by. Both start as the same list, and every filter run replaces displayedOrders with a
 * new one. Tapping a row opens order detail. Tapping the status either opens a popup of allowed
 * statuses, which reports a pick to the listener, or passes the order to the listener, depending
 * on two preference flags read once in the constructor.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.httpmodel.OrderStatus;
import com.mivavan.field_sales.httpmodel.Orders;

import app.nav.Navigator;
import app.nav.OrderEventListener;
import app.util.AppPreferences;
import app.util.CommonUtils;
import app.util.NetworkUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.ViewHolderOrderHistory> implements Filterable {

    public final Context context;
    /**
     * Rows are bound from this list; after a filter run it is a separate list from allOrders, so
     * the same order can sit at different positions in the two.
     */
    public List<Orders> displayedOrders;
    /**
     * Unfiltered source list that each filter run scans from the start.
     */
    public List<Orders> allOrders;
    /**
     * Status choices for the popup, fetched once at construction; when null, showStatusMenu
     * returns without showing anything.
     */
    public ArrayList<OrderStatus> orderStatuses;
    /**
     * Substring that an order's date-time text must contain; set by getDateFilter, cleared by
     * getFilter, read by OrderFilter on each run.
     */
    public String dateFilter;
    public final OrderEventListener listener;
    /**
     * One instance is shared by getFilter and getDateFilter, so date mode is carried only by the
     * dateFilter field.
     */
    public OrderFilter filter = new OrderFilter();
    public String tag = "OrderHistoryAdapter";
    /**
     * Both flags are read from preferences only in the constructor, so a later preference change
     * reaches the list only through a new adapter.
     */
    public boolean distOrderStatusChangeEnabled = false;
    public boolean orderFulfillmentEnabled = false;

    public OrderHistoryAdapter(Context context, List<Orders> allOrders, OrderEventListener listener) {
        this.context = context;
        this.allOrders = allOrders;
        this.displayedOrders = allOrders;
        orderFulfillmentEnabled = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsOrderFulfillmentEnabled");
        distOrderStatusChangeEnabled = AppPreferences.getInstance().getBoolean("IsDistOrderStatusChangeEnable");
        orderStatuses= MonefsmApp.getDataManager().getOrderStatusList();
        this.listener = listener;
    }

    public List<Orders> getAllOrders() {
        return allOrders;
    }

    public List<Orders> getDisplayedOrders() {
        return displayedOrders;
    }

    /**
     * Stores the date and returns the shared filter; the caller then runs filter(constraint),
     * where a null constraint filters by date alone and a non-null one combines text and date.
     */
    public Filter getDateFilter(String dateFilter) {
        this.dateFilter = dateFilter;
        return filter;
    }

    @NonNull
    @Override
    public ViewHolderOrderHistory onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_orderhistory, parent, false);
        return new ViewHolderOrderHistory(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderOrderHistory holder, final int position) {
        // Every view that depends on the order, including visibility, is set on each bind, so a
        // recycled holder takes this row's values.
        final Orders orders = displayedOrders.get(position);
        String retailerName = "", stockiestName = "";

        // The nested retailer's name is used when it is non-blank, otherwise the flat name field;
        // if both are blank the row shows an empty name. The melvero name below follows the same
        // rule.
        if (orders.getmRetailer() != null && !StringUtils.sanitize(orders.getmRetailer().getName()).equalsIgnoreCase("")) {
            retailerName = orders.getmRetailer().getName();
        } else if (!StringUtils.sanitize(orders.getRetailerName()).equalsIgnoreCase("")) {
            retailerName = orders.getRetailerName();
        }
        holder.txtRetailerName.setText(retailerName);

        if (orders.getmMelvero() != null && !StringUtils.sanitize(orders.getmMelvero().getName()).equalsIgnoreCase("")) {
            stockiestName = orders.getmMelvero().getName();
        } else if (!StringUtils.sanitize(orders.getMelveroName()).equalsIgnoreCase("")) {
            stockiestName = orders.getMelveroName();
        }
        holder.txtStockiestName.setVisibility(View.VISIBLE);
        holder.txtStockiestName.setText(stockiestName);

        holder.txtOrderDateTime.setText(orders.getOrderDateTime());
        // Both sections are hidden for every row in this list.
        holder.llNoOrderReason.setVisibility(View.GONE);
        holder.llRemark.setVisibility(View.GONE);
        // Joins the two string resources with a space, then wraps the id in bold markup; for id 42
        // the bold part is <b>42</b>.
        Spanned spannedOrderId = CommonUtils.fromHtml(context.getResources().getString(R.string.lbl_order)
                + " " + context.getResources().getString(R.string.hash) + "<b>" + orders.getId() + "</b>" + " ");
        holder.tv_orderId.setText(spannedOrderId);

        // Red failure icon for orders not yet synced, green success icon otherwise.
        if (!orders.isSync()){
            holder.ivOrderStatus.setImageResource(R.drawable.ic_fail_red);
        }else{
            holder.ivOrderStatus.setImageResource(R.drawable.ic_success_green);
        }

        if(orders.getOrderStatus()!=null){
            if(!StringUtils.sanitize(orders.getOrderStatus().getStatus()).equalsIgnoreCase("")){
                holder.tv_orderStatus.setVisibility(View.VISIBLE);
                holder.tv_orderStatus.setText(orders.getOrderStatus().getStatus());
                int orderStatusType = orders.getOrderStatus().getOrderStatusType();
                // some status types lock the status against further changes
                if((orderStatusType == 9)|| ((orderFulfillmentEnabled||distOrderStatusChangeEnabled)&& (orderStatusType == 3)||
                        (distOrderStatusChangeEnabled && (orderStatusType == 4)))){
                    // Reached for type 9, for type 3 with either flag on, or for type 4 with
                    // distributor status change on; for example, type 4 with only fulfillment on
                    // takes the else branch. Because && binds tighter than ||, the expression
                    // groups this way.
                    holder.tv_orderStatus.setEnabled(false);
                    holder.tv_orderStatus.setAlpha(0.5f);
                }else {
                    holder.tv_orderStatus.setEnabled(true);
                    holder.tv_orderStatus.setAlpha(1);
                }
                // Attached even when the label is disabled, but a disabled view does not deliver
                // clicks, so a locked status never opens anything.
                holder.tv_orderStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When this app-level check passes and distributor status change is on,
                        // the order goes to the listener rather than to the popup, and only when
                        // the network is up. Otherwise the popup opens and checks the network when
                        // an item is picked.
                        if(MonefsmApp.getInstance().isEnabled()) {
                            if(!distOrderStatusChangeEnabled)
                                showStatusMenu(view, orders);
                            else{
                                if(NetworkUtils.isNetworkAvailable(context)){
                                    if(listener != null)
                                        listener.onOrderClicked(orders,orders.getId());
                                }else
                                    showNetworkErrorDialog();
                            }
                        }else
                            showStatusMenu(view, orders);
                    }
                });

            }else
                holder.tv_orderStatus.setVisibility(View.GONE);
        }else
            holder.tv_orderStatus.setVisibility(View.GONE);


        // The order is stored as the row's tag and read back on click, so the click uses whichever
        // order was last bound to this view, not a captured position.
        holder.itemView.setTag(orders);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open order detail
                Bundle args = new Bundle();
                Orders order = (Orders) v.getTag();
                int appOrderNo = order.getAppOrderNo();
                // Detail gets the app-side order number under the key orderId, not the getId value
                // shown in the row.
                args.putInt("orderId", appOrderNo);
                Navigator.openOrderDetail(context, args);
            }
        });

    }

    /**
     * Modal dialog that closes only through its OK button; showStatusMenu builds the same dialog
     * inline.
     */
    public final void showNetworkErrorDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        alertDialogBuilder.setMessage(context.getResources().getString(R.string.login_error_network_error));
        alertDialogBuilder.setPositiveButton(context.getResources().getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
        }
        });
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show();
    }

    /**
     * Narrows orderStatuses by flag. With distributor status change on, types 3 and 4 and statuses
     * with no type are dropped. With only fulfillment on and the order at type 4, just the type 4
     * and type 3 statuses are offered. Otherwise every status is offered.
     */
    public final void showStatusMenu(View btnMenuOptions, final Orders orders){
        // Read before the null check, so the order needs a status object here.
        int orderStatusType = orders.getOrderStatus().getOrderStatusType();
        if (orderStatuses == null)
            return;

        final PopupMenu popupMenu = new PopupMenu(context, btnMenuOptions);
        ArrayList<OrderStatus> statusBasedList = new ArrayList<>();
        if(distOrderStatusChangeEnabled){
            for (OrderStatus orderStatus : orderStatuses)
                if (orderStatus.getOrderStatusType() != null && (orderStatus.getOrderStatusType() != 4 && orderStatus.getOrderStatusType() != 3))
                    statusBasedList.add(orderStatus);
        }else{
            if (orderFulfillmentEnabled) {
                if (orderStatusType == 4) {
                    for (OrderStatus orderStatus : orderStatuses) {
                        if (orderStatus.getOrderStatusType() != null && (orderStatus.getOrderStatusType() == 4))
                            statusBasedList.add(orderStatus);
                        if (orderStatus.getOrderStatusType() != null && (orderStatus.getOrderStatusType() == 3))
                            statusBasedList.add(orderStatus);
                    }
                }else
                    statusBasedList.addAll(orderStatuses);

            } else
                statusBasedList.addAll(orderStatuses);
        }
        // Each item's group id is its index in statusBasedList and its item id is the status id.
        // All items share order 1, so they keep insertion order. For example, the third status
        // gets group 2, and picking it passes statusBasedList.get(2) to onStatusChanged.
        for (int i = 0; i < statusBasedList.size(); i++) {
            Menu popupMenuMenu = popupMenu.getMenu();
            String logMessage = "onClick: statusBasedList " + statusBasedList;
            popupMenuMenu.add(i,statusBasedList.get(i).getOrderStatusId(),1, statusBasedList.get(i).getStatus());
        }
        popupMenu.show();

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Without a network the change is not sent and an OK-only dialog appears; the
                // click is reported as handled either way.
                if(NetworkUtils.isNetworkAvailable(context))
                    listener.onStatusChanged(orders,statusBasedList.get(menuItem.getGroupId()));
                else
                {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
                    alertDialogBuilder.setMessage(context.getResources().getString(R.string.login_error_network_error));
                    alertDialogBuilder.setPositiveButton(context.getResources().getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.show();
                }
                return true;
            }
        });
    }

    /**
     * Writes the updated order into both lists. The two indexes differ once a filter has replaced
     * displayedOrders; before that, both lists are the same object. Nothing is notified here, so
     * the caller must refresh the row.
     */
    public void updateOrderAt(int visiblePosition, int hiddenPositon, Orders selectedOrder) {
        displayedOrders.set(visiblePosition, selectedOrder);
        allOrders.set(hiddenPositon, selectedOrder);
    }

    /**
     * Row holder whose view fields ButterKnife fills from the row layout in the constructor.
     */
    public class ViewHolderOrderHistory extends RecyclerView.ViewHolder {

        @BindView(R.id.aohCTVRetailerName)
        public CustomTextView txtRetailerName;

        @BindView(R.id.aohCTVStockiestName)
        public CustomTextView txtStockiestName;

        @BindView(R.id.aohCTVOrderDateTime)
        public CustomTextView txtOrderDateTime;

        @BindView(R.id.tv_orderStatus)
        public CustomTextView tv_orderStatus;

        @BindView(R.id.aohCTVOrderId)
        public CustomTextView tv_orderId;

        @BindView(R.id.ivOrderStatus)
        public AppCompatImageView ivOrderStatus;

        @BindView(R.id.llNoOrderReason)
        public LinearLayout llNoOrderReason;

        @BindView(R.id.llRemark)
        public LinearLayout llRemark;




        public ViewHolderOrderHistory(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }

    /**
     * Applies the same lock rule as onBindViewHolder; when the status is not locked it also opens
     * the status popup, anchored on the label, right away.
     */
    public void bindOrderStatus(ViewHolderOrderHistory holder, Orders orders){
        holder.tv_orderStatus.setVisibility(View.VISIBLE);
        holder.tv_orderStatus.setText(orders.getOrderStatus().getStatus());
        int orderStatusType = orders.getOrderStatus().getOrderStatusType();
        if ((orderStatusType == 9) ||
                ((orderFulfillmentEnabled || distOrderStatusChangeEnabled) && (orderStatusType == 3) ||
                (distOrderStatusChangeEnabled &&(orderStatusType == 4)))) {
            holder.tv_orderStatus.setEnabled(false);
            holder.tv_orderStatus.setAlpha(0.5f);
        }else{
            holder.tv_orderStatus.setEnabled(true);
            holder.tv_orderStatus.setAlpha(1);
            showStatusMenu(holder.tv_orderStatus,orders);
        }
    }


    @Override
    public Filter getFilter() {
        // Asking for the filter this way clears any date set through getDateFilter, so the next
        // run filters by text only.
        dateFilter =null;
        return filter;
    }

    @Override
    public int getItemCount() {
        // Zero when displayedOrders is null, for example when the constructor was given a null
        // list.
        return (displayedOrders != null ? displayedOrders.size() : 0);
    }

    /**
     * As with android.widget.Filter, performFiltering runs on a worker thread and publishResults
     * runs on the main thread.
     */
    public class OrderFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();

            // A non-null constraint matches the retailer name or the melvero name,
            // case-insensitively, and also the date when one is set.
            if (constraint != null) {
                // Lowercased once, and names are lowercased per order, so matching ignores case;
                // for example, RAM matches the retailer name Ramesh Stores. An empty constraint
                // matches every named order, which leaves only the date test.
                String filterString = constraint.toString().toLowerCase();

                List<Orders> localAllOrders = allOrders;
                int totalOrders = localAllOrders.size();
                // A new list is built on each run, so publishResults gives displayedOrders a list
                // separate from allOrders.
                ArrayList<Orders> filteredOrders = new ArrayList<>(totalOrders);
                for (int i = 0; i < totalOrders; i++) {
                    Orders orders = localAllOrders.get(i);

                    // Retailer and melvero names are read from the same source, either both
                    // nested or both flat. Orders with a blank retailer name in both places are
                    // never matched.
                    if (orders.getmRetailer() != null && !StringUtils.sanitize(orders.getmRetailer().getName()).equalsIgnoreCase("")){
                        //filter retailer name
                        if (orders.getmRetailer().getName().toLowerCase().contains(filterString) || (orders.getmMelvero() != null && orders.getmMelvero().getName() != null && orders.getmMelvero().getName().toLowerCase().contains(filterString))) {
                            // With a date set, a name match is kept only if the date-time text
                            // also contains that date.
                            if (!TextUtils.isEmpty(dateFilter)) {
                                if (orders.getOrderDateTime().contains(dateFilter))
                                    filteredOrders.add(orders);
                            } else
                                filteredOrders.add(orders);
                        }
                    } else if(!StringUtils.sanitize(orders.getRetailerName()).equalsIgnoreCase("")){
                        //filter retailer name
                        if (orders.getRetailerName().toLowerCase().contains(filterString) || (orders.getMelveroName() != null && orders.getMelveroName().toLowerCase().contains(filterString))) {
                            if (!TextUtils.isEmpty(dateFilter)) {
                                if (orders.getOrderDateTime().contains(dateFilter))
                                    filteredOrders.add(orders);
                            } else
                                filteredOrders.add(orders);
                        }
                    }
                }
                filterResults.values = filteredOrders;
                filterResults.count = filteredOrders.size();
            } else {
                // A null constraint, as used after getDateFilter, keeps each order whose date-time
                // text contains dateFilter.
                List<Orders> localAllOrders = allOrders;
                int totalOrders = localAllOrders.size();
                ArrayList<Orders> filteredOrders = new ArrayList<>(totalOrders);

                for (int i = 0; i < totalOrders; i++) {
                    Orders orders = localAllOrders.get(i);
                    //filter through date
                    if (orders.getOrderDateTime().contains(dateFilter))
                        filteredOrders.add(orders);
                }
                filterResults.values = filteredOrders;
                filterResults.count = filteredOrders.size();
            }

            return filterResults;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps in the new list and redraws all rows; allOrders is not changed, so the next
            // run starts from the full list again.
            displayedOrders = (ArrayList<Orders>) results.values;
            notifyDataSetChanged();
        }
    }

}
