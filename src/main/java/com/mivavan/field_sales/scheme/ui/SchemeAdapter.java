/*
 * Shows schemes in a paging list. View type 1 is a scheme row, and the base adapter handles every
 * other view type. The diff callback matches rows by scheme id, compares name and dates ignoring
 * case, and puts the changed values into a Bundle payload. The payload-aware bind unpacks that
 * Bundle and passes it to the holder, which redraws only the fields it received. Tapping a row
 * reports that row's scheme id to the listener.
 */
package com.mivavan.field_sales.scheme.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.scheme.domain.model.Scheme;

import app.fullscreen.ActionListener;
import app.ui.list2.NetworkStatePagingAdapter;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.StringUtils;

import java.util.List;

public class SchemeAdapter extends NetworkStatePagingAdapter<Scheme> {

    /**
     * Two rows are the same item when their scheme ids match. Their contents are unchanged when
     * name, start date and end date all match ignoring case; otherwise getChangePayload collects
     * the differences.
     */
    public static final DiffUtil.ItemCallback<Scheme> diffCallback = new DiffUtil.ItemCallback<Scheme>() {
        @Override
        public boolean areItemsTheSame(Scheme oldItem, Scheme newItem) {
            return oldItem.getSchemeId() == newItem.getSchemeId();
        }

        @Override
        public boolean areContentsTheSame(Scheme oldItem, Scheme newItem) {
            return (oldItem.getName().equalsIgnoreCase(newItem.getName()) &&
                    oldItem.getStartDate().equalsIgnoreCase(newItem.getStartDate()) &&
                    oldItem.getEndDate().equalsIgnoreCase(newItem.getEndDate()));
        }

        @Override
        public Object getChangePayload(Scheme oldItem, Scheme newItem) {
            // Start and end dates are always stored as a pair, because updateChangedFields redraws
            // the validity text only when both dates are present. For example, if only the end
            // date changes, the Bundle holds both new dates and no Name key.
            Bundle diff = new Bundle();

            if (!StringUtils.sanitize(oldItem.getName()).equalsIgnoreCase(newItem.getName())) {
                diff.putString("Name", newItem.getName());
            }

            if (!StringUtils.sanitize(oldItem.getStartDate()).equalsIgnoreCase(newItem.getStartDate())) {
                diff.putString("StartDate", newItem.getStartDate());
                diff.putString("EndDate", newItem.getEndDate());
            }

            if (!StringUtils.sanitize(oldItem.getEndDate()).equalsIgnoreCase(newItem.getEndDate())) {
                diff.putString("StartDate", newItem.getStartDate());
                diff.putString("EndDate", newItem.getEndDate());
            }
            return diff;
        }

    };

    /**
     * Receives the scheme id of a tapped row. It is set once, in the constructor.
     */
    public final OnSchemeClickListener listener;

    public SchemeAdapter(OnSchemeClickListener listener, ActionListener actionListener) {
        super(diffCallback, actionListener);
        this.listener = listener;
    }

    // View type 1 is a scheme row; every other type is handled by the base adapter.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 1) {
            return super.onCreateViewHolder(parent, viewType);
        }
        // The row is inflated with attachToRoot set to false because RecyclerView attaches the
        // view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_scheme, parent, false);
        return new SchemeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != 1) {
            super.onBindViewHolder(holder, position);
        } else {
            ((SchemeViewHolder) holder).bind(getItem(position), position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind through the two-argument overload, which also
        // handles the non-scheme view types.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (this.getItemViewType(position) == 1) {
                // Only the first payload is read, and only for scheme rows. A payload for any
                // other view type leaves the holder as it was.
                Bundle diffBundle = (Bundle) payloads.get(0);

                if (diffBundle != null) {

                    // A key missing from the Bundle leaves its value empty, and
                    // updateChangedFields treats empty as no change. A name-only change therefore
                    // keeps the current validity text.
                    String name = "";
                    String startDate = "";
                    String endDate = "";

                    if (diffBundle.containsKey("Name")) {
                        name = diffBundle.getString("Name");
                    }

                    if (diffBundle.containsKey("StartDate")) {
                        startDate = diffBundle.getString("StartDate");
                    }

                    if (diffBundle.containsKey("EndDate")) {
                        endDate = diffBundle.getString("EndDate");
                    }

                    ((SchemeViewHolder) holder).updateChangedFields(name, startDate, endDate, position);
                }
            }
        }
    }


    public class SchemeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvSchemeName) public TextView mTvSchemeName;
        @BindView(R.id.tvSchemeValidity) public TextView mTvSchemeValidity;

        public SchemeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Both dates are converted with the default time zone as source and target. They are then
         * shown as HTML, with grey dates on either side of a small orange "To". The click listener
         * is reset on each bind so that it captures this row's scheme id.
         */
        public void bind(final Scheme scheme, int position) {
            mTvSchemeName.setText(scheme.getName());

            String fDate = DateTimeUtils.convertDateTimeToUsDate(scheme.getStartDate(), DateTimeUtils.getDefaultTimeZone(), DateTimeUtils.getDefaultTimeZone());
            String tDate = DateTimeUtils.convertDateTimeToUsDate(scheme.getEndDate(), DateTimeUtils.getDefaultTimeZone(), DateTimeUtils.getDefaultTimeZone());

            mTvSchemeValidity.setText(CommonUtils.fromHtml(" " +
                    "  <font color='#777777'>"+ fDate +"</font> " +
                    "<font color='#e59304'> <small> To </small> </font> " +
                    "    <font color='#777777'>"+ tDate +"</font> "));

            itemView.setOnClickListener(v -> listener.onSchemeClick(scheme.getSchemeId()));
        }

        /**
         * A value that sanitizes to empty is skipped. The validity line is redrawn only when both
         * dates are non-empty, and it uses the same format as bind.
         */
        public void updateChangedFields(String name, String startDate, String endDate, int position) {
            if (!StringUtils.sanitize(name).equalsIgnoreCase("")) {
                mTvSchemeName.setText(name);
            }

            if (!StringUtils.sanitize(startDate).equalsIgnoreCase("") &&
                    !StringUtils.sanitize(endDate).equalsIgnoreCase("")) {
                String fDate = DateTimeUtils.convertDateTimeToUsDate(startDate, DateTimeUtils.getDefaultTimeZone(), DateTimeUtils.getDefaultTimeZone());
                String tDate = DateTimeUtils.convertDateTimeToUsDate(endDate, DateTimeUtils.getDefaultTimeZone(), DateTimeUtils.getDefaultTimeZone());
                mTvSchemeValidity.setText(CommonUtils.fromHtml(" " +
                        "  <font color='#777777'>"+ fDate +"</font> " +
                        "<font color='#e59304'> <small> To </small> </font> " +
                        "    <font color='#777777'>"+ tDate +"</font> "));
            }
        }

    }


    /**
     * Called from a row tap with the getSchemeId value of the scheme bound to that row.
     */
    public interface OnSchemeClickListener {
        void onSchemeClick(int schemeId);
    }
}
