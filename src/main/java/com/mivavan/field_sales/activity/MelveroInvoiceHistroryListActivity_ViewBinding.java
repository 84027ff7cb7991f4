/*
 * Finds eight views of the payment history screen under a source view and assigns each one, cast
 * to its declared class, to a field of MelveroInvoiceHistroryListActivity. No click listeners are
 * set. unbind releases the activity and nulls those fields.
 */
package com.mivavan.field_sales.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;

import butterknife.internal.Utils;

public class MelveroInvoiceHistroryListActivity_ViewBinding implements Unbinder {
  public MelveroInvoiceHistroryListActivity target;

  /**
   * A missing id or a view of another class throws an IllegalStateException naming the field. Note
   * that txtInvoiceNumberLable reads R.id.lbl_invoice_number and txtInvoicePendingAmountLable
   * reads R.id.tv_invoicePendingAmt.
   */
  public MelveroInvoiceHistroryListActivity_ViewBinding(MelveroInvoiceHistroryListActivity target,
      View source) {
    this.target = target;

    target.rclPaymentHistory = Utils.findRequiredViewAsType(source, R.id.list_invoices, "field 'rclPaymentHistory'", RecyclerViewEmptySupport.class);
    target.txtempty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'txtempty'", TextView.class);
    target.txtRetailerNameLabel = Utils.findRequiredViewAsType(source, R.id.txt_retailer_name, "field 'txtRetailerNameLabel'", TextView.class);
    target.txtRetailerName = Utils.findRequiredViewAsType(source, R.id.txtRetailerName, "field 'txtRetailerName'", TextView.class);
    target.txtInvoiceNumberLable = Utils.findRequiredViewAsType(source, R.id.lbl_invoice_number, "field 'txtInvoiceNumberLable'", TextView.class);
    target.txtInvoiceNumber = Utils.findRequiredViewAsType(source, R.id.txtInvoiceNumber, "field 'txtInvoiceNumber'", TextView.class);
    target.txtInvoiceAmount = Utils.findRequiredViewAsType(source, R.id.txtInvoiceAmount, "field 'txtInvoiceAmount'", TextView.class);
    target.txtInvoicePendingAmountLable = Utils.findRequiredViewAsType(source, R.id.tv_invoicePendingAmt, "field 'txtInvoicePendingAmountLable'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    MelveroInvoiceHistroryListActivity target = this.target;
    // this.target is cleared before the fields, so a second call throws here and changes nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rclPaymentHistory = null;
    target.txtempty = null;
    target.txtRetailerNameLabel = null;
    target.txtRetailerName = null;
    target.txtInvoiceNumberLable = null;
    target.txtInvoiceNumber = null;
    target.txtInvoiceAmount = null;
    target.txtInvoicePendingAmountLable = null;
  }
}
