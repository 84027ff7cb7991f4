/*
 * Creates a new retailer or edits an existing one. It fills the form from the saved instance
 * state, the intent extras or the local database, checks the input, and writes the retailer, its
 * images, types and custom field values through MonefsmApp.getDataManager() on an io thread. After
 * that local write it either enqueues MainIntentService with a MyResultReceiver, whose replies
 * come back through onResult to handleAddResponse or handleUpdateResponse, or, with no network,
 * finishes at once. An existingRetailerId of 0 selects the add path, and addUpdateError marks a
 * retailer re-opened after a failed upload, which is reloaded by retailerAppId and gets a fresh
 * location fix. The pickers write into shared fields (selectedStockists, selectedRetailerTypes,
 * selectedCategory, territoryId, retailerRouteId, fieldValueMap) that saveRetailer reads, and an
 * RxBus subscription mirrors sync progress on the send button.
 */
package com.mivavan.field_sales.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.ImageListAdapter;
import com.mivavan.field_sales.dialogs.RetailerCategoryDialogAddRetailer;
import com.mivavan.field_sales.dialogs.RetailerTypeDialogAddRetailer;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.RetailerCategory;
import com.mivavan.field_sales.httpmodel.RetailerField;
import com.mivavan.field_sales.httpmodel.RetailerFieldOptions;
import com.mivavan.field_sales.httpmodel.RetailerFieldValues;
import com.mivavan.field_sales.httpmodel.RetailerRating;
import com.mivavan.field_sales.httpmodel.RetailerType;
import com.mivavan.field_sales.httpmodel.Routes;
import com.mivavan.field_sales.httpmodel.Territories;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.intentservice.MyResultReceiver;
import com.mivavan.field_sales.spinnerEdittext.ClickToSelectTextInputEditText;
import com.mivavan.field_sales.spinnerEdittext.CustomDrawableCLickEventEditText;
import com.mivavan.field_sales.melvero.domain.model.Melvero;
import com.mivavan.field_sales.territories.TerritoryActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.database.CenteredDrawable;
import app.database.DatabaseHelper;
import app.database.Reloadable;
import app.location.LocationJointVisitActivity;
import app.util2.RxBus;
import image.compress.ImageCompressor;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.TimePickerDialog;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Observer;
import io.reactivex.functions.Consumer;
import org.reactivestreams.Subscription;
import app.dialog.AddRetailerDialog;
import app.dialog.CustomAlert.AlertActionListener;
import app.dialog.CustomAlert.AlertBuilder;
import app.ui2.LocationCallback;
import app.ui2.PunchButtonHelper;
import app.database.model.RetailerImage;
import app.model.LabelledValue;
import e.c.a.permission.PermissionCallback;
import app.routes.dialog.RoutesSearchDialog;
import app.search.core.RetailerSelectionListener;
import app.search.core.SearchFilter;
import app.sync.ResultListener;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.DebouncedClickListener;
import app.util.DecimalInputFilter;
import app.util.FileHelper;
import app.util.NetworkUtils;
import app.util.StringUtils;
import com.mivavan.field_sales.spinnerEdittext.DrawableClickListener;
import ui.textinput.TextInputHelper;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Methods such as showProgressDialog, showErrorDialog, requestLocation, isAppReady and
 * isSyncEnabled are inherited, not defined here. As Reloadable it re-marks invalid fields in
 * refresh, and as ResultListener it receives the sync service replies in onResult.
 */
public class AddRetailerActivity extends LocationJointVisitActivity implements Reloadable, ResultListener {
    public static String TAG = AddRetailerActivity.class.getSimpleName();

    /**
     * Set to this in onCreate; it is the Context used for the sync intent, the toasts and the
     * image viewer launch.
     */
    public Context hostContext;

