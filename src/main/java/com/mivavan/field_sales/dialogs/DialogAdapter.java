/*
 * Shows a list of labelled items as rows of text with a radio button, keeps at most one item
 * marked by clicks, and tracks that item in selectedPosition. Items must also be FieldOptionsBase,
 * because selection is read and written through that type. onBindViewHolder shows each item's flag
 * and attaches one click listener to both the row and its button. That listener updates the flag
 * and clears the previously marked item.
 */
package com.mivavan.field_sales.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;

import app.dialog.FieldOptionsBase;
import app.model.HasLabel;

import java.util.List;

public class DialogAdapter<T extends HasLabel> extends RecyclerView.Adapter<DialogAdapter.RetailerTypeViewHolder> {

    public final List<T> items;
    /**
     * Index of the marked item, or -1 when none. It is set on clicks and also whenever a marked
     * item is bound.
     */
    public int selectedPosition = -1;

    public DialogAdapter(Context context, List<T> items) {
        this.items = items;
    }

    /**
     * Get the items associated with this adapter.
     *
     * @return items
     */
    public List<T> getItems() {
        return items;
    }

    public final View.OnClickListener createClickListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item comes from the tag set during binding, not from items, so the tag must
                // be in place before any click.
                T item = (T) v.getTag();

                // A click on the radio button itself has already changed its checked state, so the
                // flag copies that state. A click on the row flips the button by hand and copies
                // the new state.
                if (v instanceof AppCompatRadioButton) {
                    if (((AppCompatRadioButton) v).isChecked())
                        ((FieldOptionsBase) item).setSelected(true);
                    else
                        ((FieldOptionsBase) item).setSelected(false);
                } else {
                    AppCompatRadioButton ivCheck = (AppCompatRadioButton) v.findViewById(R.id.noorder_rb);
                    if (ivCheck.isChecked()) {
                        ivCheck.setChecked(false);
                        ((FieldOptionsBase) item).setSelected(false);
                    } else {
                        ivCheck.setChecked(true);
                        ((FieldOptionsBase) item).setSelected(true);
                    }
                }
                items.set(position, item);

                //unselect old, if any
                if (selectedPosition != -1 && selectedPosition != position) {
                    T uncheckedItem
                            = items.get(selectedPosition);
                    if (uncheckedItem != null) {
                        ((FieldOptionsBase) uncheckedItem).setSelected(false);
                    }
                    items.set(selectedPosition, uncheckedItem);
                    notifyItemChanged(selectedPosition);
                }

                selectedPosition = position;
            }
        };
    }

    @Override
    public void onBindViewHolder(RetailerTypeViewHolder holder, int position) {
        T item = items.get(position);

        holder.txtMsg.setText(item.getLabel());
        holder.itemView.setTag(item);
        if (((FieldOptionsBase) item).isSelected()) {
            holder.ivCheck.setChecked(true);
            holder.ivCheck.setText("");
            // Records a preselected item while rows bind, so the first click on another row can
            // clear it.
            selectedPosition = holder.getAdapterPosition();
        } else {
            holder.ivCheck.setChecked(false);
            holder.ivCheck.setText("");
        }
        holder.ivCheck.setTag(item);
        holder.itemView.setTag(item);
        // The listener captures the position at bind time. A row that is bound again gets a new
        // listener with its current position.
        View.OnClickListener clickListener = createClickListener(holder.getAdapterPosition());
        holder.ivCheck.setOnClickListener(clickListener);
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public RetailerTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_complain_type_list, parent, false);

        return new RetailerTypeViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (items != null) ? items.size() : 0;
    }

    public static class RetailerTypeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.noorder_txt_message)
        public TextView txtMsg;

        @BindView(R.id.noorder_rb)
        public AppCompatRadioButton ivCheck;


        public RetailerTypeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
