/*
 * Collects one expense from a form, checks each item against its category's policy and hands the
 * result to a background service. onCreate reads the kind and edit flag from the intent, takes the
 * default category and the latest mileage rate for fuel kinds, and loads the stored expense when
 * editing. The ViewHolder then shows and wires the views. Picker screens answer through
 * onActivityResult into the shared fields expenseDetail, expenseDetails, receipts and report.
 * onClickExpense builds the Expense from those fields, saveExpense uploads local images first, and
 * sendExpense queues the work, whose answer reaches onResult through resultReceiver.
 */
package com.mivavan.field_sales.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.ImageListAdapter;
import com.mivavan.field_sales.adapter.MultipleExpenseDetailAdapter;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.httpmodel.Expense;
import com.mivavan.field_sales.httpmodel.ExpenseCategory;
import com.mivavan.field_sales.httpmodel.ExpenseDetail;
import com.mivavan.field_sales.httpmodel.ExpensePolicy;
import com.mivavan.field_sales.httpmodel.ExpensePolicyDetail;
import com.mivavan.field_sales.httpmodel.ExpensePolicyMileageRate;
import com.mivavan.field_sales.httpmodel.ExpenseReport;
import com.mivavan.field_sales.httpmodel.Receipt;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.intentservice.MyResultReceiver;
import com.mivavan.field_sales.spinnerEdittext.CustomDrawableCLickEventEditText;

import app.base.BaseLocationActivity;
import app.model.LabelledValue;
import app.sync.ResultListener;
import app.upload.CloudUploader;
import app.upload.UploadCallback;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.FileHelper;
import app.util.KeyboardUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Adds or edits one expense: a single category and amount, or several items (split), for a date,
 * with bill images and an optional report. The fuel kinds (AddExpenseType 1 odometer, 2 GPS
 * distance handed in as GPS_Distance, 3 manual distance) take the mileage category and price the
 * distance at the policy's mileage rate; 291 is a plain expense. The expense is sent through
 * MainIntentService (its bill images first go to the object store) and the result comes back to
 * onResult as 2051. Opened for edit with ExpenseEdit and ExpenseId.
 */
public class AddExpenseActivity extends BaseLocationActivity implements ResultListener {

    /**
     * Request codes tell onActivityResult which picker screen answered, so each value must stay
     * distinct.
     */
    public static final int REQUEST_CATEGORY = 10;
    public static final int REQUEST_ITEM = 11;
    public static final int REQUEST_REPORT = 12;
    public static final int REQUEST_RECEIPT = 13;

    /**
     * Built in onCreate only after setContentView, because the ButterKnife binding in its
     * constructor needs the inflated layout.
     */
    public ViewHolder viewHolder;
    /**
     * Passed inside the service intent. Its Handler is created on the main thread in onCreate, so
     * onResult can touch views.
     */
    public MyResultReceiver resultReceiver;

