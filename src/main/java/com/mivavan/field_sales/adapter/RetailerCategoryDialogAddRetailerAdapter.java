/*
 * Lists retailer categories as rows, each with a name and a radio button, and tracks the chosen
 * row in selectedPosition. The constructor and onBindViewHolder take that index from the first
 * item whose flag is set. The listener built for each row flips the clicked item's flag. It then
 * clears the flag on the row at the old index and redraws that row, and moves the index to the
 * clicked row. Selection lives in the RetailerCategory objects of the shared list, so binding only
 * mirrors their flags.
 */
package com.mivavan.field_sales.adapter;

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
import com.mivavan.field_sales.httpmodel.RetailerCategory;

import java.util.ArrayList;
import java.util.List;

public class RetailerCategoryDialogAddRetailerAdapter extends RecyclerView.Adapter<RetailerCategoryDialogAddRetailerAdapter.ViewHolder> {

    public final ArrayList<RetailerCategory> items;
    /**
     * -1 means no row is known to be selected; otherwise it is an index into items.
     */
    public int selectedPosition = -1;

    public List<RetailerCategory> getItems() {
        return items;
    }

    /**
     * Only the list is kept, and any preselected item in it is tracked; the list itself is shared,
     * so selection changes are visible to the caller through getItems().
     */
    public RetailerCategoryDialogAddRetailerAdapter(Context context, int type, ArrayList<RetailerCategory> itemOfList, boolean isFiltering) {
        this.items = itemOfList;
        // Only the first selected item counts: if items 2 and 4 both start selected,
        // selectedPosition becomes 2.
        for (int i = 0; i < itemOfList.size(); i++) {
            if (itemOfList.get(i).isSelected()) {
                selectedPosition = i;
                break;
            }
        }
    }

    /**
     * The radio button and the whole row share this listener; pos is the row index taken when the
     * row was bound.
     */
    public final View.OnClickListener getClickListener(final int pos) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set in onBindViewHolder gives the category for either clicked view.
                RetailerCategory retailerCategory = (RetailerCategory) v.getTag();
                // A radio button has already applied the click by the time onClick runs, so its
                // resulting state is copied to the item.
                if (v instanceof AppCompatRadioButton) {
                    AppCompatRadioButton check = (AppCompatRadioButton) v;
                    if (check.isChecked()) {
                        retailerCategory.setSelected(true);
                    } else {
                        retailerCategory.setSelected(false);
                    }
                } else {
                    // A click on the row leaves the button alone, so the button inside the row is
                    // flipped here and the item follows it.
                    AppCompatRadioButton radioButton = v.findViewById(R.id.noorder_rb);
                    if (radioButton.isChecked()) {
                        radioButton.setChecked(false);
                        retailerCategory.setSelected(false);
                    } else {
                        radioButton.setChecked(true);
                        retailerCategory.setSelected(true);
                    }
                }
                items.set(pos, retailerCategory);

                // Deselect the previously selected category so only one stays selected
                if (selectedPosition != -1 && selectedPosition != pos) {
                    RetailerCategory retailerCategory1 = items.get(selectedPosition);
                    if (retailerCategory1 != null) {
                        retailerCategory1.setSelected(false);
                    }
                    items.set(selectedPosition, retailerCategory1);
                    // Only the old row needs redrawing, since the clicked row's button already
                    // shows its new state.
                    notifyItemChanged(selectedPosition);
                }
                // With row 1 selected, a click on row 3 clears and redraws row 1 and sets the
                // index to 3. A repeat click on row 3 skips the clearing and keeps 3.
                selectedPosition = pos;
            }
        };
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RetailerCategory retailerCategory = this.items.get(position);
        holder.txtMsg.setText(retailerCategory.getName());
        // The index is set here only while none is known, so binding never overrides a choice made
        // by a click.
        if (selectedPosition == -1 && retailerCategory.isSelected()) {
            selectedPosition = holder.getAdapterPosition();
        }
        // Recycled holders are reset from the item's flag, so a reused row does not keep the
        // previous item's check.
        holder.ivCheck.setChecked(retailerCategory.isSelected());
        holder.ivCheck.setTag(retailerCategory);
        holder.itemView.setTag(retailerCategory);

        // A new listener on each bind keeps pos matched to the item now shown in this holder.
        View.OnClickListener clickListener = getClickListener(holder.getAdapterPosition());
        holder.ivCheck.setOnClickListener(clickListener);
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        // The layout must contain noorder_txt_message and noorder_rb, which ViewHolder binds.
        view = inflater.inflate(R.layout.adapter_complain_type_list, parent, false);
        return new ViewHolder(view);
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

        public ViewHolder(View itemView) {
            super(itemView);
            // The bind fills txtMsg and ivCheck through the matching ViewBinding class.
            ButterKnife.bind(this, itemView);
        }
    }


}
