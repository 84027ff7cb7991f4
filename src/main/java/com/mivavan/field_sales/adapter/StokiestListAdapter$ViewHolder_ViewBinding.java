/*
 * Binds the three TextViews of StokiestListAdapter.ViewHolder (name, contact person and contact
 * number) to their views in a list row, and nulls them again on unbind.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.Utils;

public class StokiestListAdapter$ViewHolder_ViewBinding implements Unbinder {

   public StokiestListAdapter.ViewHolder target;

   /**
    * Each lookup throws an exception naming the field if its id is missing from the row or the
    * view there is not a TextView.
    */
   public StokiestListAdapter$ViewHolder_ViewBinding(StokiestListAdapter.ViewHolder target, View source) {
      this.target = target;


      target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
      target.tv_contactperson = Utils.findRequiredViewAsType(source, R.id.tv_contactperson, "field 'tv_contactperson'", TextView.class);
      target.tv_contactnumber = Utils.findRequiredViewAsType(source, R.id.tv_contactnumber, "field 'tv_contactnumber'", TextView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      StokiestListAdapter.ViewHolder target = this.target;
      // Nulling target first means a second unbind throws instead of repeating the work.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.tv_name = null;
      target.tv_contactperson = null;
      target.tv_contactnumber = null;
   }
}
