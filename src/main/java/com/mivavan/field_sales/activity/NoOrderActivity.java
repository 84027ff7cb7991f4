/*
 * Lets the user pick a no-order reason from a list, add an optional remark, and record it for a
 * retailer together with the device position, then hands it to a background service for upload. A
 * submit click finds the selected type id, asks for location permission and then requests a
 * location fix. buildOrder then fills a NoOrder from the retailer and route fields, the remark and
 * the coordinates, and submitOrder saves it through the data manager on an io thread. After a
 * successful save with network available, the upload service is started with a result receiver,
 * and onResult shows success or an error dialog; when offline the screen just closes. Retailer,
 * route, selected position and remark survive recreation through the saved-state bundle.
 */
package com.mivavan.field_sales.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.DividerItemDecoration;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.NoOrderListAdapter;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.httpmodel.NoOrder;
import com.mivavan.field_sales.httpmodel.NoOrderType;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.intentservice.MyResultReceiver;

import app.sync.ResultListener;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.KeyboardUtils;
import app.util.NetworkUtils;
import app.util.StringUtils;

import app.location.LocationJointVisitActivity;
import app.complain.OnItemClickListener;
import app.ui2.LocationCallback;
import e.c.a.permission.PermissionCallback;
import app.base.BaseLocationActivity;
import app.dialog.CustomAlert.AlertActionListener;
import app.dialog.CustomAlert.AlertBuilder;

import java.util.List;
import java.util.concurrent.Callable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import androidx.core.content.ContextCompat;

/**
 * Records a no-order reason for a retailer, together with the current location.
 */

public class NoOrderActivity extends LocationJointVisitActivity implements ResultListener {

    /**
     * Set to this in onCreate and used there to read the action bar elevation dimension.
     */
    public Context context;
    public String logTag = NoOrderActivity.class.getSimpleName();
    /**
     * Created on the first buildOrder and reused on later attempts, so the order date-time set the
     * first time is kept.
     */
    public NoOrder noOrder;
    public String retailerName;
    public String routeName;
    /**
     * Read from saved state or intent extras in onCreate and copied into each NoOrder.
     */
    public int retailerId, routeId;

    @BindView(R.id.noorder_list)
    public RecyclerViewEmptySupport lvList;
    /**
     * Loaded from the data manager in setupOrderList and shared with the adapter; onCreate flips
     * selection flags on these items when restoring.
     */
    public List<NoOrderType> orderTypes;

    @BindView(R.id.noorder_btn_submit)
    public Button btnSubmit;
    @BindView(R.id.noorder_edt_reason)
    public EditText edtReason;
    @BindView(R.id.noorder_lbl_reason)
    public TextView lblReason;

    @BindView(R.id.tv_char_counter)
    public TextView tvCharCounter;

    /**
     * Index into orderTypes, updated by adapter clicks and saved across recreation; a non-zero
     * value makes onCreate re-mark that row.
     */
    public int selectedPosition = 0;

    /**
     * Filled only from saved state; a non-blank value is put back into edtReason.
     */
    public String reasonText = "";

    /**
     * Created in onCreate with this activity as listener and passed to the upload service, so its
     * replies arrive in onResult.
     */
    public MyResultReceiver resultReceiver;
    /**
     * Copied into each NoOrder as its GPS type.
     */
    public int gpsType;
    /**
     * Created lazily on the first subscription in submitOrder and disposed in onDestroy.
     */
    public CompositeDisposable disposables;
    public NoOrderListAdapter orderTypeAdapter;


    @Override
    public void openHome() {
        onBackPressed();
    }

    @Override
    public void onResult(int checkId, Bundle resultData) {
        // Only results with check id 2076 are handled here; an errorCode of 0 counts as success.
        if (checkId == 2076) {
            int errorCode = resultData.getInt("errorCode");
            // The service can reply after the screen is gone, so each UI step is skipped when
            // isActivityAlive reports false.
            if (!isActivityAlive()) {
                return;
            }
            dismissProgressDialog();
            if (errorCode == 0) {
                CommonUtils.showToast(NoOrderActivity.this, getString(R.string.noorder_sent));
                if (!isActivityAlive()) {
                    return;
                }
                onBackPressed();
            } else {
                String techincallIssue = resultData.getString("techincallIssue");
                if (!isActivityAlive()) {
                    return;
                }
                // A missing or blank technical message falls back to the generic no-order failure
                // text.
                techincallIssue = StringUtils.sanitize(techincallIssue).equalsIgnoreCase("") ? getString(R.string.place_no_order_fails) : techincallIssue;
                showErrorDialog(getString(R.string.error_alert), techincallIssue);
            }

        }
    }

