/*
 * Copies views out of a source view into the fields of a PlaceOrderSummaryActivity.ViewHolder and
 * sends clicks on three of them to its onClick method. The constructor does all the binding. Each
 * required view is looked up by id, and a missing id or a wrong type stops construction with an
 * error that names the field. unbind reverses the work. It nulls every bound field, then detaches
 * the three click listeners, and it may be called only once.
 */
package com.mivavan.field_sales.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * ButterKnife.bind locates this class by its generated name. So its name and its constructor
 * signature must stay as they are for the ViewHolder constructor to bind.
 */
public class PlaceOrderSummaryActivity$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the ViewHolder being bound. unbind sets it to null, and that null is how a second unbind
   * call is detected.
   */
  public PlaceOrderSummaryActivity.ViewHolder target;

  /**
   * Kept only so that unbind can clear this button's click listener later.
   */
  public View addMoreView;

  public View schemeApplyView;

  public View cancelOrderView;

  /**
   * The quoted strings are used only in the error message raised when a view is missing or has the
   * wrong type.
   */
  public PlaceOrderSummaryActivity$ViewHolder_ViewBinding(final PlaceOrderSummaryActivity.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mToolbarPlaceOrder = Utils.findRequiredViewAsType(source, R.id.toolbar_place_order, "field 'mToolbarPlaceOrder'", Toolbar.class);
    // Looked up once as a plain View, then cast. The same instance is stored as the field, kept
    // for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.pos_btn_add_more, "field 'mPosBtnAddMore' and method 'onClick'");
    target.mPosBtnAddMore = Utils.castView(view, R.id.pos_btn_add_more, "field 'mPosBtnAddMore'", Button.class);
    addMoreView = view;
    // DebouncingOnClickListener drops clicks that come too close together. doClick then passes the
    // clicked view to onClick, which chooses its action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // This button gets no listener here. The ViewHolder constructor attaches its own
    // DebouncedClickListener to it after binding.
    target.mPosBtnPlaceOrder = Utils.findRequiredViewAsType(source, R.id.pos_btn_place_order, "field 'mPosBtnPlaceOrder'", Button.class);
    view = Utils.findRequiredView(source, R.id.pos_btn_cancel_order, "field 'mPosBtnCancelOrder' and method 'onClick'");
    target.mPosBtnCancelOrder = Utils.castView(view, R.id.pos_btn_cancel_order, "field 'mPosBtnCancelOrder'", Button.class);
    cancelOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mPosBtnLl = Utils.findRequiredViewAsType(source, R.id.pos_btn_ll, "field 'mPosBtnLl'", LinearLayout.class);
    target.mPosListSummary = Utils.findRequiredViewAsType(source, R.id.pos_list_summary, "field 'mPosListSummary'", RecyclerView.class);
    target.rlOsScheme = Utils.findRequiredViewAsType(source, R.id.rlOsScheme, "field 'rlOsScheme'", RelativeLayout.class);
    target.mTvSchemeLabel = Utils.findRequiredViewAsType(source, R.id.osSchemeLabel, "field 'mTvSchemeLabel'", TextView.class);
    target.mTvSchemeApply = Utils.findRequiredViewAsType(source, R.id.osSchemeApply, "field 'mTvSchemeApply'", CustomTextView.class);
    target.mTvDiscountTotal = Utils.findRequiredViewAsType(source, R.id.osTvDiscountTotal, "field 'mTvDiscountTotal'", TextView.class);
    target.mTvDiscountLabel = Utils.findRequiredViewAsType(source, R.id.osDiscountLabel, "field 'mTvDiscountLabel'", CustomTextView.class);
    target.tvOrderTotalAmount = Utils.findRequiredViewAsType(source, R.id.ordersummary_total_amount, "field 'tvOrderTotalAmount'", TextView.class);
    target.tvFinalTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_finalTotalAmount, "field 'tvFinalTotalAmount'", TextView.class);
    target.edtRemarks = Utils.findRequiredViewAsType(source, R.id.ordersummary_edt_remarks, "field 'edtRemarks'", EditText.class);
    target.tvCharCounter = Utils.findRequiredViewAsType(source, R.id.tv_char_counter, "field 'tvCharCounter'", TextView.class);
    target.cbSendSms = Utils.findRequiredViewAsType(source, R.id.ordersummary_cb_sendsms, "field 'cbSendSms'", AppCompatCheckBox.class);
    target.tvGrandTotalSum = Utils.findRequiredViewAsType(source, R.id.tv_GrandTotalSum, "field 'tvGrandTotalSum'", CustomTextView.class);
    target.tvtotalItemSum = Utils.findRequiredViewAsType(source, R.id.tv_totalItemSum, "field 'tvtotalItemSum'", CustomTextView.class);
    target.tvtotalUnitSum = Utils.findRequiredViewAsType(source, R.id.tv_totalUnitSum, "field 'tvtotalUnitSum'", CustomTextView.class);
    // The scheme row is bound to onClick in the same way as the two buttons.
    view = Utils.findRequiredView(source, R.id.ll_schemeApply, "field 'llSchemeApply' and method 'onClick'");
    target.llSchemeApply = Utils.castView(view, R.id.ll_schemeApply, "field 'llSchemeApply'", LinearLayout.class);
    schemeApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rlSchemeAvailable = Utils.findRequiredViewAsType(source, R.id.rl_scheme_available, "field 'rlSchemeAvailable'", RelativeLayout.class);
    target.rgChooseOrderCollectedType = Utils.findRequiredViewAsType(source, R.id.rgChooseOrderCollectedType, "field 'rgChooseOrderCollectedType'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    PlaceOrderSummaryActivity.ViewHolder target = this.target;
    // A second call throws rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarPlaceOrder = null;
    target.mPosBtnAddMore = null;
    target.mPosBtnPlaceOrder = null;
    target.mPosBtnCancelOrder = null;
    target.mPosBtnLl = null;
    target.mPosListSummary = null;
    target.rlOsScheme = null;
    target.mTvSchemeLabel = null;
    target.mTvSchemeApply = null;
    target.mTvDiscountTotal = null;
    target.mTvDiscountLabel = null;
    target.tvOrderTotalAmount = null;
    target.tvFinalTotalAmount = null;
    target.edtRemarks = null;
    target.tvCharCounter = null;
    target.cbSendSms = null;
    target.tvGrandTotalSum = null;
    target.tvtotalItemSum = null;
    target.tvtotalUnitSum = null;
    target.llSchemeApply = null;
    target.rlSchemeAvailable = null;
    target.rgChooseOrderCollectedType = null;

    // The listeners are removed after the fields are nulled so the views no longer refer to the
    // target. This relies on the constructor having set all three views.
    addMoreView.setOnClickListener(null);
    addMoreView = null;
    cancelOrderView.setOnClickListener(null);
    cancelOrderView = null;
    schemeApplyView.setOnClickListener(null);
    schemeApplyView = null;
  }
}
