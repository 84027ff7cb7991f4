/*
 * Binds the eight row views of the retailer order history holder by resource id and clears them
 * again on unbind. Each lookup checks the view against its declared class, TextView or
 * AppCompatImageView, before storing it on the holder. The binding is built with the holder and
 * the row view, and unbind depends on a holder having been given here.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.Utils;

public class OrderHistoryRetailerAdapter$ViewHolder_ViewBinding implements Unbinder {
   public OrderHistoryRetailerAdapter$ViewHolder target;

   /**
    * Binds the fields onto the holder and keeps it as target for unbind.
    */
   public OrderHistoryRetailerAdapter$ViewHolder_ViewBinding(OrderHistoryRetailerAdapter$ViewHolder holder, View view) {
      this.target = holder;
      // Throws if the id is missing from the view tree or the view is not a TextView; the quoted
      // text names the field in the error message.
      holder.txtRetailerName = Utils.findRequiredViewAsType(view, R.id.aohCTVRetailerName, "field 'txtRetailerName'", TextView.class);
      holder.txtStockiestName = Utils.findRequiredViewAsType(view, R.id.aohCTVStockiestName, "field 'txtStockiestName'", TextView.class);
      holder.txtOrderDateTime = Utils.findRequiredViewAsType(view, R.id.aohCTVOrderDateTime, "field 'txtOrderDateTime'", TextView.class);
      holder.tv_orderStatus = Utils.findRequiredViewAsType(view, R.id.tv_orderStatus, "field 'tv_orderStatus'", TextView.class);
      holder.tv_orderId = Utils.findRequiredViewAsType(view, R.id.aohCTVOrderId, "field 'tv_orderId'", TextView.class);
      holder.ivOrderStatus = Utils.findRequiredViewAsType(view, R.id.ivOrderStatus, "field 'ivOrderStatus'", AppCompatImageView.class);
      holder.llNoOrderReason = Utils.findRequiredViewAsType(view, R.id.llNoOrderReason, "field 'llNoOrderReason'", LinearLayout.class);
      holder.llRemark = Utils.findRequiredViewAsType(view, R.id.llRemark, "field 'llRemark'", LinearLayout.class);
   }

   @Override
   public void unbind() {
      OrderHistoryRetailerAdapter$ViewHolder target = this.target;
      if(target == null) {
         // target is null here only if no holder was bound.
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Nulls all eight view fields so the holder no longer refers to the row's views.
         target.txtRetailerName = null;
         target.txtStockiestName = null;
         target.txtOrderDateTime = null;
         target.tv_orderStatus = null;
         target.tv_orderId = null;
         target.ivOrderStatus = null;
         target.llNoOrderReason = null;
         target.llRemark = null;
      }
   }
}
