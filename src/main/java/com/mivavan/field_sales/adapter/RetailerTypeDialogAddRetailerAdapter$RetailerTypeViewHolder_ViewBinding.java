/*
 * Fills the three view fields of a retailer-type row holder from an inflated row view, then
 * empties them again on unbind. The constructor looks up each view by its resource id and fails at
 * bind time if a view is missing or has the wrong type. unbind clears the holder's fields and
 * works only once per binding instance.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

public class RetailerTypeDialogAddRetailerAdapter$RetailerTypeViewHolder_ViewBinding implements Unbinder {
  public RetailerTypeDialogAddRetailerAdapter.RetailerTypeViewHolder target;

  public RetailerTypeDialogAddRetailerAdapter$RetailerTypeViewHolder_ViewBinding(
      RetailerTypeDialogAddRetailerAdapter.RetailerTypeViewHolder target, View source) {
    this.target = target;

    target.mArtdCbSelected = Utils.findRequiredViewAsType(source, R.id.artdCbSelected, "field 'mArtdCbSelected'", AppCompatCheckBox.class);
    target.mArtdTVRetailerTypeName = Utils.findRequiredViewAsType(source, R.id.artdTVRetailerTypeName, "field 'mArtdTVRetailerTypeName'", CustomTextView.class);
    target.mArtdRLRow = Utils.findRequiredViewAsType(source, R.id.artdRLRow, "field 'mArtdRLRow'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RetailerTypeDialogAddRetailerAdapter.RetailerTypeViewHolder target = this.target;
    // The first unbind sets target to null, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mArtdCbSelected = null;
    target.mArtdTVRetailerTypeName = null;
    target.mArtdRLRow = null;
  }
}
