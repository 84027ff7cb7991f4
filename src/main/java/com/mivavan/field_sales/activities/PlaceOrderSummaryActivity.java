/*
 * Shows the summary of an order being built from the temp order rows in the data manager. The user
 * can change quantities, delete products, apply schemes and place the order. onCreate reads the
 * arguments, then either rebuilds the summary or opens the product picker (request 1). Results
 * from the picker and from the scheme screen (request 2) come back through onActivityResult and
 * trigger refreshOrderSummary. Placing runs from the button through a permission check, a
 * location-settings check and a confirm dialog to placeOrder and saveOrder. saveOrder writes the
 * order on an IO thread, may start the upload service, then clears the temp data and finishes.
 * fromScreen 9 marks a modern-trade order (order type 1). viewHolder.orderDetails and
 * viewHolder.schemes are shared by the UI and the background save.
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
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.OrderSummaryAdapter;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.httpmodel.OrderStatus;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.httpmodel.OrdersDetails;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.TempOrderDetail;
import com.mivavan.field_sales.httpmodel.TempOrderScheme;
import com.mivavan.field_sales.intentservice.DownloadSyncIntentService;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.intentservice.MyResultReceiver;
import com.mivavan.field_sales.scheme.domain.model.Scheme;
import com.mivavan.field_sales.scheme.ui.AvailableSchemeForProductActivity;
import com.mivavan.field_sales.melvero.domain.model.Melvero;

import app.base.BaseLocationActivity;
import app.dialog.QuantityDialog;
import app.location.service.BackgroundLocationHelper;
import e.c.a.permission.PermissionCallback;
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

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * This class is used to show Summary of order
 */
public class PlaceOrderSummaryActivity extends BaseLocationActivity implements ResultListener {

