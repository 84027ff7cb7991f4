/*
 * Shows the products picked for one melvero as an editable list and saves them as stock records.
 * On first creation it opens the product selection screen at once. Results from that screen either
 * refresh the list from the shared product cache in MonefsmApp or close this screen when the cache
 * is empty. Update stock checks the network, then location permission, then that location is
 * switched on, then asks for confirmation. Only after that does it write one MelveroStock per
 * product through the data manager and queue the update action in MainIntentService. Back, toolbar
 * home and cancel all go through cancelUpdate.
 */
package com.mivavan.field_sales.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.UpdateStockSummaryAdapter;
import com.mivavan.field_sales.httpmodel.Product;
import com.mivavan.field_sales.httpmodel.MelveroStock;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.intentservice.MyResultReceiver;

import app.sync.ResultListener;
import app.util.AppPreferences;
import app.util.CommonUtils;
import app.util.NetworkUtils;
import app.util.AppConstants;
import app.util.DateTimeUtils;
import app.util.KeyboardUtils;
import app.base.BaseLocationActivity;
import app.dialog.QuantityDialog;
import e.c.a.permission.PermissionCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Summary screen for entering a melvero's stock. The products shown mirror the shared product
 * cache in MonefsmApp, and that cache is emptied whenever the user leaves through cancel or reset.
 */
public class AddMelveroStockSummaryActivity extends BaseLocationActivity implements ResultListener {

    /**
     * Read from the launch intent, defaulting to 0. It is passed on to the adapter, the quantity
     * dialog and the product selection screen.
     */
    public int fromScreen;
    /**
     * Read from the launch intent, defaulting to 0. It is sent to product selection and stamped on
     * every saved MelveroStock.
     */
    public int melveroId;
    /**
     * Set true on first creation and carried across recreation through the saved state bundle.
     */
    public boolean screenVisible =false;
    public ViewHolder viewHolder;


    /**
     * Goes through onBackPressed, so leaving this way can still ask for confirmation when products
     * are listed.
     */
    @Override
    public void navigateToHome() {
        onBackPressed();
    }


    /**
     * Inner class, so it uses the activity's context, dialogs and navigation directly. It owns the
     * list that the adapter draws.
     */
    public class ViewHolder {

        /**
         * Starts empty and is filled from the MonefsmApp cache by refreshProducts. The quantity
         * dialog edits its Product objects in place.
         */
        public ArrayList<Product> products = new ArrayList<>();
        public final UpdateStockSummaryAdapter adapter;

        @BindView(R.id.uss_btn_add_more)
        public Button mUssBtnAddMore;
        @BindView(R.id.uss_btn_update_stock)
        public Button mUssBtnPlaceOrder;
        @BindView(R.id.uss_btn_cancel_update)
        public Button mUssBtnCancelOrder;
        @BindView(R.id.uss_btn_ll)
        public LinearLayout mUssBtnLl;
        @BindView(R.id.uss_list_summary)
        public RecyclerView mUssListSummary;
        @BindView(R.id.toolbar)
        public Toolbar mToolbar;



        public ViewHolder(Activity view) {

            // Binding must come first, because mUssListSummary is used at the end of this
            // constructor.
            ButterKnife.bind(this, view);
            getActivityContext();

            // Each callback gets a list position and uses it as an index into products or the
            // adapter's list.
            UpdateStockSummaryAdapter.ItemActionListener itemActionListener = new UpdateStockSummaryAdapter.ItemActionListener() {
                @Override
                public void onProductClick(int position) {

                    if(adapter ==null) {
                        return;
                    }

                    Product product = products.get(position);

                    // Opens the product detail screen, passing the tapped product's id under
                    // "selectedproductid".
                    Intent mIntent = new Intent(AddMelveroStockSummaryActivity.this, ProductInfoActivity.class);
                    mIntent.putExtra("selectedproductid", product.getId());
                    startActivity(mIntent);
                }

                @Override
                public void onDeleteClick(int position) {

                    Context context = getActivityContext();

                    // Nothing is removed until OK is tapped. Cancel only closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
                    builder.setTitle(getString(R.string.ordersummary_delete_product_title));
                    builder.setMessage(getString(R.string.delete_small));
                    builder.setNegativeButton(getString(R.string.label_cancel), null);
                    builder.setPositiveButton(getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The id is read before the entry is removed, because the cache is
                            // keyed by id. If the adapter's list becomes empty, onBackPressed
                            // hands over to cancelUpdate.
                            MonefsmApp.removeProduct(adapter.getProducts().get(position).getId());
                            adapter.getProducts().remove(position);
                            adapter.notifyDataSetChanged();
                            if(adapter.getProducts()!= null &&adapter.getProducts().size() ==0) {
                                onBackPressed();
                            }
                        }
                    });
                    builder.show();

                }

