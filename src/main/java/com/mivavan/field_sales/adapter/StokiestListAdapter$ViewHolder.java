package com.mivavan.field_sales.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mivavan.field_sales.R;

/**
 * Holds the name, contact person and contact number views of one list row.
 */
public class StokiestListAdapter$ViewHolder extends RecyclerView.ViewHolder {

   @BindView(R.id.tv_name) public TextView tv_name;
   @BindView(R.id.tv_contactperson) public TextView tv_contactperson;
   @BindView(R.id.tv_contactnumber) public TextView tv_contactnumber;

   protected StokiestListAdapter$ViewHolder() {
      // Passes a null item view, which the RecyclerView holder rejects, so this constructor cannot
      // build a usable holder.
      super(null);
   }
}
