/*
 * Lists order statuses as text rows to filter by and reports a tapped status to a listener. Each
 * bound row carries its OrderStatus as the row view's tag, which the holder's click handler reads
 * back before recording the row as selected and calling the listener. selectedPosition is shared
 * by the click handler, setSelectedPosition and onBindViewHolder, which paints the selected row in
 * the accent colour and every other row in the primary text colour.
 */
package com.mivavan.field_sales.modernTrade.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.httpmodel.OrderStatus;

import java.util.ArrayList;
import java.util.List;

public class ModernTradeOrderStatusFilterAdapter extends RecyclerView.Adapter<ModernTradeOrderStatusFilterAdapter.ViewHolderOrderHistory> {

    // The ModernTradeOrder context.
    private Context context;
    /**
     * -1 means no row is selected; any other value is the adapter position drawn in the accent
     * colour.
     */
    private int selectedPosition = -1;
    // The order statuses.
    private List<OrderStatus> orderStatuses;
    // The click listener.
    private OnItemClickListener onItemClickListener;

    /**
     * This adapter displays the order statuses to filter by.
     *
     * @param context      The app context.
     * @param orderStatuses The order statuses.
     */
    public ModernTradeOrderStatusFilterAdapter(Context context, ArrayList<OrderStatus> orderStatuses) {
        this.context = context;
        this.orderStatuses = orderStatuses;
    }

    @Override
    public ModernTradeOrderStatusFilterAdapter.ViewHolderOrderHistory onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_modern_trade_order_status_filter, parent, false);

        return new ModernTradeOrderStatusFilterAdapter.ViewHolderOrderHistory(view);
    }

    /**
     * This is the view holder class.
     */
    public class ViewHolderOrderHistory extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tv_statusLabel)
        CustomTextView tvStatusLabel;

        public ViewHolderOrderHistory(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Every click falls to the default branch, so the id of the clicked view does not
            // matter.
            switch (v.getId()) {
                default:
                    if (onItemClickListener != null) {
                        // The tag is set in onBindViewHolder; without a tag the click is ignored
                        // and nothing is recorded.
                        OrderStatus orderStatus = (OrderStatus) v.getTag();

                        if (orderStatus != null) {
                            // Only the stored position changes here; the accent colour moves to
                            // this row when rows are next bound.
                            selectedPosition = getAdapterPosition();
                            onItemClickListener.onItemClick(v,getAdapterPosition(), orderStatus);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onBindViewHolder(ModernTradeOrderStatusFilterAdapter.ViewHolderOrderHistory holder, int position) {
        // With selectedPosition 2, only the row at position 2 gets colorAccent, and rows 0, 1, 3
        // and so on get primary_text.
        if (selectedPosition != -1 && selectedPosition == position) {
            holder.tvStatusLabel.setTextColor(ContextCompat.getColor(context,R.color.colorAccent));
        } else {
            // Setting the colour in both branches matters because holders are recycled: a reused
            // holder that showed the selected row would otherwise keep the accent colour.
            holder.tvStatusLabel.setTextColor(ContextCompat.getColor(context, R.color.primary_text));}

        holder.tvStatusLabel.setText(orderStatuses.get(position).getStatus());
        holder.itemView.setTag(orderStatuses.get(position));
    }

    /**
     * Set the click listener.
     */
    public void setOnItemClickListener(ModernTradeOrderStatusFilterAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * This interface callback will deliver click event callbacks.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, OrderStatus order);
    }

    /**
     * No rows are refreshed here; the new selection shows on the next bind.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of failing.
        return orderStatuses != null ? orderStatuses.size() : 0;
    }
}
