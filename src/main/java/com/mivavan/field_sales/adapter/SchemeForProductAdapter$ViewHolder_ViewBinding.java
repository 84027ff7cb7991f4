/*
 * Connects a SchemeForProductAdapter.ViewHolder to its row layout. The constructor looks up seven
 * views by id under the given root and stores each one in the matching holder field. unbind breaks
 * that link again. The holder's view fields are set only between construction and unbind.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;

public class SchemeForProductAdapter$ViewHolder_ViewBinding implements Unbinder {
  public SchemeForProductAdapter.ViewHolder target;

  @UiThread
  public SchemeForProductAdapter$ViewHolder_ViewBinding(SchemeForProductAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup uses Butterknife's required-view helper, so a missing view or one of another
    // type makes construction throw; the quoted field name appears in that error.
    target.tvSchemeName = Utils.findRequiredViewAsType(source, R.id.tvSchemeName, "field 'tvSchemeName'", TextView.class);
    target.llBuyProducts = Utils.findRequiredViewAsType(source, R.id.llBuyProducts, "field 'llBuyProducts'", LinearLayout.class);
    target.llGetProducts = Utils.findRequiredViewAsType(source, R.id.llGetProducts, "field 'llGetProducts'", LinearLayout.class);
    target.imgSchemeApply = Utils.findRequiredViewAsType(source, R.id.img_schemeApply, "field 'imgSchemeApply'", AppCompatImageView.class);
    target.tvSchemeApply = Utils.findRequiredViewAsType(source, R.id.tvSchemeApply, "field 'tvSchemeApply'", TextView.class);
    target.tvBuyLabel = Utils.findRequiredViewAsType(source, R.id.tvBuyLabel, "field 'tvBuyLabel'", TextView.class);
    target.tvGetLabel = Utils.findRequiredViewAsType(source, R.id.tvGetLabel, "field 'tvGetLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchemeForProductAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSchemeName = null;
    target.llBuyProducts = null;
    target.llGetProducts = null;
    target.imgSchemeApply = null;
    target.tvSchemeApply = null;
    target.tvBuyLabel = null;
    target.tvGetLabel = null;
  }
}
