/*
 * Fills the seven view fields of a UserDetailAdapter.UserDetailViewHolder from a retailer-dialog
 * row and clears them on unbind. Each lookup is checked: a missing id or a view of another type
 * stops construction with an exception, so the layout must contain every id used here. Both a
 * radio button and a checkbox are bound, and the adapter decides which one is visible.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

public class UserDetailAdapter$UserDetailViewHolder_ViewBinding implements Unbinder {
	public UserDetailAdapter.UserDetailViewHolder target;

	public UserDetailAdapter$UserDetailViewHolder_ViewBinding(UserDetailAdapter.UserDetailViewHolder target, View source) {
		this.target = target;

		target.txtName = Utils.findRequiredViewAsType(source, R.id.retailer_dialog_adapter_txt_name, "field 'txtName'", CustomTextView.class);
		target.txtUserRole = Utils.findRequiredViewAsType(source, R.id.retailer_dialog_adapter_txt_contactperson, "field 'txtUserRole'", CustomTextView.class);
		target.txtContactNumber = Utils.findRequiredViewAsType(source, R.id.retailer_dialog_adapter_txt_contactnumber, "field 'txtContactNumber'", TextView.class);
		target.txtMail = Utils.findRequiredViewAsType(source, R.id.retailer_dialog_adapter_txt_mail, "field 'txtMail'", TextView.class);
		target.rbMelveroSelection = Utils.findRequiredViewAsType(source, R.id.retailer_dialog_adapter_rb, "field 'rbMelveroSelection'", RadioButton.class);
		// The checkbox is looked up as the AppCompat class, so the layout must use that type or a
		// subclass.
		target.cbMelveroSelection = Utils.findRequiredViewAsType(source, R.id.retailer_dialog_adapter_cb, "field 'cbMelveroSelection'", AppCompatCheckBox.class);
		target.ivMail = Utils.findRequiredViewAsType(source, R.id.iv_mail, "field 'ivMail'", ImageView.class);
	}

	@Override
	public void unbind() {
		UserDetailAdapter.UserDetailViewHolder target = this.target;
		// Nulling target first makes any later unbind fail here rather than clear the fields
		// twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.txtName = null;
		target.txtUserRole = null;
		target.txtContactNumber = null;
		target.txtMail = null;
		target.rbMelveroSelection = null;
		target.cbMelveroSelection = null;
		target.ivMail = null;
	}
}
