/*
 * Shows one modern-trade order's line items, lets the user enter quantities to fulfil, and submits
 * a fulfillment followed by an order-status update. onCreate loads the order and its fulfillment
 * details from the local data manager. The submit button runs confirmFulfillment and then
 * saveFulfillment, which stores the fulfillment and enqueues work on MainIntentService. Results
 * come back through the shared MyResultReceiver into onResult: a successful fulfillment result
 * triggers updateOrderStatus, and a successful status result ends in returnFulfilledResult. The
 * fulfillmentDetails list is shared by the adapter, the quantity dialog, the reset action and
 * saveFulfillment, and fullyFulfilled carries the computed outcome across retries of the status
 * update.
 */
package com.mivavan.field_sales.modernTrade.activity;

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
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.httpmodel.Fulfillment;
import com.mivavan.field_sales.httpmodel.FulfillmentDetail;
import com.mivavan.field_sales.httpmodel.OrderStatus;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.httpmodel.UpdateOrderStatusRequest;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.intentservice.MyResultReceiver;
import com.mivavan.field_sales.modernTrade.model.ModernTradeRetailer;
import com.mivavan.field_sales.melvero.domain.model.Melvero;

import app.base.BaseLocationActivity;
import app.dialog.CustomAlert;
import app.dialog.QuantityDialog;
import app.sync.ResultListener;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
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
 * Acts as the ResultListener of its own MyResultReceiver, so every background result for this
 * screen arrives in onResult on the Handler created in onCreate.
 */
public class ModernTradeOrderFulfillmentDetailActivity extends BaseLocationActivity implements ResultListener {

    public String logTag = ModernTradeOrderFulfillmentDetailActivity.class.getSimpleName();

    @BindView(R.id.aofdToolbar)
    public Toolbar toolbar;

    @BindView(R.id.aofdRVSummary)
    public RecyclerView rvSummary;

    @BindView(R.id.tv_orderDate)
    public CustomTextView tvOrderDate;

    @BindView(R.id.tv_order_status)
    public CustomTextView tvOrderStatus;

    @BindView(R.id.tv_POValue)
    public CustomTextView tvPOValue;

    @BindView(R.id.tv_PONumber)
    public CustomTextView tvPONumber;

    @BindView(R.id.rl_POInfo)
    public LinearLayout rlPOInfo;

    @BindView(R.id.aofdCTVRemarks)
    public EditText txtRemark;

    @BindView(R.id.aofdBtnFulfill)
    public Button submitFulfillment;

    @BindView(R.id.tv_char_counter)
    public TextView tvCharCounter;

    @BindView(R.id.tv_retailerName)
    public CustomTextView tv_retailerName;

    @BindView(R.id.tv_orderStockiestName)
    public CustomTextView tv_orderStockiestName;

    public Context context;
    public Orders order;
    public ModernTradeRetailer retailer;
    /**
     * Shown in the toolbar title and taken from the saved state or the intent extras; the status
     * request itself uses the loaded order's own id instead.
     */
    public int orderId;
    /**
     * Key used to load the order through the "orders.orderNO" column; it is also used when
     * inserting the fulfillment and is echoed back to the caller.
     */
    public int orderNo;
    /**
     * Set only from the intent extras, and used as the status text when the stored order carries
     * no status name.
     */
    public String orderStatus;
    /**
     * List position handed back to the caller in returnFulfilledResult; it stays 0 when the intent
     * has no "position" extra.
     */
    public int position;
    /**
     * Outcome computed by saveFulfillment; kept as a field so that later retries from onResult,
     * the retry dialog or onActivityResult send the same fulfilled or partially fulfilled status.
     */
    public boolean fullyFulfilled = false;
    public MyResultReceiver resultReceiver;
    public ArrayList<FulfillmentDetail> fulfillmentDetails;
    public FulfillmentSummaryAdapter summaryAdapter;

    /**
     * Location source recorded by getCurrentLocation and copied into the fulfillment: 1 for the
     * app's stored location, 2 for GPS, 3 for the network provider.
     */
    public int gpsType;

