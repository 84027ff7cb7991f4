/*
 * Shows the per-user entries of one joint visit. Each row shows the user's name, or "No User
 * Found", a time range with its duration, and a horizontal strip with one chip per visit detail,
 * labelled and given an icon by activity type. onBindViewHolder sets the text and then calls
 * populateActivityTypes, which rebuilds the strip from scratch. That method needs asActivity to
 * get an inflater, so chips appear only when the context is one of the two visit detail
 * activities. setActivityIcon maps activity codes 1 to 11 onto icons, all with the same
 * background.
 */
package com.mivavan.field_sales.visit.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.httpmodel.AddVisit;
import com.mivavan.field_sales.httpmodel.AddVisitDetails;
import com.mivavan.field_sales.visit.activity.SingleAndJointVisitDetailActivity;
import com.mivavan.field_sales.visit.activity.VisitDetailsActivity;

import app.util.AppUtils;
import app.util.DateTimeUtils;
import app.util.StringUtils;

import java.util.List;

public class TimeLineJointVisitUserWiseVisitDetailAdapter extends RecyclerView.Adapter<TimeLineJointVisitUserWiseVisitDetailAdapter.ViewHolder> {

	public final List<AddVisit> visits;
	public Context context;

	public TimeLineJointVisitUserWiseVisitDetailAdapter(List<AddVisit> visitTypeList, Context context) {
		this.visits = visitTypeList;
		this.context = context;
	}

	/**
	 * Returns the context as an Activity only when it is one of the two detail activities. Any
	 * other context gives null, including a wrapper around one of them, because instanceof checks
	 * the object itself.
	 */
	public final Activity asActivity(Context context) {
		Activity activity = null;
		if (context instanceof VisitDetailsActivity) {
			activity = (VisitDetailsActivity) context;
		} else if (context instanceof SingleAndJointVisitDetailActivity) {
			activity = (SingleAndJointVisitDetailActivity) context;
		}
		return activity;
	}

