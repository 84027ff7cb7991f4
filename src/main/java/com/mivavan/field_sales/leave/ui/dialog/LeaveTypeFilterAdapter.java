/*
 * Lists leave types as rows of a type filter and reuses the status-filter row layout. The picked
 * row is drawn in the accent color and the others in the primary text color. selectedPosition
 * links the two sides: onBindViewHolder reads it for coloring, and each holder's onClick writes it
 * before passing the picked LeaveType to the OnTypeSelectedListener. setSelectedPosition presets
 * the choice.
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
import com.mivavan.field_sales.leave.model.LeaveType;

import java.util.ArrayList;
import java.util.List;

public class LeaveTypeFilterAdapter extends RecyclerView.Adapter<LeaveTypeFilterAdapter.LeaveTypeViewHolder> {

    public Context context;
    /**
     * Holds the caller's own list, so edits made to it by the caller show up once rows are bound
     * again.
     */
    public List<LeaveType> types;
    public OnTypeSelectedListener listener;
    /**
     * -1 means no type is chosen.
     */
    public int selectedPosition = -1;

    public LeaveTypeFilterAdapter(Context context, ArrayList<LeaveType> types) {
        this.context = context;
        this.types = types;
    }

    @Override
    public int getItemCount() {
        return types != null ? types.size() : 0;
    }

    @Override
    public void onBindViewHolder(LeaveTypeFilterAdapter.LeaveTypeViewHolder holder, int position) {
        // Both colors are set explicitly because a recycled row would otherwise keep the previous
        // item's color.
        if (selectedPosition != -1 && selectedPosition == position) {
            holder.tvStatusLabel.setTextColor(ContextCompat.getColor(context,
                    R.color.colorAccent));
        } else {
            holder.tvStatusLabel.setTextColor(ContextCompat.getColor(context,
                    R.color.primary_text));
        }

        holder.tvStatusLabel.setText(types.get(position).getLeaveTypeName());
        // The tag carries the type to onClick.
        holder.itemView.setTag(types.get(position));
    }

    @Override
    public LeaveTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_modern_trade_order_status_filter, parent, false);
        return new LeaveTypeFilterAdapter.LeaveTypeViewHolder(view);
    }

    public void setListener(OnTypeSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public class LeaveTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_statusLabel)
        public CustomTextView tvStatusLabel;

        public LeaveTypeViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    // Without a listener, clicks do nothing and the selection stays as it was.
                    if (listener != null) {
                        LeaveType type = (LeaveType) v.getTag();
                        if(type != null){
                            // getAdapterPosition gives -1 for a row no longer in the adapter,
                            // which reads as no selection. The highlight changes only when rows
                            // are bound again.
                            selectedPosition = getAdapterPosition();
                            listener.onItemSelected(v, getAdapterPosition(), type);
                        }
                    }
            }
        }
    }

    public interface OnTypeSelectedListener {
        void onItemSelected(View view, int position, LeaveType type);
    }
}
