/*
 * Lists distributors with a checkbox each so the user can pick several, and keeps the choice in
 * each DistributorInfo's selected flag rather than in the views. onBindViewHolder copies the flag
 * into the recycled checkbox and tags both the row and the checkbox with the item. The listener
 * from createCheckListener reads that tag back on a click and updates the flag. Callers read the
 * result by walking getDistributors and checking isSelected.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.httpmodel.DistributorInfo;

import java.util.ArrayList;

public class DistributorListDialogAddMelveroAdapter extends RecyclerView.Adapter<DistributorListDialogAddMelveroAdapter.ViewHolder> {

    public final ArrayList<DistributorInfo> distributors;

    public DistributorListDialogAddMelveroAdapter(Context ctx, int outletId, ArrayList<DistributorInfo> outletRetailerTypes, boolean isHQUser) {
        // Only the list is stored, by reference, so getDistributors hands back the same objects
        // whose flags the clicks change.
        this.distributors = outletRetailerTypes;
    }

    public ArrayList<DistributorInfo> getDistributors() {
        return distributors;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DistributorInfo distributorType = distributors.get(position);

        holder.mArtdTVRetailerTypeName.setText(distributorType.getDistributorName());

        // Both branches are needed because a recycled holder may still show the previous item's
        // check state.
        if (distributorType.isSelected())
            holder.mArtdCbSelected.setChecked(true);
        else
            holder.mArtdCbSelected.setChecked(false);

            // The tags let the shared listener find the item from whichever view was clicked, the
            // row or the checkbox.
            holder.itemView.setTag(distributorType);
            holder.mArtdCbSelected.setTag(distributorType);

            View.OnClickListener checkListener = createCheckListener(position);
            holder.mArtdCbSelected.setOnClickListener(checkListener);
            holder.itemView.setOnClickListener(checkListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_retailer_type_dialog, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return distributors != null ? distributors.size() : 0;
    }

    public final View.OnClickListener createCheckListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DistributorInfo tempItem = (DistributorInfo) v.getTag();
                // A tap on the checkbox has already toggled it, so its new state is copied into
                // the item.
                if (v instanceof AppCompatCheckBox) {
                    if (((AppCompatCheckBox) v).isChecked()) {
                        tempItem.setSelected(true);
                    } else {
                        tempItem.setSelected(false);
                    }
                } else {
                    // A tap elsewhere on the row leaves the checkbox unchanged, so the checkbox is
                    // found inside the row and flipped here together with the flag.
                    CheckBox cb = (AppCompatCheckBox) v.findViewById(R.id.artdCbSelected);
                    if (cb.isChecked()) {
                        cb.setChecked(false);
                        tempItem.setSelected(false);
                    } else {
                        cb.setChecked(true);
                        tempItem.setSelected(true);
                    }
                }
                // Stores the same object back at the position captured when the row was bound, so
                // the list's contents do not change.
                distributors.set(position, tempItem);
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.artdRLRow) public RelativeLayout mArtdRLRow;
        @BindView(R.id.artdCbSelected) public CheckBox mArtdCbSelected;
        @BindView(R.id.artdTVRetailerTypeName) public CustomTextView mArtdTVRetailerTypeName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
