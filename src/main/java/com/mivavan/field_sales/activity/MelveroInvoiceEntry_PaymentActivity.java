/*
 * Records one payment against a single invoice, in cash, by cheque or digitally, and saves it to
 * the local database. onCreate loads the invoice from the launching intent, or from the database
 * when an invoice number is passed. It subtracts every stored payment for that invoice to get the
 * pending amount, then calls setupForm to wire the mode switch and validation. onClickCollect
 * validates the fields of the checked mode, builds a MelveroPayment whose balance is the pending
 * amount minus the entered amount, and saves it. It queues MainIntentService only when a network
 * is available, then finishes. melveroInvoice, melveroId and melvero are set during creation and
 * read later by the click handlers.
 */
package com.mivavan.field_sales.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.database.DatabaseHelper;
import app.location.LocationJointVisitActivity;
import app.sync.ResultListener;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DateTimeUtils;
import app.util.KeyboardUtils;
import app.util.NetworkUtils;
import app.util.StringUtils;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.MelveroInvoice;
import com.mivavan.field_sales.httpmodel.MelveroPayment;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.intentservice.MyResultReceiver;
import com.mivavan.field_sales.melvero.domain.model.Melvero;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;

import ui.textinput.TextInputHelper;

import java.util.ArrayList;

public class MelveroInvoiceEntry_PaymentActivity extends LocationJointVisitActivity implements ResultListener {
    @BindView(R.id.txtInvoiceNumberLable)
    public TextView txtInvoiceNumberLable;

    @BindView(R.id.txtInvoiceNumber)
    public TextView txtInvoiceNumber;

    @BindView(R.id.txtInvoiceDate)
    public TextView txtInvoiceDate;

    @BindView(R.id.txtInvoiceAmountLable)
    public TextView txtInvoiceAmountLable;

    @BindView(R.id.txtInvoiceAmount)
    public TextView txtInvoiceAmount;

    @BindView(R.id.txtInvoicePendingAmountLable)
    public TextView txtInvoicePendingAmountLable;

    @BindView(R.id.txtInvoicePendingAmount)
    public TextView txtInvoicePendingAmount;

    @BindView(R.id.radioMode)
    public RadioGroup radioMode;

    @BindView(R.id.llCash)
    public LinearLayout llCash;

    @BindView(R.id.llCheque)
    public LinearLayout llCheque;

    @BindView(R.id.edt_amt)
    public TextInputEditText edtAmtCash;

    @BindView(R.id.edt_amt_Cheque)
    public TextInputEditText edtAmtCheque;

    @BindView(R.id.edt_Bank_Name)
    public TextInputEditText edtBankName;

    @BindView(R.id.edt_Cheque_no)
    public TextInputEditText edtChequeNo;

    @BindView(R.id.edt_receiptCash)
    public TextInputEditText edtReceiptCash;
    @BindView(R.id.edt_receipt)
    public TextInputEditText edtReceipt;

    @BindView(R.id.edt_note)
    public TextInputEditText edtNoteCash;

    @BindView(R.id.edt_note_Cheque)
    public TextInputEditText edtNoteCheque;
    @BindView(R.id.edt_TransAction_no)
    public TextInputEditText edtTransActionNo;

    @BindView(R.id.llControl)
    public LinearLayout llControl;

    @BindView(R.id.retailerdetails_rl_details)
    public RelativeLayout rlMain;

    @BindView(R.id.edt_Cheque_date)
    public TextInputEditText edt_Cheque_date;

    @BindView(R.id.lnr_chequeDate)
    public LinearLayout lnr_chequeDate;

    /**
     * Tag used for logging purpose.
     */
    public String simpleName = MelveroInvoiceEntry_PaymentActivity.class.getSimpleName();

    /**
     * Set to the activity itself in onCreate, so that the anonymous listeners and TextInputHelper
     * calls can reach a Context.
     */
    public Context context;

