/*
 * Shows a list of scanned text strings in a RecyclerView, one string per row. onCreateViewHolder
 * inflates the row layout with the stored context, and the holder binds its text view.
 * onBindViewHolder then puts the string at that position into the view.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

import java.util.List;

public class CardScanDetailBottomSheetAdapter extends RecyclerView.Adapter<CardScanDetailBottomSheetAdapter.ViewHolderAttendanceList> {
    public Context context;

    /**
     * The list is used as given, so later changes appear only after the owner notifies the
     * adapter.
     */
    public List<java.lang.String> ScannedtextList;

    public CardScanDetailBottomSheetAdapter(Context context, List<String> ScannedtextList) {
        this.context = context;
        this.ScannedtextList = ScannedtextList;

        String scannedTextMessage = "Scanned Text List = " + ScannedtextList.toString();

    }


    @NonNull
    @Override
    public ViewHolderAttendanceList onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView add the row itself, while parent
        // still supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_bottomsheet_card_scan_detail, parent, false);
        ViewHolderAttendanceList viewHolderAttendanceList = new ViewHolderAttendanceList(view);
        return viewHolderAttendanceList;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderAttendanceList holder, int position) {
        String name=ScannedtextList.get(position);
        holder.imgText.setText(name);

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing, so no row is bound against it.
        return ScannedtextList != null ? ScannedtextList.size() : 0;
    }

    public class ViewHolderAttendanceList extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_OtherCardInfo)
        public CustomTextView imgText;

        public ViewHolderAttendanceList(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
