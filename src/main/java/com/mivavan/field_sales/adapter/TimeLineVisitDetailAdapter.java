/*
 * Lists one day's visits, one row per AddVisit, showing the retailer name, an optional duration,
 * the start time split into clock and AM/PM parts, and a horizontal strip with one labelled icon
 * per recorded activity. onBindViewHolder fills the text views and then calls
 * populateActivityTypes, which rebuilds the strip from the visit's details list and uses
 * setActivityIcon to choose each icon. Strip rows are inflated only when the context is one of the
 * two visit detail activities. Otherwise toActivity returns null and the strip stays empty.
 */
package com.mivavan.field_sales.adapter;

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

import app.util.StringUtils;
import app.util.AppUtils;
import app.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class TimeLineVisitDetailAdapter extends RecyclerView.Adapter<TimeLineVisitDetailAdapter.ViewHolder> {

    public final List<AddVisit> visits;
    public Context context;

    /**
     * The list is kept by reference, and a null list yields a count of zero.
     */
    public TimeLineVisitDetailAdapter(ArrayList<AddVisit> items, Context context) {
        this.visits = items;
        this.context = context;
    }

    //==============================================================================================
    // CLASS METHODS
    //==============================================================================================

    public final Activity toActivity(Context context) {
        // Returns the context as an Activity only for VisitDetailsActivity or
        // SingleAndJointVisitDetailActivity. Any other context, including null, gives null, and
        // populateActivityTypes then adds no rows.
        if (context instanceof VisitDetailsActivity)
            return (VisitDetailsActivity) context;
        if (context instanceof SingleAndJointVisitDetailActivity)
            return (SingleAndJointVisitDetailActivity) context;
        return null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_timeline, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.visit = visits.get(position);

        holder.tvRetailerName.setText(holder.visit.getRetailerName());

        // A duration of 0 hides the view entirely; any other value is formatted by
        // formatDurationLong.
        if (holder.visit.getDuration() != 0) {
            holder.tvDuration.setVisibility(View.VISIBLE);
            holder.tvDuration.setText(DateTimeUtils.formatDurationLong(holder.visit.getDuration()));
        } else {
            holder.tvDuration.setVisibility(View.GONE);
        }

        // Converts the start time from 24-hour HH:mm:ss to hh:mm a in the default zone, so
        // 14:05:00 becomes "02:05 PM".
        String visitTime = DateTimeUtils.convertDateFormat("HH:mm:ss",
                DateTimeUtils.getDefaultTimeZone(),
                "hh:mm a",
                DateTimeUtils.getDefaultTimeZone(),
                holder.visit.getStartTime()
        );

        if (!StringUtils.sanitize(visitTime).equalsIgnoreCase("") && visitTime != null) {
            // Splitting on the space puts "02:05" in tvVisitTime and "PM" in tvVisitTimeFormat. If
            // the converted string is empty, both views are left as they were.
            String[] parts = visitTime.split(" ");
            holder.tvVisitTime.setText(parts[0]);
            holder.tvVisitTimeFormat.setText(parts[1]);
        }

        // Runs after the text views are set because it also replaces tvDuration's layout params.
        populateActivityTypes(holder);
    }

    @Override
    public int getItemCount() {
        return (visits != null) ? visits.size() : 0;
    }

    public final void populateActivityTypes(ViewHolder holder) {
        // Clearing first stops a recycled holder from keeping the activity rows of the visit it
        // showed before.
        holder.llActivityType.removeAllViews();

        if (holder.visit.getDetails().size() > 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // When activities are present, tvDuration's margins are all zero; the else branch
            // gives it a bottom margin instead.
            params.setMargins(0, 0, 0, 0);

            holder.tvDuration.setLayoutParams(params);
            // Both views are made visible again because the else branch may have hidden them on an
            // earlier bind of this holder.
            holder.hsvMain.setVisibility(View.VISIBLE);
            holder.llActivityType.setVisibility(View.VISIBLE);
            Activity activity = toActivity(context);

            if (activity != null) {
                LayoutInflater inflater = activity.getLayoutInflater();
                for (int i = 0; i < holder.visit.getDetails().size(); i++) {
                    AddVisitDetails visitDetail = holder.visit.getDetails().get(i);
                    // Inflating with a null parent drops the root's XML layout params, so addView
                    // gives the row the default params of llActivityType.
                    LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.item_visit_activity_type, null);

                    TextView tvActivityType = (TextView) linearLayout.findViewById(R.id.tvActivityType);
                    AppCompatImageView ivActivityTypeIcon = (AppCompatImageView) linearLayout.findViewById(R.id.ivActivityIcon);

                    // The label comes from AppUtils.getActionLabel for the activity type id, and
                    // the icon comes from setActivityIcon with the same id.
                    tvActivityType.setText(AppUtils.getActionLabel(visitDetail.getActivityType(), context));
                    setActivityIcon(ivActivityTypeIcon, visitDetail.getActivityType());

                    holder.llActivityType.addView(linearLayout);
                    holder.llActivityType.invalidate();
                }
            }

        } else {
            holder.hsvMain.setVisibility(View.GONE);
            holder.llActivityType.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The bottom margin is 15 times the integer part of the display density: density 3.0
            // gives 45 px and 2.625 gives 30 px.
            params.setMargins(0, 0, 0, 15 * (int) context.getResources().getDisplayMetrics().density);
            holder.tvDuration.setLayoutParams(params);
        }
    }

    //==============================================================================================
    // CLASS METHODS
    //==============================================================================================

    public final void setActivityIcon(ImageView image, int activityId) {
        // Ids 1 through 11 each set their own icon, all on layerlist_blue_grey_background. Any
        // other id changes nothing, so the view keeps the image it was inflated with.
        switch (activityId) {
            case 1:
                image.setImageResource(R.drawable.ic_action_edit);
                image.setBackgroundResource(R.drawable.layerlist_blue_grey_background);
                break;
            case 2:
                image.setImageResource(R.drawable.ic_my_location_black);
                image.setBackgroundResource(R.drawable.layerlist_blue_grey_background);
                break;
            case 3:
                image.setImageResource(R.drawable.fab_place_order);
                image.setBackgroundResource(R.drawable.layerlist_blue_grey_background);
                break;
            case 4:
                image.setImageResource(R.drawable.fab_no_order);
                image.setBackgroundResource(R.drawable.layerlist_blue_grey_background);
                break;
            case 5:
                image.setImageResource(R.drawable.ic_playlist_add_48pt_3x);
                image.setBackgroundResource(R.drawable.layerlist_blue_grey_background);
                break;
            case 6:
                image.setImageResource(R.drawable.ic_assignment_black);
                image.setBackgroundResource(R.drawable.layerlist_blue_grey_background);
                break;
            case 7:
                image.setImageResource(R.drawable.ic_coins_hand);
                image.setBackgroundResource(R.drawable.layerlist_blue_grey_background);
                break;
            case 8:
                image.setImageResource(R.drawable.ic_box);
                image.setBackgroundResource(R.drawable.layerlist_blue_grey_background);
                break;
            case 9:
                image.setImageResource(R.drawable.ic_contacts);
                image.setBackgroundResource(R.drawable.layerlist_blue_grey_background);
                break;
            case 10:
                image.setImageResource(R.drawable.ic_inventory_definition);
                image.setBackgroundResource(R.drawable.layerlist_blue_grey_background);
                break;
            case 11:
                image.setImageResource(R.drawable.ic_fab_outstanding);
                image.setBackgroundResource(R.drawable.layerlist_blue_grey_background);
                break;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        //==============================================================================================
        // CLASS VARIABLES
        //==============================================================================================

        @BindView(R.id.hsvActivityType)
        public HorizontalScrollView hsvMain;

        @BindView(R.id.tvRetailerName)
        public CustomTextView tvRetailerName;

        @BindView(R.id.tvDuration)
        public CustomTextView tvDuration;

        @BindView(R.id.tvVisitTime)
        public CustomTextView tvVisitTime;

        @BindView(R.id.tvVisitTimeFormat)
        public CustomTextView tvVisitTimeFormat;

        @BindView(R.id.llActivityType)
        public LinearLayout llActivityType;

        /**
         * The visit last bound to this holder; populateActivityTypes reads its details list from
         * here.
         */
        public AddVisit visit;

        //==============================================================================================
        // CLASS METHODS
        //==============================================================================================
        public ViewHolder(View view) {
            super(view);
            // Binding goes through TimeLineVisitDetailAdapter$ViewHolder_ViewBinding and fails if
            // the row lacks any of the six ids.
            ButterKnife.bind(this, view);
        }

    }
}
