/*
 * Binds and releases the single distributor-name view of DistributerListAdapter$MyViewHolder. The
 * constructor looks up tv_distributorList in the row view as a CustomTextView and stores it on the
 * holder, so the row layout must supply that type under that id. unbind clears the field, and a
 * second unbind throws because target is already null.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

import butterknife.internal.Utils;

public class DistributerListAdapter$MyViewHolder_ViewBinding implements Unbinder {

  public DistributerListAdapter$MyViewHolder target;

  public DistributerListAdapter$MyViewHolder_ViewBinding(DistributerListAdapter$MyViewHolder target, View source) {
    this.target = target;
    target.tv_distributorList = Utils.findRequiredViewAsType(source, R.id.tv_distributorList, "field 'tv_distributorList'", CustomTextView.class);}

  @Override
  public void unbind() {
    DistributerListAdapter$MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException( "Bindings already cleared." );
    this.target = null;

    target.tv_distributorList = null;
  }
}
