/*
 * Shows version entries in a RecyclerView, one row per entry with its version name and history
 * text. Rows are inflated from the version-history layout, and ButterKnife binds the two text
 * views when each holder is created, so onBindViewHolder only copies the entry's two strings.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.VersionHistory;

import java.util.List;

public class VersionHistoryAdapter extends RecyclerView.Adapter<VersionHistoryAdapter.ViewHolderAttendanceList> {
    public final Context context;
    /**
     * The list is kept by reference, so the caller's later changes appear after a notify call. It
     * must not be null, because getItemCount reads its size.
     */
    public List<VersionHistory> attendanceList;

    public VersionHistoryAdapter(Context context, List<VersionHistory> attendanceList) {
        this.context = context;
        this.attendanceList = attendanceList;
    }

    @Override
    public void onBindViewHolder(ViewHolderAttendanceList holder, int position) {
        VersionHistory store = attendanceList.get(position);
        holder.tv_versionName.setText(store.getVersionName());
        holder.tv_versionHistory.setText(store.getVersionHistory());
    }

    @Override
    public ViewHolderAttendanceList onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_versionhistorylist, viewGroup, false);
        return new ViewHolderAttendanceList(itemView);
    }

    @Override
    public int getItemCount() {
        return attendanceList.size();
    }

    public class ViewHolderAttendanceList extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_versionName)
        public TextView tv_versionName;

        @BindView(R.id.tv_versionHistory)
        public TextView tv_versionHistory;



        public ViewHolderAttendanceList(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
