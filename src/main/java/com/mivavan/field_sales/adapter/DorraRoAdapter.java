/*
 * Two lists are kept: complains, the caller's list, which is only read here, and shown, the subset
 * that passes the current text and date and that the RecyclerView binds. select() is the single
 * matching rule, used both by the asynchronous ComplainFilter and by notifyComplainsChanged.
 * publishResults stores the query and date it used, so a later reload of complains is filtered the
 * same way. routeId and retailerId are read when a row is tapped, so they only need to be set
 * before the first tap.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.ComplainDetailActivity;
import com.mivavan.field_sales.httpmodel.Complain;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.complain.ComplainActionListener;
import app.util.AppConstants;
import app.util.StringUtils;

/**
 * Complaint rows of a retailer (or of all retailers) for the DorraRo screens. The list given to the
 * constructor is the fragment's own list: the fragment reloads it and calls notifyComplainsChanged
 * or refresh. A tap opens the complaint's details; the status chip offers the other statuses and
 * hands the chosen one to the ComplainActionListener (status 5, closed, asks the fragment for a
 * reason first). Closed complaints offer no further status.
 */
public class DorraRoAdapter extends RecyclerView.Adapter<DorraRoAdapter.ViewHolder> implements Filterable {

    /**
     * The highest status offered in the popup; a complaint already in it gets no popup.
     */
    public static final int STATUS_CLOSED = 5;

    public final ArrayList<Complain> complains;
    /**
     * Starts as an unfiltered copy of the constructor's list.
     */
    public final List<Complain> shown = new ArrayList<>();
    public final Context context;
    public ComplainActionListener actionListener;
    public int routeId;
    public int retailerId;
    /**
     * Last published text and date; empty means no restriction in select().
     */
    public String query = "";
    public String date = "";

    public DorraRoAdapter(ArrayList<Complain> complains, Context context) {
        this.complains = complains;
        this.context = context;
        shown.addAll(complains);
    }

    public void setActionListener(ComplainActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    public void setRetailerId(int retailerId) {
        this.retailerId = retailerId;
    }

    /** The shared list changed: show it again through the current text and date filters. */
    public void notifyComplainsChanged() {
        // Runs synchronously on the calling thread, unlike the Filter path, and reuses the last
        // published query and date.
        shown.clear();
        shown.addAll(select(complains, query, date));
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyComplainsChanged();
    }

    /** Filter by text only (clears the date). */
    @Override
    public Filter getFilter() {
        return new ComplainFilter("");
    }

    /** Filter by the given date (as the date picker gives it) and the text passed to filter(). */
    public Filter filterByText(String date) {
        return new ComplainFilter(StringUtils.sanitize(date));
    }

    public static List<Complain> select(List<Complain> all, String query, String date) {
        // Query and fields are lower-cased in the default locale, so the text match ignores case.
        // For example, "Leak" matches a complaint whose type is "Water leak" or whose description
        // contains "leaking". The date is matched, with case, as a substring of the creation
        // date-time.
        String q = StringUtils.sanitize(query).toLowerCase(Locale.getDefault());
        List<Complain> out = new ArrayList<>();
        for (Complain c : all) {
            // date is only tested with isEmpty() and contains(), so it must not be null.
            if (!date.isEmpty() && !StringUtils.sanitize(c.getCreateDateTime()).contains(date)) continue;
            if (!q.isEmpty()
                    && !StringUtils.sanitize(c.getComplaintType()).toLowerCase(Locale.getDefault()).contains(q)
                    && !StringUtils.sanitize(c.getDescription()).toLowerCase(Locale.getDefault()).contains(q)) continue;
            out.add(c);
        }
        return out;
    }

    public class ComplainFilter extends Filter {
        public final String filterDate;

        public ComplainFilter(String filterDate) {
            this.filterDate = filterDate;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // performFiltering runs on a worker thread and iterates a copy of complains rather
            // than the shared list itself.
            List<Complain> list = select(new ArrayList<>(complains), constraint == null ? "" : constraint.toString(), filterDate);
            results.values = list;
            results.count = list.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The constraint and date are stored only when the results are published, so
            // notifyComplainsChanged reapplies exactly what is on screen.
            query = constraint == null ? "" : constraint.toString();
            date = filterDate;
            shown.clear();
            shown.addAll((List<Complain>) results.values);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dorraro_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Complain complain = shown.get(position);
        holder.tvType.setText(StringUtils.sanitize(complain.getComplaintType()));
        holder.tvDesc.setText(StringUtils.sanitize(complain.getDescription()));
        holder.tvDate.setText(StringUtils.sanitize(complain.getCreateDateTime()));
        holder.tvStatus.setText(AppConstants.getComplainStatusLabel(complain.getStatusCode()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ComplainDetailActivity.class);
                intent.putExtra("routeId", routeId);
                intent.putExtra("retailerId", retailerId);
                // The extra named complain_id carries the whole Complain object, not an id.
                intent.putExtra("complain_id", complain);
                context.startActivity(intent);
            }
        });
        holder.tvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A closed complaint, or an adapter with no listener, ignores taps on the status.
                if (complain.getStatusCode() == STATUS_CLOSED || actionListener == null) return;
                PopupMenu menu = new PopupMenu(v.getContext(), v);
                // Each item id is the status code itself, so the listener receives it directly. A
                // complaint in status 3 gets 2, 4 and 5; status 1 is never offered.
                for (int status = 2; status <= STATUS_CLOSED; status++) {
                    if (status != complain.getStatusCode()) {
                        menu.getMenu().add(Menu.NONE, status, Menu.NONE, AppConstants.getComplainStatusLabel(status));
                    }
                }
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The adapter doesn't change the complaint; the listener must update the
                        // data and call notifyComplainsChanged or refresh for the row to change.
                        actionListener.onComplainAction(complain, item.getItemId());
                        return true;
                    }
                });
                menu.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvType;
        public final TextView tvDesc;
        public final TextView tvDate;
        public final TextView tvStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.dorraro_tv_type);
            tvDesc = itemView.findViewById(R.id.dorraro_tv_desc);
            tvDate = itemView.findViewById(R.id.dorraro_tv_date);
            tvStatus = itemView.findViewById(R.id.dorraro_tv_status);
        }
    }
}
