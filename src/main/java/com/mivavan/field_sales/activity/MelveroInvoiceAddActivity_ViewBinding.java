/*
 * Looks up the invoice-add screen's views under a source view and stores each one, cast to its
 * widget type, in a field of MelveroInvoiceAddActivity. Taps on the invoice date field, the cheque
 * date field and the collect button are routed to methods of that activity. The three clickable
 * views are also kept in this object so unbind can detach their listeners. unbind clears
 * this.target first, then nulls every bound field on the activity, then removes the listeners, so
 * the activity must not touch those fields after unbinding.
 */
package com.mivavan.field_sales.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Wires the views of MelveroInvoiceAddActivity to its fields and click handlers. One instance
 * serves one target, and unbind may be called once only.
 */
public class MelveroInvoiceAddActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared at the start of unbind; a null value here is how a repeated
   * unbind is detected.
   */
  public MelveroInvoiceAddActivity target;

  /**
   * Same view object as target.edtInvoiceDate, held separately because unbind nulls the activity's
   * field before it removes this view's listener.
   */
  public View viewInvoiceDate;

  public View viewChequeDate;

  public View viewCollect;

  /**
   * source is the root searched for every id. Each typed lookup throws an IllegalStateException
   * that quotes the description string when the id is absent or the view is not of the stated
   * class. A layout change that drops or retypes one of these views therefore fails here, when the
   * binding is built, rather than later at first use.
   */
  public MelveroInvoiceAddActivity_ViewBinding(final MelveroInvoiceAddActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description only feeds the error message; editing it does not change which view
    // is found.
    target.llCash = Utils.findRequiredViewAsType(source, R.id.llCash, "field 'llCash'", LinearLayout.class);
    target.llCheque = Utils.findRequiredViewAsType(source, R.id.llCheque, "field 'llCheque'", LinearLayout.class);
    target.radioMode = Utils.findRequiredViewAsType(source, R.id.radioMode, "field 'radioMode'", RadioGroup.class);
    // Field names and ids differ here: edtAmtCash reads R.id.edt_amt and edtNoteCash reads
    // R.id.edt_note, so a rename on either side must be matched by hand.
    target.edtAmtCash = Utils.findRequiredViewAsType(source, R.id.edt_amt, "field 'edtAmtCash'", TextInputEditText.class);
    target.tilCashAmount = Utils.findRequiredViewAsType(source, R.id.tilCashAmount, "field 'tilCashAmount'", TextInputLayout.class);
    target.edtNoteCash = Utils.findRequiredViewAsType(source, R.id.edt_note, "field 'edtNoteCash'", TextInputEditText.class);
    target.tilNote = Utils.findRequiredViewAsType(source, R.id.tilNote, "field 'tilNote'", TextInputLayout.class);
    target.edtAmtCheque = Utils.findRequiredViewAsType(source, R.id.edt_amt_Cheque, "field 'edtAmtCheque'", TextInputEditText.class);
    target.tilChequeAmount = Utils.findRequiredViewAsType(source, R.id.tilChequeAmount, "field 'tilChequeAmount'", TextInputLayout.class);
    target.edtBankName = Utils.findRequiredViewAsType(source, R.id.edt_Bank_Name, "field 'edtBankName'", TextInputEditText.class);
    target.tilBankName = Utils.findRequiredViewAsType(source, R.id.tilBankName, "field 'tilBankName'", TextInputLayout.class);
    target.edtChequeNo = Utils.findRequiredViewAsType(source, R.id.edt_Cheque_no, "field 'edtChequeNo'", TextInputEditText.class);
    target.tilChequeNo = Utils.findRequiredViewAsType(source, R.id.tilChequeNo, "field 'tilChequeNo'", TextInputLayout.class);
    target.tilTransActionNo = Utils.findRequiredViewAsType(source, R.id.tilTransActionNo, "field 'tilTransActionNo'", TextInputLayout.class);
    target.edtTransActionNo = Utils.findRequiredViewAsType(source, R.id.edt_TransAction_no, "field 'edtTransActionNo'", TextInputEditText.class);
    target.edtNoteCheque = Utils.findRequiredViewAsType(source, R.id.edt_note_Cheque, "field 'edtNoteCheque'", TextInputEditText.class);
    target.tilChequeNote = Utils.findRequiredViewAsType(source, R.id.tilChequeNote, "field 'tilChequeNote'", TextInputLayout.class);
    target.edtInvoiceNumber = Utils.findRequiredViewAsType(source, R.id.edtInvoiceNumber, "field 'edtInvoiceNumber'", TextInputEditText.class);
    // tilInvoiceNumber is bound to R.id.tilInvoiceId, not to an id of the same name.
    target.tilInvoiceNumber = Utils.findRequiredViewAsType(source, R.id.tilInvoiceId, "field 'tilInvoiceNumber'", TextInputLayout.class);
    target.edtInvoiceAmount = Utils.findRequiredViewAsType(source, R.id.edtInvoiceAmount, "field 'edtInvoiceAmount'", TextInputEditText.class);
    target.tilInvoiceAmount = Utils.findRequiredViewAsType(source, R.id.tilInvoiceAmount, "field 'tilInvoiceAmount'", TextInputLayout.class);
    // An untyped lookup is used because this one view serves both a field and a click handler; it
    // is cast to TextInputEditText on the next line, and the raw reference is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.edtInvoiceDate, "field 'edtInvoiceDate' and method 'showInvoiceDateSelectionDialog'");
    target.edtInvoiceDate = Utils.castView(view, R.id.edtInvoiceDate, "field 'edtInvoiceDate'", TextInputEditText.class);
    viewInvoiceDate = view;
    // The listener calls the final constructor parameter, not this.target, so it keeps the
    // activity reachable until unbind removes the listener. DebouncingOnClickListener filters
    // rapid repeat taps before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showInvoiceDateSelectionDialog();
      }
    });
    target.tilInvoiceDate = Utils.findRequiredViewAsType(source, R.id.tilInvoiceDate, "field 'tilInvoiceDate'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.edt_Cheque_date, "field 'edt_Cheque_date' and method 'showChequeDateSelectionDialog'");
    target.edt_Cheque_date = Utils.castView(view, R.id.edt_Cheque_date, "field 'edt_Cheque_date'", TextInputEditText.class);
    viewChequeDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showChequeDateSelectionDialog();
      }
    });
    target.tilChequeDate = Utils.findRequiredViewAsType(source, R.id.tilChequeDate, "field 'tilChequeDate'", TextInputLayout.class);
    target.lnr_chequeDate = Utils.findRequiredViewAsType(source, R.id.lnr_chequeDate, "field 'lnr_chequeDate'", LinearLayout.class);
    target.edtReceiptCash = Utils.findRequiredViewAsType(source, R.id.edt_receiptCash, "field 'edtReceiptCash'", TextInputEditText.class);
    target.edtReceipt = Utils.findRequiredViewAsType(source, R.id.edt_receipt, "field 'edtReceipt'", TextInputEditText.class);
    target.llControl = Utils.findRequiredViewAsType(source, R.id.llControl, "field 'llControl'", LinearLayout.class);
    // rlMain is bound to R.id.retailerdetails_rl_details.
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.retailerdetails_rl_details, "field 'rlMain'", RelativeLayout.class);
    // The collect button gets no field on the activity; viewCollect is the only reference kept,
    // and it exists so the listener can be removed later.
    view = Utils.findRequiredView(source, R.id.btn_collect, "method 'onClickCollect'");
    viewCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCollect();
      }
    });
  }

  @Override
  public void unbind() {
    MelveroInvoiceAddActivity target = this.target;
    // Because this.target is read and cleared before any view is touched, a second call throws
    // here and leaves everything else unchanged.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCash = null;
    target.llCheque = null;
    target.radioMode = null;
    target.edtAmtCash = null;
    target.tilCashAmount = null;
    target.edtNoteCash = null;
    target.tilNote = null;
    target.edtAmtCheque = null;
    target.tilChequeAmount = null;
    target.edtBankName = null;
    target.tilBankName = null;
    target.edtChequeNo = null;
    target.tilChequeNo = null;
    target.tilTransActionNo = null;
    target.edtTransActionNo = null;
    target.edtNoteCheque = null;
    target.tilChequeNote = null;
    target.edtInvoiceNumber = null;
    target.tilInvoiceNumber = null;
    target.edtInvoiceAmount = null;
    target.tilInvoiceAmount = null;
    target.edtInvoiceDate = null;
    target.tilInvoiceDate = null;
    target.edt_Cheque_date = null;
    target.tilChequeDate = null;
    target.lnr_chequeDate = null;
    target.edtReceiptCash = null;
    target.edtReceipt = null;
    target.llControl = null;
    target.rlMain = null;

    // This still works after the activity fields were nulled above, because these are this
    // object's own references to the same views.
    viewInvoiceDate.setOnClickListener(null);
    viewInvoiceDate = null;
    viewChequeDate.setOnClickListener(null);
    viewChequeDate = null;
    viewCollect.setOnClickListener(null);
    viewCollect = null;
  }
}
