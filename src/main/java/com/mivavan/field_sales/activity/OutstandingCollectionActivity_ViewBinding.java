/*
 * Wires the outstanding-collection screen. The constructor looks up every cash, cheque and
 * digital-payment input, layout, image and radio button in the source view and stores it in the
 * activity. It then attaches debounced click handlers to five views that forward to the activity's
 * handler methods. Those five views are also kept in this object's own fields so unbind() can
 * detach their listeners later. unbind() may run once, after the constructor: it clears the
 * activity's view fields, then removes each listener and drops the kept view.
 */
package com.mivavan.field_sales.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OutstandingCollectionActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between binding and unbinding; null marks the bindings as already cleared.
   */
  public OutstandingCollectionActivity target;

  /**
   * Kept only so unbind() can detach the transaction-date listener; the four view fields below
   * serve the same purpose for their own listeners.
   */
  public View viewTransActionDate;

  public View viewChequeDate;

  public View viewAddImage;

  public View viewHistory;

  public View viewCollect;

  /**
   * Every lookup is required, so the layout must contain all of these ids. A missing id or a view
   * of another type throws at bind time, with the quoted field and method names in the message.
   */
  public OutstandingCollectionActivity_ViewBinding(final OutstandingCollectionActivity target,
      View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field and a click listener, or only
    // a listener.
    View view;
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.retailerdetails_rl_details, "field 'rlMain'", RelativeLayout.class);
    target.llCash = Utils.findRequiredViewAsType(source, R.id.llCash, "field 'llCash'", LinearLayout.class);
    target.llCheque = Utils.findRequiredViewAsType(source, R.id.llCheque, "field 'llCheque'", LinearLayout.class);
    target.radioMode = Utils.findRequiredViewAsType(source, R.id.radioMode, "field 'radioMode'", RadioGroup.class);
    target.txtRetailerName = Utils.findRequiredViewAsType(source, R.id.txtRetailerName, "field 'txtRetailerName'", TextView.class);
    target.txtInvoiceDate = Utils.findRequiredViewAsType(source, R.id.txtInvoiceDate, "field 'txtInvoiceDate'", CustomTextView.class);
    target.txtInvoiceAmount = Utils.findRequiredViewAsType(source, R.id.txtInvoiceAmount, "field 'txtInvoiceAmount'", TextView.class);
    target.txtRetailerNameLable = Utils.findRequiredViewAsType(source, R.id.txtRetailerNameLable, "field 'txtRetailerNameLable'", CustomTextView.class);
    target.txtInvoiceAmountLable = Utils.findRequiredViewAsType(source, R.id.txtInvoiceAmountLable, "field 'txtInvoiceAmountLable'", CustomTextView.class);
    // edt_amt and edt_note are the cash inputs, while the cheque inputs use the ids ending in
    // _Cheque.
    target.edtAmtCash = Utils.findRequiredViewAsType(source, R.id.edt_amt, "field 'edtAmtCash'", TextInputEditText.class);
    target.tilCashAmount = Utils.findRequiredViewAsType(source, R.id.tilCashAmount, "field 'tilCashAmount'", TextInputLayout.class);
    target.edtNoteCash = Utils.findRequiredViewAsType(source, R.id.edt_note, "field 'edtNoteCash'", TextInputEditText.class);
    target.tilNote = Utils.findRequiredViewAsType(source, R.id.tilNote, "field 'tilNote'", TextInputLayout.class);
    target.tilChequeNote = Utils.findRequiredViewAsType(source, R.id.tilChequeNote, "field 'tilChequeNote'", TextInputLayout.class);
    target.edtAmtCheque = Utils.findRequiredViewAsType(source, R.id.edt_amt_Cheque, "field 'edtAmtCheque'", TextInputEditText.class);
    target.tilChequeAmount = Utils.findRequiredViewAsType(source, R.id.tilChequeAmount, "field 'tilChequeAmount'", TextInputLayout.class);
    target.edtBankName = Utils.findRequiredViewAsType(source, R.id.edt_Bank_Name, "field 'edtBankName'", TextInputEditText.class);
    target.tilBankName = Utils.findRequiredViewAsType(source, R.id.tilBankName, "field 'tilBankName'", TextInputLayout.class);
    target.edtChequeNo = Utils.findRequiredViewAsType(source, R.id.edt_Cheque_no, "field 'edtChequeNo'", TextInputEditText.class);
    target.tilChequeNo = Utils.findRequiredViewAsType(source, R.id.tilChequeNo, "field 'tilChequeNo'", TextInputLayout.class);
    target.tilTransActionNo = Utils.findRequiredViewAsType(source, R.id.tilTransActionNo, "field 'tilTransActionNo'", TextInputLayout.class);
    target.edtTransActionNo = Utils.findRequiredViewAsType(source, R.id.edt_TransAction_no, "field 'edtTransActionNo'", TextInputEditText.class);
    target.tilTransActionDate = Utils.findRequiredViewAsType(source, R.id.tilTransActionDate, "field 'tilTransActionDate'", TextInputLayout.class);
    // Looked up as a plain View first so the same object can be cast into the field, kept for
    // unbind() and given a listener; the description names both the field and the method for error
    // messages.
    view = Utils.findRequiredView(source, R.id.edt_TransAction_date, "field 'edtTransActionDate' and method 'onTransActionDateClick'");
    target.edtTransActionDate = Utils.castView(view, R.id.edt_TransAction_date, "field 'edtTransActionDate'", TextInputEditText.class);
    viewTransActionDate = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has re-enabled
    // clicks after the previous one, so a fast double tap calls onTransActionDateClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTransActionDateClick();
      }
    });
    target.edtNoteCheque = Utils.findRequiredViewAsType(source, R.id.edt_note_Cheque, "field 'edtNoteCheque'", TextInputEditText.class);
    // The field name and the layout id differ here: tilReceiptNo is bound to the
    // tilChequeReceiptNo id.
    target.tilReceiptNo = Utils.findRequiredViewAsType(source, R.id.tilChequeReceiptNo, "field 'tilReceiptNo'", TextInputLayout.class);
    target.edtReceiptCash = Utils.findRequiredViewAsType(source, R.id.edt_receiptCash, "field 'edtReceiptCash'", TextInputEditText.class);
    target.edtReceipt = Utils.findRequiredViewAsType(source, R.id.edt_receipt, "field 'edtReceipt'", TextInputEditText.class);
    // Follows the same pattern as the transaction date: the edt_Cheque_date field, a kept view and
    // a debounced listener that calls onChequeDateClick.
    view = Utils.findRequiredView(source, R.id.edt_Cheque_date, "field 'edt_Cheque_date' and method 'onChequeDateClick'");
    target.edt_Cheque_date = Utils.castView(view, R.id.edt_Cheque_date, "field 'edt_Cheque_date'", TextInputEditText.class);
    viewChequeDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChequeDateClick();
      }
    });
    target.tilChequeDate = Utils.findRequiredViewAsType(source, R.id.tilChequeDate, "field 'tilChequeDate'", TextInputLayout.class);
    target.lnr_chequeDate = Utils.findRequiredViewAsType(source, R.id.lnr_chequeDate, "field 'lnr_chequeDate'", LinearLayout.class);
    target.lnr_transActionDate = Utils.findRequiredViewAsType(source, R.id.lnr_transActionDate, "field 'lnr_transActionDate'", LinearLayout.class);
    target.lnr_transactionBy = Utils.findRequiredViewAsType(source, R.id.lnr_transactionBy, "field 'lnr_transactionBy'", LinearLayout.class);
    target.lnr_receiverAccountNo = Utils.findRequiredViewAsType(source, R.id.lnr_receiverAccountNo, "field 'lnr_receiverAccountNo'", LinearLayout.class);
    target.edt_transactionBy = Utils.findRequiredViewAsType(source, R.id.edt_transactionBy, "field 'edt_transactionBy'", TextInputEditText.class);
    target.tilTransactionBy = Utils.findRequiredViewAsType(source, R.id.tilTransactionBy, "field 'tilTransactionBy'", TextInputLayout.class);
    target.edt_receiverAccountNo = Utils.findRequiredViewAsType(source, R.id.edt_receiverAccountNo, "field 'edt_receiverAccountNo'", TextInputEditText.class);
    target.lnr_image = Utils.findRequiredViewAsType(source, R.id.lnr_image, "field 'lnr_image'", LinearLayout.class);
    target.img_image1 = Utils.findRequiredViewAsType(source, R.id.img_image1, "field 'img_image1'", ImageView.class);
    target.img_image2 = Utils.findRequiredViewAsType(source, R.id.img_image2, "field 'img_image2'", ImageView.class);
    // The cash, cheque and digital radio buttons are bound as fields only and get no listener
    // here.
    target.radioCash = Utils.findRequiredViewAsType(source, R.id.radioCash, "field 'radioCash'", AppCompatRadioButton.class);
    target.radioCheque = Utils.findRequiredViewAsType(source, R.id.radioCheque, "field 'radioCheque'", AppCompatRadioButton.class);
    target.radioDigital = Utils.findRequiredViewAsType(source, R.id.radioDigital, "field 'radioDigital'", AppCompatRadioButton.class);
    target.llControl = Utils.findRequiredViewAsType(source, R.id.llControl, "field 'llControl'", LinearLayout.class);
    // rlAddImage is a RelativeLayout rather than an input, and a click on it goes to
    // onAddImageClick.
    view = Utils.findRequiredView(source, R.id.rlAddImage, "field 'rlAddImage' and method 'onAddImageClick'");
    target.rlAddImage = Utils.castView(view, R.id.rlAddImage, "field 'rlAddImage'", RelativeLayout.class);
    viewAddImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddImageClick();
      }
    });
    target.rvImageList = Utils.findRequiredViewAsType(source, R.id.rvImageList, "field 'rvImageList'", RecyclerView.class);
    // The history and collect buttons have no activity field and only their listeners are bound,
    // so viewHistory and viewCollect hold the only references kept here.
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
    // The target is copied to a local before the field is nulled, so the rest of the method can
    // still clear the activity's views while this object already reads as unbound.
    OutstandingCollectionActivity target = this.target;
    // Calling unbind() twice throws here, before any kept view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind(), every one of these activity fields reads as null, so activity code must not
    // touch them afterwards.
    target.rlMain = null;
    target.llCash = null;
    target.llCheque = null;
    target.radioMode = null;
    target.txtRetailerName = null;
    target.txtInvoiceDate = null;
    target.txtInvoiceAmount = null;
    target.txtRetailerNameLable = null;
    target.txtInvoiceAmountLable = null;
    target.edtAmtCash = null;
    target.tilCashAmount = null;
    target.edtNoteCash = null;
    target.tilNote = null;
    target.tilChequeNote = null;
    target.edtAmtCheque = null;
    target.tilChequeAmount = null;
    target.edtBankName = null;
    target.tilBankName = null;
    target.edtChequeNo = null;
    target.tilChequeNo = null;
    target.tilTransActionNo = null;
    target.edtTransActionNo = null;
    target.tilTransActionDate = null;
    target.edtTransActionDate = null;
    target.edtNoteCheque = null;
    target.tilReceiptNo = null;
    target.edtReceiptCash = null;
    target.edtReceipt = null;
    target.edt_Cheque_date = null;
    target.tilChequeDate = null;
    target.lnr_chequeDate = null;
    target.lnr_transActionDate = null;
    target.lnr_transactionBy = null;
    target.lnr_receiverAccountNo = null;
    target.edt_transactionBy = null;
    target.tilTransactionBy = null;
    target.edt_receiverAccountNo = null;
    target.lnr_image = null;
    target.img_image1 = null;
    target.img_image2 = null;
    target.radioCash = null;
    target.radioCheque = null;
    target.radioDigital = null;
    target.llControl = null;
    target.rlAddImage = null;
    target.rvImageList = null;

    // Listeners are removed before the kept views are dropped, because each anonymous listener
    // captures target and would otherwise keep the activity reachable through its view.
    viewTransActionDate.setOnClickListener(null);
    viewTransActionDate = null;
    viewChequeDate.setOnClickListener(null);
    viewChequeDate = null;
    viewAddImage.setOnClickListener(null);
    viewAddImage = null;
    viewHistory.setOnClickListener(null);
    viewHistory = null;
    viewCollect.setOnClickListener(null);
    viewCollect = null;
  }
}
