/*
 * Shows survey names in a RecyclerView. Each row is inflated from adapter_survey and shows the
 * survey's name. A tap passes the row's current adapter position to the listener. The list is kept
 * by reference and its size is read on each call.
 */
package com.mivavan.field_sales.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.NewSurvey;

import app.complain.OnItemClickListener;

import java.util.List;

public class SurveyAdapter extends RecyclerView.Adapter<SurveyAdapter.ViewHolder> {
    public final List<NewSurvey> surveys;
    public final OnItemClickListener listener;

    public SurveyAdapter(List<NewSurvey> surveys, OnItemClickListener listener) {
        this.surveys = surveys;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final NewSurvey survey = surveys.get(position);

        holder.txtName.setText(survey.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time rather than at bind, so it follows moves
                // in the list. It is RecyclerView.NO_POSITION (-1) when the holder is no longer
                // tied to an item.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the parent's context and passes attachToRoot false, since RecyclerView attaches the
        // row itself.
        return new ViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.adapter_survey, parent, false));
    }

    @Override
    public int getItemCount() {
        return surveys.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.survey_adapter_txt_itemname)
        public TextView txtName;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