    /**
     * Minimum gap in milliseconds between two accepted OK taps on the confirm dialog.
     */
    public long clickDelayMillis = 10000L;
    /**
     * Time of the last OK tap on the confirm dialog; starting at 0 means the first tap always
     * passes the gap check.
     */
    public long lastClickTimeMillis = 0L;

    /**
     * Initializes the UI, reads the order from the saved state or the intent, loads the order details and shows the order summary.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modern_trade_order_fulfillment_detail);
        ButterKnife.bind(this);
        // The Handler created here on the main thread makes receiver callbacks reach onResult on
        // the UI thread, where the dialogs and the adapter can be touched.
        resultReceiver = new MyResultReceiver(new Handler());
        resultReceiver.setListener(this);
        rvSummary.setNestedScrollingEnabled(false);
        context = this;
        // Saved state takes precedence over the intent, and only the id, the number and the
        // position are read back from it.
        if (savedInstanceState != null) {
            orderId = savedInstanceState.getInt(AppConstants.orderIdKey);
            orderNo = savedInstanceState.getInt(AppConstants.orderNoKey);
            position = savedInstanceState.getInt("position");
        } else {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                orderId = extras.getInt("orderId");
                orderNo = extras.getInt("orderNo");
                orderStatus = extras.getString("orderStatus");
                // Without this key, position keeps its default of 0.
                if (extras.containsKey("position")) {
                    position = extras.getInt("position");
                }
            }
        }
        toolbar.setTitle("Order Id : " + orderId);
        setSupportActionBar(toolbar);

        // Callback from the base class: each time it fires, the counter's visibility is updated
        // and it shows "typed/max", where max is the description_data_length integer resource.
        setupLengthCounter(txtRemark, getResources().getInteger(R.integer.description_data_length), new BaseLocationActivity.TextLengthCallback() {
            @Override
            public void onVisibilityChanged(int visibility, int textLength) {
                tvCharCounter.setVisibility(visibility);
                tvCharCounter.setText(String.format("%s/" + getResources().getInteger(R.integer.description_data_length), String.valueOf(textLength)));
            }
        });
        fulfillmentDetails = new ArrayList<FulfillmentDetail>();
        // The last argument is passed through to the data manager, which looks the order up by its
        // number.
        order = MonefsmApp.getDataManager().getOrder(orderNo, "orders.orderNO", 1);
        if (order != null) {
            // Synced orders keep their details under the server order id, while unsynced ones keep
            // them under the app-side order number, so the lookup key and column change together.
            if (order.isSync()) {
                fulfillmentDetails.addAll(MonefsmApp.getDataManager().getFulfillmentDetails(order.getId(), "orderId", "OrderDetailId", false));
            } else {
                fulfillmentDetails.addAll(MonefsmApp.getDataManager().getFulfillmentDetails(order.getAppOrderNo(), "appOrderId", "OrderDetailNo", false));
            }
            // Each row's quantity tap opens the quantity dialog for that row's index in
            // fulfillmentDetails.
            summaryAdapter = new FulfillmentSummaryAdapter(ModernTradeOrderFulfillmentDetailActivity.this, fulfillmentDetails, new FulfillmentSummaryAdapter.OnSummaryClickListener() {
                @Override
                public void onQuantityClick(int position) {
                    showQuantityDialog(position);
                }
            });
            rvSummary.setAdapter(summaryAdapter);
            rvSummary.setLayoutManager(new LinearLayoutManager(this));
        }
        // Falls back to the order's stored modern-trade retailer name; if both are blank, an empty
        // name is shown.
        String retailerName = "";
        if (retailer != null && !StringUtils.sanitize(retailer.getName()).equalsIgnoreCase("")) {
            retailerName = retailer.getName();
        } else if (!StringUtils.sanitize(order.getModernTradeRetailerName()).equalsIgnoreCase("")) {
            retailerName = StringUtils.sanitize(order.getModernTradeRetailerName());
        }
        tv_retailerName.setText(StringUtils.sanitize(retailerName));
        // Parses the stored date-time and reformats it in the same time zone, so only the day,
        // month and year are displayed.
        tvOrderDate.setText(DateTimeUtils.convertDateFormat("dd MMM yyyy hh:mm:ss a", DateTimeUtils.getDefaultTimeZone(), "dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(), StringUtils.sanitize(order.getOrderDateTime())));
        // Prefers the status name stored with the order, and uses the status passed in the intent
        // only when that name is null or empty.
        if (order.getOrderStatus().getStatus() != null && !order.getOrderStatus().getStatus().equalsIgnoreCase("")) {
            tvOrderStatus.setText(String.format(getString(R.string.order_contact), order.getOrderStatus().getStatus()));
        } else {
            tvOrderStatus.setText(String.format(getString(R.string.order_contact), orderStatus));
        }
        // The PO block appears only when a PO number exists and the actual amount is nonzero; an
        // amount of 0 hides it even when a PO number is set.
        if (!StringUtils.sanitize(order.getPoNo()).equalsIgnoreCase("") && order.getActualAmount() != 0) {
            rlPOInfo.setVisibility(View.VISIBLE);
            showPoValue(AppUtils.getCurrency(), AppUtils.formatIndianDecimal(order.getActualAmount()));
            tvPONumber.setText(order.getPoNo());
        } else {
            rlPOInfo.setVisibility(View.GONE);
        }
        // Uses the stored Melvero record's name when it exists, otherwise the name kept on the
        // order, otherwise leaves the field empty.
        Melvero melvero = MonefsmApp.getDataManager().getMelvero(order.getMelveroId(), "id");
        String melveroName = "";
        if (melvero != null) {
            melveroName = StringUtils.sanitize(melvero.getName());
        } else if (!StringUtils.sanitize(order.getMelveroName()).equalsIgnoreCase("")) {
            melveroName = StringUtils.sanitize(order.getMelveroName());
        }
        tv_orderStockiestName.setText(melveroName);
        // Installed last, after the details and the adapter are ready, because a submit reads
        // fulfillmentDetails.
        setupSubmitClick();
    }

    /**
     * Shows the quantity dialog for the item at the given position and stores the entered quantity.
     */
    public final void showQuantityDialog(int position) {
        try {
            // The dialog starts from the row's current quantity and also receives the row's
            // remaining quantity; the remaining arguments are fixed values.
            QuantityDialog quantityDialog = QuantityDialog.newInstance(new QuantityDialog.Callback() {
                @Override
                public void onDismiss(boolean cancelled) {
                }

                @Override
                public void onConfirm(View v, int qty, double rate, int shade) {
                    // Only a positive quantity is stored; 0 or less keeps the previous value,
                    // hides the keyboard and shows an error toast.
                    if (qty > 0) {
                        fulfillmentDetails.get(position).setQuantity(qty);
                        summaryAdapter.notifyDataSetChanged();
                    } else {
                        KeyboardUtils.hideViewKeyboard(getApplicationContext(), v);
                        CommonUtils.showToast(getApplicationContext(), getString(R.string.ordersummary_qty_error));
                    }
                }
            }, fulfillmentDetails.get(position).getQuantity(), -1.0, -1.0, false, fulfillmentDetails.get(position).getRemainQuantity(), 11);
            quantityDialog.show(getSupportFragmentManager(), "ADD_QUANTITY");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog and hands the fulfillment submission to the intent service.
     */
    public final void sendFulfillmentSubmitIntent() {
        String progressMessage = getString(R.string.progress_update_order_status);
        showProgressDialog(getString(R.string.progress_loading), progressMessage);
        Intent intent = new Intent(this, MainIntentService.class);
        // The receiver travels in the intent; the service's answer comes back through onResult,
        // which is what dismisses this progress dialog or replaces it with the status-update one.
        intent.putExtra("SUBMIT-FULFILLMENT-RECEIVER", resultReceiver);
        intent.putExtra(AppConstants.actionSubmitFulfillment, AppConstants.actionSubmitFulfillment);
        MainIntentService.enqueueMainWork(this, intent, 3001);
    }

    /**
     * Returns true if at least one item has a quantity entered.
     */
    public final boolean hasAnyQuantity() {
        // An empty list, or one where every quantity is 0 or less, returns false.
        for (FulfillmentDetail detail : fulfillmentDetails) {
            if (detail.getQuantity() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * This function is used to enable the submit button.
     */
    public final void enableSubmitButton() {
        submitFulfillment.setEnabled(true);
        submitFulfillment.setAlpha(1f);
    }

    /**
     * Returns the last known location, preferring the app's stored location, then GPS, then network, and records which source was used.
     */
    public final Location getCurrentLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean GPSEnabled = false;
        boolean NetworkEnabled = false;
        Location location = null;

        if (locationManager != null) {
            GPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            NetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }

        // The app's stored location wins whenever it is non-null, and gpsType is set to 1 before
        // the providers are even tried.
        location = ((MonefsmApp) getApplicationContext()).getLastKnownLocation();

        gpsType = 1;

        // Falls back to GPS, then to the network provider, only while no location has been found;
        // each fallback that runs overwrites gpsType.
        if (GPSEnabled && location == null) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Without either location permission this returns null and gpsType keeps its
                // earlier value, e.g. 1 when the stored location was null and GPS was enabled.
                return null;
            }
            // getLastKnownLocation can itself return null, which lets the network fallback below
            // run; if that is null too, the caller receives null with gpsType 3.
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            gpsType = 2;
        }
        if (NetworkEnabled && location == null) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            gpsType = 3;
        }
        return location;
    }

    /**
     * This function checks if either GPS or Network location services are enabled on the device.
     */
    public final boolean checkLocationEnabled() {
        boolean GPSEnabled = false;
        boolean NetworkEnabled = false;

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            // A failing provider query leaves both flags false, which is treated the same as
            // location being turned off.
            try {
                GPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                NetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
            }
        }
        // The dialog cannot be dismissed by tapping outside it, but the method returns false at
        // once, so the user has to tap submit again after changing the settings.
        if (!GPSEnabled && !NetworkEnabled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
            builder.setMessage(getResources().getString(R.string.open_location_settings));
            builder.setTitle(getResources().getString(R.string.gps_network_not_enabled));
            builder.setPositiveButton(getResources().getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);

                }

            });
            builder.setCancelable(false);
            builder.show();
            return false;
        }
        return true;
    }

    /**
     * This is the main function that orchestrates the order submission process. It checks that location services are enabled
     * and that a quantity was entered before showing a confirmation dialog and, upon user confirmation, saves and sends
     * the fulfillment data for processing.
     */
    public void confirmFulfillment() {
        if (checkLocationEnabled()) {
            if (hasAnyQuantity()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
                builder.setTitle(getString(R.string.fulfill_order));
                // Cancel, back-press cancel and the no-quantity path all re-enable the submit
                // button, since setupSubmitClick disabled it before calling this method.
                builder.setMessage(getString(R.string.confirm_msg, getString(R.string.fulfill_order))).setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        enableSubmitButton();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        enableSubmitButton();
                    }
                }).setPositiveButton(getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The gap is measured from the previous OK tap: with taps at t and t+4000
                        // ms, 4000 < 10000, so the second tap only re-enables the button, and
                        // because the stored time moves to t+4000 the window restarts from there.
                        long previousClickTimeMillis = lastClickTimeMillis;
                        lastClickTimeMillis = System.currentTimeMillis();
                        if (lastClickTimeMillis - previousClickTimeMillis < clickDelayMillis) {
                            enableSubmitButton();
                        } else {
                            saveFulfillment();
                        }
                    }
                });
                builder.show();
            } else {
                CommonUtils.showToast(this, getString(R.string.please_enter_quantity_for_at_least_1_product));
                enableSubmitButton();
            }
        } else {
            enableSubmitButton();
        }
    }

    /**
     * Handles the result returned from a second activity.
     * <p>
     * When returning from the internet connectivity settings panel, the order status update is retried if the network is
     * available; all other results are passed to the superclass.
     * </p>
     *
     * @param requestCode The integer request code originally supplied when the activity was started.
     * @param resultCode  The integer result code returned by the child activity.
     * @param data        An Intent, which can return data to you. This can be {@code null} if no data is returned.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code used by showRetryDialog when it opens the internet connectivity panel;
            // on return the status update is retried only if the network is now up, whatever
            // resultCode the panel returned.
            case 1544:
                if (NetworkUtils.isNetworkAvailable(this)) {
                    updateOrderStatus(fullyFulfilled);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sets an OK result before going back.
     */
    @Override
    public void onBackPressed() {
        // The caller receives RESULT_OK with no extras here, unlike returnFulfilledResult, which
        // adds position, orderNo and OrderFulfilled.
        setResult(Activity.RESULT_OK, new Intent());
        super.onBackPressed();
    }

    @OnClick
    public void onClickCancel() {
        // Use AppCompat dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.setTitle(getString(R.string.error_alert));
        // "No" only closes the dialog; "Yes" leaves through onBackPressed, so the same OK result
        // is set.
        builder.setMessage(getString(R.string.sure_cancel_order)).setNegativeButton(getString(R.string.productCat_btn_no), null).setPositiveButton(getString(R.string.productCat_btn_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
            }
        });
        builder.show();
    }

    @OnClick
    public void onClickReset() {
        // Use AppCompat dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.setTitle(R.string.reset);
        builder.setMessage(R.string.ordersummary_popup_reset_quantity_msg).setNegativeButton(getString(R.string.label_cancel), null).setPositiveButton(getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the entered quantities are cleared; the remaining quantities are left as
                // they are.
                for (FulfillmentDetail detail : fulfillmentDetails) {
                    detail.setQuantity(0);
                }
                summaryAdapter.notifyDataSetChanged();
            }
        });
        builder.show();
    }

    /**
     * This function is used to save the instance state of the activity.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(AppConstants.orderIdKey, orderId);
        outState.putInt(AppConstants.orderNoKey, orderNo);
        // Skips the position when it is -1; on restore, getInt then yields 0 for the missing key.
        if (position != -1) {
            outState.putInt("position", position);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the fulfillment from the entered quantities and the current location, stores it locally and submits it.
     */
    public final void saveFulfillment() {
        Location location;
        // Without a network nothing is built or stored; only a toast is shown, and the button is
        // still re-enabled at the end.
        if (NetworkUtils.isNetworkAvailable(this)) {
            Fulfillment fulfillment = new Fulfillment();
            // Falls back to user id 0 when no "userId" preference exists.
            fulfillment.setBackEndUserId(AppPreferences.getInstance().getIntOrDefault("userId", 0));
            double latitude = 0.0;
            double longitude = 0.0;
            // When no location is available, latitude and longitude stay 0.0 and the fulfillment
            // still goes ahead.
            location = getCurrentLocation();
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
            // Read after getCurrentLocation has run, because that call is what sets gpsType.
            fulfillment.setGPSType(gpsType);
            fulfillment.setLatitude(latitude);
            fulfillment.setLongitude(longitude);
            fulfillment.setRemarks(txtRemark.getText().toString().trim());
            // An order counts as fully fulfilled only if every row's quantity equals its remaining
            // quantity: remaining 10 with quantity 10 keeps it true, while remaining 10 with
            // quantity 4 makes it partial; a row left at 0 with remaining 0 also keeps it true.
            boolean fulfilled = true;
            fullyFulfilled = true;
            for (FulfillmentDetail detail : fulfillmentDetails) {
                if (order.isSync()) {
                    // Only synced orders have a server id to stamp on each detail; unsynced
                    // details keep the keys they were loaded with.
                    detail.setOrderId(order.getId());
                }
                int quantity = detail.getQuantity();

                if (detail.getQuantity() != detail.getRemainQuantity()) {
                    fulfilled = false;
                    fullyFulfilled = false;
                }
                // Lowers the remaining quantity in memory before storing, e.g. 10 - 4 leaves 6; on
                // a failure path refreshSummaryAdapter reloads the list from storage.
                detail.setRemainQuantity(detail.getRemainQuantity() - quantity);
            }
            fulfillment.setFullyFulFilled(fulfilled);
            fulfillment.setFulfillmentDateTimeLong(DateTimeUtils.nowMillis());
            fulfillment.setFulfillmentDateTime(DateTimeUtils.formatCurrentDateTime(AppConstants.TimeZones.utcTimeZone));
            // An id of 0 means the order has no server id yet, so the fulfillment's order id is
            // left unset.
            if (order.getId() != 0) {
                fulfillment.setOrderId(order.getId());
            }
            fulfillment.setSync(false);
            fulfillment.setFulfillmentDetails(fulfillmentDetails);
            // The fulfillment is stored and submitted only for synced orders; otherwise the
            // network toast appears and the list is reloaded, which drops the in-memory
            // remaining-quantity changes.
            if (NetworkUtils.isNetworkAvailable(this) && order.isSync()) {
                MonefsmApp.getDataManager().insertFulfillment(fulfillment, orderNo, "AppOrderId");
                sendFulfillmentSubmitIntent();
            } else {
                CommonUtils.showToast(this, getString(R.string.login_error_network_error));
                refreshSummaryAdapter();
            }
        } else {
            CommonUtils.showToast(this, getString(R.string.login_error_network_error));
        }
        // Runs on every path of this method, even while the submit progress dialog is still open.
        enableSubmitButton();
    }

    /**
     * This function is used to refresh the data and notify the adapter that a change has occurred.
     */
    public final void refreshSummaryAdapter() {
        // Clears and refills the same list instance, so an existing adapter holding it only needs
        // a notify.
        fulfillmentDetails.clear();

        if (order.isSync()) {
            fulfillmentDetails.addAll(MonefsmApp.getDataManager().getFulfillmentDetails(order.getId(), "orderId", "OrderDetailId", false));
        } else {
            fulfillmentDetails.addAll(MonefsmApp.getDataManager().getFulfillmentDetails(order.getAppOrderNo(), "appOrderId", "OrderDetailNo", false));
        }

        // Creates the adapter only when none exists yet; otherwise the reloaded list is shown
        // through a notify.
        if (summaryAdapter == null) {
            summaryAdapter = new FulfillmentSummaryAdapter(ModernTradeOrderFulfillmentDetailActivity.this, fulfillmentDetails, new FulfillmentSummaryAdapter.OnSummaryClickListener() {
                @Override
                public void onQuantityClick(int position) {
                    showQuantityDialog(position);
                }
            });
        } else {
            summaryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This function is a listener that handles incoming results from background services. It dispatches results based on a
     * requestCode and checks for error information to provide specific user feedback or retry mechanisms.
     */
    @Override
    public void onResult(int requestCode, Bundle resultData) {
        String error_msg;
        Throwable error_type;
        // Branch for the result of sendFulfillmentSubmitIntent: success moves straight on to the
        // order-status update, reusing the stored fullyFulfilled.
        if (requestCode == 143) {
            if (resultData != null) {
                // A missing "errorCode" key reads as 0, so it counts as success.
                int errorCode = resultData.getInt("errorCode");
                if (errorCode == 0) {
                    updateOrderStatus(fullyFulfilled);
                } else {
                    dismissProgressDialog();
                    String sError = "";
                    // The key is looked up with exactly this spelling; a blank or absent message
                    // falls back to the generic fulfillment-failed text.
                    if (resultData.containsKey("techincallIssue")) {
                        sError = resultData.getString("techincallIssue");
                    }
                    if (StringUtils.sanitize(sError).equalsIgnoreCase("")) {
                        sError = getString(R.string.order_fulfillment_failed);
                    }
                    // Reloads the details from storage so the in-memory remaining-quantity changes
                    // made by saveFulfillment are discarded.
                    refreshSummaryAdapter();
                    if (isActivityAlive()) {
                        showErrorDialog(getString(R.string.error_alert), sError);
                    }
                }
            } else {
                // A null bundle ends the screen with RESULT_OK and without the fulfillment extras.
                dismissProgressDialog();
                setResult(Activity.RESULT_OK);
                finish();
            }

        } else if (requestCode == 2028) {
            // Branch for the result of updateOrderStatus; on success, returnFulfilledResult shows
            // the success toast and closes the screen.
            if (resultData != null) {
                int errorCode = resultData.getInt("errorCode");
                if (errorCode == 0) {
                    dismissProgressDialog();
                    returnFulfilledResult();
                } else {
                    if (resultData.containsKey("techincallIssue")) {
                        error_msg = resultData.getString("techincallIssue");
                    } else {
                        error_msg = "";
                    }

                    if (StringUtils.sanitize(error_msg).equalsIgnoreCase("")) {
                        error_msg = getString(R.string.lbl_update_order_status);
                    }
                    // The service can pass the caught exception under "exception_type"; its class
                    // decides below between an error dialog and a retry dialog.
                    if (resultData != null && resultData.containsKey("exception_type")) {
                        error_type = (Throwable) resultData.getSerializable("exception_type");
                    } else {
                        error_type = null;
                    }

                    // UnknownHostException must be tested before the IOException branch, because
                    // it is itself an IOException and would otherwise lead to a retry dialog
                    // instead of the dedicated message.
                    if (error_type == null || error_type instanceof UnknownHostException) {
                        dismissProgressDialog();
                        if (isActivityAlive()) {
                            if (error_type != null && (error_type instanceof UnknownHostException)) {
                                error_msg = getString(R.string.err_code_503_msg);
                            }
                            showErrorDialog(getString(R.string.error_alert), error_msg);
                        }
                    } else if (error_type instanceof SocketException || error_type instanceof TimeoutException || error_type instanceof ProtocolException || error_type instanceof SocketTimeoutException || error_type instanceof SSLException || error_type instanceof SSLHandshakeException || error_type instanceof EOFException || error_type instanceof IOException) {
                        if (isActivityAlive() && NetworkUtils.isNetworkAvailable(this)) {
                            dismissProgressDialog();
                            showRetryDialog(getString(R.string.unable_to_upload, getString(R.string.update), getString(R.string.order_status)));
                        } else {
                            dismissProgressDialog();
                            String progressMessage = getString(R.string.unable_to_upload, getString(R.string.update), getString(R.string.order_status));
                            if (isActivityAlive()) {
                                showRetryDialog(progressMessage + getString(R.string.internet_issue));
                            }
                        }
                    } else {
                        // Any other exception type gets a plain error dialog and no retry.
                        dismissProgressDialog();
                        if (isActivityAlive()) {
                            showErrorDialog(getString(R.string.error_alert), error_msg);
                        }
                    }
                }
            } else {
                // A null bundle only closes the progress dialog and leaves the screen open.
                dismissProgressDialog();
            }

        }
    }

    /**
     * Handles toolbar navigation by going back.
     */
    @Override
    public void navigateToHome() {
        onBackPressed();
    }

    /**
     * Final step in the success flow. It shows a toast, returns the fulfillment result to the caller, and finishes the activity.
     */
    public final void returnFulfilledResult() {
        CommonUtils.showToast(getApplicationContext(), "Order gets fulfilled successfully");

        Intent returnIntent = new Intent();
        // The extras let the caller update the row at position for orderNo and learn whether the
        // order was fully or only partially fulfilled.
        returnIntent.putExtra("position", position);
        returnIntent.putExtra("orderNo", orderNo);
        returnIntent.putExtra("OrderFulfilled", fullyFulfilled);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * This function sets the click listener on the submit button with a debounce mechanism to prevent rapid, consecutive clicks.
     */
    public final void setupSubmitClick() {
        submitFulfillment.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Disabled and dimmed before confirming; each branch in confirmFulfillment
                // re-enables it, so a second submit cannot start while one is still open.
                submitFulfillment.setEnabled(false);
                submitFulfillment.setAlpha(0.5f);
                confirmFulfillment();
            }
        });
    }

    /**
     * This function displays a dialog with a retry option. It is typically called when a network operation fails.
     */
    public void showRetryDialog(String msg) {
        CustomAlert.AlertBuilder builder = new CustomAlert.AlertBuilder();
        builder.setTitle(getString(R.string.error_alert));
        builder.setMessage(msg);
        builder.setShowPositive(true);
        builder.setCancelable(false);
        builder.setPositiveText(getString(R.string.retry));
        builder.setNegativeText(getString(R.string.productCat_btn_no));
        // Only the retry button is shown, and the dialog cannot be cancelled, so the user has to
        // retry.
        builder.setShowNegative(false);
        builder.setListener(new CustomAlert.AlertActionListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                // With a network, it retries with the stored fullyFulfilled value; without one, on
                // Android Q and later it opens the connectivity panel, and onActivityResult
                // retries under request code 1544.
                if (NetworkUtils.isNetworkAvailable(ModernTradeOrderFulfillmentDetailActivity.this)) {
                    updateOrderStatus(fullyFulfilled);
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    // Below Android Q, the dialog just closes and the status update is not resent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        startActivityForAction(Settings.Panel.ACTION_INTERNET_CONNECTIVITY, 1544);
                    }
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
            }

        });

        CustomAlert alert = builder.build();
        alert.show(this, false);
    }

    /**
     * Sends a request to the intent service to set the order status to fulfilled or partially fulfilled.
     */
    public final void updateOrderStatus(boolean fullyFulfilled) {
        // The two branches differ only in which stored status is looked up; the fulfilled or
        // partially fulfilled status id is sent for the order's server id, and the answer returns
        // to onResult.
        if (fullyFulfilled) {
            OrderStatus orderStatus = MonefsmApp.getDataManager().getFulfilledStatus();
            UpdateOrderStatusRequest.UpdateOrderStatusRequestJSON request = new UpdateOrderStatusRequest.UpdateOrderStatusRequestJSON();
            request.setOrderId(order.getId());
            request.setStatusId(orderStatus.getOrderStatusId());
            String progressMessage = getString(R.string.progress_update_order_status);
            showProgressDialog(getString(R.string.progress_loading), progressMessage);
            Intent intent = new Intent(this, MainIntentService.class);
            intent.putExtra("UPDATE_ORDER_STATUS-RECEIVER", resultReceiver);
            intent.putExtra(AppConstants.actionUpdateOrderStatus, AppConstants.actionUpdateOrderStatus);
            intent.putExtra("UpdateOrderStatusRequestJSON", request);
            MainIntentService.enqueueMainWork(this, intent, 3001);
        } else {
            OrderStatus orderStatus = MonefsmApp.getDataManager().getPartiallyFulfilledStatus();
            UpdateOrderStatusRequest.UpdateOrderStatusRequestJSON request = new UpdateOrderStatusRequest.UpdateOrderStatusRequestJSON();
            request.setOrderId(order.getId());
            request.setStatusId(orderStatus.getOrderStatusId());
            String progressMessage = getString(R.string.progress_update_order_status);
            showProgressDialog(getString(R.string.progress_loading), progressMessage);
            Intent intent = new Intent(this, MainIntentService.class);
            intent.putExtra("UPDATE_ORDER_STATUS-RECEIVER", resultReceiver);
            intent.putExtra(AppConstants.actionUpdateOrderStatus, AppConstants.actionUpdateOrderStatus);
            intent.putExtra("UpdateOrderStatusRequestJSON", request);
            MainIntentService.enqueueMainWork(this, intent, 3001);
        }
    }

    /**
     * This function renders a formatted currency string with different text sizes for the currency symbol and the value.
     */
    public final void showPoValue(String currency, String value) {
        // The currency symbol is sized by the sp8 dimension and the amount by the sp12 dimension,
        // so the symbol appears smaller than the value.
        int currencyWidth = context.getResources().getDimensionPixelSize(R.dimen.sp8);
        int valueWidth = context.getResources().getDimensionPixelSize(R.dimen.sp12);

        SpannableString ssCurrency = new SpannableString(currency);
        ssCurrency.setSpan(new AbsoluteSizeSpan(currencyWidth), 0, currency.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);

        SpannableString ssValue = new SpannableString(value);
        ssValue.setSpan(new AbsoluteSizeSpan(valueWidth), 0, value.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);

        // Joins the two styled parts with a plain space, giving for example a small currency
        // symbol followed by a larger formatted amount.
        tvPOValue.setText(TextUtils.concat(ssCurrency, " ", ssValue));
    }
}
