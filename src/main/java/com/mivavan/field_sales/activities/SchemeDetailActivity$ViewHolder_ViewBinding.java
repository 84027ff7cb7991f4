/*
 * Attaches and detaches the views of a SchemeDetailActivity.ViewHolder. The constructor finds each
 * view under the source view by id, casts it to the field's type and stores it in the holder.
 * unbind later drops those references and may run only once per binding.
 */
package com.mivavan.field_sales.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

public class SchemeDetailActivity$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, which is how a second unbind call is detected.
   */
  public SchemeDetailActivity.ViewHolder holder;

  public SchemeDetailActivity$ViewHolder_ViewBinding(SchemeDetailActivity.ViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup fails with an error naming the quoted field if the id is missing or the view has
    // another type, so the layout must keep all eleven ids. The image field is bound to the
    // img_territory id.
    holder.mTvSchemeName = Utils.findRequiredViewAsType(source, R.id.tvSchemeName, "field 'mTvSchemeName'", CustomTextView.class);
    holder.mTvSchemeValidity = Utils.findRequiredViewAsType(source, R.id.tvSchemeValidity, "field 'mTvSchemeValidity'", CustomTextView.class);
    holder.mTvSchemeDescription = Utils.findRequiredViewAsType(source, R.id.tvSchemeDescription, "field 'mTvSchemeDescription'", CustomTextView.class);
    holder.mTvSchemeAppliedOn = Utils.findRequiredViewAsType(source, R.id.tvSchemeAppliedOn, "field 'mTvSchemeAppliedOn'", CustomTextView.class);
    holder.mTvBuyLabel = Utils.findRequiredViewAsType(source, R.id.tvBuyLabel, "field 'mTvBuyLabel'", TextView.class);
    holder.mLlBuyProducts = Utils.findRequiredViewAsType(source, R.id.llBuyProducts, "field 'mLlBuyProducts'", LinearLayout.class);
    holder.mTvGetLabel = Utils.findRequiredViewAsType(source, R.id.tvGetLabel, "field 'mTvGetLabel'", TextView.class);
    holder.mLlGetProducts = Utils.findRequiredViewAsType(source, R.id.llGetProducts, "field 'mLlGetProducts'", LinearLayout.class);
    holder.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    holder.img_scheme_applied = Utils.findRequiredViewAsType(source, R.id.img_territory, "field 'img_scheme_applied'", ImageView.class);
    holder.rvAppliedScheme = Utils.findRequiredViewAsType(source, R.id.rv_applied_scheme, "field 'rvAppliedScheme'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SchemeDetailActivity.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the views, so the binding no longer refers to the holder. The nulling below
    // then leaves the holder with no view references.
    this.holder = null;

    holder.mTvSchemeName = null;
    holder.mTvSchemeValidity = null;
    holder.mTvSchemeDescription = null;
    holder.mTvSchemeAppliedOn = null;
    holder.mTvBuyLabel = null;
    holder.mLlBuyProducts = null;
    holder.mTvGetLabel = null;
    holder.mLlGetProducts = null;
    holder.toolbar = null;
    holder.img_scheme_applied = null;
    holder.rvAppliedScheme = null;
  }
}
