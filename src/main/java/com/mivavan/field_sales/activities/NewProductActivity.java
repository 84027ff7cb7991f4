/*
 * Shows the new products from the data manager in a RecyclerView, or an empty message when there
 * are none. onCreate binds the views, sets up the toolbar and loads the list once. When the list
 * has items, it attaches an adapter whose item clicks open ProductInfoActivity for the chosen
 * product id. Back handling first checks the fragment back stack, and the toolbar's home button
 * routes through that same logic.
 */
package com.mivavan.field_sales.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.NewProductAdapter;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.httpmodel.Product;

import app.location.LocationJointVisitActivity;
import ui.textinput.SpacingItemDecoration;

import java.util.ArrayList;

public class NewProductActivity extends LocationJointVisitActivity {
    public String tag = NewProductActivity.class.getSimpleName();
    @BindView(R.id.rcl_newProducts)
    public RecyclerView rcl_newProducts;
    @BindView(R.id.empty)
    public CustomTextView txtempty;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    /**
     * Filled once in onCreate by appending the data manager's products; it starts empty on each
     * new instance.
     */
    public ArrayList<Product> products = new ArrayList<>();
    /**
     * Kept so the click listener can refer to the activity, since this inside the anonymous class
     * means the listener.
     */
    public Activity activity;
    public NewProductAdapter adapter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        String message = "getSupportFragmentManager().getBackStackEntryCount()" + getSupportFragmentManager().getBackStackEntryCount();
        int count = getSupportFragmentManager().getBackStackEntryCount();

        // With at least one back stack entry, the action bar is shown again when there is one; the
        // activity itself closes only when the stack is empty.
        if (count >= 1 && getSupportActionBar() != null)
            getSupportActionBar().show();
        // With entries present and getSupportActionBar() null, the back press does nothing.
        if (count == 0) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newproduct);
        // Must run before the toolbar and list calls below, which use the bound fields.
        ButterKnife.bind(this);
        activity = this;

        // The title is set on the toolbar before the toolbar is handed to setupToolbar.
        toolbar.setTitle(getString(R.string.newproduct_actionbar_title));
        setupToolbar(toolbar);

        rcl_newProducts.setLayoutManager(new LinearLayoutManager(this));
        products.addAll(MonefsmApp.getDataManager().getNewProducts());


        if (products != null && !products.isEmpty()) {
            adapter = new NewProductAdapter(this, products);
            // Spacing, adapter and click listener are added only on the non-empty path; the empty
            // path hides the list and leaves it without an adapter.
            rcl_newProducts.addItemDecoration(new SpacingItemDecoration(activity));
            rcl_newProducts.setAdapter(adapter);
            adapter.setItemClickListener(new NewProductAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The product comes from the adapter by position, and only its id is sent to
                    // ProductInfoActivity.
                    Product selectedproduct = adapter.getProduct(position);
                    Intent mProductIntent = new Intent(activity, ProductInfoActivity.class);
                    mProductIntent.putExtra("selectedproductid", selectedproduct.getId());
                    startActivity(mProductIntent);
                }
            });
        } else {
            txtempty.setVisibility(View.VISIBLE);
            rcl_newProducts.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home goes through onBackPressed so the fragment back-stack rule applies; every item,
        // home or not, is reported as handled by returning true.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
