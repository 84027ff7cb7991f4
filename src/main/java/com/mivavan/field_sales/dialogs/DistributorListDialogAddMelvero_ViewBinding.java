/*
 * Wires the views of DistributorListDialogAddMelvero to its annotated fields and clears them
 * again. ButterKnife.bind(this) in the dialog's onCreate leads to this constructor. It assigns
 * each field by id through findRequiredViewAsType, which fails when a view is absent or has the
 * wrong type. unbind nulls the same five fields.
 */
package com.mivavan.field_sales.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomButton;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;

public class DistributorListDialogAddMelvero_ViewBinding implements Unbinder {
  private DistributorListDialogAddMelvero target;

  public DistributorListDialogAddMelvero_ViewBinding(DistributorListDialogAddMelvero target,
      View source) {
    this.target = target;

    target.btnDone = Utils.findRequiredViewAsType(source, R.id.dialog_type_done, "field 'btnDone'", CustomButton.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.dialog_type_cancel, "field 'btnCancel'", CustomButton.class);
    target.lvMelvero = Utils.findRequiredViewAsType(source, R.id.dialog_type_list, "field 'lvMelvero'", RecyclerViewEmptySupport.class);
    target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.fcovTVEmptyView, "field 'tvEmptyView'", CustomTextView.class);
    target.dialog_type_title = Utils.findRequiredViewAsType(source, R.id.dialog_type_title, "field 'dialog_type_title'", TextView.class);
  }

  @Override
  public void unbind() {
    DistributorListDialogAddMelvero target = this.target;
    // A second unbind finds target already null and throws, so each binder can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDone = null;
    target.btnCancel = null;
    target.lvMelvero = null;
    target.tvEmptyView = null;
    target.dialog_type_title = null;
  }
}
