/*
 * Lets a user enter fulfilled quantities for the items of one order, then saves a fulfillment
 * record and submits it through a background job service, followed by a second request that sets
 * the order status. onCreate loads the order by number and its detail rows into a list that the
 * summary adapter displays; the quantity dialog and reset edit that list in place. Submission runs
 * onSubmitClicked, a confirmation dialog, saveFulfillment, then startSubmitFulfillmentService. The
 * service replies through submitReceiver into onResult, where a successful code 143 calls
 * updateOrderStatus, whose code 2028 reply finishes the screen. The fullyFulfilled flag set in
 * saveFulfillment carries across these steps and picks the status sent, including on retry.
 */
package com.mivavan.field_sales.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.FulfillmentSummaryAdapter;
import com.mivavan.field_sales.httpmodel.Fulfillment;
import com.mivavan.field_sales.httpmodel.FulfillmentDetail;
import com.mivavan.field_sales.httpmodel.OrderStatus;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.httpmodel.UpdateOrderStatusRequest;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.intentservice.MyResultReceiver;

import app.base.BaseLocationActivity;
import app.dialog.CustomAlert;
import app.dialog.QuantityDialog;
import app.sync.ResultListener;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.DebouncedClickListener;
import app.util.KeyboardUtils;
import app.util.NetworkUtils;
import app.util.StringUtils;

import java.io.EOFException;
import java.io.IOException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

/**
 * Implements ResultListener so that submitReceiver can hand service replies to onResult; helpers
 * such as showProgressDialog, showErrorDialog, isActivityAlive and startActivityForAction are
 * inherited rather than declared here.
 */
public class OrderFulfillmentDetailActivity extends BaseLocationActivity implements ResultListener{

    @BindView(R.id.toolbar) public Toolbar toolbar;
    @BindView(R.id.rvSummary) public RecyclerView rvSummary;
    @BindView(R.id.txtRemark) public EditText txtRemark;
    @BindView(R.id.tvCharCounter) public TextView tvCharCounter;
    @BindView(R.id.submitFulfillment) public Button submitFulfillment;

