/*
 * Shows orders in a RecyclerView and lets the user tick up to maxSelection of them, either with
 * the checkbox or by tapping the llCheck area, and narrows the list by retailer name and an
 * optional date text. sourceOrders holds every order, and filteredOrders holds the rows on screen;
 * OrderFilter builds a new visible list from sourceOrders and swaps it in. A selection is recorded
 * twice: in each order's own selected flag and in selectedOrders, which the listener callbacks and
 * getSelectedItems expose. Call setFilterText before filtering to add the date condition;
 * getFilter clears it.
 */
package com.mivavan.field_sales.adapter;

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

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.Orders;

import app.util.CommonUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderFulfillmentHistoryAdapter extends RecyclerView.Adapter<OrderFulfillmentHistoryAdapter.ViewHolder> implements Filterable {
    private final Context context;
    /**
     * The rows actually bound; positions in onBindViewHolder and in the click listeners index this
     * list.
     */
    private List<Orders> filteredOrders;
    private List<Orders> sourceOrders;
    private OrderFulfillmentHistoryAdapter.OrderFilter filter = new OrderFulfillmentHistoryAdapter.OrderFilter();
    /**
     * Substring that each order's date-time text must contain; null or empty means no date
     * condition.
     */
    private String filterText;
    /**
     * Orders in the order they were ticked; the selection paths keep its size at or below
     * maxSelection.
     */
    private ArrayList<Orders> selectedOrders = new ArrayList<>();
    int maxSelection = 5;
    private final OrderFulfillmentHistoryAdapter.OnOrderSelectionListener listener;

    /**
     * Both lists start as the very same object, so until a filter result is published, a change to
     * one is seen through the other.
     */
    public OrderFulfillmentHistoryAdapter(final Context context, final List<Orders> data, final OrderFulfillmentHistoryAdapter.OnOrderSelectionListener listener) {
        this.context = context;
        this.sourceOrders = data;
        this.filteredOrders = data;
        this.listener = listener;
    }

    /**
     * Contents are replaced in place rather than by reassigning, and the selection list is
     * emptied, while the selected flags carried by the new Orders objects are left as given.
     */
    public void replaceOrders(ArrayList<Orders> orders) {
        this.sourceOrders.clear();
        this.sourceOrders.addAll(orders);
        this.filteredOrders.clear();
        this.filteredOrders.addAll(orders);
        this.selectedOrders.clear();
        notifyDataSetChanged();
    }

    /**
     * Walks the full list rather than the visible one, so orders hidden by the current filter are
     * unticked as well.
     */
    public void clearSelection(){
        for (int index = 0; index < sourceOrders.size(); index++) {
            sourceOrders.get(index).setSelected(false);
        }
        selectedOrders.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes the caller makes also change the adapter's
     * selection.
     */
    public List<Orders> getSelectedItems(){
        return selectedOrders;
    }

    /**
     * position is fixed when the row is bound; a fresh listener is built on every bind, so after
     * notifyDataSetChanged the rebound rows carry current positions.
     */
    public final View.OnClickListener createClickListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Orders tag = (Orders) v.getTag();
                if (tag != null) {
                    // A CheckBox has already toggled itself before onClick runs, so isChecked here
                    // is the new state; for a tap on llCheck the box has not changed yet, so its
                    // current state must be inverted, which the else branch does.
                    if (v instanceof AppCompatCheckBox) {
                        AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) v;
                        if (appCompatCheckBox.isChecked()) {

                            // With five orders already selected, ticking a sixth reverts both the
                            // box and the flag, shows a toast, and returns before any listener
                            // call.
                            if(selectedOrders.size() != 0 && selectedOrders.size() >= maxSelection){
                                tag.setSelected(false);
                                appCompatCheckBox.setChecked(false);
                                CommonUtils.showToast(context, "You have reached maximum limit of order selection");
                                return;
                            }

                            tag.setSelected(true);
                            appCompatCheckBox.setChecked(true);

                            // -1 means the holder had no adapter position
                            if (position != -1) {
                                filteredOrders.set(position, tag);
                            }

                            // The list is updated only when a listener exists; the contains check
                            // keeps an order from being added twice if it is ticked again while
                            // still selected.
                            if (listener != null) {
                                if (!selectedOrders.contains(tag)){
                                    selectedOrders.add(tag);
                                }
                                listener.onItemSelected(position, tag);
                            }

                        } else {
                            tag.setSelected(false);
                            appCompatCheckBox.setChecked(false);

                            if (position != -1) {
                                filteredOrders.set(position, tag);
                            }

                            if (listener != null) {
                                selectedOrders.remove(tag);
                                listener.onItemDeselected(position, tag);
                            }
                        }
                    } else {
                        // findViewById searches v and its descendants, so the checkbox must sit
                        // inside the llCheck layout.
                        AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) v.findViewById(R.id.aofCBSelect);
                        if (appCompatCheckBox.isChecked()) {
                            tag.setSelected(false);
                            appCompatCheckBox.setChecked(false);

                            if (position != -1) {
                                 filteredOrders.set(position, tag);
                            }

                            if (listener != null) {
                                selectedOrders.remove(tag);
                                listener.onItemDeselected(position, tag);
                            }
                        } else {

                            if(selectedOrders.size() != 0 && selectedOrders.size() >= maxSelection){
                                tag.setSelected(false);
                                appCompatCheckBox.setChecked(false);
                                CommonUtils.showToast(context, "You have reached maximum limit of order selection");
                                return;
                            }

                            tag.setSelected(true);
                            appCompatCheckBox.setChecked(true);

                            if (position != -1) {
                                filteredOrders.set(position, tag);
                            }
                            if (listener != null) {
                                if (!selectedOrders.contains(tag)){
                                    selectedOrders.add(tag);
                                }
                                listener.onItemSelected(position, tag);
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Stores the date text and returns the shared filter; the caller then runs filter(constraint)
     * on it, and the text stays in force until getFilter clears it.
     */
    public Filter setFilterText(String value){
        filterText = value;
        return filter;
    }



    @Override
    public void onBindViewHolder(final OrderFulfillmentHistoryAdapter.ViewHolder holder, final int position) {
        Orders orders = filteredOrders.get(position);
        String retailerName = "";
        // The name comes from the retailer object when that name is non-blank, otherwise from the
        // flat retailer name, otherwise the row shows an empty string.
        if(orders.getmRetailer() != null && !StringUtils.sanitize(orders.getmRetailer().getName()).equalsIgnoreCase("")){
            retailerName = orders.getmRetailer().getName();
        } else if(!StringUtils.sanitize(orders.getRetailerName()).equalsIgnoreCase("")){
            retailerName = orders.getRetailerName();
        }
        holder.tvRetailerName.setText(retailerName);
        // Builds the label, a space, the hash string and then the order id wrapped in <b> tags, so
        // only the id renders bold.
        Spanned spanned = CommonUtils.fromHtml(context.getResources().getString(R.string.lbl_order) + " " + context.getResources().getString(R.string.hash) + "<b>" + orders.getId() + "</b> ");
        holder.tvOrderId.setText(spanned);
        // The status line is hidden whenever the status object is missing or its text is empty.
        if (orders.getOrderStatus() != null && !TextUtils.isEmpty(orders.getOrderStatus().getStatus())) {
            holder.tvOrderStatus.setVisibility(View.VISIBLE);
            holder.tvOrderStatus.setText(orders.getOrderStatus().getStatus());
        } else {
            holder.tvOrderStatus.setVisibility(View.GONE);
        }
        // Both views carry the row's order so the shared click listener can read it back from
        // v.getTag().
        holder.cbSelect.setTag(orders);
        holder.llCheck.setTag(orders);
        final View.OnClickListener clickListener = this.createClickListener(holder.getAdapterPosition());
        holder.llCheck.setOnClickListener(clickListener);
        holder.cbSelect.setOnClickListener(clickListener);

        // setChecked does not fire an OnClickListener, so restoring the box from the flag here
        // does not change the selection.
        holder.cbSelect.setChecked(filteredOrders.get(position).isSelected());
        // A tap elsewhere on the row empties selectedOrders but leaves each order's selected flag
        // as it is, and hands the rest to onClearRequested.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOrders.clear();
                listener.onClearRequested(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public OrderFulfillmentHistoryAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new OrderFulfillmentHistoryAdapter.ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_order_fulfillment, parent, false));
    }

    /**
     * Adds visible orders not already selected, stopping once maxSelection orders are selected.
     */
    public void selectAll() {
        // Example: with 3 orders already selected and 10 visible, the first 2 unselected visible
        // orders are added and the loop then stops at 5; no listener callbacks are made.
        for (int index = 0; index < filteredOrders.size(); index++) {
            Orders order = filteredOrders.get(index);
            if (selectedOrders.contains(order)) {
                continue;
            }
            if (selectedOrders.size() >= maxSelection) {
                break;
            }
            order.setSelected(true);
            selectedOrders.add(order);
        }
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // Clears the date text, so a filter obtained here matches by name only.
        filterText = null;
        return filter;
    }

    @Override
    public int getItemCount() {
        return (filteredOrders != null) ? filteredOrders.size() : 0;
    }

    /**
     * performFiltering runs on a Filter worker thread and reads sourceOrders and filterText;
     * publishResults runs afterwards on the UI thread.
     */
    private class OrderFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List<Orders> tempOrders;
            // With a constraint, orders match on the retailer-object name, or, when that is blank,
            // on the flat retailer or melvero name, case-insensitively; a non-empty date text
            // must then also appear in the order's date-time string.
            if (constraint != null) {
                // The constraint is lower-cased but not trimmed; an empty constraint matches every
                // order that has a non-blank name, since contains("") is true, while orders with
                // neither name are always excluded.
                String filterPattern = constraint.toString().toLowerCase();
                tempOrders = new ArrayList<>();
                for (Orders orders : sourceOrders) {
                    if(orders.getmRetailer() != null && !StringUtils.sanitize(orders.getmRetailer().getName()).equalsIgnoreCase("")){
                        if (orders.getmRetailer().getName().toLowerCase().contains(filterPattern)) {
                            if(TextUtils.isEmpty(filterText)){
                                tempOrders.add(orders);
                            } else {
                                // The date test is a case-sensitive substring match on the order's
                                // date-time text.
                                if(orders.getOrderDateTime().contains(filterText)){
                                    tempOrders.add(orders);
                                }
                            }
                        }
                    } else if(!StringUtils.sanitize(orders.getRetailerName()).equalsIgnoreCase("")){
                        if (orders.getRetailerName().toLowerCase().contains(filterPattern) ||
                            (orders.getMelveroName() != null && orders.getMelveroName().toLowerCase().contains(filterPattern))) {
                            if(TextUtils.isEmpty(filterText)){
                                tempOrders.add(orders);
                            } else {
                                if(orders.getOrderDateTime().contains(filterText)){
                                    tempOrders.add(orders);
                                }
                            }
                        }
                    }
                }
                // Only publishResults assigns filteredOrders, on the UI thread, before
                // notifyDataSetChanged runs.
                results.values = tempOrders;
                results.count = tempOrders.size();
            } else {
                // With a null constraint, only the date text filters; when it is blank, the result
                // is sourceOrders itself, so the visible and full lists become one object again.
                if(!StringUtils.sanitize(filterText).equalsIgnoreCase("")){
                    tempOrders = new ArrayList<>();
                    for (Orders orders: sourceOrders) {
                        if (orders.getOrderDateTime().contains(filterText)) {
                            tempOrders.add(orders);
                        }
                    }
                } else{
                    tempOrders = sourceOrders;
                }
                results.values = tempOrders;
                results.count = tempOrders.size();
            }
            return results;
        }

        @Override
        public void publishResults(final CharSequence constraint, final FilterResults results) {
            // Only the reference is swapped; selectedOrders is untouched, so selected orders that
            // the filter hides stay selected.
            filteredOrders = (ArrayList<Orders>) results.values;
            notifyDataSetChanged();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        // For ButterKnife injection
        @BindView(R.id.aofCTVRetailerName)
        public TextView tvRetailerName;
        @BindView(R.id.aofCTVOrderId)
        public TextView tvOrderId;
        @BindView(R.id.aofCTVOrderStatus)
        public TextView tvOrderStatus;
        @BindView(R.id.aofCBSelect)
        public AppCompatCheckBox cbSelect;
        @BindView(R.id.llCheck)
        public LinearLayout llCheck;

        public ViewHolder(final View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView through the matching ViewBinding class.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * position is the adapter position captured at bind time and may be -1 when the holder had
     * none.
     */
    public interface OnOrderSelectionListener {
        void onItemSelected(int position, Orders orders);

        void onItemDeselected(int position, Orders orders);

        void onClearRequested(int position);
    }
}