    public Retailer retailer;
    public Melvero melvero;
    /**
     * fromScreen selects the flow. 5 and 10 rebuild the stored summary, 9 builds a modern-trade
     * order with type 1, and any other value opens the product picker first.
     */
    public int retailerId, melveroId, routeId, fromScreen;
    public boolean isAdhoc;
    public Context context;
    public ViewHolder viewHolder;
    public CompositeDisposable disposables;
    public String routeName;
    /**
     * Null until the first placeOrder call. A later attempt reuses the same object.
     */
    public Orders currentOrder;
    /**
     * Set by getCurrentLocation. It is 1 when the app's cached location is used or no provider is
     * queried, 2 after the GPS last-known lookup and 3 after the network lookup. placeOrder copies
     * it into the order.
     */
    public int gpsType;
    /**
     * Filled by showAvailableScheme and read when the scheme row is clicked with "apply" mode.
     */
    public List<Integer> schemeIds;
    public MyResultReceiver resultReceiver;
    /**
     * Changed by the face-to-face / on-phone radio group and copied into the order by placeOrder.
     */
    public Boolean isPhoneOrder = Boolean.FALSE;
    /**
     * Together with clickIntervalMs, this rejects a confirm-dialog OK press that comes within
     * 10000 ms of the previous one. It starts at 0, so the first press always passes.
     */
    public long lastClickTime = 0L;
    public long clickIntervalMs = 10000L;
    /**
     * Passed to insertOrUpdateOrder. It is false when placeOrder has just created currentOrder and
     * true when an earlier attempt's order is reused.
     */
    public boolean isNewOrder = false;
    /**
     * The marker row inserted between regular rows and gift rows. placeOrder removes it so it is
     * never saved as an order detail.
     */
    public TempOrderDetail headerDetail;
    /**
     * Read from preferences. It decides whether saved details carry the edited product price or
     * the RSP as both MRP and RSP.
     */
    public boolean isPriceEditable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order_summary);
        // Must run before fromScreen is tested and before the ViewHolder is built, because the
        // adapter and the quantity dialog take fromScreen.
        restoreArguments(savedInstanceState);
        // 10 is a modern-trade order's stored summary (its repeat order): shown like 5, then
        // taken on as a modern-trade order (9).
        boolean showStored = fromScreen == 5 || fromScreen == 10;
        if (fromScreen == 10) fromScreen = 9;
        // Binds all views and builds the adapter. It runs after the 10-to-9 remap, so the adapter
        // sees a modern-trade order as 9.
        viewHolder = new ViewHolder(this);
        setSupportActionBar(viewHolder.mToolbarPlaceOrder);
        if(getSupportActionBar() != null) {
            // Show the Up button in the action bar.
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_arrow_left);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The receiver is handed to the upload service in startPlaceOrderService. Its results
        // arrive in onResult.
        resultReceiver = new MyResultReceiver(new Handler());
        resultReceiver.setListener(this);
        context = this;

        viewHolder.edtRemarks.setMovementMethod(new ScrollingMovementMethod());
        // The counter text reads "length/max", with max taken from the description_data_length
        // integer resource. Example: 12 characters with a max of 200 show "12/200".
        setupLengthCounter(viewHolder.edtRemarks, getResources().getInteger(R.integer.description_data_length), new BaseLocationActivity.TextLengthCallback() {
            @Override
            public void onVisibilityChanged(int visibility, int length) {
                viewHolder.tvCharCounter.setVisibility(visibility);
                viewHolder.tvCharCounter.setText(String.format("%s/"+ getResources().getInteger(R.integer.description_data_length), String.valueOf(length)));
            }
        });

        // Screen 5 (10 for a modern-trade order), which is also forced on recreation, shows the
        // stored summary. Any other screen opens the product picker first.
        if(showStored){
            refreshOrderSummary();
        }else{
            openProductCategory();
        }

        AppUtils.tintCheckableView(context, viewHolder.cbSendSms);
    }

    /**
     * Opens the product picker with request code 1. routeId and routename are added only when set,
     * the same rule onSaveInstanceState uses.
     */
    public final void openProductCategory() {
        Intent intent = new Intent(this, CategoryProductActivity.class);
        intent.putExtra("retailerId", retailerId);
        if (routeId != 0) {
            intent.putExtra("routeId", routeId);
        }
        if(!StringUtils.sanitize(routeName).equalsIgnoreCase("")){
            intent.putExtra("routename", routeName);
        }
        intent.putExtra("melveroId", melveroId);
        intent.putExtra("fromScreen", fromScreen);
        startActivityForResult(intent, 1);
    }

    /**
     * Rebuilds the list in place from the temp store: regular rows first, then, only when gift
     * rows exist, the marker row followed by the gift rows. It then recomputes the counters, the
     * scheme and discount rows and the three amount views.
     */
    public final void refreshOrderSummary(){

        // The list is cleared and refilled rather than replaced. The adapter holds this same
        // ArrayList instance.
        viewHolder.orderDetails.clear();
        // screen 9 uses order type 1, every other screen order type 0
        int orderType = (fromScreen == 9) ? 1 : 0;

        viewHolder.orderDetails.addAll(MonefsmApp.getDataManager().getTempOrderDetails(false, orderType));

        List<TempOrderDetail> giftList = MonefsmApp.getDataManager().getTempOrderDetails(true, orderType);

        if(giftList != null && !giftList.isEmpty()){
            // marker row placed between the two lists
            headerDetail = new TempOrderDetail();
            // The marker row's product name is a fixed symbol string that no real product carries.
            headerDetail.setProductName("!@#$%^&*()_+");
            viewHolder.orderDetails.add(headerDetail);
            viewHolder.orderDetails.addAll(giftList);
        }

        // Units adds up every row's quantity, while items counts only rows with a productId above
        // 0. Example: rows with ids 11 and 12 and quantities 3 and 2 show Units (5) and Items (2).
        long totalUnitSum = 0;
        long totalItemSum = 0;
        for (TempOrderDetail detail : viewHolder.orderDetails) {
            totalUnitSum = totalUnitSum + detail.getQuantity();
            if (detail.getProductId() > 0) {
                totalItemSum = totalItemSum + 1;
            }
        }

        // When both sums are 0, the two labels keep whatever text they already had.
        if (totalUnitSum > 0 || totalItemSum > 0) {
            viewHolder.tvtotalUnitSum.setText(CommonUtils.fromHtml(String.format(getString(R.string.units) + " (<font color ='#333333'>%d</font>)", totalUnitSum)));
            viewHolder.tvtotalItemSum.setText(CommonUtils.fromHtml(String.format(getString(R.string.items) + " (<font color ='#333333'>%d</font>)", totalItemSum)));
        }

        viewHolder.adapter.notifyDataSetChanged();
        // calculate scheme total amount
        Scheme scheme = null;
        double discountedTotalAmount = 0;
        double discountFactor = 0;
        boolean usePercentage = false;
        try {

            // Order schemes are loaded only off screen 9. On screen 9, viewHolder.schemes keeps
            // its previous value.
            if(fromScreen != 9){

                viewHolder.schemes = MonefsmApp.getDataManager().getAllOrderSchemes();

                if(viewHolder.schemes != null){
                    // The discount totals add up across all rows. usePercentage, discountFactor
                    // and scheme keep the values of the last row only.
                    for (TempOrderScheme orderScheme : viewHolder.schemes) {
                        usePercentage = orderScheme.isUsePercentage();
                        discountFactor = orderScheme.getDiscountFactor();
                        discountedTotalAmount += orderScheme.getDiscountTotal();
                        scheme = MonefsmApp.getDataManager().getSchemeById(orderScheme.getSchemeIdApplied());
                    }
                }

            }
            double orderGrandTotal = MonefsmApp.getDataManager().getTempOrderTotal();

            // Three outcomes. A positive discount shows the discount row and, when the last scheme
            // is found, its name. Stored schemes with no discount show the first scheme's name
            // with the discount row hidden. No stored schemes (except on screen 9) leads to a
            // check for schemes available to the retailer.
            if(discountedTotalAmount > 0){
                viewHolder.rlOsScheme.setVisibility(View.VISIBLE);
                // Because discountFactor is a double, a 10 percent scheme gives a label starting
                // with "10.0% ". A non-percentage scheme shows no prefix.
                viewHolder.mTvDiscountLabel.setText(String.format("%s %s",  usePercentage ? (discountFactor + "% ") : "", getString(R.string.discount_given)));
                viewHolder.mTvDiscountTotal.setText(String.format("-%s", AppUtils.formatDecimal(discountedTotalAmount)));

                if(scheme != null){
                    viewHolder.rlSchemeAvailable.setVisibility(View.VISIBLE);
                    viewHolder.mTvSchemeLabel.setText(StringUtils.sanitize(scheme.getName()));
                    viewHolder.mTvSchemeApply.setText(getString(R.string.scheme_applied));
                }
            }else{
                if(viewHolder.schemes != null && !viewHolder.schemes.isEmpty()) {
                    // Scheme is available
                    viewHolder.rlSchemeAvailable.setVisibility(View.VISIBLE);
                    showSchemeLabel( viewHolder.schemes.get(0).getSchemeIdApplied());
                    viewHolder.rlOsScheme.setVisibility(View.GONE);
                    viewHolder.mTvSchemeApply.setText(getString(R.string.scheme_applied));
                }else if(fromScreen != 9){
                    showAvailableScheme();
                }
            }

            // Example: a temp total of 1000 and scheme discounts of 150 show 850 as the final and
            // grand-total amounts and 1000 as the order total.
            double finalTotalAmount = orderGrandTotal - discountedTotalAmount;

            setAmountText(viewHolder.tvFinalTotalAmount, AppUtils.getCurrency(), AppUtils.formatDecimal(finalTotalAmount));
            setAmountText(viewHolder.tvOrderTotalAmount, AppUtils.getCurrency(), AppUtils.formatDecimal(orderGrandTotal));

            viewHolder.tvGrandTotalSum.setText(CommonUtils.fromHtml(String.format(getString(R.string.order_total) + " : <font color ='#333333'>%s </font>",  AppUtils.getCurrency() + " " + AppUtils.formatDecimal(finalTotalAmount))));

            // Once the last product is removed, the picker reopens so the summary is never left
            // empty on screen.
            if(viewHolder.orderDetails.isEmpty()){
                openProductCategory();
            }

        } catch (SQLException e) {
            // A database error skips the remaining updates and only prints the stack trace.
            e.printStackTrace();
        }

    }

    /**
     * Shows the currency at the sp10 dimension and the amount at the sp18 dimension, joined by a
     * space. getDimensionPixelSize returns pixels, which is the unit AbsoluteSizeSpan takes here.
     */
    public final void setAmountText(TextView textView, String currency, String amount) {

        int dpCurrency = context.getResources().getDimensionPixelSize(R.dimen.sp10);
        int dpAmount = context.getResources().getDimensionPixelSize(R.dimen.sp18);

        SpannableString ssCurrency = new SpannableString(currency);
        ssCurrency.setSpan(new AbsoluteSizeSpan(dpCurrency), 0, currency.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        SpannableString ssAmount = new SpannableString(amount);
        ssAmount.setSpan(new AbsoluteSizeSpan(dpAmount), 0, amount.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        textView.setText(TextUtils.concat(ssCurrency, " ", ssAmount));
    }

    @Override
    public void navigateToHome() {
        onBackPressed();

    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // The switch is on the result code. RESULT_OK refreshes after the picker (1) or the scheme
        // screen (2).
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 1 || requestCode == 2) {
                    refreshOrderSummary();
                }else{
                    super.onActivityResult(requestCode, resultCode, intent);
                }

                break;
            case Activity.RESULT_CANCELED:
                // A cancelled picker with the click_on_reset extra clears the list and the temp
                // data, and clearTempData(false) then finishes. Any other cancel finishes only
                // when nothing is in the summary.
                if (requestCode == 1) {
                    if (intent != null && intent.getExtras() != null) {
                        if (intent.getExtras().containsKey("click_on_reset")) {
                            viewHolder.orderDetails.clear();
                            clearTempData(false);
                        } else {
                            if(viewHolder.orderDetails.isEmpty()){
                                finish();
                            }
                        }

                    } else {
                        if(viewHolder.orderDetails.isEmpty()){
                            finish();
                        }
                    }
                }
                break;

            // Result code 506 also closes the screen, but only when the summary is empty.
            case 506:
                if(viewHolder.orderDetails.isEmpty()){
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, intent);
        }

    }


    @Override
    public void onBackPressed() {

        // With products present, back asks for confirmation. Yes clears the list, the schemes and
        // the temp store, and clearTempData(false) finishes the activity. No keeps everything.
        if(!viewHolder.orderDetails.isEmpty()){

            AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
            alert.setTitle(getString(R.string.error_alert));
            alert.setMessage(getString(R.string.productCat_msg));
            alert.setNegativeButton(getString(R.string.productCat_btn_no), null);
            alert.setPositiveButton(getString(R.string.productCat_btn_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int paramInt) {
                    viewHolder.orderDetails.clear();
                    if(viewHolder.schemes != null && !viewHolder.schemes.isEmpty()){
                        viewHolder.schemes.clear();
                    }
                    clearTempData(false);
                }
            });
            alert.show();

        }else {
            super.onBackPressed();
        }
    }


    @Override
    public void onDestroy() {
        this.getSelf();
        // Hides the soft keyboard before the activity goes away.
        KeyboardUtils.hideKeyboard(this);
        // The temp order store is cleared when this activity is destroyed, whether the order was
        // placed, cancelled or abandoned, but not when it is recreated for a configuration change:
        // the new instance rebuilds the summary from the stored temp rows.
        if (!isChangingConfigurations()) {
            MonefsmApp.getDataManager().clearTempOrderData();
        }
        super.onDestroy();
    }

    // Method to manually check location status gps and Network
    public final boolean checkLocationSettings() {
        // A null LocationManager leaves both flags false, so the settings dialog is shown.
        LocationManager locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        try {
            if (locationManager != null) {
                gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
            if (locationManager != null) {
                network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }
        } catch (Exception ex) {
            // a failing provider check counts as disabled
        }

        // With neither provider on, the dialog cannot be dismissed except through its button,
        // which opens system location settings. The method returns false, so the caller stops, and
        // the user must press place order again after returning.
        if (!gps_enabled && !network_enabled) {

            AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
            dialog.setMessage(getResources().getString(R.string.open_location_settings));
            dialog.setTitle(getResources().getString(R.string.gps_network_not_enabled));
            dialog.setPositiveButton(getResources().getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    paramDialogInterface.dismiss();
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    PlaceOrderSummaryActivity.this.startActivity(myIntent);

                }
            });
            dialog.setCancelable(false);
            dialog.show();
            return false;
        }
        return true;
    }


    /**
     * Prefers the app's cached location, then the GPS last-known fix, then the network last-known
     * fix. Each fallback runs only while the result is still null. It returns null when both fine
     * and coarse permissions are denied.
     */
    public final Location getCurrentLocation() {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = false;
        if (locationManager != null) {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        boolean networkEnabled = false;
        if (locationManager != null) {
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }

        Location locationGps = null;
        Location locationNetwork = null;

        Location lastBestLocation = ((MonefsmApp) getApplicationContext()).getLastKnownLocation();
        // Reset on every call so a stale value from an earlier attempt is not reused.
        gpsType = 1;
        if (gpsEnabled && lastBestLocation == null) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                return null;
            } else {

                locationGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                // Set to 2 even when the GPS lookup returns null. In that case the network branch
                // may then set it to 3.
                gpsType = 2;
            }
            lastBestLocation = locationGps;
        }
        if (networkEnabled && lastBestLocation == null) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            } else {
                locationNetwork = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                gpsType = 3;
            }
            lastBestLocation = locationNetwork;
        }
        return lastBestLocation;
    }

    /**
     * Returns the outer activity, for use as a Context inside the ViewHolder and its anonymous
     * listeners.
     */
    public final PlaceOrderSummaryActivity getSelf() {
        return PlaceOrderSummaryActivity.this;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up arrow follows the same confirm-and-clear path as the back key.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saved state wins over intent extras, and only the intent path calls setRetailerId. The
     * retailer or melvero lookup can yield null, and later uses check for it.
     */
    public final void restoreArguments(Bundle savedInstanceState) {
        // Read on both paths, so a recreated screen applies the current preference.
        isPriceEditable = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsPriceEditable");
        if (savedInstanceState != null) {
            retailerId = savedInstanceState.getInt("retailerId");
            if (savedInstanceState.containsKey("routeId")) {
                routeId = savedInstanceState.getInt("routeId");
                // Passes the route to the base class. Without a routeId, routeId stays 0.
                setRouteId(routeId);
            }
            if (savedInstanceState.containsKey("routename")) {
                routeName = savedInstanceState.getString("routename");
            }
            melveroId = savedInstanceState.getInt("retailer_melvero_id");
            isAdhoc = savedInstanceState.getBoolean("adhocorder");
            fromScreen = savedInstanceState.getInt("fromScreen");
        } else {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                retailerId = extras.getInt("retailerId");
                if (extras.containsKey("routeId")) {
                    routeId = extras.getInt("routeId");
                    setRouteId(routeId);
                }
                if (extras.containsKey("routename")) {
                    routeName = extras.getString("routename");
                }
                melveroId = extras.getInt("retailer_melvero_id");
                isAdhoc = extras.getBoolean("adhocorder", false);
                fromScreen = extras.getInt("fromScreen");

                setRetailerId(retailerId);
            }
        }
        //Retailer
        retailer = MonefsmApp.getDataManager().getRetailerById(retailerId);
        //melvero
        melvero = MonefsmApp.getDataManager().getMelvero(melveroId, "id");

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Keys match the ones restoreArguments reads, except that fromScreen is remapped below.
        savedInstanceState.putInt("retailerId", retailerId);
        if (routeId != 0) {
            savedInstanceState.putInt("routeId", routeId);
        }
        if (!StringUtils.sanitize(routeName).equalsIgnoreCase("")) {
            savedInstanceState.putString("routename", routeName);
        }
        savedInstanceState.putBoolean("adhocorder", isAdhoc);
        savedInstanceState.putInt("retailer_melvero_id", melveroId);
        // Saves 5 (10 for a modern-trade order) instead of the current fromScreen. A recreated
        // screen therefore rebuilds the summary from the stored temp rows (onCreate branch) and
        // does not reopen the product picker.
        savedInstanceState.putInt("fromScreen", fromScreen == 9 ? 10 : 5);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {

        super.onStart();

    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // Builds the order from the screen state and saves it
    public final void placeOrder() {

        // check Order details is empty
        if(viewHolder.orderDetails.isEmpty()){
            CommonUtils.showToast(getApplicationContext(), getString(R.string.atleast_select_one_product));
        }else {
            int orderUserId = AppPreferences.getInstance().getIntOrDefault("userId", 0);

            // The marker row is removed before the details are saved. A later refreshOrderSummary
            // adds it back.
            if (headerDetail != null) {
                viewHolder.orderDetails.remove(headerDetail);
            }

            String retailerStr = "retailerId=" + retailerId;
            String userStr = "userId=" + orderUserId;
            String melveroStr = "melveroId=" + melveroId;

            // The first attempt creates the order. A retry after a failed save reuses it and
            // reports it as not new.
            if (currentOrder == null) {
                isNewOrder = false;
                currentOrder = new Orders();
            }else{
                isNewOrder = true;
            }
            currentOrder.setUserId(orderUserId);

            if(currentOrder.getUserId() == 0){
                currentOrder.setUserId(AppPreferences.getInstance().getIntOrDefault("userId", 0) );
            }

            // set adhoc order true or false
            currentOrder.setisAdhoc(isAdhoc);
            currentOrder.setRetailerId(retailerId);
            if (retailer != null) {
                currentOrder.setRetailerName(StringUtils.sanitize(retailer.getName()));
            }

            // Modern-trade orders store the same retailerId as their modern-trade retailer id.
            if(fromScreen == 9){
                currentOrder.setOrderType(1);
                currentOrder.setModernTradeRetailerId(retailerId);
            }else{
                currentOrder.setOrderType(0);
            }

            currentOrder.setRouteId(routeId);
            if (!StringUtils.sanitize(routeName).equalsIgnoreCase("")) {
                currentOrder.setRouteName(routeName);
            }
            currentOrder.setMelveroId(melveroId);
            if (melvero != null ) {
                currentOrder.setMelveroName(StringUtils.sanitize(melvero.getName()));
            }

            // An order saved without a location carries 0.0, 0.0.
            double latitude = 0.0;
            double longitude = 0.0;

            Location lastKnownLocation = getCurrentLocation();

            if (null != lastKnownLocation) {

                latitude = lastKnownLocation.getLatitude();
                longitude = lastKnownLocation.getLongitude();

            }

            // Must be read after getCurrentLocation, because that call sets gpsType.
            currentOrder.setGPSType(gpsType);

            currentOrder.setLatitude(latitude);
            currentOrder.setLongitude(longitude);

            // Remarks are saved trimmed. Example: "  late  " becomes "late".
            currentOrder.setRemark(viewHolder.edtRemarks.getText().toString().trim());

            currentOrder.setIsPhoneOrder(isPhoneOrder);
            // save order details
            saveOrder(currentOrder);
        }
    }

    /**
     * Runs the database work on an IO thread and handles the outcome on the main thread. The total
     * is the temp order total minus the summed scheme discounts, as on screen. The order row is
     * written first, then its id is looked up by app order number and date-time, then one detail
     * row per summary row is written, and finally the schemes are linked.
     */
    public final void saveOrder(Orders currentOrder) {

        Observable.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        double grandTotal = MonefsmApp.getDataManager().getTempOrderTotal();

                        Pair<Double, Double> orderTotalActualAmountPair = MonefsmApp.getDataManager().getTempOrderAmounts();
                        currentOrder.setActualAmount(orderTotalActualAmountPair.first);
                        currentOrder.setDiscountedAmount(orderTotalActualAmountPair.second);

                        double discountedTotalAmount = 0;

                        if(viewHolder.schemes != null){
                            for (TempOrderScheme orderScheme : viewHolder.schemes) {
                                discountedTotalAmount += orderScheme.getDiscountTotal();
                            }
                        }
                        currentOrder.setTotalAmount(grandTotal - discountedTotalAmount);
                        // The date-time is set only when blank, so a retry keeps the first
                        // timestamp, which the id lookup below depends on.
                        if( StringUtils.sanitize(currentOrder.getOrderDateTime()).equalsIgnoreCase("")){
                            currentOrder.setOrderDateTime(DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone));
                        }

                        OrderStatus orderStatus = MonefsmApp.getDataManager().getOrderStatus();
                        if(orderStatus != null){
                            currentOrder.setOrderStatusId(orderStatus.getOrderStatusId());
                        }

                        currentOrder.setIsSchemeApplied(MonefsmApp.getDataManager().isSchemeApplied());

                        MonefsmApp.getDataManager().insertOrUpdateOrder(currentOrder,isNewOrder);

                        // The id found here becomes the order's app order number and id, and is
                        // used for every detail row and scheme link.
                        int orderId = MonefsmApp.getDataManager().getOrderIdFor(currentOrder.getAppOrderNo(), currentOrder.getOrderDateTime());

                        currentOrder.setAppOrderNo(orderId);
                        currentOrder.setId(orderId);
                        MonefsmApp.getDataManager().updateOrderState(orderId, 3);

                        // Runs on the IO thread over the same list the adapter shows. The marker
                        // row has already been removed by placeOrder.
                        for (TempOrderDetail detail : viewHolder.orderDetails) {

                            OrdersDetails orderDetail = new OrdersDetails();
                            orderDetail.setOrderId(orderId);
                            orderDetail.setAppOrderId(orderId);
                            orderDetail.setProductId(detail.getProductId());
                            orderDetail.setQuantity(detail.getQuantity());

                            // Save RSP and MRP as Price or else
                            orderDetail.setMRP(isPriceEditable ? detail.getProductPrice() : detail.getRsp());
                            orderDetail.setRsp(isPriceEditable ? detail.getProductPrice() : detail.getRsp());
                            orderDetail.setActualTotal(detail.getActualTotal());
                            orderDetail.setGrandTotal(detail.getTotal());
                            orderDetail.setFree(detail.isFree());
                            int oredrDetailID = MonefsmApp.getDataManager().insertOrderDetail(orderDetail, currentOrder.getId());
                            // Each temp row is tagged with the id of its saved detail row and its
                            // order.
                            MonefsmApp.getDataManager().updateTempDetailOrderIds(detail.getID(), oredrDetailID, orderDetail.getOrderId(), orderId);

                        }


                        if (viewHolder.schemes != null && !viewHolder.schemes.isEmpty()) {
                            MonefsmApp.getDataManager().linkSchemesToOrder(orderId, orderId);
                        }

                        return Boolean.TRUE;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() {

                    }
                })
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the user is told the order was not placed. The screen stays
                        // open and the temp data is kept.
                        String message = "Order Add Update Data Error" + e.getMessage();
                        CommonUtils.showToast(getApplicationContext(), getString(R.string.place_order_fails_please_try_again));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The CompositeDisposable is created lazily and shared with clearTempData.
                        if (disposables == null) {
                            disposables = new CompositeDisposable();
                        }
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Boolean saved) {
                        String message = "Order Place order Upload Thread Name" + Thread.currentThread().getName();
                        // Check Order is complete and start Upload service
                        if (NetworkUtils.isNetworkAvailable(PlaceOrderSummaryActivity.this)) {
                            boolean isServiceRunning = BackgroundLocationHelper.hasRunningService(PlaceOrderSummaryActivity.this, MainIntentService.class);
                            boolean downloadServiceRunning = BackgroundLocationHelper.hasRunningService(PlaceOrderSummaryActivity.this, DownloadSyncIntentService.class);
                            if (!isServiceRunning && !downloadServiceRunning) {
                                // start Place order service
                                startPlaceOrderService();
                            }
                        }

                        // clear temp order data
                        clearTempData(true);
                    }
                });
    }

    /**
     * Queues the place-order action on MainIntentService with job id 3001 and passes the result
     * receiver so the service can report back to onResult.
     */
    public final void startPlaceOrderService() {
        Intent intent = new Intent(PlaceOrderSummaryActivity.this, MainIntentService.class);
        intent.putExtra("PLACEORDER-RECEIVER", resultReceiver);
        intent.putExtra(AppConstants.actionPlaceOrder, AppConstants.actionPlaceOrder);
        MainIntentService.enqueueMainWork(PlaceOrderSummaryActivity.this, intent, 3001);
    }

    public final void showSchemeLabel(int schemeId){

        // Leaves the label unchanged when no scheme has this id.
        Scheme appliedScheme = MonefsmApp.getDataManager().getSchemeById(schemeId);
        if(appliedScheme != null ){
            viewHolder.mTvSchemeLabel.setText(StringUtils.sanitize(appliedScheme.getName()));
        }
    }

    public final void showAvailableScheme() {

        // Without a retailer there is nothing to query, and the scheme rows keep their current
        // visibility.
        if(retailer == null){
            return;
        }

        schemeIds = MonefsmApp.getDataManager().getAvailableSchemeIds(retailer.getRetailerId(),retailer.getTerritoryId(), retailer.getRetailerTypeList());
        if (schemeIds != null && !schemeIds.isEmpty()) {
            viewHolder.rlSchemeAvailable.setVisibility(View.VISIBLE);
            viewHolder.mTvSchemeLabel.setText(getString(R.string.scheme_available));
            // This "apply" text is what onClick compares against to decide whether a scheme counts
            // as already applied.
            viewHolder.mTvSchemeApply.setText(getString(R.string.apply_scheme));
            viewHolder.rlOsScheme.setVisibility(View.GONE);
        } else {
            viewHolder.rlOsScheme.setVisibility(View.GONE);
            viewHolder.rlSchemeAvailable.setVisibility(View.GONE);
        }

    }

    /**
     * Clears the temp store on an IO thread and finishes the activity. After a completed order it
     * also shows a toast and, for non-adhoc orders, returns RESULT_OK to the caller.
     */
    public final void clearTempData(boolean isOrderComplete) {

        Observable.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        MonefsmApp.getDataManager().clearTempOrderData();
                        return Boolean.TRUE;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onComplete() {
                        // onComplete follows onNext, so the shared subscriptions are disposed
                        // after the finish has been requested.
                        if (disposables != null && !disposables.isDisposed()) {
                            disposables.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        String message = "Clear Order Temp Data Status" + e.getMessage();
                        if (disposables != null) {
                            disposables.dispose();
                        }

                        // On a failed clear, the finishing rules are the same as on success, but
                        // no toast is shown.
                        finishActivity(isOrderComplete);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (disposables == null) {
                            disposables = new CompositeDisposable();
                        }
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Boolean saved) {
                        String message = "Order Clear Data Thread Name" + Thread.currentThread().getName();

                        if (isOrderComplete) {
                            CommonUtils.showToast(getApplicationContext(), getString(R.string.place_order_complete));
                            if (isAdhoc) {
                                finish();
                            }else{
                                setResult(RESULT_OK);
                                finish();
                            }
                        }else{
                            finish();
                        }
                    }
                });

    }

    /**
     * Only a completed non-adhoc order returns RESULT_OK. Adhoc or abandoned orders finish with no
     * result set.
     */
    public final void finishActivity(boolean isOrderComplete) {
        if (isOrderComplete) {
            if (isAdhoc) {
                finish();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            finish();
        }
    }

    public class ViewHolder {

        /**
         * The one list the adapter displays. It is always changed in place, never reassigned.
         */
        public ArrayList<TempOrderDetail> orderDetails = new ArrayList<>();
        public OrderSummaryAdapter adapter;
        @BindView(R.id.ordersummary_edt_remarks)
        public EditText edtRemarks;
        @BindView(R.id.pos_btn_add_more)
        public Button mPosBtnAddMore;
        @BindView(R.id.pos_btn_place_order)
        public Button mPosBtnPlaceOrder;
        @BindView(R.id.pos_btn_cancel_order)
        public Button mPosBtnCancelOrder;
        @BindView(R.id.pos_btn_ll)
        public LinearLayout mPosBtnLl;
        @BindView(R.id.ll_schemeApply)
        public LinearLayout llSchemeApply;
        @BindView(R.id.rl_scheme_available)
        public RelativeLayout rlSchemeAvailable;
        @BindView(R.id.pos_list_summary)
        public RecyclerView mPosListSummary;
        @BindView(R.id.rlOsScheme)
        public RelativeLayout rlOsScheme;
        @BindView(R.id.osSchemeLabel)
        public TextView mTvSchemeLabel;
        @BindView(R.id.osTvDiscountTotal)
        public TextView mTvDiscountTotal;
        @BindView(R.id.ordersummary_total_amount)
        public TextView tvOrderTotalAmount;
        @BindView(R.id.tv_finalTotalAmount)
        public TextView tvFinalTotalAmount;
        @BindView(R.id.tv_char_counter)
        public TextView tvCharCounter;
        @BindView(R.id.osSchemeApply)
        public CustomTextView mTvSchemeApply;
        @BindView(R.id.osDiscountLabel)
        public CustomTextView mTvDiscountLabel;

        @BindView(R.id.toolbar_place_order)
        public Toolbar mToolbarPlaceOrder;
        @BindView(R.id.rgChooseOrderCollectedType)
        public RadioGroup rgChooseOrderCollectedType;
        @BindView(R.id.ordersummary_cb_sendsms)
        public AppCompatCheckBox cbSendSms;
        @BindView(R.id.tv_GrandTotalSum)
        public CustomTextView tvGrandTotalSum;
        @BindView(R.id.tv_totalItemSum)
        public CustomTextView tvtotalItemSum;
        @BindView(R.id.tv_totalUnitSum)
        public CustomTextView tvtotalUnitSum;
        /**
         * The temp order schemes loaded by refreshOrderSummary. They are summed by saveOrder and
         * cleared on confirmed back.
         */
        public List<TempOrderScheme> schemes;

        public ViewHolder(Activity activity) {

            // Must run first. Every listener below uses a bound field.
            ButterKnife.bind(this, activity);
            mPosBtnPlaceOrder.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    requestPermissions();
                }
            });

            rgChooseOrderCollectedType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rbFaceToFaceOrder) {
                        isPhoneOrder = Boolean.FALSE;
                    } else if (checkedId == R.id.rbOnPhoneOrder) {
                        isPhoneOrder = Boolean.TRUE;
                    }
                }
            });

            // The adapter gets fromScreen as it stands when the ViewHolder is built, so a later
            // change to the field does not reach it.
            adapter = new OrderSummaryAdapter(activity, fromScreen, orderDetails, new OrderSummaryAdapter.OnOrderActionListener() {
                // Opens the quantity dialog seeded with the row's quantity, RSP, price and units
                // per case. The position is read again inside the callback.
                public final void showQuantityDialog(final int position) {
                    try {
                        QuantityDialog.newInstance(fromScreen, new QuantityDialog.Callback() {
                            @Override
                            public void onConfirm(View view, int qty, double price, int qtyCase) {

                                // A quantity of 0 or below changes nothing and shows an error
                                // toast.
                                if (qty > 0) {
                                    TempOrderDetail detail = orderDetails.get(position);
                                    if(fromScreen == 9){
                                        detail.setOrderType(1);
                                    }else{
                                        detail.setOrderType(0);
                                    }

                                    // Changing a quantity deletes the temp schemes for that
                                    // product and all temp order schemes, so the next refresh
                                    // shows the order without those discounts.
                                    MonefsmApp.getDataManager().deleteTempSchemeForProduct(detail.getProductId());
                                    MonefsmApp.getDataManager().deleteTempOrderSchemes();

                                    detail.setQuantity(qty);
                                    detail.setProductPrice(price);

                                    // Example: 4 units at 25.5 store 102.0 as both actual total
                                    // and total. The dialog's case value is stored as both
                                    // quantity-for-case and units-per-case.
                                    double totalAmount = price * qty;
                                    detail.setActualTotal(totalAmount);
                                    detail.setTotal(totalAmount);
                                    detail.setQtyForCase(qtyCase);
                                    detail.setUnitPerCase(qtyCase);
                                    MonefsmApp.getDataManager().updateTempOrderDetail(detail);

                                    String message = "qty - " + qty;
                                    refreshOrderSummary();

                                    KeyboardUtils.hideViewKeyboard(getApplicationContext(), view);

                                } else {
                                    KeyboardUtils.hideViewKeyboard(getApplicationContext(), view);
                                    CommonUtils.showToast(getApplicationContext(), getString(R.string.ordersummary_qty_error));

                                }

                            }

                            @Override
                            public void onDismiss(boolean isCanceled) {
                            }

                        }, orderDetails.get(position).getQuantity(), orderDetails.get(position).getRsp(), orderDetails.get(position).getProductPrice(), orderDetails.get(position).getUnitPerCase()).show(
                                getSupportFragmentManager(), "ADD_QUANTITY");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onQuantityClick(int position) {
                    showQuantityDialog(position);
                }

                @Override
                public void onDeleteProduct(int position) {
                    // confirm before deleting the product
                    getSelf();
                    AlertDialog.Builder alert = new AlertDialog.Builder(getSelf(), R.style.AlertDialogCustom);
                    alert.setTitle(getString(R.string.ordersummary_delete_product_title));
                    alert.setMessage(getString(R.string.confirm_msg, getString(R.string.delete_small)));
                    alert.setNegativeButton(getString(R.string.label_cancel), null);

                    alert.setPositiveButton(getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                            MonefsmApp.getDataManager().deleteTempOrderDetail(orderDetails.remove(position));
                            refreshOrderSummary();
                        }
                    });
                    alert.show();
                }

                @Override
                public void onSchemeClick(int productId, boolean isApplied) {
                    // Scheme ids are gathered from the app-wide id pairs whose first value matches
                    // this product, and the scheme screen opens for that product only.
                    List<Integer> schemeIds = new ArrayList<>();
                    for (Pair<Integer, Integer> schemePair : MonefsmApp.getIdPairs()) {
                        if (schemePair.first == productId) {
                            schemeIds.add(schemePair.second);
                        }
                    }

                    ArrayList<Scheme> schemesforProduct = MonefsmApp.getDataManager().getSchemesByIds(schemeIds);
                    openAvailableSchemes(productId, isApplied, false, schemesforProduct);
                }
            });

            mPosListSummary.setLayoutManager(new LinearLayoutManager(activity));
            // Nested scrolling is turned off on the summary list.
            mPosListSummary.setNestedScrollingEnabled(false);
            mPosListSummary.setAdapter(adapter);

        }

        public final void requestPermissions() {
            // Granted permissions lead to the confirm dialog, and missing ones show the rationale.
            // A denial does nothing, so the order is not placed.
            startPermissionRequest(locationPermissions(), new PermissionCallback() {
                @Override
                public void onPermissionsGranted() {
                    showPlaceOrderConfirm();
                }

                @Override
                public void onPermissionsMissing(List<String> list) {
                    showPermissionRationale();
                }

                @Override
                public void onPermissionsDenied(List<String> list) {

                }
            });
        }

        /**
         * The dialog appears only when a location provider is on. Example of the OK time gate:
         * presses at T and T+4000 ms place one order, and the second press still moves
         * lastClickTime, so the next accepted press is at T+14000 or later.
         */
        public final void showPlaceOrderConfirm() {
            if (checkLocationSettings()) {
                AlertDialog.Builder alert = new AlertDialog.Builder(PlaceOrderSummaryActivity.this, R.style.AlertDialogCustom);
                alert.setTitle(getString(R.string.fab_place_order));
                alert.setMessage(getString(R.string.confirm_msg, getString(R.string.fab_place_order)));
                alert.setNegativeButton(getString(R.string.label_cancel), null);
                alert.setPositiveButton(getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int paramInt) {
                        dialog.dismiss();
                        long prevClickTime = lastClickTime;
                        long now = System.currentTimeMillis();
                        lastClickTime = now;
                        if (now - prevClickTime >= clickIntervalMs) {
                            placeOrder();
                        }
                    }
                });
                alert.show();

            }
        }

        /**
         * Opens the scheme screen with request code 2. RESULT_OK from it rebuilds the summary.
         * Product 0 with isforOrderTotal true means order-total schemes.
         */
        public final void openAvailableSchemes(int productId, boolean isApplied, boolean isforOrderTotal, ArrayList<Scheme> schemes) {
            Intent intent = new Intent(getSelf(), AvailableSchemeForProductActivity.class);
            intent.putParcelableArrayListExtra("AvailableSchemes", schemes);

            intent.putExtra("selectedproductid", productId);
            intent.putExtra("IsSchemeApplied", isApplied);
            intent.putExtra("IsSchemeShowApplied", true);
            intent.putExtra("IsSchemeForOrderTotal", isforOrderTotal);

            if (routeId != 0) {
                intent.putExtra("routeId", routeId);
            }
            if (retailerId != 0) {
                intent.putExtra("retailerId", retailerId);
            }

            startActivityForResult(intent, 2);
        }

        @OnClick({R.id.pos_btn_add_more, R.id.pos_btn_cancel_order, R.id.ll_schemeApply})
        public void onClick(View view) {
            // Add more reopens the picker, and cancel takes the confirm-and-clear back path. The
            // scheme row opens order-total schemes, which count as applied unless the label reads
            // the "apply" text set by showAvailableScheme.
            switch (view.getId()) {
                case R.id.pos_btn_add_more:
                    openProductCategory();
                    break;
                case R.id.pos_btn_cancel_order:
                    onBackPressed();
                    break;
                case R.id.ll_schemeApply:
                    openAvailableSchemes(0, !mTvSchemeApply.getText().toString().equalsIgnoreCase(getString(R.string.apply_scheme)), true, MonefsmApp.getDataManager().getSchemesByIds(schemeIds));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives results from the place-order service through resultReceiver. No result is acted on
     * here.
     */
    @Override
    public void onResult(int resultCode, Bundle resultData) {

    }
}