    public String logTag = OrderFulfillmentDetailActivity.class.getSimpleName();
    /**
     * orderNo is the lookup key for the order, orderId is only displayed and saved, and position
     * is handed back to the caller (it stays 0 when the extras lack it). gpsType is written by
     * getCurrentLocation: 1 for the app-cached location, 2 for the GPS provider, 3 for the network
     * provider.
     */
    public int orderId , orderNo, position , gpsType;
    public Orders order;
    public FulfillmentSummaryAdapter summaryAdapter;
    /**
     * The adapter is built with this list, and reloadFulfillmentDetails clears and refills this
     * same instance before notifying the adapter.
     */
    public ArrayList<FulfillmentDetail> fulfillmentDetails;
    /**
     * One receiver serves both the fulfillment submission and the status update; onResult tells
     * the replies apart by result code.
     */
    public MyResultReceiver submitReceiver ;
    /**
     * Set in saveFulfillment: true only when every row's entered quantity equals its remaining
     * quantity. Read later by onResult, the retry dialog and showSuccessAndFinish.
     */
    public boolean fullyFulfilled= false;
    public long submitIntervalMs = 10_000;      // minimum time between two confirmed submissions
    public long lastSubmitTime = 0;             // time of the last confirmed submission


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_fulfillment_detail);
        ButterKnife.bind(this);
        submitReceiver = new MyResultReceiver(new Handler());
        submitReceiver.setListener(this);
        rvSummary.setNestedScrollingEnabled(false);

        // Saved state takes priority over the launching intent; the two sources use different keys
        // (AppConstants keys versus the literal "orderId" and "orderNo").
        if (savedInstanceState != null) {
            orderId = savedInstanceState.getInt(AppConstants.orderIdKey);
            orderNo = savedInstanceState.getInt(AppConstants.orderNoKey);
            this.position = savedInstanceState.getInt("position");
        } else {
            Bundle bundle = getIntent().getExtras();
            if (null != bundle) {
                orderId = bundle.getInt("orderId");
                orderNo = bundle.getInt("orderNo");
                if(bundle.containsKey("position")) {
                    this.position = bundle.getInt("position");
                }
            }
        }
        toolbar.setTitle("Order Id : " + orderId);
        setupToolbar(toolbar);

        // The counter shows the entered length against the configured limit; with a limit of 200
        // and 12 characters typed, the format yields "12/200".
        setupLengthCounter(txtRemark, getResources().getInteger(R.integer.description_data_length), new TextLengthCallback() {
            @Override
            public void onVisibilityChanged(int visibility, int counterText) {
                tvCharCounter.setVisibility(visibility);
                tvCharCounter.setText(String.format("%s/" + getResources().getInteger(R.integer.description_data_length), String.valueOf(counterText)));
            }
        });


        fulfillmentDetails = new ArrayList<>();
        // If no order matches, no adapter is created and the list stays empty.
        order =  MonefsmApp.getDataManager().getOrder(orderNo, "orders.orderNO", 0);
        if (order != null) {
            // Synced orders have a server id, so their rows are read by orderId/OrderDetailId;
            // unsynced orders use the app-generated order number with appOrderId/OrderDetailNo.
            if(order.isSync()){
                fulfillmentDetails.addAll(MonefsmApp.getDataManager().getFulfillmentDetails(order.getId(), "orderId", "OrderDetailId", false));
            }else{
                fulfillmentDetails.addAll(MonefsmApp.getDataManager().getFulfillmentDetails(order.getAppOrderNo(), "appOrderId", "OrderDetailNo", false));
            }
            summaryAdapter = new FulfillmentSummaryAdapter(this, fulfillmentDetails, new FulfillmentSummaryAdapter.OnSummaryClickListener() {
                 @Override
                 public void onQuantityClick(int position) {
                     showQuantityDialog(position);
                 }
             });
            rvSummary.setAdapter(summaryAdapter);
            rvSummary.setLayoutManager(new LinearLayoutManager(this));
        }
        setupSubmitButton();

    }
    /**
     * Opens the quantity dialog for the row at index, preloaded with its current and remaining
     * quantities. A confirmed quantity above zero is written into the shared list and the adapter
     * is refreshed; zero or less leaves the row unchanged, hides the keyboard and shows an error
     * toast. Any exception while building or showing the dialog is printed and otherwise ignored.
     */
    public final void showQuantityDialog(final int index) {
        try {
            QuantityDialog.newInstance(new QuantityDialog.Callback() {
                        @Override
                        public void onConfirm(View view, int quantity, double unitPrice, int categoryType) {
                            if ((quantity > 0)) {
                                fulfillmentDetails.get(index).setQuantity(quantity);
                                summaryAdapter.notifyDataSetChanged();
                            } else {
                                KeyboardUtils.hideViewKeyboard(getApplicationContext(), view);
                                CommonUtils.showToast(getApplicationContext(), getString(R.string.ordersummary_qty_error));
                            }
                        }

                        @Override
                        public void onDismiss(boolean cancelButtonClicked) {

                        }
                    }, fulfillmentDetails.get(index).getQuantity(), -1.0, -1.0, false, fulfillmentDetails.get(index).getRemainQuantity(),8).
                    show(getSupportFragmentManager(), "ADD_QUANTITY");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(AppConstants.orderIdKey , orderId);
        outState.putInt(AppConstants.orderNoKey , orderNo);
        // Position is written only when it is not -1; onCreate reads it back with getInt, which
        // gives 0 when the key is absent.
        if(position != -1) {
            outState.putInt("position", position);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void navigateToHome() {
        onBackPressed();
    }

    /**
     * The intent carries only the receiver, under "SUBMIT-FULFILLMENT-RECEIVER", and the action
     * key; saveFulfillment inserts the fulfillment into the data manager just before calling this.
     * The service replies with code 143.
     */
    public final void startSubmitFulfillmentService() {
        showProgressDialog(getString(R.string.progress_loading) , getString(R.string.progress_update_order_status));
        final Intent intent = new Intent(this, MainIntentService.class);
        intent.putExtra("SUBMIT-FULFILLMENT-RECEIVER", submitReceiver);
        intent.putExtra(AppConstants.actionSubmitFulfillment, AppConstants.actionSubmitFulfillment);
        MainIntentService.enqueueMainWork(this, intent, 3001);
    }

    @Override
    public void onResult(int resultCode, Bundle resultData) {
        switch (resultCode){
            // result of the order status update
            case 2028:
                if(resultData != null){
                    // Bundle.getInt returns 0 for a missing key, so a reply without "errorCode"
                    // also counts as success.
                    if(resultData.getInt("errorCode") == 0){
                        dismissProgressDialog();
                        showSuccessAndFinish();
                    }else {
                        // The error text is the server's "techincallIssue" value when present and
                        // non-blank after sanitizing, otherwise a generic status-update message.
                        String strError = "";
                        if (resultData.containsKey("techincallIssue")) {
                            strError = resultData.getString("techincallIssue");
                        }
                        if (StringUtils.sanitize(strError).equalsIgnoreCase("")) {
                            strError = getString(R.string.lbl_update_order_status);
                        }
                        // Errors are classified by the thrown type: a null throwable or
                        // UnknownHostException gets a plain error dialog (with the 503 message for
                        // an unknown host); network-type failures get a retry dialog; anything
                        // else, or a reply without "exception_type", gets the plain error dialog
                        // with strError.
                        if(resultData!=null && resultData.containsKey("exception_type")){
                            Throwable throwable = (Throwable) resultData.getSerializable("exception_type");
                            if(throwable == null || throwable instanceof UnknownHostException){
                                dismissProgressDialog();
                                if (isActivityAlive()) {
                                    if(throwable != null && throwable instanceof UnknownHostException){
                                        strError = getString(R.string.err_code_503_msg);
                                    }
                                    showErrorDialog(getString(R.string.error_alert), strError);
                                }
                            }else {
                                // Every listed type except TimeoutException is an IOException
                                // subclass, so the final IOException test alone decides for them.
                                if ((throwable instanceof SocketException ||
                                        throwable instanceof TimeoutException ||
                                        throwable instanceof ProtocolException ||
                                        throwable instanceof SocketTimeoutException ||
                                        throwable instanceof SSLException ||
                                        throwable instanceof SSLHandshakeException ||
                                        throwable instanceof EOFException ||
                                        throwable instanceof IOException)) {

                                    // The retry dialog only resends the status update, not the
                                    // fulfillment. When the network is down, the internet-issue
                                    // text is appended, but only if the activity is still alive.
                                    if (isActivityAlive() && NetworkUtils.isNetworkAvailable(this)) {
                                        dismissProgressDialog();
                                        showRetryDialog(getString(R.string.unable_to_upload, getString(R.string.update), getString(R.string.order_status)));
                                    }else {
                                        dismissProgressDialog();
                                        if (isActivityAlive()) {
                                            showRetryDialog(getString(R.string.unable_to_upload, getString(R.string.update), getString(R.string.order_status)) + getString(R.string.internet_issue));
                                        }
                                    }
                                }else {
                                    dismissProgressDialog();
                                    if (isActivityAlive()) {
                                        showErrorDialog(getString(R.string.error_alert), strError);
                                    }
                                }
                            }
                        }else {
                            dismissProgressDialog();
                            if (isActivityAlive()) {
                                showErrorDialog(getString(R.string.error_alert), strError);
                            }
                        }
                    }
                } else{
                    // A status reply with no data just removes the progress dialog and leaves the
                    // screen open.
                    dismissProgressDialog();
                }

                break;
            // result of the fulfillment submission
            case 143:
                if(resultData != null){
                    // On success the status is updated with the flag computed in saveFulfillment;
                    // updateOrderStatus shows its own progress dialog.
                    if(resultData.getInt("errorCode") == 0){
                        updateOrderStatus(fullyFulfilled);
                    }else {
                        dismissProgressDialog();
                        String strError = "";
                        if (resultData.containsKey("techincallIssue")) {
                            strError = resultData.getString("techincallIssue");
                        }
                        if (StringUtils.sanitize(strError).equalsIgnoreCase("")) {
                            strError = getString(R.string.order_fulfillment_failed);
                        }

                        // Replaces the in-memory rows, whose remaining quantities saveFulfillment
                        // already reduced, with rows read again from the data manager.
                        reloadFulfillmentDetails();

                        if (isActivityAlive()) {
                            showErrorDialog(getString(R.string.error_alert), strError);
                        }
                    }
                } else{
                    // A fulfillment reply with no data closes the screen with RESULT_OK but
                    // without the extras that showSuccessAndFinish adds.
                    dismissProgressDialog();
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                break;
        }
    }

    /**
     * True as soon as one row has a positive quantity; an empty list gives false.
     */
    public final boolean hasAnyQuantity() {
        for (FulfillmentDetail detail : fulfillmentDetails) {
            if (detail.getQuantity() > 0) {
                return true;
            }
        }
        return false;
    }

    public final void enableSubmitButton() {
        submitFulfillment.setEnabled(true);
        submitFulfillment.setAlpha(1f);
    }

    /**
     * Tries sources in order: the app-cached location, then the GPS provider's last fix, then the
     * network provider's. A provider is tried only when it is enabled and no earlier source
     * produced a location. gpsType keeps the last source tried even when that source returns null.
     * For example, with no cached fix, GPS enabled but empty, and network disabled, the method
     * returns null with gpsType 2.
     */
    public final Location getCurrentLocation() {
        LocationManager locationManager = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = false, isNWEnabled = false;
        if (locationManager != null) {
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNWEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        Location location;
        MonefsmApp monefsmApp = (MonefsmApp) getApplicationContext();
        location = monefsmApp.getLastKnownLocation();
        gpsType = 1;
        // isGPSEnabled can only be true when locationManager is non-null, so the later
        // getLastKnownLocation call cannot hit a null manager; the same holds for isNWEnabled
        // below.
        if (isGPSEnabled && location == null) {
            // Null is returned only when neither fine nor coarse permission is granted, and only
            // when a provider fallback is actually needed.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            gpsType = 2;
        }
        if (isNWEnabled && location == null) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            gpsType = 3;
        }
        return location;
    }
    /**
     * Returns false and shows a non-cancelable dialog leading to the location settings when both
     * providers are off. The caller re-enables the submit button itself.
     */
    public final boolean checkLocationEnabled() {
        LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        if (lm != null) {
            try {
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
                // a failing provider query counts as disabled
            }
        }
        if (!gps_enabled && !network_enabled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
            builder.setMessage(getResources().getString(R.string.open_location_settings));
            builder.setTitle(getResources().getString(R.string.gps_network_not_enabled));
            builder.setPositiveButton(getResources().getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    OrderFulfillmentDetailActivity.this.startActivity(intent);} });
            builder.setCancelable(false);
            builder.show();
            return false;
        }
        return true;
    }

    /**
     * Confirming goes through onBackPressed, so the caller receives RESULT_OK with no extras.
     */
    @OnClick(R.id.onClickCancel)
    public void onClickCancel() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.setTitle(getString(R.string.error_alert));
        builder.setMessage(getString(R.string.sure_cancel_order));
        builder.setNegativeButton(getString(R.string.productCat_btn_no), null);
        builder.setPositiveButton(getString(R.string.productCat_btn_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
            }
        });
        builder.show();
    }

    /**
     * Resetting zeroes every entered quantity but leaves remaining quantities untouched.
     */
    @OnClick(R.id.onClickReset)
    public void onClickReset() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.setTitle(R.string.reset);
        builder.setMessage(R.string.ordersummary_popup_reset_quantity_msg);
        builder.setNegativeButton(getString(R.string.label_cancel), null);
        builder.setPositiveButton(getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                for (FulfillmentDetail fulfillmentDetail : fulfillmentDetails) {
                    fulfillmentDetail.setQuantity(0);
                }
                summaryAdapter.notifyDataSetChanged();
            }
        });
        builder.show();
    }

    /**
     * The button is disabled and dimmed when the click starts. Every exit path through
     * onSubmitClicked and saveFulfillment calls enableSubmitButton again, including dialog cancel,
     * back dismissal and the throttle.
     */
    public final void setupSubmitButton() {
        submitFulfillment.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                submitFulfillment.setEnabled(false);
                submitFulfillment.setAlpha(0.5f);
                onSubmitClicked();
            }
        });
    }

    public void onSubmitClicked() {

        // The location check comes first, so a user with location off never reaches the quantity
        // check or the confirmation dialog.
        if (!checkLocationEnabled()) {
            enableSubmitButton();
            return;
        }

        if (!hasAnyQuantity()) {
            enableSubmitButton();
            CommonUtils.showToast(this, getString(R.string.please_enter_quantity_for_at_least_1_product));
            return;
        }

        AlertDialog.Builder builder =
                new AlertDialog.Builder(this, R.style.AlertDialogCustom);

        builder.setTitle(getString(R.string.fulfill_order));
        builder.setMessage(getString(R.string.confirm_msg, getString(R.string.fulfill_order)));

        builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                enableSubmitButton();
            }
        });

        // Dismissing the dialog with back or an outside tap would otherwise leave the button
        // disabled.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                enableSubmitButton();
            }
        });

        builder.setPositiveButton(getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // lastSubmitTime starts at 0, so the first confirmation always passes. A second
                // confirmation 4000 ms later gives 4000 < 10000 and is ignored. Because
                // lastSubmitTime is updated before the test, each rejected confirmation restarts
                // the 10-second window.
                long prevClickTime = lastSubmitTime;
                lastSubmitTime = System.currentTimeMillis();

                if (lastSubmitTime - prevClickTime < submitIntervalMs) {
                    enableSubmitButton();
                    return;
                }
                saveFulfillment();
            }
        });

        builder.show();
    }


    /**
     * Builds the fulfillment from the preference user id (0 if unset), the current location (0,0
     * when none is found), the trimmed remark and every row. Each row's remaining quantity is
     * reduced by its entered quantity. For example, rows with remaining 5/entered 5 and remaining
     * 3/entered 1 give a partial fulfillment with remaining 0 and 2. A row with nothing entered
     * but stock remaining also makes it partial.
     */
    public final void saveFulfillment() {
        if (!NetworkUtils.isNetworkAvailable(this)){
            CommonUtils.showToast(this, getString(R.string.login_error_network_error));
            enableSubmitButton();
            return;
        }

        Fulfillment fulfillment = new Fulfillment();
        fulfillment.setBackEndUserId(AppPreferences.getInstance().getIntOrDefault(
                "userId" , 0));

        double lat = 0.0, lon = 0.0;
        Location lastLocation = getCurrentLocation();
        if (lastLocation != null) {
            lat = lastLocation.getLatitude();
            lon = lastLocation.getLongitude();
        }
        fulfillment.setGPSType(gpsType);
        fulfillment.setLatitude(lat);
        fulfillment.setLongitude(lon);
        fulfillment.setRemarks(txtRemark.getText().toString().trim());
        boolean fullFulFill = true;
        fullyFulfilled = true;
        for (FulfillmentDetail fulfillmentDetail : fulfillmentDetails) {
            // Only synced orders stamp their server id onto each row.
            if(order.isSync()){
                fulfillmentDetail.setOrderId(order.getId());
            }
            int quantity = fulfillmentDetail.getQuantity();
            if(fulfillmentDetail.getQuantity()!=fulfillmentDetail.getRemainQuantity()) {
                fullFulFill = false;
              fullyFulfilled = false;
            }
            fulfillmentDetail.setRemainQuantity(fulfillmentDetail.getRemainQuantity() - quantity);
        }
        fulfillment.setFullyFulFilled(fullFulFill);
        fulfillment.setFulfillmentDateTimeLong(DateTimeUtils.nowMillis());
        fulfillment.setFulfillmentDateTime(DateTimeUtils.formatCurrentDateTime(AppConstants.TimeZones.utcTimeZone));
        // The order id is set only when nonzero; unsynced orders keep the default.
        if(order.getId() != 0) {
            fulfillment.setOrderId(order.getId());
        }
        fulfillment.setSync(false);
        fulfillment.setFulfillmentDetails(fulfillmentDetails);
        // Network availability is checked again here. Only synced orders are stored and submitted;
        // for unsynced ones the network toast is shown and the rows are reloaded, discarding the
        // local reductions.
        if(NetworkUtils.isNetworkAvailable(this) && order.isSync()){
            MonefsmApp.getDataManager().insertFulfillment(fulfillment, orderNo, "AppOrderId");
            startSubmitFulfillmentService();
        }else{
            CommonUtils.showToast(this, getString(R.string.login_error_network_error));
            reloadFulfillmentDetails();
        }
        // The button is re-enabled while the service request is still pending.
        enableSubmitButton();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            // 1544 is the request used when the retry dialog opens the internet connectivity
            // panel; if the network is back on return, the status update is resent, otherwise
            // nothing happens.
            case 1544:
                if (NetworkUtils.isNetworkAvailable(this)){
                    updateOrderStatus(fullyFulfilled);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Non-cancelable dialog showing only a Retry button. Retry resends the status update when
     * online. When offline on Android 10 or later, it opens the internet connectivity panel and
     * resumes in onActivityResult; on older versions it only dismisses.
     */
    public void showRetryDialog(String message) {
        final CustomAlert.AlertBuilder builder = new CustomAlert.AlertBuilder();
        builder.setTitle(getString(R.string.error_alert));
        builder.setMessage(message);
        builder.setShowPositive(true);
        builder.setCancelable(false);
        builder.setPositiveText(getString(R.string.retry));
        builder.setNegativeText(getString(R.string.productCat_btn_no));
        builder.setShowNegative(false);
        builder.setListener(new CustomAlert.AlertActionListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                if (NetworkUtils.isNetworkAvailable(OrderFulfillmentDetailActivity.this)){
                    updateOrderStatus(fullyFulfilled);
                    dialog.dismiss();
                }else{
                    dialog.dismiss();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        startActivityForAction("android.settings.panel.action.INTERNET_CONNECTIVITY", 1544);
                    }
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        final CustomAlert alert = builder.build();
        alert.show(OrderFulfillmentDetailActivity.this, false);
    }

    /**
     * Always returns RESULT_OK without extras. If the base implementation throws
     * IllegalStateException, the screen still closes through finish.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            finish();
        }
    }

    /**
     * Both branches are the same except for the status looked up: fulfilled or partially
     * fulfilled. The request carries the order's server id and that status id. It uses the shared
     * receiver under the "UPDATE_ORDER_STATUS-RECEIVER" key and the same job id, 3001, as the
     * submission, and the reply arrives as code 2028.
     */
    public final void updateOrderStatus(boolean fullyFulfilled) {
        if(fullyFulfilled){
            OrderStatus orderStatus = MonefsmApp.getDataManager().getFulfilledStatus();
            UpdateOrderStatusRequest.UpdateOrderStatusRequestJSON updateOrderStatusRequestJSON = new UpdateOrderStatusRequest.UpdateOrderStatusRequestJSON();
            updateOrderStatusRequestJSON.setOrderId(order.getId());
            updateOrderStatusRequestJSON.setStatusId(orderStatus.getOrderStatusId());
            showProgressDialog(getString(R.string.progress_loading) , getString(R.string.progress_update_order_status));
            final Intent intent = new Intent(this, MainIntentService.class);
            intent.putExtra("UPDATE_ORDER_STATUS-RECEIVER", submitReceiver);
            intent.putExtra(AppConstants.actionUpdateOrderStatus, AppConstants.actionUpdateOrderStatus);
            intent.putExtra("UpdateOrderStatusRequestJSON", updateOrderStatusRequestJSON);
            MainIntentService.enqueueMainWork(this, intent, 3001);
        }else {
            OrderStatus orderStatus = MonefsmApp.getDataManager().getPartiallyFulfilledStatus();
            UpdateOrderStatusRequest.UpdateOrderStatusRequestJSON updateOrderStatusRequestJSON = new UpdateOrderStatusRequest.UpdateOrderStatusRequestJSON();
            updateOrderStatusRequestJSON.setOrderId(order.getId());
            updateOrderStatusRequestJSON.setStatusId(orderStatus.getOrderStatusId());
            showProgressDialog(getString(R.string.progress_loading) , getString(R.string.progress_update_order_status));
            final Intent intent = new Intent(this, MainIntentService.class);
            intent.putExtra("UPDATE_ORDER_STATUS-RECEIVER", submitReceiver);
            intent.putExtra(AppConstants.actionUpdateOrderStatus, AppConstants.actionUpdateOrderStatus);
            intent.putExtra("UpdateOrderStatusRequestJSON", updateOrderStatusRequestJSON);
            MainIntentService.enqueueMainWork(this, intent, 3001);
        }
    }

    /**
     * Reloads with the same synced/unsynced keying as onCreate. It builds an adapter if none
     * exists; otherwise it notifies the existing adapter that the shared list changed.
     */
    public final void reloadFulfillmentDetails() {

        fulfillmentDetails.clear();

        if (order.isSync()) {
            fulfillmentDetails.addAll(
                    MonefsmApp.getDataManager().getFulfillmentDetails(
                            order.getId(),
                            "orderId",
                            "OrderDetailId",
                            false)
            );
        } else {
            fulfillmentDetails.addAll(
                    MonefsmApp.getDataManager().getFulfillmentDetails(
                            order.getAppOrderNo(),
                            "appOrderId",
                            "OrderDetailNo",
                            false)
            );
        }

        if (summaryAdapter == null) {
            summaryAdapter = new FulfillmentSummaryAdapter(
                    OrderFulfillmentDetailActivity.this,
                    fulfillmentDetails,
                    new FulfillmentSummaryAdapter.OnSummaryClickListener() {
                        @Override
                        public void onQuantityClick(int position) {
                            showQuantityDialog(position);
                        }
                    }
            );
        } else {
            summaryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the list position, the order number and the fully-fulfilled flag so the calling
     * screen can update the matching order.
     */
    public final void showSuccessAndFinish() {

        CommonUtils.showToast(getApplicationContext(),
                "Order gets fulfilled successfully");

        // Return the fulfilled order to the calling screen
        Intent intent = new Intent();
        intent.putExtra("position", position);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("OrderFulfilled", fullyFulfilled);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