    /** 291 plain expense; 1 odometer, 2 GPS and 3 manual are the fuel kinds. */
    public int addExpenseType = 291;
    /**
     * Set once from ExpenseEdit. It decides whether a stored expense is loaded, whether delete is
     * shown, the update_expense extra and whether the status may be reset on save.
     */
    public boolean isEdit;
    /**
     * Replaced by the stored expense when editing and one is found. Save and delete both send this
     * same object, so values written for one send stay on it.
     */
    public Expense expense = new Expense();
    /** The single item's category and amount; the split items are in expenseDetails. */
    public ExpenseDetail expenseDetail = new ExpenseDetail();
    /**
     * itemAdapter shows this very list, so every change here must be followed by showItems for the
     * list and total to redraw.
     */
    public final ArrayList<ExpenseDetail> expenseDetails = new ArrayList<>();
    /**
     * Kept in the same order as receiptAdapter's images, because removal is by position in both.
     * Adding to one without the other would misalign them.
     */
    public final ArrayList<Receipt> receipts = new ArrayList<>();
    /**
     * Null means no report is chosen, which also decides the report id and the status written in
     * onClickExpense.
     */
    public ExpenseReport report;
    /** yyyy-MM-dd, as the expense is stored and sent. */
    public String expenseDate;
    /**
     * Stays 0 for plain expenses or when no rate is found, so any fuel amount then computes to 0
     * and is refused by the amount check.
     */
    public double mileageRate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_expense);
        viewHolder = new ViewHolder(this);
        setupToolbarBack(viewHolder.mToolbar);

        // The Handler takes the looper of the thread running onCreate, the main thread.
        resultReceiver = new MyResultReceiver(new Handler());
        resultReceiver.setListener(this);

        Intent intent = getIntent();
        // A missing kind falls back to 291, the plain expense.
        addExpenseType = intent.getIntExtra("AddExpenseType", 291);
        isEdit = intent.getBooleanExtra("ExpenseEdit", false);
        // Today is the default. showExpense may replace it with the stored date, which is why
        // showDate runs last.
        expenseDate = DateTimeUtils.getCurrentDateFormatted("yyyy-MM-dd");

        // Fuel kinds fix the category to the default one, and showExpenseType then disables the
        // category picker for them.
        if (isFuelExpense()) {
            ExpenseCategory category = MonefsmApp.getDataManager().getDefaultExpenseCategory();
            if (category != null) {
                expenseDetail.setExpenseCategoryId(category.getExpenseCategoryId());
                expenseDetail.setExpenseCategoryName(category.getName());
            }
            ExpensePolicyMileageRate rate = MonefsmApp.getDataManager()
                    .getLatestMileageRate(DateTimeUtils.getCurrentDateFormatted("yyyy-MM-dd HH:mm:ss"));
            if (rate != null) {
                mileageRate = rate.getMileageRate();
            }
        }
        if (isEdit) {
            // ExpenseId defaults to 0. When nothing is found the blank expense is kept, while
            // isEdit stays true.
            Expense stored = MonefsmApp.getDataManager().getExpenseWithDetails(intent.getIntExtra("ExpenseId", 0));
            if (stored != null) {
                expense = stored;
            }
        }
        // Visibility and enabling are set before showExpense fills the values.
        viewHolder.showExpenseType();
        if (isEdit) {
            viewHolder.showExpense(expense);
        } else if (addExpenseType == 2) {
            // Setting the distance fires the distance watcher, so the amount is priced at once;
            // for example 12.5 km at rate 8 gives 100.
            viewHolder.mEdtDistance.setText(StringUtils.sanitize(intent.getStringExtra("GPS_Distance")));
        }
        viewHolder.showDate();
    }

    public final boolean isFuelExpense() {
        return addExpenseType == 1 || addExpenseType == 2 || addExpenseType == 3;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or one with no data leaves every field as it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CATEGORY:
                ExpenseCategory category = data.getParcelableExtra("expense_category_detail");
                if (category != null) {
                    // Only the single item takes this category, since split items come back from
                    // AddExpenseItemActivity with their own.
                    expenseDetail.setExpenseCategoryId(category.getExpenseCategoryId());
                    expenseDetail.setExpenseCategoryName(category.getName());
                    viewHolder.mTVCategory.setText(category.getName());
                }
                break;
            case REQUEST_ITEM:
                ExpenseDetail detail = data.getParcelableExtra("NEW_EXPENSE_DETAIL");
                if (detail != null) {
                    // Each returned item is appended with no duplicate check, so picking the same
                    // item twice counts it twice in the total.
                    expenseDetails.add(detail);
                    viewHolder.showItems();
                }
                break;
            case REQUEST_REPORT:
                ExpenseReport picked = data.getParcelableExtra("expense_report_detail");
                if (picked != null) {
                    report = picked;
                    viewHolder.mTvReport.setText(picked.getName());
                }
                break;
            case REQUEST_RECEIPT:
                Uri uri = data.getData();
                // The picked image is copied to a temp file, and a null path drops the pick. The
                // Receipt keeps the uri, which saveExpense uses to spot images not yet uploaded.
                String path = FileHelper.saveUriToTempFile(this, uri);
                if (path != null) {
                    Receipt receipt = new Receipt();
                    receipt.setUri(uri);
                    receipt.setUrl(path);
                    receipts.add(receipt);
                    // Appended at the end so the adapter position matches the receipts index.
                    // Fresh picks carry tag 1, while stored receipts get 2 in showExpense.
                    viewHolder.receiptAdapter.addImage(viewHolder.receiptAdapter.getItemCount(), new LabelledValue(1, path));
                }
                break;
        }
    }

    @Override
    public void onResult(int resultCode, Bundle resultData) {
        // The dialog is closed for any result code, and codes other than 2051 are otherwise
        // ignored.
        dismissProgressDialog();
        if (resultCode != 2051) {
            return;
        }
        // A resetstatus of 0 means saved. A missing key reads as -1 and takes the failure branch.
        if (resultData != null && resultData.getInt("resetstatus", -1) == 0) {
            CommonUtils.showToast(this, getString(R.string.expense_saved));
            // A new GPS trip's expense clears the trip's points, and ZenlaNixActivity resets the trip.
            boolean tripSaved = addExpenseType == 2 && !isEdit;
            if (tripSaved) {
                MonefsmApp.getDataManager().clearGpsLocations();
            }
            // Tells the caller whether the GPS trip was used up: true only for a new GPS expense,
            // false for edits and other kinds.
            setResult(RESULT_OK, new Intent().putExtra("expense_gps_reset_status", tripSaved));
            KeyboardUtils.hideKeyboard(this);
            finish();
        } else {
            // On failure the screen stays open with everything entered, so the user can send
            // again.
            CommonUtils.showSnackbar(viewHolder.btnSendExpense, getString(R.string.unable_to_upload,
                    getString(R.string.upload), getString(R.string.expense)), 0);
        }
    }

    /**
     * Uploads the bill images that are still local, then hands the expense to the service.
     */
    public final void saveExpense(final Expense toSend) {
        showProgressDialog(getString(R.string.progress_loading), getString(R.string.please_wait_data_is_uploading));
        // Every receipt picked in onActivityResult carries a uri, so one with a uri means an image
        // still on the device.
        boolean hasLocalImages = false;
        for (Receipt receipt : toSend.getReceipts()) {
            if (receipt.getUri() != null) {
                hasLocalImages = true;
            }
        }
        // With no local images the uploader is skipped and the expense goes straight to the
        // service.
        if (!hasLocalImages) {
            sendExpense(toSend);
            return;
        }
        new CloudUploader(this).uploadAsync(toSend, 0, "Expense", new UploadCallback() {
            @Override
            public void onSuccess(Object object) {
                // Only a non-null upload result goes on to the service.
                if (object != null) {
                    sendExpense(toSend);
                }
            }

            @Override
            public void onError(String message) {
                // On upload failure nothing is sent to the service and the progress dialog is
                // closed.
                dismissProgressDialog();
                CommonUtils.showToast(AddExpenseActivity.this, getString(R.string.unable_to_upload,
                        getString(R.string.upload), getString(R.string.expense)));
            }
        });
    }

    public final void sendExpense(Expense toSend) {
        Intent intent = new Intent(this, MainIntentService.class);
        // The service answers through this receiver, and the answer arrives in onResult.
        intent.putExtra("ADD-UPDATE-EXPENSE-RECEIVER", resultReceiver);
        intent.putExtra(AppConstants.actionAddUpdateExpense, AppConstants.actionAddUpdateExpense);
        intent.putExtra("Expense", toSend);
        // Tells the service whether this expense is new or an edit.
        intent.putExtra("update_expense", isEdit);
        // 3001 is the id handed to enqueueMainWork for this work.
        MainIntentService.enqueueMainWork(this, intent, 3001);
    }

    /**
     * An inner class, so it reads and writes the activity's fields directly; the activity's state
     * and these views share one lifetime.
     */
    public class ViewHolder {
        public Toolbar mToolbar;
        public AppBarLayout mAppBar;
        public LinearLayout mLLExpenseDate;
        public TextView aeTVExpenseDate;
        public SwitchCompat mSwitchClaimReimbursement;
        public SwitchCompat mSwitchMultipleItems;
        public CustomTextView mTVCategory;
        public TextInputLayout tilAmount;
        public TextInputEditText mEdtAmount;
        public TextInputLayout tilDescription;
        public TextInputEditText mEdtDescription;
        public LinearLayout mCVSingleItem;
        public RecyclerViewEmptySupport mRVMultipleItems;
        public View viewSingleItem;
        public View viewAddMultipleItem;
        public View viewAddMultipleItemShadow;
        public View viewMultipleAddItemList;
        public RelativeLayout rlAddMultipleItem;
        public LinearLayout mCVMulipleItem;
        public LinearLayout mLLPaidThrough;
        public RecyclerView rvReceipts;
        public LinearLayout mLLAddNewReceipt;
        public LinearLayout mRlReceipts;
        public TextView mTVTotalForMultiple;
        public TextInputLayout tilStartReading;
        public TextInputEditText mEdtStartReading;
        public TextInputLayout tilEndReading;
        public TextInputEditText mEdtEndReading;
        public LinearLayout mLLReading;
        public TextInputEditText mEdtDistance;
        public TextInputLayout mTilDistance;
        public TextView mTvRateCard;
        public EditText mEdtRefNo;
        public CustomDrawableCLickEventEditText mTvReport;
        public AppCompatButton btnSendExpense;
        public View viewCenter;
        public AppCompatButton btnDeleteExpense;
        public View viewReport;
        public RelativeLayout rlAddUpdateExpense;

        public MultipleExpenseDetailAdapter itemAdapter;
        public ImageListAdapter receiptAdapter;

        public ViewHolder(Activity activity) {
            ButterKnife.bind(this, activity);
            // The adapter is given expenseDetails itself, so edits to the list show after
            // notifyDataSetChanged.
            itemAdapter = new MultipleExpenseDetailAdapter(activity, expenseDetails, new MultipleExpenseDetailAdapter.RemoveListener() {
                @Override
                public void onItemRemove(int position) {
                    // The bounds check ignores a stale position instead of throwing.
                    if (position >= 0 && position < expenseDetails.size()) {
                        expenseDetails.remove(position);
                        showItems();
                    }
                }
            });
            mRVMultipleItems.setLayoutManager(new LinearLayoutManager(activity));
            mRVMultipleItems.setAdapter(itemAdapter);

            // Starts empty and is filled by addImage in step with receipts.
            receiptAdapter = new ImageListAdapter(activity, new ArrayList<LabelledValue>());
            receiptAdapter.setDeletable(true);
            receiptAdapter.setOnImageActionListener(new ImageListAdapter.OnImageListActionListener() {
                @Override
                public void onImageClick(View view, int position, LabelledValue image) {
                }

                @Override
                public void onDeleteClick(int position, LabelledValue image) {
                    // Removing by the same position from both lists keeps them aligned.
                    if (position >= 0 && position < receipts.size()) {
                        receipts.remove(position);
                        receiptAdapter.removeImage(position);
                    }
                }
            });
            rvReceipts.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            rvReceipts.setAdapter(receiptAdapter);

            // One watcher serves all three fields. It also fires on setText from code, including
            // the distance written by showFuelAmount itself.
            TextWatcher distanceWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    showFuelAmount();
                }
            };
            mEdtStartReading.addTextChangedListener(distanceWatcher);
            mEdtEndReading.addTextChangedListener(distanceWatcher);
            mEdtDistance.addTextChangedListener(distanceWatcher);
        }

        /** Shows the parts that belong to the kind of expense being added. */
        public void showExpenseType() {
            boolean fuel = isFuelExpense();
            // Only the odometer kind shows the start and end readings.
            mLLReading.setVisibility(addExpenseType == 1 ? View.VISIBLE : View.GONE);
            mTilDistance.setVisibility(fuel ? View.VISIBLE : View.GONE);
            mTvRateCard.setVisibility(fuel ? View.VISIBLE : View.GONE);
            // Fuel kinds cannot be split; they are always one item.
            mSwitchMultipleItems.setVisibility(fuel ? View.GONE : View.VISIBLE);
            // The distance is read off the odometer or handed in from the trip; only the manual
            // kind is typed.
            mEdtDistance.setEnabled(addExpenseType == 3);
            // For fuel kinds the amount is computed from distance and rate, so it is not typed.
            mEdtAmount.setEnabled(!fuel);
            mTVCategory.setEnabled(!fuel);
            if (fuel) {
                mTVCategory.setText(expenseDetail.getExpenseCategoryName());
                // The rate card reads as the currency, the rate and a per-km unit.
                mTvRateCard.setText(String.format("%s %s / %s", AppUtils.getCurrency(),
                        AppUtils.formatDecimal(mileageRate), getString(R.string.distance_unit_km)));
            }
            // Delete and its spacer appear only when editing.
            btnDeleteExpense.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            viewCenter.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            showItems();
        }

        public void showExpense(Expense stored) {
            // An empty stored date keeps today.
            if (!TextUtils.isEmpty(stored.getExpenseDate())) {
                expenseDate = stored.getExpenseDate();
            }
            mSwitchClaimReimbursement.setChecked(stored.isClaimReimbursment());
            mEdtRefNo.setText(stored.getRefNo());
            if (stored.getReceipts() != null) {
                for (Receipt receipt : stored.getReceipts()) {
                    receipts.add(receipt);
                    // Stored receipts are added to receipts and the adapter in the same order.
                    receiptAdapter.addImage(receiptAdapter.getItemCount(), new LabelledValue(2, receipt.getUrl()));
                }
            }
            List<ExpenseDetail> details = stored.getDetails();
            if (stored.isMultiple() && details != null) {
                // For a split expense the stored items join the list and the switch is turned on.
                expenseDetails.addAll(details);
                mSwitchMultipleItems.setChecked(true);
            } else if (details != null && !details.isEmpty()) {
                // Only the first detail becomes the single item.
                expenseDetail = details.get(0);
                mTVCategory.setText(expenseDetail.getExpenseCategoryName());
                mEdtDescription.setText(expenseDetail.getDescription());
                // Each reading or distance setText fires the watcher, which reprices the amount.
                // Setting the amount last keeps the stored amount rather than a recalculated one.
                if (addExpenseType == 1) {
                    mEdtStartReading.setText(AppUtils.formatDecimal(expenseDetail.getStartReading()));
                    mEdtEndReading.setText(AppUtils.formatDecimal(expenseDetail.getEndReading()));
                } else if (isFuelExpense()) {
                    mEdtDistance.setText(AppUtils.formatDecimal(expenseDetail.getTotalDistance()));
                }
                mEdtAmount.setText(AppUtils.formatDecimal(expenseDetail.getAmount()));
            }
            Integer reportId = stored.getExpenseReportId();
            // A report id of 0 counts as no report.
            if (reportId != null && reportId != 0) {
                report = MonefsmApp.getDataManager().getExpenseReport(reportId);
                if (report != null) {
                    mTvReport.setText(report.getName());
                }
            }
        }

        public void showDate() {
            // Both zones are UTC, so the day cannot shift while the format changes from yyyy-MM-dd
            // to dd MMM yyyy.
            aeTVExpenseDate.setText(DateTimeUtils.convertDateFormat("yyyy-MM-dd", AppConstants.TimeZones.utcTimeZone,
                    "dd MMM yyyy", AppConstants.TimeZones.utcTimeZone, expenseDate));
        }

        /** Single category or the list of split items, with the split total. */
        public void showItems() {
            // The switch alone decides which section shows.
            boolean multiple = mSwitchMultipleItems.isChecked();
            mCVSingleItem.setVisibility(multiple ? View.GONE : View.VISIBLE);
            mCVMulipleItem.setVisibility(multiple ? View.VISIBLE : View.GONE);
            // The total is always the sum of the split list, even while the single section is
            // shown; for example 120 and 80.5 give 200.5.
            double total = 0;
            for (ExpenseDetail detail : expenseDetails) {
                total += detail.getAmount();
            }
            mTVTotalForMultiple.setText(AppUtils.formatDecimal(total));
            itemAdapter.notifyDataSetChanged();
        }

        /** Odometer: end minus start reading; GPS and manual: the distance; priced at the rate. */
        public void showFuelAmount() {
            if (!isFuelExpense()) {
                return;
            }
            double distance = distance();
            // The odometer kind writes its computed distance into the distance field. Writing it
            // fires the watcher again, and comparing the text first stops that from looping; for
            // example readings 1000 and 1042 give 42.
            if (addExpenseType == 1 && !TextUtils.equals(AppUtils.formatDecimal(distance), mEdtDistance.getText())) {
                mEdtDistance.setText(AppUtils.formatDecimal(distance));
            }
            // The amount is overwritten on every change; for example 42 km at rate 8 gives 336.
            mEdtAmount.setText(AppUtils.formatDecimal(distance * mileageRate));
        }

        public double distance() {
            if (addExpenseType == 1) {
                // Negative when the end reading is blank or below the start; onClickExpense
                // refuses any distance at or below 0.
                return number(mEdtEndReading) - number(mEdtStartReading);
            }
            return number(mEdtDistance);
        }

        public double number(EditText field) {
            // Blank text reads as 0, and text that cannot be parsed also reads as 0, so bad input
            // fails the positive-value checks.
            String text = StringUtils.sanitize(field.getText().toString().trim());
            try {
                return text.isEmpty() ? 0 : Double.parseDouble(text);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public void onClickDate() {
            // The picker always opens on today, not on the date already chosen.
            Calendar calendar = Calendar.getInstance();
            new DatePickerDialog(AddExpenseActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // The picker's month is zero-based, so 1 is added and month index 0 becomes
                    // 01. Locale.US keeps plain ASCII digits in the stored date.
                    expenseDate = String.format(java.util.Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                    showDate();
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        }

        public void onCheckChangedClaimReimbursement() {
            // Paid-through shows only while claim reimbursement is on.
            mLLPaidThrough.setVisibility(mSwitchClaimReimbursement.isChecked() ? View.VISIBLE : View.GONE);
        }

        public void onCheckChangedMultipleItems() {
            showItems();
        }

        public void onClickSingleCategory() {
            // Fuel kinds keep the default category, so the picker is not opened.
            if (isFuelExpense()) {
                return;
            }
            Intent intent = new Intent(AddExpenseActivity.this, AddExpenseCategoryActivity.class);
            // The current category id is passed on, and it is 0 when none is chosen.
            intent.putExtra("expense_category_id", expenseDetail.getExpenseCategoryId());
            startActivityForResult(intent, REQUEST_CATEGORY);
        }

        public void onClickAddMultiCategory() {
            startActivityForResult(new Intent(AddExpenseActivity.this, AddExpenseItemActivity.class), REQUEST_ITEM);
        }

        public void onClickAddReceipt() {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, getString(R.string.invoiceadd_lbl_receipt)), REQUEST_RECEIPT);
        }

        public void onClickReport() {
            Intent intent = new Intent(AddExpenseActivity.this, AddExpenseSelectReportActivity.class);
            if (report != null) {
                // The current report is passed only when one is set.
                intent.putExtra("expense_report_detail", report);
            }
            startActivityForResult(intent, REQUEST_REPORT);
        }

        public void onClickDelete() {
            // Marked deleted and sent through the same upload-and-send path as a save, without the
            // form checks.
            expense.setDeleted(true);
            saveExpense(expense);
        }

        public void onClickExpense() {
            KeyboardUtils.hideKeyboard(AddExpenseActivity.this);
            // The details are built fresh on each send. For a split expense this list is a copy of
            // expenseDetails.
            List<ExpenseDetail> details = new ArrayList<>();
            boolean multiple = mSwitchMultipleItems.isChecked();
            if (multiple) {
                if (expenseDetails.isEmpty()) {
                    CommonUtils.showSnackbar(btnSendExpense, getString(R.string.please_select_any_one_detail), 0);
                    return;
                }
                details.addAll(expenseDetails);
            } else {
                String amountText = StringUtils.sanitize(mEdtAmount.getText().toString().trim());
                // Checks run in this order: category chosen (0 means none), distance above 0 for
                // fuel kinds, amount present, then amount above 0. The first to fail shows its
                // message and stops the save.
                if (expenseDetail.getExpenseCategoryId() == 0) {
                    CommonUtils.showSnackbar(btnSendExpense, getString(R.string.please_select_expense_category), 0);
                    return;
                } else if (isFuelExpense() && distance() <= 0) {
                    CommonUtils.showSnackbar(btnSendExpense, getString(R.string.distance_must_be_greater_than_zero), 0);
                    return;
                } else if (amountText.isEmpty()) {
                    CommonUtils.showSnackbar(btnSendExpense,
                            getString(R.string.please_enter, getString(R.string.invoiceadd_lbl_amount)), 0);
                    return;
                } else if (number(mEdtAmount) <= 0) {
                    CommonUtils.showSnackbar(btnSendExpense, getString(R.string.amount_must_greater_than_zero), 0);
                    return;
                }
                // For fuel kinds this is the computed amount, since the field is disabled.
                expenseDetail.setAmount(number(mEdtAmount));
                expenseDetail.setDescription(mEdtDescription.getText().toString());
                if (isFuelExpense()) {
                    // Readings are stored for every fuel kind. For GPS and manual kinds the hidden
                    // reading fields usually stay empty and are stored as 0.
                    expenseDetail.setTotalDistance(distance());
                    expenseDetail.setStartReading(number(mEdtStartReading));
                    expenseDetail.setEndReading(number(mEdtEndReading));
                }
                details.add(expenseDetail);
            }
            // One item over its policy stops the whole save, and withinPolicy has already shown
            // the reason.
            for (ExpenseDetail detail : details) {
                if (!withinPolicy(detail)) {
                    return;
                }
            }

            expense.setExpenseDate(expenseDate);
            expense.setMultiple(multiple);
            // The plain kind 291 is sent as 0; fuel kinds are sent as 1, 2 or 3.
            expense.setFuelExpenseType(addExpenseType == 291 ? 0 : addExpenseType);
            expense.setClaimReimbursment(mSwitchClaimReimbursement.isChecked());
            expense.setRefNo(mEdtRefNo.getText().toString());
            expense.setCreatedById(AppUtils.getUserId());
            expense.setExpenseReportId(report != null ? report.getExpenseReportId() : null);
            // Status numbers as AppConstants.getExpenseReportStatusLabel reads them for expenses:
            // 1 not reported, 6 reported.
            if (!isEdit || expense.getStatusCode() <= 1 || expense.getStatusCode() == 6) {
                expense.setStatusCode(report != null ? 6 : 1);
            }
            for (ExpenseDetail detail : details) {
                // Each item takes the expense's id and creator.
                detail.setExpenseId(expense.getExpenseId());
                detail.setCreatedById(expense.getCreatedById());
            }
            expense.setDetails(details);
            // The receipts list itself is attached, and saveExpense then checks it for local
            // images.
            expense.setReceipts(receipts);
            saveExpense(expense);
        }

        /**
         * The policy of the item's category: a required description, the highest amount and the
         * amount above which a bill image is required, unless the policy may be violated.
         */
        public boolean withinPolicy(ExpenseDetail detail) {
            // The policy is looked up by the item's category. For split items that is each item's
            // own category.
            ExpensePolicy policy = MonefsmApp.getDatabaseHelper().getExpensePolicyByCategory(detail.getExpenseCategoryId());
            // No policy, or a policy that may be violated, lets the item pass.
            if (policy == null || policy.isCanViolatePolicy()) {
                return true;
            }
            // Each policy detail row is checked in turn, and the first broken rule shows its
            // message and refuses the item. For example, with a max of 500 an amount of 650 is
            // refused.
            for (ExpensePolicyDetail policyDetail : policy.getDetails()) {
                if (policyDetail.isDescriptionRequired() && TextUtils.isEmpty(detail.getDescription())) {
                    CommonUtils.showSnackbar(btnSendExpense, getString(R.string.please_enter, getString(R.string.description)), 0);
                    return false;
                } else if (policyDetail.isMaxAmountApplied() && detail.getAmount() > policyDetail.getMaxAmount()) {
                    CommonUtils.showSnackbar(btnSendExpense,
                            getString(R.string.entered_amount_exceeding_max_amount) + policyDetail.getMaxAmount(), 0);
                    return false;
                } else if (policyDetail.isReceiptRequiredLimit() && detail.getAmount() > policyDetail.getReceiptRequiredLimit()
                        && receipts.isEmpty()) {
                    CommonUtils.showSnackbar(btnSendExpense, getString(R.string.receipt_required_above,
                            AppUtils.formatDecimal(policyDetail.getReceiptRequiredLimit())), 0);
                    return false;
                }
            }
            return true;
        }
    }
}
