/*
 * Shows a list of joint visits as timeline rows. Each row shows the retailer name, a duration, the
 * start time split into clock and AM/PM parts, and a nested list of per-user visits drawn by
 * TimeLineJointVisitUserWiseVisitDetailAdapter. onBindViewHolder fills a row, sets up the nested
 * RecyclerView once per holder through setupRecyclerView, and then gives it a fresh child adapter
 * on every bind. The list passed to the constructor is held by reference, so the row count follows
 * the caller's list.
 */
package com.mivavan.field_sales.visit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.visit.jointVisit.model.JointVisit;

import app.util.DateTimeUtils;
import app.util.StringUtils;

import ui.textinput.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class TimeLineJointVisitDetailAdapter extends RecyclerView.Adapter<TimeLineJointVisitDetailAdapter.ViewHolder> {

	/**
	 * This is the caller's own list, not a copy, so any change to it must be followed by a notify
	 * call before the RecyclerView reads the count again.
	 */
	public final List<JointVisit> visits;
	public Context context;

	public TimeLineJointVisitDetailAdapter(ArrayList<JointVisit> visitTypeList, Context context) {
		this.visits = visitTypeList;
		this.context = context;
	}

	@Override
	public TimeLineJointVisitDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflate the custom layout
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// Inflate the layout
		View timelineView = inflater.inflate(R.layout.item_timeline_joint_visit, parent, false);
		// Return a new holder instance
		ViewHolder viewHolder = new TimeLineJointVisitDetailAdapter.ViewHolder(timelineView);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final TimeLineJointVisitDetailAdapter.ViewHolder holder, final int position) {
		// Storing the bound item on the holder lets the rest of this bind, and anything else
		// holding the holder, read the current visit.
		holder.visit = visits.get(position);
		holder.tvRetailerName.setText(holder.visit.getRetailerName());

		// A stored non-zero duration is always used. Only when it is zero is a duration derived
		// from the start and end strings.
		if (holder.visit.getDuration() != 0) {
			holder.tvDuration.setVisibility(View.VISIBLE);
			holder.tvDuration.setText(DateTimeUtils.formatDurationLong((int) holder.visit.getDuration()));
		} else {
			String strStartTime = holder.visit.getStartTime();
			String strEndTime = holder.visit.getEndTime();

			if (!StringUtils.sanitize(strStartTime).equalsIgnoreCase("") && !StringUtils.sanitize(strEndTime).equalsIgnoreCase("")) {
				// The end time comes first in the argument list. The double result is cast to int,
				// so a fraction is truncated: 90.7 becomes 90. A zero result hides the field, and
				// so does a blank start or end.
				double sec = DateTimeUtils.secondsBetweenTimes(strEndTime, strStartTime);
				if (sec != 0) {
					holder.tvDuration.setVisibility(View.VISIBLE);
					holder.tvDuration.setText(DateTimeUtils.formatDurationLong((int) sec));
				} else {
					holder.tvDuration.setVisibility(View.GONE);
				}
			} else {
				holder.tvDuration.setVisibility(View.GONE);
			}
		}

		// Reformats the 24-hour start time as a 12-hour time with a marker. For example,
		// "14:05:00" gives something like "02:05 PM", which the split below turns into "02:05" and
		// "PM".
		String strTimeFormat = DateTimeUtils.convertDateFormat("HH:mm:ss", DateTimeUtils.getDefaultTimeZone(), "hh:mm a", DateTimeUtils.getDefaultTimeZone(), holder.visit.getStartTime());
		// When the conversion yields blank text, both time views keep whatever text they already
		// had.
		if (!StringUtils.sanitize(strTimeFormat).equalsIgnoreCase("") && strTimeFormat != null) {
			String[] arrTime = strTimeFormat.split(" ");
			holder.tvVisitTime.setText(arrTime[0]);
			holder.tvVisitTimeFormat.setText(arrTime[1]);
		}

		// The separator is shown only when the visit has nested per-user entries to list below it.
		if (holder.visit.getAddVisitDetails() != null && !holder.visit.getAddVisitDetails().isEmpty())
			holder.viewRecyclerViewSeparator.setVisibility(View.VISIBLE);
		else
			holder.viewRecyclerViewSeparator.setVisibility(View.GONE);

		// The nested list is set up only once per holder, so reused rows keep a single spacing
		// decoration.
		if (holder.rvVisitUserWise.getItemDecorationCount() == 0)
			setupRecyclerView(holder.rvVisitUserWise, context);
		// A new child adapter is built on every bind so that a recycled row shows this visit's
		// users and not those of the row it last held.
		TimeLineJointVisitUserWiseVisitDetailAdapter visitUserWiseVisitDetailAdapter = new TimeLineJointVisitUserWiseVisitDetailAdapter(holder.visit.getAddVisitDetails(), context);
		holder.rvVisitUserWise.setAdapter(visitUserWiseVisitDetailAdapter);
	}

	/**
	 * Sets the layout manager, the animator and a spacing decoration on the nested list. The
	 * decoration added here is what the bind step counts, so this must remain the only place that
	 * adds a decoration.
	 */
	public final void setupRecyclerView(RecyclerView recyclerView, Context context) {
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
				context,
				DividerItemDecoration.VERTICAL
		);
		mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider));
		recyclerView.addItemDecoration(new SpacingItemDecoration(this.context));
	}

	@Override
	public int getItemCount() {
		return visits.size();
	}

	/**
	 * Its fields are filled by ButterKnife.bind in the constructor, which runs the matching
	 * binding class.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.tvRetailerName)
		public CustomTextView tvRetailerName;
		@BindView(R.id.tvDuration)
		public CustomTextView tvDuration;
		@BindView(R.id.rvVisitUserWise)
		public RecyclerView rvVisitUserWise;
		@BindView(R.id.view_recyclerview_separator)
		public View viewRecyclerViewSeparator;
		@BindView(R.id.tvVisitTime)
		public CustomTextView tvVisitTime;
		@BindView(R.id.tvVisitTimeFormat)
		public CustomTextView tvVisitTimeFormat;

		/**
		 * Replaced on every bind with the visit at that position.
		 */
		public JointVisit visit;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
