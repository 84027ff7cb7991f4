/*
 * Collects a new invoice for the record given by melveroId, together with one payment made in
 * cash, by cheque or digitally, and stores both in the local database. onCreate binds the views,
 * reads melveroId and calls setupInputFields, which installs the amount filters, the payment-mode
 * switch and the hint and error helpers. The two date fields open a picker through showDatePicker.
 * Its positive action goes through setSelectedDate, which fills the invoice or cheque date; the
 * invoice date is also kept in selectedInvoiceDate for the save. onClickCollect checks fields in a
 * fixed order, saves the invoice before its payment, starts MainIntentService only when a network
 * is available, then finishes.
 */
package com.mivavan.field_sales.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.MelveroInvoice;
import com.mivavan.field_sales.httpmodel.MelveroPayment;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.intentservice.MyResultReceiver;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.database.DatabaseHelper;
import app.location.LocationJointVisitActivity;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import app.sync.ResultListener;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.NetworkUtils;
import app.util.StringUtils;
import ui.textinput.TextInputHelper;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements ResultListener so the MyResultReceiver created in onCreate can deliver service
 * callbacks to onResult.
 */
public class MelveroInvoiceAddActivity extends LocationJointVisitActivity implements ResultListener {
    /**
     * Passed into every MelveroInvoice built in onClickCollect. It is read from saved state or the
     * launching intent and stays 0 when neither holds it.
     */
    public int melveroId;

    /**
     * ButterKnife.bind in onCreate fills these view fields, so they are null until that call runs.
     * ButterKnife also requires them to be non-private.
     */
    @BindView(com.mivavan.field_sales.R.id.edtInvoiceDate)
    public TextInputEditText edtInvoiceDate;
    @BindView(com.mivavan.field_sales.R.id.edtInvoiceNumber)
    public TextInputEditText edtInvoiceNumber;
    @BindView(com.mivavan.field_sales.R.id.edtInvoiceAmount)
    public TextInputEditText edtInvoiceAmount;
    @BindView(com.mivavan.field_sales.R.id.edtAmtCash)
    public TextInputEditText edtAmtCash;
    @BindView(com.mivavan.field_sales.R.id.edtAmtCheque)
    public TextInputEditText edtAmtCheque;
    /**
     * Receipt field of the cash section. The cheque and digital branches of onClickCollect read
     * edtReceipt instead.
     */
    @BindView(com.mivavan.field_sales.R.id.edtReceiptCash)
    public TextInputEditText edtReceiptCash;
    @BindView(com.mivavan.field_sales.R.id.edt_Cheque_date)
    public TextInputEditText edt_Cheque_date;
    @BindView(com.mivavan.field_sales.R.id.edtReceipt)
    public TextInputEditText edtReceipt;
    @BindView(com.mivavan.field_sales.R.id.edtNoteCash)
    public TextInputEditText edtNoteCash;
    @BindView(com.mivavan.field_sales.R.id.edtNoteCheque)
    public TextInputEditText edtNoteCheque;
    @BindView(com.mivavan.field_sales.R.id.edtChequeNo)
    public TextInputEditText edtChequeNo;
    @BindView(com.mivavan.field_sales.R.id.edtTransActionNo)
    public TextInputEditText edtTransActionNo;
    @BindView(com.mivavan.field_sales.R.id.edtBankName)
    public TextInputEditText edtBankName;
    /**
     * The mode listener shows llCash or llCheque. llCheque serves both cheque and digital modes,
     * with its cheque-only and transaction-only rows toggled inside it.
     */
    @BindView(com.mivavan.field_sales.R.id.llCash)
    public LinearLayout llCash;
    @BindView(com.mivavan.field_sales.R.id.llControl)
    public LinearLayout llControl;
    @BindView(com.mivavan.field_sales.R.id.llCheque)
    public LinearLayout llCheque;
    @BindView(com.mivavan.field_sales.R.id.lnr_chequeDate)
    public LinearLayout lnr_chequeDate;
    @BindView(com.mivavan.field_sales.R.id.radioMode)
    public RadioGroup radioMode;
    @BindView(com.mivavan.field_sales.R.id.rlMain)
    public RelativeLayout rlMain;
    @BindView(com.mivavan.field_sales.R.id.tilTransActionNo)
    public TextInputLayout tilTransActionNo;
    @BindView(com.mivavan.field_sales.R.id.tilInvoiceDate)
    public TextInputLayout tilInvoiceDate;
    @BindView(com.mivavan.field_sales.R.id.tilInvoiceNumber)
    public TextInputLayout tilInvoiceNumber;
    @BindView(com.mivavan.field_sales.R.id.tilInvoiceAmount)
    public TextInputLayout tilInvoiceAmount;
    @BindView(com.mivavan.field_sales.R.id.tilCashAmount)
    public TextInputLayout tilCashAmount;
    @BindView(com.mivavan.field_sales.R.id.tilChequeAmount)
    public TextInputLayout tilChequeAmount;
    @BindView(com.mivavan.field_sales.R.id.tilNote)
    public TextInputLayout tilNote;
    @BindView(com.mivavan.field_sales.R.id.tilChequeNote)
    public TextInputLayout tilChequeNote;
    @BindView(com.mivavan.field_sales.R.id.tilChequeNo)
    public TextInputLayout tilChequeNo;
    @BindView(com.mivavan.field_sales.R.id.tilBankName)
    public TextInputLayout tilBankName;
    @BindView(com.mivavan.field_sales.R.id.tilChequeDate)
    public TextInputLayout tilChequeDate;
    /**
     * Built in onCreate with a Handler on the creating thread, so onResult is called there.
     * startPaymentService passes it to the service.
     */
    public MyResultReceiver resultReceiver;
    /**
     * Set from MonefsmApp in onCreate. onClickCollect uses it for the duplicate-number lookup and
     * for saving the invoice and payment.
     */
    public DatabaseHelper dataManager;