	@Override
	public TimeLineJointVisitUserWiseVisitDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflate the custom layout
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// Inflate the layout
		View timelineView = inflater.inflate(R.layout.item_timeline_visit_userwise, parent, false);
		// Return a new holder instance
		ViewHolder viewHolder = new TimeLineJointVisitUserWiseVisitDetailAdapter.ViewHolder(timelineView);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final TimeLineJointVisitUserWiseVisitDetailAdapter.ViewHolder holder, final int position) {
		holder.visit = visits.get(position);

		// A name that is blank after sanitize falls back to the fixed placeholder text.
		if (!StringUtils.sanitize(holder.visit.getBackEndUserName()).equalsIgnoreCase(""))
			holder.tvRetailerName.setText(holder.visit.getBackEndUserName());
		else
			holder.tvRetailerName.setText("No User Found");
		// With a non-zero duration, start and end give "start - end (duration)", and start alone
		// gives "start (duration)". A blank start matches neither branch and leaves tvDuration
		// with its previous text and visibility.
		if (holder.visit.getDuration() != 0) {

			String strStartTime = holder.visit.getStartTime();
			String strEndTime = holder.visit.getEndTime();

			if (!StringUtils.sanitize(strStartTime).equalsIgnoreCase("") && !StringUtils.sanitize(strEndTime).equalsIgnoreCase("")) {

				String strSTime = DateTimeUtils.convertDateFormat("HH:mm:ss", DateTimeUtils.getDefaultTimeZone(), "hh:mm a", DateTimeUtils.getDefaultTimeZone(), strStartTime);
				String strETime = DateTimeUtils.convertDateFormat("HH:mm:ss", DateTimeUtils.getDefaultTimeZone(), "hh:mm a", DateTimeUtils.getDefaultTimeZone(), strEndTime);

				holder.tvDuration.setVisibility(View.VISIBLE);
				// For example, starts of "09:00:00" and "10:30:00" render as "09:00 AM - 10:30 AM
				// (…)", followed by a trailing space.
				holder.tvDuration.setText(String.format("%s - %s (%s) ", strSTime,
						strETime,
						DateTimeUtils.formatDurationLong(holder.visit.getDuration())));
			} else if (!StringUtils.sanitize(strStartTime).equalsIgnoreCase("") && StringUtils.sanitize(strEndTime).equalsIgnoreCase("")) {
				holder.tvDuration.setVisibility(View.VISIBLE);
				String strSTime = DateTimeUtils.convertDateFormat("HH:mm:ss", DateTimeUtils.getDefaultTimeZone(), "hh:mm a", DateTimeUtils.getDefaultTimeZone(), strStartTime);
				holder.tvDuration.setText(String.format("%s (%s) ", strSTime,
						DateTimeUtils.formatDurationLong(holder.visit.getDuration())));
			}
		} else {
			// With a zero duration, only a start without an end is shown, as the start time alone.
			// Every other case hides the field, including when both times are present.
			String strStartTime = holder.visit.getStartTime();
			String strEndTime = holder.visit.getEndTime();

			if (!StringUtils.sanitize(strStartTime).equalsIgnoreCase("") && StringUtils.sanitize(strEndTime).equalsIgnoreCase("")) {
				String strSTime = DateTimeUtils.convertDateFormat("HH:mm:ss", DateTimeUtils.getDefaultTimeZone(), "hh:mm a", DateTimeUtils.getDefaultTimeZone(), strStartTime);
				holder.tvDuration.setVisibility(View.VISIBLE);
				holder.tvDuration.setText(strSTime);
			} else {
				holder.tvDuration.setVisibility(View.GONE);
			}
		}
		populateActivityTypes(holder);
	}

	public final void populateActivityTypes(final TimeLineJointVisitUserWiseVisitDetailAdapter.ViewHolder holder) {
		// Holders are reused, so old chips are removed first. Without this, each bind would add to
		// the chips already there.
		holder.llActivityType.removeAllViews();

		if (holder.visit.getDetails().size() > 0) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 0, 0, 0);
			// When chips follow, tvDuration gets no margins. The other branch gives it a 15 dp
			// bottom margin in their place.
			holder.tvDuration.setLayoutParams(layoutParams);

			holder.hsvMain.setVisibility(View.VISIBLE);
			holder.llActivityType.setVisibility(View.VISIBLE);

			Activity activity;
			// If the context is neither detail activity, this returns with the strip visible but
			// empty.
			if ((activity = asActivity(context)) == null)
				return;
			LayoutInflater mInflater = activity.getLayoutInflater();

			for (int i = 0; i < holder.visit.getDetails().size(); i++) {
				AddVisitDetails details = holder.visit.getDetails().get(i);
				// Inflating with a null parent drops the chip root's own layout attributes, so
				// addView applies the strip's default layout params.
				LinearLayout mLinearLayout = (LinearLayout) mInflater.inflate(R.layout.item_visit_activity_type, null);
				TextView tvActivityType = mLinearLayout.findViewById(R.id.tvActivityType);
				AppCompatImageView ivActivityIcon = mLinearLayout.findViewById(R.id.ivActivityIcon);

				// set name
				tvActivityType.setText(AppUtils.getActionLabel(details.getActivityType(), context));

				// set icon based on activity type
				setActivityIcon(ivActivityIcon, details.getActivityType());

				holder.llActivityType.addView(mLinearLayout);
				holder.llActivityType.invalidate();
			}
		} else {
			holder.hsvMain.setVisibility(View.GONE);
			holder.llActivityType.setVisibility(View.GONE);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			float scale = context.getResources().getDisplayMetrics().density;
			// The dp value is converted to pixels by density: at 2.0 the margin is 30 px, and at
			// 3.0 it is 45 px.
			layoutParams.setMargins(0, 0, 0, (int) (15 * scale));
			holder.tvDuration.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Codes outside 1 to 11 match no case and leave the image view untouched, so a freshly
	 * inflated chip keeps its layout's default image.
	 */
	public final void setActivityIcon(ImageView imageView, int activityType) {
		switch (activityType) {
			case 1:
				imageView.setImageResource(R.drawable.ic_action_edit);
				imageView.setBackgroundResource(R.drawable.layerlist_blue_grey_background);
				break;
			case 2:
				imageView.setImageResource(R.drawable.ic_my_location_black);
				imageView.setBackgroundResource(R.drawable.layerlist_blue_grey_background);
				break;
			case 3:
				imageView.setImageResource(R.drawable.fab_place_order);
				imageView.setBackgroundResource(R.drawable.layerlist_blue_grey_background);
				break;
			case 4:
				imageView.setImageResource(R.drawable.fab_no_order);
				imageView.setBackgroundResource(R.drawable.layerlist_blue_grey_background);
				break;
			case 5:
				imageView.setImageResource(R.drawable.ic_playlist_add_48pt_3x);
				imageView.setBackgroundResource(R.drawable.layerlist_blue_grey_background);
				break;
			case 6: {
				imageView.setImageResource(R.drawable.ic_assignment_black);
				imageView.setBackgroundResource(R.drawable.layerlist_blue_grey_background);
				break;
			}
			case 7:
				imageView.setImageResource(R.drawable.ic_coins_hand);
				imageView.setBackgroundResource(R.drawable.layerlist_blue_grey_background);
				break;
			case 8:
				imageView.setImageResource(R.drawable.ic_box);
				imageView.setBackgroundResource(R.drawable.layerlist_blue_grey_background);
				break;
			case 9:
				imageView.setImageResource(R.drawable.ic_contacts);
				imageView.setBackgroundResource(R.drawable.layerlist_blue_grey_background);
				break;
			case 10:
				imageView.setImageResource(R.drawable.ic_inventory_definition);
				imageView.setBackgroundResource(R.drawable.layerlist_blue_grey_background);
				break;
			case 11:
				imageView.setImageResource(R.drawable.ic_fab_outstanding);
				imageView.setBackgroundResource(R.drawable.layerlist_blue_grey_background);
				break;
		}
	}

	@Override
	public int getItemCount() {
		return visits.size();
	}

	/**
	 * Its fields are filled by ButterKnife.bind through the matching binding class when the holder
	 * is constructed.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.tvRetailerName)
		public CustomTextView tvRetailerName;
		@BindView(R.id.tvDuration)
		public CustomTextView tvDuration;
		@BindView(R.id.hsvActivityType)
		public HorizontalScrollView hsvMain;
		@BindView(R.id.llActivityType)
		public LinearLayout llActivityType;

		/**
		 * Set on every bind and read by populateActivityTypes for the detail list.
		 */
		public AddVisit visit;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
