/*
 * Shows a scrollable list of leave records, one row per Leave, with the day kind, leave type,
 * formatted dates, a status label and a sync icon. Callers fill the shared leaves list through
 * setLeaves or addOrUpdateLeave, which change it and then notify RecyclerView. Each
 * LeaveViewHolder reads that list through bind. A row click goes from holder.onClick to
 * handleItemClick, which reads the Leave stored as the row's tag, drops clicks that come too soon
 * after the previous one, and passes the rest to the listener set by setClickListener.
 */
package com.mivavan.field_sales.leave.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.leave.model.Leave;

import e.c.a.leave.listener.OnLeaveSelectedListener;

import app.util.DateTimeUtils;
import app.util.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LeaveListingAdapter extends RecyclerView.Adapter<LeaveListingAdapter.LeaveViewHolder> {

    public Context context;
    /**
     * Holds the leaves in display order; leaves added by addOrUpdateLeave go to index 0.
     */
    public List<Leave> leaves = new ArrayList<>();
    public OnLeaveSelectedListener clickListener;
    /**
     * Time in milliseconds of the most recent click, accepted or not. It is 0 until the first
     * click, so the first click always passes the check.
     */
    public long lastClickTime;

    public LeaveListingAdapter(Context context) {
        this.context = context;
        // Stable ids come from getItemId, so each leave's number should differ from every other
        // leave in the list.
        setHasStableIds(true);
    }

    /**
     * Finds the leave using Leave's equals. A match is replaced in place and redrawn; otherwise
     * the leave goes on top. recyclerView is used only to scroll to that new top row.
     */
    public void addOrUpdateLeave(Leave leave, RecyclerView recyclerView) {
        // An empty or null list takes the full-refresh path, and the leave becomes the only item.
        if (leaves == null || leaves.isEmpty()) {
            if (leaves == null) {
                leaves = new ArrayList<>();
            }
            leaves.add(0, leave);
            notifyDataSetChanged();
        } else {
            int index = leaves.indexOf(leave);
            if (index != -1) {
                leaves.set(index, leave);
                notifyItemChanged(index);
            } else {
                leaves.add(0, leave);
                notifyItemInserted(0);
                // Without a layout manager there is nothing to scroll, so the scroll is skipped.
                if (recyclerView.getLayoutManager() != null) {
                    recyclerView.getLayoutManager().scrollToPosition(0);
                }
            }
        }
    }

    /**
     * Copies the given items into the existing list instead of keeping the caller's list, so later
     * changes to the caller's list don't show here.
     */
    public void setLeaves(List<Leave> leaves) {
        this.leaves.clear();
        this.leaves.addAll(leaves);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return leaves != null ? leaves.size() : 0;
    }

    // Each position gets its own view type.
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return leaves.get(position).getLeaveNo();
    }

    @Override
    public void onBindViewHolder(LeaveViewHolder holder, int position) {
        holder.bind(leaves.get(position));
    }

    @Override
    public LeaveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_leave_list, parent, false);
        return new LeaveViewHolder(view);
    }

    /*
     Method use to handle click event of view. It takes one debounce time(1000 mili sec).
     @param view - Viewholder view
    */
    public final void handleItemClick(View view) {
        // bind sets the tag, so it holds the Leave last bound to this row.
        Leave leave = (Leave) view.getTag();
        long lastVisit = lastClickTime;
        // lastClickTime is updated before the check, so rejected clicks also restart the window.
        // For example, clicks at 5000, 5600 and 6200 ms give gaps of 600 and 600 ms, and both
        // later clicks are dropped.
        lastClickTime = System.currentTimeMillis();
        long timeDiff = lastClickTime - lastVisit;

        if (timeDiff < 1000)
            return;

        if (clickListener != null)
            clickListener.onLeaveSelected(leave);
    }

    /**
     * Maps status ids 1 to 3 to their own labels. Id 4 and every other value, including 0 or a
     * negative id, show the pending label.
     */
    public final String getStatusLabel(int status) {
        switch (status) {
            case 1:
                return context.getString(R.string.approved);

            case 2:
                return context.getString(R.string.status_rejected);

            case 3:
                return context.getString(R.string.cancelled);

            case 4:
                return context.getString(R.string.status_pending);

            default:
                return context.getString(R.string.status_pending);
        }
    }

    public void setClickListener(OnLeaveSelectedListener clickListener) {
        this.clickListener = clickListener;
    }

    public class LeaveViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        @BindView(R.id.tvLeaveDay)
        public CustomTextView tvLeaveDay;

        @BindView(R.id.tvLeaveType)
        public CustomTextView tvLeaveType;

        @BindView(R.id.tvLeaveFromToDate)
        public CustomTextView tvLeaveFromToDate;

        @BindView(R.id.tvLeaveStatus)
        public CustomTextView tvLeaveStatus;

        @BindView(R.id.ivLeaveSentStatus)
        public AppCompatImageView ivLeaveSentStatus;

        public View itemView;

        public LeaveViewHolder(View view) {
            super(view);
            this.itemView = view;
            itemView.setOnClickListener(this);
            ButterKnife.bind(this, view);
        }

        public void bind(Leave leave) {
            // Storing the leave on the row lets handleItemClick recover it when the row is
            // clicked.
            itemView.setTag(leave);

            if (leave.isFullDay())
                tvLeaveDay.setText(String.format("Leave - %s", context.getString(R.string.full_day)));
            else
                tvLeaveDay.setText(String.format("Leave - %s", context.getString(R.string.half_day)));

            tvLeaveType.setText(StringUtils.sanitize(leave.getLeaveType()));

            String fromDate = DateTimeUtils.convertDateFormat("yyyy-MM-dd",
                    DateTimeUtils.getDefaultTimeZone(), "dd MMM, yyyy",
                    DateTimeUtils.getDefaultTimeZone(), leave.getFromDate());
            String toDate = DateTimeUtils.convertDateFormat("yyyy-MM-dd",
                    DateTimeUtils.getDefaultTimeZone(), "dd MMM, yyyy",
                    DateTimeUtils.getDefaultTimeZone(), leave.getToDate());

            // Full-day rows show the from date, the to date and a day count. The label is singular
            // when the count is 1 or less, and the int cast drops any fractional part before
            // printing.
            if (leave.isFullDay()) {
                String daysLabel = leave.getNoOfDays() > 1 ? context.getString(R.string.days)
                        : context.getString(R.string.day);
                CharSequence spannable = DateTimeUtils.buildThreePartSpannable(context, fromDate, toDate,
                        String.format(Locale.ENGLISH, "%d %s", (int) leave.getNoOfDays(), daysLabel), R.color.text_golden);
                tvLeaveFromToDate.setText(spannable);
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("##.##");

                // Half-day rows show only the from date, an empty middle part, and which half of
                // the day is taken.
                if (leave.isFirstHalf()) {
                    CharSequence spannable = DateTimeUtils.buildThreePartSpannable(context, fromDate, "",
                            String.format(Locale.ENGLISH, "%s", context.getString(R.string.first_half))
                            , R.color.text_golden);
                    tvLeaveFromToDate.setText(spannable);
                } else {
                    CharSequence spannable = DateTimeUtils.buildThreePartSpannable(context, fromDate, "",
                            String.format(Locale.ENGLISH, "%s", context.getString(R.string.second_half))
                            , R.color.text_golden);
                    tvLeaveFromToDate.setText(spannable);
                }
            }
            tvLeaveStatus.setText(getStatusLabel(leave.getStatusId()));

            // Rows are reused, so the visibility and the icon are set on every bind instead of
            // being left over from a previous leave.
            ivLeaveSentStatus.setVisibility(View.VISIBLE);

            if (leave.isSync()) {
                ivLeaveSentStatus.setImageResource(R.drawable.ic_success_green);
            }else {
                ivLeaveSentStatus.setImageResource(R.drawable.ic_fail_red);
            }
        }

        @Override
        public void onClick(View view) {
            // Every click goes to handleItemClick, whatever the view id.
            switch (view.getId()) {
                default:
                    handleItemClick(view);
            }
        }
    }
}
