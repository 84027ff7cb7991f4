/*
 * Looks up the name and validity text views of a scheme row holder by id in the given source view
 * and assigns them to the holder's fields. Unbinding sets those fields back to null.
 */
package com.mivavan.field_sales.scheme.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;

public class SchemeAdapter$SchemeViewHolder_ViewBinding implements Unbinder {
  public SchemeAdapter.SchemeViewHolder target;

  public SchemeAdapter$SchemeViewHolder_ViewBinding(SchemeAdapter.SchemeViewHolder target,
      View source) {
    this.target = target;

    target.mTvSchemeName = Utils.findRequiredViewAsType(source, R.id.tvSchemeName, "field 'mTvSchemeName'", TextView.class);
    target.mTvSchemeValidity = Utils.findRequiredViewAsType(source, R.id.tvSchemeValidity, "field 'mTvSchemeValidity'", TextView.class);
  }

  @Override
  public void unbind() {
    SchemeAdapter.SchemeViewHolder target = this.target;
    // A second unbind throws, because the first call sets target to null before it clears the
    // holder's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSchemeName = null;
    target.mTvSchemeValidity = null;
  }
}
