/*
 * Shows a list of visit dates, one row per TimeLineDate, with the formatted date and the day's
 * visit count drawn as a letter-avatar drawable. Rows are inflated in onCreateViewHolder, their
 * views are filled by ButterKnife in the holder, and onBindViewHolder copies the item into the
 * holder and attaches a click listener. A click opens one of two visit detail screens for that
 * date, chosen from an application flag and a stored preference, passing the raw and formatted
 * date as extras. The list passed in is kept by reference, so changes to it appear only after the
 * adapter is notified.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.TimeLineDate;
import com.mivavan.field_sales.visit.activity.SingleAndJointVisitDetailActivity;
import com.mivavan.field_sales.visit.activity.VisitDetailsActivity;

import app.ui2.LetterAvatarDrawable;
import app.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineAdapter.ViewHolder> {

    //==============================================================================================
    // CLASS VARIABLES
    //==============================================================================================

    public final List<TimeLineDate> items;
    /**
     * Used for colour lookups, display density and the startActivity calls in the click listener.
     */
    public Context context;

    public TimeLineAdapter(ArrayList<TimeLineDate> items, Context context) {
        this.items = items;
        this.context = context;
    }

    //==============================================================================================
    // CLASS METHODS
    //==============================================================================================

    public static List<TimeLineDate> getItems(TimeLineAdapter adapter) {
        // Static accessor that the anonymous click listener uses to reach the list through
        // TimeLineAdapter.this.
        return adapter.items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_visit_timeline, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.date = items.get(position);
        holder.tvVisitDate.setText(holder.date.getFormattedDate());

        /**
         * Visit Count
         */
        int visitCount = holder.date.getVisitCount();

        LetterAvatarDrawable.AvatarBuilderOptions textBuilder = LetterAvatarDrawable.builder().startOptions();
        textBuilder.setTextColor(ContextCompat.getColor(context, R.color.secondary_text));//colour of text
        textBuilder.setTypeface(Typeface.DEFAULT);//font of text
        // Font size is 14 scaled by screen density, then truncated: 14 × 2.625 = 36.75 gives 36
        // px.
        textBuilder.setFontSize((int) (14 * context.getResources().getDisplayMetrics().density));//size of text
        textBuilder.makeBold();
        // The count's decimal string, for example "7", becomes the avatar text, and the
        // onscreen_popup_bg colour is passed as the second argument.
        LetterAvatarDrawable circularTextView = textBuilder.toStart().buildWithText(String.valueOf(visitCount), ContextCompat.getColor(context, R.color.onscreen_popup_bg));
        holder.ivHeaderTotalCount.setImageDrawable(circularTextView);

        // Each bind sets a new listener that replaces the old one, so a recycled row never keeps
        // the listener from the date it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // VisitDetailsActivity opens only when the app instance reports enabled and the
                // IsJointVisitEnable preference is false. Every other combination opens
                // SingleAndJointVisitDetailActivity.
                if (MonefsmApp.getInstance().isEnabled() && !AppPreferences.getInstance().getBoolean("IsJointVisitEnable")) {
                    Intent intent = new Intent(context, VisitDetailsActivity.class);
                    // The position is read at click time with getLayoutPosition() rather than
                    // captured at bind time, so the extras match the row as it is currently laid
                    // out.
                    intent.putExtra("visit_date", getItems(TimeLineAdapter.this).get(holder.getLayoutPosition()).getDate());
                    intent.putExtra("formatted_visit_date", getItems(TimeLineAdapter.this).get(holder.getLayoutPosition()).getFormattedDate());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, SingleAndJointVisitDetailActivity.class);
                    intent.putExtra("visit_date", getItems(TimeLineAdapter.this).get(holder.getLayoutPosition()).getDate());
                    intent.putExtra("formatted_visit_date", getItems(TimeLineAdapter.this).get(holder.getLayoutPosition()).getFormattedDate());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    //==============================================================================================
    // SUB CLASSES
    //==============================================================================================

    public class ViewHolder extends RecyclerView.ViewHolder {

        //==============================================================================================
        // CLASS VARIABLES
        //==============================================================================================
        @BindView(R.id.tvVisitDate)
        public TextView tvVisitDate;
        @BindView(R.id.iv_headerTotalCount)
        public ImageView ivHeaderTotalCount;
        public TimeLineDate date;

        //==============================================================================================
        // CLASS METHODS
        //==============================================================================================
        public ViewHolder(View view) {
            super(view);
            // Fills tvVisitDate and ivHeaderTotalCount through
            // TimeLineAdapter$ViewHolder_ViewBinding. It throws if the row layout lacks either id.
            ButterKnife.bind(this, view);
        }

    }
}
