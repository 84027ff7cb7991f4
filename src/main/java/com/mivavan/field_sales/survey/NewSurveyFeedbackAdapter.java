/*
 * Shows a caller-supplied list of saved survey responses, one row per entry. Each row shows the
 * stored survey name, retailer and date text, plus a status label and colour chosen by isSync. The
 * adapter keeps the caller's list by reference, so the caller must notify it after changing that
 * list. Taps go to the listener from setOnItemClickListener, if one is set.
 */
package com.mivavan.field_sales.survey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.NewSurveyFeedback;

import app.util.StringUtils;

import java.util.List;

/**
 * Survey responses saved on this device (survey history tab): survey name, retailer, when it was
 * filled in and whether it has reached the server. A tap reports the response to the listener.
 */
public class NewSurveyFeedbackAdapter extends RecyclerView.Adapter<NewSurveyFeedbackAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(NewSurveyFeedback newSurveyFeedback, int position, View v);
    }

    public final Context context;
    /**
     * May be null; getItemCount then reports 0, so no row is ever bound from it.
     */
    public final List<NewSurveyFeedback> feedbacks;
    public OnItemClickListener listener;

    public NewSurveyFeedbackAdapter(Context context, List<NewSurveyFeedback> feedbacks) {
        this.context = context;
        this.feedbacks = feedbacks;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_new_survey_feedback, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        NewSurveyFeedback feedback = feedbacks.get(position);
        holder.txtSurveyName.setText(StringUtils.sanitize(feedback.getNSurveyName()));
        holder.txtRetailerName.setText(StringUtils.sanitize(feedback.getRetailerName()));
        holder.txtDateTime.setText(StringUtils.sanitize(feedback.getSurveyDateTime()));
        // Synced rows read survey_feedback_sent in colorPrimary; unsynced rows read notsent_label
        // in form_hint_color.
        holder.txtStatus.setText(feedback.isSync() ? R.string.survey_feedback_sent : R.string.notsent_label);
        holder.txtStatus.setTextColor(ContextCompat.getColor(context,
                feedback.isSync() ? R.color.colorPrimary : R.color.form_hint_color));
        // A fresh listener is set on each bind, replacing the one left from the view's previous
        // row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind, so a row that
                // moved since binding reports its current index; NO_POSITION, returned for a row
                // no longer in the adapter, is ignored.
                int index = holder.getAdapterPosition();
                if (listener != null && index != RecyclerView.NO_POSITION) {
                    listener.onItemClick(feedbacks.get(index), index, v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return feedbacks != null ? feedbacks.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView txtSurveyName;
        public final TextView txtRetailerName;
        public final TextView txtDateTime;
        public final TextView txtStatus;

        public ViewHolder(View view) {
            super(view);
            txtSurveyName = view.findViewById(R.id.nsfTxtSurveyName);
            txtRetailerName = view.findViewById(R.id.nsfTxtRetailerName);
            txtDateTime = view.findViewById(R.id.nsfTxtDateTime);
            txtStatus = view.findViewById(R.id.nsfTxtStatus);
        }
    }
}
