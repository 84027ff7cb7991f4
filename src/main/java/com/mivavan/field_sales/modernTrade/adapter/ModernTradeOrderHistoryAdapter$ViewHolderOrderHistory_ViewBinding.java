/*
 * Puts the row views of an order-history view holder into that holder's fields, and later releases
 * them. The constructor looks up each required view in the row by resource id, checks it against
 * the widget type and stores it in the holder's public fields. unbind drops the holder link and
 * nulls every field the constructor set, and a second call throws.
 */
package com.mivavan.field_sales.modernTrade.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

import butterknife.internal.Utils;

public class ModernTradeOrderHistoryAdapter$ViewHolderOrderHistory_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the holder's fields. It is set to null once unbind has run.
   */
  public ModernTradeOrderHistoryAdapter.ViewHolderOrderHistory target;

  public ModernTradeOrderHistoryAdapter$ViewHolderOrderHistory_ViewBinding(
      ModernTradeOrderHistoryAdapter.ViewHolderOrderHistory target, View source) {
    this.target = target;

    // The quoted field description only names the field in the error ButterKnife raises when the
    // id is absent from the row or has the wrong type.
    target.tv_orderId = Utils.findRequiredViewAsType(source, R.id.aohCTVOrderId, "field 'tv_orderId'", CustomTextView.class);
    target.txtRetailerName = Utils.findRequiredViewAsType(source, R.id.tvRetailer, "field 'txtRetailerName'", CustomTextView.class);
    target.txtOrderDateTime = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'txtOrderDateTime'", CustomTextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", CustomTextView.class);
    target.txtStockiestName = Utils.findRequiredViewAsType(source, R.id.tvMelvero, "field 'txtStockiestName'", CustomTextView.class);
    target.tv_orderStatus = Utils.findRequiredViewAsType(source, R.id.tvOrderStatus, "field 'tv_orderStatus'", CustomTextView.class);
    target.tvOrderFulfillment = Utils.findRequiredViewAsType(source, R.id.tvOrderFulfillment, "field 'tvOrderFulfillment'", CustomTextView.class);
    // Looked up without a type check, since the holder field is a plain View.
    target.view_divider = Utils.findRequiredView(source, R.id.view_divider, "field 'view_divider'");
    target.ivOrderStatus = Utils.findRequiredViewAsType(source, R.id.ivOrderStatus, "field 'ivOrderStatus'", AppCompatImageView.class);
    target.view_statusChange = Utils.findRequiredViewAsType(source, R.id.view_statusChange, "field 'view_statusChange'", RelativeLayout.class);
    target.rlOrderStatus = Utils.findRequiredViewAsType(source, R.id.rl_order_status, "field 'rlOrderStatus'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ModernTradeOrderHistoryAdapter.ViewHolderOrderHistory target = this.target;
    // A second unbind fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The link is cleared before the fields, so the guard above already sees null on any later
    // call.
    this.target = null;

    target.tv_orderId = null;
    target.txtRetailerName = null;
    target.txtOrderDateTime = null;
    target.tvLocation = null;
    target.txtStockiestName = null;
    target.tv_orderStatus = null;
    target.tvOrderFulfillment = null;
    target.view_divider = null;
    target.ivOrderStatus = null;
    target.view_statusChange = null;
    target.rlOrderStatus = null;
  }
}