    /**
     * Taken from MonefsmApp in onCreate; every invoice, payment and melvero lookup and the final
     * payment save go through it.
     */
    public DatabaseHelper dataStore;
    /**
     * Id of distributor whose details are displayed.
     */
    public int melveroId;
    /**
     * Filled only when the launching extras contain melveroInvoiceNoKey; otherwise it stays 0 and
     * is still passed on to the history screen.
     */
    public int invoiceId;

    /**
     * Looked up by melveroId in setupForm; onClickHistory reads its name, so it must have been
     * found by then.
     */
    public Melvero melvero;
    /**
     * Loaded in onCreate, and its final amount is reduced in memory by the payments already
     * stored. Each new payment's balance is computed from that reduced value.
     */
    public MelveroInvoice melveroInvoice = null;

    @BindView(R.id.tilCashAmount)
    public TextInputLayout tilCashAmount;

    @BindView(R.id.tilChequeAmount)
    public TextInputLayout tilChequeAmount;

    @BindView(R.id.tilBankName)
    public TextInputLayout tilBankName;

    @BindView(R.id.tilChequeNo)
    public TextInputLayout tilChequeNo;

    @BindView(R.id.tilReceiptNo)
    public TextInputLayout tilReceiptNo;

    @BindView(R.id.tilNote)
    public TextInputLayout tilNote;

    @BindView(R.id.tilChequeDate)
    public TextInputLayout tilChequeDate;
    @BindView(R.id.tilChequeNote)
    public TextInputLayout tilChequeNote;
    @BindView(R.id.tilTransActionNo)
    public TextInputLayout tilTransActionNo;
    @BindView(R.id.tilChequeReceiptNo)
    public TextInputLayout tilChequeReceiptNo;


    /**
     * Reference for ResultReceiver instance.
     */
    public MyResultReceiver resultReceiver;

    @Override
    public void onResult(int resultCode, Bundle resultData) {
        // Results of the payment sync are not handled on this screen.
    }

    @Override
    public void onBackPressed() {
        // Marks the result OK before leaving, so the launching screen gets RESULT_OK whether or
        // not a payment was saved.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoideentry_payment);
        setupToolbar(getString(R.string.addPayment_actionbar_title));

        // Must run after setContentView so that the BindView fields exist before onCreate touches
        // any of them below.
        ButterKnife.bind(this);

        context = this;
        dataStore = MonefsmApp.getDataManager();
        resultReceiver = new MyResultReceiver(new Handler());
        resultReceiver.setListener(this);

        txtInvoiceNumberLable.setText(getResources().getString(R.string.invoice) + " " + getResources().getString(R.string.hash));

        // The filter stops the cash amount from going over 15 integer digits or 2 decimal digits.
        // It works out the text that would exist after the edit and rejects the edit by returning
        // an empty string. DigitsKeyListener(false, true) allows unsigned decimal input only.
        edtAmtCash.setFilters(new InputFilter[]{
                new DigitsKeyListener(false, true) {
                    int maxIntegerDigits = 15, maxDecimalDigits = 2;

                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // The candidate is built from the field's current text rather than from
                        // dest. The new characters are inserted at dstart, and the span dstart to
                        // dend is not removed first.
                        String originalString = edtAmtCash.getText().toString();
                        // With no dot present indexOf returns -1, which always passes this check;
                        // the check only rejects when a dot already sits at position 15 or later.
                        if (originalString.indexOf(".") < maxIntegerDigits) {
                            StringBuilder builder = new StringBuilder(originalString);
                            System.out.println("string = " + builder);
                            builder.insert(dstart, source);
                            String string = builder.toString();
                            // A lone dot typed into an empty field is replaced with "0.", so the
                            // amount never starts with a bare decimal point.
                            if (string.equals(".")) {
                                return "0.";
                            }
                            if (!string.contains(".")) {
                                if (string.length() > maxIntegerDigits) {
                                    return "";
                                }
                            } else if (string.substring(string.indexOf(".") + 1).length() > maxDecimalDigits) {
                                return "";
                            }
                            // Once the length limits pass, the parent listener still strips any
                            // character that is not a digit or decimal point.
                            return super.filter(source, start, end, dest, dstart, dend);
                        } else {
                            return "";
                        }
                    }
                }
        });

