/*
 * Connects the views of one order-history row to the public fields of
 * OrderNoHistoryAdapter.ViewHolderOrderHistory and later clears them again. The constructor looks
 * each view up by id under the given source view and casts it to the field's type. ButterKnife's
 * findRequiredViewAsType throws if an id is missing or the view has another type, so the row
 * layout must contain all ten ids. unbind nulls every field and the stored target, so it can run
 * only once per binding.
 */
package com.mivavan.field_sales.orderHistory.noHistory;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

public class OrderNoHistoryAdapter$ViewHolderOrderHistory_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the holder; it becomes null after unbind, which is how a second
   * call is detected.
   */
  public OrderNoHistoryAdapter.ViewHolderOrderHistory target;

  public OrderNoHistoryAdapter$ViewHolderOrderHistory_ViewBinding(
      OrderNoHistoryAdapter.ViewHolderOrderHistory target, View source) {
    this.target = target;

    target.txtRetailerName = Utils.findRequiredViewAsType(source, R.id.aohCTVRetailerName, "field 'txtRetailerName'", TextView.class);
    target.txtStockiestName = Utils.findRequiredViewAsType(source, R.id.aohCTVStockiestName, "field 'txtStockiestName'", TextView.class);
    target.txtOrderDateTime = Utils.findRequiredViewAsType(source, R.id.aohCTVOrderDateTime, "field 'txtOrderDateTime'", TextView.class);
    target.tv_orderStatus = Utils.findRequiredViewAsType(source, R.id.tv_orderStatus, "field 'tv_orderStatus'", TextView.class);
    target.tv_orderId = Utils.findRequiredViewAsType(source, R.id.aohCTVOrderId, "field 'tv_orderId'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tvRemark, "field 'tvRemark'", TextView.class);
    target.llRemarks = Utils.findRequiredViewAsType(source, R.id.llRemark, "field 'llRemarks'", LinearLayout.class);
    target.llNoOrderReason = Utils.findRequiredViewAsType(source, R.id.llNoOrderReason, "field 'llNoOrderReason'", LinearLayout.class);
    // This view is cast to CustomTextView, so the layout must use that class for this id and not a
    // plain TextView.
    target.tvNoOrderReason = Utils.findRequiredViewAsType(source, R.id.tvNoOrderReason, "field 'tvNoOrderReason'", CustomTextView.class);
    target.ivOrderStatus = Utils.findRequiredViewAsType(source, R.id.ivOrderStatus, "field 'ivOrderStatus'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    OrderNoHistoryAdapter.ViewHolderOrderHistory target = this.target;
    // A second unbind fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtRetailerName = null;
    target.txtStockiestName = null;
    target.txtOrderDateTime = null;
    target.tv_orderStatus = null;
    target.tv_orderId = null;
    target.tvRemark = null;
    target.llRemarks = null;
    target.llNoOrderReason = null;
    target.tvNoOrderReason = null;
    target.ivOrderStatus = null;
  }
}