                @Override
                public void onQuantityClick(final int position) {
                    try{

                        // The dialog opens with the product's current quantity, RSP, price, units
                        // per case and fromScreen.
                        QuantityDialog.newInstance(new QuantityDialog.Callback() {
                            @Override
                            public void onConfirm(View view, int qty, double manualEditPrice, int unitsPerCase) {
                                // Only a positive quantity is applied. For example, entering 0
                                // leaves the product unchanged and shows the quantity error toast.
                                if(qty > 0) {
                                    Product product = products.get(position);
                                    product.setQuantity(qty);
                                    product.setPrice(manualEditPrice);
                                    product.setChecked(true);
                                    // A units-per-case value of 0 keeps the product's existing
                                    // value.
                                    if(unitsPerCase != 0) {
                                        product.setQtyForUnit(unitsPerCase);
                                    }
                                    adapter.notifyDataSetChanged();
                                    KeyboardUtils.hideViewKeyboard(getApplicationContext(),view);
                                } else {
                                    KeyboardUtils.hideViewKeyboard(getApplicationContext(),view);
                                    CommonUtils.showToast(getApplicationContext(), getString(R.string.ordersummary_qty_error));
                                }
                            }

                            @Override
                            public void onDismiss(boolean hasChanged) {
                                // The final checked state always follows the stored quantity. For
                                // example, with hasChanged true and quantity 5, the product is
                                // first unchecked and then checked again.
                                if(hasChanged) {
                                    products.get(position).setChecked(false);
                                    adapter.notifyDataSetChanged();
                                }

                                if(products.get(position).getQuantity() > 0) {
                                    products.get(position).setChecked(true);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    products.get(position).setChecked(false);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }, products.get(position).getQuantity(),products.get(position).getRsp(),products.get(position).getPrice(),products.get(position).getUnitPerCase(),fromScreen).show(getSupportFragmentManager(), "ADD_QUANTITY");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            };

            // fromScreen is already set at this point, because onCreate reads the intent extras
            // before building the ViewHolder.
            adapter = new UpdateStockSummaryAdapter(AddMelveroStockSummaryActivity.this,
                    fromScreen, products, itemActionListener);

            // Lays the summary out as a vertical list.
            mUssListSummary.setLayoutManager(new LinearLayoutManager(getActivityContext()));
            mUssListSummary.setAdapter(adapter);
        }

        @OnClick({R.id.uss_btn_add_more, R.id.uss_btn_update_stock, R.id.uss_btn_cancel_update})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.uss_btn_add_more:
                    openProductSelection();
                    break;
                case R.id.uss_btn_update_stock:
                    // An empty list only shows a toast. Otherwise a network connection is required
                    // before the permission step even starts.
                    if (products.isEmpty()) {
                        CommonUtils.showToast(AddMelveroStockSummaryActivity.this, getString(R.string.atleast_select_one_product));
                    } else {
                        if (NetworkUtils.isNetworkAvailable(AddMelveroStockSummaryActivity.this)) {
                            confirmStockUpdate(products);
                        } else {
                            CommonUtils.showToast(AddMelveroStockSummaryActivity.this, getString(R.string.internet_connection_is_required_to_update_melvero_stock));
                        }
                    }
                    break;
                case R.id.uss_btn_cancel_update:
                    cancelUpdate();
            }
        }
    }

    /**
     * Rebuilds the list from the cache's values in the map's iteration order. The Product objects
     * are shared with the cache, not copied here.
     */
    @SuppressWarnings("unchecked")
    public final void refreshProducts() {
        viewHolder.products.clear();
        for (Map.Entry<Integer, Product> entry : MonefsmApp.getProductCache().entrySet()) {
            viewHolder.products.add(entry.getValue());
            viewHolder.adapter.notifyDataSetChanged();
        }
    }


