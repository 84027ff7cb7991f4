/*
 * Keeps a visible product list in step with MonefsmApp's product cache and turns it into one saved
 * stock update. The list is rebuilt from the cache whenever the picker returns or the activity is
 * re-created. Deletes and quantity edits change the list directly, and a delete also removes the
 * id from the cache. Saving writes the stock header, its detail rows and the visit activity,
 * empties the cache and, when online, queues the upload job. Back, home, cancel and an emptied
 * list all go through cancelUpdate(), so each of these exits empties the cache.
 */
package com.mivavan.field_sales.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.UpdateStockSummaryAdapter;
import com.mivavan.field_sales.httpmodel.Product;
import com.mivavan.field_sales.httpmodel.RetailerStock;
import com.mivavan.field_sales.httpmodel.StockDetails;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.intentservice.MyResultReceiver;

import app.base.BaseLocationActivity;
import app.dialog.QuantityDialog;
import app.sync.ResultListener;
import app.util.AppConstants;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.KeyboardUtils;
import app.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A retailer's stock update (RetailerDetailNewActivity.openUpdateStockSummary; extras retailerId,
 * routeId, fromScreen 7). The products and their quantities are picked in ProductSelectionActivity
 * (request 15) into MonefsmApp's product cache, which this list mirrors. "Update" saves one
 * RetailerStock with a StockDetails row per product, records it on the open visit (activity type
 * 10, the type UploadRetailerStock links to the server id) and has MainIntentService send it
 * (/stocks/AddRetailerStock). Leaving empties the cache.
 */
public class UpdateStockSummaryActivity extends BaseLocationActivity implements ResultListener {