    /**
     * Runs addOrUpdateNoOrder on the io scheduler and handles the Boolean on the main thread; true
     * leads to upload or direct finish, while false or an exception shows the failure dialog.
     */
    public final void submitOrder(final NoOrder order) {
        Observable.fromCallable(new Callable<Boolean>() {
                     @Override
                     public Boolean call() {
                         return MonefsmApp.getDataManager().addOrUpdateNoOrder(order);
                     }
                 })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        if (disposables == null) {
                            disposables = new CompositeDisposable();
                        }
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(Boolean value) {
                        if (value) {

                            if (NetworkUtils.isNetworkAvailable(NoOrderActivity.this)) {

                                // If the activity is no longer running, only the upload service is
                                // started, so the saved no-order still goes out without touching
                                // the UI.
                                if (isActivityRunning()) {
                                    dismissProgressDialog();
                                    startOrderService();
                                    CommonUtils.showToast(getApplicationContext(), getString(R.string.noorder_sent));
                                    finish();
                                } else {
                                    startOrderService();
                                }
                            } else {
                                // Offline: the saved no-order is sent later
                                dismissProgressDialog();
                                CommonUtils.showToast(getApplicationContext(), getString(R.string.noorder_sent));
                                finish();
                            }
                        } else {
                            // A false result from the data manager gets the same failure dialog as
                            // an exception; its buttons then navigate back.
                            showErrorDialog(getString(R.string.error_alert), getString(R.string.place_no_order_fails));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        String errorMsg = "NoOrder Add Update Data Error" + e.getMessage();
                        // Any exception during the save ends in the generic failure dialog.
                        showErrorDialog(getString(R.string.error_alert), getString(R.string.place_no_order_fails));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds and submits only when a location was obtained; with a null location nothing is built
     * or submitted.
     */
    public final void addLocationToOrder(Location location, int reason) {
        if (null != location) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            String locationMsg = "Loc - " + latitude + ":" + longitude;

            buildOrder(latitude, longitude, reason);
        } else {
            String locationMsg = "::Loc - " + 0.0 + ":" + 0.0;
        }
    }

    /**
     * Passes the result receiver under the PLACENORDER-RECEIVER key and the place-no-order action
     * constant as both extra key and value, then enqueues the work with job id 3001.
     */
    public final void startOrderService() {
        Intent serviceIntent = new Intent(this, MainIntentService.class);
        serviceIntent.putExtra("PLACENORDER-RECEIVER", resultReceiver);
        serviceIntent.putExtra(AppConstants.actionPlaceNoOrder, AppConstants.actionPlaceNoOrder);
        MainIntentService.enqueueMainWork(this, serviceIntent, 3001);
    }

    /**
     * Only a grant continues to requestLocation; denial does nothing, and missing permissions show
     * the rationale instead.
     */
    public final void requestLocationPermission(final int orderReason) {
        startPermissionRequest(locationPermissions(), new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                requestLocation(orderReason);
            }

            @Override
            public void onPermissionsDenied(List<String> permissions) {

            }

            @Override
            public void onPermissionsMissing(List<String> permissions) {
                showPermissionRationale();
            }
        });
    }