    /**
     * Asks for location permissions through the base location activity. Granted leads to
     * saveStockUpdate, missing shows the rationale, and denied does nothing.
     */
    public final void confirmStockUpdate(final ArrayList<Product> products) {

        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onPermissionsDenied(List<String> permissions) {
            }

            @Override
            public void onPermissionsGranted() {
                saveStockUpdate(products);
            }

            @Override
            public void onPermissionsMissing(List<String> permissions) {
                showPermissionRationale();
            }

        };
        startPermissionRequest(locationPermissions(), callback);
    }

    /**
     * Created once and reused for later updates. Its listener is this activity, whose onResult
     * ignores the result.
     */
    public MyResultReceiver stockReceiver;

    public final void startStockUpdateService() {
        // create receiver for MainIntentService
        if (stockReceiver == null) {
            stockReceiver = new MyResultReceiver(new Handler());
            stockReceiver.setListener(this);
        }
        // start stock update in MainIntentService
        Intent msgIntent = new Intent(AddMelveroStockSummaryActivity.this, MainIntentService.class);
        // The receiver travels in the intent extras so the service can report back to this screen.
        msgIntent.putExtra("UPDATE_STOCKISTSTOCK-RECEIVER", stockReceiver);
        msgIntent.putExtra("actionUpdateMelveroStock", "actionUpdateMelveroStock");
        MainIntentService.enqueueMainWork(AddMelveroStockSummaryActivity.this, msgIntent, 3001);
    }

    /**
     * With an empty list it leaves at once. Otherwise OK clears the list and cache and finishes,
     * while Cancel keeps everything as it is.
     */
    public final void cancelUpdate() {
        // Nothing to discard: leave the screen right away
        if (viewHolder.products.isEmpty()) {
            MonefsmApp.clearProductCache();
            // Calls super directly, because this class's onBackPressed calls cancelUpdate and
            // would loop back here.
            super.onBackPressed();
        } else {
            Context context = getActivityContext();

            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
            builder.setTitle(getString(R.string.dialog_add_stock_cancel_title));
            builder.setMessage(getString(R.string.confirm_msg, getString(R.string.dialog_add_stock_cancel_title)));
            builder.setNegativeButton(getString(R.string.label_cancel), null);
            builder.setPositiveButton(getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    viewHolder.products.clear();
                    MonefsmApp.clearProductCache();
                    dialog.dismiss();
                    finish();
                }
            });
            builder.show();
        }
    }

    /**
     * Back is routed through cancelUpdate, so unsaved products are never dropped without
     * confirmation.
     */
    @Override
    public void onBackPressed() {
        cancelUpdate();
    }

    /**
     * Returns true if either the GPS or the network provider is on. A null LocationManager, or an
     * exception while checking, counts as off. When both are off it shows a dialog that cannot be
     * cancelled and links to location settings. The user must then tap update again.
     */
    public final boolean isLocationEnabled() {

        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        if(lm != null){
            try {
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ignored) {}
        }

        if(!gps_enabled && !network_enabled) {
            // notify user
            AlertDialog.Builder builder = new AlertDialog.Builder(AddMelveroStockSummaryActivity.this, R.style.AlertDialogCustom);
            builder.setMessage(getResources().getString(R.string.open_location_settings));
            builder.setTitle(getResources().getString(R.string.gps_network_not_enabled));
            builder.setPositiveButton(getResources().getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(myIntent);
                }
            });
            builder.setCancelable(false);
            builder.show();

            return false;
        }
        return true;
    }

    public final Context getActivityContext(){
        return AddMelveroStockSummaryActivity.this;
    }

    /**
     * Uses request code 15, which onActivityResult checks. melveroId is passed under
     * "intent_stockiest_id".
     */
    public final void openProductSelection() {
        Intent productSelect = new Intent(AddMelveroStockSummaryActivity.this, ProductSelectionActivity.class);
        productSelect.putExtra("intent_stockiest_id", melveroId);
        productSelect.putExtra("fromScreen", fromScreen);
        startActivityForResult(productSelect, 15);
    }

    /**
     * Runs only after permission is granted. If location is off, the settings dialog replaces the
     * confirmation.
     */
    public final void saveStockUpdate(final ArrayList<Product> products) {

        if (isLocationEnabled()) {
            Context context = getActivityContext();

            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
            builder.setTitle(getString(R.string.update_stock_btn_update));
            builder.setMessage(getString(R.string.confirm_msg, getString(R.string.update_stock_btn_update)));
            builder.setNegativeButton(getString(R.string.label_cancel), null);
            builder.setPositiveButton(getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    List<MelveroStock> melveroStockList = new ArrayList<>();
                    for(Product product: products) {

                        MelveroStock melveroStock = new MelveroStock();
                        melveroStock.setMelveroId(melveroId);
                        melveroStock.setBackEndUserId(AppPreferences.getInstance().getIntOrDefault("userId",0));
                        // The time is formatted separately on each loop pass, in UTC.
                        melveroStock.setStockDateTime(DateTimeUtils.formatCurrentDateTime(AppConstants.TimeZones.utcTimeZone));
                        melveroStock.setMelveroProductStockNo(0);
                        melveroStock.setProductId(product.getId());
                        melveroStock.setQuantity((int) product.getQuantity());
                        melveroStockList.add(melveroStock);
                    }

                    // Records are saved locally and the cache is cleared before any network step.
                    // The service runs only when online, but the success toast and finish happen
                    // either way.
                    MonefsmApp.getDataManager().saveMelveroStocks(melveroStockList);
                    MonefsmApp.clearProductCache();

                    Context context = getActivityContext();
                    boolean isNetworkAvailable =  NetworkUtils.isNetworkAvailable(context);
                    if(isNetworkAvailable) {
                        startStockUpdateService();
                    }

                    CommonUtils.showToast(getApplicationContext(), getString(R.string.msg_uploaded_successfully, getString(R.string.lbl_stock), getString(R.string.updated)));
                    finish();
                }
            });

            builder.show();
        }
    }

    /**
     * Branches on resultCode first. The resultDone case does not check the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // request code 15 is the product selection screen
        switch (resultCode) {
            case ProductSelectionActivity.resultDone:
                // A done result with an empty cache clears the list and leaves. A non-empty cache
                // leaves the list as it is, without a refresh.
                int size = MonefsmApp.getProductCache().size();
                if (size == 0) {
                    viewHolder.products.clear();
                    onBackPressed();
                }
                break;

            case Activity.RESULT_CANCELED:
                if (requestCode == 15) {

                    if(data != null && data.getExtras() != null) {
                        // The reset extra discards everything and leaves.
                        if(data.getExtras().containsKey("click_on_reset")) {
                            viewHolder.products.clear();
                            MonefsmApp.clearProductCache();
                            onBackPressed();
                        } else {

                            int cachedProductCount = MonefsmApp.getProductCache().size();
                            if (cachedProductCount == 0) {
                                viewHolder.products.clear();
                                onBackPressed();
                            }
                        }
                    } else {

                        // With no extras the list is not cleared first, so cancelUpdate asks for
                        // confirmation if it still holds products.
                        int cachedProductCount = MonefsmApp.getProductCache().size();
                        if (cachedProductCount == 0) {
                            onBackPressed();
                        }
                    }

                }
                break;
            case Activity.RESULT_OK:
                // A successful return from selection reloads the list from the cache.
                if (requestCode == 15) {
                    refreshProducts();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_stock_summary);

        // Both values must be read before the ViewHolder is built, since the adapter and dialogs
        // capture fromScreen.
        melveroId = getIntent().getIntExtra("melveroId", 0);
        fromScreen =  getIntent().getIntExtra("fromScreen", 0);

        viewHolder = new ViewHolder(this);
        setupToolbar(viewHolder.mToolbar);

        // A fresh start sends the user straight to product selection. Recreation rebuilds the list
        // from the cache instead of reopening selection.
        if(savedInstanceState == null) {
            screenVisible = true;
            openProductSelection();

        }else {
            screenVisible = savedInstanceState.getBoolean("add_melvero_screen_visible");
            refreshProducts();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // The toolbar home arrow uses the same cancel flow as the back button.
            case android.R.id.home:
                cancelUpdate();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Results sent by the service through stockReceiver arrive here and are not acted on.
     */
    @Override
    public void onResult(int resultCode, Bundle resultData) {
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same key that onCreate reads on recreation.
        outState.putBoolean("add_melvero_screen_visible", screenVisible);
        super.onSaveInstanceState(outState);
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
    public void onResume() {
        super.onResume();
    }



}
