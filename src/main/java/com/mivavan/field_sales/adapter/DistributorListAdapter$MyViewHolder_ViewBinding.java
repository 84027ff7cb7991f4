/*
 * Binds DistributorListAdapter.MyViewHolder, and ButterKnife.bind in the holder's constructor
 * reaches it by the holder's binary name. It finds tv_distributorList as a plain TextView and
 * stores it, and unbind nulls it again. Calling unbind twice throws IllegalStateException because
 * target is already cleared.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.Utils;

public class DistributorListAdapter$MyViewHolder_ViewBinding implements Unbinder {

  public DistributorListAdapter.MyViewHolder target;

  public DistributorListAdapter$MyViewHolder_ViewBinding(DistributorListAdapter.MyViewHolder target, View source) {
    this.target = target;
      target.tv_distributorList = Utils.findRequiredViewAsType(source, R.id.tv_distributorList, "field 'tv_distributorList'", TextView.class);}

  @Override
  public void unbind() {
      DistributorListAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException( "Bindings already cleared." );
    this.target = null;

    target.tv_distributorList = null;
  }
}
