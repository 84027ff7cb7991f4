/*
 * Records a payment collected from one retailer against its outstanding balance, in one of three
 * modes: cash, cheque or digital transfer. onCreate loads the retailer and its outstanding from
 * the local DatabaseHelper using ids from the launching intent, then sets up amount filters,
 * required-field hints, payment-mode radios and an image strip. The paymentMode field (1 cash, 2
 * cheque, 3 digital) is the shared state that the radios, the layout switchers and the
 * mode-specific validation all read, and every mode switch wipes the form through resetForm.
 * Collecting first obtains location permission, then validates the visible fields, saves an
 * OutstandingCollection locally, queues MainIntentService when online and opens the history
 * screen. Up to two photos, taken or picked and processed by ApkFileTask, are attached to cheque
 * and digital entries.
 */
package com.mivavan.field_sales.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.ImageListAdapter;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.httpmodel.OutstandingCollection;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.RetailerOutstandings;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.intentservice.MyResultReceiver;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.database.DatabaseHelper;
import app.location.LocationJointVisitActivity;
import app.model.LabelledValue;
import e.c.a.permission.PermissionCallback;
import app.sync.ResultListener;
import app.tasks.ApkFileTask;
import app.tasks.DownloadCallback;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.FileHelper;
import app.util.KeyboardUtils;
import app.util.NetworkUtils;
import app.util.StringUtils;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.DialogFragment;
import ui.textinput.TextInputHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

public class OutstandingCollectionActivity extends LocationJointVisitActivity implements ResultListener {

    /**
     * Extra key under which the result receiver is handed to MainIntentService in
     * startImageUploadService.
     */
    private static final String RECEIVER = "ADD_OUTSTANDING_COLLECTION-RECEIVER";

    /**
     * Views bound by ButterKnife in onCreate; they stay null until bind runs, so nothing may touch
     * them before that call.
     */
    @BindView(R.id.txt_retailerName)                TextView txtRetailerName;
    @BindView(R.id.txtRetailerNameLable)            CustomTextView txtRetailerNameLable;
    @BindView(R.id.txt_invoiceDate)                 CustomTextView txtInvoiceDate;
    @BindView(R.id.txt_invoiceAmount)               TextView txtInvoiceAmount;
    @BindView(R.id.txtInvoiceAmountLable)           CustomTextView txtInvoiceAmountLable;
    @BindView(R.id.llCash)                          LinearLayout llCash;
    @BindView(R.id.llCheque)                        LinearLayout llCheque;
    @BindView(R.id.radioMode)                       RadioGroup radioMode;
    @BindView(R.id.radioCash)                       AppCompatRadioButton radioCash;
    @BindView(R.id.radioCheque)                     AppCompatRadioButton radioCheque;
    @BindView(R.id.radioDigital)                    AppCompatRadioButton radioDigital;
    @BindView(R.id.tilCashAmount)                   TextInputLayout tilCashAmount;
    @BindView(R.id.edt_amtCash)                     TextInputEditText edtAmtCash;
    @BindView(R.id.tilNote)                         TextInputLayout tilNote;
    @BindView(R.id.edt_noteCash)                    TextInputEditText edtNoteCash;
    @BindView(R.id.edt_receiptCash)                 TextInputEditText edtReceiptCash;
    @BindView(R.id.tilReceiptNo)                    TextInputLayout tilReceiptNo;
    @BindView(R.id.tilChequeAmount)                 TextInputLayout tilChequeAmount;
    @BindView(R.id.edt_amtCheque)                   TextInputEditText edtAmtCheque;
    @BindView(R.id.tilBankName)                 TextInputLayout tilBankName;
    @BindView(R.id.edt_bankName)                TextInputEditText edtBankName;
    @BindView(R.id.tilChequeNo)                 TextInputLayout tilChequeNo;
    @BindView(R.id.edt_chequeNo)                TextInputEditText edtChequeNo;
    @BindView(R.id.tilChequeDate)               TextInputLayout tilChequeDate;
    @BindView(R.id.edt_chequeDate)              TextInputEditText edt_Cheque_date;
    @BindView(R.id.edt_receipt)                 TextInputEditText edtReceipt;
    @BindView(R.id.tilChequeNote)               TextInputLayout tilChequeNote;
    @BindView(R.id.edt_noteCheque)              TextInputEditText edtNoteCheque;
    @BindView(R.id.tilTransActionNo)             TextInputLayout tilTransActionNo;
    @BindView(R.id.edt_transActionNo)            TextInputEditText edtTransActionNo;
    @BindView(R.id.tilTransActionDate)           TextInputLayout tilTransActionDate;
    @BindView(R.id.edt_transActionDate)          TextInputEditText edtTransActionDate;
    @BindView(R.id.tilTransactionBy)             TextInputLayout tilTransactionBy;
    @BindView(R.id.edt_transactionBy)            TextInputEditText edt_transactionBy;
    @BindView(R.id.lnr_transActionDate)          LinearLayout lnr_transActionDate;
    @BindView(R.id.lnr_chequeDate)               LinearLayout lnr_chequeDate;
    @BindView(R.id.lnr_transactionBy)            LinearLayout lnr_transactionBy;
    @BindView(R.id.edt_receiverAccountNo)        TextInputEditText edt_receiverAccountNo;
    @BindView(R.id.lnr_receiverAccountNo)        LinearLayout lnr_receiverAccountNo;
    @BindView(R.id.llControl)                    LinearLayout llControl;
    @BindView(R.id.lnr_image)                                  LinearLayout lnr_image;
    @BindView(R.id.img_image1)                                 ImageView img_image1;
    @BindView(R.id.img_image2)                                 ImageView img_image2;
    @BindView(R.id.rlAddImage)                   RelativeLayout rlAddImage;
    @BindView(R.id.rlMain)                       RelativeLayout rlMain;
    String TAG = OutstandingCollectionActivity.class.getSimpleName();

    private DatabaseHelper dataStore;
    private Retailer retailer;
    private RetailerOutstandings retailerOutstandings;

    /**
     * Passed to the background service; because its Handler is created on the main thread in
     * onCreate, its callbacks reach onResult on that thread.
     */
    private MyResultReceiver resultReceiver;

    /**
     * paymentMode starts at 1 (cash) and changes only after the user confirms a switch; 2 is
     * cheque and 3 is digital, the same codes read by updatePaymentModeRadios and
     * applyPaymentModeLayout.
     */
    private int retailerId, routeId, paymentMode = 1;

