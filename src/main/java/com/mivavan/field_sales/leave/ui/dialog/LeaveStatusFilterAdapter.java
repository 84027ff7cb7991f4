/*
 * Lists leave statuses as rows of a status filter, drawing the chosen row in the accent color and
 * the others in the primary text color. selectedPosition is shared between two methods.
 * onBindViewHolder reads it to pick the color. Each holder's onClick writes it before telling the
 * OnStatusSelectedListener which status was picked. setSelectedPosition lets the caller preset the
 * choice.
 */
package com.mivavan.field_sales.leave.ui.dialog;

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
import com.mivavan.field_sales.leave.model.LeaveStatus;

import java.util.ArrayList;
import java.util.List;

public class LeaveStatusFilterAdapter extends RecyclerView.Adapter<LeaveStatusFilterAdapter.LeaveStatusViewHolder> {

    public Context context;
    /**
     * Holds the caller's own list, so changes the caller makes to it appear here once rows are
     * bound again.
     */
    public List<LeaveStatus> statuses;
    public OnStatusSelectedListener listener;
    /**
     * -1 means no row is chosen.
     */
    public int selectedPosition = -1;

    public LeaveStatusFilterAdapter(Context context, ArrayList<LeaveStatus> statuses) {
        this.context = context;
        this.statuses = statuses;
    }

    @Override
    public int getItemCount() {
        return statuses != null ? statuses.size() : 0;
    }

    @Override
    public void onBindViewHolder(LeaveStatusFilterAdapter.LeaveStatusViewHolder holder, int position) {
        // Both branches set a color because a recycled row keeps whatever color its previous item
        // had.
        if (selectedPosition != -1 && selectedPosition == position) {
            holder.tvStatusLabel.setTextColor(ContextCompat.getColor(context,
                    R.color.colorAccent));
        } else {
            holder.tvStatusLabel.setTextColor(ContextCompat.getColor(context,
                    R.color.primary_text));
        }

        holder.tvStatusLabel.setText(statuses.get(position).getLeaveStatusName());
        // The tag carries the status to onClick.
        holder.itemView.setTag(statuses.get(position));
    }

    @Override
    public LeaveStatusFilterAdapter.LeaveStatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_modern_trade_order_status_filter, parent, false);
        return new LeaveStatusFilterAdapter.LeaveStatusViewHolder(view);
    }

    public void setListener(OnStatusSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public class LeaveStatusViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_statusLabel)
        public CustomTextView tvStatusLabel;

        public LeaveStatusViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    // Clicks are ignored entirely, and the selection is left unchanged, until a
                    // listener is set.
                    if (listener != null) {
                        LeaveStatus status = (LeaveStatus) v.getTag();
                        if(status != null){
                            // getAdapterPosition returns -1 if the row has left the adapter, which
                            // here reads as no selection. The new highlight shows only when the
                            // rows are bound again.
                            selectedPosition = getAdapterPosition();
                            listener.onItemSelected(v, getAdapterPosition(), status);
                        }
                    }
            }
        }
    }

    public interface OnStatusSelectedListener {
        void onItemSelected(View view, int position, LeaveStatus status);
    }
}
