/*
 * Binds the payment-history screen's recycler view, empty-text view and three header text views
 * into the activity, throwing at bind time if any id is missing or holds a view of another type.
 * unbind() clears them and throws if called a second time.
 */
package com.mivavan.field_sales.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;

import butterknife.internal.Utils;

public class OutstandingCollectionHistroryListActivity_ViewBinding implements Unbinder {
  public OutstandingCollectionHistroryListActivity target;

  public OutstandingCollectionHistroryListActivity_ViewBinding(
      OutstandingCollectionHistroryListActivity target, View source) {
    this.target = target;

    // The view must be the RecyclerViewEmptySupport type, because the activity calls its
    // setStatefulLayout and setEmptyState.
    target.rclPaymentHistory = Utils.findRequiredViewAsType(source, R.id.list_invoices, "field 'rclPaymentHistory'", RecyclerViewEmptySupport.class);
    target.txtempty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'txtempty'", TextView.class);
    target.txtRetailerName = Utils.findRequiredViewAsType(source, R.id.txtRetailerName, "field 'txtRetailerName'", TextView.class);
    target.txtInvoiceDate = Utils.findRequiredViewAsType(source, R.id.txtInvoiceDate, "field 'txtInvoiceDate'", TextView.class);
    target.txtInvoiceAmount = Utils.findRequiredViewAsType(source, R.id.txtInvoiceAmount, "field 'txtInvoiceAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    OutstandingCollectionHistroryListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The stateful layout is not cleared here, because the activity looks it up itself with
    // findViewById.
    target.rclPaymentHistory = null;
    target.txtempty = null;
    target.txtRetailerName = null;
    target.txtInvoiceDate = null;
    target.txtInvoiceAmount = null;
  }
}
