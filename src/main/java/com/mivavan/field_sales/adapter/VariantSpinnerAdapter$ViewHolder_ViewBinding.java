/*
 * Binds the variant-name TextView of a spinner row holder by id and nulls it again on unbind.
 * Construction fails if the id is absent or the view is not a TextView.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;

public class VariantSpinnerAdapter$ViewHolder_ViewBinding implements Unbinder {
	public VariantSpinnerAdapter$ViewHolder target;

	public VariantSpinnerAdapter$ViewHolder_ViewBinding(VariantSpinnerAdapter$ViewHolder target, View source) {
		this.target = target;

		target.txtName = Utils.findRequiredViewAsType(source, R.id.adapter_spinner_txt_variant, "field 'txtName'", TextView.class);
	}

	@Override
	public void unbind() {
		VariantSpinnerAdapter$ViewHolder target = this.target;
		// A second unbind throws here because the first already cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.txtName = null;
	}
}
