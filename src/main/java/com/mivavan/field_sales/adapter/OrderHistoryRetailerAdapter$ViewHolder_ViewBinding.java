package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import d.c.c_2;

public class OrderHistoryRetailerAdapter$ViewHolder_ViewBinding implements Unbinder {
   public OrderHistoryRetailerAdapter$ViewHolder target;

   /**
    * Binds the fields onto the holder but never sets target, so unbind will throw.
    */
   public OrderHistoryRetailerAdapter$ViewHolder_ViewBinding(OrderHistoryRetailerAdapter$ViewHolder holder, View view) {
      holder.txtRetailerName = c_2.c(view, R.id.aohCTVRetailerName, "field 'txtRetailerName'", TextView.class);
      holder.txtStockiestName = c_2.c(view, R.id.aohCTVStockiestName, "field 'txtStockiestName'", TextView.class);
      holder.txtOrderDateTime = c_2.c(view, R.id.aohCTVOrderDateTime, "field 'txtOrderDateTime'", TextView.class);
      holder.tv_orderStatus = c_2.c(view, R.id.tv_orderStatus, "field 'tv_orderStatus'", TextView.class);
      holder.tv_orderId = c_2.c(view, R.id.aohCTVOrderId, "field 'tv_orderId'", TextView.class);
      holder.ivOrderStatus = c_2.c(view, R.id.ivOrderStatus, "field 'ivOrderStatus'", AppCompatImageView.class);
      holder.llNoOrderReason = c_2.c(view, R.id.llNoOrderReason, "field 'llNoOrderReason'", LinearLayout.class);
      holder.llRemark = c_2.c(view, R.id.llRemark, "field 'llRemark'", LinearLayout.class);
   }

   @Override
   public void unbind() {
      OrderHistoryRetailerAdapter$ViewHolder target = this.target;
      if(target == null) {
         // target is only ever null here, because the constructor never assigns it, so this branch
         // always runs.
         throw new IllegalStateException("Bindings already cleared.");
      } else {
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
