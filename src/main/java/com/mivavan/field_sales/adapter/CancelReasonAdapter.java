/*
 * Lists cancel reasons as radio-button rows and clears the previous choice when another row is
 * clicked. onBindViewHolder shows each FieldOptionsBase's label and selected flag and attaches one
 * click listener to both the radio button and the row. That listener toggles the clicked item,
 * deselects the earlier one and reports the choice to the registered ItemListener.
 * selectedPosition is the state that links these clicks to getSelectedIndex.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;

import app.dialog.FieldOptionsBase;
import app.ui.list.ItemListener;

import java.util.List;

public class CancelReasonAdapter extends RecyclerView.Adapter<CancelReasonAdapter.ViewHolder> {

    public final List<FieldOptionsBase> items;
    public ItemListener<FieldOptionsBase> listener;
    /**
     * Index of the last clicked row; it stays -1 until a row is clicked.
     */
    public int selectedPosition = -1;

    public CancelReasonAdapter(Context context, List<FieldOptionsBase> items) {
        this.items = items;
    }

    public int getSelectedIndex() {
        return selectedPosition;
    }

    public final View.OnClickListener createClickListener(final int position, final FieldOptionsBase selectedItem, final ViewHolder holder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the item set at bind time, so the radio button and the row root both
                // resolve to the same FieldOptionsBase.
                FieldOptionsBase item = (FieldOptionsBase) v.getTag();
                // A click on the radio button itself has already changed its checked state, so the
                // item just copies it; a click on the row root has to flip the button by hand.
                if (v instanceof AppCompatRadioButton) {
                    RadioButton rbCheck = (AppCompatRadioButton) v;
                    if (rbCheck.isChecked()) {
                        item.setSelected(true);
                    } else {
                        item.setSelected(false);
                    }
                } else {
                    RadioButton rbCheck = (AppCompatRadioButton) v.findViewById(R.id.noorder_rb);
                    if (rbCheck.isChecked()) {
                        rbCheck.setChecked(false);
                        item.setSelected(false);
                    } else {
                        rbCheck.setChecked(true);
                        item.setSelected(true);
                    }
                }
                items.set(position, item);
                // Deselect the previously chosen reason so only one stays selected
                if ((selectedPosition != -1 && selectedPosition != position)) {
                    FieldOptionsBase mFieldData = items.get(selectedPosition);
                    if (mFieldData != null) {
                        mFieldData.setSelected(false);
                        items.set(selectedPosition, mFieldData);
                        // notifyItemChanged rebinds that row so its radio button shows the cleared
                        // flag. For example, with row 2 selected, clicking row 5 clears row 2,
                        // sets selectedPosition to 5 and reports (item, 5).
                        notifyItemChanged(selectedPosition);
                    }
                }
                selectedPosition = position;
                if (listener != null) {
                    listener.onItemSelect(item, selectedPosition);
                }
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FieldOptionsBase item = items.get(position);
        holder.txtMsg.setText(item.getLabel());
        holder.ivCheck.setChecked(item.isSelected());
        holder.ivCheck.setTag(item);
        holder.itemView.setTag(item);
        // The position is read once at bind time and kept inside the listener, so a row that
        // shifts without being rebound reports its old index.
        View.OnClickListener listener = createClickListener(holder.getAdapterPosition(), item, holder);
        holder.ivCheck.setOnClickListener(listener);
        holder.itemView.setOnClickListener(listener);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_complain_type_list, parent, false);
        return new ViewHolder(itemView);
    }

    public void setListener(ItemListener<FieldOptionsBase> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.noorder_txt_message)
        public TextView txtMsg;
        @BindView(R.id.noorder_rb)
        public AppCompatRadioButton ivCheck;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
