package com.mivavan.field_sales.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

/**
 * Holder for a distributor row, with its text view bound by the matching ViewBinding class.
 */
public class DistributerListAdapter$MyViewHolder extends RecyclerView.ViewHolder {
    @BindView ( R.id.tv_distributorList )
    public CustomTextView tv_distributorList;

    protected DistributerListAdapter$MyViewHolder(View itemView) {
        super(itemView);
    }
}
