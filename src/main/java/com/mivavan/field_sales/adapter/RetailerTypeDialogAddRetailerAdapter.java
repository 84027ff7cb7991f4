/*
 * Shows retailer types as checkable rows and writes each tick back into the list's RetailerType
 * objects. onBindViewHolder copies the name and selected flag into a row and tags the row and its
 * checkbox with the item. It then attaches one listener per position from createClickListener to
 * both views. That listener updates the item's selected flag and stores the item again at its
 * position in the shared list, which getRetailerTypes returns to the caller. The constructor does
 * not keep its context or isDialog arguments.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.httpmodel.RetailerType;

import java.util.ArrayList;

public class RetailerTypeDialogAddRetailerAdapter extends RecyclerView.Adapter<RetailerTypeDialogAddRetailerAdapter.RetailerTypeViewHolder> {

    /**
     * Held by reference, so selection changes made here are seen by whoever passed the list in and
     * by callers of getRetailerTypes.
     */
    public final ArrayList<RetailerType> retailerTypes;


    public RetailerTypeDialogAddRetailerAdapter(Context context,
                                                ArrayList<RetailerType> retailerTypes,
                                                boolean isDialog) {
        this.retailerTypes = retailerTypes;
    }

    public class RetailerTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.artdCbSelected)
        public AppCompatCheckBox mArtdCbSelected;
        @BindView(R.id.artdTVRetailerTypeName)
        public CustomTextView mArtdTVRetailerTypeName;
        @BindView(R.id.artdRLRow)
        public RelativeLayout mArtdRLRow;


        public RetailerTypeViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // onBindViewHolder overwrites this with the listener from createClickListener, so that
            // listener is the one that handles row clicks.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }


    public ArrayList<RetailerType> getRetailerTypes() {
        return retailerTypes;
    }


    @Override
    public RetailerTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_retailer_type_dialog, parent, false);
        return new RetailerTypeViewHolder(view);
    }

    /**
     * The item comes from the clicked view's tag rather than the list, so the row and the checkbox
     * must both be tagged in onBindViewHolder before this runs.
     */
    public final View.OnClickListener createClickListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RetailerType retailerType = (RetailerType) v.getTag();

                if (v instanceof AppCompatCheckBox) {
                    // A checkbox click has already toggled the box, so only the item's flag is
                    // synced. For example, ticking an empty box makes isChecked true and calls
                    // setSelected(true).
                    if (((AppCompatCheckBox) v).isChecked()) {
                        retailerType.setSelected(true);
                    } else {
                        retailerType.setSelected(false);
                    }
                } else {
                    // Row clicked: toggle the row's checkbox
                    AppCompatCheckBox appCompatCheckBox = v.findViewById(R.id.artdCbSelected);
                    // Here v is the row, and setChecked changes the box without a click event, so
                    // the item's flag is set by hand next to it.
                    if (appCompatCheckBox.isChecked()) {
                        appCompatCheckBox.setChecked(false);
                        retailerType.setSelected(false);
                    } else {
                        appCompatCheckBox.setChecked(true);
                        retailerType.setSelected(true);
                    }
                }
                // Puts the same object back at the position captured when the row was bound.
                retailerTypes.set(position, retailerType);
            }
        };
    }

    @Override
    public void onBindViewHolder(RetailerTypeViewHolder holder, int position) {
        RetailerType retailerType = retailerTypes.get(position);
        holder.mArtdTVRetailerTypeName.setText(retailerType.getName());
        // Both branches are needed because recycled rows would otherwise keep the previous item's
        // check state.
        if (retailerType.isSelected()) {
            holder.mArtdCbSelected.setChecked(true);
        } else {
            holder.mArtdCbSelected.setChecked(false);

        }

        // Tagging both views lets the shared listener read the item from whichever view was
        // clicked.
        holder.itemView.setTag(retailerType);
        holder.mArtdCbSelected.setTag(retailerType);
        View.OnClickListener listener = createClickListener(position);
        holder.mArtdCbSelected.setOnClickListener(listener);
        holder.itemView.setOnClickListener(listener);


    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return retailerTypes != null ? retailerTypes.size() : 0;
    }
}
