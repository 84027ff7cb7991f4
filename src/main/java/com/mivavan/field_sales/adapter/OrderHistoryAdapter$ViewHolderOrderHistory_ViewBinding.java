/*
 * View binding for the order history row holder: the constructor looks up each of the eight row
 * views by resource id and stores it on the holder, and unbind later drops those references. The
 * binding keeps the holder as its target, so unbind depends on construction having run and can
 * succeed only once.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

import butterknife.internal.Utils;

public class OrderHistoryAdapter$ViewHolderOrderHistory_ViewBinding implements Unbinder {
   /**
    * Holder whose fields this binding fills; unbind sets it to null so that a second call is
    * rejected.
    */
   public OrderHistoryAdapter.ViewHolderOrderHistory target;

   public OrderHistoryAdapter$ViewHolderOrderHistory_ViewBinding(OrderHistoryAdapter.ViewHolderOrderHistory target, View view) {
      this.target = target;
      // Each lookup throws if the id is absent from the inflated view or the view is not of the
      // given class; the quoted text names the field in that error.
      target.txtRetailerName = Utils.findRequiredViewAsType(view, R.id.aohCTVRetailerName, "field 'txtRetailerName'", CustomTextView.class);
      target.txtStockiestName = Utils.findRequiredViewAsType(view, R.id.aohCTVStockiestName, "field 'txtStockiestName'", CustomTextView.class);
      target.txtOrderDateTime = Utils.findRequiredViewAsType(view, R.id.aohCTVOrderDateTime, "field 'txtOrderDateTime'", CustomTextView.class);
      target.tv_orderStatus = Utils.findRequiredViewAsType(view, R.id.tv_orderStatus, "field 'tv_orderStatus'", CustomTextView.class);
      target.tv_orderId = Utils.findRequiredViewAsType(view, R.id.aohCTVOrderId, "field 'tv_orderId'", CustomTextView.class);
      target.ivOrderStatus = Utils.findRequiredViewAsType(view, R.id.ivOrderStatus, "field 'ivOrderStatus'", AppCompatImageView.class);
      target.llNoOrderReason = Utils.findRequiredViewAsType(view, R.id.llNoOrderReason, "field 'llNoOrderReason'", LinearLayout.class);
      target.llRemark = Utils.findRequiredViewAsType(view, R.id.llRemark, "field 'llRemark'", LinearLayout.class);
   }

   @Override
   public void unbind() {
      OrderHistoryAdapter.ViewHolderOrderHistory target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Cleared before the fields so that any later unbind call reaches the exception above.
         this.target = null;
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