    public final void requestLocation(int orderReason) {
        // The progress dialog is shown before the fix is requested and shown again when the
        // location arrives, covering the save and upload that follow.
        showProgressDialog(getString(R.string.progress_loading), getString(R.string.please_wait_data_being_msg, getString(R.string.no_order_reason_msg), getString(R.string.uploaded)));
        requestLocation(true, true, new LocationCallback() {
            // Hands the fix on to addLocationToOrder, which builds and submits the order.
            @Override
            public void showLocation(Location location) {
                showProgressDialog(getString(R.string.progress_loading), getString(R.string.please_wait_data_being_msg, getString(R.string.no_order_reason_msg), getString(R.string.uploaded)));
                addLocationToOrder(location, orderReason);
            }

            @Override
            public void setAccuracy(float minAccuracy) {
                dismissProgressDialog();
                if (!isActivityAlive()) {
                    return;
                }
                // The setAccuracy callback is taken as meaning a high-accuracy fix was not
                // available, and the screen stays open with an explanatory dialog.
                showJointVisitDialog(getString(R.string.error_alert), getString(R.string.high_accuracy_location_not_available));
            }

            @Override
            public void showError(String provider) {
                // Location errors and status messages close the screen without saving anything.
                dismissProgressDialog();
                finish();
            }

            @Override
            public void showMessage(String status) {
                dismissProgressDialog();
                finish();
            }

            @Override
            public void clear() {

            }

            @Override
            public void dismissDialog() {

            }

            @Override
            public void showConfirmDialog(View.OnClickListener onClickListener, DialogInterface.OnClickListener dialogCancelListener) {
                dismissProgressDialog();
                if (!isActivityAlive()) {
                    return;
                }
                // Shown when the location helper asks for confirmation, which here means mock
                // locations are enabled.
                showSettingsDialog(getString(R.string.mock_location_enabled), getString(R.string.please_disable_mock_location));
            }

            @Override
            public void hideLoading() {
                dismissProgressDialog();
            }
        }, false, true);
    }