    public String logTag = MelveroInvoiceAddActivity.class.getSimpleName();
    /**
     * Raw invoice date written only by setSelectedDate for picker type 1. It is later parsed with
     * the MM/dd/yyyy pattern, while edtInvoiceDate shows a different display format, so this
     * field, not the visible text, supplies the saved date. While it is empty, onClickCollect
     * reports the date as missing.
     */
    public String selectedInvoiceDate = "";

    @Override
    public void openHome() {
        // Sends the home action down the same path as the back button.
        onBackPressed();
    }

    /**
     * refreshControlLayout calls this with llControl after each payment-mode switch; the body
     * performs no work.
     */
    public final void hideLayout(LinearLayout linearLayout) {
    }

    /**
     * Turns a date field into a picker trigger. Gaining focus shows the required label, clears the
     * inner hint and opens the picker for datePickerType. Losing focus restores the hint and, when
     * isValidate is true, sets or clears the required error.
     */
    public final void setFocusValidation(final TextInputEditText editText, final TextInputLayout textInputLayout, final String mandtString, final int datePickerType, final boolean isValidate, final String errorMsg) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The label is mandtString followed by an asterisk in an HTML font tag, passed
                    // through CommonUtils.fromHtml, and marks the field as required.
                    textInputLayout.setHint(CommonUtils.fromHtml(mandtString + "<font color='#e59304'> * </font>"));
                    // While the field is focused, only the layout's floating label carries the
                    // text, so the inner hint is emptied.
                    editText.setHint("");
                    // Focus alone opens the picker, not just a click. datePickerType 1 or 2
                    // decides which field setSelectedDate fills.
                    showDatePicker(editText, textInputLayout, mandtString, datePickerType);
                } else {
                    // An empty field drops the floating label, so only the inner hint set below
                    // remains.
                    if (StringUtils.sanitize(editText.getText().toString().trim()).equalsIgnoreCase("")) {
                        textInputLayout.setHint("");
                    }

                    // A blank label over non-empty text, for example after a date was set, is
                    // restored so the value stays captioned.
                    if ((textInputLayout.getHint() == null || StringUtils.sanitize(textInputLayout.getHint().toString().trim()).equalsIgnoreCase("")) && !StringUtils.sanitize(editText.getText().toString().trim()).equalsIgnoreCase("")) {
                        textInputLayout.setHint(CommonUtils.fromHtml(mandtString + "<font color='#e59304'> * </font>"));
                    }
                    // Every focus loss puts the inner hint back, undoing the clear done on focus
                    // gain.
                    editText.setHint(CommonUtils.fromHtml(mandtString + "<font color='#e59304'> * </font>"));
                    // Both call sites pass true, so each blur checks that the field is not empty.
                    if (isValidate) {
                        showFieldError(editText.getText().toString().trim(), textInputLayout, errorMsg);
                    }
                }
            }
        });
    }

    /**
     * Keeps the floating label and error in step with text changes, including setText calls from
     * setSelectedDate that happen outside normal typing.
     */
    public final void addValidationWatcher(final TextInputEditText editText, final TextInputLayout textInputLayout, final String mandtString, final boolean isValidate, final String errorMsg) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the field is unfocused, empty text hides the label and non-empty text shows
                // the required label. When it is focused, the label stays as the focus listener
                // set it.
                if (!editText.hasFocus() && StringUtils.sanitize(s.toString().trim()).equalsIgnoreCase("")) {
                    textInputLayout.setHint("");
                } else if (!editText.hasFocus() && !StringUtils.sanitize(s.toString().trim()).equalsIgnoreCase("")) {
                    textInputLayout.setHint(CommonUtils.fromHtml(mandtString + "<font color='#e59304'> * </font>"));
                }
                // While focused, each edit re-runs the required check, so a non-empty value
                // removes an earlier error.
                if (editText.hasFocus() && isValidate) {
                    showFieldError(editText.getText().toString().trim(), textInputLayout, errorMsg);
                }
                // An unfocused change always clears the error. With the focused branch above,
                // setting a date removes a "please select" error that onClickCollect showed.
                if (!editText.hasFocus() && isValidate) {
                    textInputLayout.setError(null);
                    textInputLayout.setErrorEnabled(false);
                }
            }
        });
    }


    /**
     * Hands the result receiver to the background service so it can report back to onResult, and
     * enqueues the melvero-payment action under work id 3001.
     */
    public final void startPaymentService() {
        Intent intent = new Intent(this, MainIntentService.class);
        intent.putExtra("MELVERO_PAYMENT-RECEIVER", resultReceiver);
        // The action constant is used as both the extra's key and its value.
        intent.putExtra(AppConstants.actionPaymentMelvero, AppConstants.actionPaymentMelvero);
        MainIntentService.enqueueMainWork(this, intent, 3001);
    }

    /**
     * Called once from onCreate after binding. It installs the three amount filters, the
     * payment-mode listener and the hint and validation helpers for every validated field.
     */
    public final void setupInputFields() {

        // DigitsKeyListener(false, true) accepts unsigned decimals. The override adds a cap of 10
        // integer digits and 2 decimals by building the text that would result and rejecting the
        // keystroke, by returning "", when a cap is exceeded.
        InputFilter[] inputFilters_invoiceAmount = {new DigitsKeyListener(false, true) {
            int maxIntegerDigits = 10;
            int maxDecimalDigits = 2;

            public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
                // The candidate text is this field's current contents with source inserted at
                // dstart.
                String userInput = edtInvoiceAmount.getText().toString();

                int index = userInput.indexOf(".");
                // Once a dot sits at index 10 or later, any further character is refused. For
                // example, after "1234567890." the dot is at index 10, so no decimals can follow.
                if (index >= maxIntegerDigits) {
                    return "";
                }
                StringBuilder mystr = new StringBuilder(userInput);
                System.out.println("string = " + mystr);
                mystr.insert(dstart, source);
                String myUserString = mystr.toString();

                // Prevent ".22" or ".444" -> The number MUST begin with digit !!
                if (myUserString.equals(".")) {
                    // Only a candidate that is exactly "." becomes "0.", which happens when a dot
                    // is typed into an empty field.
                    return "0.";
                }
                // We are looking for the dot for decimals
                if (!myUserString.contains(".")) {
                    // for integer part
                    if (myUserString.length() > maxIntegerDigits)
                        return "";
                } else {
                    // If the dot is present, check the decimal part
                    String decimalPart = myUserString.substring(myUserString.indexOf(".") + 1);
                    // Example: "12.34" with "5" typed at the end gives the decimal part "345",
                    // which has three digits, so the keystroke is refused.
                    if (decimalPart.length() > maxDecimalDigits)
                        return "";
                }
                // Within the caps, DigitsKeyListener's own filter still removes non-digit
                // characters and a second decimal point.
                return super.filter(source, start, end, dest, dstart, dend);
            }
        }};

        // Same caps and rules as the invoice amount filter, but it reads edtAmtCash's own text.
        InputFilter[] inputFilters_cashAmount = {new DigitsKeyListener(false, true) {
            int maxIntegerDigits = 10;
            int maxDecimalDigits = 2;

            public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
                String userInput = edtAmtCash.getText().toString();

                int index = userInput.indexOf(".");
                if (index >= maxIntegerDigits) {
                    return "";
                }
                StringBuilder mystr = new StringBuilder(userInput);
                System.out.println("string = " + mystr);
                mystr.insert(dstart, source);
                String myUserString = mystr.toString();

                // Prevent ".22" or ".444" -> The number MUST begin with digit !!
                if (myUserString.equals(".")) {
                    return "0.";
                }
                // We are looking for the dot for decimals
                if (!myUserString.contains(".")) {
                    // for integer part
                    if (myUserString.length() > maxIntegerDigits)
                        return "";
                } else {
                    // If the dot is present, check the decimal part
                    String decimalPart = myUserString.substring(myUserString.indexOf(".") + 1);
                    if (decimalPart.length() > maxDecimalDigits)
                        return "";
                }
                return super.filter(source, start, end, dest, dstart, dend);
            }
        }};

        // Same caps again, for the amount field shared by cheque and digital modes.
        InputFilter[] inputFilters_chequeamount = {new DigitsKeyListener(false, true) {
            int maxIntegerDigits = 10;
            int maxDecimalDigits = 2;

            public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
                String userInput = edtAmtCheque.getText().toString();

                int index = userInput.indexOf(".");
                if (index >= maxIntegerDigits) {
                    return "";
                }
                StringBuilder mystr = new StringBuilder(userInput);
                System.out.println("string = " + mystr);
                mystr.insert(dstart, source);
                String myUserString = mystr.toString();

                // Prevent ".22" or ".444" -> The number MUST begin with digit !!
                if (myUserString.equals(".")) {
                    return "0.";
                }
                // We are looking for the dot for decimals
                if (!myUserString.contains(".")) {
                    // for integer part
                    if (myUserString.length() > maxIntegerDigits)
                        return "";
                } else {
                    // If the dot is present, check the decimal part
                    String decimalPart = myUserString.substring(myUserString.indexOf(".") + 1);
                    if (decimalPart.length() > maxDecimalDigits)
                        return "";
                }
                return super.filter(source, start, end, dest, dstart, dend);
            }
        }};

        // Each field needs its own filter instance because each filter reads the text of one
        // specific field.
        edtInvoiceAmount.setFilters(inputFilters_invoiceAmount);
        edtAmtCash.setFilters(inputFilters_cashAmount);
        edtAmtCheque.setFilters(inputFilters_chequeamount);

        Calendar calendar;
        final int year;
        final int month;
        final int day;

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);


        // The checked button's label is compared with the cash, cheque and digital string
        // resources, so the button texts must match them exactly. A label that matches none leaves
        // the layout unchanged.
        radioMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The cast requires every button in radioMode to be an AppCompatRadioButton.
                final RadioButton radioCheckButton = (AppCompatRadioButton) findViewById(checkedId);
                if (radioCheckButton.getText().toString().equals(getString(com.mivavan.field_sales.R.string.cash))) {
                    llCheque.setVisibility(View.GONE);
                    llCash.setVisibility(View.VISIBLE);
                    refreshControlLayout(MelveroInvoiceAddActivity.this, llControl);
                } else if (radioCheckButton.getText().toString().equals(getString(com.mivavan.field_sales.R.string.cheque))) {
                    llCash.setVisibility(View.GONE);
                    llCheque.setVisibility(View.VISIBLE);
                    // Cheque mode shows the cheque number and cheque date rows and hides the
                    // transaction number.
                    tilChequeNo.setVisibility(View.VISIBLE);
                    tilTransActionNo.setVisibility(View.GONE);
                    lnr_chequeDate.setVisibility(View.VISIBLE);

                    refreshControlLayout(MelveroInvoiceAddActivity.this, llControl);
                } else if (radioCheckButton.getText().toString().equals(getString(com.mivavan.field_sales.R.string.digital))) {
                    llCash.setVisibility(View.GONE);
                    llCheque.setVisibility(View.VISIBLE);
                    // Digital mode reuses llCheque, hides the cheque date and number, and shows
                    // the transaction number.
                    lnr_chequeDate.setVisibility(View.GONE);
                    tilChequeNo.setVisibility(View.GONE);
                    tilTransActionNo.setVisibility(View.VISIBLE);
                    refreshControlLayout(MelveroInvoiceAddActivity.this, llControl);
                }
            }
        });

        //  TextInputEditText focus change and validation watchers

        edt_Cheque_date.setHint(CommonUtils.fromHtml(getString(R.string.invoiceadd_lbl_chequedate) + "<font color='#e59304'> * </font>"));
        // The cheque date uses the local watcher and focus pair with picker type 2, so
        // setSelectedDate writes into edt_Cheque_date.
        addValidationWatcher(edt_Cheque_date, tilChequeDate, getString(R.string.invoiceadd_lbl_chequedate), true, getString(com.mivavan.field_sales.R.string.please_select_oneMsg, getString(R.string.invoiceadd_lbl_chequedate)));
        setFocusValidation(edt_Cheque_date, tilChequeDate, getString(R.string.invoiceadd_lbl_chequedate), 2, true, getString(com.mivavan.field_sales.R.string.please_select_oneMsg, getString(R.string.invoiceadd_lbl_chequedate)));

        edtInvoiceDate.setHint(CommonUtils.fromHtml(getString(R.string.invoiceadd_lbl_invoicedate) + "<font color='#e59304'> * </font>"));
        addValidationWatcher(edtInvoiceDate, tilInvoiceDate, getString(R.string.invoiceadd_lbl_invoicedate), true, getString(com.mivavan.field_sales.R.string.please_select_oneMsg, getString(R.string.invoiceadd_lbl_invoicedate)));
        // Picker type 1 makes setSelectedDate fill edtInvoiceDate and record selectedInvoiceDate.
        setFocusValidation(edtInvoiceDate, tilInvoiceDate, getString(R.string.invoiceadd_lbl_invoicedate), 1, true, getString(com.mivavan.field_sales.R.string.please_select_oneMsg, getString(R.string.invoiceadd_lbl_invoicedate)));

        // Typed text fields use TextInputHelper rather than the local date helpers.
        TextInputHelper.setupRequiredHintValidating(
                getString(R.string.invoiceadd_lbl_invoiceId), tilInvoiceNumber, edtInvoiceNumber,
                true, getString(com.mivavan.field_sales.R.string.please_enter, getString(R.string.invoiceadd_lbl_invoiceId)));

        // Amount fields get two messages: one for empty input and one for a value that is not a
        // valid number.
        TextInputHelper.setupRequiredHintWithNumericValidation(
                getString(R.string.invoiceadd_lbl_invoiceamount), tilInvoiceAmount, edtInvoiceAmount,
                true, getString(com.mivavan.field_sales.R.string.please_enter, getString(R.string.invoiceadd_lbl_invoiceamount)),
                true, getString(com.mivavan.field_sales.R.string.enter_valid_error_msg, getString(R.string.invoiceadd_lbl_amount)));


        TextInputHelper.setupRequiredHintWithNumericValidation(
                getString(R.string.invoiceadd_lbl_amount), tilCashAmount, edtAmtCash,
                true, getString(com.mivavan.field_sales.R.string.please_enter, getString(R.string.invoiceadd_lbl_amount)),
                true, getString(com.mivavan.field_sales.R.string.enter_valid_error_msg, getString(R.string.invoiceadd_lbl_amount)));

        // This field serves both cheque and digital modes. Its empty message names the cheque
        // amount, while onClickCollect shows the transaction-amount text in digital mode.
        TextInputHelper.setupRequiredHintWithNumericValidation(
                getString(R.string.invoiceadd_lbl_amount), tilChequeAmount, edtAmtCheque,
                true, getString(com.mivavan.field_sales.R.string.please_enter, getString(R.string.lbl_cheque_amount)),
                true, getString(com.mivavan.field_sales.R.string.enter_valid_error_msg, getString(R.string.invoiceadd_lbl_amount)));

        TextInputHelper.setupRequiredHintValidating(
                getString(R.string.invoiceadd_lbl_bankname), tilBankName, edtBankName,
                true, getString(com.mivavan.field_sales.R.string.please_enter, getString(R.string.invoiceadd_lbl_bankname)));


        TextInputHelper.setupRequiredHintValidating(
                getString(R.string.invoiceadd_lbl_chequeno), tilChequeNo, edtChequeNo,
                true, getString(com.mivavan.field_sales.R.string.please_enter_cheque_number));

        TextInputHelper.setupRequiredHintValidating(
                getString(R.string.invoiceadd_lbl_transactionno), tilTransActionNo, edtTransActionNo,
                true, getString(com.mivavan.field_sales.R.string.please_enter_transaction_number));

    }

    /**
     * Clears the error state on all nine layouts that onClickCollect or the helpers can flag. It
     * runs just before finish after a successful save.
     */
    public final void clearFieldErrors() {
        TextInputHelper.clearError(tilChequeDate);
        TextInputHelper.clearError(tilInvoiceDate);
        TextInputHelper.clearError(tilInvoiceNumber);
        TextInputHelper.clearError(tilInvoiceAmount);
        TextInputHelper.clearError(tilCashAmount);
        TextInputHelper.clearError(tilChequeAmount);
        TextInputHelper.clearError(tilBankName);
        TextInputHelper.clearError(tilChequeNo);
        TextInputHelper.clearError(tilTransActionNo);
    }

    /**
     * Static bridge to the instance hideLayout, called from the mode listener with the activity
     * passed explicitly.
     */
    public static void refreshControlLayout(MelveroInvoiceAddActivity melveroInvoiceAddActivity, LinearLayout linearLayout) {
        melveroInvoiceAddActivity.hideLayout(linearLayout);
    }

    /**
     * Used by both local date helpers. It only delegates the required-field check.
     */
    public static void showFieldError(String field, TextInputLayout textInputLayout, String errorMsg) {
        validateRequiredField(field, textInputLayout, errorMsg);
    }

    /**
     * A value that is non-empty after StringUtils.sanitize clears the error; otherwise errorMsg is
     * shown. Callers trim first, so input made only of spaces counts as empty.
     */
    public static void validateRequiredField(String field, TextInputLayout textInputLayout, String errorMsg) {
        if (!StringUtils.sanitize(field).equalsIgnoreCase("")) {
            textInputLayout.setError(null);
            textInputLayout.setErrorEnabled(false);
        } else {
            textInputLayout.setErrorEnabled(true);
            textInputLayout.setError(errorMsg);
        }
    }


    /**
     * Builds a date picker dialog in which only the positive action writes a date, through
     * setSelectedDate with datePickerType. Cancel leaves both date fields as they were.
     */
    public final void showDatePicker(final TextInputEditText textInputEditText, final TextInputLayout textInputLayout, final String mandtString, final int datePickerType) {
        Dialog.Builder builder = new DatePickerDialog.Builder(com.mivavan.field_sales.R.style.Material_App_Dialog_DatePicker_Light) {

            @Override
            public void onNegativeActionClicked(final DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }

            @Override
            public void onPositiveActionClicked(final DialogFragment fragment) {
                DatePickerDialog dialog = (DatePickerDialog) fragment.getDialog();

                final int y = dialog.getYear();
                // The +1 turns the dialog's month into the 1-based month used in the
                // month/day/year string built in setSelectedDate.
                final int m = dialog.getMonth() + 1;
                final int d = dialog.getDay();

                // The date is stored before super handles the click.
                setSelectedDate(y, m, d, datePickerType);
                super.onPositiveActionClicked(fragment);
            }

        };
        builder.positiveAction(getString(R.string.settings_btn_ok));
        builder.negativeAction(getString(R.string.label_cancel));
        // Each call shows a new dialog fragment without a tag.
        DialogFragment.newInstance(builder).show(getSupportFragmentManager(), null);
    }


    /**
     * Type 1 fills the invoice date and records selectedInvoiceDate, type 2 fills only the cheque
     * date text, and any other value does nothing. The raw string has no zero padding (month 3 and
     * day 7 give "3/7/" followed by the year) and goes through normalizeUsDate before it is parsed
     * as MM/dd/yyyy.
     */
    public final void setSelectedDate(int year, int month, int day, int datePickerType) {

        if (datePickerType == 1) {
            selectedInvoiceDate = month + "/" + day + "/" + year;
            selectedInvoiceDate = DateTimeUtils.normalizeUsDate(selectedInvoiceDate);
            // Display text uses the "dd MMM yyyy" pattern, with the default zone on both sides of
            // the conversion.
            String date = DateTimeUtils.convertDateFormat("MM/dd/yyyy", DateTimeUtils.getDefaultTimeZone(), "dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(), selectedInvoiceDate);

            edtInvoiceDate.setText(date);
        } else if (datePickerType == 2) {
            // The cheque date is not kept in a field. Its display text is what the cheque branch
            // of onClickCollect stores in the payment.
            String selectedChequeDate = month + "/" + day + "/" + year;
            selectedChequeDate = DateTimeUtils.normalizeUsDate(selectedChequeDate);
            String date = DateTimeUtils.convertDateFormat("MM/dd/yyyy", DateTimeUtils.getDefaultTimeZone(), "dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(), selectedChequeDate);
            edt_Cheque_date.setText(date);
        }
    }

    /**
     * Stops at the first failed check and shows one error. The order is: location provider,
     * invoice number, invoice amount, invoice date, duplicate number, then the fields of the
     * chosen mode. On success it saves the invoice, then the payment, sets RESULT_OK and finishes.
     */
    @OnClick({com.mivavan.field_sales.R.id.tvCollect})
    public void onClickCollect() {

        // Location providers must be on before any field is checked. The check and the prompt both
        // come from the parent class.
        if (!isLocationProviderEnabled()) {
            checkLocationProvidersEnabled();
            return;

        }
        // Looks up saved invoices with the same trimmed number before validation. The result is
        // used only after the field checks pass, where any match blocks the save.
        ArrayList<MelveroInvoice> melveroInvoiceHistories = dataManager.getInvoicesByNo(edtInvoiceNumber.getText().toString().trim());
        String TransactionNoAvalable_size = "TransactionNo Avalable size: " + melveroInvoiceHistories.size();
        for (MelveroInvoice invoiceDetail : melveroInvoiceHistories) {
            String getTransactionNo = ("getTransactionNo" + "   : " + invoiceDetail.getInvoiceNo());
            String getTransactionDate = ("getTransactionDate" + " : " + invoiceDetail.getInvoiceDate());
            String getTransactionAmount = ("getTransactionAmount" + ": " + invoiceDetail.getInvoiceAmount());
        }
        if (TextUtils.isEmpty(edtInvoiceNumber.getText().toString().trim())) {
            tilInvoiceNumber.setErrorEnabled(true);
            tilInvoiceNumber.setError(getString(com.mivavan.field_sales.R.string.please_enter, getString(R.string.invoiceadd_lbl_invoiceId)));
            AppUtils.focusAndShowKeyboard(edtInvoiceNumber, rlMain, this);
        } else if (TextUtils.isEmpty(edtInvoiceAmount.getText().toString().trim())) {
            tilInvoiceAmount.setErrorEnabled(true);
            tilInvoiceAmount.setError(getString(com.mivavan.field_sales.R.string.please_enter, getString(R.string.invoiceadd_lbl_invoiceamount)));
            AppUtils.focusAndShowKeyboard(edtInvoiceAmount, rlMain, this);

        } else if (".".equals(edtInvoiceAmount.getText().toString().trim()) || Double.parseDouble(edtInvoiceAmount.getText().toString().trim()) == 0) {
            tilInvoiceAmount.setErrorEnabled(true);
            tilInvoiceAmount.setError(getString(com.mivavan.field_sales.R.string.enter_valid_error_msg, getString(R.string.invoiceadd_lbl_invoiceamount)));
            AppUtils.focusAndShowKeyboard(edtInvoiceAmount, rlMain, this);

        } else if (TextUtils.isEmpty(selectedInvoiceDate)) {
            tilInvoiceDate.setErrorEnabled(true);
            tilInvoiceDate.setError(getString(com.mivavan.field_sales.R.string.please_select_oneMsg, getString(R.string.invoiceadd_lbl_invoicedate)));

        } else {
            // Any row returned for this number stops the save with an error dialog, and nothing is
            // written.
            if (melveroInvoiceHistories.size() > 0) {
                showErrorDialog(getString(com.mivavan.field_sales.R.string.error_alert), getString(R.string.err_invoice_duplicate));
            } else {
                float invoiceAmt = 0;
                try {
                    // Parsed again as a float for the models. A NumberFormatException shows the
                    // invalid-amount error and stops.
                    invoiceAmt = Float.parseFloat(edtInvoiceAmount.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    tilInvoiceAmount.setErrorEnabled(true);
                    tilInvoiceAmount.setError(getString(com.mivavan.field_sales.R.string.enter_valid_error_msg, getString(R.string.invoiceadd_lbl_invoiceamount)));
                    AppUtils.focusAndShowKeyboard(edtInvoiceAmount, rlMain, this);
                    return;
                }


                // A checked button is required here. Its label picks one of three branches, and a
                // label that matches none saves nothing.
                RadioButton radioCheckButton = (RadioButton) findViewById(radioMode.getCheckedRadioButtonId());
                // The payment timestamp is the current time in UTC, shared by whichever branch
                // runs.
                String paymentDate = DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone);
                String cpaymentDate = "paymentDate: " + paymentDate;
                // The username from preferences defaults to empty and is stored on the payment.
                String userName = AppPreferences.getInstance().getDecodedString("username", "");
                String username = "username: " + userName;

                if (radioCheckButton.getText().equals(getString(R.string.cash))) {

                    // The cash amount may be left empty here, since only a lone "." or a
                    // non-positive number is refused. Empty text then fails Float.parseFloat below
                    // and takes the catch path with the invalid-amount error.
                    if (!TextUtils.isEmpty(edtAmtCash.getText().toString()) && (".".equals(edtAmtCash.getText().toString().trim()) || Float.parseFloat(edtAmtCash.getText().toString().trim()) <= 0)) {
                        tilCashAmount.setErrorEnabled(true);
                        tilCashAmount.setError(getString(com.mivavan.field_sales.R.string.please_enter, getString(R.string.invoiceadd_lbl_amount)));
                        AppUtils.focusAndShowKeyboard(edtAmtCash, rlMain, this);

                    } else {
                        float paidAmount = 0;
                        try {
                            paidAmount = Float.parseFloat(edtAmtCash.getText().toString());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            tilCashAmount.setErrorEnabled(true);
                            tilCashAmount.setError(getString(com.mivavan.field_sales.R.string.enter_valid_error_msg, getString(R.string.invoiceadd_lbl_amount)));
                            AppUtils.focusAndShowKeyboard(edtAmtCash, rlMain, this);
                            return;
                        }

                        // Cash uses midnight local time on the invoice date; cheque and digital
                        // use noon.
                        String transactionDate = selectedInvoiceDate + " 00:00:00";
                        // Parsed in the default zone and written in UTC. For midnight, a zone 5
                        // hours ahead of UTC gives 19:00:00 on the previous day.
                        String strTransactionDate = DateTimeUtils.convertDateFormat("MM/dd/yyyy HH:mm:ss", DateTimeUtils.getDefaultTimeZone(), "yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone, transactionDate);


                        // The invoice amount fills two constructor slots, and melveroId links the
                        // invoice to the record this screen was opened for.
                        MelveroInvoice invoiceData = new MelveroInvoice(0, edtInvoiceNumber.getText().toString(),
                                invoiceAmt, invoiceAmt, melveroId,
                                true, true, null, strTransactionDate, "", 0);
                        // The creator id is 0 when no userId preference exists.
                        invoiceData.setCreatedById(AppPreferences.getInstance().getIntOrDefault("userId", 0));
                        ObjectMapper objectMapper = new ObjectMapper();
                        String jsonInString = null;
                        try {
                            jsonInString = objectMapper.writeValueAsString(invoiceData);
                        } catch (JsonProcessingException e) {
                            e.printStackTrace();
                        }
                        String jsonInvoice = "json Invoice: " + jsonInString;
                        // The invoice is saved first because the payment refers to it by
                        // getMelveroInvoiceNo. A value of -1 after saving means no row was
                        // stored, so the method returns before any payment is written.
                        dataManager.saveMelveroInvoice(invoiceData);
                        String invoiceDataId = "invoiceDataId: " + invoiceData.getMelveroInvoiceNo();
                        if (invoiceData.getMelveroInvoiceNo() == -1) {
                            return;
                        }


                        // The remainder is invoice minus paid: 100 invoiced and 40 paid records
                        // 60. Paid is not compared with the invoice, so 40 invoiced and 50 paid
                        // records -10. Mode code 0 marks cash, and the slots the cheque branch
                        // uses for cheque number and bank name are null.
                        MelveroPayment paymentData = new MelveroPayment(0, invoiceData.getMelveroInvoiceNo(), paidAmount,
                                (invoiceAmt - paidAmount), 0,
                                edtReceiptCash.getText().toString().trim(), null, null, edtNoteCash.getText().toString(), userName, paymentDate, 0, "", "");

                        paymentData.setCreatedById(AppPreferences.getInstance().getIntOrDefault("userId", 0));
                        ObjectMapper objectMapperpayment = new ObjectMapper();
                        String jsonpayment = null;
                        try {
                            jsonpayment = objectMapperpayment.writeValueAsString(paymentData);
                        } catch (JsonProcessingException e) {
                            e.printStackTrace();
                        }
                        String jsonPayment = "json Payment: " + jsonpayment;
                        // The payment is saved after the invoice and carries the invoice number
                        // that the invoice save assigned.
                        dataManager.saveMelveroPayment(paymentData);

                        // RESULT_OK is set before finish so the caller receives it.
                        setResult(RESULT_OK);
                        showToastSafely(this, getResources().getString(R.string.new_invoice_added_successfully));
                        // Without a network the records stay only in the local database; this
                        // screen schedules no later start.
                        if (NetworkUtils.isNetworkAvailable(this)) {
                            startPaymentService();
                        }

                        // Errors are cleared on every layout before the activity closes.
                        clearFieldErrors();
                        finish();
                    }
                } else if (radioCheckButton.getText().equals(getString(R.string.cheque))) {
                    // Unlike the cash branch, an empty cheque amount fails here with the "please
                    // enter" message. The checks then run in order: bank name, cheque number,
                    // cheque date.
                    if (TextUtils.isEmpty(edtAmtCheque.getText().toString()) || ".".equals(edtAmtCheque.getText().toString().trim()) || Float.parseFloat(edtAmtCheque.getText().toString().trim()) <= 0) {
                        tilChequeAmount.setErrorEnabled(true);
                        tilChequeAmount.setError(getString(com.mivavan.field_sales.R.string.please_enter, getString(R.string.lbl_cheque_amount)));
                        AppUtils.focusAndShowKeyboard(edtAmtCheque, rlMain, this);

                    } else if (TextUtils.isEmpty(edtBankName.getText().toString().trim())) {
                        tilBankName.setErrorEnabled(true);
                        tilBankName.setError(getString(com.mivavan.field_sales.R.string.please_enter, getString(R.string.invoiceadd_lbl_bankname)));
                        AppUtils.focusAndShowKeyboard(edtBankName, rlMain, this);
                    } else if (TextUtils.isEmpty(edtChequeNo.getText().toString().trim())) {
                        tilChequeNo.setErrorEnabled(true);
                        tilChequeNo.setError(getString(com.mivavan.field_sales.R.string.please_enter_cheque_number));
                        AppUtils.focusAndShowKeyboard(edtChequeNo, rlMain, this);
                    } else if (TextUtils.isEmpty(edt_Cheque_date.getText().toString().trim())) {
                        tilChequeDate.setErrorEnabled(true);
                        tilChequeDate.setError(getString(com.mivavan.field_sales.R.string.please_select_oneMsg, getString(R.string.invoiceadd_lbl_chequedate)));

                    } else {
                        float paidAmount = 0;
                        try {
                            paidAmount = Float.parseFloat(edtAmtCheque.getText().toString());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            tilChequeAmount.setErrorEnabled(true);
                            tilChequeAmount.setError(getString(com.mivavan.field_sales.R.string.enter_valid_error_msg, getString(R.string.invoiceadd_lbl_amount)));

                            AppUtils.focusAndShowKeyboard(edtAmtCheque, rlMain, this);
                            return;
                        }

                        // Noon keeps the UTC date on the picked day for any offset under 12 hours;
                        // a zone 5:30 ahead gives 06:30:00 on the same day.
                        String transactionDate = selectedInvoiceDate + " 12:00:00";
                        String strTransactionDate = DateTimeUtils.convertDateFormat("MM/dd/yyyy HH:mm:ss", DateTimeUtils.getDefaultTimeZone(), "yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone, transactionDate);

                        MelveroInvoice invoiceData = new MelveroInvoice(0, edtInvoiceNumber.getText().toString(),
                                invoiceAmt, invoiceAmt, melveroId,
                                true, true, null, strTransactionDate, "", 0);
                        invoiceData.setCreatedById(AppPreferences.getInstance().getIntOrDefault("userId", 0));
                        ObjectMapper objectMapper = new ObjectMapper();
                        String jsonInString = null;
                        try {
                            jsonInString = objectMapper.writeValueAsString(invoiceData);
                        } catch (JsonProcessingException e) {
                            e.printStackTrace();
                        }
                        String jsonInvoice = "json Invoice: " + jsonInString;
                        dataManager.saveMelveroInvoice(invoiceData);
                        String invoiceDataId = "invoiceDataId: " + invoiceData.getMelveroInvoiceNo();
                        if (invoiceData.getMelveroInvoiceNo() == -1) {
                            return;
                        }

                        // Mode code 1 stores the cheque number, bank name and cheque date in
                        // display format from edt_Cheque_date. The receipt comes from edtReceipt
                        // without trimming.
                        MelveroPayment paymentData = new MelveroPayment(0, invoiceData.getMelveroInvoiceNo(), paidAmount,
                                (invoiceAmt - paidAmount), 1,
                                edtReceipt.getText().toString(), edtChequeNo.getText().toString(), edtBankName.getText().toString(), edtNoteCheque.getText().toString(), userName, paymentDate, 0, edt_Cheque_date.getText().toString(), "");
                        paymentData.setCreatedById(AppPreferences.getInstance().getIntOrDefault("userId", 0));
                        ObjectMapper objectMapperpayment = new ObjectMapper();
                        String jsonpayment = null;
                        try {
                            jsonpayment = objectMapperpayment.writeValueAsString(paymentData);
                        } catch (JsonProcessingException e) {
                            e.printStackTrace();
                        }
                        String jsonPayment = "json Payment: " + jsonpayment;
                        dataManager.saveMelveroPayment(paymentData);

                        setResult(RESULT_OK);
                        showToastSafely(this, getResources().getString(R.string.new_invoice_added_successfully));
                        if (NetworkUtils.isNetworkAvailable(this)) {
                            startPaymentService();
                        }

                        clearFieldErrors();
                        finish();
                    }
                } else if (radioCheckButton.getText().equals(getString(R.string.digital))) {
                    // Digital mode uses the same amount field as cheque mode, with the empty
                    // message naming the transaction amount. It requires a bank name and
                    // transaction number but no date.
                    if (TextUtils.isEmpty(edtAmtCheque.getText().toString()) || ".".equals(edtAmtCheque.getText().toString().trim()) || Float.parseFloat(edtAmtCheque.getText().toString().trim()) <= 0) {
                        tilChequeAmount.setErrorEnabled(true);
                        tilChequeAmount.setError(getString(com.mivavan.field_sales.R.string.please_enter, getString(R.string.lbl_transaction_amount)));
                        AppUtils.focusAndShowKeyboard(edtAmtCheque, rlMain, this);

                    } else if (TextUtils.isEmpty(edtBankName.getText().toString().trim())) {
                        tilBankName.setErrorEnabled(true);
                        tilBankName.setError(getString(com.mivavan.field_sales.R.string.please_enter, getString(R.string.invoiceadd_lbl_bankname)));
                        AppUtils.focusAndShowKeyboard(edtBankName, rlMain, this);
                    } else if (TextUtils.isEmpty(edtTransActionNo.getText().toString().trim())) {
                        tilTransActionNo.setErrorEnabled(true);
                        tilTransActionNo.setError(getString(com.mivavan.field_sales.R.string.please_enter_transaction_number));
                        AppUtils.focusAndShowKeyboard(edtTransActionNo, rlMain, this);
                    } else {
                        float paidAmount = 0;
                        try {
                            paidAmount = Float.parseFloat(edtAmtCheque.getText().toString());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            tilChequeAmount.setErrorEnabled(true);
                            tilChequeAmount.setError(getString(com.mivavan.field_sales.R.string.enter_valid_error_msg, getString(R.string.invoiceadd_lbl_amount)));

                            AppUtils.focusAndShowKeyboard(edtAmtCheque, rlMain, this);
                            return;
                        }

                        String transactionDate = selectedInvoiceDate + " 12:00:00";
                        String strTransactionDate = DateTimeUtils.convertDateFormat("MM/dd/yyyy HH:mm:ss", DateTimeUtils.getDefaultTimeZone(), "yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone, transactionDate);

                        MelveroInvoice invoiceData = new MelveroInvoice(0, edtInvoiceNumber.getText().toString(),
                                invoiceAmt, invoiceAmt, melveroId,
                                true, true, null, strTransactionDate, "", 0);
                        invoiceData.setCreatedById(AppPreferences.getInstance().getIntOrDefault("userId", 0));
                        ObjectMapper objectMapper = new ObjectMapper();
                        String jsonInString = null;
                        try {
                            jsonInString = objectMapper.writeValueAsString(invoiceData);
                        } catch (JsonProcessingException e) {
                            e.printStackTrace();
                        }
                        String jsonInvoice = "json Invoice: " + jsonInString;
                        dataManager.saveMelveroInvoice(invoiceData);
                        String invoiceDataId = "invoiceDataId: " + invoiceData.getMelveroInvoiceNo();
                        if (invoiceData.getMelveroInvoiceNo() == -1) {
                            return;
                        }

                        // Mode code 2 puts null in the cheque-number slot and an empty cheque
                        // date, and stores the transaction number in the last slot.
                        MelveroPayment paymentData = new MelveroPayment(0, invoiceData.getMelveroInvoiceNo(), paidAmount,
                                (invoiceAmt - paidAmount), 2,
                                edtReceipt.getText().toString(), null, edtBankName.getText().toString(), edtNoteCheque.getText().toString(), userName, paymentDate, 0, "", edtTransActionNo.getText().toString());
                        paymentData.setCreatedById(AppPreferences.getInstance().getIntOrDefault("userId", 0));
                        ObjectMapper objectMapperpayment = new ObjectMapper();
                        String jsonpayment = null;
                        try {
                            jsonpayment = objectMapperpayment.writeValueAsString(paymentData);
                        } catch (JsonProcessingException e) {
                            e.printStackTrace();
                        }
                        String jsonPayment = "json Payment: " + jsonpayment;
                        dataManager.saveMelveroPayment(paymentData);

                        setResult(RESULT_OK);
                        showToastSafely(this, getResources().getString(R.string.new_invoice_added_successfully));
                        if (NetworkUtils.isNetworkAvailable(this)) {
                            startPaymentService();
                        }

                        clearFieldErrors();
                        finish();
                    }
                }
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before ButterKnife.bind, and binding must finish before the
        // receiver setup, the character counters and setupInputFields use the views.
        setContentView(com.mivavan.field_sales.R.layout.activity_invoide_add);
        setupToolbar(getString(com.mivavan.field_sales.R.string.invoicelist_btn_addinvoice));
        ButterKnife.bind(this);

        // The listener is attached right after creation so any result from the service reaches
        // onResult.
        resultReceiver = new MyResultReceiver(new Handler());
        resultReceiver.setListener(this);

        // A restored state takes priority over the intent extra. With neither present, melveroId
        // keeps its default of 0.
        if (savedInstanceState != null) {
            melveroId = savedInstanceState.getInt("melveroId");
        } else {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                melveroId = extras.getInt("melveroId");
            }
        }

        String stockistid = "melveroId=" + melveroId;
        // Set before setupInputFields and before any click can reach onClickCollect, which depends
        // on it.
        dataManager = MonefsmApp.getDataManager();

        // Both note fields, cash and cheque, take their limit from the same integer resource.
        setupCharacterCounter(tilNote, edtNoteCash, getResources().getInteger(R.integer.description_data_length));
        setupCharacterCounter(tilChequeNote, edtNoteCheque, getResources().getInteger(R.integer.description_data_length));

        setupInputFields();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving melveroId lets a recreated activity, for example after rotation, read the same id
        // back in onCreate.
        outState.putInt("melveroId", melveroId);
    }

    @Override
    public void onResult(int resultCode, Bundle resultData) {

    }


    @OnClick
    public void showChequeDateSelectionDialog() {
        // Opens the picker in cheque-date mode (type 2), the same call the focus listener makes.
        showDatePicker(edt_Cheque_date, tilChequeDate, getString(R.string.invoiceadd_lbl_chequedate), 2);
    }

    @OnClick
    public void showInvoiceDateSelectionDialog() {
        // Opens the picker in invoice-date mode (type 1), so the chosen date also sets
        // selectedInvoiceDate.
        showDatePicker(edtInvoiceDate, tilInvoiceDate, getString(R.string.invoiceadd_lbl_invoicedate), 1);
    }

}
