/*
 * Looks up NoOrderActivity's views inside a given root view, assigns them to its fields, and
 * routes submit-button clicks to onClickSubmit; unbind clears those references and the click
 * listener.
 */
package com.mivavan.field_sales.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NoOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind throw.
   */
  public NoOrderActivity target;

  /**
   * Kept so unbind can remove the click listener it attached.
   */
  public View submitView;

  public NoOrderActivity_ViewBinding(NoOrderActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookups throw when a view is missing or has the wrong type; the text
    // names the field in that error.
    target.lvList = Utils.findRequiredViewAsType(source, R.id.noorder_list, "field 'lvList'", RecyclerViewEmptySupport.class);
    view = Utils.findRequiredView(source, R.id.noorder_btn_submit, "field 'btnSubmit' and method 'onClickSubmit'");
    target.btnSubmit = Utils.castView(view, R.id.noorder_btn_submit, "field 'btnSubmit'", Button.class);
    submitView = view;
    // The debouncing listener ignores clicks arriving before the previous one has been handled, so
    // a quick double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickSubmit();
      }
    });
    target.edtReason = Utils.findRequiredViewAsType(source, R.id.noorder_edt_reason, "field 'edtReason'", EditText.class);
    target.lblReason = Utils.findRequiredViewAsType(source, R.id.noorder_lbl_reason, "field 'lblReason'", TextView.class);
    target.tvCharCounter = Utils.findRequiredViewAsType(source, R.id.tv_char_counter, "field 'tvCharCounter'", TextView.class);
  }

  @Override
  public void unbind() {
    NoOrderActivity target = this.target;
    // Guards against a second unbind after the references are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvList = null;
    target.btnSubmit = null;
    target.edtReason = null;
    target.lblReason = null;
    target.tvCharCounter = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