    /**
     * Uses lvList, so it must run after ButterKnife.bind; adapter clicks only record the position,
     * while selection flags live on the items.
     */
    public final void setupOrderList() {
        setupRecyclerView();
        orderTypes = MonefsmApp.getDataManager().getNoOrderTypes();
        orderTypeAdapter = new NoOrderListAdapter(this, orderTypes, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                setSelectedPosition(position);
            }
        });
        lvList.setAdapter(orderTypeAdapter);
    }

    public final void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Fills the NoOrder: user id from preferences (0 if absent), coordinates as strings, so a
     * latitude of 12.5 becomes "12.5", and sync false so it still counts as not uploaded. The
     * date-time is set in UTC as yyyy-MM-dd HH:mm:ss only when empty, and the remark is trimmed,
     * with blank input stored as "".
     */
    public final void buildOrder(double latitude, double longitude, int orderReason) {

        if (noOrder == null)
            noOrder = new NoOrder();

        noOrder.setUserId(AppPreferences.getInstance().getIntOrDefault("userId", 0));
        noOrder.setRetailerId(retailerId);
        noOrder.setLatitude("" + latitude);
        noOrder.setLongitude("" + longitude);

        noOrder.setSync(false);
        final String orderDateTime = noOrder.getOrderDateTime();

        if (StringUtils.sanitize(orderDateTime).equalsIgnoreCase(""))
            noOrder.setOrderDateTime(DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone));

        noOrder.setGPSType(gpsType);
        noOrder.setRouteId(routeId);
        noOrder.setRetailerName(retailerName);
        noOrder.setRouteName(routeName);
        if (!TextUtils.isEmpty(edtReason.getText().toString().trim()))
            noOrder.setRemark(edtReason.getText().toString().trim());
        else
            noOrder.setRemark("");
        // If several items are flagged, the last one wins; if none is flagged, the type id from an
        // earlier build is kept.
        for (NoOrderType type : orderTypeAdapter.getItemList()) {
            if (type.isSelected())
                noOrder.setNoOrderTypeId(type.getNoOrderTypeId());
        }

        // This check runs after the fields are filled, so noOrder is updated even when nothing is
        // submitted.
        if (orderReason == 0) {
            CommonUtils.showToast(getApplicationContext(), getString(R.string.please_select_oneMsg, getString(R.string.reason)));
            return;
        }
        submitOrder(noOrder);
    }

    /**
     * orderReason stays 0 when no item is flagged, and 0 is treated as no reason, so the user is
     * asked to pick one before any permission or location request.
     */
    @OnClick(R.id.noorder_btn_submit)
    public void onClickSubmit() {
        int orderReason = 0;
        for (NoOrderType type : orderTypeAdapter.getItemList()) {
            if (type.isSelected())
                orderReason = type.getNoOrderTypeId();
        }

        if (orderReason == 0) {
            CommonUtils.showToast(getApplicationContext(), getString(R.string.please_select_oneMsg, getString(R.string.reason)));
            return;
        }
        requestLocationPermission(orderReason);

    }

    public final void setupRecyclerView() {
        lvList.setLayoutManager(new LinearLayoutManager(this));
        // Orientation 1 is DividerItemDecoration.VERTICAL, matching the vertical
        // LinearLayoutManager.
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        lvList.addItemDecoration(dividerItemDecoration);
        lvList.setNestedScrollingEnabled(false);
    }

    /**
     * The layout is set and views are bound before the list and text field are used, and
     * super.onCreate runs last. Saved state takes priority over intent extras, and setRouteId and
     * setRetailerId pass the ids on to the superclass.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_no_order);
        context = this;
        setupToolbar(getString(R.string.noorder_actionbar_title));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (getSupportActionBar() != null)
                getSupportActionBar().setElevation(context.getResources().getDimension(R.dimen.dim5));
        }

        ButterKnife.bind(this);

        resultReceiver = new MyResultReceiver(new Handler());
        resultReceiver.setListener(this);

        if (savedInstanceState != null) {
            retailerId = savedInstanceState.getInt("retailerId");
            routeId = savedInstanceState.getInt("routeId");
            routeName = savedInstanceState.getString("routename");
            retailerName = savedInstanceState.getString("retailerName");
            selectedPosition = savedInstanceState.getInt(AppConstants.reasonPositionKey);
            reasonText = savedInstanceState.getString(AppConstants.reasonKey);
            setRouteId(routeId);
            setRetailerId(retailerId);
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                retailerId = bundle.getInt("retailerId");
                routeId = bundle.getInt("routeId");
                routeName = bundle.getString("routename");
                retailerName = bundle.getString("retailerName");
                setRouteId(routeId);
                setRetailerId(retailerId);
                String retailerMsg = "retailerId=" + retailerId;
            }
        }
        setupOrderList();

        if (!StringUtils.sanitize(reasonText).equalsIgnoreCase(""))
            edtReason.setText(reasonText);
        // The counter shows "count/limit" with the limit from the description_data_length
        // resource; for example, 12 characters with a limit of 200 reads "12/200".
        setupLengthCounter(edtReason, getResources().getInteger(R.integer.description_data_length), new BaseLocationActivity.TextLengthCallback() {
            @Override
            public void onVisibilityChanged(int visibility, int charCount) {
                tvCharCounter.setVisibility(visibility);
                tvCharCounter.setText(String.format("%s/" + getResources().getInteger(R.integer.description_data_length), String.valueOf(charCount)));
            }
        });
        // Restore the reason selected before the activity was recreated
        if (selectedPosition != 0) {
            // Marks the restored row and clears row 0's flag, which restoring treats as the
            // default selection, then tells the adapter which row to show as selected.
            orderTypes.get(selectedPosition).setSelected(true);
            orderTypes.get(0).setSelected(false);
            if (orderTypeAdapter != null) {
                orderTypeAdapter.updateSelectedPosition(selectedPosition);
                orderTypeAdapter.notifyDataSetChanged();
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Disposing the pending save stops onNext from running after the activity is destroyed.
        KeyboardUtils.hideKeyboard(this);
        cancelDisposables();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onCreate; the remark is saved trimmed.
        outState.putInt("retailerId", retailerId);
        outState.putInt("routeId", routeId);
        outState.putString("routename", routeName);
        outState.putString("retailerName", retailerName);
        outState.putInt(AppConstants.reasonPositionKey, selectedPosition);
        outState.putString(AppConstants.reasonKey, edtReason.getText().toString().trim());
        super.onSaveInstanceState(outState);
    }

    /**
     * Exceptions thrown while disposing are printed and not rethrown.
     */
    public void cancelDisposables() {
        try {
            if (disposables != null && !disposables.isDisposed())
                disposables.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // If back navigation throws IllegalStateException, the activity is finished directly
        // instead.
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            finish();
        }
    }


    /**
     * Builds a non-cancelable alert with only the OK button visible; both confirm and cancel
     * navigate back, so any error closes the screen.
     */
    public void showErrorDialog(String title, String message) {
        AlertBuilder alertBuilder = new AlertBuilder();
        alertBuilder.setTitle(title);
        alertBuilder.setMessage(message);
        alertBuilder.setShowPositive(true);
        alertBuilder.setPositiveText(getString(R.string.settings_btn_ok));
        alertBuilder.setNegativeText(getString(R.string.label_cancel));
        alertBuilder.setCancelable(false);
        alertBuilder.setShowNegative(false);
        alertBuilder.setListener(new AlertActionListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                onBackPressed();
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                onBackPressed();
            }
        });
        alertBuilder.build().show(this, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
