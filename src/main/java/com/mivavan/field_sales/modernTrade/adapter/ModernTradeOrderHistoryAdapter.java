/*
 * Shows orders in a RecyclerView using two lists: orders holds the full set and filteredOrders
 * holds what the rows display. onBindViewHolder fills each row from filteredOrders and passes row,
 * fulfillment and status-menu taps to the OrderActionListener. OrderFilter rebuilds filteredOrders
 * from orders by a name constraint and an optional date text set through applySearchText.
 * addOrders replaces the shown list and, for API results, merges orders it has not seen into the
 * full list. The status choices are the data manager's statuses minus an excluded one, gathered
 * once in the constructor.
 */
package com.mivavan.field_sales.modernTrade.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;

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

import app.util.CommonUtils;
import app.util.NetworkUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ModernTradeOrderHistoryAdapter extends RecyclerView.Adapter<ModernTradeOrderHistoryAdapter.ViewHolderOrderHistory> implements Filterable {

    public final Context context;
    public final OrderActionListener listener;
    public List<Orders> orders;
    /**
     * Row positions and getItemCount index this list. publishResults swaps in a new list object,
     * and later edits go to that list.
     */
    public List<Orders> filteredOrders;
    public OrderFilter orderFilter = new OrderFilter();
    /**
     * Date text matched case-sensitively, with contains, against each order's date-time during
     * filtering. applySearchText sets it and getFilter clears it.
     */
    public String searchText;
    /**
     * Statuses offered in a row's status popup menu. It is empty when the data manager returns
     * none.
     */
    public ArrayList<OrderStatus> orderStatuses;


    /**
     * filteredOrders starts as its own copy, so clearing or refilling it leaves orders untouched.
     */
    public ModernTradeOrderHistoryAdapter(Context context, List<Orders> orders, OrderActionListener listener) {
        this.context = context;
        this.orders = orders;
        filteredOrders = new ArrayList<>();
        filteredOrders.addAll(orders);
        orderStatuses = new ArrayList<>();
        ArrayList<OrderStatus> orderStatuses1 = MonefsmApp.getDataManager().getOrderStatuses();
        OrderStatus orderStatus = MonefsmApp.getDataManager().getExcludedOrderStatus();
        // Removal uses OrderStatus equality and acts on the list the data manager returned.
        if (orderStatus != null && orderStatuses1 != null && !orderStatuses1.isEmpty()) {
            orderStatuses1.remove(orderStatus);
        }
        if (orderStatuses1 != null && !orderStatuses1.isEmpty()) {
            orderStatuses.addAll(orderStatuses1);
        }

        this.listener = listener;
    }

    /**
     * Shows the given orders and merges the new ones into the full order list
     */
    public void addOrders(List<Orders> orders, boolean isApiCall, boolean isAppend) {

        // The given orders are copied into the shown list rather than aliased, so later changes to
        // the caller's list do not reach the rows.
        this.filteredOrders.clear();
        filteredOrders.addAll(orders);
        notifyDataSetChanged();
        // Only API results are merged into the full list. Other calls change the display alone.
        if (isApiCall) {
            if (this.filteredOrders != null && !this.filteredOrders.isEmpty()) {
                List<Orders> tempList = new ArrayList<>(this.filteredOrders);
                // removeAll uses Orders equality, so only orders not yet in the full list remain.
                // Example: orders [A,B] and new [B,C] leave tempList [C].
                tempList.removeAll(this.orders);
                // Appending puts the new orders after the existing ones in their shown order.
                // Otherwise they go to the front, so with the example above the full list becomes
                // [C,A,B].
                if (isAppend) {
                    for (Orders order : tempList) {
                        if (!this.orders.contains(order)) {
                            this.orders.add(order);
                        } else {
                            int index = this.orders.indexOf(order);
                            if (index != -1) {
                                this.orders.set(index, order);
                            }
                        }
                    }
                } else {
                    this.orders.addAll(0, tempList);
                }
            }
        }
    }

    /**
     * Empties both lists without notifying the adapter.
     */
    public void clearOrders() {
        orders.clear();
        filteredOrders.clear();
    }


    /**
     * Stores the date text and returns the shared filter. The caller then runs filter with a name
     * constraint, and both conditions apply.
     */
    public Filter applySearchText(String searchText) {
        this.searchText = searchText;
        return orderFilter;
    }

    /**
     * Returns the live shown list, not a copy.
     */
    public List<Orders> getVisibleOrders() {
        return filteredOrders;
    }

    public List<Orders> getAllOrders() {
        return orders;
    }

    /**
     * Every view setting below is set again on each bind because holders are recycled across
     * orders.
     */
    @Override
    public void onBindViewHolder(final ViewHolderOrderHistory holder, final int position) {

        final Orders order = filteredOrders.get(position);
        String retailerName = "";
        // Prefers the nested retailer's name, falls back to the flat retailer name, and leaves the
        // text blank when both are blank. The stockiest name below follows the same order.
        if (order.getmModernTradeRetailer() != null && !StringUtils.sanitize(order.getmModernTradeRetailer().getName()).equalsIgnoreCase("")) {
            retailerName = order.getmModernTradeRetailer().getName();
        } else if (!StringUtils.sanitize(order.getModernTradeRetailerName()).equalsIgnoreCase("")) {
            retailerName = order.getModernTradeRetailerName();
        }
        holder.txtRetailerName.setText(retailerName);
        String stockiestName = "";
        if (order.getmMelvero() != null && !StringUtils.sanitize(order.getmMelvero().getName()).equalsIgnoreCase("")) {
            stockiestName = order.getmMelvero().getName();
        } else if (!StringUtils.sanitize(order.getMelveroName()).equalsIgnoreCase("")) {
            stockiestName = order.getMelveroName();
        }
        holder.txtStockiestName.setVisibility(View.VISIBLE);
        holder.txtStockiestName.setText(stockiestName);
        holder.txtOrderDateTime.setText(order.getOrderDateTime());

        // Builds HTML such as the order label, a hash sign and the id in bold.
        // CommonUtils.fromHtml turns it into styled text.
        String orderString = context.getResources().getString(R.string.lbl_order) + " "
                + (context.getResources().getString(R.string.hash) + "<b>" + order.getId() + "</b> ");
        Spanned text = CommonUtils.fromHtml(orderString);
        holder.tv_orderId.setText(text);


        // The icon shows whether the order has been synced, which the status menu also checks
        // before acting.
        if (!order.isSync()) {
            holder.ivOrderStatus.setImageResource(R.drawable.ic_fail_red);
        } else {
            holder.ivOrderStatus.setImageResource(R.drawable.ic_success_green);
        }
        if (!(StringUtils.sanitize(order.getRouteName()).equalsIgnoreCase(""))) {
            holder.tvLocation.setText(order.getRouteName());
        } else {
            holder.tvLocation.setText("");
        }

        if (order.getOrderStatus() != null) {
            if (!StringUtils.sanitize(order.getOrderStatus().getStatus()).equalsIgnoreCase("")) {

                holder.tv_orderStatus.setVisibility(View.VISIBLE);
                holder.tv_orderStatus.setText(order.getOrderStatus().getStatus());
                final int orderStatusType = order.getOrderStatus().getOrderStatusType();
                // Types 9 and 3 lock the status control. Because && binds tighter than ||,
                // fulfillment is enabled when the type is 3 with a blank bill date, or when the
                // invoice value is 0.0. Example: type 9 with invoice 0.0 enables it, and type 9
                // with invoice 120 disables it.
                if (orderStatusType == 9 || orderStatusType == 3) {
                    if (orderStatusType == 3 && StringUtils.sanitize(order.getBillDate()).equalsIgnoreCase("") || order.getInvoiceValue() == 0.0) {
                        holder.tvOrderFulfillment.setEnabled(true);
                        holder.tvOrderFulfillment.setAlpha(1.0f);
                    } else {
                        holder.tvOrderFulfillment.setEnabled(false);
                        holder.tvOrderFulfillment.setAlpha(0.5f);
                    }
                    holder.tv_orderStatus.setEnabled(false);
                    holder.tv_orderStatus.setAlpha(0.5f);
                    holder.rlOrderStatus.setEnabled(false);
                    holder.rlOrderStatus.setAlpha(0.5f);
                } else {
                    holder.tv_orderStatus.setEnabled(true);
                    holder.tv_orderStatus.setAlpha(1.0f);
                    holder.rlOrderStatus.setEnabled(true);
                    holder.rlOrderStatus.setAlpha(1.0f);
                    holder.tvOrderFulfillment.setEnabled(false);
                    holder.tvOrderFulfillment.setAlpha(0.5f);
                }

                // Captures this bind's order and status type, so the menu reflects the row's state
                // when it was bound.
                holder.rlOrderStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (orderStatuses != null) {
                            final PopupMenu popup = new PopupMenu(context, view);
                            final ArrayList<OrderStatus> arrayList = new ArrayList<>();
                            // For type 4 the menu offers only statuses of type 4 or 3. A status
                            // with a null type is skipped.
                            if (orderStatusType == 4) {
                                for (OrderStatus status : orderStatuses) {
                                    if (status.getOrderStatusType() != null && status.getOrderStatusType() == 4) {
                                        arrayList.add(status);
                                    }
                                    if (status.getOrderStatusType() != null && status.getOrderStatusType() == 3) {
                                        arrayList.add(status);
                                    }
                                }
                            } else {
                                arrayList.addAll(orderStatuses);
                            }
                            for (int i = 0; i < arrayList.size(); i++) {
                                // The group id is the entry's index in arrayList and the item id
                                // is the status id. The click handler maps back through
                                // getGroupId, so the third entry (group 2) resolves to
                                // arrayList.get(2).
                                popup.getMenu().add(i, arrayList.get(i).getOrderStatusId(), 1, arrayList.get(i).getStatus());
                            }
                            popup.show();
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    // An unsynced order shows a dialog instead of changing status.
                                    // The network check comes next, so the listener only ever sees
                                    // synced orders while online.
                                    if (!order.isSync()) {
                                        showDialog(context.getString(R.string.order_not_sync));
                                        return true;
                                    }
                                    if (NetworkUtils.isNetworkAvailable(context)) {
                                        listener.onStatusChange(order, arrayList.get(item.getGroupId()));
                                    } else {
                                        showDialog(context.getResources().getString(R.string.login_error_network_error));

                                    }
                                    return true;
                                }
                            });
                        }
                    }
                });
            } else {
                // Clearing the click handler stops a recycled holder from keeping an earlier
                // order's status menu.
                holder.tv_orderStatus.setVisibility(View.GONE);
                holder.rlOrderStatus.setOnClickListener(null);
            }
        } else {
            holder.tvOrderFulfillment.setEnabled(false);
            holder.tvOrderFulfillment.setAlpha(0.5f);
            holder.tv_orderStatus.setVisibility(View.GONE);
            holder.rlOrderStatus.setOnClickListener(null);
        }


        // Tags the row with its order so code holding only the view can read it.
        holder.itemView.setTag(order);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time, so it follows moves made after binding.
                    // It can be -1 (NO_POSITION) if the row is being removed.
                    listener.onOrderClick(order, holder.getAdapterPosition());
                }
            }
        });
        holder.tvOrderFulfillment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFulfillmentClick(order, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public ViewHolderOrderHistory onCreateViewHolder(final ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ViewHolderOrderHistory(LayoutInflater.from(context).inflate(R.layout.adapter_modern_trade_orders, parent, false));
    }


    /**
     * Shows a message that back or an outside tap cannot dismiss. Only the OK button closes it.
     */
    public final void showDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setMessage(msg);
        builder.setPositiveButton(context.getResources().getString(R.string.settings_btn_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Replaces an entry in the full list only, with no redraw. k is an index into orders, not a
     * row position.
     */
    public void updateOrderAt(int k, Orders order) {
        this.orders.set(k, order);
    }

    /**
     * Replaces the shown entry at row k and redraws just that row.
     */
    public void updateFilteredOrderAt(int k, Orders order) {
        this.filteredOrders.set(k, order);
        notifyItemChanged(k);
    }
    @Override
    public Filter getFilter() {
        // Clearing the date text makes a filter run through here match on names alone.
        this.searchText = null;
        return orderFilter;
    }

    @Override
    public int getItemCount() {
        // The null check lets the adapter report zero rows if the list is unset.
        return (filteredOrders != null) ? filteredOrders.size() : 0;
    }

    /**
     * Callbacks for row taps, fulfillment taps and status picks. Status picks only arrive for
     * synced orders while the network is available.
     */
    public interface OrderActionListener {
        void onOrderClick(Orders orders, int position);

        void onFulfillmentClick(Orders order, int position);

        void onStatusChange(Orders order, OrderStatus orderStatus);
    }


    /**
     * ButterKnife.bind fills the annotated fields from the row through the matching generated
     * binding.
     */
    public class ViewHolderOrderHistory extends RecyclerView.ViewHolder {

        @BindView(R.id.aohCTVOrderId)
        public CustomTextView tv_orderId;
        @BindView(R.id.tvRetailer)
        public CustomTextView txtRetailerName;
        @BindView(R.id.tvDate)
        public CustomTextView txtOrderDateTime;
        @BindView(R.id.tvLocation)
        public CustomTextView tvLocation;
        @BindView(R.id.tvMelvero)
        public CustomTextView txtStockiestName;
        @BindView(R.id.tvOrderStatus)
        public CustomTextView tv_orderStatus;
        @BindView(R.id.tvOrderFulfillment)
        public CustomTextView tvOrderFulfillment;
        @BindView(R.id.view_divider)
        public View view_divider;
        @BindView(R.id.ivOrderStatus)
        public AppCompatImageView ivOrderStatus;
        @BindView(R.id.view_statusChange)
        public RelativeLayout view_statusChange;
        @BindView(R.id.rl_order_status)
        public RelativeLayout rlOrderStatus;

        public ViewHolderOrderHistory(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class OrderFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            if (constraint != null && !StringUtils.sanitize(constraint.toString()).equalsIgnoreCase("")) {
                // The name constraint is lowercased and matched with contains. Example: "Sha"
                // matches a retailer named "Shah Stores".
                String searchText = constraint.toString().toLowerCase();
                List<Orders> tempOrders = new ArrayList<>();
                for (Orders order : orders) {
                    if (order.getmModernTradeRetailer() != null && !StringUtils.sanitize(order.getmModernTradeRetailer().getName()).equalsIgnoreCase("")) {
                        // Matches on retailer or melvero name. Orders with no retailer name from
                        // either source never match a non-empty constraint.
                        if (order.getmModernTradeRetailer().getName().toLowerCase().contains(searchText) || (order.getmMelvero() != null && order.getmMelvero().getName().toLowerCase().contains(searchText))) {
                            //append the order into the filterable list
                            if (TextUtils.isEmpty(ModernTradeOrderHistoryAdapter.this.searchText)) {
                                tempOrders.add(order);
                            } else {
                                // With date text set, a name match is kept only if its date-time
                                // also contains that text.
                                if (order.getOrderDateTime().contains(ModernTradeOrderHistoryAdapter.this.searchText)) {
                                    tempOrders.add(order);
                                }
                            }
                        }
                    } else if (!StringUtils.sanitize(order.getRetailerName()).equalsIgnoreCase("")) {
                        if (order.getRetailerName().toLowerCase().contains(searchText) || StringUtils.sanitize(order.getMelveroName()).toLowerCase().contains(searchText)) {
                            //append the order into the filterable list
                            if (TextUtils.isEmpty(ModernTradeOrderHistoryAdapter.this.searchText)) {
                                tempOrders.add(order);
                            } else {
                                if (order.getOrderDateTime().contains(ModernTradeOrderHistoryAdapter.this.searchText)) {
                                    tempOrders.add(order);
                                }
                            }
                        }
                    }
                }
                filterResults.values = tempOrders;
                filterResults.count = tempOrders.size();
            } else {
                // With no name constraint, the date text alone decides. When that is blank too,
                // every order is copied.
                List<Orders> tempOrders = new ArrayList<>();
                // No local of this name exists in this scope, so this reads the adapter's date
                // text.
                if (!StringUtils.sanitize(searchText).equalsIgnoreCase("")) {
                    for (Orders order : orders) {
                        if (order.getOrderDateTime().contains(ModernTradeOrderHistoryAdapter.this.searchText)) {
                            tempOrders.add(order);
                        }
                    }

                } else {
                    tempOrders.addAll(orders);
                }
                filterResults.values = tempOrders;
                filterResults.count = tempOrders.size();
            }
            return filterResults;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // The cast holds because performFiltering always stores a new ArrayList in values.
            filteredOrders = (ArrayList<Orders>) results.values;
            // The view is redrawn after the swap, since the list now holds a different set of
            // orders.
            notifyDataSetChanged();
        }
    }
}
