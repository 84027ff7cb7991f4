/*
 * Connects the five annotated views of HelpOptionDialog to their fields and releases them.
 * ButterKnife.bind(this) in the dialog's onCreate reaches this constructor after the layout is
 * set. Each field is found by id with findRequiredViewAsType, which fails on a missing or mistyped
 * view. unbind nulls every field.
 */
package com.mivavan.field_sales.dialogs;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

public class HelpOptionDialog_ViewBinding implements Unbinder {
  private HelpOptionDialog target;

  public HelpOptionDialog_ViewBinding(HelpOptionDialog target, View source) {
    this.target = target;

    target.btnEmail = Utils.findRequiredViewAsType(source, R.id.dialogHelp_btn_email, "field 'btnEmail'", AppCompatButton.class);
    target.btnWhatsapp = Utils.findRequiredViewAsType(source, R.id.dialogHelp_btn_whatsapp, "field 'btnWhatsapp'", AppCompatButton.class);
    target.btnCall = Utils.findRequiredViewAsType(source, R.id.dialogHelp_btn_call, "field 'btnCall'", AppCompatButton.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.dialogHelp_btn_cancel, "field 'btnCancel'", AppCompatButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvTitle'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    HelpOptionDialog target = this.target;
    // Clearing target first makes a repeated unbind throw IllegalStateException instead of
    // silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnEmail = null;
    target.btnWhatsapp = null;
    target.btnCall = null;
    target.btnCancel = null;
    target.tvTitle = null;
  }
}
