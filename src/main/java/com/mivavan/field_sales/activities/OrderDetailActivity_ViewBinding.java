/*
 * Binds an order detail screen's fields to views found under a given root view, and releases them
 * again. The constructor looks up each view by id through ButterKnife's Utils helpers, which throw
 * if a required view is missing or has the wrong type, and stores it in the activity's field. The
 * resend button also gets a click listener that calls the activity's resendSMS. unbind must come
 * after construction and may run only once: it nulls every bound field, removes the resend
 * listener, and throws if called again.
 */
package com.mivavan.field_sales.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are active; unbind sets it to null and uses that to detect a second
   * call.
   */
  public OrderDetailActivity target;

  // Resend button, kept so its click listener can be cleared on unbind
  public View resendView;

  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    // Holds the raw resend button, because that one view needs both a typed field and a click
    // listener.
    View view;
    target.lvOrderDetail = Utils.findRequiredViewAsType(source, R.id.aodRVSummary, "field 'lvOrderDetail'", RecyclerView.class);
    target.txtRemark = Utils.findRequiredViewAsType(source, R.id.aodCTVRemarks, "field 'txtRemark'", TextView.class);
    target.txtTotalValue = Utils.findRequiredViewAsType(source, R.id.aodCTVTotalAmount, "field 'txtTotalValue'", TextView.class);
    target.txtDiscountValue = Utils.findRequiredViewAsType(source, R.id.aodCTVDiscountTotalAmount, "field 'txtDiscountValue'", TextView.class);
    target.tv_OrderTotalDiscountLbl = Utils.findRequiredViewAsType(source, R.id.tv_OrderTotalDiscountLbl, "field 'tv_OrderTotalDiscountLbl'", TextView.class);
    target.tv_finalTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_finalTotalAmount, "field 'tv_finalTotalAmount'", CustomTextView.class);
    // The lookup fetches a plain View so it can take a listener; the description names both the
    // field and the method, and the helper uses it in its error message if the id is missing.
    view = Utils.findRequiredView(source, R.id.aodBtnResend, "field 'btn_resend' and method 'resendSMS'");
    target.btn_resend = Utils.castView(view, R.id.aodBtnResend, "field 'btn_resend'", Button.class);
    resendView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // calls resendSMS once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.resendSMS();
      }
    });
    // The remaining views are field bindings only, with no listeners to clear later.
    target.btn_repeat = Utils.findRequiredViewAsType(source, R.id.aodBtnRepeat, "field 'btn_repeat'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.aodToolbar, "field 'toolbar'", Toolbar.class);
    target.aodMainLayout = Utils.findRequiredViewAsType(source, R.id.aodMainLayout, "field 'aodMainLayout'", RelativeLayout.class);
    target.rel_actualTotal = Utils.findRequiredViewAsType(source, R.id.rel_actualTotal, "field 'rel_actualTotal'", RelativeLayout.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", CustomTextView.class);
    target.tv_retailerName = Utils.findRequiredViewAsType(source, R.id.tv_retailerName, "field 'tv_retailerName'", CustomTextView.class);
    target.tv_orderStockiestName = Utils.findRequiredViewAsType(source, R.id.tv_orderStockiestName, "field 'tv_orderStockiestName'", CustomTextView.class);
    target.tv_SchemeName = Utils.findRequiredViewAsType(source, R.id.tv_SchemeName, "field 'tv_SchemeName'", CustomTextView.class);
    target.tvOrderDate = Utils.findRequiredViewAsType(source, R.id.tv_orderDate, "field 'tvOrderDate'", CustomTextView.class);
    target.tvOrderTakenType = Utils.findRequiredViewAsType(source, R.id.tvOrderTakenType, "field 'tvOrderTakenType'", CustomTextView.class);
    target.llRepeatOrder = Utils.findRequiredViewAsType(source, R.id.ordersummary_btn_ll, "field 'llRepeatOrder'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local and then cleared before anything else, so a repeated unbind
    // fails at the null check instead of nulling fields twice.
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvOrderDetail = null;
    target.txtRemark = null;
    target.txtTotalValue = null;
    target.txtDiscountValue = null;
    target.tv_OrderTotalDiscountLbl = null;
    target.tv_finalTotalAmount = null;
    target.btn_resend = null;
    target.btn_repeat = null;
    target.toolbar = null;
    target.aodMainLayout = null;
    target.rel_actualTotal = null;
    target.tvOrderStatus = null;
    target.tv_retailerName = null;
    target.tv_orderStockiestName = null;
    target.tv_SchemeName = null;
    target.tvOrderDate = null;
    target.tvOrderTakenType = null;
    target.llRepeatOrder = null;

    // Removing the listener stops the button from keeping a reference to the activity after
    // unbinding.
    resendView.setOnClickListener(null);
    resendView = null;
  }
}
