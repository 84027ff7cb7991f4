/*
 * Attaches the four views of a receipt row to the public fields of a ReceiptAdapter.ViewHolder and
 * later detaches them. The constructor finds each view by id inside the row view and casts it to
 * the field's type, failing at once if a view is absent or of another type. unbind clears the
 * stored holder and then each field, so the views can be collected even while the holder is kept.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;

public class ReceiptAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ReceiptAdapter.ViewHolder target;

  public ReceiptAdapter$ViewHolder_ViewBinding(ReceiptAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivReceiptImage = Utils.findRequiredViewAsType(source, R.id.ivReceiptImage, "field 'ivReceiptImage'", AppCompatImageView.class);
    target.tvReceiptName = Utils.findRequiredViewAsType(source, R.id.tvReceiptName, "field 'tvReceiptName'", TextView.class);
    target.ivReceiptRemove = Utils.findRequiredViewAsType(source, R.id.ivReceiptRemove, "field 'ivReceiptRemove'", AppCompatImageView.class);
    target.asiImageProgressbar = Utils.findRequiredViewAsType(source, R.id.asiImageProgressbar, "field 'asiImageProgressbar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ReceiptAdapter.ViewHolder target = this.target;
    // target is nulled on the first unbind, so any second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivReceiptImage = null;
    target.tvReceiptName = null;
    target.ivReceiptRemove = null;
    target.asiImageProgressbar = null;
  }
}