        // Same 15-integer, 2-decimal rule as the cash filter, applied to the amount field that the
        // cheque and digital modes share.
        edtAmtCheque.setFilters(new InputFilter[]{
                new DigitsKeyListener(false, true) {
                    int maxIntegerDigits = 15, maxDecimalDigits = 2;

                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        String originalString = edtAmtCheque.getText().toString();
                        if (originalString.indexOf(".") < maxIntegerDigits) {
                            StringBuilder builder = new StringBuilder(originalString);
                            System.out.println("string = " + builder);
                            builder.insert(dstart, source);
                            String string = builder.toString();
                            if (string.equals(".")) {
                                return "0.";
                            }
                            if (!string.contains(".")) {
                                if (string.length() > maxIntegerDigits) {
                                    return "";
                                }
                            } else if (string.substring(string.indexOf(".") + 1).length() > maxDecimalDigits) {
                                return "";
                            }
                            return super.filter(source, start, end, dest, dstart, dend);
                        } else {
                            return "";
                        }
                    }
                }
        });

        // After a restore, the melvero id is read back, and the invoice and its pending amount
        // are reloaded from the launching intent just as on first creation.
        if (savedInstanceState != null) {
            melveroId = savedInstanceState.getInt("melveroId");
        }
        {
            // These extras are read even after a restore, so values from the intent replace the
            // melvero id read back above.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                melveroId = extras.getInt("melveroId");
                melveroInvoice = extras.getParcelable(AppConstants.invoiceKey);

                // An invoice number in the extras wins over any parcelled invoice, because the
                // invoice is then reloaded from the database by that number.
                if (extras.containsKey(AppConstants.melveroInvoiceNoKey)) {
                    invoiceId = extras.getInt(AppConstants.melveroInvoiceNoKey);
                    melveroInvoice = dataStore.getMelveroInvoice(invoiceId);
                }

                if (melveroInvoice != null) {
                    // Every stored payment for this invoice is summed and taken off the final
                    // amount. For example, a final amount of 1000 with payments of 300 and 200
                    // shows 500 pending.
                    ArrayList<MelveroPayment> malPayment = dataStore.getMelveroPayments(melveroInvoice.getMelveroInvoiceNo());
                    if (malPayment.size() > 0) {
                        float totalCollected = 0;
                        for (MelveroPayment dstPayment : malPayment) {
                            totalCollected = totalCollected + dstPayment.getPaymentCollected();
                        }
                        melveroInvoice.setFinalAmount(melveroInvoice.getFinalAmount() - totalCollected);
                    }

                    txtInvoiceNumber.setText(melveroInvoice.getInvoiceNo());
                    txtInvoiceAmount.setText("" + String.format("%s", new Object[]{
                            AppUtils.formatDecimal(melveroInvoice.getInvoiceAmount())}));
                    txtInvoicePendingAmount.setText("" + String.format("%s", new Object[]{
                            AppUtils.formatDecimal(melveroInvoice.getFinalAmount())}));
                    // A negative remainder means more was collected than owed, so the pending
                    // label switches to the credit label while the value stays negative.
                    if (melveroInvoice.getFinalAmount() >= 0) {
                        txtInvoiceAmountLable.setText(getResources().getString(R.string.invoice_amount_));
                        txtInvoicePendingAmountLable.setText(getResources().getString(R.string.invoice_pending_amt_));
                    } else {
                        txtInvoiceAmountLable.setText(getResources().getString(R.string.invoice_amount_));
                        txtInvoicePendingAmountLable.setText(getResources().getString(R.string.cr_amt_));
                    }
                }
            }
        }

        // Both note fields get a counter capped at the integer resource description_data_length.
        setupCharacterCounter(tilNote, edtNoteCash, getResources().getInteger(R.integer.description_data_length));
        setupCharacterCounter(tilChequeNote, edtNoteCheque, getResources().getInteger(R.integer.description_data_length));
        // Runs last because it reads melveroId and melveroInvoice, which the block above fills in.
        setupForm();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the melvero id is saved; the invoice and pending amount are rebuilt from the intent
        // on restore.
        outState.putInt("melveroId", melveroId);
    }

    @Override
    public void openHome() {
        onBackPressed();
    }

    /**
     * Used for the cheque date field, where focusing the field opens the date picker instead of
     * the keyboard. While focused, the label sits on the TextInputLayout and the inner hint is
     * cleared.
     */
    public final void bindFocusHint(final TextInputEditText editText, final TextInputLayout textInput, final String hint) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editText.setHint("");
                    textInput.setHint(hint);
                    showDatePicker(editText, textInput, hint);
                } else {
                    // On losing focus an empty field drops the floating label. A field with text
                    // gets the label back if it had none, and the inner hint is always restored.
                    if (StringUtils.sanitize(editText.getText().toString().trim()).equalsIgnoreCase("")) {
                        textInput.setHint("");
                    }
                    if ((textInput.getHint() == null || StringUtils.sanitize(textInput.getHint().toString().trim()).equalsIgnoreCase("")) && !StringUtils.sanitize(editText.getText().toString().trim()).equalsIgnoreCase("")) {
                        textInput.setHint(hint);
                    }
                    editText.setHint(hint);
                }
            }
        });
    }

    /**
     * Keeps the floating label in step with text set from code, such as a date picked in the
     * dialog. It acts only while the field is unfocused, since bindFocusHint handles the focused
     * case.
     */
    public final void bindTextHint(final TextInputEditText editText, final TextInputLayout textInput, final String hint) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank text after trimming and sanitising clears the label, and any other text
                // shows it.
                if (!editText.hasFocus() && StringUtils.sanitize(s.toString().trim()).equalsIgnoreCase("")) {
                    textInput.setHint("");
                } else if (!editText.hasFocus() && !StringUtils.sanitize(s.toString().trim()).equalsIgnoreCase("")) {
                    textInput.setHint(hint);
                }
            }
        });
    }

    /**
     * Queues the melvero payment work on MainIntentService.
     */
    public final void startReceiverService() {

        Intent msgIntent = new Intent(this, MainIntentService.class);
        // The receiver travels in the intent so the service can report back through onResult; the
        // action extra selects the melvero payment work.
        msgIntent.putExtra("MELVERO_PAYMENT-RECEIVER", resultReceiver);
        msgIntent.putExtra(AppConstants.actionPaymentMelvero, AppConstants.actionPaymentMelvero);
        MainIntentService.enqueueMainWork(this, msgIntent, 3001);
    }

    public final void setupForm() {
        // The melvero is looked up by id here, so it also comes back when only melveroId was
        // restored.
        melvero = dataStore.findMelvero(melveroId, "id");
        if (melveroInvoice != null) {
            // The stored date is read as UTC "yyyy-MM-dd HH:mm:ss" and shown as "dd MMM yyyy" in
            // the default time zone. The date view is hidden when there is no invoice or no date.
            if (melveroInvoice.getInvoiceDate() != null && !melveroInvoice.getInvoiceDate().isEmpty()) {
                txtInvoiceDate.setVisibility(View.VISIBLE);
                String invoiceDateText = DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss",
                        AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy", DateTimeUtils
                                .getDefaultTimeZone(), melveroInvoice.getInvoiceDate());
                txtInvoiceDate.setText(invoiceDateText);
            } else {
                txtInvoiceDate.setVisibility(View.GONE);
            }
        } else {
            txtInvoiceDate.setVisibility(View.GONE);
        }

        radioMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The mode is chosen by comparing the button's label with the cash, cheque and
                // digital strings, so those labels must stay distinct.
                final RadioButton radio_btn = (AppCompatRadioButton) findViewById(i);
                if (radio_btn.getText().toString().equals(getString(R.string.cash))) {
                    llCheque.setVisibility(View.GONE);
                    llCash.setVisibility(View.VISIBLE);
                    adjustLayoutInternal(llControl);
                } else if (radio_btn.getText().toString().equals(getString(R.string.cheque))) {
                    llCash.setVisibility(View.GONE);
                    llCheque.setVisibility(View.VISIBLE);
                    tilTransActionNo.setVisibility(View.GONE);
                    tilChequeNo.setVisibility(View.VISIBLE);
                    lnr_chequeDate.setVisibility(View.VISIBLE);
                    adjustLayoutInternal(llControl);
                } else if (radio_btn.getText().toString().equals(getString(R.string.digital))) {
                    llCash.setVisibility(View.GONE);
                    llCheque.setVisibility(View.VISIBLE);
                    tilTransActionNo.setVisibility(View.VISIBLE);
                    tilChequeNo.setVisibility(View.GONE);
                    lnr_chequeDate.setVisibility(View.GONE);
                    adjustLayoutInternal(llControl);
                }
            }
        });

        // Both amount fields get required and numeric validation, each with its own empty message
        // and a shared invalid-amount message.
        TextInputHelper.setupRequiredHintWithNumericValidation(context.getString(R.string.invoiceadd_lbl_amount), tilCashAmount, edtAmtCash, true,
                getString(R.string.please_enter, getString(R.string.invoiceadd_lbl_amount)), true,
                getString(R.string.enter_valid_error_msg, getString(R.string.invoiceadd_lbl_amount)));

        TextInputHelper.setupRequiredHintWithNumericValidation(context.getString(R.string.invoiceadd_lbl_amount), tilChequeAmount, edtAmtCheque, true,
                getString(R.string.please_enter, getString(R.string.lbl_cheque_amount)), true,
                getString(R.string.enter_valid_error_msg, getString(R.string.invoiceadd_lbl_amount)));

        // Bank name, cheque number and transaction number are marked required. Which of them apply
        // is decided again in onClickCollect for the checked mode.
        TextInputHelper.setupRequiredHintValidating(context.getString(R.string.invoiceadd_lbl_bankname), tilBankName, edtBankName, true,
                getString(R.string.please_enter, getString(R.string.invoiceadd_lbl_bankname)));

        TextInputHelper.setupRequiredHintValidating(context.getString(R.string.invoiceadd_lbl_chequeno), tilChequeNo, edtChequeNo, true,
                getString(R.string.please_enter_cheque_number));

        TextInputHelper.setupRequiredHintValidating(context.getString(R.string.invoiceadd_lbl_transactionno), tilTransActionNo, edtTransActionNo, true,
                getString(R.string.please_enter_transaction_number));

        // The inner hint is set first so the field shows its label before bindTextHint and
        // bindFocusHint take over hint handling.
        edt_Cheque_date.setHint(this.getString(R.string.invoiceadd_lbl_chequedate));
        bindTextHint(edt_Cheque_date, tilChequeDate, getString(R.string.invoiceadd_lbl_chequedate));
        bindFocusHint(edt_Cheque_date, tilChequeDate, getString(R.string.invoiceadd_lbl_chequedate));
    }

    /**
     * Clears error state on the amount, bank, cheque number, transaction and cheque date layouts;
     * the note and receipt layouts are left as they are.
     */
    public final void clearErrors() {
        TextInputHelper.clearError(tilCashAmount);
        TextInputHelper.clearError(tilChequeAmount);
        TextInputHelper.clearError(tilBankName);
        TextInputHelper.clearError(tilChequeNo);
        TextInputHelper.clearError(tilTransActionNo);
        TextInputHelper.clearError(tilChequeDate);
    }

    @OnClick
    public void onClickCollect() {
        // Location providers are checked first; if they are off, the prompt is shown and nothing
        // is validated or saved.
        KeyboardUtils.hideKeyboard(this);

        if (!this.isLocationProviderEnabled()) {
            this.checkLocationProvidersEnabled();
            return;
        }

        // The checked button's label selects one of three branches, each validating its own fields
        // in order and stopping at the first failure.
        final RadioButton radio_btn = (RadioButton) findViewById(radioMode.getCheckedRadioButtonId());

        // The payment time is taken as now in UTC, in the same pattern used to parse invoice dates
        // in setupForm.
        String paymentDate = DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone);
        String username = AppPreferences.getInstance().getDecodedString("username", "");
        String json = null;
        float amount = 0;

        if (radio_btn.getText().equals(getString(R.string.cash))) {
            // Cash rejects an empty amount, a lone dot, or any value at or below zero. It then
            // focuses the field with an error.
            if (TextUtils.isEmpty(edtAmtCash.getText().toString().trim())) {
                tilCashAmount.setErrorEnabled(true);
                tilCashAmount.setError(getString(R.string.please_enter, getString(R.string.invoiceadd_lbl_amount)));
                AppUtils.focusAndShowKeyboard(edtAmtCash, rlMain, this);
                return;
            } else if (".".equals(edtAmtCash.getText().toString().trim()) || Float.parseFloat(edtAmtCash.getText().toString().trim()) <= 0) {
                tilCashAmount.setErrorEnabled(true);
                tilCashAmount.setError(getString(R.string.enter_valid_error_msg, getString(R.string.invoiceadd_lbl_amount)));
                AppUtils.focusAndShowKeyboard(edtAmtCash, rlMain, this);
                return;
            }

            // The untrimmed text is parsed again here; a failure shows the invalid-amount error
            // instead of saving.
            try {
                amount = Float.parseFloat(edtAmtCash.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                tilCashAmount.setErrorEnabled(true);
                tilCashAmount.setError(getString(R.string.enter_valid_error_msg, getString(R.string.invoiceadd_lbl_amount)));
                AppUtils.focusAndShowKeyboard(edtAmtCash, rlMain, this);
                return;
            }

            // Mode 0 is passed for cash, with no cheque number or bank name. The balance is the
            // pending amount minus this payment, for example 500 pending and 150 paid gives 350.
            MelveroPayment payment = new MelveroPayment(melveroInvoice.getId(), melveroInvoice.getMelveroInvoiceNo(),
                    amount, (melveroInvoice.getFinalAmount() - amount),
                    0, edtReceiptCash.getText().toString().trim(), null,
                    null, edtNoteCash.getText().toString(), username, paymentDate, 0, "", "");
            payment.setCreatedById(AppPreferences.getInstance().getIntOrDefault("userId", 0));

            final ObjectMapper mapper = new ObjectMapper();
            try {
                json = mapper.writeValueAsString(payment);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
            // The payment is saved locally before any network check, so it is stored even when
            // offline.
            dataStore.saveMelveroPayment(payment);

            setResult(RESULT_OK);

            this.showToastSafely(this, getResources().getString(R.string.payment_collected_successfully));

            // The sync service is only queued when a network is available at this moment.
            if (NetworkUtils.isNetworkAvailable(this)) {
                startReceiverService();
            }
            clearErrors();
            this.finish();
        } else if (radio_btn.getText().equals(getString(R.string.cheque))) {
            // The cheque branch requires a non-empty, nonzero amount, a bank name and a cheque
            // number, in that order.
            if (TextUtils.isEmpty(edtAmtCheque.getText().toString().trim())) {
                tilChequeAmount.setErrorEnabled(true);
                tilChequeAmount.setError(getString(R.string.please_enter, getString(R.string.lbl_cheque_amount)));
                AppUtils.focusAndShowKeyboard(edtAmtCheque, rlMain, this);
                return;
            } else if (".".equals(edtAmtCheque.getText().toString().trim()) || Float.parseFloat(edtAmtCheque.getText().toString().trim()) == 0) {
                tilChequeAmount.setErrorEnabled(true);
                tilChequeAmount.setError(getString(R.string.enter_valid_error_msg, getString(R.string.lbl_cheque_amount)));
                AppUtils.focusAndShowKeyboard(edtAmtCheque, rlMain, this);
                return;
            } else if (TextUtils.isEmpty(edtBankName.getText().toString().trim())) {
                tilBankName.setErrorEnabled(true);
                tilBankName.setError(getString(R.string.please_enter, getString(R.string.invoiceadd_lbl_bankname)));
                AppUtils.focusAndShowKeyboard(edtBankName, rlMain, this);
                return;
            } else if (TextUtils.isEmpty(edtChequeNo.getText().toString().trim())) {
                tilChequeNo.setErrorEnabled(true);
                tilChequeNo.setError(getString(R.string.please_enter_cheque_number));
                AppUtils.focusAndShowKeyboard(edtChequeNo, rlMain, this);
                return;
            }

            try {
                amount = Float.parseFloat(edtAmtCheque.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                tilChequeAmount.setErrorEnabled(true);
                tilChequeAmount.setError(getString(R.string.enter_valid_error_msg, getString(R.string.invoiceadd_lbl_amount)));
                AppUtils.focusAndShowKeyboard(edtAmtCheque, rlMain, this);
                return;
            }

            // Mode 1 is passed for cheque, with the cheque number, bank name and displayed cheque
            // date text.
            MelveroPayment payment = new MelveroPayment(melveroInvoice.getId(), melveroInvoice.getMelveroInvoiceNo(),
                    amount, (melveroInvoice.getFinalAmount() - amount),
                    1, edtReceipt.getText().toString(), edtChequeNo.getText().toString(),
                    edtBankName.getText().toString(), edtNoteCheque.getText().toString(), username, paymentDate, 0, edt_Cheque_date.getText().toString(), "");
            payment.setCreatedById(AppPreferences.getInstance().getIntOrDefault("userId", 0));

            final ObjectMapper mapper = new ObjectMapper();
            try {
                json = mapper.writeValueAsString(payment);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
            dataStore.saveMelveroPayment(payment);

            setResult(RESULT_OK);

            this.showToastSafely(this, getResources().getString(R.string.payment_collected_successfully));
            if (NetworkUtils.isNetworkAvailable(this)) {
                startReceiverService();
            }
            this.finish();
        } else if (radio_btn.getText().equals(getString(R.string.digital))) {
            // The digital branch uses the shared amount field but reports errors with the
            // transaction amount label. It then requires a bank name and transaction number.
            if (TextUtils.isEmpty(edtAmtCheque.getText().toString().trim())) {
                tilChequeAmount.setErrorEnabled(true);
                tilChequeAmount.setError(getString(R.string.please_enter, getString(R.string.lbl_transaction_amount)));
                AppUtils.focusAndShowKeyboard(edtAmtCheque, rlMain, this);
                return;
            } else if (".".equals(edtAmtCheque.getText().toString().trim()) || Float.parseFloat(edtAmtCheque.getText().toString().trim()) == 0) {
                tilChequeAmount.setErrorEnabled(true);
                tilChequeAmount.setError(getString(R.string.enter_valid_error_msg, getString(R.string.lbl_transaction_amount)));
                AppUtils.focusAndShowKeyboard(edtAmtCheque, rlMain, this);
                return;
            } else if (TextUtils.isEmpty(edtBankName.getText().toString().trim())) {
                tilBankName.setErrorEnabled(true);
                tilBankName.setError(getString(R.string.please_enter, getString(R.string.invoiceadd_lbl_bankname)));
                AppUtils.focusAndShowKeyboard(edtBankName, rlMain, this);
                return;
            } else if (TextUtils.isEmpty(edtTransActionNo.getText().toString().trim())) {
                tilTransActionNo.setErrorEnabled(true);
                tilTransActionNo.setError(getString(R.string.please_enter_transaction_number));
                AppUtils.focusAndShowKeyboard(edtTransActionNo, rlMain, this);
                return;
            }

            try {
                amount = Float.parseFloat(edtAmtCheque.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                tilChequeAmount.setErrorEnabled(true);
                tilChequeAmount.setError(getString(R.string.enter_valid_error_msg, getString(R.string.invoiceadd_lbl_amount)));
                AppUtils.focusAndShowKeyboard(edtAmtCheque, rlMain, this);
                return;
            }

            // Mode 2 is passed for digital, with an empty cheque number and date and the
            // transaction number in the last argument.
            MelveroPayment payment = new MelveroPayment(melveroInvoice.getId(), melveroInvoice.getMelveroInvoiceNo(),
                    amount, (melveroInvoice.getFinalAmount() - amount),
                    2, edtReceipt.getText().toString(), "",
                    edtBankName.getText().toString(), edtNoteCheque.getText().toString(), username, paymentDate, 0, "", edtTransActionNo.getText().toString());
            payment.setCreatedById(AppPreferences.getInstance().getIntOrDefault("userId", 0));

            final ObjectMapper mapper = new ObjectMapper();
            try {
                json = mapper.writeValueAsString(payment);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
            dataStore.saveMelveroPayment(payment);

            setResult(RESULT_OK);

            this.showToastSafely(this, getResources().getString(R.string.payment_collected_successfully));

            if (NetworkUtils.isNetworkAvailable(this)) {
                startReceiverService();
            }
            this.finish();
        }
    }


    @OnClick
    public void onClickHistory() {
        KeyboardUtils.hideKeyboard(this);

        Bundle bundle = new Bundle();
        bundle.putInt("melveroId", melveroId);
        // This reads the melvero name and requires that setupForm found a melvero for the
        // current id.
        bundle.putString("melveroName", melvero.getName());
        if (melveroInvoice != null) {
            bundle.putParcelable(AppConstants.invoiceKey, melveroInvoice);
        }
        if (melveroInvoice != null) {
            bundle.putParcelable(AppConstants.invoiceKey, melveroInvoice);
        }
        bundle.putInt(AppConstants.melveroInvoiceNoKey, invoiceId);
        clearErrors();
        Intent intent = new Intent(this, MelveroInvoiceHistroryListActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public final void adjustLayoutInternal(final LinearLayout linearLayout) {
        // No layout adjustment is applied for the payment mode controls.
    }

    /**
     * The picker writes its result straight into edt_Cheque_date through setChequeDateText,
     * whichever field was passed in. Cancelling leaves the field unchanged.
     */
    public final void showDatePicker(final TextInputEditText edtText, TextInputLayout textInput, String hint) {
        Dialog.Builder builder = new DatePickerDialog.Builder(R.style.Material_App_Dialog_DatePicker_Light){
            @Override
            public void onNegativeActionClicked(DialogFragment dialog) {
                super.onNegativeActionClicked(dialog);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                DatePickerDialog datePickerDialog = (DatePickerDialog) dialog.getDialog();
                // One is added to the picker's month so it matches the MM field that
                // setChequeDateText parses.
                setChequeDateText(datePickerDialog.getYear(), datePickerDialog.getMonth() + 1, datePickerDialog.getDay());
                super.onPositiveActionClicked(dialog);
            }
        };
        builder.positiveAction(getString(R.string.settings_btn_ok));
        builder.negativeAction(getString(R.string.label_cancel));
        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(this.getSupportFragmentManager(), null);
    }

    public final void setChequeDateText(int year, int month, int dayOfMonth) {
        // The date is assembled as month/day/year without zero padding. It is parsed with
        // "MM/dd/yyyy" and reformatted as "dd MMM yyyy" in the default time zone.
        String createdAt = month + "/" + dayOfMonth + "/" + year;
        String dateText = DateTimeUtils.convertDateFormat("MM/dd/yyyy", DateTimeUtils.getDefaultTimeZone(), "dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(), createdAt);
        // Setting the text fires bindTextHint's watcher, which restores the floating label once
        // the field is unfocused.
        edt_Cheque_date.setText(dateText);
    }

    @OnClick
    public void onClickChequeDate() {
        showDatePicker(edt_Cheque_date, tilChequeDate, getString(R.string.invoiceadd_lbl_chequedate));
    }
}
