/*
 * Looks up each of the holder's fourteen views by resource id in the given root view and stores
 * them in the holder's fields, then sets those fields back to null on unbind. The constructor
 * needs a root that contains every listed id with a matching view type, since
 * findRequiredViewAsType fails on a missing or mismatched view. unbind may run only once per
 * binding, because a second call finds the target already cleared and throws.
 */
package com.mivavan.field_sales.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class AddComplainFragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; it is set to null on unbind, which is how a repeated unbind is detected.
   */
  private AddComplainFragment.ViewHolder target;

  public AddComplainFragment$ViewHolder_ViewBinding(AddComplainFragment.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field description only serves the error message raised when the id is absent or
    // the view has another type.
    target.mAddcomplainBtnSubmit = Utils.findRequiredViewAsType(source, R.id.addcomplain_btn_submit, "field 'mAddcomplainBtnSubmit'", Button.class);
    target.mAddcomplainCtvRetailers = Utils.findRequiredViewAsType(source, R.id.addcomplain_ctv_retailers, "field 'mAddcomplainCtvRetailers'", CustomTextView.class);
    target.mAddcomplainCtvProducts = Utils.findRequiredViewAsType(source, R.id.addcomplain_ctv_products, "field 'mAddcomplainCtvProducts'", TextInputEditText.class);
    target.mAddcomplainLlProducts = Utils.findRequiredViewAsType(source, R.id.addcomplain_ll_products, "field 'mAddcomplainLlProducts'", LinearLayout.class);
    target.mAddcomplainCtvType = Utils.findRequiredViewAsType(source, R.id.addcomplain_ctv_type, "field 'mAddcomplainCtvType'", TextInputEditText.class);
    target.mClDetailLayout = Utils.findRequiredViewAsType(source, R.id.clDetailLayout, "field 'mClDetailLayout'", CoordinatorLayout.class);
    target.edtRemarks = Utils.findRequiredViewAsType(source, R.id.dctComplaintRemarks, "field 'edtRemarks'", TextInputEditText.class);
    target.rlAddImage = Utils.findRequiredViewAsType(source, R.id.rlAddImage, "field 'rlAddImage'", RelativeLayout.class);
    target.rvImageList = Utils.findRequiredViewAsType(source, R.id.rvImageList, "field 'rvImageList'", RecyclerView.class);
    target.til_ctvProduct = Utils.findRequiredViewAsType(source, R.id.til_ctvProduct, "field 'til_ctvProduct'", TextInputLayout.class);
    target.til_ctvType = Utils.findRequiredViewAsType(source, R.id.til_ctvType, "field 'til_ctvType'", TextInputLayout.class);
    target.tilRemarks = Utils.findRequiredViewAsType(source, R.id.tilRemarks, "field 'tilRemarks'", TextInputLayout.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    target.llMainComplain = Utils.findRequiredViewAsType(source, R.id.ll_main_complain, "field 'llMainComplain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddComplainFragment.ViewHolder target = this.target;
    // A second unbind arrives here with the field already null and throws IllegalStateException
    // instead of returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the view hierarchy be garbage-collected while the holder
    // object itself stays alive.
    target.mAddcomplainBtnSubmit = null;
    target.mAddcomplainCtvRetailers = null;
    target.mAddcomplainCtvProducts = null;
    target.mAddcomplainLlProducts = null;
    target.mAddcomplainCtvType = null;
    target.mClDetailLayout = null;
    target.edtRemarks = null;
    target.rlAddImage = null;
    target.rvImageList = null;
    target.til_ctvProduct = null;
    target.til_ctvType = null;
    target.tilRemarks = null;
    target.rlMain = null;
    target.llMainComplain = null;
  }
}
