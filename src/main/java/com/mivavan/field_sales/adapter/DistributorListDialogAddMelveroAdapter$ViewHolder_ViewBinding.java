/*
 * Binds the three views of a distributor dialog row to
 * DistributorListDialogAddMelveroAdapter.ViewHolder: the selection checkbox, the name text and the
 * row layout. Each lookup is required and typed, so a row that lacks one of the ids, or holds it
 * under another widget type, fails when the holder is built. unbind nulls all three and throws if
 * the binding was already released.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

import butterknife.internal.Utils;

public class DistributorListDialogAddMelveroAdapter$ViewHolder_ViewBinding implements Unbinder {

  public DistributorListDialogAddMelveroAdapter.ViewHolder target;

  public DistributorListDialogAddMelveroAdapter$ViewHolder_ViewBinding(DistributorListDialogAddMelveroAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mArtdCbSelected = Utils.findRequiredViewAsType(source, R.id.artdCbSelected, "field 'mArtdCbSelected'", CheckBox.class);
    target.mArtdTVRetailerTypeName = Utils.findRequiredViewAsType(source, R.id.artdTVRetailerTypeName, "field 'mArtdTVRetailerTypeName'", CustomTextView.class);
    target.mArtdRLRow = Utils.findRequiredViewAsType(source, R.id.artdRLRow, "field 'mArtdRLRow'", RelativeLayout.class);}

  @Override
  public void unbind() {
      DistributorListDialogAddMelveroAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException( "Bindings already cleared." );
    this.target = null;

    target.mArtdCbSelected = null;
    target.mArtdTVRetailerTypeName = null;
    target.mArtdRLRow = null;
  }
}
