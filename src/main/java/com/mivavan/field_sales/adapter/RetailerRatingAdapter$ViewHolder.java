/*
 * Holds the area-name text view that a ButterKnife binding fills from a row.
 */
package com.mivavan.field_sales.adapter;

import android.widget.TextView;

import butterknife.BindView;

import com.mivavan.field_sales.R;

public class RetailerRatingAdapter$ViewHolder {
    @BindView(R.id.assignedarea_txt_areaname)
    public TextView txtArea;
}
