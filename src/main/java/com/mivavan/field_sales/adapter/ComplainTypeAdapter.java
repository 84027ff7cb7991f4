/*
 * Binds each ComplaintType to a row with its name and a radio button, and tags both the row and
 * the button with the item. The click listener made at each bind updates the tapped item's flag,
 * clears the flag of the item at selectedPosition and rebinds that row, then records the tapped
 * index. Because the deselection relies on selectedPosition, the flags in complaintTypes and
 * selectedPosition must start out in agreement: an item that arrives preselected needs
 * setSelectedPosition with its index.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.ComplaintType;

import app.ui.list2.HolderType;

import java.util.List;

/**
 * Single-choice list of complaint types for ComplainTypeDialog. The selection is kept on each
 * type's selected flag (the dialog reads it back through getComplaintTypes()) and mirrored by
 * selectedPosition.
 */
public class ComplainTypeAdapter extends RecyclerView.Adapter<ComplainTypeAdapter.ComplainViewHolder> {

    public final List<ComplaintType> complaintTypes;
    /**
     * Index of the one selected type, or -1 when none is selected.
     */
    public int selectedPosition = -1;
    public HolderType<ComplainViewHolder> holderType;

    public ComplainTypeAdapter(Context context, List<ComplaintType> complaintTypes) {
        this.complaintTypes = complaintTypes;
    }

    public List<ComplaintType> getComplaintTypes() {
        return complaintTypes;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setHolderType(HolderType<ComplainViewHolder> holderType) {
        this.holderType = holderType;
    }

    /**
     * pos is fixed when the row is bound, not read when it is clicked.
     */
    public final View.OnClickListener getClickListener(final int pos) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplaintType complaintType = (ComplaintType) v.getTag();
                // A tap on the radio button has already changed its checked state by the time
                // onClick runs, so the item only copies it; a tap can't uncheck a radio button, so
                // this branch selects.
                if (v instanceof AppCompatRadioButton) {
                    complaintType.setSelected(((AppCompatRadioButton) v).isChecked());
                } else {
                    // A tap on the row toggles its radio button.
                    AppCompatRadioButton radioButton = v.findViewById(R.id.noorder_rb);
                    radioButton.setChecked(!radioButton.isChecked());
                    complaintType.setSelected(radioButton.isChecked());
                }

                // Deselect the previously selected type so only one stays selected.
                if (selectedPosition != -1 && selectedPosition != pos) {
                    ComplaintType previous = complaintTypes.get(selectedPosition);
                    if (previous != null) {
                        previous.setSelected(false);
                    }
                    // Only the previous row is rebound; the tapped row's button was already
                    // updated directly above.
                    notifyItemChanged(selectedPosition);
                }
                selectedPosition = pos;
            }
        };
    }

    @Override
    public ComplainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_complain_type_list, parent, false);
        return new ComplainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ComplainViewHolder holder, int position) {
        ComplaintType complaintType = complaintTypes.get(position);
        holder.txtMsg.setText(complaintType.getName());
        holder.ivCheck.setChecked(complaintType.isSelected());
        // The radio button carries no label of its own; the name is shown in txtMsg.
        holder.ivCheck.setText("");
        // Both views carry the item, because the click listener reads it from the tapped view.
        holder.ivCheck.setTag(complaintType);
        holder.itemView.setTag(complaintType);

        // The index captured here is the one the listener later compares with selectedPosition and
        // stores in it.
        View.OnClickListener clickListener = getClickListener(holder.getAdapterPosition());
        holder.ivCheck.setOnClickListener(clickListener);
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return complaintTypes != null ? complaintTypes.size() : 0;
    }

    public static class ComplainViewHolder extends RecyclerView.ViewHolder {
        public TextView txtMsg;
        public AppCompatRadioButton ivCheck;

        public ComplainViewHolder(View itemView) {
            super(itemView);
            txtMsg = itemView.findViewById(R.id.noorder_txt_message);
            ivCheck = itemView.findViewById(R.id.noorder_rb);
        }
    }
}