    /**
     * imagePath holds the camera file or the copied gallery file waiting to be processed;
     * image1Path and image2Path are the two attachments written into the saved record, filled by
     * setImagePathsFromAdapter and emptied by resetForm.
     */
    private String imagePath,image1Path,image2Path;

    /**
     * The single image processing task in flight, kept so it can be cancelled when a new image
     * arrives or the screen is destroyed.
     */
    ApkFileTask imageTask;
    Context context;
    Activity activity;
    LocationManager locationManager;

    @BindView(R.id.rvImageList)
    RecyclerView rvImageList;

    private ImageListAdapter imageAdapter;

    @Override
    public void openHome() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_outstanding_collection);
        activity = this;
        context = this;
        setupToolbar(getString(R.string.outstandingCollection_actionbar_title));

        // Must follow setContentView, because binding looks the views up in the inflated layout;
        // every later step in onCreate uses the bound fields.
        ButterKnife.bind(this);

        // Used only by getLastKnownLocationWithFallback when a collection is saved.
        locationManager = (LocationManager)
                activity.getSystemService(Context.LOCATION_SERVICE);

        dataStore = MonefsmApp.getDataManager();

        resultReceiver = new MyResultReceiver(new Handler());
        resultReceiver.setListener(this);

        // Caps the cash amount at 15 whole digits and 2 decimals. The candidate text is built by
        // inserting the typed characters at the cursor and checked first; only then does
        // DigitsKeyListener, built unsigned with decimals allowed, keep digits and a single point.
        // Returning "" drops the typed input, and returning "0." replaces a lone point.
        edtAmtCash.setFilters(new InputFilter[]{new DigitsKeyListener(false, true) {
            int maxIntegerDigits = 15;
            int maxDecimalDigits = 2;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {


                String string = edtAmtCash.getText().toString();

                // Holds the position of the point, or -1 when there is none, so a field without a
                // point always passes this gate; once the point sits at index 15 or later, all
                // further input is refused.
                int textLength = string.indexOf(".");
                if (textLength < maxIntegerDigits) {

                    StringBuilder stringBuilder = new StringBuilder(string);
                    System.out.println("string = " + stringBuilder);
                    // Example: with "12.3" in the field and "4" typed at the end, newString is
                    // "12.34", two decimals, so it is kept; typing "5" next gives "12.345", three
                    // decimals, so it is dropped.
                    stringBuilder.insert(dstart, source);
                    String newString = stringBuilder.toString();
                    // A lone "." typed into the empty field is turned into "0."; deleting the
                    // digits before a point can still leave one, which the collect checks refuse.
                    if (newString.equals(".")) {
                        return "0.";
                    }

                    if (newString.contains(".")) {
                        int decimalIndex = newString.indexOf(".") + 1;
                        String decimal = newString.substring(decimalIndex);
                        int decimalSize = decimal.length();
                        if (decimalSize > maxDecimalDigits) {
                            return "";
                        }
                    } else {
                        // Without a point, a 16th digit is refused: "123456789012345" plus "6" has
                        // length 16, which is more than 15.
                        if (newString.length() > maxIntegerDigits) {
                            return "";
                        }
                    }

                } else {
                    return "";
                }
                // Input that passes still goes through DigitsKeyListener, which strips signs and
                // any character other than digits and one point.
                return super.filter(source, start, end, dest, dstart, dend);
            }
        }});

        // The same 15-digit, 2-decimal filter as the cash field, applied to the amount field that
        // cheque and digital modes share.
        edtAmtCheque.setFilters(new InputFilter[]{new DigitsKeyListener(false, true) {
            int maxIntegerDigits = 15;
            int maxDecimalDigits = 2;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {


                String string = edtAmtCheque.getText().toString();

                int textLength = string.indexOf(".");
                if (textLength < maxIntegerDigits) {

                    StringBuilder stringBuilder = new StringBuilder(string);
                    System.out.println("string = " + stringBuilder);
                    stringBuilder.insert(dstart, source);
                    String newString = stringBuilder.toString();
                    if (newString.equals(".")) {
                        return "0.";
                    }

                    if (newString.contains(".")) {
                        int decimalIndex = newString.indexOf(".") + 1;
                        String decimal = newString.substring(decimalIndex);
                        int decimalSize = decimal.length();
                        if (decimalSize > maxDecimalDigits) {
                            return "";
                        }
                    } else {
                        if (newString.length() > maxIntegerDigits) {
                            return "";
                        }
                    }

                } else {
                    return "";
                }
                return super.filter(source, start, end, dest, dstart, dend);
            }
        }});


        // On recreation only the ids come back, read under the same keys as the intent extras; the
        // retailer and outstanding are looked up only in the intent branch below.
        if (savedInstanceState != null) {
            retailerId = savedInstanceState.getInt("retailerId");
            routeId = savedInstanceState.getInt("routeId");
            setRouteId(routeId);

        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                retailerId = bundle.getInt("retailerId");
                routeId = bundle.getInt("routeId");
                setRouteId(routeId);
                setRetailerId(retailerId);

                // A zero retailer id skips both lookups, leaving retailer and retailerOutstandings
                // null so the labels fall back to "-".
                if (retailerId!=0){
                    retailer = dataStore.getAssignedRetailerById(retailerId);
                    retailerOutstandings = dataStore.getRetailerOutstandings(retailerId);
                }

                if (retailer != null && !TextUtils.isEmpty(retailer.getName()))
                    txtRetailerName.setText(retailer.getName());
                else
                    txtRetailerName.setText("-");
                if (retailerOutstandings!=null){
                    // The outstanding's creation time is stored as UTC "yyyy-MM-dd HH:mm:ss" and
                    // shown as "dd MMM yyyy" in the device's default zone; an empty result hides
                    // the date label.
                    String dateStr = DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(), retailerOutstandings.getCreatedDateTime());
                    if (!TextUtils.isEmpty(dateStr))
                        txtInvoiceDate.setText(dateStr);
                    else
                        txtInvoiceDate.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(retailerOutstandings.getAmount()))
                        txtInvoiceAmount.setText(retailerOutstandings.getAmount());
                    else {
                        // With no amount the date is hidden as well, so a date shows only beside a
                        // real amount.
                        txtInvoiceDate.setVisibility(View.GONE);
                        txtInvoiceAmount.setText("-");
                    }
                }else {
                    txtInvoiceDate.setVisibility(View.GONE);
                    txtInvoiceAmount.setText("-");
                }

            }
        }

        // Both note fields share the length limit taken from the description_data_length integer
        // resource.
        setupCharacterCounter(tilNote, edtNoteCash,
                getResources().getInteger(R.integer.description_data_length));
        setupCharacterCounter(tilChequeNote, edtNoteCheque,
                getResources().getInteger(R.integer.description_data_length));


        // Both calls need the bound views; setupImageList also creates imageAdapter, which
        // resetForm and the image handlers check for.
        setupListeners();
        setupImageList();


    }

    @Override
    public void onDestroy() {
        // Cancels any image task before teardown so its callbacks do not reach the views of a
        // destroyed screen.
        cancelImageTask();
        super.onDestroy();
    }

    @Override
    public void onResult(int resultCode, Bundle resultData) {

    }

    @OnClick
    public void onClickCollect() {
        // Hides the keyboard before the permission request and any validation dialogs or errors
        // appear.
        KeyboardUtils.hideKeyboard(this);
        checkPermissionsAndCollect();
    }

    @OnClick
    public void onTransActionDateClick(){

        // Opens the same picker that focusing the field opens; the chosen date is written into the
        // transaction date field.
        showDatePicker(edtTransActionDate,tilTransActionDate, getString(R.string.invoiceadd_lbl_transactiondate)+getString(R.string.define_with_colon));
    }

    @OnClick
    public void onChequeDateClick(){

        showDatePicker(edt_Cheque_date,tilChequeDate, getString(R.string.invoiceadd_lbl_chequedate));
    }


    @OnClick
    public void onClickHistory() {
        // Runs both from the history button and after every successful save.
        // applyPaymentModeLayout re-shows the current mode's section, and through resetForm that
        // empties every field and the image list; clearFieldErrors then removes validation
        // messages, so the form is blank when the user returns.
        KeyboardUtils.hideKeyboard(this);
        applyPaymentModeLayout();
        clearFieldErrors();

        // The history screen gets the retailer id, the route id and, only when the retailer was
        // loaded, its name.
        final Bundle bundle = new Bundle();
        bundle.putInt("retailerId", retailerId);
        bundle.putInt("routeId", routeId);
        if (retailer != null) {
            bundle.putString("retailerName", retailer.getName());
        }

        Intent intent = new Intent(this, OutstandingCollectionHistroryListActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void focusControlLayout(LinearLayout linearLayout){
        // Moves focus to the llControl container and sets the window's soft input mode to always
        // visible.
        llControl.setFocusable(true);
        llControl.setFocusableInTouchMode(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        llControl.requestFocus();
    }

    private void setupListeners() {

        // All three radios follow the same pattern: tapping a mode other than paymentMode asks for
        // confirmation, because the switch calls resetForm and loses the entered data. Tapping the
        // mode already in use does nothing.
        radioCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (paymentMode != 1) {
                    hideSoftKeyboard();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.AlertDialogCustom);
                    builder.setTitle(R.string.dialog_title_paymenttype);
                    builder.setMessage(R.string.dialog_msg_paymenttype);
                    builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The click has already checked the tapped radio; with paymentMode
                            // unchanged, this puts the check back on the current mode.
                            updatePaymentModeRadios();
                        }
                    });
                    builder.setPositiveButton(getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // paymentMode must change before updatePaymentModeRadios, which reads
                            // it to decide which radio stays checked.
                            paymentMode = 1;
                            updatePaymentModeRadios();
                            focusControlLayout(llCash);
                            showCashLayout();

                        }
                    });
                    // Not cancelable, so the dialog closes only through one of its buttons, and
                    // both buttons resynchronise the radios.
                    builder.setCancelable(false);
                    builder.show();
                }
            }
        });

        radioCheque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (paymentMode != 2) {
                    hideSoftKeyboard();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.AlertDialogCustom);
                    builder.setTitle(R.string.dialog_title_paymenttype);
                    builder.setMessage(R.string.dialog_msg_paymenttype);
                    builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            updatePaymentModeRadios();
                        }
                    });
                    builder.setPositiveButton(getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            paymentMode = 2;
                            updatePaymentModeRadios();
                            focusControlLayout(llCheque);
                            showChequeLayout();

                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                }
            }
        });

        radioDigital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (paymentMode != 3) {
                    hideSoftKeyboard();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.AlertDialogCustom);
                    builder.setTitle(R.string.dialog_title_paymenttype);
                    builder.setMessage(R.string.dialog_msg_paymenttype);
                    builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            updatePaymentModeRadios();
                        }
                    });
                    builder.setPositiveButton(getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            paymentMode = 3;
                            updatePaymentModeRadios();
                            focusControlLayout(llCheque);
                            showDigitalLayout();

                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                }
            }
        });

        // Required-marker hints and validation messages for the typed fields; the two date fields
        // are handled separately below because they are filled by a picker rather than by typing.
        TextInputHelper.setupRequiredHintWithNumericValidation(getString(R.string.invoiceadd_lbl_amount),tilCashAmount,edtAmtCash,true, getString(R.string.please_enter,getString(R.string.invoiceadd_lbl_amount)),true
                ,getString(R.string.enter_valid_error_msg,getString(R.string.invoiceadd_lbl_amount)));
        TextInputHelper.setupRequiredHintWithNumericValidation(getString(R.string.invoiceadd_lbl_amount),tilChequeAmount,edtAmtCheque,true, getString(R.string.please_enter,getString(R.string.lbl_cheque_amount)),true
                ,getString(R.string.enter_valid_error_msg,getString(R.string.invoiceadd_lbl_amount)));
        TextInputHelper.setupRequiredHintValidating(getString(R.string.invoiceadd_lbl_bankname),tilBankName,edtBankName,true, getString(R.string.please_enter,getString(R.string.invoiceadd_lbl_bankname)));

        TextInputHelper.setupRequiredHintValidating(getString(R.string.invoiceadd_lbl_transactionby)+getString(R.string.define_with_colon),tilTransactionBy,edt_transactionBy,true, getString(R.string.please_enter,getString(R.string.invoiceadd_lbl_transactionby)));
        TextInputHelper.setupRequiredHintValidating(getString(R.string.invoiceadd_lbl_transactionno),tilTransActionNo,edtTransActionNo,true, getString(R.string.please_enter_transaction_number));

        TextInputHelper.setupRequiredHintValidating(getString(R.string.invoiceadd_lbl_chequeno),tilChequeNo,edtChequeNo,true, getString(R.string.please_enter_cheque_number));

        // Date fields get the starred hint directly, plus a watcher and a focus handler that move
        // the hint between the field and its layout and validate the value.
        edt_Cheque_date.setHint(CommonUtils.fromHtml(getString(R.string.invoiceadd_lbl_chequedate) + "<font color='#e59304'> * </font>"));
        setupDateTextWatcher(edt_Cheque_date,tilChequeDate, getString(R.string.invoiceadd_lbl_chequedate),true, getString(R.string.please_select_oneMsg,getString(R.string.invoiceadd_lbl_chequedate)));
        setupDateFocusHandling(edt_Cheque_date,tilChequeDate, getString(R.string.invoiceadd_lbl_chequedate),true, getString(R.string.please_select_oneMsg,getString(R.string.invoiceadd_lbl_chequedate)));

        edtTransActionDate.setHint(CommonUtils.fromHtml(getString(R.string.invoiceadd_lbl_transactiondate) + getString(R.string.define_with_colon) + "<font color='#e59304'> * </font>"));
        setupDateTextWatcher(edtTransActionDate,tilTransActionDate, getString(R.string.invoiceadd_lbl_transactiondate)+ getString(R.string.define_with_colon),true, getString(R.string.please_enter,getString(R.string.invoiceadd_lbl_transactiondate)));
        setupDateFocusHandling(edtTransActionDate,tilTransActionDate, getString(R.string.invoiceadd_lbl_transactiondate)+ getString(R.string.define_with_colon),true, getString(R.string.please_enter,getString(R.string.invoiceadd_lbl_transactiondate)));


    }

    /**
     * Cash has its own section and no attachments, so the image area is hidden.
     */
    private void showCashLayout() {
        llCheque.setVisibility(View.GONE);
        llCash.setVisibility(View.VISIBLE);
        resetForm();
        lnr_image.setVisibility(View.GONE);

    }

    /**
     * Digital reuses the cheque section but swaps the cheque number and date rows for the
     * transaction number, transaction date, receiver account and transaction-by rows.
     */
    private void showDigitalLayout() {
        llCash.setVisibility(View.GONE);
        llCheque.setVisibility(View.VISIBLE);
        tilTransActionNo.setVisibility(View.VISIBLE);
        lnr_transActionDate.setVisibility(View.VISIBLE);
        lnr_receiverAccountNo.setVisibility(View.VISIBLE);
        lnr_transactionBy.setVisibility(View.VISIBLE);
        tilChequeNo.setVisibility(View.GONE);
        lnr_chequeDate.setVisibility(View.GONE);
        resetForm();
        lnr_image.setVisibility(View.VISIBLE);

    }
    /**
     * Cheque mode shows the cheque number and date rows and hides the four transaction rows; both
     * non-cash modes show the image area.
     */
    private void showChequeLayout() {
        llCash.setVisibility(View.GONE);
        llCheque.setVisibility(View.VISIBLE);
        resetForm();
        tilTransActionNo.setVisibility(View.GONE);
        lnr_transActionDate.setVisibility(View.GONE);
        lnr_receiverAccountNo.setVisibility(View.GONE);
        lnr_transactionBy.setVisibility(View.GONE);
        tilChequeNo.setVisibility(View.VISIBLE);
        lnr_chequeDate.setVisibility(View.VISIBLE);
        lnr_image.setVisibility(View.VISIBLE);

    }

    /**
     * Date fields open the picker as soon as they gain focus. On focus the starred hint moves from
     * the field to the floating layout label. On losing focus the label is cleared when the field
     * is empty, so the starred hint shows inside the field again, or restored when text is
     * present; the field is then validated if validate is set.
     */
    private void setupDateFocusHandling(TextInputEditText editText, TextInputLayout layout, String baseHint, boolean validate
            , String errorMsg) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editText.setHint("");
                    layout.setHint(CommonUtils.fromHtml(baseHint + "<font color='#e59304'> * </font>"));

                    showDatePicker(editText, layout, baseHint);

                } else {
                    if (StringUtils.sanitize(editText.getText().toString().trim()).equalsIgnoreCase(""))
                        layout.setHint("");

                    if ((layout.getHint() == null || StringUtils.sanitize(layout.getHint().toString().trim()).equalsIgnoreCase(""))) {
                        // The label is restored only when it ended up empty while the field holds
                        // a date, keeping the floating label above a filled field.
                        if (!StringUtils.sanitize(editText.getText().toString().trim()).equalsIgnoreCase("")) {
                            layout.setHint(CommonUtils.fromHtml(baseHint + "<font color='#e59304'> * </font>"));
                        }
                    }
                    editText.setHint(CommonUtils.fromHtml(baseHint + "<font color='#e59304'> * </font>"));

                    if (validate) {
                        checkFieldValue(editText.getText().toString().trim(), layout, errorMsg);
                    }
                }
            }
        });
    }

    /**
     * Keeps the floating label in step when the text changes while the field is not focused, for
     * example when the date is set from code. Missing-value errors are raised only while the field
     * has focus and are cleared otherwise.
     */
    private void setupDateTextWatcher(TextInputEditText editText, TextInputLayout layout, String baseHint, boolean validate, String errorMsg) {
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // An empty field without focus loses its floating label so the field's own starred
                // hint is visible; a filled one keeps the label.
                if (!editText.hasFocus() && StringUtils.sanitize(s.toString().trim()).equalsIgnoreCase("")) {
                    layout.setHint("");
                } else if (!editText.hasFocus() && !StringUtils.sanitize(s.toString().trim()).equalsIgnoreCase("")) {
                    layout.setHint(CommonUtils.fromHtml(baseHint + "<font color='#e59304'> * </font>"));
                }

                if (editText.hasFocus() && validate) {
                    checkFieldValue(editText.getText().toString().trim(), layout, errorMsg);
                }
                if (!editText.hasFocus() && validate) {
                    layout.setError(null);
                    layout.setErrorEnabled(false);
                }
            }
        });
    }

    /**
     * Opens a date picker dialog; confirming writes the chosen date into the given field through
     * setFormattedDate, and cancelling leaves the field unchanged.
     */
    public void showDatePicker(TextInputEditText textInputEditText, TextInputLayout textInputLayout, String baseHint) {
        com.rey.material.app.Dialog.Builder datePickerDialogBuilder = new DatePickerDialog.Builder(R.style.Material_App_Dialog_DatePicker_Light) {
            @Override
            public void onNegativeActionClicked(DialogFragment dialogFragment) {
                super.onNegativeActionClicked(dialogFragment);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialogFragment) {
                // If the fragment holds no dialog, no date is written, but the picker still closes
                // through the super call.
                DatePickerDialog dialog = (DatePickerDialog) dialogFragment.getDialog();
                if (dialog != null) {

                    // getMonth is shifted by one before formatting, so the picker's first month,
                    // 0, becomes 1 in the "M/d/yyyy" string passed on.
                    setFormattedDate(textInputEditText, dialog.getYear(), dialog.getMonth() + 1, dialog.getDay());
                }

                super.onPositiveActionClicked(dialogFragment);
            }
        };

        Calendar cal = Calendar.getInstance();
        int _mDay = cal.get(Calendar.DAY_OF_MONTH);
        int _mMonth = cal.get(Calendar.MONTH);
        int _mYear = cal.get(Calendar.YEAR);
        datePickerDialogBuilder.positiveAction(getString(R.string.settings_btn_ok));
        datePickerDialogBuilder.negativeAction(getString(R.string.label_cancel));

        DialogFragment fragment = DialogFragment.newInstance(datePickerDialogBuilder);
        fragment.show(getSupportFragmentManager(), null);
    }

    /**
     * Builds a month/day/year string, normalizes it with DateTimeUtils.normalizeUsDate, then
     * reformats it as "dd MMM yyyy" in the default zone, the same display form used for the
     * invoice date.
     */
    private void setFormattedDate(TextInputEditText textView, int year, int month, int day) {
        textView.setText(DateTimeUtils.convertDateFormat(
                "MM/dd/yyyy",
                DateTimeUtils.getDefaultTimeZone(),
                "dd MMM yyyy",
                DateTimeUtils.getDefaultTimeZone(),
                DateTimeUtils.normalizeUsDate(month + "/" + day + "/" + year)));
    }

    /**
     * A value that sanitizes to an empty string shows errorMsg; anything else clears the error and
     * disables it so the layout drops the error line.
     */
    private void checkFieldValue(String value, TextInputLayout layout, String errorMsg) {
        String convertedValue = StringUtils.sanitize(value);
        if (!convertedValue.equalsIgnoreCase("")) {
            layout.setError(null);
            layout.setErrorEnabled(false);
        } else {
            layout.setErrorEnabled(true);
            layout.setError(errorMsg);
        }
    }

    /**
     * Clears errors on every validated layout of all three modes, since fields in a hidden section
     * can still carry old messages.
     */
    private void clearFieldErrors() {
        TextInputHelper.clearError(tilCashAmount);
        TextInputHelper.clearError(tilChequeAmount);
        TextInputHelper.clearError(tilBankName);
        TextInputHelper.clearError(tilTransactionBy);
        TextInputHelper.clearError(tilTransActionNo);
        TextInputHelper.clearError(tilChequeNo);
        TextInputHelper.clearError(tilChequeDate);
        TextInputHelper.clearError(tilTransActionDate);
    }

    /**
     * Empties every input of all three modes, the two attachment paths and the image list, plus
     * two image paths held globally in AppConstants. It runs on each mode switch and, through
     * onClickHistory, after each save.
     */
    private void resetForm() {
        edtAmtCash.setText("");
        edtNoteCash.setText("");
        edtReceiptCash.setText("");
        edt_transactionBy.setText("");
        edt_receiverAccountNo.setText("");
        edtAmtCheque.setText("");
        edtBankName.setText("");
        edtChequeNo.setText("");
        edt_Cheque_date.setText("");
        edtReceipt.setText("");
        edtNoteCheque.setText("");
        edtTransActionNo.setText("");
        edtTransActionDate.setText("");
        edt_transactionBy.setText("");
        edt_receiverAccountNo.setText("");
        image1Path = "";
        image2Path = "";
        if (imageAdapter != null)
            imageAdapter.clearImages();
        AppConstants.ImagePaths.selfProductSkuImagePath = "";
        AppConstants.ImagePaths.selfProductShowcaseImagePath = "";


    }

    /**
     * Re-applies the section and focus for the current paymentMode; any value outside 1 to 3
     * leaves the layout as it is.
     */
    private void applyPaymentModeLayout() {
        switch (paymentMode) {
            case 1 :
                showCashLayout();
                focusControlLayout(llCash);
                break;
            case 2:
                showChequeLayout();
                focusControlLayout(llCheque);
                break;
            case 3:
                showDigitalLayout();  // Digital payment reuses the cheque section
                focusControlLayout(llCheque);
                break;
        }
    }


    /**
     * Sets all three radio states explicitly from paymentMode, so the checked radio always matches
     * the confirmed mode after a click that was cancelled or accepted.
     */
    private void updatePaymentModeRadios() {
        switch (paymentMode) {
            case 1:
                radioCheque.setChecked(false);
                radioDigital.setChecked(false);
                radioCash.setChecked(true);
                break;
            case 2:
                radioCash.setChecked(false);
                radioDigital.setChecked(false);
                radioCheque.setChecked(true);
                break;
            case 3:
                radioCash.setChecked(false);
                radioCheque.setChecked(false);
                radioDigital.setChecked(true);
                break;
        }
    }

    /**
     * Location permission is required before saving because the record stores coordinates. Missing
     * permissions show a rationale; a denial ends the request, and nothing is saved.
     */
    private void checkPermissionsAndCollect() {
        startPermissionRequest(locationPermissions(), new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                submitCollection();
            }

            @Override
            public void onPermissionsMissing(List<String> permissions) {
                showPermissionRationale();
            }

            @Override
            public void onPermissionsDenied(List<String> permissions) {
            }
        });
    }

    /**
     * Validates and saves the collection for whichever radio is checked. Each mode runs an else-if
     * chain in which the first failing field gets its error, usually with focus and keyboard, and
     * nothing is saved. A success in any mode follows the same sequence: build the record, stamp
     * the creator id, save it, log the visit activity, set RESULT_OK, show a toast, queue the
     * upload service only when a network is available, then open history, which also blanks the
     * form.
     */
    private void submitCollection() {
        // With no location provider enabled, checkLocationProvidersEnabled takes over and the save
        // stops here, so the user must tap collect again.
        if (!isLocationProviderEnabled()) {
            checkLocationProvidersEnabled();
            return;
        }

        // The creation time is taken in UTC, in the same pattern used to parse the outstanding's
        // creation time in onCreate.
        String date = DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone);

        Location location = getLastKnownLocationWithFallback();

        double latitude;
        double longitude;
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        } else {
            // A missing location does not block the save; the record then carries 0.0 for both
            // coordinates.
            latitude = 0.0;
            longitude = 0.0;
        }

        if (radioCash.isChecked()) {
            if (TextUtils.isEmpty(edtAmtCash.getText().toString().trim())) {
                tilCashAmount.setErrorEnabled(true);
                tilCashAmount.setError(getString(R.string.please_enter,getString(R.string.invoiceadd_lbl_amount)));
                AppUtils.focusAndShowKeyboard(edtAmtCash, rlMain, OutstandingCollectionActivity.this);
            } else if (".".equals(edtAmtCash.getText().toString().trim()) || Double.parseDouble(edtAmtCash.getText().toString().trim())<= 0) {
                tilCashAmount.setErrorEnabled(true);
                tilCashAmount.setError(getString(R.string.enter_valid_error_msg,getString(R.string.invoiceadd_lbl_amount)));
            } else {
                double amount;
                try {
                    amount = Double.parseDouble(edtAmtCash.getText().toString().trim());
                    if (amount ==0){
                        tilCashAmount.setErrorEnabled(true);
                        tilCashAmount.setError(getString(R.string.enter_valid_error_msg,getString(R.string.invoiceadd_lbl_amount)));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    tilCashAmount.setErrorEnabled(true);
                    tilCashAmount.setError(getString(R.string.enter_valid_error_msg,getString(R.string.invoiceadd_lbl_amount)));
                    return;
                }
                // Mode code 0 marks cash: bank, cheque, transaction and image fields are empty
                // strings, and only the receipt number, the note and the location come from the
                // form.
                OutstandingCollection outstandingCollection = new OutstandingCollection(retailerId, 0, date,
                        amount, "", "", "", "",
                        "", "", edtReceiptCash.getText().toString().trim(),
                        "", latitude,
                        longitude, "",
                        "", edtNoteCash.getText().toString(),
                        0, AppPreferences.getInstance().getPreferences().getString("NAME", ""));

                // The creator id comes from the userId preference, 0 when none is stored; the name
                // passed to the constructor comes from the NAME preference.
                outstandingCollection.setCreatedById(AppPreferences.getInstance().getIntOrDefault("userId", 0));

                ObjectMapper mapper = new ObjectMapper();

                String json = null;
                try {
                    json = mapper.writeValueAsString(outstandingCollection);
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }

                // The record is saved locally before any network check, so an offline collection
                // is still recorded.
                dataStore.saveOutstandingCollection(outstandingCollection);
                dataStore.addVisitActivity(0,7);
                setResult(RESULT_OK);
                showToastSafely(this, getResources().getString(R.string.payment_collected_successfully));
                // The upload service is queued only when a network is available at save time.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    startImageUploadService();

                }
                onClickHistory();
            }
        } else if (radioCheque.isChecked()) {
            if (TextUtils.isEmpty(edtAmtCheque.getText().toString().trim())) {
                tilChequeAmount.setErrorEnabled(true);
                tilChequeAmount.setError(getString(R.string.please_enter,getString(R.string.lbl_cheque_amount)));
                AppUtils.focusAndShowKeyboard(edtAmtCheque, rlMain, OutstandingCollectionActivity.this);
            } else if (".".equals(edtAmtCheque.getText().toString().trim()) || Double.parseDouble(edtAmtCheque.getText().toString().trim()) == 0) {
                tilChequeAmount.setErrorEnabled(true);
                tilChequeAmount.setError(getString(R.string.enter_valid_error_msg,getString(R.string.lbl_cheque_amount)));
                AppUtils.focusAndShowKeyboard(edtAmtCheque, rlMain, OutstandingCollectionActivity.this);
            } else if (TextUtils.isEmpty(edtBankName.getText().toString().trim())) {
                tilBankName.setErrorEnabled(true);
                tilBankName.setError(getString(R.string.please_enter,getString(R.string.invoiceadd_lbl_bankname)));
                AppUtils.focusAndShowKeyboard(edtBankName, rlMain, OutstandingCollectionActivity.this);
            } else if (TextUtils.isEmpty(edtChequeNo.getText().toString().trim())) {
                tilChequeNo.setErrorEnabled(true);
                tilChequeNo.setError(getString(R.string.please_enter_cheque_number));
                AppUtils.focusAndShowKeyboard(edtChequeNo, rlMain, OutstandingCollectionActivity.this);
            } else if (TextUtils.isEmpty(edt_Cheque_date.getText().toString().trim())) {
                tilChequeDate.setErrorEnabled(true);
                tilChequeDate.setError(getString(R.string.please_select_oneMsg,getString(R.string.invoiceadd_lbl_chequedate)));
            } else {
                double amount;
                try {
                    amount = Double.parseDouble(edtAmtCheque.getText().toString().trim());
                    if (amount == 0){
                        tilChequeAmount.setErrorEnabled(true);
                        tilChequeAmount.setError(getString(R.string.enter_valid_error_msg,getString(R.string.invoiceadd_lbl_amount)));
                        AppUtils.focusAndShowKeyboard(edtAmtCheque, rlMain, OutstandingCollectionActivity.this);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    tilChequeAmount.setErrorEnabled(true);
                    tilChequeAmount.setError(getString(R.string.enter_valid_error_msg,getString(R.string.invoiceadd_lbl_amount)));
                    AppUtils.focusAndShowKeyboard(edtAmtCheque, rlMain, OutstandingCollectionActivity.this);
                    return;
                }

                // Copies the first two adapter images into image1Path and image2Path just before
                // the record is built.
                setImagePathsFromAdapter();

                // Mode code 1 marks a cheque: the bank name, cheque number and cheque date come
                // from the form, and the transaction fields stay empty.
                OutstandingCollection outstandingCollection = new OutstandingCollection(retailerId,
                        1, date, amount,
                                edtBankName.getText().toString(),
                                edtChequeNo.getText().toString(),
                                edt_Cheque_date.getText().toString(),
                                "", "", "", edtReceipt.getText().toString(),
                                "", latitude,
                                longitude, image1Path, image2Path,
                                edtNoteCheque.getText().toString(),
                                0, AppPreferences.getInstance().getPreferences().getString("NAME", ""));

                outstandingCollection.setCreatedById(AppPreferences.getInstance().getIntOrDefault("userId", 0));

                ObjectMapper mapper = new ObjectMapper();

                String json = null;
                try {
                    json = mapper.writeValueAsString(outstandingCollection);
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }

                dataStore.saveOutstandingCollection(outstandingCollection);
                dataStore.addVisitActivity(0,7);
                setResult(RESULT_OK);
                showToastSafely(this, getResources().getString(R.string.payment_collected_successfully));
                if (NetworkUtils.isNetworkAvailable(this)) {
                    startImageUploadService();

                }
                onClickHistory();
            }

        } else if (radioDigital.isChecked()) {
            // Digital mode checks the shared amount and bank fields, then the transaction number,
            // date and transaction-by fields; the receiver account number is optional.
            if (TextUtils.isEmpty(edtAmtCheque.getText().toString().trim())) {
                tilChequeAmount.setErrorEnabled(true);
                tilChequeAmount.setError(getString(R.string.please_enter,getString(R.string.lbl_transaction_amount)));
                AppUtils.focusAndShowKeyboard(edtAmtCheque, rlMain, OutstandingCollectionActivity.this);
            } else if (".".equals(edtAmtCheque.getText().toString().trim()) || Double.parseDouble(edtAmtCheque.getText().toString().trim()) == 0) {
                tilChequeAmount.setErrorEnabled(true);
                tilChequeAmount.setError(getString(R.string.enter_valid_error_msg,getString(R.string.lbl_transaction_amount)));
                AppUtils.focusAndShowKeyboard(edtAmtCheque, rlMain, OutstandingCollectionActivity.this);
            } else if (TextUtils.isEmpty(edtBankName.getText().toString().trim())) {
                tilBankName.setErrorEnabled(true);
                tilBankName.setError(getString(R.string.please_enter,getString(R.string.invoiceadd_lbl_bankname)));
                AppUtils.focusAndShowKeyboard(edtBankName, rlMain, OutstandingCollectionActivity.this);
            } else if (TextUtils.isEmpty(edtTransActionNo.getText().toString().trim())) {
                tilTransActionNo.setErrorEnabled(true);
                tilTransActionNo.setError(getString(R.string.please_enter_transaction_number));
                AppUtils.focusAndShowKeyboard(edtTransActionNo, rlMain, OutstandingCollectionActivity.this);
            } else if (TextUtils.isEmpty(edtTransActionDate.getText().toString().trim())) {
                tilTransActionDate.setErrorEnabled(true);
                tilTransActionDate.setError(getString(R.string.please_enter,getString(R.string.invoiceadd_lbl_transactiondate)));
            }

            else if (TextUtils.isEmpty(edt_transactionBy.getText().toString().trim())) {
                tilTransactionBy.setErrorEnabled(true);
                tilTransactionBy.setError(getString(R.string.please_enter,getString(R.string.invoiceadd_lbl_transactionby)));
                AppUtils.focusAndShowKeyboard(edt_transactionBy, rlMain, OutstandingCollectionActivity.this);
            }
            else {
                double amount;
                try {
                    amount = Double.parseDouble(edtAmtCheque.getText().toString().trim());
                    if (amount == 0){
                        tilChequeAmount.setErrorEnabled(true);
                        tilChequeAmount.setError(getString(R.string.enter_valid_error_msg,getString(R.string.invoiceadd_lbl_amount)));
                        AppUtils.focusAndShowKeyboard(edtAmtCheque, rlMain, OutstandingCollectionActivity.this);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    tilChequeAmount.setErrorEnabled(true);
                    tilChequeAmount.setError(getString(R.string.enter_valid_error_msg,getString(R.string.invoiceadd_lbl_amount)));
                    AppUtils.focusAndShowKeyboard(edtAmtCheque, rlMain, OutstandingCollectionActivity.this);
                    return;
                }
                setImagePathsFromAdapter();

                // Mode code 2 marks a digital payment: cheque number and date stay empty, while
                // the transaction number, date, transaction-by and receiver account come from the
                // form.
                OutstandingCollection outstandingCollection = new OutstandingCollection(retailerId,
                        2, date, amount,
                        edtBankName.getText().toString(),
                        "",
                        "",
                        edtTransActionNo.getText().toString(),
                        edtTransActionDate.getText().toString(),
                        edt_transactionBy.getText().toString(),
                        edtReceipt.getText().toString(),
                        edt_receiverAccountNo.getText().toString(),
                        latitude,
                        longitude,image1Path,image2Path,
                        edtNoteCheque.getText().toString(),
                        0, AppPreferences.getInstance().getPreferences().getString("NAME", ""));

                outstandingCollection.setCreatedById(AppPreferences.getInstance().getIntOrDefault("userId", 0));

                ObjectMapper mapper = new ObjectMapper();

                String json = null;
                try {
                    json = mapper.writeValueAsString(outstandingCollection);
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }

                dataStore.saveOutstandingCollection(outstandingCollection);
                dataStore.addVisitActivity(0,7);

                setResult(RESULT_OK);
                showToastSafely(this, getResources().getString(R.string.payment_collected_successfully));
                if (NetworkUtils.isNetworkAvailable(this)) {
                    startImageUploadService();

                }
                onClickHistory();
            }
        }
    }

    /**
     * Queues MainIntentService work flagged with the outstanding-collection action and hands over
     * resultReceiver so the service can report to onResult; 3001 is the id given to
     * enqueueMainWork.
     */
    private void startImageUploadService() {
        Intent intent = new Intent(this, MainIntentService.class);
        intent.putExtra(RECEIVER, resultReceiver);
        intent.putExtra(AppConstants.actionOutstandingCollection, AppConstants.actionOutstandingCollection);
        MainIntentService.enqueueMainWork(this, intent, 3001);
    }

    /**
     * Tries sources in order: the location cached by MonefsmApp, then the GPS provider's last fix
     * if that provider is on, then the network provider's last fix if it is on and a location
     * permission is held. Each step runs only while nothing has been found, and the result can
     * still be null.
     */
    private Location getLastKnownLocationWithFallback() {

        boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        Location net_loc = null, gps_loc = null, location = null;
        if (locationManager != null) {
            location = ((MonefsmApp) context.getApplicationContext()).getLastKnownLocation();
            if (gps_enabled && location == null) {
                gps_loc = locationManager
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (gps_loc == null) {
                    if (locationManager != null)
                        gps_loc = locationManager
                                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
                location = gps_loc;
            }
            if (network_enabled && location == null) {
                // Returning here avoids calling getLastKnownLocation without either location
                // permission, which would throw a SecurityException.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return location;
                }
                if (locationManager != null)
                    net_loc = locationManager
                            .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                location = net_loc;
            }
        }

        return location;
    }

    private void hideSoftKeyboard() {
        // Hiding needs the window token of the focused view; with nothing focused, there is no
        // keyboard to hide.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }


    /**
     * The three options map to which 0 for camera, 1 for gallery and 2 for cancel. Both pick paths
     * set the sync-pending flag before leaving the screen; cancel and successful processing reset
     * it.
     */
    private void showImageSourceDialog() {
        CharSequence[] options = new CharSequence[]{getString(R.string.lbl_take_photo), getString(R.string.lbl_choose_from_gallery),
                getString(R.string.label_cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
        builder.setTitle(getString(R.string.photo_title));
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    File imageFile = createImageFile();
                    // A null file means the temp file could not be created, so the camera is not
                    // launched.
                    if (imageFile != null) {
                        MonefsmApp.setSyncPending(true);
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri photoURI;
                        // Above API 23 a content URI from the app's FileProvider is used, since
                        // file URIs cannot be shared with other apps there; older versions pass
                        // the file URI directly.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            photoURI = FileProvider.getUriForFile(context, AppConstants.packageName + ".provider", imageFile);
                        } else {
                            photoURI = Uri.fromFile(imageFile);
                        }
                        // The path is kept now because the camera result only reports success;
                        // processSelectedImage reads imagePath afterwards.
                        imagePath = imageFile.getAbsolutePath();
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        // On API 21 and older the URI is also attached as ClipData with a write
                        // grant so the camera app is allowed to write the file.
                        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                            cameraIntent.setClipData(ClipData.newRawUri("", photoURI));
                            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // Launches only if some app can handle the capture intent; otherwise
                        // nothing happens.
                        if (cameraIntent.resolveActivity(context.getPackageManager()) != null) {
                            startActivityForResult(cameraIntent, 307);
                        }
                    }
                } else if (which == 1) {
                    MonefsmApp.setSyncPending(true);
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // Request code 308 routes the picked image to the gallery branch of
                    // onActivityResult.
                    startActivityForResult(Intent.createChooser(intent, "Select File"), 308);
                } else if (which == 2) {
                    MonefsmApp.setSyncPending(false);
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Creates an empty .png file named from "Image_" plus the current milliseconds in the app's
     * pictures directory, creating the directory first; createTempFile adds its own random part to
     * the name. Returns null on IOException.
     */
    private File createImageFile() {
        File image = null;
        try {
            String timeStamp = "Image_" + String.valueOf(System.currentTimeMillis());
            File storageDir = new File(AppConstants.getStorageDir(this, Environment.DIRECTORY_PICTURES));
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
            image = File.createTempFile(
                    timeStamp,  /* prefix */
                    ".png",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored. 307 processes the camera file already at
        // imagePath; 308 first copies the picked content URI to a temp file through FileHelper so
        // the processor works from a file path.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 307:
                    processSelectedImage();
                    break;
                case 308:
                    imagePath = FileHelper.saveUriToTempFile(this, data.getData());
                    processSelectedImage();
                    break;
            }
        }
    }

    @OnClick
    public void onAddImageClick() {
        // At most two images: with two already listed, 2 + 1 > 2 opens the limit dialog instead of
        // the picker.
        if (imageAdapter != null && imageAdapter.getItemCount() + 1 > 2) {
            showImageLimitDialog(this);
        } else {
            requestImagePermissionsAndPick();
        }
    }

    /**
     * Shows a progress dialog, cancels any earlier task, then runs ApkFileTask on imagePath.
     * Success inserts the produced file at position 0, so the newest image comes first, scrolls to
     * it and clears the sync-pending flag; failure only dismisses the dialog.
     */
    private void processSelectedImage() {
        showProgressDialog(getString(R.string.progress_loading), getString(
                R.string.progress_processImage));
        cancelImageTask();

        imageTask = new ApkFileTask(imagePath, this, new DownloadCallback() {
            @Override
            public void onFailure() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(File outFile) {
                dismissProgressDialog();
                // The file path is stored as the entry's name, which is what
                // setImagePathsFromAdapter reads back.
                imageAdapter.addImage(0, new LabelledValue(1, outFile.getAbsolutePath()));
                rvImageList.scrollToPosition(0);
                MonefsmApp.setSyncPending(false);
            }
        });
        imageTask.execute();
    }

    /**
     * A horizontal, deletable strip of attachments; it must exist before any image is added or any
     * save reads the list.
     */
    private void setupImageList() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvImageList.setLayoutManager(layoutManager);
        imageAdapter = new ImageListAdapter(this);
        imageAdapter.setDeletable(true);
        rvImageList.setAdapter(imageAdapter);
        setupImageListListener();
    }

    private void setupImageListListener() {
        imageAdapter.setOnImageActionListener(new ImageListAdapter.OnImageListActionListener() {
            @Override
            public void onImageClick(View view, int position, LabelledValue item) {
                // The pager receives a copy of the current list and the tapped position.
                Intent imageEdit = new Intent(context, ImageViewPagerActivity.class);
                imageEdit.putExtra("position", position);
                imageEdit.putParcelableArrayListExtra("image", new ArrayList<>(imageAdapter.getImages()));
                context.startActivity(imageEdit);
            }

            @Override
            public void onDeleteClick(int position, LabelledValue item) {
                // Deleting frees a slot, so onAddImageClick allows another pick.
                imageAdapter.removeImage(position);
            }
        });
    }

    private void showImageLimitDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setTitle(context.getString(R.string.error_alert));
        builder.setMessage(getString(R.string.can_t_upload_more_image, String.valueOf(3)));
        builder.setCancelable(true);
        builder.setPositiveButton(context.getString(R.string.settings_btn_ok),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    private void cancelImageTask() {
        if (imageTask != null) {
            // cancel(true) may interrupt the running task; clearing the field makes a second call
            // do nothing.
            imageTask.cancel(true);
            imageTask = null;
        }
    }

    /**
     * Camera permissions are required before either source is offered; a denial ends the request
     * without opening the dialog.
     */
    private void requestImagePermissionsAndPick() {
        startPermissionRequest(cameraPermissions(), new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                showImageSourceDialog();
            }

            @Override
            public void onPermissionsMissing(java.util.List<String> permissions) {
                showPermissionRationale();
            }

            @Override
            public void onPermissionsDenied(java.util.List<String> permissions) {
            }
        });
    }

    /**
     * Walks the adapter list in order: index 0 becomes image1Path and index 1 becomes image2Path,
     * and later entries are ignored. Since new images go to position 0, image1Path is the most
     * recently added one. With an empty list both keep their earlier values, which resetForm sets
     * to "".
     */
    private void setImagePathsFromAdapter() {
        if (imageAdapter == null || imageAdapter.getImages() == null || imageAdapter.getImages().isEmpty()) {
            return;
        }
        int index = 0;
        for (LabelledValue label : imageAdapter.getImages()) {
            if (index == 0) {
                image1Path = StringUtils.sanitize(label.getName());
            } else if (index == 1) {
                image2Path = StringUtils.sanitize(label.getName());
            }
            index++;
        }
    }
}
