/*
 * Binds the payment-entry screen's views into fields of MelveroInvoiceEntry_PaymentActivity and
 * sends taps on the cheque date field, the history button and the collect button to its methods.
 * The constructor finds each id under the source view, casts it to the declared widget class and
 * assigns it to the activity. The three clickable views are kept here as well, so unbind can
 * remove their listeners after it has nulled the activity's fields. Clearing this.target at the
 * start of unbind makes any later call throw.
 */
package com.mivavan.field_sales.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Differs from the invoice-add binding in having read-only invoice text views, receipt number
 * layouts and a history button, and in having no invoice date picker.
 */
public class MelveroInvoiceEntry_PaymentActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind relies on a null here to reject a second call.
   */
  public MelveroInvoiceEntry_PaymentActivity target;

  /**
   * The same object as target.edt_Cheque_date, kept so its listener can still be removed once that
   * field has been nulled.
   */
  public View viewChequeDate;

  /**
   * Only reference to the history button; the activity has no field for it.
   */
  public View viewHistory;

  public View viewCollect;

  /**
   * Every lookup is required: a missing id or a view of the wrong class raises an
   * IllegalStateException naming the field, so the layout must contain every id bound below.
   */
  public MelveroInvoiceEntry_PaymentActivity_ViewBinding(
      final MelveroInvoiceEntry_PaymentActivity target, View source) {
    this.target = target;

    View view;
    target.llCash = Utils.findRequiredViewAsType(source, R.id.llCash, "field 'llCash'", LinearLayout.class);
    target.llCheque = Utils.findRequiredViewAsType(source, R.id.llCheque, "field 'llCheque'", LinearLayout.class);
    target.radioMode = Utils.findRequiredViewAsType(source, R.id.radioMode, "field 'radioMode'", RadioGroup.class);
    // These seven TextViews show invoice details and their labels; the activity fills them, and
    // this code only binds them.
    target.txtInvoiceNumber = Utils.findRequiredViewAsType(source, R.id.txtInvoiceNumber,
        "field 'txtInvoiceNumber'", TextView.class);
    target.txtInvoiceDate = Utils.findRequiredViewAsType(source, R.id.txtInvoiceDate, "field 'txtInvoiceDate'",
        TextView.class);
    target.txtInvoiceAmount = Utils.findRequiredViewAsType(source, R.id.txtInvoiceAmount, "field 'txtInvoiceAmount'",
        TextView.class);
    target.txtInvoicePendingAmount = Utils.findRequiredViewAsType(source, R.id.txtInvoicePendingAmount,
        "field 'txtInvoicePendingAmount'", TextView.class);
    target.txtInvoiceNumberLable = Utils.findRequiredViewAsType(source, R.id.txtInvoiceNumberLable,
        "field 'txtInvoiceNumberLable'", TextView.class);
    target.txtInvoiceAmountLable = Utils.findRequiredViewAsType(source, R.id.txtInvoiceAmountLable,
        "field 'txtInvoiceAmountLable'", TextView.class);
    target.txtInvoicePendingAmountLable = Utils.findRequiredViewAsType(source, R.id.txtInvoicePendingAmountLable,
        "field 'txtInvoicePendingAmountLable'", TextView.class);
    // edtAmtCash and edtNoteCash are bound to R.id.edt_amt and R.id.edt_note, ids that do not
    // follow the field names.
    target.edtAmtCash = Utils.findRequiredViewAsType(source, R.id.edt_amt, "field 'edtAmtCash'", TextInputEditText.class);
    target.tilCashAmount = Utils.findRequiredViewAsType(source, R.id.tilCashAmount, "field 'tilCashAmount'",
        TextInputLayout.class);
    target.edtNoteCash = Utils.findRequiredViewAsType(source, R.id.edt_note, "field 'edtNoteCash'", TextInputEditText.class);
    target.tilNote = Utils.findRequiredViewAsType(source, R.id.tilNote, "field 'tilNote'", TextInputLayout.class);
    target.edtAmtCheque = Utils.findRequiredViewAsType(source, R.id.edt_amt_Cheque, "field 'edtAmtCheque'",
        TextInputEditText.class);
    target.tilChequeAmount = Utils.findRequiredViewAsType(source, R.id.tilChequeAmount, "field 'tilChequeAmount'",
        TextInputLayout.class);
    target.edtBankName = Utils.findRequiredViewAsType(source, R.id.edt_Bank_Name, "field 'edtBankName'",
        TextInputEditText.class);
    target.tilBankName = Utils.findRequiredViewAsType(source, R.id.tilBankName, "field 'tilBankName'",
        TextInputLayout.class);
    target.edtChequeNo = Utils.findRequiredViewAsType(source, R.id.edt_Cheque_no, "field 'edtChequeNo'",
        TextInputEditText.class);
    target.tilChequeNo = Utils.findRequiredViewAsType(source, R.id.tilChequeNo, "field 'tilChequeNo'",
        TextInputLayout.class);
    target.edtNoteCheque = Utils.findRequiredViewAsType(source, R.id.edt_note_Cheque, "field 'edtNoteCheque'",
        TextInputEditText.class);
    target.tilTransActionNo = Utils.findRequiredViewAsType(source, R.id.tilTransActionNo, "field 'tilTransActionNo'",
        TextInputLayout.class);
    target.edtTransActionNo = Utils.findRequiredViewAsType(source, R.id.edt_TransAction_no, "field 'edtTransActionNo'",
        TextInputEditText.class);
    target.tilChequeNote = Utils.findRequiredViewAsType(source, R.id.tilChequeNote, "field 'tilChequeNote'",
        TextInputLayout.class);
    // The untyped lookup lets one view act as both a bound field and a click source; the cast
    // below fails if the layout gives this id to anything other than a TextInputEditText.
    view = Utils.findRequiredView(source, R.id.edt_Cheque_date, "field 'edt_Cheque_date' and method 'onClickChequeDate'");
    target.edt_Cheque_date = Utils.castView(view, R.id.edt_Cheque_date, "field 'edt_Cheque_date'",
        TextInputEditText.class);
    viewChequeDate = view;
    // Taps run onClickChequeDate on the captured target; DebouncingOnClickListener drops rapid
    // repeat taps first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChequeDate();
      }
    });
    target.tilChequeDate = Utils.findRequiredViewAsType(source, R.id.tilChequeDate, "field 'tilChequeDate'",
        TextInputLayout.class);
    target.lnr_chequeDate = Utils.findRequiredViewAsType(source, R.id.lnr_chequeDate, "field 'lnr_chequeDate'",
        LinearLayout.class);
    target.edtReceiptCash = Utils.findRequiredViewAsType(source, R.id.edt_receiptCash, "field 'edtReceiptCash'",
        TextInputEditText.class);
    // tilReceiptNo and tilChequeReceiptNo are the layouts around the cash and cheque receipt
    // inputs bound just before and after them.
    target.tilReceiptNo = Utils.findRequiredViewAsType(source, R.id.tilReceiptNo, "field 'tilReceiptNo'",
        TextInputLayout.class);
    target.edtReceipt = Utils.findRequiredViewAsType(source, R.id.edt_receipt, "field 'edtReceipt'",
        TextInputEditText.class);
    target.tilChequeReceiptNo = Utils.findRequiredViewAsType(source, R.id.tilChequeReceiptNo, "field 'tilChequeReceiptNo'",
        TextInputLayout.class);
    target.llControl = Utils.findRequiredViewAsType(source, R.id.llControl, "field 'llControl'", LinearLayout.class);
    // rlMain comes from R.id.retailerdetails_rl_details.
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.retailerdetails_rl_details, "field 'rlMain'",
        RelativeLayout.class);
    // The history and collect buttons are bound only for their clicks; no activity field receives
    // them.
    view = Utils.findRequiredView(source, R.id.btn_history, "method 'onClickHistory'");
    viewHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHistory();
      }
    });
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
    MelveroInvoiceEntry_PaymentActivity target = this.target;
    // Reading and clearing this.target before any other work means a repeated unbind throws here
    // without touching the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCash = null;
    target.llCheque = null;
    target.radioMode = null;
    target.txtInvoiceNumber = null;
    target.txtInvoiceDate = null;
    target.txtInvoiceAmount = null;
    target.txtInvoicePendingAmount = null;
    target.txtInvoiceNumberLable = null;
    target.txtInvoiceAmountLable = null;
    target.txtInvoicePendingAmountLable = null;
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
    target.edtNoteCheque = null;
    target.tilTransActionNo = null;
    target.edtTransActionNo = null;
    target.tilChequeNote = null;
    target.edt_Cheque_date = null;
    target.tilChequeDate = null;
    target.lnr_chequeDate = null;
    target.edtReceiptCash = null;
    target.tilReceiptNo = null;
    target.edtReceipt = null;
    target.tilChequeReceiptNo = null;
    target.llControl = null;
    target.rlMain = null;

    // Listeners are removed last, through this object's own references, because the matching
    // activity field for the cheque date view is already null at this point.
    viewChequeDate.setOnClickListener(null);
    viewChequeDate = null;
    viewHistory.setOnClickListener(null);
    viewHistory = null;
    viewCollect.setOnClickListener(null);
    viewCollect = null;
  }
}
