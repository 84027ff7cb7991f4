/*
 * Lists the products that match the search text. For any product already picked, the cached copy
 * is shown instead, so its quantity survives a new search. Picking goes through QuantityDialog:
 * the confirmed values are written onto the product and put into MonefsmApp's shared product
 * cache, and remove zeroes the product and takes it out. Edits reach the cache as they happen, so
 * the result code only tells the caller how the screen was left, not whether anything changed.
 */
package com.mivavan.field_sales.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.ProductSearchAdapter;
import com.mivavan.field_sales.httpmodel.Product;

import app.base.BaseLocationActivity;
import app.dialog.QuantityDialog;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Picks the products (with quantities) of a stockist's stock update
 * (AddMelveroStockSummaryActivity, request 15). The quantities go into MonefsmApp's product cache,
 * which the summary lists. "Done" returns RESULT_OK (506 when nothing is picked); reset empties the cache and returns
 * RESULT_CANCELED with "click_on_reset"; back returns RESULT_CANCELED. Extras: intent_stockiest_id,
 * fromScreen.
 */
public class ProductSelectionActivity extends BaseLocationActivity implements ProductSearchAdapter.ProductActionListener {

    /**
     * This value differs from RESULT_OK (-1) and RESULT_CANCELED (0), so a caller can tell it
     * apart from both.
     */
    public static final int resultDone = 506;

    public Toolbar toolbar;
    public EditText searchField;
    public RecyclerView productList;
    public ProductSearchAdapter adapter;
    /**
     * The list is handed to the adapter. search clears and refills this same object and only
     * notifies, instead of replacing it.
     */
    public final ArrayList<Product> products = new ArrayList<>();
    public int melveroId;
    /**
     * Passed on to both the adapter and every QuantityDialog.
     */
    public int fromScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_selection);
        toolbar = findViewById(R.id.toolbar);
        searchField = findViewById(R.id.product_selection_search);
        productList = findViewById(R.id.product_selection_list);
        Button doneButton = findViewById(R.id.product_selection_done);
        Button resetButton = findViewById(R.id.product_selection_reset);

        melveroId = getIntent().getIntExtra("intent_stockiest_id", 0);
        fromScreen = getIntent().getIntExtra("fromScreen", 0);
        toolbar.setTitle(getString(R.string.product_selection_title));
        setupToolbarBack(toolbar);

        adapter = new ProductSearchAdapter(this, products, fromScreen);
        adapter.setItemListener(this);
        productList.setLayoutManager(new LinearLayoutManager(this));
        productList.setAdapter(adapter);
        // An empty query fills the list before the watcher is attached, so the screen is not blank
        // before any typing.
        search("");

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change runs a fresh search through the data manager on the UI thread.
                search(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache is checked, not the visible list, so products picked under earlier
                // search texts still count.
                setResult(MonefsmApp.getProductCache().isEmpty() ? resultDone : RESULT_OK);
                finish();
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared cache that the summary reads is emptied. The click_on_reset flag lets
                // the caller tell reset apart from back, which also returns CANCELED.
                MonefsmApp.clearProductCache();
                Intent data = new Intent();
                data.putExtra("click_on_reset", true);
                setResult(RESULT_CANCELED, data);
                finish();
            }
        });
    }

    /**
     * Products whose name holds the text (the first ten by name); one already in the cache is
     * shown with its quantity.
     */
    public final void search(String text) {
        products.clear();
        // The query is trimmed, so leading or trailing spaces do not change the results.
        ArrayList<Product> found = MonefsmApp.getDataManager().searchProducts(-1, 0, text.trim(), true);
        if (found != null) {
            for (Product product : found) {
                // The cache is keyed by product id. Showing the cached object means later edits
                // change the same instance that the cache holds.
                Product cached = MonefsmApp.getProductCache().get(product.getId());
                products.add(cached != null ? cached : product);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRemoveClick(int position, Product product) {
        // The product is reset as well as removed, because the row may still show this cached
        // instance.
        product.setQuantity(0);
        product.setChecked(false);
        MonefsmApp.removeProduct(product.getId());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectClick(int position) {
        // Selecting a row opens the same quantity dialog as tapping its quantity.
        onQtyClick(position);
    }

    @Override
    public void onQtyClick(int position) {
        // Final because the dialog callback writes to it after this method has returned.
        final Product product = adapter.getItem(position);
        // The dialog opens prefilled with the product's current quantity, rsp, price and units per
        // case.
        QuantityDialog.newInstance(fromScreen, new QuantityDialog.Callback() {
            @Override
            public void onConfirm(View view, int quantity, double price, int caseQty) {
                product.setQuantity(quantity);
                product.setPrice(price);
                product.setQtyForUnit(caseQty);
                // A confirmed 0 leaves the product unchecked but still puts it into the cache, so
                // Done then returns RESULT_OK rather than 506.
                product.setChecked(quantity > 0);
                MonefsmApp.updateProductCache(Collections.singletonList(product));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDismiss(boolean isSuccess) {
            }
        }, product.getQuantity(), product.getRsp(), product.getPrice(), product.getUnitPerCase())
                .show(getSupportFragmentManager(), "ADD_QUANTITY");
    }

    @Override
    public void onShowStockClick(int position) {
    }

    @Override
    public void onMoreClick(int position) {
        Intent intent = new Intent(this, ProductInfoActivity.class);
        // The id comes from the row as shown, which may be the cached copy.
        intent.putExtra("selectedproductid", adapter.getItem(position).getId());
        startActivity(intent);
    }

    @Override
    public void onSchemeClick(int productId) {
    }
}
