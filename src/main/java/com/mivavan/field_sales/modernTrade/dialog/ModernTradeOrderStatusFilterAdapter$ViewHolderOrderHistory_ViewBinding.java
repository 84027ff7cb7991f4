/*
 * Links the status row's label view to its holder and releases it again: the constructor finds
 * tv_statusLabel in the row and stores it as a CustomTextView, throwing if no such view exists,
 * and unbind clears that field and the stored target.
 */
package com.mivavan.field_sales.modernTrade.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

public class ModernTradeOrderStatusFilterAdapter$ViewHolderOrderHistory_ViewBinding implements Unbinder {
  private ModernTradeOrderStatusFilterAdapter.ViewHolderOrderHistory target;

  public ModernTradeOrderStatusFilterAdapter$ViewHolderOrderHistory_ViewBinding(
      ModernTradeOrderStatusFilterAdapter.ViewHolderOrderHistory target, View source) {
    this.target = target;

    target.tvStatusLabel = Utils.findRequiredViewAsType(source, R.id.tv_statusLabel,
        "field 'tvStatusLabel'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    ModernTradeOrderStatusFilterAdapter.ViewHolderOrderHistory target = this.target;
    // A second unbind finds the target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStatusLabel = null;
  }
}
