/*
 * Connects the root container and text view of one route row to
 * RoutesSpinnerAdapter.RoutesViewHolder and clears both fields on unbind. Construction fails if
 * either id is missing or has the wrong type, and a second unbind throws because target is already
 * null.
 */
package com.mivavan.field_sales.routes;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;

public class RoutesSpinnerAdapter$RoutesViewHolder_ViewBinding implements Unbinder {
  public RoutesSpinnerAdapter.RoutesViewHolder target;

  public RoutesSpinnerAdapter$RoutesViewHolder_ViewBinding(RoutesSpinnerAdapter.RoutesViewHolder target,
      View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    RoutesSpinnerAdapter.RoutesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.text = null;
  }
}
