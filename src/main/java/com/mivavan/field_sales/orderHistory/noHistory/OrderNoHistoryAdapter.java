/*
 * Shows a list of no-order records in a RecyclerView and narrows it by retailer name and by order
 * date text. The full list lives in orders and the shown list in filteredOrders. Both refer to the
 * same list until NoHistoryFilter publishes a result; after that, filteredOrders is a new
 * ArrayList built from orders. getFilter and setDateFilter return the one shared filter, but first
 * clear or set dateFilter, which performFiltering reads, so the date must be chosen before filter
 * is called. Each bound row view carries its NoOrder as its tag.
 */
package com.mivavan.field_sales.orderHistory.noHistory;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.httpmodel.NoOrder;

import app.util.CommonUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderNoHistoryAdapter extends RecyclerView.Adapter<OrderNoHistoryAdapter.ViewHolderOrderHistory> implements Filterable {

    public final Context context;
    /**
     * Source for every filter pass; filtering builds new lists and never changes this one.
     */
    public List<NoOrder> orders;
    public List<NoOrder> filteredOrders;
    public String dateFilter;
    public NoHistoryFilter filter = new NoHistoryFilter();

    public OrderNoHistoryAdapter(Context context, List<NoOrder> orders) {
        this.context = context;
        this.orders = orders;
        // Aliases orders, so until a filter runs the adapter shows the caller's own list object.
        this.filteredOrders = orders;
    }

    @Override
    public ViewHolderOrderHistory onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolderOrderHistory(LayoutInflater.from(context).inflate(R.layout.adapter_orderhistory, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolderOrderHistory viewHolderOrderHistory, int i) {

        NoOrder order = filteredOrders.get(i);
        String retailerName = "";

        // Name precedence: the linked retailer's name if it is non-blank after
        // StringUtils.sanitize, otherwise the order's own retailerName, otherwise an empty string.
        // performFiltering tests names in the same order.
        if (order.getmRetailer() != null
                && !StringUtils.sanitize(order.getmRetailer().getName()).equalsIgnoreCase("")) {
            retailerName = order.getmRetailer().getName();
        } else if (!StringUtils.sanitize(order.getRetailerName()).equalsIgnoreCase("")) {
            retailerName = order.getRetailerName();
        } else {
            retailerName = "";
        }
        viewHolderOrderHistory.txtRetailerName.setText(retailerName);
        viewHolderOrderHistory.txtStockiestName.setVisibility(View.GONE);
        viewHolderOrderHistory.txtOrderDateTime.setText(order.getOrderDateTime());
        // Parsed as HTML: the label, a space, the hash string, then the server id in bold. For
        // server id 42 the id part is <b>42</b>.
        Spanned orderIdSpan = CommonUtils.fromHtml(context.getResources().getString(
                R.string.lbl_order) + " " + context.getResources().getString(R.string.hash) +
                "<b>" + order.getServerId() + "</b> ");
        viewHolderOrderHistory.tv_orderId.setText(orderIdSpan);

        if (!order.isSync()) {
            viewHolderOrderHistory.ivOrderStatus.setImageResource(R.drawable.ic_fail_red);
        } else {
            viewHolderOrderHistory.ivOrderStatus.setImageResource(R.drawable.ic_success_green);
        }

        // Rows are recycled, so each optional block is set visible or gone on every bind; without
        // the else branch a row could show a previous order's remark.
        if (order.getRemark() != null && !TextUtils.isEmpty(order.getRemark())) {
            viewHolderOrderHistory.tvRemark.setText(order.getRemark());
            viewHolderOrderHistory.llRemarks.setVisibility(View.VISIBLE);
        } else {
            viewHolderOrderHistory.llRemarks.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(order.getNoOrderTypeName())) {
            viewHolderOrderHistory.tvNoOrderReason.setText(order.getNoOrderTypeName());
            viewHolderOrderHistory.llNoOrderReason.setVisibility(View.VISIBLE);
        } else {
            viewHolderOrderHistory.llNoOrderReason.setVisibility(View.GONE);
        }

        viewHolderOrderHistory.tv_orderStatus.setVisibility(View.GONE);
        viewHolderOrderHistory.itemView.setTag(order);
    }

    @Override
    public int getItemCount() {
        // Zero when the adapter was built with a null list and no filter has published yet.
        return filteredOrders != null ? filteredOrders.size() : 0;
    }

    @Override
    public Filter getFilter() {
        dateFilter = null;
        return filter;
    }

    /**
     * Returns the shared filter with the date substring set. filter(null) on it keeps only orders
     * whose date-time text contains date, and filter(text) applies both the name check and the
     * date check.
     */
    public Filter setDateFilter(String date) {
        this.dateFilter = date;
        return filter;
    }

    public class ViewHolderOrderHistory extends RecyclerView.ViewHolder {
        @BindView(R.id.aohCTVRetailerName)
        public TextView txtRetailerName;
        @BindView(R.id.aohCTVStockiestName)
        public TextView txtStockiestName;
        @BindView(R.id.aohCTVOrderDateTime)
        public TextView txtOrderDateTime;
        @BindView(R.id.tv_orderStatus)
        public TextView tv_orderStatus;
        @BindView(R.id.aohCTVOrderId)
        public TextView tv_orderId;
        @BindView(R.id.tvRemark)
        public TextView tvRemark;
        @BindView(R.id.llRemark)
        public LinearLayout llRemarks;
        @BindView(R.id.llNoOrderReason)
        public LinearLayout llNoOrderReason;
        @BindView(R.id.tvNoOrderReason)
        public CustomTextView tvNoOrderReason;
        @BindView(R.id.ivOrderStatus)
        public AppCompatImageView ivOrderStatus;

        public ViewHolderOrderHistory(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class NoHistoryFilter extends Filter {

        /**
         * Runs on Filter's worker thread and reads orders there. With a constraint, an order
         * passes when its chosen name, lowercased, contains the lowercased constraint, and when
         * dateFilter is empty or is a substring of its date-time text. For constraint "sto" and
         * the name "Main Store", "main store" contains "sto", so the order passes if the date
         * check also holds.
         */
        @SuppressWarnings("rawtypes")
        @Override
        public FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            int i;
            ArrayList<NoOrder> arrayList;
            if (constraint != null) {
                String mChar = constraint.toString().toLowerCase();
                List<NoOrder> tempList = orders;
                for (i = 0, arrayList = new ArrayList<>(tempList.size()); i < tempList.size();
                     i++) {
                    NoOrder order = tempList.get(i);

                    // Only a non-blank linked retailer name is tested; when it fails to match, the
                    // order's own retailerName is not tried. Orders with no non-blank name never
                    // pass, even for an empty constraint.
                    if (order.getmRetailer() != null &&
                            !StringUtils.sanitize(order.getmRetailer().getName()).equalsIgnoreCase("")) {
                        if (order.getmRetailer().getName().toLowerCase().contains(mChar)) {
                            if (TextUtils.isEmpty(dateFilter)) {
                                arrayList.add(order);
                            } else if (order.getOrderDateTime().contains(dateFilter)) {
                                arrayList.add(order);
                            }
                        }
                    } else if (!StringUtils.sanitize(order.getRetailerName()).equalsIgnoreCase("")
                            && order.getRetailerName().toLowerCase().contains(mChar)) {
                        if (TextUtils.isEmpty(dateFilter)) {
                            arrayList.add(order);
                        } else if (order.getOrderDateTime().contains(dateFilter)) {
                            arrayList.add(order);
                        }
                    }
                }
                results.values = arrayList;
                results.count = arrayList.size();
            } else {
                // Without a search text only the date filter applies
                List<NoOrder> tempList = orders;
                for (i = 0, arrayList = new ArrayList<>(tempList.size()); i < tempList.size();
                     i++) {
                    NoOrder order = tempList.get(i);
                    // dateFilter must be non-null on this path, because String.contains throws
                    // NullPointerException for null. getFilter clears it, so a null constraint has
                    // to follow setDateFilter.
                    if (order.getOrderDateTime().contains(dateFilter)) {
                        arrayList.add(order);
                    }
                }
                results.values = arrayList;
                results.count = arrayList.size();
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread. It swaps in the new list and redraws every row, so after
            // the first pass filteredOrders no longer aliases orders.
            OrderNoHistoryAdapter.this.filteredOrders = (ArrayList<NoOrder>) results.values;
            OrderNoHistoryAdapter.this.notifyDataSetChanged();
        }
    }
}
