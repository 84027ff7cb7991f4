/*
 * Binds txtName of the top-level SubCategorySpinnerAdapter$ViewHolder class to the
 * adapter_spinner_txt_product view, and clears it on unbind.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.Utils;

public class SubCategorySpinnerAdapter$ViewHolder_ViewBinding implements Unbinder {

   public SubCategorySpinnerAdapter$ViewHolder target;

   /**
    * The lookup throws an exception naming txtName if the view is absent or is not a TextView.
    */
   public SubCategorySpinnerAdapter$ViewHolder_ViewBinding(SubCategorySpinnerAdapter$ViewHolder target, View source) {
      this.target = target;

      target.txtName = Utils.findRequiredViewAsType(source, R.id.adapter_spinner_txt_product, "field 'txtName'", TextView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      SubCategorySpinnerAdapter$ViewHolder target = this.target;
      // A second unbind sees target null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.txtName = null;
   }
}
