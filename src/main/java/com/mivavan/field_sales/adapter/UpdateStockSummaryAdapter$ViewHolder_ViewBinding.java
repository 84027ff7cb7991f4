/*
 * Looks up the six child views of an UpdateStockSummaryAdapter.ViewHolder row by resource id,
 * stores them in the holder's fields, and nulls them again on unbind. The constructor does every
 * lookup at once. findRequiredView and findRequiredViewAsType fail if the inflated layout lacks an
 * id or the view has another type.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

public class UpdateStockSummaryAdapter$ViewHolder_ViewBinding implements Unbinder {
	public UpdateStockSummaryAdapter.ViewHolder target;

	public UpdateStockSummaryAdapter$ViewHolder_ViewBinding(UpdateStockSummaryAdapter.ViewHolder target, View source) {
		this.target = target;

		target.mAussCTVProductQty = Utils.findRequiredViewAsType(source, R.id.aussCTVProductQty, "field 'mAussCTVProductQty'", CustomTextView.class);
		target.mAussCTVProductName = Utils.findRequiredViewAsType(source, R.id.aussCTVProductName, "field 'mAussCTVProductName'", CustomTextView.class);
		target.mAussCTVProductVariant = Utils.findRequiredViewAsType(source, R.id.aussCTVProductVariant, "field 'mAussCTVProductVariant'", CustomTextView.class);
		target.mLnrDiscription = Utils.findRequiredViewAsType(source, R.id.lnr_discription, "field 'mLnrDiscription'", LinearLayout.class);
		// The divider is kept as a plain View, so no type check is made for it.
		target.mViewDevider = Utils.findRequiredView(source, R.id.view_devider, "field 'mViewDevider'");
		target.rlDeleteItem = Utils.findRequiredViewAsType(source, R.id.rlDeleteItem, "field 'rlDeleteItem'", RelativeLayout.class);
	}

	@Override
	public void unbind() {
		UpdateStockSummaryAdapter.ViewHolder target = this.target;
		// A second unbind throws here instead of doing nothing, because the first call already
		// nulled target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mAussCTVProductQty = null;
		target.mAussCTVProductName = null;
		target.mAussCTVProductVariant = null;
		target.mLnrDiscription = null;
		target.mViewDevider = null;
		target.rlDeleteItem = null;
	}
}