    /**
     * Root layout, used as the anchor for the no-network snackbar in onSendRequestClick.
     */
    @BindView(R.id.rlMain)
    public RelativeLayout rlMain;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.spRoutes)
    public TextInputEditText spRoutes;

    @BindView(R.id.spTerritory)
    public TextInputEditText spTerritory;

    @BindView(R.id.btnSendRequest)
    public AppCompatButton btnSendRequest;

    @BindView(R.id.progressBarRetailerUpload)
    public ProgressBar progressBarRetailerUpload;

    /**
     * Holds the custom field views built in loadExtraFields; showValidationErrors searches it by
     * the view ids from getFieldViewId.
     */
    @BindView(R.id.llExtraFields)
    public LinearLayout llExtraFields;

    @BindView(R.id.edtRetailerName)
    public TextInputEditText edtRetailerName;

    @BindView(R.id.edtRetailerMail)
    public TextInputEditText edtRetailerMail;

    @BindView(R.id.edtContactPerson)
    public TextInputEditText edtContactPerson;

    @BindView(R.id.edtContactNumber)
    public TextInputEditText edtContactNumber;

    @BindView(R.id.edtAddressline1)
    public TextInputEditText edtAddressline1;

    @BindView(R.id.edtPincode)
    public TextInputEditText edtPincode;

    @BindView(R.id.edtVAT)
    public TextInputEditText edtVAT;

    @BindView(R.id.edtRemarks)
    public TextInputEditText edtRemarks;

    @BindView(R.id.edtRetailerCreditLimit)
    public TextInputEditText edtRetailerCreditLimit;

    @BindView(R.id.edtRetailerCreditDays)
    public TextInputEditText edtRetailerCreditDays;

    @BindView(R.id.txtRetailerType)
    public TextInputEditText txtRetailerType;

    @BindView(R.id.txtRetailerCategory)
    public TextInputEditText txtRetailerCategory;

    /**
     * Date fields whose end icon works as a clear button when a date is set and as a picker opener
     * when empty, through setDrawableClickListener.
     */
    @BindView(R.id.farRetailerBirthDate)
    public CustomDrawableCLickEventEditText farRetailerBirthDate;

    @BindView(R.id.farRetailerAnniversaryDate)
    public CustomDrawableCLickEventEditText farRetailerAnniversaryDate;

    @BindView(R.id.rvImageList)
    public RecyclerView rvImageList;

    @BindView(R.id.txtMelvero)
    public TextInputEditText txtMelvero;

    /**
     * Rating picker; its selected item position indexes into ratings, and -1 means no rating.
     */
    @BindView(R.id.spRetailerRating)
    public ClickToSelectTextInputEditText<RetailerRating> spRetailerRating;

    @BindView(R.id.rlAddImage)
    public RelativeLayout rlAddImage;

    @BindView(R.id.tilAddressLine1)
    public TextInputLayout tilAddressLine1;

    @BindView(R.id.tilContactNumber)
    public TextInputLayout tilContactNumber;

    @BindView(R.id.tilContectPerson)
    public TextInputLayout tilContectPerson;

    @BindView(R.id.tilEmail)
    public TextInputLayout tilEmail;

    @BindView(R.id.tilPinCode)
    public TextInputLayout tilPinCode;

    @BindView(R.id.tilRemarks)
    public TextInputLayout tilRemarks;

    @BindView(R.id.tilRetailerAnniversaryDate)
    public TextInputLayout tilRetailerAnniversaryDate;

    @BindView(R.id.tilRetailerBirthDate)
    public TextInputLayout tilRetailerBirthDate;

    @BindView(R.id.tilRetailerCategoryList)
    public TextInputLayout tilRetailerCategoryList;

    @BindView(R.id.tilRetailerCreditDay)
    public TextInputLayout tilRetailerCreditDay;

    @BindView(R.id.tilRetailerCreditLimit)
    public TextInputLayout tilRetailerCreditLimit;

    @BindView(R.id.tilRetailerName)
    public TextInputLayout tilRetailerName;

    @BindView(R.id.tilRetailerTypeList)
    public TextInputLayout tilRetailerTypeList;

    @BindView(R.id.tilRouteList)
    public TextInputLayout tilRouteList;

    @BindView(R.id.tilStockiestList)
    public TextInputLayout tilStockiestList;

    @BindView(R.id.tilTerritory)
    public TextInputLayout tilTerritory;

    @BindView(R.id.tilVat)
    public TextInputLayout tilVat;

    /**
     * Kept in a field so the selection listener built in showCategoryDialog can dismiss the dialog
     * it belongs to.
     */
    public RetailerCategoryDialogAddRetailer categoryDialog;
    /**
     * Kept in a field so the type selection listener can dismiss its own dialog when the pick
     * count is acceptable.
     */
    public RetailerTypeDialogAddRetailer retailerTypeDialog;

    /**
     * URI handed to the camera as EXTRA_OUTPUT; it and capturedImagePath are put in the instance
     * state so a camera result still finds its file after the activity is recreated.
     */
    public Uri captureUri;
    /**
     * Path of the image being processed: set before the camera starts or from the gallery copy,
     * replaced by the compressed file's path, then read by addCapturedImage.
     */
    public String capturedImagePath;

    /**
     * Built in setupSendButton with this activity as its listener and passed to MainIntentService,
     * which is how server replies reach onResult.
     */
    public MyResultReceiver resultReceiver;

    /**
     * Holds the form's images as LabelledValue entries; saveRetailer reads them back, and
     * onAddImageClick uses its item count for the five-image limit.
     */
    public ImageListAdapter imageAdapter;

    // index of the end drawable in getCompoundDrawables()
    public int compoundDrawableIndex = 2;

    /**
     * -1 means no territory was chosen on this screen, so saveRetailer keeps the retailer's own
     * territory; 0 is what clearing the field writes, and it is sent; other values come from
     * TerritoryActivity or the territory lookup.
     */
    public int territoryId = -1;
    /**
     * Route sent for a new retailer; stays -1 until a route is picked or populateFields copies it
     * from a loaded retailer. onSaveInstanceState writes it into the retailer only when it is not
     * -1.
     */
    public int retailerRouteId = -1;

    /**
     * Focus target that clearFieldAndFocus moves focus to, so a cleared picker field no longer
     * holds focus.
     */
    @BindView(R.id.llLayoutFocus)
    public LinearLayout llLayoutFocus;

    /**
     * Visit to link the retailer to; 0 leaves the retailer's visit id as it is in saveRetailer.
     */
    public int visitId = 0;

    /**
     * Wrapper around the check icon that the address and remarks watchers place as the end icon.
     */
    public CenteredDrawable iconDrawable;
    /**
     * Collects the event bus, save and image compression subscriptions so clearDisposables can end
     * them together in onDestroy.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Server id of the retailer being edited; 0 means a new retailer. It picks the toolbar title,
     * the route handling, created versus modified stamps and the wording of the default save
     * error.
     */
    public int existingRetailerId = 0;
    /**
     * Route id from the extras or saved state; for an edit saveRetailer sends it instead of
     * retailerRouteId when it is non-zero.
     */
    public int bundleRouteId;

    /**
     * Custom field id to its current value as text: typed text, "true"/"false" for switches, the
     * option id for drop-downs and a date and time text for date fields; an empty string or null
     * means no value. submitRetailer turns the entries into RetailerFieldValues rows.
     */
    public HashMap<Integer, String> fieldValueMap = new HashMap<>();
    /**
     * Active custom field definitions loaded by loadExtraFields; validation walks them to find
     * required fields without a value.
     */
    public List<RetailerField> retailerFields = new ArrayList<>();
    /**
     * Values already stored for this retailer, loaded in loadExtraFields; submitRetailer reads
     * them to keep creation data and ids, so it has to be set whenever fieldValueMap has entries,
     * which loadExtraFields ensures by filling both.
     */
    public List<RetailerFieldValues> fieldValues;
    /**
     * Rating options given to spRetailerRating; setRetailerRatingFromSelection indexes into this
     * list with the picker's selected position.
     */
    public List<RetailerRating> ratings = new ArrayList<>();

    /**
     * Local id of the retailer from the extras or saved state; used to reload a retailer re-opened
     * after a failed upload together with its images, stockists, types and field values.
     */
    public int retailerAppId;
    /**
     * True when the screen re-opens a retailer whose earlier add or update failed; it changes how
     * the retailer is loaded, whether a fresh location is fetched, whether images are deleted and
     * which result code the caller gets.
     */
    public boolean addUpdateError = false;

    /**
     * Melvero entries chosen for the retailer; validation requires at least one, and saveRetailer
     * sends their server ids.
     */
    public ArrayList<Melvero> selectedStockists;
    /**
     * Retailer types chosen in the type dialog; saveRetailer sends their ids, or null when the
     * list is null or empty.
     */
    public ArrayList<RetailerType> selectedRetailerTypes;
    /**
     * Category chosen in the dialog or loaded with the retailer; while null, saveRetailer leaves
     * the retailer's category id as it is.
     */
    public RetailerCategory selectedCategory;
    /**
     * Switches the send button between its label and a progress indicator; onDestroy sets it to
     * null, which is why callers check it first.
     */
    public PunchButtonHelper sendButtonHelper;
    /**
     * Row position from the caller's list, returned as the "position" extra; -1 means none was
     * given and the extra is left out.
     */
    public int listPosition = -1;

    /**
     * The retailer being added or edited; saveRetailer fills it from the form, and the same object
     * is what the sync service receives.
     */
    public Retailer retailer;

    @BindView(R.id.frameLayoutRetailerAddUpdate)
    public FrameLayout frameLayoutRetailerAddUpdate;

    /**
     * Shown and hidden together with llExtraFields in loadExtraFields.
     */
    @BindView(R.id.toolBarShadowExtraFields)
    public View toolBarShadowExtraFields;

    /**
     * Subscribed to the RxBus publish subject by subscribeToEventBus; its disposable is stored in
     * disposables through onSubscribe.
     */
    public Observer<Object> eventObserver = new Observer<Object>() {

        @Override
        public void onError(Throwable throwable) {
            String errorMsg = "RxJava Event Bus Error" + throwable.getMessage();
        }

        @Override
        public void onNext(Object o) {
            // A Retailer event matches this screen when the app ids are equal, or when the server
            // ids are equal and the contact numbers match after sanitizing, ignoring case. The
            // dialog then shown finishes the screen when its OK is pressed.
            if (o instanceof Retailer) {
                Retailer retailerObject = (Retailer) o;

                if (retailer != null && (retailerObject.getRetailerAppId() == retailer.getRetailerAppId() || (retailerObject.getRetailerId() == retailer.getRetailerId() && StringUtils.sanitize(retailerObject.getContact()).equalsIgnoreCase(StringUtils.sanitize(retailer.getContact()))))) {
                    showMessageDialog(getString(R.string.error_alert), getString(R.string.retailer_already_sync));
                }
            }

            if (o instanceof Bundle) {

                Bundle bundle = (Bundle) o;

                // A Bundle carrying is_retailer_sync_running mirrors a running sync on the send
                // button: true shows its progress, false restores the label through
                // resetSendButton.
                if (bundle.containsKey("is_retailer_sync_running")) {

                    boolean isRetailerSyncRunning = bundle.getBoolean("is_retailer_sync_running");

                    if (isRetailerSyncRunning) {
                        if (sendButtonHelper != null) {
                            sendButtonHelper.showProgress();
                        }
                    } else {
                        resetSendButton();
                    }
                }
            }
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // Storing the subscription here lets clearDisposables end it in onDestroy, so no event
            // reaches a destroyed screen.
            disposables.add(disposable);
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * The count put into the message is 5, the same limit onAddImageClick checks before opening
     * the image source.
     */
    public final void showMaxImageAlert(Context context) {
        AlertDialog.Builder a = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        a.setTitle(context.getString(R.string.error_alert));
        a.setMessage(getString(R.string.can_t_upload_more_image, String.valueOf(5)));
        a.setCancelable(true);
        a.setPositiveButton(context.getString(R.string.settings_btn_ok), (dialog, which) -> dialog.cancel());
        a.create().show();
    }

    /**
     * Expects a 1-based month: day 5 of month 1 in 2023 gives "1/5/2023", which passes through
     * normalizeUsDate and is converted from the MM/dd/yyyy pattern to dd MMM yyyy for display. The
     * end icon becomes the grey close icon, so the next tap on it clears the date.
     */
    public final void setFormattedDate(int year, int month, int day, TextInputEditText fieldValue) {

        int defaultColor = ContextCompat.getColor(this, R.color.primary_text);
        TimeZone mLocale = DateTimeUtils.getDefaultTimeZone();

        String enteredDate = month + "/" + day + "/" + year;
        enteredDate = DateTimeUtils.normalizeUsDate(enteredDate);

        fieldValue.setText(DateTimeUtils.convertDateFormat("MM/dd/yyyy", mLocale, "dd MMM yyyy", mLocale, enteredDate));
        fieldValue.setTextColor(defaultColor);
        fieldValue.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(this, R.drawable.ic_close_grey), null);
    }

    /**
     * The allowed range runs from 100 years before now up to the current moment, so a future birth
     * or anniversary date cannot be picked; OK writes the date into targetField through
     * setFormattedDate.
     */
    public final void showDatePicker(TextInputEditText targetField) {
        int theme = R.style.Material_App_Dialog_DatePicker_Light;

        final DatePickerDialog.Builder builder = new DatePickerDialog.Builder(theme) {
            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                DatePickerDialog picker = (DatePickerDialog) fragment.getDialog();

                int year = picker.getYear();
                // 1 is added because setFormattedDate builds an MM/dd/yyyy text that needs the
                // month counted from 1.
                int month = picker.getMonth() + 1;
                int day = picker.getDay();

                setFormattedDate(year, month, day, targetField);

                super.onPositiveActionClicked(fragment);
            }
        };

        Calendar minCal = Calendar.getInstance();
        minCal.add(Calendar.YEAR, -100);
        long minDate = minCal.getTimeInMillis();

        Calendar maxCal = Calendar.getInstance();
        long maxDate = maxCal.getTimeInMillis();

        builder.dateRange(minDate, maxDate);

        builder.positiveAction(getString(R.string.settings_btn_ok));
        builder.negativeAction(getString(R.string.label_cancel));

        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(getSupportFragmentManager(), null);
    }

    // common dialog for displaying success or failure
    public void showMessageDialog(String title, String message) {

        // Not cancelable and shows only a positive button; pressing it finishes the screen through
        // finishWithResult with isSync true and no list position.
        AlertBuilder alertBuilder = new AlertBuilder();
        alertBuilder.setTitle(title);
        alertBuilder.setMessage(message);
        alertBuilder.setShowPositive(true);
        alertBuilder.setCancelable(false);
        alertBuilder.setPositiveText(getString(R.string.settings_btn_ok));
        alertBuilder.setNegativeText(getString(R.string.label_cancel));
        alertBuilder.setShowNegative(false);

        alertBuilder.setListener(new AlertActionListener() {
            @Override
            public void onConfirm(DialogInterface dialogInterface) {
                finishWithResult(true, -1);
            }

            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });

        alertBuilder.build().show(this, true);
    }

    /**
     * A tap on the end icon clears a filled date and puts back the down arrow, or opens the picker
     * when the field is empty; a plain click on the field also opens the picker.
     */
    public void setupAnniversaryDateField() {
        farRetailerAnniversaryDate.setDrawableClickListener(new DrawableClickListener() {
            @Override
            public void onDrawableClick(DrawableClickListener.DrawablePosition target) {
                switch (target) {
                    case RIGHT:
                        // The drawable callback can arrive while the activity is going away, and
                        // then the field is left untouched.
                        if (!isActivityAlive()) {
                            return;
                        }
                        if (!StringUtils.sanitize(farRetailerAnniversaryDate.getText().toString()).equalsIgnoreCase("")) {
                            farRetailerAnniversaryDate.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(AddRetailerActivity.this, R.drawable.ic_arrow_down), null);
                            farRetailerAnniversaryDate.setText("");
                        } else {
                            showDatePicker(farRetailerAnniversaryDate);
                        }

                        break;
                    default:
                        break;
                }
            }
        });

        farRetailerAnniversaryDate.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showDatePicker(farRetailerAnniversaryDate);
            }
        });
    }

    /**
     * Same behaviour as the anniversary date field, applied to the birth date field.
     */
    public void setupBirthDateField() {

        farRetailerBirthDate.setDrawableClickListener(new DrawableClickListener() {
            @Override
            public void onDrawableClick(DrawableClickListener.DrawablePosition target) {
                switch (target) {
                    case RIGHT:
                        if (!isActivityAlive()) {
                            return;
                        }
                        if (!StringUtils.sanitize(farRetailerBirthDate.getText().toString()).equalsIgnoreCase("")) {
                            farRetailerBirthDate.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(AddRetailerActivity.this, R.drawable.ic_arrow_down), null);
                            farRetailerBirthDate.setText("");
                        } else {
                            showDatePicker(farRetailerBirthDate);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        farRetailerBirthDate.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showDatePicker(farRetailerBirthDate);
            }
        });
    }

    /**
     * Goes through onBackPressed, which finishes the screen without further checks.
     */
    @Override
    public void openHome() {
        onBackPressed();
    }

    /**
     * An empty msg falls back to the generic upload error, worded with "edit" for an existing
     * retailer and "add" for a new one; a non-empty msg is shown unchanged.
     */
    public final void showSaveError(String msg) {

        if (existingRetailerId != 0) {
            showErrorDialog(getString(R.string.error_alert), TextUtils.isEmpty(msg) ?
                    getString(R.string.unable_to_upload, getString(R.string.edit), getString(R.string.retailer)) : msg);
        } else {
            showErrorDialog(getString(R.string.error_alert), TextUtils.isEmpty(msg) ?
                    getString(R.string.unable_to_upload, getString(R.string.add), getString(R.string.retailer)) : msg);
        }
    }

    /**
     * Route list handed to the route search dialog; initRouteList sets it to a fresh empty list.
     */
    public ArrayList<Routes> routes;

    /**
     * Opens a single-choice search over routes with multi-select off; a non-null pick sets
     * retailerRouteId, selectedRoute and the field text and then closes the dialog.
     */
    public final void showRoutesPicker() {
        RoutesSearchDialog<Routes> searchDialog = new RoutesSearchDialog<>(this,
                getString(R.string.search_title),
                getString(R.string.search_routes), null,
                false,
                routes, new RetailerSelectionListener<Routes>() {
            @Override
            public void onItemSelected(SearchFilter dialog, Routes selectedItem, int position) {
                if (selectedItem != null) {
                    // retailerRouteId is what saveRetailer sends for a new retailer, so it must be set
                    // together with the text shown.
                    retailerRouteId = selectedItem.getRouteId();
                    selectedRoute = selectedItem;
                    spRoutes.setText(StringUtils.sanitize(selectedItem.getName()));
                    dialog.dismiss();

                }
            }

            @Override
            public void onItemsSelected(SearchFilter dialog, ArrayList<Routes> filteredItems) {
            }

            @Override
            public void onItemChecked(SearchFilter dialog, Routes selectedItem) {
            }
        });

        searchDialog.show();
    }
    /**
     * Last route picked in showRoutesPicker.
     */
    public Routes selectedRoute;

    /**
     * Runs only when sync is enabled: a filled territory field gets a grey close icon, and an
     * up-touch on that icon sets territoryId to 0 and empties the field through
     * clearFieldAndFocus.
     */
    public final void setupTerritoryField() {

        if (isSyncEnabled()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                spTerritory.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null, null, AppCompatResources.getDrawable(AddRetailerActivity.this, R.drawable.ic_close_grey), null);
            }
            spTerritory.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // tapping the trailing icon clears the territory
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // getCompoundDrawables returns left, top, right and bottom, so index 2 is
                        // the end icon set above. With the view's right edge at 1000 and a 48-wide
                        // icon, a touch at x 952 or more counts as on the icon; returning true
                        // consumes it.
                        if (event.getRawX() >= (spTerritory.getRight() - spTerritory.getCompoundDrawables()[compoundDrawableIndex].getBounds().width())) {

                            territoryId = 0;
                            clearFieldAndFocus(spTerritory, llLayoutFocus);
                            return true;
                        } else {
                            return false;
                        }

                    }
                    // Down and move events are not consumed, so normal focus and click handling of
                    // the field still runs.
                    return false;
                }
            });
        }
    }

    /**
     * Each watcher sets the underline colour and end icon of its field from the text length; they
     * change only the look and do not block saving. For the optional fields (mail, address, VAT,
     * remarks, credit limit, credit days) an empty field is neutral with no icon rather than red.
     */
    public final void setupTextWatchers() {
        // Check icon shared by the address and remarks watchers, which wrap it in a
        // CenteredDrawable.
        Drawable mDrawableErrorSymbol = getResources().getDrawable(R.drawable.ic_check);
        edtRetailerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                int sdk = Build.VERSION.SDK_INT;

                // Fewer than 2 characters, the empty field included, is red with a close icon: "A"
                // is red, "AB" turns blue with a check.
                if (edt.length() < 2) {
                    // mutate() gives this field its own background state, so the colour filter
                    // does not spread to other views sharing the same drawable.
                    edtRetailerName.getBackground().mutate().setColorFilter(getResources().getColor(R.color.form_underline_red), PorterDuff.Mode.SRC_ATOP);
                    if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        edtRetailerName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_close), null);
                    }
                } else {
                    tilRetailerName.setErrorEnabled(false);
                    edtRetailerName.getBackground().mutate().setColorFilter(getResources().getColor(R.color.text_number_blue), PorterDuff.Mode.SRC_ATOP);
                    if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        edtRetailerName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_check), null);
                    }
                }
            }
        });

        edtRetailerMail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                int sdk = Build.VERSION.SDK_INT;

                // An empty e-mail is allowed and shown neutral without an icon; a non-empty value
                // is checked against Patterns.EMAIL_ADDRESS through isValidEmail.
                if (edt.length() > 0 && !isValidEmail(edt)) {
                    edtRetailerMail.getBackground().mutate().setColorFilter(getResources().getColor(R.color.form_underline_red), PorterDuff.Mode.SRC_ATOP);
                    if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        edtRetailerMail.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_close), null);
                    }
                } else if (edt.length() == 0) {

                    edtRetailerMail.getBackground().mutate().setColorFilter(getResources().getColor(R.color.text_number_blue), PorterDuff.Mode.SRC_ATOP);
                    tilEmail.setErrorEnabled(false);

                    if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        edtRetailerMail.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    }
                } else {
                    tilEmail.setErrorEnabled(false);
                    edtRetailerMail.getBackground().mutate().setColorFilter(getResources().getColor(R.color.text_number_blue), PorterDuff.Mode.SRC_ATOP);
                    if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        edtRetailerMail.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_check), null);
                    }
                }
            }
        });

        edtContactPerson.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                int sdk = Build.VERSION.SDK_INT;
                // Contact person follows the same 2-character rule as the retailer name, empty
                // included.
                if (edt.length() < 2) {
                    edtContactPerson.getBackground().mutate().setColorFilter(getResources().getColor(R.color.form_underline_red), PorterDuff.Mode.SRC_ATOP);
                    if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        edtContactPerson.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_close), null);
                    }
                } else {
                    edtContactPerson.getBackground().mutate().setColorFilter(getResources().getColor(R.color.text_number_blue), PorterDuff.Mode.SRC_ATOP);
                    tilContectPerson.setErrorEnabled(false);
                    if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        edtContactPerson.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_check), null);
                    }
                }
            }
        });

        edtContactNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                int sdk = Build.VERSION.SDK_INT;
                // Red below 10 characters; validateAndSave additionally requires
                // AppUtils.isValidPhone, which this watcher does not call.
                if (edt.length() < 10) {
                    edtContactNumber.getBackground().mutate().setColorFilter(getResources().getColor(R.color.form_underline_red), PorterDuff.Mode.SRC_ATOP);
                    if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        edtContactNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_close), null);
                    }
                } else {
                    edtContactNumber.getBackground().mutate().setColorFilter(getResources().getColor(R.color.text_number_blue), PorterDuff.Mode.SRC_ATOP);
                    tilContactNumber.setErrorEnabled(false);
                    if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        edtContactNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_check), null);
                    }
                }

            }
        });

        edtAddressline1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                int sdk = Build.VERSION.SDK_INT;
                // Address is optional: 1 to 4 characters is red, empty is neutral, 5 or more gets
                // the centred check icon.
                if (edt.length() > 0 && edt.length() < 5) {
                    edtAddressline1.getBackground().mutate().setColorFilter(getResources().getColor(R.color.form_underline_red), PorterDuff.Mode.SRC_ATOP);
                    if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        edtAddressline1.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_close), null);
                    }


                } else if (edt.length() == 0) {
                    edtAddressline1.getBackground().mutate().setColorFilter(getResources().getColor(R.color.text_number_blue), PorterDuff.Mode.SRC_ATOP);
                    tilAddressLine1.setErrorEnabled(false);
                    if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        edtAddressline1.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    }
                } else {
                    // setCompoundDrawables draws with the drawables' own bounds, so both the
                    // wrapped icon and its wrapper are sized to the icon's intrinsic width and
                    // height first.
                    iconDrawable = new CenteredDrawable(mDrawableErrorSymbol);
                    mDrawableErrorSymbol.setBounds(0, 0, mDrawableErrorSymbol.getIntrinsicWidth(), mDrawableErrorSymbol.getIntrinsicHeight());
                    iconDrawable.setBounds(0, 0, mDrawableErrorSymbol.getIntrinsicWidth(), mDrawableErrorSymbol.getIntrinsicHeight());
                    edtAddressline1.setCompoundDrawables(null, null, iconDrawable, null);
                    edtAddressline1.getBackground().mutate().setColorFilter(getResources().getColor(R.color.text_number_blue), PorterDuff.Mode.SRC_ATOP);
                    tilAddressLine1.setErrorEnabled(false);

                }

            }
        });

        edtPincode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                int sdk = Build.VERSION.SDK_INT;
                // Pin code is red below 6 characters, the empty field included, matching the
                // 6-character minimum in validation.
                if (edt.length() < 6) {

                    edtPincode.getBackground().mutate().setColorFilter(getResources().getColor(R.color.form_underline_red), PorterDuff.Mode.SRC_ATOP);
                    if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        edtPincode.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_close), null);
                    }

                } else {
                    edtPincode.getBackground().mutate().setColorFilter(getResources().getColor(R.color.text_number_blue), PorterDuff.Mode.SRC_ATOP);
                    tilPinCode.setErrorEnabled(false);
                    if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        edtPincode.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_check), null);
                    }
                }

            }
        });

        edtVAT.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                int sdk = Build.VERSION.SDK_INT;
                // VAT is optional: 1 to 9 characters is red, empty is neutral, 10 or more gets the
                // check.
                if (edt.length() > 0 && edt.length() < 10) {
                    edtVAT.getBackground().mutate().setColorFilter(getResources().getColor(R.color.form_underline_red), PorterDuff.Mode.SRC_ATOP);
                    if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        edtVAT.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_close), null);
                    }
                } else if (edt.length() == 0) {
                    edtVAT.getBackground().mutate().setColorFilter(getResources().getColor(R.color.text_number_blue), PorterDuff.Mode.SRC_ATOP);
                    tilVat.setErrorEnabled(false);
                    if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        edtVAT.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    }
                } else {
                    edtVAT.getBackground().mutate().setColorFilter(getResources().getColor(R.color.text_number_blue), PorterDuff.Mode.SRC_ATOP);
                    tilVat.setErrorEnabled(false);
                    if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        edtVAT.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_check), null);
                    }
                }

            }
        });

        edtRemarks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                int sdk = Build.VERSION.SDK_INT;
                // Remarks of 1 or 2 characters are red, empty is neutral, 3 or more get the check.
                if (edt.length() > 0 && edt.length() < 3) {
                    edtRemarks.getBackground().mutate().setColorFilter(getResources().getColor(R.color.form_underline_red), PorterDuff.Mode.SRC_ATOP);
                    if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        edtRemarks.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_close), null);
                    }
                } else if (edt.length() == 0) {

                    edtRemarks.getBackground().mutate().setColorFilter(getResources().getColor(R.color.text_number_blue), PorterDuff.Mode.SRC_ATOP);
                    tilRemarks.setErrorEnabled(false);

                    if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        edtRemarks.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    }
                } else {
                    // On API 17 and above the relative call at the end of this branch replaces the
                    // centred icon set here with the plain check icon.
                    iconDrawable = new CenteredDrawable(mDrawableErrorSymbol);
                    mDrawableErrorSymbol.setBounds(0, 0, mDrawableErrorSymbol.getIntrinsicWidth(),
                            mDrawableErrorSymbol.getIntrinsicHeight());
                    iconDrawable.setBounds(0, 0, mDrawableErrorSymbol.getIntrinsicWidth(),
                            mDrawableErrorSymbol.getIntrinsicHeight());
                    edtRemarks.setCompoundDrawables(null, null, iconDrawable, null);
                    edtRemarks.getBackground().mutate().setColorFilter(getResources().getColor(R.color.text_number_blue), PorterDuff.Mode.SRC_ATOP);
                    tilRemarks.setErrorEnabled(false);
                    if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        edtRemarks.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_check), null);
                    }
                }
            }
        });

        edtRetailerCreditLimit.setFilters(new InputFilter[]{new DecimalInputFilter(10, 2)});

        edtRetailerCreditLimit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                int sdk = Build.VERSION.SDK_INT;

                // Credit limit of one character, such as "5", is red; empty is neutral; 2 or more
                // characters get the check.
                if (edt.length() > 0 && edt.length() < 2) {
                    edtRetailerCreditLimit.getBackground().mutate().setColorFilter(getResources().getColor(R.color.form_underline_red), PorterDuff.Mode.SRC_ATOP);
                    if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        edtRetailerCreditLimit.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_close), null);
                    }
                } else if (edt.length() == 0) {
                    edtRetailerCreditLimit.getBackground().mutate().setColorFilter(getResources().getColor(R.color.text_number_blue), PorterDuff.Mode.SRC_ATOP);
                    tilRetailerCreditLimit.setErrorEnabled(false);
                    if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        edtRetailerCreditLimit.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    }
                } else {
                    edtRetailerCreditLimit.getBackground().mutate().setColorFilter(getResources().getColor(R.color.text_number_blue), PorterDuff.Mode.SRC_ATOP);
                    tilRetailerCreditLimit.setErrorEnabled(false);
                    if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        edtRetailerCreditLimit.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_check), null);
                    }

                }

            }
        });

        edtRetailerCreditDays.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                int sdk = Build.VERSION.SDK_INT;

                // An empty credit-days field is neutral; non-empty text reaches the last branch
                // and gets the check icon.
                if (edt.length() > 0 && edt.length() < 1) {
                    edtRetailerCreditDays.getBackground().mutate().setColorFilter(getResources().getColor(R.color.form_underline_red), PorterDuff.Mode.SRC_ATOP);
                    if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        edtRetailerCreditDays.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_close), null);
                    }
                } else if (edt.length() == 0) {
                    edtRetailerCreditDays.getBackground().mutate().setColorFilter(getResources().getColor(R.color.text_number_blue), PorterDuff.Mode.SRC_ATOP);
                    tilRetailerCreditDay.setErrorEnabled(false);
                    if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        edtRetailerCreditDays.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    }
                } else {
                    edtRetailerCreditDays.getBackground().mutate().setColorFilter(getResources().getColor(R.color.text_number_blue), PorterDuff.Mode.SRC_ATOP);
                    tilRetailerCreditDay.setErrorEnabled(false);
                    if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        edtRetailerCreditDays.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_check), null);
                    }
                }
            }
        });
    }

    /**
     * Once disposed, a CompositeDisposable disposes anything added to it afterwards at once; an
     * exception here is only printed.
     */
    public void clearDisposables() {
        try {
            if (disposables != null && !disposables.isDisposed()) {
                disposables.dispose();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Called through MyResultReceiver; a null bundle is ignored. The bundle carries a status code
     * under AppConstants.responseCodeKey, a server message under techincallIssue and a Hashtable
     * under "Response".
     */
    @Override
    public void onResult(int resultCode, Bundle resultData) {

        if (resultData != null) {
            switch (resultCode) {

                // Reply for an added retailer; its bundle also carries retailerId, which is passed
                // on to handleAddResponse.
                case 146:

                    if (resultData != null) {

                        dismissProgressDialog();
                        resultData.getInt("errorCode");
                        int retailerId = resultData.getInt("retailerId");
                        int responseCode = resultData.getInt(AppConstants.responseCodeKey);
                        String techincallIssue = resultData.getString("techincallIssue");
                        final Hashtable<String, Object> responseObject = (Hashtable<String, Object>) resultData.getSerializable("Response");

                        // Without a Response table, a non-empty techincallIssue resets the button
                        // and is shown as a save error; an empty one leaves the dialog closed and
                        // the button as it was.
                        if (responseObject != null) {
                            handleAddResponse(responseCode, responseObject, retailerId, techincallIssue);
                        } else {
                            if (!StringUtils.sanitize(techincallIssue).equalsIgnoreCase("")) {
                                resetSendButton();
                                showSaveError(techincallIssue);

                            }
                        }
                    }
                    break;

                // Reply for an edited retailer, handled by handleUpdateResponse with the same
                // null-table fallback as the add reply.
                case 147:
                    if (resultData != null) {

                        dismissProgressDialog();

                        int responseCode = resultData.getInt(AppConstants.responseCodeKey);

                        String techincallIssue = resultData.getString("techincallIssue");

                        final Hashtable<String, Object> responseObject = (Hashtable<String, Object>) resultData.getSerializable("Response");

                        if (responseObject != null) {
                            handleUpdateResponse(responseCode, responseObject, techincallIssue);
                        } else {
                            if (!StringUtils.sanitize(techincallIssue).equalsIgnoreCase("")) {
                                resetSendButton();
                                showSaveError(techincallIssue);
                            }
                        }
                    }
                    break;

                // Shows the custom-field progress dialog; it stays until a later
                // dismissProgressDialog call.
                case 2074:
                    showProgressDialog(getString(R.string.progress_loading),
                            getString(R.string.retailer_custom_field_updating));
                    break;

            }
        }
    }

    /**
     * On a 200, keyStatus true finishes the screen through onUpdateComplete(true) when
     * fieldValueMap is empty, and false resets the button and shows the save error. Other codes
     * reset the button: 404 and 503 without a message open the CommonUtils screens, anything else
     * shows the message or the generic edit error. A 200 without keyStatus changes nothing here.
     */
    public void handleAddResponse(final Integer resultCode, Hashtable<String, Object> responseObject, int retailerStatusId, String techincallIssue) {

        responseObject.get("techMsgKey");
        Boolean returnStatus = (Boolean) responseObject.get("keyStatus");

        String errorMessage = "techMsg " + StringUtils.sanitize(techincallIssue);
        if (returnStatus != null) {
            errorMessage = "returnStatus " + returnStatus.toString();
        }
        if (resultCode == 200) {

            if (returnStatus != null && returnStatus.equals(true)) {

                // When fieldValueMap has entries this reply does not finish the screen, so the
                // progress dialog and button keep their state.
                if (fieldValueMap.isEmpty()) {
                    errorMessage = "Retailer id update" + retailerStatusId;
                    dismissProgressDialog();

                    onUpdateComplete(true);
                }

            } else if (returnStatus != null && returnStatus.equals(false)) {

                dismissProgressDialog();
                resetSendButton();
                showSaveError(techincallIssue);
            }

        } else {

            dismissProgressDialog();
            resetSendButton();

            if (resultCode == 404) {

                if (StringUtils.sanitize(techincallIssue).equalsIgnoreCase("")) {
                    CommonUtils.showError403(AddRetailerActivity.this);
                } else {

                    showErrorDialog(getString(R.string.error_alert), techincallIssue);
                }

            } else if (resultCode == 503) {

                if (StringUtils.sanitize(techincallIssue).equalsIgnoreCase("")) {
                    CommonUtils.showError503(AddRetailerActivity.this);
                } else {

                    showErrorDialog(getString(R.string.error_alert), techincallIssue);
                }

            } else if (StringUtils.sanitize(techincallIssue).equalsIgnoreCase("")) {
                showErrorDialog(getString(R.string.error_alert), getString(R.string.unable_to_upload, getString(R.string.edit), getString(R.string.retailer)));

            } else {
                showErrorDialog(getString(R.string.error_alert), techincallIssue);
            }
        }
    }

    /**
     * A response without keyStatus is treated as a failed update.
     */
    public void handleUpdateResponse(Integer resultCode, Hashtable<String, Object> responseObject, String techincallIssue) {
        boolean returnStatus = Boolean.TRUE.equals(responseObject.get("keyStatus"));
        if (returnStatus) {
            String statusMessage = "returnStatus " + returnStatus;
        }

        // On success the caller gets isSync true and, when known, the list position; the result
        // code is AppConstants.maxAttempts for a normal edit and RESULT_OK for a retailer
        // re-opened after a failed upload, and the screen then closes.
        if (resultCode == 200) {
            if (returnStatus) {
                dismissProgressDialog();
                CommonUtils.showToast(getApplicationContext(), getString(R.string.retailerdetails_retailer_updated));
                resetSendButton();

                Intent resultIntent = new Intent();
                if (listPosition != -1) {
                    resultIntent.putExtra("position", listPosition);
                }
                resultIntent.putExtra("isSync", true);
                if (!addUpdateError) {
                    setResult(AppConstants.maxAttempts, resultIntent);
                } else {
                    setResult(RESULT_OK, resultIntent);
                }
                onBackPressed();
                String updateMessage = "Retailer id update" + existingRetailerId;
            } else {
                dismissProgressDialog();
                resetSendButton();
                showSaveError(techincallIssue);
            }
        } else {
            dismissProgressDialog();
            resetSendButton();

            // Error handling matches handleAddResponse: 404 and 503 without a message open the
            // CommonUtils screens, otherwise the message or the generic edit error is shown.
            if (resultCode == 404) {
                if (StringUtils.sanitize(techincallIssue).equalsIgnoreCase("")) {
                    CommonUtils.showError403(AddRetailerActivity.this);
                } else {
                    showErrorDialog(getString(R.string.error_alert), techincallIssue);
                }
            } else if (resultCode == 503) {
                if (StringUtils.sanitize(techincallIssue).equalsIgnoreCase("")) {
                    CommonUtils.showError503(AddRetailerActivity.this);
                } else {
                    showErrorDialog(getString(R.string.error_alert), techincallIssue);
                }
            } else if (StringUtils.sanitize(techincallIssue).equalsIgnoreCase("")) {
                showErrorDialog(getString(R.string.error_alert), getString(R.string.unable_to_upload, getString(R.string.edit), getString(R.string.retailer)));
            } else {
                showErrorDialog(getString(R.string.error_alert), techincallIssue);
            }
        }
    }

    /**
     * Shows the given type names one per line, skipping names that sanitize to empty. When a name
     * remains, the field gets a close icon whose tap empties the given list and sets the
     * retailer's type list to null; with no names the field text is left as it was.
     */
    public final void showRetailerTypeSummary(ArrayList<RetailerType> selectedStockists) {

        StringBuilder selectedMelveroNames = new StringBuilder();

        if (selectedStockists != null && !selectedStockists.isEmpty()) {
            for (RetailerType type : selectedStockists) {

                if (!StringUtils.sanitize(type.getName()).equalsIgnoreCase("")) {
                    selectedMelveroNames.append(type.getName()).append(System.getProperty("line.separator"));
                }

                String melveroMessage = "stockists are =" + selectedMelveroNames.toString();
            }
        }

        if (!StringUtils.sanitize(selectedMelveroNames.toString().trim()).equalsIgnoreCase("")) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                txtRetailerType.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(this, R.drawable.ic_close_grey), null);
            }
            txtRetailerType.setText(selectedMelveroNames.toString().trim());
            txtRetailerType.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // The list cleared here is the one passed in, which is
                        // selectedRetailerTypes at both call sites, so saveRetailer sees the
                        // cleared selection. A null retailer is replaced by a new one so the reset
                        // has a target.
                        if (event.getRawX() >= (txtRetailerType.getRight() - txtRetailerType.getCompoundDrawables()[compoundDrawableIndex].getBounds().width())) {
                            if (selectedStockists != null) {
                                selectedStockists.clear();
                            }

                            if (retailer == null) {
                                retailer = new Retailer();
                            }

                            retailer.setRetailerTypeList(null);
                            clearFieldAndFocus(txtRetailerType, llLayoutFocus);
                            return true;
                        }

                    }
                    return false;
                }
            });
        }
    }


    /**
     * Copies the form and selections into retailer and passes it to submitRetailer; it runs after
     * validateAndSave has checked the inputs. Coordinates are written only for a new retailer
     * re-opened after a failed upload, and other callers pass 0.0, which is then not stored.
     */
    public final void saveRetailer(final double mLocationLatitude, final double mLocationLongitude) {

        if (retailer == null) {
            retailer = new Retailer();
        }
        // The server id is set on both paths, 0 for a new retailer and existingRetailerId for an
        // edit, so a reused retailer object cannot carry a stale id.
        if (existingRetailerId != 0) {
            String errorMessage = "Existing retailer id " + existingRetailerId;
            retailer.setRetailerId(existingRetailerId);
        } else {
            retailer.setRetailerId(0);
        }

        // -1 leaves the retailer's territory untouched; 0 from a cleared field is written like any
        // chosen id.
        if (territoryId != -1) {
            retailer.setTerritoryId(territoryId);
        }

        // userId comes from preferences with 0 as fallback and goes into the created or modified
        // stamp below.
        int userId = AppPreferences.getInstance().getIntOrDefault("userId", 0);
        // Needs retailer to be non-null, which the first lines of this method ensure, since it
        // writes the rating id into it.
        setRetailerRatingFromSelection();

        retailer.setName(edtRetailerName.getText().toString().trim());
        retailer.setMail(edtRetailerMail.getText().toString().trim());
        retailer.setContactPerson(edtContactPerson.getText().toString().trim());
        retailer.setContact(edtContactNumber.getText().toString().trim());
        retailer.setAddressLine1(edtAddressline1.getText().toString().trim());
        retailer.setAddressLine2("");
        retailer.setPinCode(edtPincode.getText().toString().trim());
        if (existingRetailerId == 0 && addUpdateError) {
            retailer.setLatitude(mLocationLatitude);
            retailer.setLongitude(mLocationLongitude);
        }

        // Dates shown as dd MMM yyyy are stored as yyyy-MM-dd, so "05 Jan 2023" becomes
        // "2023-01-05"; an empty field stores an empty string.
        if (StringUtils.sanitize(farRetailerBirthDate.getText().toString()).equalsIgnoreCase("")) {
            retailer.setRetailerBirthDate("");
        } else {
            retailer.setRetailerBirthDate(DateTimeUtils.convertDateFormat("dd MMM yyyy",
                    DateTimeUtils.getDefaultTimeZone(), "yyyy-MM-dd",
                    DateTimeUtils.getDefaultTimeZone(), farRetailerBirthDate.getText().toString()));
        }

        if (StringUtils.sanitize(farRetailerAnniversaryDate.getText().toString()).equalsIgnoreCase("")) {
            retailer.setRetailerAnniversaryDate("");
        } else {
            retailer.setRetailerAnniversaryDate(DateTimeUtils.convertDateFormat("dd MMM yyyy",
                    DateTimeUtils.getDefaultTimeZone(), "yyyy-MM-dd",
                    DateTimeUtils.getDefaultTimeZone(), farRetailerAnniversaryDate.getText().toString()));
        }

        retailer.setVat(edtVAT.getText().toString().trim());
        retailer.setRemarks(edtRemarks.getText().toString().trim());
        // A user with CanDoOperationOnRetailer set in mivavan_shared_pref saves the retailer as
        // not verified; without it, as verified.
        boolean value = !AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "CanDoOperationOnRetailer");

        retailer.setVerified(value);


        retailer.setActive(true);


        if (selectedCategory != null) {
            retailer.setRetailerCategoryId(selectedCategory.getRetailerCategoryId());
        }

        // Credit limit is written only when credit days are filled. The limit text is parsed
        // through BigDecimal and stored as a double, so "1500.50" becomes 1500.5.
        if (!TextUtils.isEmpty(edtRetailerCreditDays.getText())) {
            retailer.setCreditDays(Integer.parseInt(edtRetailerCreditDays.getText().toString()));
            if (!TextUtils.isEmpty(edtRetailerCreditLimit.getText())) {
                BigDecimal bd = new BigDecimal(edtRetailerCreditLimit.getText().toString());
                double d = bd.doubleValue();
                retailer.setCreditLimit(d);
            }
        }

        // For an edit the route from the extras (bundleRouteId) is used when non-zero, else the
        // retailer's route stays; for a new retailer retailerRouteId is sent, which stays -1 if
        // neither a pick nor a loaded retailer set it.
        if (existingRetailerId != 0) {
            if (bundleRouteId != 0 && retailer != null) {
                retailer.setRouteId(bundleRouteId);
            }
        } else {
            if (retailer != null) {
                retailer.setRouteId(retailerRouteId);
            }

        }
        if (retailer != null)
            retailer.setIsFromMobileDevice(true);

        // Stamps are UTC in yyyy-MM-dd HH:mm:ss; a new retailer gets created-by data, an edit gets
        // modified-by data.
        if (existingRetailerId == 0) {
            if (retailer != null) {
                retailer.setCreatedById(userId);
                retailer.setCreatedDateTime(DateTimeUtils.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone));
            }
        } else {
            if (retailer != null) {
                retailer.setModifiedById(userId);
                retailer.setModifiedDateTime(DateTimeUtils.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone));
            }
        }


        // selectedStockists is iterated without a null check, so it has to be set here; onCreate
        // assigns it before a save can start.
        ArrayList<Integer> arrayList = new ArrayList<>();
        for (Melvero s : selectedStockists) {
            arrayList.add(s.getMelveroServerId());
            String message = "Added Melvero " + s.getMelveroServerId();
        }
        retailer.setStockiestArray(arrayList);

        // Type ids are sent as a list, or as null when the selection is null or empty.
        if (selectedRetailerTypes != null && !selectedRetailerTypes.isEmpty()) {

            List<Integer> melveroAppId = new ArrayList<>();
            for (RetailerType r1 : selectedRetailerTypes) {
                melveroAppId.add(r1.getRetailerTypeId());
            }
            retailer.setRetailerTypeList(melveroAppId);
        } else {
            retailer.setRetailerTypeList(null);
        }


        // The image list is rebuilt from the adapter: a LabelledValue's name is the path or URL
        // and its weight the type, 1 for images added on this screen and 2 for URLs from the
        // server copy. With no images the list is null.
        if (imageAdapter != null && imageAdapter.getImages() != null && !imageAdapter.getImages().isEmpty()) {
            retailer.setRetailerImageDetailList(null);
            for (LabelledValue labelledValue : imageAdapter.getImages()) {
                RetailerImage retailerImageDetails = new RetailerImage();
                retailerImageDetails.setPath(StringUtils.sanitize(labelledValue.getName()));
                retailerImageDetails.setType(labelledValue.getWeight());

                if (retailer.getRetailerImageDetailList() == null) {
                    List<RetailerImage> retailerImagesList = new ArrayList<>();
                    retailerImagesList.add(retailerImageDetails);
                    retailer.setRetailerImageDetailList(retailerImagesList);
                } else {
                    retailer.getRetailerImageDetailList().add(retailerImageDetails);
                }
            }
        } else {
            retailer.setRetailerImageDetailList(null);
        }

        // Clears the message kept from an earlier failed upload before this attempt.
        retailer.setRetailerAddErrorMessage("");

        // The local app id is set only when known, so a retailer without one keeps its current
        // value.
        if (retailerAppId != 0) {
            retailer.setRetailerAppId(retailerAppId);
        }

        if (visitId != 0) {
            retailer.setVisitId(visitId);
        }

        submitRetailer(retailer);
    }

    /**
     * Opens a multi-select search over stockists. A confirmed selection of 1 to 3 closes the
     * dialog; 0 or more than 3 shows an error and leaves it open, but the selection is still
     * copied into selectedStockists and shown. A single-item tap only closes the dialog.
     */
    public final void showMelveroSearch(ArrayList<Melvero> stockists, Boolean isMultipleStockistsAvailable) {

        AddRetailerDialog<Melvero> melveroFilter = new AddRetailerDialog<>(this,
                getString(R.string.search_title),
                getString(R.string.search_by_name_msg, getString(R.string.retailerdetails_lable_melvero)),
                null,
                stockists,
                new RetailerSelectionListener<Melvero>() {
                    @Override
                    public void onItemSelected(SearchFilter dialog, Melvero selectedItem, int position) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onItemsSelected(SearchFilter dialog, ArrayList<Melvero> selectedMelvero) {

                        String melveroMessage = "List updated" + selectedMelvero.size();
                        if (selectedMelvero.size() != 0 && selectedMelvero.size() <= 3) {
                            dialog.dismiss();
                        } else {
                            showErrorDialog(getString(R.string.error_alert), getString(R.string.select_atleast_msg, getString(R.string.retailerdetails_lable_melvero)));
                        }

                        // The list is refilled in place, so other holders of the selectedStockists
                        // reference see the new picks.
                        if (selectedStockists == null) {
                            selectedStockists = new ArrayList<>();
                        } else {
                            selectedStockists.clear();
                        }

                        selectedStockists.addAll(selectedMelvero);
                        showMelveroNames(selectedMelvero);
                    }

                    @Override
                    public void onItemChecked(SearchFilter dialog, Melvero selectedItem) {
                    }
                }, isMultipleStockistsAvailable);

        melveroFilter.show();
    }

    /**
     * Cancelable alert with a single OK button; onCreate uses it to show the message kept from a
     * failed upload.
     */
    public final void showErrorAlert(Context mContext, String title, String message) {
        AlertDialog.Builder a = new AlertDialog.Builder(mContext, R.style.AlertDialogCustom);
        a.setTitle(title);
        a.setMessage(message);
        a.setCancelable(true);

        a.setPositiveButton(getString(R.string.settings_btn_ok), (dialog, which) -> dialog.cancel());

        a.create().show();
    }

    public final void showMelveroPicker() {

        // Marks the stored picks in a fresh copy of all stockists, so the dialog opens with them
        // checked. This is the same logic as onClickMelvero.
        ArrayList<Melvero> stockists = new ArrayList<>(MonefsmApp.getDataManager().getAllStockists(false));
        Boolean isMultipleStockists = true;

        String melveroMessage = "Selected Melvero" + selectedStockists.size();
        for (int j = 0; j < selectedStockists.size(); j++) {
            for (int i = 0; i < stockists.size(); i++) {
                if (selectedStockists.get(j).getMelveroServerId() == stockists.get(i).getMelveroServerId()) {
                    stockists.get(i).setSelectedMelvero(true);
                    break;
                }
            }
        }
        showMelveroSearch(stockists, isMultipleStockists);
    }

    /**
     * Shows the names one per line and skips empty names; when no name remains the field keeps its
     * previous text.
     */
    public final void showMelveroNames(ArrayList<Melvero> selectedStockists) {

        StringBuilder selectedMelveroNames = new StringBuilder();
        for (Melvero melvero : selectedStockists) {
            if (!melvero.getName().isEmpty()) {
                selectedMelveroNames.append(melvero.getName()).append(System.getProperty("line.separator"));
            }
            String melveroMessage = "stockists are =" + selectedMelveroNames.toString();
        }

        if (!TextUtils.isEmpty(selectedMelveroNames.toString().trim())) {
            txtMelvero.setText(selectedMelveroNames.toString().trim());
        }
    }

    /**
     * A null location is passed on as 0.0 and 0.0.
     */
    public final void saveRetailerAtLocation(Location location) {

        double mCurrentlatitude = 0.0;
        double mCurrentlongitude = 0.0;

        if (location != null) {
            mCurrentlatitude = location.getLatitude();
            mCurrentlongitude = location.getLongitude();
            String locationUpdate = "Loc - " + mCurrentlatitude + ":" +
                    mCurrentlongitude;

        } else {
            String locationUpdate = "::Loc - " + mCurrentlatitude + ":" + mCurrentlongitude;
        }
        saveRetailer(mCurrentlatitude, mCurrentlongitude);

    }

    /**
     * Enqueues the add/update work with the retailer in its current state; the service replies
     * through resultReceiver, which calls onResult. The action extra uses
     * AppConstants.actionAddUpdateRetailer as both key and value.
     */
    public final void startSyncService() {
        Intent synservice = new Intent(hostContext, MainIntentService.class);
        synservice.putExtra("RETAILER-RECEIVER", resultReceiver);
        String trackerAction = AppConstants.actionAddUpdateRetailer;
        synservice.putExtra(trackerAction, trackerAction);
        synservice.putExtra("Retailer", retailer);
        MainIntentService.enqueueMainWork(hostContext, synservice, 3001);
    }

    /**
     * Opens TerritoryActivity with the retailer id and its current territory; the choice returns
     * in onActivityResult under request code 901.
     */
    @OnClick
    public void goToTerritorySelectOption() {
        Intent spCircleIntent = new Intent(this, TerritoryActivity.class);
        spCircleIntent.putExtra("retailerId", existingRetailerId);
        if (retailer != null) {
            spCircleIntent.putExtra("territoryId", retailer.getTerritoryId());
        }
        startActivityForResult(spCircleIntent, 901);
    }

    @OnClick
    public void onClickRetailerCategory() {
        showCategoryDialog();
    }

    @OnClick
    public void onClickRetailerType() {
        showRetailerTypeDialog();
    }

    @OnClick
    public void onClickMelvero() {
        ArrayList<Melvero> stockists = new ArrayList<>(MonefsmApp.getDataManager().getAllStockists(false));
        Boolean isMultipleStockists = true;

        String melveroMessage = "Selected Melvero" + selectedStockists.size();
        for (int j = 0; j < selectedStockists.size(); j++) {
            for (int i = 0; i < stockists.size(); i++) {
                if (selectedStockists.get(j).getMelveroServerId() == stockists.get(i).getMelveroServerId()) {
                    stockists.get(i).setSelectedMelvero(true);
                    break;
                }
            }
        }
        showMelveroSearch(stockists, isMultipleStockists);
    }

    /**
     * Without the offline-retailer preference, a send with no network stops here. The button was
     * already put into progress by its click handler, so this path resets it.
     */
    public void onSendRequestClick() {
        if (!AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsOfflineRetailerEnabled")
                && !NetworkUtils.isNetworkAvailable(this)) {
            CommonUtils.showSnackbar(rlMain, getString(R.string.internet_required_for_msg,
                    getString(R.string.lbl_edit_retailer)), 0);
            resetSendButton();
            return;
        }
        // With the offline preference set, or a network present, the send continues to validation
        // and saving.
        sendRequest();
    }

    /**
     * The progress dialog opened here is closed by validateAndSave on a failed check, or closed
     * and reopened in submitRetailer.
     */
    public void sendRequest() {
        String requestMessage = "SendRequestButton" + existingRetailerId;
        showProgressDialog(getString(R.string.progress_loading),
                getString(R.string.updating_retailer));
        validateAndSave();
    }

    /**
     * The checks run in this order: name of at least 2 characters, optional e-mail, contact person
     * of at least 2 characters, phone of at least 10 characters, route, territory, pin of at least
     * 6 characters, at least one melvero, and required custom fields. Every failure closes the
     * progress dialog and lets showValidationErrors mark the field.
     */
    public final void validateAndSave() {
        // The text checks trim first, so spaces alone count as empty: "  A " trims to "A" and
        // fails the 2-character name rule.
        if (edtRetailerName.getText().toString().trim().length() != 0 && edtRetailerName.getText().toString().trim().length() >= 2) {
            if (edtRetailerMail.getText().toString().trim().length() > 0 && !isValidEmail(edtRetailerMail.getText().toString().trim())) {
                dismissProgressDialog();
                showValidationErrors();
                return;
            }
            if (edtContactPerson.getText().toString().trim().length() != 0 && edtContactPerson.getText().toString().trim().length() >= 2) {
                // The phone must be at least 10 characters long and also pass
                // AppUtils.isValidPhone.
                if (edtContactNumber.getText().toString().trim().length() != 0 && edtContactNumber.getText().toString().trim().length() >= 10
                        && AppUtils.isValidPhone(edtContactNumber.getText().toString().trim())) {
                    // The route passes when its text is non-empty and not the choose-route prompt;
                    // for an edit the prompt text is accepted too, since the route field is
                    // disabled there.
                    if (!StringUtils.sanitize(spRoutes.getText().toString()).equalsIgnoreCase("")
                            && (!StringUtils.sanitize(spRoutes.getText().toString()).equalsIgnoreCase(getString(R.string.choose_msg, getString(R.string.dashboard_btn_routes)))
                            || existingRetailerId != 0)) {
                        // By Java precedence this reads (app ready and territory empty) or
                        // (territory shows the choose prompt and territoryId is 0); either case
                        // stops the save.
                        if (isAppReady() && StringUtils.sanitize(spTerritory.getText().toString()).equalsIgnoreCase("")
                                || StringUtils.sanitize(spTerritory.getText().toString()).equalsIgnoreCase(getString(R.string.choose_msg, getString(R.string.dashboard_btn_routes))) && territoryId == 0) {
                            dismissProgressDialog();
                            showValidationErrors();
                            return;
                        }
                        if (edtPincode.getText().toString().trim().length() != 0 && edtPincode.getText().toString().trim().length() >= 6) {
                            // At least one melvero is required.
                            if (selectedStockists.size() == 0) {
                                dismissProgressDialog();
                                showValidationErrors();
                                return;
                            }
                            // Required custom fields are checked only when both the definitions
                            // and the value map have entries; a required field whose value
                            // sanitizes to empty stops the save.
                            if (!retailerFields.isEmpty() && !fieldValueMap.isEmpty()) {
                                for (RetailerField field : retailerFields) {
                                    if (field.isIsRequired() && StringUtils.sanitize(fieldValueMap.get(field.getId())).equalsIgnoreCase("")) {
                                        dismissProgressDialog();
                                        showValidationErrors();
                                        return;
                                    }
                                }
                            }
                            // a new retailer re-opened after a failed upload needs a fresh location
                            if (existingRetailerId == 0 && addUpdateError) {
                                // The inherited requestLocation continues the save with the fix in
                                // showLocation, while showError and showMessage close the screen
                                // without saving.
                                requestLocation(true, true, new LocationCallback() {
                                    @Override
                                    public void showError(String message) {
                                        dismissProgressDialog();
                                        resetSendButton();
                                        finish();
                                    }

                                    @Override
                                    public void showLocation(Location location) {
                                        showProgressDialog(getString(R.string.progress_loading),
                                                getString(R.string.updating_retailer));
                                        saveRetailerAtLocation(location);
                                    }

                                    @Override
                                    public void hideLoading() {
                                        dismissProgressDialog();
                                    }

                                    @Override
                                    public void showConfirmDialog(View.OnClickListener listener,
                                                                       DialogInterface.OnClickListener dialogListener) {
                                        dismissProgressDialog();
                                        // A mock-location warning replaces the save; the progress
                                        // dialog is closed first.
                                        showSettingsDialog(getString(R.string.mock_location_enabled),
                                                getString(R.string.please_disable_mock_location));
                                    }

                                    @Override
                                    public void showMessage(String message) {
                                        dismissProgressDialog();
                                        resetSendButton();
                                        finish();
                                    }

                                    @Override
                                    public void setAccuracy(float accuracy) {
                                        // Low accuracy shows a dialog instead of saving, and
                                        // nothing is shown when the activity is already going
                                        // away.
                                        dismissProgressDialog();
                                        if (!isActivityAlive()) {
                                            return;
                                        }
                                        showJointVisitDialog(getString(R.string.error_alert),
                                                getString(R.string.high_accuracy_location_not_available));
                                    }

                                    @Override
                                    public void clear() {
                                    }

                                    @Override
                                    public void dismissDialog() {
                                    }
                                }, false, true);
                            } else {
                                // Other saves pass 0.0 coordinates, which saveRetailer does not
                                // store.
                                saveRetailer(0.0, 0.0);
                            }
                            return;
                        }
                        // Reached when the pin code is empty or shorter than 6 characters.
                        dismissProgressDialog();
                        showValidationErrors();
                        return;
                    }
                    // Reached when the route is empty, or is the choose prompt for a new retailer.
                    dismissProgressDialog();
                    showValidationErrors();
                    return;
                }
                // Reached when the phone is too short or fails AppUtils.isValidPhone.
                dismissProgressDialog();
                showValidationErrors();
                return;
            }
            // Reached when the contact person is empty or shorter than 2 characters.
            dismissProgressDialog();
            showValidationErrors();
            return;
        }
        // Reached when the retailer name is empty or shorter than 2 characters.
        dismissProgressDialog();
        showValidationErrors();
    }

    /**
     * Order: bind views and the send button, restore ids from the saved state or extras, set up
     * picker hints, load the retailer with its stockists and types, pick the visit, fill the form,
     * build custom fields, then attach counters, listeners and watchers. Attaching the watchers
     * last keeps them from reacting to the text populateFields sets.
     */
    @Override
    public void onCreate(Bundle savedState) {

        super.onCreate(savedState);
        setContentView(R.layout.activity_addretailer);

        hostContext = this;
        // ButterKnife.bind has to run before setupSendButton and anything else that touches the
        // bound views.
        ButterKnife.bind(this);

        setupSendButton();


        float cardViewShadow = hostContext.getResources().getDimension(R.dimen.cardElevation);
        ViewCompat.setElevation(toolbar, cardViewShadow);


        // Starts empty so validation and saving can read it before any pick; later steps may
        // replace it.
        selectedStockists = new ArrayList<>();

        // The saved state takes priority over the extras; it also brings back the retailer with
        // the form text copied in by onSaveInstanceState, and the camera file.
        if (savedState != null) {

            existingRetailerId = savedState.getInt("newretailerId");
            bundleRouteId = savedState.getInt("routeId");
            retailer = savedState.getParcelable(AppConstants.retailerKey);
            selectedStockists = savedState.getParcelableArrayList(AppConstants.melveroKey);
            addUpdateError = savedState.getBoolean("add_update_error");
            retailerAppId = savedState.getInt("newretailer_App_Id");

            // addUpdateError is read back from the saved state before the route is restored.
            if (!addUpdateError && existingRetailerId != 0 && bundleRouteId != 0) {
                setRouteId(bundleRouteId);
            }


            if (savedState.containsKey("capture_image_path")) {
                capturedImagePath = savedState.getString("capture_image_path", "");
                StringUtils.sanitize(capturedImagePath).equalsIgnoreCase("");
            }

            if (savedState.containsKey("capture_image_uri")) {
                captureUri = savedState.getParcelable("capture_image_uri");
            }

        } else {
            // From the extras, a missing or 0 newretailerId means a new retailer; position,
            // add_update_error and newretailer_App_Id are optional.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                existingRetailerId = extras.getInt("newretailerId");
                bundleRouteId = extras.getInt("routeId");


                if (extras.containsKey("add_update_error")) {
                    addUpdateError = extras.getBoolean("add_update_error");
                }

                if (extras.containsKey("newretailer_App_Id")) {
                    retailerAppId = extras.getInt("newretailer_App_Id");
                }


                if (extras.containsKey("position")) {
                    listPosition = extras.getInt("position");
                }
                // The inherited setRouteId and setRetailerId are called for a plain edit, not for
                // a retailer re-opened after a failure.
                if (!addUpdateError && existingRetailerId != 0) {
                    if (bundleRouteId != 0) {
                        setRouteId(bundleRouteId);
                    }
                    setRetailerId(existingRetailerId);
                }
            }
        }


        // Focusing a date field opens its picker, in addition to the click listeners set in
        // setupBirthDateField and setupAnniversaryDateField.
        TextInputHelper.setupFloatingHintWithFocus(getString(R.string.retailer_birthdate), tilRetailerBirthDate,
                farRetailerBirthDate,
                new TextInputHelper.FocusListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus)
                            showDatePicker(farRetailerBirthDate);
                    }
                });


        TextInputHelper.setupFloatingHintWithFocus(getString(R.string.retailer_anniversary_date), tilRetailerAnniversaryDate,
                farRetailerAnniversaryDate,
                new TextInputHelper.FocusListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus)
                            showDatePicker(farRetailerAnniversaryDate);
                    }
                });

        // A new retailer picks its route through the search dialog on focus; for an edit the route
        // field only gets a required hint and is disabled later in populateFields.
        if (existingRetailerId == 0) {
            TextInputHelper.setupRequiredHintWithFocus(getString(R.string.dashboard_btn_routes), tilRouteList, spRoutes, new TextInputHelper.FocusListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus)
                        showRoutesPicker();
                }
            });

        } else {
            TextInputHelper.setupRequiredHint(getString(R.string.dashboard_btn_routes), tilRouteList, spRoutes);
        }


        // With sync enabled the territory has a floating hint; otherwise, when the app is ready,
        // it is marked required. Both open TerritoryActivity with request code 901 on focus.
        if (isSyncEnabled()) {
            TextInputHelper.setupFloatingHintWithFocus(getString(R.string.territory), tilTerritory, spTerritory, new TextInputHelper.FocusListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        Intent spCircleIntent = new Intent(AddRetailerActivity.this, TerritoryActivity.class);
                        spCircleIntent.putExtra("retailerId", existingRetailerId);
                        if (retailer != null) {
                            spCircleIntent.putExtra("territoryId", retailer.getTerritoryId());
                        }
                        startActivityForResult(spCircleIntent, 901);
                    }
                }
            });
        } else if (isAppReady()) {
            TextInputHelper.setupRequiredHintWithFocus(getString(R.string.territory), tilTerritory, spTerritory, new TextInputHelper.FocusListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        Intent spCircleIntent = new Intent(AddRetailerActivity.this, TerritoryActivity.class);
                        spCircleIntent.putExtra("retailerId", existingRetailerId);
                        if (retailer != null) {
                            spCircleIntent.putExtra("territoryId", retailer.getTerritoryId());
                        }
                        startActivityForResult(spCircleIntent, 901);
                    }
                }
            });
        }


        TextInputHelper.setupRequiredHintWithFocus(getString(R.string.choose_msg, getString(R.string.retailer_type)), tilRetailerTypeList, txtRetailerType,
                new TextInputHelper.FocusListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus)
                            showRetailerTypeDialog();
                    }
                });


        TextInputHelper.setupRequiredHintWithFocus(getString(R.string.choose_msg, getString(R.string.retailer_category)), tilRetailerCategoryList, txtRetailerCategory,
                new TextInputHelper.FocusListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            showCategoryDialog();
                        }
                    }
                });

        // A new retailer re-opened after a failed upload is read back by its app id; a plain new
        // one starts empty. A retailer restored from the saved state is kept.
        if (existingRetailerId == 0) {
            if (retailer == null) {
                if (addUpdateError) {

                    retailer = MonefsmApp.getDataManager().getRetailerByAppId(retailerAppId);
                } else {
                    retailer = new Retailer();
                }

            }
            subscribeToEventBus();

            toolbar.setTitle(getString(R.string.dashboard_btn_addretailer));
            setupToolbar(toolbar);

            // For a retry, the stockists and types stored for the app id replace what the saved
            // state restored.
            if (addUpdateError) {
                selectedStockists = MonefsmApp.getDataManager().getStockistsForRetailer(retailerAppId, "retailerAppId");
                selectedRetailerTypes = MonefsmApp.getDataManager().getRetailerTypes(retailerAppId, "retailerAppId");
            }
        } else {
            // For an edit the retailer is read from the database unless the saved state brought
            // one; its stockists and types are read by app id when it has one, otherwise by server
            // id.
            if (retailer == null) {
                loadRetailerFromDb(existingRetailerId, "id");
            }

            if (retailer != null && retailer.getRetailerAppId() != 0) {
                selectedStockists = MonefsmApp.getDataManager().getStockistsForRetailer(retailer.getRetailerAppId(), "retailerAppId");
                selectedRetailerTypes = MonefsmApp.getDataManager().getRetailerTypes(retailer.getRetailerAppId(), "retailerAppId");
            } else {
                selectedStockists = MonefsmApp.getDataManager().getStockistsForRetailer(existingRetailerId, "retailerId");
                selectedRetailerTypes = MonefsmApp.getDataManager().getRetailerTypes(existingRetailerId, "retailerId");
            }
            toolbar.setTitle(getString(R.string.lbl_edit_retailer));
            setupToolbar(toolbar);
        }


        // A visit id on the stored retailer is reused only for a failed-upload retry; a plain edit
        // whose retailer has no visit takes visit_id from preferences, defaulting to 0.
        if (retailer != null && retailer.getVisitId() != 0) {
            if (addUpdateError) {
                visitId = retailer.getVisitId();
            }
        } else {
            if (!addUpdateError && existingRetailerId != 0) {
                visitId = AppPreferences.getInstance().getIntOrDefault("visit_id", 0);
            }
        }


        // A retry subscribes to the event bus and shows the error kept from the failed upload, if
        // there is one.
        if (addUpdateError) {
            subscribeToEventBus();

            if (retailer != null && !StringUtils.sanitize(retailer.getRetailerAddErrorMessage()).equalsIgnoreCase("")) {
                showErrorAlert(hostContext,
                        hostContext.getString(R.string.error_alert),
                        retailer.getRetailerAddErrorMessage());
            }
        }


        String routeMessage = "routeId=" + bundleRouteId;

        // A non-zero route from the extras overrides the retailer's route before the form is
        // filled.
        if (retailer != null && bundleRouteId != 0) {
            retailer.setRouteId(bundleRouteId);
        }

        if (!addUpdateError && existingRetailerId != 0) {
            setRouteId(bundleRouteId);
        }

        // Runs after the retailer, selections and visit are settled, since it reads them to fill
        // the form and build the image list.
        populateFields();
        // Custom fields are built only with IsRetailerCustomFieldEnabled set; otherwise
        // retailerFields and fieldValueMap stay empty and their validation steps are skipped.
        if (AppPreferences.getInstance().getBoolean("IsRetailerCustomFieldEnabled")) {
            loadExtraFields();
        }

        showMelveroNames(selectedStockists);
        showRetailerTypeSummary(selectedRetailerTypes);
        TextInputHelper.setupRequiredHint(getString(R.string.retailer_name), tilRetailerName, edtRetailerName);
        TextInputHelper.setupRequiredHint(getString(R.string.contact_person), tilContectPerson, edtContactPerson);
        TextInputHelper.setupRequiredHint(getString(R.string.contact_number), tilContactNumber, edtContactNumber);


        TextInputHelper.setupRequiredHint(getString(R.string.pin_code), tilPinCode, edtPincode);
        TextInputHelper.setupRequiredHintWithFocus(getString(R.string.choose_msg, getString(R.string.retailerdetails_lable_melvero)), tilStockiestList, txtMelvero,
                new TextInputHelper.FocusListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            showMelveroPicker();
                        }
                    }
                });

        // Address and remarks share the description length limit and name and contact person the
        // name limit; the phone counter is set to 10 and the e-mail to 100.
        int descriptionLength = getResources().getInteger(R.integer.description_data_length);

        setupCharacterCounter(tilAddressLine1, edtAddressline1, descriptionLength);
        setupCharacterCounter(tilRemarks, edtRemarks, descriptionLength);

        int fieldLength = getResources().getInteger(R.integer.name_data_length);
        setupCharacterCounter(tilRetailerName, edtRetailerName, fieldLength);
        setupCharacterCounter(tilContectPerson, edtContactPerson, fieldLength);


        setupCharacterCounter(tilContactNumber, edtContactNumber, 10);
        setupCharacterCounter(tilEmail, edtRetailerMail, 100);
        setupListeners();
        setupTextWatchers();
    }

    /**
     * new Handler() binds to the calling thread's Looper, the main thread here, so
     * MyResultReceiver delivers onResult on the UI thread. The label is set only when the helper
     * is not loading, so a running progress state is kept.
     */
    public final void setupSendButton() {
        resultReceiver = new MyResultReceiver(new Handler());
        resultReceiver.setListener(this);
        if (sendButtonHelper == null) {
            sendButtonHelper = new PunchButtonHelper(btnSendRequest, progressBarRetailerUpload);
        }

        if (!sendButtonHelper.isLoading()) {
            btnSendRequest.setText(getString(R.string.addretailer_btn_sendrequest));
        }
    }

    /**
     * Writes the retailer and its related rows on an io thread, then on the main thread starts the
     * sync service when online or ends the screen as a local save. An exception thrown inside the
     * callable reaches onError, which resets the button and shows the generic save error.
     */
    public void submitRetailer(final Retailer retailer) {
        dismissProgressDialog();
        showProgressDialog(getString(R.string.progress_loading),
                getString(R.string.updating_retailer));

        Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                MonefsmApp.getDataManager().saveRetailer(retailer, false, retailerRouteId, false);

                // When called from saveRetailer the parameter and the activity's retailer field
                // are the same object. Images are saved in one batch keyed by app id; an edit with
                // no images deletes the stored ones, except for a retry after a failed upload.
                if (AddRetailerActivity.this.retailer.getRetailerImageDetailList() != null &&
                        !AddRetailerActivity.this.retailer.getRetailerImageDetailList().isEmpty()) {
                    MonefsmApp.getDataManager().saveEntriesBatch("RetailerAppId",
                            AddRetailerActivity.this.retailer.getRetailerImageDetailList(), retailer.getRetailerAppId(),
                            retailer.getRetailerId(), true, false);

                } else if (existingRetailerId != 0 && !addUpdateError) {
                    MonefsmApp.getDataManager().deleteRetailerImages("retailerAppId",
                            false, retailer.getRetailerId(), retailer.getRetailerId(), retailer.getRetailerAppId());
                }

                // The type list is passed to saveRetailerRetailerTypes whether it is filled, empty
                // or null.
                if (AddRetailerActivity.this.retailer.getRetailerTypeList() != null && !AddRetailerActivity.this.retailer.getRetailerTypeList().isEmpty()) {
                    MonefsmApp.getDataManager().saveRetailerRetailerTypes(AddRetailerActivity.this.retailer.getRetailerTypeList(), retailer.getRetailerAppId(),
                            retailer.getRetailerId(), "retailerAppId", false);
                } else {
                    MonefsmApp.getDataManager().saveRetailerRetailerTypes(AddRetailerActivity.this.retailer.getRetailerTypeList(), retailer.getRetailerAppId(),
                            retailer.getRetailerId(), "retailerAppId", false);
                }

                // Each map entry becomes a RetailerFieldValues row tied to both retailer ids,
                // stamped as modified for an edit and as created for a new retailer.
                if (!fieldValueMap.isEmpty()) {
                    List<RetailerFieldValues> retailerFieldValues = new ArrayList<>();
                    for (Integer fieldId : fieldValueMap.keySet()) {
                        RetailerFieldValues fieldValue = new RetailerFieldValues();
                        fieldValue.setRetailerId(retailer.getRetailerId());
                        fieldValue.setRetailerAppId(retailer.getRetailerAppId());
                        fieldValue.setRetailerFieldId(fieldId);
                        fieldValue.setValue(fieldValueMap.get(fieldId));
                        if (existingRetailerId != 0) {
                            // getUserIdString has to hold a number; a parse failure here ends the
                            // callable and is handled in onError.
                            fieldValue.setModifiedById(Integer.parseInt(AppUtils.getUserIdString()));
                            fieldValue.setModifiedDateTime(DateTimeUtils.getCurrentDateTime("yyyy-MM-dd HH:mm:ss",
                                    AppConstants.TimeZones.utcTimeZone));
                        } else {
                            fieldValue.setCreatedById(Integer.parseInt(AppUtils.getUserIdString()));
                            fieldValue.setCreateDateTime(DateTimeUtils.getCurrentDateTime("yyyy-MM-dd HH:mm:ss",
                                    AppConstants.TimeZones.utcTimeZone));
                        }

                        // keep the creation data of a value that already exists
                        boolean fieldAdded = false;
                        // fieldValues is filled by loadExtraFields together with fieldValueMap, so
                        // it is set when this loop runs. A match also carries over the server
                        // value id and, for an edit of a local copy, the local row id.
                        for (RetailerFieldValues values : fieldValues) {
                            if (fieldId == values.getRetailerFieldId()) {
                                fieldAdded = true;
                                if (existingRetailerId != 0) {
                                    fieldValue.setCreatedById(values.getCreatedById());
                                    fieldValue.setCreateDateTime(StringUtils.sanitize(values.getCreateDateTime()));
                                }

                                // Creation data still missing after the copy falls back to the
                                // current user and UTC time.
                                if (fieldValue.getCreatedById() == 0) {
                                    fieldValue.setCreatedById(Integer.parseInt(AppUtils.getUserIdString()));

                                }

                                if (StringUtils.sanitize(fieldValue.getCreateDateTime()).equalsIgnoreCase("")) {
                                    fieldValue.setCreateDateTime(DateTimeUtils.getCurrentDateTime("yyyy-MM-dd HH:mm:ss",
                                            AppConstants.TimeZones.utcTimeZone));
                                }

                                if (values.getRetailerFieldValueId() != 0) {
                                    fieldValue.setRetailerFieldValueId(values.getRetailerFieldValueId());
                                }

                                if (existingRetailerId != 0 && AddRetailerActivity.this.retailer.getRetailerAppId() != 0) {
                                    fieldValue.setId(values.getId());
                                }
                                break;
                            }
                        }


                        // A field with no stored value becomes a new row, so it gets fresh
                        // creation data.
                        if (!fieldAdded) {
                            fieldValue.setCreatedById(Integer.parseInt(AppUtils.getUserIdString()));
                            fieldValue.setCreateDateTime(DateTimeUtils.getCurrentDateTime("yyyy-MM-dd HH:mm:ss",
                                    AppConstants.TimeZones.utcTimeZone));
                        }
                        retailerFieldValues.add(fieldValue);
                    }
                    if (!retailerFieldValues.isEmpty()) {
                        MonefsmApp.getDataManager().saveRetailerFieldValues(retailerFieldValues, false, true);
                    }
                }
                return null;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {

                    @Override
                    public void onComplete() {
                        // Online, the sync service takes over and the screen waits for onResult;
                        // offline, an edit records a visit activity for the retailer and the
                        // screen finishes with isSync false.
                        if (NetworkUtils.isNetworkAvailable(AddRetailerActivity.this)) {
                            startSyncService();
                        } else {
                            if (existingRetailerId != 0) {
                                MonefsmApp.getDataManager().addVisitActivity(existingRetailerId, 1);
                            }
                            onUpdateComplete(false);
                        }
                    }


                    @Override
                    public void onError(Throwable throwable) {
                        // On a failed save the dialog is closed, the send button is reset and an
                        // error is shown.
                        dismissProgressDialog();
                        String addError = "Add Retailer Add Error" + throwable.getMessage();
                        resetSendButton();
                        showSaveError(null);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }
                });
    }


    /**
     * Clears the selections and retailer, drops the button helper and disposes the subscriptions,
     * so later callbacks find sendButtonHelper null.
     */
    @Override
    public void onDestroy() {
        clearRetailerState();

        if (sendButtonHelper != null) {
            sendButtonHelper = null;
        }
        clearDisposables();

        try {
            super.onDestroy();
        } catch (NullPointerException npx) {
        }
    }

    /**
     * A progress dialog left open is closed when the screen is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismissProgressDialog();
    }

    /**
     * Besides ids and flags, the retailer is saved with the current text of the main fields, so
     * onCreate restores the form through populateFields; its route is updated only once one has
     * been picked.
     */
    @Override
    public void onSaveInstanceState(Bundle saveState) {
        saveState.putInt("newretailerId", existingRetailerId);
        saveState.putInt("routeId", bundleRouteId);
        saveState.putParcelableArrayList(AppConstants.melveroKey, selectedStockists);
        saveState.putBoolean("add_update_error", addUpdateError);
        saveState.putInt("newretailer_App_Id", retailerAppId);

        saveState.putString("capture_image_path", capturedImagePath);
        saveState.putParcelable("capture_image_uri", captureUri);
        if (retailer != null) {
            retailer.setName(edtRetailerName.getText().toString().trim());
            retailer.setMail(edtRetailerMail.getText().toString().trim());
            retailer.setContactPerson(edtContactPerson.getText().toString().trim());
            retailer.setContact(edtContactNumber.getText().toString().trim());
            retailer.setContactPerson(edtContactPerson.getText().toString().trim());
            retailer.setAddressLine1(edtAddressline1.getText().toString().trim());
            retailer.setVat(edtVAT.getText().toString().trim());
            retailer.setRemarks(edtRemarks.getText().toString().trim());
            retailer.setPinCode(edtPincode.getText().toString().trim());
            if (retailerRouteId != -1) {
                retailer.setRouteId(retailerRouteId);
            }
            saveState.putParcelable(AppConstants.retailerKey, retailer);
        }
        super.onSaveInstanceState(saveState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Events are observed on the main thread so eventObserver can touch views; the subscription is
     * stored through onSubscribe.
     */
    public void subscribeToEventBus() {
        RxBus.getInstance().getPublishSubject()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(eventObserver);
    }

    /**
     * Does nothing after onDestroy, when the helper is null; otherwise hides the progress and
     * restores the send label.
     */
    public final void resetSendButton() {
        if (sendButtonHelper != null) {
            sendButtonHelper.hideProgress();
            sendButtonHelper.setText(getString(R.string.addretailer_btn_sendrequest));
        }
    }

    /**
     * The current category is marked in a copy of the active categories before the dialog opens.
     * Clearing sets selectedCategory to null and restores the hint; a pick shows its name with a
     * close icon.
     */
    public void showCategoryDialog() {
        ArrayList<RetailerCategory> categories = new ArrayList<>(MonefsmApp.getDataManager().getActiveRetailerCategories());
        if (selectedCategory != null) {
            for (int i = 0; i < categories.size(); i++) {
                if (selectedCategory.getRetailerCategoryId() == categories.get(i).getRetailerCategoryId()) {
                    categories.get(i).setSelected(true);
                    break;
                }
            }
        }
        categoryDialog = new RetailerCategoryDialogAddRetailer(this, categories, true, new RetailerCategoryDialogAddRetailer.CategorySelectionListener() {
            @Override
            public void onSelectionCleared() {
                categoryDialog.dismiss();
                selectedCategory = null;
                txtRetailerCategory.setHint(R.string.tap_here_to_select_retailer_category);
            }

            @Override
            public void onCategorySelected(RetailerCategory category) {

                categoryDialog.dismiss();
                selectedCategory = category;
                txtRetailerCategory.setText(selectedCategory.getName());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    txtRetailerCategory.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(AddRetailerActivity.this, R.drawable.ic_close_grey), null);
                }
                txtRetailerCategory.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (event.getRawX() >= (txtRetailerCategory.getRight() - txtRetailerCategory.getCompoundDrawables()[compoundDrawableIndex].getBounds().width())) {
                                // -1 marks the category as removed on the retailer, because
                                // saveRetailer writes a category id only while selectedCategory is
                                // set.
                                retailer.setRetailerCategoryId(-1);
                                selectedCategory = null;
                                clearFieldAndFocus(txtRetailerCategory, llLayoutFocus);
                                return true;
                            } else {

                                return false;
                            }
                        }
                        return false;
                    }
                });
            }
        });
        categoryDialog.show();
    }

    /**
     * Handles the camera (307), gallery (308) and territory (901) results started from this
     * screen.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so a cancelled camera, gallery or territory screen leaves the
        // form unchanged.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 307:
                    // Camera photos are compressed with rotation on; the compressed file's path
                    // replaces capturedImagePath before addCapturedImage adds it. A compression
                    // error closes the dialog and adds nothing.
                    ImageCompressor imageCompressor = new ImageCompressor(this);
                    imageCompressor.setCaptured(true);
                    imageCompressor.setRotateEnabled(true);

                    Disposable disposable = imageCompressor
                            .compress(new File(capturedImagePath))
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(new Consumer<Subscription>() {
                                @Override
                                public void accept(Subscription subscription) {
                                    showProgressDialog(getString(R.string.progress_loading),
                                            getString(R.string.progress_processImage));
                                }
                            })
                            .subscribe(new Consumer<File>() {
                                @Override
                                public void accept(File file) {
                                    dismissProgressDialog();
                                    capturedImagePath = file.getAbsolutePath();
                                    addCapturedImage();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    dismissProgressDialog();
                                    throwable.printStackTrace();
                                }
                            });
                    disposables.add(disposable);
                    break;

                case 308:

                    // Gallery content is first copied to a temporary file, and an empty path from
                    // that copy skips the image; gallery images are compressed without rotation.
                    if (data != null) {

                        capturedImagePath = FileHelper.saveUriToTempFile(this, data.getData());
                        if (!StringUtils.sanitize(capturedImagePath).equalsIgnoreCase("")) {

                            ImageCompressor galleryCompressor = new ImageCompressor(this);
                            galleryCompressor.setCaptured(false);
                            galleryCompressor.setRotateEnabled(false);
                            Disposable galleryDisposable = galleryCompressor
                                    .compress(new File(capturedImagePath))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnSubscribe(new Consumer<Subscription>() {
                                        @Override
                                        public void accept(Subscription subscription) {
                                            showProgressDialog(getString(R.string.progress_loading),
                                                    getString(R.string.progress_processImage));
                                        }
                                    })
                                    .subscribe(new Consumer<File>() {
                                        @Override
                                        public void accept(File file) {
                                            dismissProgressDialog();
                                            capturedImagePath = file.getAbsolutePath();
                                            addCapturedImage();
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) {
                                            dismissProgressDialog();
                                            throwable.printStackTrace();
                                        }
                                    });
                            disposables.add(galleryDisposable);
                        }
                    }
                    break;

                // territoryId is replaced only when the result carries that key; the field text
                // and its close icon are set from the Territories object when it is present.
                case 901:
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null && extras.containsKey("territoryId")) {
                            territoryId = data.getIntExtra("territoryId", -1);
                        }
                        if (extras != null && extras.containsKey("territories")) {
                            Territories territories = data.getParcelableExtra("territories");
                            if (territories != null) {
                                spTerritory.setText(territories.getTerritoryName());
                                setupTerritoryField();
                                tilTerritory.setError(null);
                                tilTerritory.setErrorEnabled(false);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Allows at most 5 images: with 4 shown, 4 + 1 is not above 5 and the permission check runs;
     * with 5 shown the alert appears. A null adapter skips the count check.
     */
    public void onAddImageClick() {

        if (imageAdapter != null && ((imageAdapter.getItemCount() + 1) > 5)) {
            showMaxImageAlert(this);
        } else {
            checkImagePermission();
        }
    }

    /**
     * Granted permissions lead to the image source dialog and missing ones to the rationale; a
     * denial does nothing.
     */
    public final void checkImagePermission() {
        startPermissionRequest(cameraPermissions(), new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                onImagePermissionGranted();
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

    public void onImagePermissionGranted() {
        showImageSourceDialog();
    }

    /**
     * With retailer_disable_gallery_option set the camera opens directly; otherwise the user picks
     * camera, gallery or cancel.
     */
    public final void showImageSourceDialog() {
        if (!AppPreferences.getInstance().getBooleanOrDefault("retailer_disable_gallery_option", false)) {
            final CharSequence[] items = new CharSequence[]{getString(R.string.lbl_take_photo), getString(R.string.lbl_choose_from_gallery), getString(R.string.label_cancel)};


            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
            builder.setTitle(getString(R.string.photo_title));
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    if (item == 0) {
                        dispatchCameraIntent();
                    } else if (item == 1) {
                        pickFromGallery();
                    } else if (item == 2) {
                        // Cancel resets the pending flag that the camera and gallery paths set
                        // before leaving the app.
                        MonefsmApp.setSyncPending(false);
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
        } else {
            dispatchCameraIntent();
        }
    }

    /**
     * Creates the target file, gives the camera a URI for it and keeps its path in
     * capturedImagePath for onActivityResult. MonefsmApp.setSyncPending(true) is set before
     * leaving and reset in addCapturedImage or on cancel.
     */
    public void dispatchCameraIntent() {
        try {
            AppConstants.ImagePaths.image1Path = createImageFile();
            String fileMessage = "imagePathName = " + AppConstants.ImagePaths.image1Path;
            MonefsmApp.setSyncPending(true);
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            File f = new File(AppConstants.ImagePaths.image1Path);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                captureUri = FileProvider.getUriForFile(AddRetailerActivity.this,
                        AppConstants.packageName + ".provider", f);
            } else {
                captureUri = Uri.fromFile(f);
            }


            capturedImagePath = f.getAbsolutePath();
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);

            // On API 21 and below the URI is also set as ClipData so the grant flags apply to it
            // for the camera app.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                takePictureIntent.setClipData(ClipData.newRawUri("", captureUri));
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            }
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Without an app that handles image capture nothing starts, and the pending flag set
            // above stays set.
            if (takePictureIntent.resolveActivity(this.getPackageManager()) != null) {

                this.startActivityForResult(takePictureIntent, 307);
            }
        } catch (IOException e2) {
            // A failed file creation is only printed; no camera starts.
            e2.printStackTrace();
            String errorMsg = "Add Complain Camera File Exception" + e2.getMessage();
        }
    }


    /**
     * The file created here is stored in AppConstants.ImagePaths.defaultImagePath; the picked
     * image itself is copied by FileHelper.saveUriToTempFile when the result arrives under request
     * code 308.
     */
    public void pickFromGallery() {
        try {
            AppConstants.ImagePaths.defaultImagePath = createImageFile();
            MonefsmApp.setSyncPending(true);
            Intent galleryIntent = new Intent(Intent.ACTION_PICK);
            galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            startActivityForResult(Intent.createChooser(galleryIntent,
                    getString(R.string.select_file)), 308);
        } catch (IOException e2) {
            e2.printStackTrace();
            String errorMsg = "Add Complain Gallery File Exception" + e2.getMessage();
        }
    }

    /**
     * Names the file image_ followed by the yyyyMMdd_HHmmss time and an underscore, plus the
     * random part File.createTempFile adds and a .png suffix, e.g.
     * image_20230315_143000_123456.png. A missing directory is created first; if that fails,
     * createTempFile throws IOException to the caller.
     */
    public final String createImageFile() throws IOException {

        String imageFileName = "image_" + DateTimeUtils.newFormatter("yyyyMMdd_HHmmss", DateTimeUtils.getDefaultTimeZone()).format(new Date()) + "_";
        File directory = new File(AppConstants.getStorageDir(this, Environment.DIRECTORY_PICTURES));
        if (!directory.exists()) {
            if (directory.mkdirs()) {

                String successMsg = "Successfully created the parent dir:" + directory.getName();
            } else {
                String failureMsg = "Failed to create the parent dir:" + directory.getName();
            }
        }
        File imageFile = File.createTempFile(imageFileName,
                ".png",
                directory
        );


        return imageFile.getAbsolutePath();
    }

    /**
     * The result intent with position and isSync is attached only for a failed-upload retry, under
     * RESULT_OK; otherwise the result code is AppConstants.maxAttempts alone.
     */
    public final void finishWithResult(boolean result, int retailerPos) {
        Intent resultIntent = new Intent();
        if (retailerPos != -1) {
            resultIntent.putExtra("position", retailerPos);
        }
        resultIntent.putExtra("isSync", result);
        if (!addUpdateError) {
            setResult(AppConstants.maxAttempts);
        } else {
            setResult(RESULT_OK, resultIntent);
        }
        onBackPressed();
    }

    /**
     * New images go to the front with type 1 and the list scrolls there; imageAdapter has to
     * exist, which setupImageList in populateFields ensures.
     */
    public final void addCapturedImage() {
        imageAdapter.addImage(0, new LabelledValue(1, capturedImagePath));
        rvImageList.scrollToPosition(0);

        MonefsmApp.setSyncPending(false);
        String sizeMessage = "Compressed image save in " + capturedImagePath;
    }

    /**
     * Finishes without further checks, so back, openHome and the result paths end the screen
     * through finish.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    public static boolean isValidEmail(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * After the error dialog of a picker (Reloadable), the form marks its first invalid field.
     */
    @Override
    public void refresh() {
        showValidationErrors();
    }

    // marks the first invalid field of the form
    public void showValidationErrors() {
        // Marks the first failing field with an error and focus, in form order, then resets the
        // send button. Beyond validateAndSave's checks it also marks an address of 1 to 4
        // characters, VAT of 1 to 9, remarks of 1 to 4 and a one-character credit limit, and it
        // has no route step.
        if (edtRetailerName.getText().toString().trim().length() != 0 && edtRetailerName.getText().toString().trim().length() >= 2) {
            if (edtRetailerMail.getText().toString().trim().length() > 0 && !isValidEmail(edtRetailerMail.getText().toString().trim())) {
                tilEmail.setError(getString(R.string.error_email_invalid));
                edtRetailerMail.requestFocus();
            } else if (edtContactPerson.getText().toString().trim().length() != 0 && edtContactPerson.getText().toString().trim().length() >= 2) {
                if (edtContactNumber.getText().toString().trim().length() != 0 && edtContactNumber.getText().toString().trim().length() >= 10
                        && AppUtils.isValidPhone(edtContactNumber.getText().toString().trim())) {
                    // Same grouping as in validateAndSave: app ready with an empty territory, or
                    // the prompt text with territoryId 0.
                    if (isAppReady() && StringUtils.sanitize(spTerritory.getText().toString()).equalsIgnoreCase("")
                            || StringUtils.sanitize(spTerritory.getText().toString()).equalsIgnoreCase(getString(R.string.choose_msg, getString(R.string.dashboard_btn_routes))) && territoryId == 0) {
                        tilTerritory.setErrorEnabled(true);
                        tilTerritory.setError(getString(R.string.territory_is_required));
                        spTerritory.requestFocus();
                    } else if (edtAddressline1.getText().toString().trim().length() > 0 && edtAddressline1.getText().toString().trim().length() < 5) {
                        tilAddressLine1.setError(getString(R.string.enter_valid_error_msg,
                                getString(R.string.lbl_address)));
                        edtAddressline1.requestFocus();
                    } else if (edtPincode.getText().toString().trim().length() != 0 && edtPincode.getText().toString().trim().length() >= 6) {
                        if (edtVAT.getText().toString().trim().length() > 0 && edtVAT.getText().toString().trim().length() < 10) {
                            tilVat.setError(getString(R.string.enter_valid_error_msg,
                                    getString(R.string.addretailer_vat)));
                            edtVAT.requestFocus();
                        } else if (edtRemarks.getText().toString().trim().length() > 0 && edtRemarks.getText().toString().trim().length() < 5) {
                            tilRemarks.setError(getString(R.string.enter_required_digit_data));
                            edtRemarks.requestFocus();
                        } else if (selectedStockists.size() == 0) {
                            // The message joins the choose and at-least strings, the number 1 and
                            // the melvero label.
                            tilStockiestList.setError(String.format("%s%s 1 %s",
                                    getString(R.string.choose),
                                    getString(R.string.at_least),
                                    getString(R.string.retailerdetails_lable_melvero)));
                            txtMelvero.requestFocus();
                        } else if (edtRetailerCreditLimit.getText().toString().trim().length() > 0 && edtRetailerCreditLimit.getText().toString().trim().length() < 2) {
                            tilRetailerCreditLimit.setError(getString(R.string.enter_at_least_2_digit_credit_limit));
                            edtRetailerCreditLimit.requestFocus();
                        } else if (!retailerFields.isEmpty() && !fieldValueMap.isEmpty()) {
                            for (RetailerField field : retailerFields) {
                                if (field.isIsRequired() && TextUtils.isEmpty(fieldValueMap.get(field.getId()))) {
                                    // field types: 1 edit text, 3 drop down, 4 date time
                                    int fieldId = getFieldViewId(field);
                                    String mess = "Retailer Field Add Confirm " + field.getLabel() + "Hash Code " + field.getLabel().hashCode();

                                    View fieldView = llExtraFields.findViewById(fieldId);
                                    if (fieldView != null) {
                                        if (field.getFieldType() == 1) {
                                            TextInputLayout tilFieldEditText = fieldView.findViewById(R.id.tilFieldEditText);
                                            tilFieldEditText.setError(getString(R.string.enter_valid_error_msg, getString(R.string.data)));
                                            tilFieldEditText.requestFocus();
                                            break;
                                        }
                                        if (field.getFieldType() == 4) {
                                            TextInputLayout tilFieldDate = fieldView.findViewById(R.id.tilfieldDate);
                                            tilFieldDate.setError(getString(R.string.please_enter_date_time));
                                            tilFieldDate.requestFocus();
                                            break;
                                        }
                                        if (field.getFieldType() == 3) {
                                            TextInputLayout tilDropDown = fieldView.findViewById(R.id.tilDropDown);
                                            tilDropDown.setError(getString(R.string.please_select_any_one_detail));
                                            tilDropDown.requestFocus();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        tilPinCode.setError(getString(R.string.addretailer_error_pin_code_invalid));
                        edtPincode.requestFocus();
                    }
                } else {
                    tilContactNumber.setError(getString(R.string.addretailer_error_contactnumber_invalid));
                    edtContactNumber.requestFocus();
                }
            } else {
                tilContectPerson.setError(getString(R.string.addretailer_error_contact_person_invalid));
                edtContactPerson.requestFocus();
            }
        } else {
            tilRetailerName.setError(getString(R.string.addretailer_error_name_invalid));
            edtRetailerName.requestFocus();
        }
        resetSendButton();
    }

    /**
     * The send button shows its progress before the click is processed; the failure paths of
     * validation and saving reset it.
     */
    public final void setupListeners() {

        sendButtonHelper.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (sendButtonHelper != null) {
                    sendButtonHelper.showProgress();
                }
                onSendRequestClick();
            }
        });

        rlAddImage.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onAddImageClick();
            }
        });

        setupBirthDateField();
        setupAnniversaryDateField();
    }

    /**
     * Builds a view for each active custom field it can show and seeds fieldValueMap with its
     * stored value, so the map holds an entry for every shown field even when untouched. Values
     * are read by app id for retries or when the retailer has one, otherwise by server id. Types
     * handled are 1 text, 2 switch, 3 drop-down and 4 date-time.
     */
    public void loadExtraFields() {

        retailerFields.addAll(MonefsmApp.getDataManager().getActiveRetailerFields());
        if (!addUpdateError) {
            if (retailer != null && retailer.getRetailerAppId() != 0) {
                fieldValues = MonefsmApp.getDataManager().getRetailerFieldValues(retailer.getRetailerAppId(), "RetailerAppId");
            } else {
                fieldValues = MonefsmApp.getDataManager().getRetailerFieldValues(existingRetailerId, "RetailerId");
            }

        } else {
            fieldValues = MonefsmApp.getDataManager().getRetailerFieldValues(retailerAppId, "RetailerAppId");
        }

        // Existing views and map entries are removed before the fields are built.
        if (llExtraFields.getChildCount() > 0) {
            llExtraFields.removeAllViews();
            llExtraFields.invalidate();
        }
        fieldValueMap.clear();

        if (retailerFields != null && !retailerFields.isEmpty()) {
            llExtraFields.setVisibility(View.VISIBLE);
            toolBarShadowExtraFields.setVisibility(View.VISIBLE);
        } else {
            llExtraFields.setVisibility(View.GONE);
            toolBarShadowExtraFields.setVisibility(View.GONE);
        }

        for (final RetailerField a : retailerFields) {

            RetailerFieldValues value = null;
            // The stored value is matched to the field by field id, and the first match is used.
            for (RetailerFieldValues fieldValue : fieldValues) {
                if (fieldValue.getRetailerFieldId() != a.getId()) continue;
                value = fieldValue;
                break;
            }

            final View field;

            switch (a.getFieldType()) {
                case 1:
                    field = getLayoutInflater().inflate(R.layout.retailer_field_edit_text, llExtraFields, false);
                    // The view id comes from the label hash, which showValidationErrors uses to
                    // find the field again.
                    field.setId(getFieldViewId(a));
                    String mess = "Retailer Field Add " + a.getLabel() + "Hash Code " + a.getLabel().hashCode();
                    TextInputEditText text1 = field.findViewById(R.id.fieldEditText1);

                    TextInputLayout tilFieldEditText = field.findViewById(R.id.tilFieldEditText);

                    if (value != null) {
                        text1.setText(value.getValue());
                        fieldValueMap.put(a.getId(), value.getValue());
                    } else {
                        fieldValueMap.put(a.getId(), "");
                    }

                    if (a.isIsRequired()) {
                        TextInputHelper.setupRequiredHint(a.getLabel(),
                                tilFieldEditText, text1
                        );
                    } else {
                        TextInputHelper.setupFloatingHint(a.getLabel(),
                                tilFieldEditText, text1
                        );
                    }

                    text1.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence edt, int start, int before, int count) {

                            int sdk = Build.VERSION.SDK_INT;

                            // Colour and icon update on each change: 1 character red, empty
                            // neutral, 2 or more with a check. The value itself is stored in
                            // afterTextChanged.
                            if (edt.length() > 0 && edt.length() < 2) {

                                text1.getBackground().mutate().setColorFilter(getResources().getColor(R.color.form_underline_red), PorterDuff.Mode.SRC_ATOP);
                                if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    text1.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_close), null);
                                }
                            } else if (edt.length() == 0) {

                                tilFieldEditText.setErrorEnabled(false);
                                text1.getBackground().mutate().setColorFilter(getResources().getColor(R.color.text_number_blue), PorterDuff.Mode.SRC_ATOP);

                                if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    text1.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                                }
                            } else {
                                tilFieldEditText.setErrorEnabled(false);
                                text1.getBackground().mutate().setColorFilter(getResources().getColor(R.color.text_number_blue), PorterDuff.Mode.SRC_ATOP);
                                if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    text1.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_check), null);
                                }
                            }

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            fieldValueMap.put(a.getId(), s.toString());
                        }
                    });
                    llExtraFields.addView(field);
                    break;

                case 2:
                    if (!TextUtils.isEmpty(a.getLabel())) {
                        field = getLayoutInflater().inflate(R.layout.field_boolean_switch, llExtraFields, false);
                        final View fieldRequiredLabel = field.findViewById(R.id.fieldRequired);
                        fieldRequiredLabel.setVisibility(View.GONE);
                        SwitchCompat fieldSwitch = field.findViewById(R.id.fieldSwitch);
                        fieldSwitch.setText(a.getLabel());
                        // The listener is attached before setChecked, so restoring a stored value
                        // also writes it to the map; the put below covers the unchecked default. A
                        // switch without a label is not added.
                        fieldSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                fieldValueMap.put(a.getId(), String.valueOf(isChecked));
                            }
                        });

                        if (value != null) {
                            // Boolean.parseBoolean returns true only for "true", ignoring case;
                            // other text leaves the switch off.
                            boolean isChecked = Boolean.parseBoolean(value.getValue());
                            fieldSwitch.setChecked(isChecked);
                        }
                        fieldValueMap.put(a.getId(), String.valueOf(fieldSwitch.isChecked()));
                        llExtraFields.addView(field);
                    }
                    break;

                case 4:
                    field = getLayoutInflater().inflate(R.layout.retailer_field_date, llExtraFields, false);
                    field.setId(getFieldViewId(a));
                    final TextInputEditText dateField1 = field.findViewById(R.id.fieldDate1);
                    dateField1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);

                    final TextInputLayout tilFieldDate = field.findViewById(R.id.tilfieldDate);
                    if (value != null) {
                        // The raw stored text is kept in the map unless one of the parses below
                        // rewrites it.
                        fieldValueMap.put(a.getId(), value.getValue());
                        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH);
                        // stored values may come in one of several formats
                        try {
                            // First format: "03/15/2023 02:30 PM" shows as "15 Mar 2023 02:30 PM"
                            // and stays in the map as stored.
                            SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.ENGLISH);
                            Date date = inputFormat.parse(value.getValue());

                            dateField1.setText(format.format(date));
                        } catch (Exception pe) {
                            try {
                                // Second format, with seconds: "03/15/2023 02:30:45 PM" shows as
                                // "15 Mar 2023 02:30 PM" and is stored again as "03/15/2023 02:30
                                // PM".
                                SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
                                Date date = inputFormat.parse(value.getValue());

                                if (date != null) {

                                    dateField1.setText(format.format(date));

                                    SimpleDateFormat fieldDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.ENGLISH);
                                    fieldValueMap.put(a.getId(), fieldDateFormat.format(date));
                                }
                            } catch (ParseException pe2) {

                                try {
                                    // Date-only format: "2023-03-15" shows as "15 Mar 2023 12:00
                                    // AM" and is stored as "03/15/2023 12:00 AM".
                                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                    Date date = inputFormat.parse(value.getValue());

                                    if (date != null) {

                                        dateField1.setText(format.format(date));

                                        SimpleDateFormat fieldDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.ENGLISH);
                                        fieldValueMap.put(a.getId(), fieldDateFormat.format(date));
                                    }
                                } catch (ParseException pe3) {

                                    pe3.printStackTrace();
                                    // Text matching none of the formats clears the hint and leaves
                                    // the field empty while the map keeps the raw text.
                                    tilFieldDate.setHint("");
                                }
                            }
                        }
                    } else {
                        fieldValueMap.put(a.getId(), "");
                    }
                    // Focus and click both open the date picker followed by the time picker.
                    if (a.isIsRequired()) {
                        TextInputHelper.setupRequiredHintWithFocus(a.getLabel(), tilFieldDate, dateField1, new TextInputHelper.FocusListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus)
                                    showFieldDateTimePicker(a, dateField1);
                            }
                        });
                    } else {
                        TextInputHelper.setupFloatingHintWithFocus(a.getLabel(), tilFieldDate, dateField1, new TextInputHelper.FocusListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus)
                                    showFieldDateTimePicker(a, dateField1);
                            }
                        });
                    }
                    dateField1.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable edt) {
                            // A filled date clears the required-field error.
                            if (edt.length() > 0) {
                                tilFieldDate.setErrorEnabled(false);
                            }
                        }
                    });

                    dateField1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showFieldDateTimePicker(a, dateField1);
                        }
                    });
                    llExtraFields.addView(field);
                    break;

                case 3:
                    // A drop-down needs at least one option; with none, no view and no map entry
                    // are added.
                    if (a.getRetailerFieldOptions() != null && !a.getRetailerFieldOptions().isEmpty()) {
                        field = getLayoutInflater().inflate(R.layout.retailer_field_dropdown, llExtraFields, false);
                        field.setId(getFieldViewId(a));

                        final ClickToSelectTextInputEditText dropDownField = field.findViewById(R.id.fieldDropDown);

                        TextInputLayout tilDropDown = field.findViewById(R.id.tilDropDown);

                        if (a.isIsRequired()) {
                            TextInputHelper.setupRequiredHint(getString(R.string.choose) + " " + a.getLabel(),
                                    tilDropDown, dropDownField
                            );
                        } else {
                            TextInputHelper.setupFloatingHint(getString(R.string.choose) + " " + a.getLabel(),
                                    tilDropDown, dropDownField
                            );
                        }


                        final List<RetailerFieldOptions> options = new ArrayList<>(a.getRetailerFieldOptions());
                        fieldValueMap.put(a.getId(), "");

                        if (value != null) {
                            for (int i = 0; i < options.size(); i++) {
                                final RetailerFieldOptions option = options.get(i);
                                try {
                                    // The stored value is the option id as text; a value that is
                                    // not a number throws here, is skipped for each option and
                                    // leaves the field empty.
                                    if (option.getId() == Integer.parseInt(value.getValue())) {
                                        dropDownField.setText(option.getText());
                                        option.setSelected(true);

                                        fieldValueMap.put(a.getId(), String.valueOf(option.getId()));
                                        // Optional drop-downs get a close icon whose tap unselects
                                        // the option and stores null.
                                        if (!a.isIsRequired()) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                dropDownField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(this, R.drawable.ic_close_grey), null);
                                            }
                                            final int finalI = i;
                                            dropDownField.setOnTouchListener(new View.OnTouchListener() {
                                                @Override
                                                public boolean onTouch(View v, MotionEvent event) {
                                                    if (event.getAction() == MotionEvent.ACTION_UP) {
                                                        if (event.getRawX() >= (dropDownField.getRight()
                                                                - dropDownField.getCompoundDrawables()
                                                                [compoundDrawableIndex].getBounds().width())) {

                                                            options.get(finalI).setSelected(false);
                                                            fieldValueMap.put(a.getId(), null);
                                                            clearFieldAndFocus(dropDownField, llLayoutFocus);
                                                            return true;
                                                        }

                                                        return false;
                                                    }
                                                    return false;
                                                }
                                            });
                                        }

                                        break;
                                    }
                                } catch (Exception ignored) {

                                }
                            }
                        }
                        dropDownField.setHint(getString(R.string.choose) + " " + a.getLabel());
                        dropDownField.setItems(options);

                        // DropdownItemSelectedListener writes later picks into fieldValueMap.
                        dropDownField.setOnItemSelectedListener(new DropdownItemSelectedListener(tilDropDown, options, a, dropDownField));

                        llExtraFields.addView(field);

                    }

                    break;

            }
        }

        llExtraFields.invalidate();
    }

    /**
     * Writes the chosen rating id into retailer, or null when there are no ratings, no selection
     * (position -1) or the id is 0 or less. retailer has to be non-null, which saveRetailer
     * ensures before calling this.
     */
    public final void setRetailerRatingFromSelection() {

        if (ratings != null && !ratings.isEmpty()) {

            int index = spRetailerRating.getSelectedItemPosition();

            if (index != -1) {
                RetailerRating selectedRating = ratings.get(index);
                if (selectedRating != null) {

                    int ratingId = selectedRating.getRetailerRatingId();
                    retailer.setRetailerRatingId(ratingId > 0 ? Integer.valueOf(ratingId) : null);
                } else {
                    retailer.setRetailerRatingId(null);
                }
            } else {
                retailer.setRetailerRatingId(null);
            }
        } else {
            retailer.setRetailerRatingId(null);
        }
    }

    /**
     * Resets routes to a fresh empty list for the route search dialog.
     */
    public final void initRouteList() {
        routes = new ArrayList<>();
    }

    public final void refreshTerritory() {
        loadTerritoryDetails();
    }

    /**
     * Replaces the adapter with one seeded from list, or an empty one when list is null or empty,
     * shown horizontally with deletion on, and wires its listeners.
     */
    public final void setupImageList(List<LabelledValue> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL,
                false);

        rvImageList.setLayoutManager(layoutManager);
        if (list != null && !list.isEmpty()) {
            imageAdapter = new ImageListAdapter(this, list);
            imageAdapter.setDeletable(true);
        } else {
            imageAdapter = new ImageListAdapter(this);
            imageAdapter.setDeletable(true);
        }
        rvImageList.setAdapter(imageAdapter);
        setupImageAdapterListeners();
    }

    /**
     * Delete removes the image from the adapter, so saveRetailer later sends what remains. A tap
     * opens ImageViewPagerActivity at that position with a copy of the current list.
     */
    public final void setupImageAdapterListeners() {

        imageAdapter.setOnImageActionListener(new ImageListAdapter.OnImageListActionListener() {
            @Override
            public void onDeleteClick(int position, LabelledValue imageFilePath) {
                imageAdapter.removeImage(position);
            }

            @Override
            public void onImageClick(View view, int position, LabelledValue imageFilePath) {
                Intent intent = new Intent(hostContext, ImageViewPagerActivity.class);
                intent.putExtra("position", position);
                intent.putParcelableArrayListExtra("image", new ArrayList<>(imageAdapter.getImages()));
                hostContext.startActivity(intent);
            }
        });
    }

    /**
     * Fills the form from retailer: territory, route, ratings, address, dates, text fields, credit
     * values, category and images. A null retailer leaves most fields empty, and the route text
     * becomes " - " when the retailer has no name.
     */
    public final void populateFields() {


        // A territory id of 0 skips the lookup; a non-zero id is resolved in the background by
        // loadTerritoryDetails.
        if (retailer != null && retailer.getTerritoryId() != 0) {
            refreshTerritory();
        }

        // A retailer with a name counts as loaded, and its route id becomes retailerRouteId.
        if (retailer != null && !StringUtils.sanitize(retailer.getName()).equalsIgnoreCase("")) {

            spRoutes.setText(retailer.getRouteName());
            retailerRouteId = retailer.getRouteId();

        } else {
            spRoutes.setText(" - ");
        }


        setupRatings();


        StringBuilder addressRetailer = new StringBuilder();
        if (retailer != null && !StringUtils.sanitize(retailer.getAddressLine1()).equalsIgnoreCase("")) {
            addressRetailer.append(retailer.getAddressLine1());
        }
        if (retailer != null && !StringUtils.sanitize(retailer.getAddressLine2()).equalsIgnoreCase("")) {
            addressRetailer.append("\n");
            addressRetailer.append(retailer.getAddressLine2());
        }
        tilRetailerBirthDate.setVisibility(View.VISIBLE);
        tilRetailerAnniversaryDate.setVisibility(View.VISIBLE);


        if (retailer != null) {
            String birth = StringUtils.sanitize(retailer.getRetailerBirthDate());
            String anniv = StringUtils.sanitize(retailer.getRetailerAnniversaryDate());
            // Stored dates are yyyy-MM-dd and shown as dd MMM yyyy, so "2023-01-05" shows as "05
            // Jan 2023"; a filled date gets the close icon, an empty one no icon.
            if (!StringUtils.sanitize(birth).equalsIgnoreCase("")) {
                String birthDateText = DateTimeUtils.convertDateFormat("yyyy-MM-dd", DateTimeUtils.getDefaultTimeZone(), "dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(), birth);

                farRetailerBirthDate.setText(birthDateText);
                farRetailerBirthDate.setTextColor(ContextCompat.getColor(this, R.color.primary_text));
                farRetailerBirthDate.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        AppCompatResources.getDrawable(this, R.drawable.ic_close_grey), null);
            } else {
                farRetailerBirthDate.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, null);
            }

            if (!StringUtils.sanitize(anniv).equalsIgnoreCase("")) {

                String anniversaryDateText = DateTimeUtils.convertDateFormat("yyyy-MM-dd",
                        DateTimeUtils.getDefaultTimeZone(), "dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(), anniv);
                farRetailerAnniversaryDate.setText(anniversaryDateText);
                farRetailerAnniversaryDate.setTextColor(ContextCompat.getColor(this, R.color.primary_text));
                farRetailerAnniversaryDate.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        AppCompatResources.getDrawable(this, R.drawable.ic_close_grey), null);

            } else {
                farRetailerAnniversaryDate.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, null);
            }
        }

        edtRetailerName.setText(retailer != null ? retailer.getName() : "");
        edtRetailerMail.setText(retailer != null ? retailer.getMail() : "");
        edtContactPerson.setText(retailer != null ? retailer.getContactPerson() : "");
        edtContactNumber.setText(retailer != null ? retailer.getContact() : "");
        edtAddressline1.setText(addressRetailer.toString());
        edtPincode.setText(retailer != null ? retailer.getPinCode() : "");
        edtVAT.setText(retailer != null ? retailer.getVat() : "");
        edtRemarks.setText(retailer != null ? retailer.getRemarks() : "");


        // Credit days and limit are set only when the retailer has them, so the fields stay empty
        // otherwise.
        if (retailer != null && retailer.getCreditDays() != null) {
            edtRetailerCreditDays.setText(String.valueOf(retailer.getCreditDays()));
        }

        if (retailer != null && retailer.getCreditLimit() != null) {
            Double price = retailer.getCreditLimit();
            if (price != null) {
                DecimalFormatSymbols symbols =
                        DecimalFormatSymbols.getInstance(Locale.ENGLISH);

                // Pattern "0" with up to 340 fraction digits prints the value without grouping or
                // exponent and without cutting digits: 1500.5 shows as 1500.5, 2000.0 as 2000.
                // English symbols keep the dot as decimal separator, which the BigDecimal parse in
                // saveRetailer reads.
                DecimalFormat df = new DecimalFormat("0", symbols);
                df.setMaximumFractionDigits(340);
                edtRetailerCreditLimit.setText(df.format(price));
            } else {
                edtRetailerCreditLimit.setText("0");
            }

        }

        // A category id of 0 means none; otherwise the category is looked up and shown with a
        // close icon whose tap sets the retailer's category to -1.
        if (retailer != null && retailer.getRetailerCategoryId() != 0) {

            selectedCategory = MonefsmApp.getDataManager().getRetailerCategoryById(retailer.getRetailerCategoryId());

            if (selectedCategory != null) {
                txtRetailerCategory.setText(selectedCategory.getName());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    txtRetailerCategory.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(this, R.drawable.ic_close_grey), null);
                }
                txtRetailerCategory.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (event.getRawX() >= (txtRetailerCategory.getRight() - txtRetailerCategory.getCompoundDrawables()[compoundDrawableIndex].getBounds().width())) {
                                retailer.setRetailerCategoryId(-1);
                                selectedCategory = null;
                                clearFieldAndFocus(txtRetailerCategory, llLayoutFocus);
                                return true;
                            } else {

                                return false;
                            }
                        }
                        return false;
                    }
                });
            }

        }

        List<LabelledValue> capturedImagesFilePath = new ArrayList<>();

        // For a plain edit, server image URLs become type 2 entries; for a retry, the stored local
        // images are added with their saved type.
        if (existingRetailerId != 0) {
            if (!addUpdateError) {
                if (retailer != null && retailer.getImageList() != null && !retailer.getImageList().isEmpty()) {
                    for (String url : retailer.getImageList()) {
                        capturedImagesFilePath.add(new LabelledValue(2, url));
                    }

                }
            }


            if (existingRetailerId != 0) {
                // The route of an existing retailer is greyed out and disabled, so it cannot be
                // changed here.
                spRoutes.setEnabled(false);
                spRoutes.setTextColor(ContextCompat.getColor(this, R.color.form_hint_color));

            } else {
                initRouteList();

                spRoutes.setEnabled(true);
                spRoutes.setTextColor(ContextCompat.getColor(this, R.color.primary_text));
            }
        }

        if (addUpdateError) {
            ArrayList<RetailerImage> imageDetailsList =
                    MonefsmApp.getDataManager().findRetailerImagesByAppId(retailerAppId);
            if (imageDetailsList != null && !imageDetailsList.isEmpty()) {
                for (RetailerImage imageDetails : imageDetailsList) {
                    capturedImagesFilePath.add(new LabelledValue(imageDetails.getType(),
                            imageDetails.getPath()));
                }
            }
        }

        setupImageList(capturedImagesFilePath);

        showMelveroNames(selectedStockists);

    }

    /**
     * Callbacks for TerritoryLoadTask, called on the main thread from onPostExecute.
     */
    public interface TerritoryLoadListener {
        void onTerritoryNotFound();

        void onTerritoryLoaded(Territories t);
    }

    /**
     * Reads a territory by id off the main thread and reports to the listener whether it was
     * found.
     */
    public static class TerritoryLoadTask extends AsyncTask<Void, Void, Territories> {

        public DatabaseHelper repository;
        public int territoryId;
        public TerritoryLoadListener listener;

        public TerritoryLoadTask(Activity activity, DatabaseHelper repository, int id, TerritoryLoadListener listener) {
            new WeakReference<>(activity);
            this.repository = repository;
            this.territoryId = id;
            this.listener = listener;
        }

        @Override
        public Territories doInBackground(Void... voids) {

            Territories t = repository.getTerritoryById(territoryId);

            if (t != null) {
                return t;
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Territories t) {
            super.onPostExecute(t);

            // onPostExecute runs on the main thread, so the listener can update views directly.
            if (t != null) {
                listener.onTerritoryLoaded(t);
            } else {
                listener.onTerritoryNotFound();
            }
        }
    }

    /**
     * Reads retailer's territory id, so retailer has to be non-null; a found territory sets the
     * text and territoryId, and a missing one falls back to the name stored on the retailer. Both
     * paths set up the clear icon through setupTerritoryField.
     */
    public final void loadTerritoryDetails() {
        new TerritoryLoadTask(this,
                MonefsmApp.getDataManager(),
                retailer.getTerritoryId(),
                new TerritoryLoadListener() {
                    @Override
                    public void onTerritoryNotFound() {
                        if (retailer != null && !StringUtils.sanitize(retailer.getTerritoryName()).equalsIgnoreCase("")) {
                            spTerritory.setText(retailer.getTerritoryName());
                            territoryId = retailer.getTerritoryId();
                            setupTerritoryField();
                        }
                    }

                    @Override
                    public void onTerritoryLoaded(Territories t) {
                        if (t != null) {
                            spTerritory.setText(t.getTerritoryName());
                            territoryId = t.getTerritoryId();
                            setupTerritoryField();
                        }
                    }
                }).execute();
    }

    /**
     * Masks the label's hashCode with 0x7fffffff to drop the sign bit, so the view id is
     * non-negative: a hash of -5 becomes 2147483643. Fields with the same label get the same id.
     */
    public final int getFieldViewId(final RetailerField a) {
        return (a.getLabel().hashCode()) & 0x7fffffff;
    }

    /**
     * Chains a date picker and a time picker, and only confirming both writes the field. The
     * pickers start from the stored value read as MM/dd/yyyy hh:mm a, or from the current time
     * when there is none.
     */
    public void showFieldDateTimePicker(final RetailerField field, final TextInputEditText fieldText) {
        int theme = R.style.Material_App_Dialog_DatePicker_Light;

        final DatePickerDialog.Builder builder = new DatePickerDialog.Builder(theme) {
            @Override
            public void onPositiveActionClicked(final DialogFragment dialog) {
                final String formattedDate = ((DatePickerDialog) dialog.getDialog()).getFormattedDate(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH));

                // once the date is picked, ask for the time
                TimePickerDialog.Builder timeBuilder = new TimePickerDialog.Builder() {

                    @Override
                    public void onPositiveActionClicked(DialogFragment timeDialog) {
                        String time = ((TimePickerDialog) timeDialog.getDialog()).getFormattedTime(new SimpleDateFormat("hh:mm a", Locale.ENGLISH));
                        // The map gets the text from DateTimeUtils.toStorageDate plus the hh:mm a
                        // time; the field shows dd MMM yyyy and the time, e.g. "15 Mar 2023 02:30
                        // PM".
                        fieldValueMap.put(field.getId(), DateTimeUtils.toStorageDate(formattedDate) + " " + time);
                        fieldText.setText(String.format("%s %s", formattedDate, time));
                        super.onPositiveActionClicked(timeDialog);
                    }

                };

                timeBuilder.positiveAction(AddRetailerActivity.this.getString(R.string.settings_btn_ok));
                timeBuilder.negativeAction(AddRetailerActivity.this.getString(R.string.label_cancel));

                // The time picker is preset from the stored value's hour of day (0 to 23) and
                // minute.
                if (fieldValueMap.containsKey(field.getId()) && !TextUtils.isEmpty(fieldValueMap.get(field.getId()))) {
                    Calendar savedCal = Calendar.getInstance();
                    savedCal.setTimeInMillis(DateTimeUtils.parseToMillis(fieldValueMap.get(field.getId()), "MM/dd/yyyy hh:mm a"));
                    timeBuilder.hour(savedCal.get(Calendar.HOUR_OF_DAY));
                    timeBuilder.minute(savedCal.get(Calendar.MINUTE));
                }

                DialogFragment.newInstance(timeBuilder).show(AddRetailerActivity.this.getSupportFragmentManager(), null);
                // The date picker closes after the time picker has been shown.
                super.onPositiveActionClicked(dialog);
            }
        };

        builder.positiveAction(getString(R.string.settings_btn_ok));
        builder.negativeAction(getString(R.string.label_cancel));

        builder.date(fieldValueMap.containsKey(field.getId()) && !TextUtils.isEmpty(fieldValueMap.get(field.getId()))
                ? DateTimeUtils.parseToMillis(fieldValueMap.get(field.getId()), "MM/dd/yyyy hh:mm a")
                : System.currentTimeMillis());

        DialogFragment.newInstance(builder).show(getSupportFragmentManager(), null);
    }

    /**
     * Stores the picked option's id as text for field a and clears the error; optional fields also
     * get a close icon whose tap unselects the option and stores null.
     */
    private class DropdownItemSelectedListener implements ClickToSelectTextInputEditText.OptionSelectListener<RetailerFieldOptions> {
        private final TextInputLayout layout;
        private final List<RetailerFieldOptions> options;
        private final RetailerField a;
        private final ClickToSelectTextInputEditText finalField;

        public DropdownItemSelectedListener(TextInputLayout layout, List<RetailerFieldOptions> options, RetailerField a, ClickToSelectTextInputEditText finalField) {
            this.layout = layout;
            this.options = options;
            this.a = a;
            this.finalField = finalField;
        }

        @Override
        public void onItemSelected(RetailerFieldOptions item, final int position) {
            options.get(position).setSelected(true);
            layout.setErrorEnabled(false);
            fieldValueMap.put(a.getId(), String.valueOf(item.getId()));

            if (!a.isIsRequired()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    finalField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(AddRetailerActivity.this, R.drawable.ic_close_grey), null);
                }

                finalField.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (event.getRawX() >= (finalField.getRight() - finalField.getCompoundDrawables()[compoundDrawableIndex].getBounds().width())) {
                                options.get(position).setSelected(false);
                                fieldValueMap.put(a.getId(), null);
                                clearFieldAndFocus(finalField, llLayoutFocus);
                                return true;
                            } else {
                                return false;
                            }
                        }
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Empties the field, restores the down arrow, drops the clear-icon touch listener and moves
     * focus to view; view is made focusable first because requestFocus has no effect on a view
     * that cannot take focus.
     */
    public void clearFieldAndFocus(EditText text, View view) {
        text.getText().clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            text.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.ic_arrow_down), null);
        }
        text.setOnTouchListener(null);
        text.setFocusable(false);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    /**
     * The melvero and type lists are cleared in place, so anything sharing those lists sees them
     * emptied too.
     */
    public final void clearRetailerState() {
        if (selectedStockists != null) {
            selectedStockists.clear();
        }

        if (selectedRetailerTypes != null) {
            selectedRetailerTypes.clear();
        }
        selectedCategory = null;
        retailer = null;
    }


    /**
     * Ends a finished save: clears the state, shows the updated toast, closes the dialog and
     * button progress, and returns to the caller with isSync set to the argument and the list
     * position.
     */
    public final void onUpdateComplete(boolean isFromMobileDevice) {

        clearRetailerState();
        CommonUtils.showToast(hostContext, getString(R.string.retailerdetails_retailer_updated));
        dismissProgressDialog();

        resetSendButton();
        finishWithResult(isFromMobileDevice, listPosition);

    }

    /**
     * Adds the active ratings, preselects the retailer's rating with a close icon, then gives the
     * list to spRetailerRating; a later pick marks it and installs the same close behaviour.
     */
    public final void setupRatings() {

        ratings.addAll(MonefsmApp.getDataManager().getActiveRetailerRatings());

        if (retailer != null && retailer.getRetailerRatingId() != null) {
            for (int i = 0; i < ratings.size(); i++) {

                if (ratings.get(i).getRetailerRatingId() ==
                        retailer.getRetailerRatingId().intValue()) {
                    ratings.get(i).setSelected(true);
                    spRetailerRating.setText(ratings.get(i).getName());
                    spRetailerRating.setSelectedItemPosition(i);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        spRetailerRating.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(this, R.drawable.ic_close_grey), null);
                    }

                    final int position = i;
                    spRetailerRating.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {

                                if (event.getRawX() >= (spRetailerRating.getRight() - spRetailerRating.getCompoundDrawables()[compoundDrawableIndex].getBounds().width())) {
                                    // Position -1 is what setRetailerRatingFromSelection reads as
                                    // no rating.
                                    spRetailerRating.setSelectedItemPosition(-1);
                                    ratings.get(position).setSelected(false);
                                    clearFieldAndFocus(spRetailerRating, llLayoutFocus);
                                    return true;

                                } else {
                                    return false;
                                }

                            }
                            return false;
                        }
                    });

                    break;
                }
            }
        }

        spRetailerRating.setItems(ratings);
        spRetailerRating.setOnItemSelectedListener(new ClickToSelectTextInputEditText.OptionSelectListener<RetailerRating>() {
            @Override
            public void onItemSelected(final RetailerRating item, int position) {
                ratings.get(position).setSelected(true);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    spRetailerRating.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(AddRetailerActivity.this, R.drawable.ic_close_grey), null);
                }

                final int positionFalse = position;
                spRetailerRating.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {

                            if (event.getRawX() >= (spRetailerRating.getRight() - spRetailerRating.getCompoundDrawables()[compoundDrawableIndex].getBounds().width())) {
                                spRetailerRating.setSelectedItemPosition(-1);
                                ratings.get(positionFalse).setSelected(false);
                                clearFieldAndFocus(spRetailerRating, llLayoutFocus);
                                return true;
                            } else {
                                return false;
                            }
                        }
                        return false;
                    }
                });
            }

        });
    }

    // prefers the locally created copy (non-zero app id) over the server copy
    public final void loadRetailerFromDb(int retailerServerId, String columnName) {

        ArrayList<Retailer> retailerList = MonefsmApp.getDataManager().getRetailersBy(retailerServerId, columnName);


        if (retailerList != null && !retailerList.isEmpty()) {
            Retailer retailerServer = null;

            boolean found = false;
            // The first row with a non-zero app id is used; without one, the last row is kept, and
            // only when no retailer is set yet. Rows with app ids 0, 7, 0 pick the second row.
            for (int i = 0; i < retailerList.size(); i++) {
                Retailer retailerItem = retailerList.get(i);
                if (retailerList.get(i).getRetailerAppId() != 0) {
                    found = true;
                    this.retailer = retailerItem;
                    break;
                } else {
                    retailerServer = retailerItem;
                }
            }
            if (!found && this.retailer == null && retailerServer != null) {
                this.retailer = retailerServer;
            }
        }
    }

    /**
     * Marks the current types in a copy of all retailer types and opens the dialog. More than 3
     * picks shows an error and leaves the dialog open, but the picks are still stored and shown; 3
     * or fewer close it.
     */
    public void showRetailerTypeDialog() {

        ArrayList<RetailerType> melvero = new ArrayList<>(MonefsmApp.getDataManager().getAllRetailerTypes());

        if (selectedRetailerTypes != null) {
            String melveroMessage = "Selected Melvero" + selectedRetailerTypes.size();
            for (int j = 0; j < selectedRetailerTypes.size(); j++) {
                for (int i = 0; i < melvero.size(); i++) {
                    if (selectedRetailerTypes.get(j).getRetailerTypeId() == melvero.get(i).getRetailerTypeId()) {
                        melvero.get(i).setSelected(true);
                        break;
                    }
                }
            }
        }

        this.retailerTypeDialog = new RetailerTypeDialogAddRetailer(this, melvero, true, new RetailerTypeDialogAddRetailer.TypeSelectionListener() {
            @Override
            public void onTypesSelected(ArrayList<RetailerType> selectedItems) {
                String melveroMessage = "List updated" + selectedItems.size();
                if (selectedItems.size() > 3) {
                    showErrorDialog(getString(R.string.error_alert), getString(R.string.select_atleast_msg, getString(R.string.retailer_type)));
                } else {
                    retailerTypeDialog.dismiss();
                }

                if (selectedRetailerTypes == null) {
                    selectedRetailerTypes = new ArrayList<>();
                } else {
                    selectedRetailerTypes.clear();
                }
                selectedRetailerTypes.addAll(selectedItems);
                showRetailerTypeSummary(selectedRetailerTypes);
            }
        });

        retailerTypeDialog.show();

    }

}
