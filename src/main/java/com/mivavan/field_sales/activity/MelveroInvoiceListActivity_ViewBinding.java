/*
 * Binds MelveroInvoiceListActivity: the constructor looks up the four bound views under source,
 * stores them in the activity's fields and wires the add-invoice button to onClickAddInvoice, and
 * unbind clears them again.
 */
package com.mivavan.field_sales.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MelveroInvoiceListActivity_ViewBinding implements Unbinder {
  public MelveroInvoiceListActivity target;

  /**
   * Kept so unbind can detach the click listener from the button.
   */
  public View addInvoiceView;

  public MelveroInvoiceListActivity_ViewBinding(final MelveroInvoiceListActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view makes these lookups throw, with the quoted text naming the
    // field in the error.
    target.rclInvoice = Utils.findRequiredViewAsType(source, R.id.list_invoices, "field 'rclInvoice'", RecyclerViewEmptySupport.class);
    target.txtempty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'txtempty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnAddInvoice, "field 'btnAddInvoice' and method 'onClickAddInvoice'");
    target.btnAddInvoice = Utils.castView(view, R.id.btnAddInvoice, "field 'btnAddInvoice'", Button.class);
    addInvoiceView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled, so a double tap starts one add-invoice screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddInvoice();
      }
    });
    target.stateful = Utils.findRequiredViewAsType(source, R.id.stateful, "field 'stateful'", StatefulLayout.class);
  }

  @Override
  public void unbind() {
    MelveroInvoiceListActivity target = this.target;
    // Clearing target first makes any second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rclInvoice = null;
    target.txtempty = null;
    target.btnAddInvoice = null;
    target.stateful = null;

    addInvoiceView.setOnClickListener(null);
    addInvoiceView = null;
  }
}