    /**
     * Read once from the intent; 0 when the extra is missing.
     */
    public int retailerId;
    public int routeId;
    public int fromScreen;
    /**
     * Holds the same Product objects as the cache, so quantity and price changes made here reach
     * the cache too. Only which products are in the list has to be kept in step by hand.
     */
    public final ArrayList<Product> products = new ArrayList<>();
    public UpdateStockSummaryAdapter adapter;
    /**
     * Created on the first online save and then reused; it reports to this activity's onResult.
     */
    public MyResultReceiver stockReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_stock_summary);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setupToolbarBack(toolbar);

        retailerId = getIntent().getIntExtra("retailerId", 0);
        routeId = getIntent().getIntExtra("routeId", 0);
        fromScreen = getIntent().getIntExtra("fromScreen", 0);
        setRetailerId(retailerId);
        setRouteId(routeId);

        adapter = new UpdateStockSummaryAdapter(this, fromScreen, products, new UpdateStockSummaryAdapter.ItemActionListener() {
            @Override
            public void onProductClick(int position) {
                Intent intent = new Intent(UpdateStockSummaryActivity.this, ProductInfoActivity.class);
                intent.putExtra("selectedproductid", products.get(position).getId());
                startActivity(intent);
            }

            @Override
            public void onDeleteClick(int position) {
                // The id also leaves the cache; otherwise the next refreshProducts() would bring
                // the product back.
                MonefsmApp.removeProduct(products.get(position).getId());
                products.remove(position);
                adapter.notifyDataSetChanged();
                // Once the last product is gone, cancelUpdate() finds an empty list and closes
                // without asking.
                if (products.isEmpty()) {
                    cancelUpdate();
                }
            }

            @Override
            public void onQuantityClick(final int position) {
                final Product product = products.get(position);
                QuantityDialog.newInstance(new QuantityDialog.Callback() {
                    @Override
                    public void onConfirm(View view, int qty, double price, int unitsPerCase) {
                        KeyboardUtils.hideViewKeyboard(getApplicationContext(), view);
                        // As in the other stock screens, zero is refused and the product keeps its quantity.
                        if (qty > 0) {
                            // The price changes only together with an accepted quantity.
                            product.setQuantity(qty);
                            product.setPrice(price);
                            adapter.notifyDataSetChanged();
                        } else {
                            CommonUtils.showToast(getApplicationContext(), getString(R.string.ordersummary_qty_error));
                        }
                    }

                    @Override
                    public void onDismiss(boolean isSuccess) {
                    }
                }, product.getQuantity(), product.getRsp(), product.getPrice(), product.getUnitPerCase(), fromScreen)
                        .show(getSupportFragmentManager(), "ADD_QUANTITY");
            }
        });
        RecyclerView list = findViewById(R.id.uss_list_summary);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        ((Button) findViewById(R.id.uss_btn_add_more)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProductSelection();
            }
        });
        ((Button) findViewById(R.id.uss_btn_update_stock)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (products.isEmpty()) {
                    CommonUtils.showToast(UpdateStockSummaryActivity.this, getString(R.string.atleast_select_one_product));
                } else {
                    confirmStockUpdate();
                }
            }
        });
        ((Button) findViewById(R.id.uss_btn_cancel_update)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelUpdate();
            }
        });

        // A fresh start goes straight to picking products. After re-creation, the list is rebuilt
        // from the cache instead of opening the picker again.
        if (savedInstanceState == null) {
            openProductSelection();
        } else {
            refreshProducts();
        }
    }

    public final void openProductSelection() {
        Intent intent = new Intent(this, ProductSelectionActivity.class);
        intent.putExtra("fromScreen", fromScreen);
        startActivityForResult(intent, 15);
    }

    /** The list again from the product cache. */
    public final void refreshProducts() {
        products.clear();
        // Order follows the cache's values(). For example, with three cached products the list
        // holds exactly those three, whatever it held before.
        products.addAll(MonefsmApp.getProductCache().values());
        adapter.notifyDataSetChanged();
    }

    public final void confirmStockUpdate() {
        new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                .setTitle(getString(R.string.update_stock_btn_update))
                .setMessage(getString(R.string.confirm_msg, getString(R.string.update_stock_btn_update)))
                .setNegativeButton(getString(R.string.label_cancel), null)
                .setPositiveButton(getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveStockUpdate();
                    }
                })
                .show();
    }

    /** Saved first; sent at once when the network is there, else with the next upload. */
    public final void saveStockUpdate() {
        // insertRetailerStock runs before the details are built, and the details read the stock
        // number from this same object.
        RetailerStock stock = new RetailerStock();
        stock.setRetailerId(retailerId);
        // The time is stamped in UTC.
        stock.setStockDateTime(DateTimeUtils.formatCurrentDateTime(AppConstants.TimeZones.utcTimeZone));
        Location location = ((MonefsmApp) getApplicationContext()).getLastKnownLocation();
        // Without a last known location, the coordinates are left unset.
        if (location != null) {
            stock.setLatitude(location.getLatitude());
            stock.setLongitude(location.getLongitude());
        }
        MonefsmApp.getDataManager().insertRetailerStock(stock);

        List<StockDetails> details = new ArrayList<>();
        for (Product product : products) {
            StockDetails detail = new StockDetails();
            detail.setRetailerStockNo(stock.getRetailerProductStockNo());
            detail.setProductId(product.getId());
            // The cast drops any fraction, so a quantity of 2.7 would be stored as 2.
            detail.setQuantity((int) product.getQuantity());
            details.add(detail);
        }
        MonefsmApp.getDataManager().saveStockDetails(details);
        MonefsmApp.getDataManager().addVisitActivity(stock.getRetailerProductStockNo(), 10);
        // The cache is emptied once the rows are saved, whether or not the upload is queued below.
        MonefsmApp.clearProductCache();

        if (NetworkUtils.isNetworkAvailable(this)) {
            if (stockReceiver == null) {
                stockReceiver = new MyResultReceiver(new Handler());
                stockReceiver.setListener(this);
            }
            Intent intent = new Intent(this, MainIntentService.class);
            intent.putExtra("UPDATESTOCK-RECEIVER", stockReceiver);
            intent.putExtra(AppConstants.actionUpdateStock, AppConstants.actionUpdateStock);
            MainIntentService.enqueueMainWork(this, intent, 3001);
        }
        // The toast reports success whether or not a job was queued, and the screen closes without
        // waiting for the job.
        CommonUtils.showToast(getApplicationContext(), getString(R.string.msg_uploaded_successfully, getString(R.string.lbl_stock), getString(R.string.updated)));
        finish();
    }

    /** Leaving with products asks first; either way the cache is emptied. */
    public final void cancelUpdate() {
        // An empty list has nothing to lose, so the screen closes without a dialog.
        if (products.isEmpty()) {
            MonefsmApp.clearProductCache();
            finish();
            return;
        }
        // Choosing cancel in this dialog leaves both the list and the cache untouched and keeps
        // the screen open.
        new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                .setTitle(getString(R.string.dialog_add_stock_cancel_title))
                .setMessage(getString(R.string.confirm_msg, getString(R.string.dialog_add_stock_cancel_title)))
                .setNegativeButton(getString(R.string.label_cancel), null)
                .setPositiveButton(getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        products.clear();
                        MonefsmApp.clearProductCache();
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        // Back and the toolbar's home both take the same confirm-and-clear path.
        cancelUpdate();
    }

    @Override
    public void navigateToHome() {
        cancelUpdate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the product picker's result, request 15, is handled here.
        if (requestCode != 15) {
            return;
        }
        // A reset in the picker comes back as a cancel with click_on_reset. The cache is then
        // emptied, so the list below ends up empty and the screen closes. A plain cancel keeps
        // whatever is cached.
        if (resultCode == Activity.RESULT_CANCELED && data != null && data.hasExtra("click_on_reset")) {
            MonefsmApp.clearProductCache();
        }
        refreshProducts();
        // Nothing picked: nothing to update.
        if (products.isEmpty()) {
            cancelUpdate();
        }
    }

    @Override
    public void onResult(int resultCode, Bundle resultData) {
    }
}
