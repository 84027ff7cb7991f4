package com.mivavan.field_sales.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.CategoryProductAdapter;
import com.mivavan.field_sales.adapter.ProductSearchAdapter;
import com.mivavan.field_sales.adapter.RecentProductAdapter;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.mivavan.field_sales.httpmodel.Product;
import com.mivavan.field_sales.httpmodel.ProductCategory;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.scheme.domain.model.Scheme;
import com.mivavan.field_sales.scheme.ui.AvailableSchemeForProductActivity;

import app.base.BaseLocationActivity;
import app.database.DatabaseHelper;
import app.dialog.QuantityDialog;
import app.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Product catalogue used to build an order or to pick one product. Tabs: the category tree (all
 * products) and the retailer's frequently ordered products; the toolbar search lists matching
 * products. Extras: retailerId, routeId, routename, melveroId, fromScreen (the order type the
 * adapters and the quantity dialog work in; 2 = pick one product, used with isfromcomplaint).
 * <p>
 * Ordering (PlaceOrderSummaryActivity, request 1): quantities go straight into the temp order
 * tables; "add order" returns RESULT_OK, reset clears the temp lines and returns RESULT_CANCELED
 * with "click_on_reset". Picking (SelfProductCaptureActivity, AddComplainFragment, request 503):
 * the chosen product comes back with result code AppConstants.cameraRequestCode
 * (CategoryProductActivity$ProductAdapterListener.onSelectClick).
 * <p>
 * The list callbacks live in the CategoryProductActivity$... classes beside this file and reach
 * the screen through the static accessors below.
 */
public class CategoryProductActivity extends BaseLocationActivity {

    public static final String logTag = "CategoryProductActivity";

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.aodMainLayout)
    public RelativeLayout progressRelativeLayout;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.viewpager)
    public ViewPager viewPager;
    @BindView(R.id.tabs)
    public TabLayout tabLayout;
    @BindView(R.id.llBottomButtons)
    public LinearLayout llBottomButtons;
    @BindView(R.id.acpBtnAddOrder)
    public Button btnAddOrder;
    @BindView(R.id.acpBtnReset)
    public Button btnReset;
    @BindView(R.id.rel_transperant)
    public RelativeLayout rel_transperant;
    @BindView(R.id.tv_noStockAvailable)
    public TextView tv_noStockAvailable;
    @BindView(R.id.acpRVProductSearch)
    public RecyclerViewEmptySupport acpRVProductSearch;
    @BindView(R.id.stateful)
    public StatefulLayout stateful;
    @BindView(R.id.lnr_bottomSheet)
    public LinearLayout lnr_bottomSheet;
    @BindView(R.id.tv_manufacturerName)
    public TextView tv_manufacturerName;
    @BindView(R.id.tv_manufacturerStockDate)
    public TextView tv_manufacturerStockDate;
    @BindView(R.id.tv_manufacturerStock)
    public TextView tv_manufacturerStock;
    @BindView(R.id.rel_manufaturerStockDetail)
    public RelativeLayout rel_manufaturerStockDetail;
    @BindView(R.id.deviderManufacturerDetail)
    public View deviderManufacturerDetail;
    @BindView(R.id.tv_distributorName)
    public TextView tv_distributorName;
    @BindView(R.id.tv_distributorStockDate)
    public TextView tv_distributorStockDate;
    @BindView(R.id.tv_distributorStock)
    public TextView tv_distributorStock;
    @BindView(R.id.rel_distributorStockDetail)
    public RelativeLayout rel_distributorStockDetail;
    @BindView(R.id.deviderDistributorDetail)
    public View deviderDistributorDetail;
    @BindView(R.id.tv_stockiestName)
    public TextView tv_stockiestName;
    @BindView(R.id.tv_stockiestStockDate)
    public TextView tv_stockiestStockDate;
    @BindView(R.id.tv_stockiestStock)
    public TextView tv_stockiestStock;
    @BindView(R.id.rel_stockiestStockDetail)
    public RelativeLayout rel_stockiestStockDetail;
    @BindView(R.id.lv_currentProductStock)
    public LinearLayout lvCurrentProductStock;
    @BindView(R.id.tv_productName)
    public TextView tv_productName;
    @BindView(R.id.tv_productStockData)
    public TextView tv_productStockData;
    @BindView(R.id.tv_NegativeValue)
    public TextView tv_NegativeValue;

    public DatabaseHelper dataManager;
    public int retailerId;
    public int routeId;
    public String routeName;
    public int melveroId;
    public int fromScreen;
    public boolean isFromComplaint;
    public int territoryId;
    public boolean resetClicked = false;

    /** Products of the current search (what the search adapter shows). */
    public final ArrayList<Product> allProducts = new ArrayList<>();
    public final ArrayList<Product> recentProducts = new ArrayList<>();
    public final List<Product> selectedProducts = new ArrayList<>();
    public List<ProductCategory> categories = new ArrayList<>();

    public ProductSearchAdapter productSearchAdapter;
    public CategoryProductAdapter categoryAdapter;
    public RecentProductAdapter recentProductAdapter;

    /** The two pages of the pager (see page_category_product_*.xml). */
    public static class AllProductViewHolder {
        @BindView(R.id.rcl_allProductList)
        public RecyclerViewEmptySupport rcl_allProductList;
        @BindView(R.id.stateful)
        public StatefulLayout allProductStateful;

        public AllProductViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public static class RecentProductViewHolder {
        @BindView(R.id.rcl_recentProductList)
        public RecyclerViewEmptySupport rcl_recentProductList;
        @BindView(R.id.stateful)
        public StatefulLayout recentStateful;

        public RecentProductViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_product);
        ButterKnife.bind(this);
        dataManager = MonefsmApp.getDataManager();

        Intent intent = getIntent();
        retailerId = intent.getIntExtra("retailerId", 0);
        routeId = intent.getIntExtra("routeId", 0);
        routeName = intent.getStringExtra("routename");
        melveroId = intent.getIntExtra("melveroId", 0);
        fromScreen = intent.getIntExtra("fromScreen", 0);
        isFromComplaint = intent.getBooleanExtra("isfromcomplaint", false);
        setRetailerId(retailerId);
        setRouteId(routeId);
        Retailer retailer = retailerId != 0 ? dataManager.getRetailerById(retailerId) : null;
        territoryId = retailer != null ? retailer.getTerritoryId() : 0;

        toolbar.setTitle(getString(R.string.category_product_title));
        if (routeName != null) {
            toolbar.setSubtitle(routeName);
        }
        setupToolbarBack(toolbar);
        // Picking one product has nothing to add or reset.
        llBottomButtons.setVisibility(isFromComplaint ? View.GONE : View.VISIBLE);

        productSearchAdapter = new ProductSearchAdapter(this, allProducts, fromScreen);
        productSearchAdapter.setItemListener(new CategoryProductActivity$ProductAdapterListener(this));
        acpRVProductSearch.setLayoutManager(new LinearLayoutManager(this));
        acpRVProductSearch.setAdapter(productSearchAdapter);

        loadCategories();
        loadRecentProducts();
        setupPager();
    }

    public final void loadCategories() {
        List<ProductCategory> loaded = dataManager.findProductCategories(0);
        categories = loaded != null ? loaded : new ArrayList<ProductCategory>();
        categoryAdapter = new CategoryProductAdapter(this, categories, fromScreen, 0);
        categoryAdapter.setListener(new CategoryProductAdapter.OnItemActionListener() {
            @Override
            public void onMoreClick(int position) {
            }

            @Override
            public void onSchemeClick(int id) {
            }

            @Override
            public void onRemoveClick(int position, Product product) {
                showResetSingleQuantityDialog(position, product);
            }

            @Override
            public void onQtyClick(int position) {
            }

            @Override
            public void onSelectClick(int position) {
            }

            @Override
            public void onShowStockClick(int position) {
            }
        });
    }

    public final void loadRecentProducts() {
        recentProducts.clear();
        if (retailerId != 0) {
            ArrayList<Product> frequent = dataManager.getFrequentProducts(retailerId, -1);
            if (frequent != null) {
                recentProducts.addAll(frequent);
            }
        }
        recentProductAdapter = new RecentProductAdapter(this, recentProducts, fromScreen);
        recentProductAdapter.setListener(new RecentProductAdapter.ProductActionListener() {
            @Override
            public void onProductClick(int position) {
                Intent info = new Intent(CategoryProductActivity.this, ProductInfoActivity.class);
                info.putExtra("selectedproductid", recentProducts.get(position).getId());
                startActivity(info);
            }

            @Override
            public void onQtyClick(int position) {
                showQuantityDialog(recentProducts.get(position));
            }

            @Override
            public void onSelectClick(int position) {
                returnSelectedProduct(recentProducts.get(position));
            }

            @Override
            public void onQuantityRemove(int position, Product product) {
                showResetSingleQuantityDialog(position, product);
            }

            @Override
            public void onSchemeClick(int productId) {
            }

            @Override
            public void onShowStockClick(int position) {
                checkProductStock(recentProducts.get(position));
            }
        });
    }

    public final void setupPager() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                LayoutInflater inflater = LayoutInflater.from(CategoryProductActivity.this);
                View page;
                if (position == 0) {
                    page = inflater.inflate(R.layout.page_category_product_all, container, false);
                    AllProductViewHolder holder = new AllProductViewHolder(page);
                    holder.rcl_allProductList.setLayoutManager(new LinearLayoutManager(CategoryProductActivity.this));
                    holder.rcl_allProductList.setStatefulLayout(holder.allProductStateful);
                    holder.rcl_allProductList.setEmptyState(R.drawable.ic_empty_data, getString(R.string.empty_search_title, ""), getString(R.string.empty_search_message, getString(R.string.category_product_title)));
                    holder.rcl_allProductList.setAdapter(categoryAdapter);
                } else {
                    page = inflater.inflate(R.layout.page_category_product_recent, container, false);
                    RecentProductViewHolder holder = new RecentProductViewHolder(page);
                    holder.rcl_recentProductList.setLayoutManager(new LinearLayoutManager(CategoryProductActivity.this));
                    holder.rcl_recentProductList.setStatefulLayout(holder.recentStateful);
                    holder.rcl_recentProductList.setEmptyState(R.drawable.ic_empty_data, getString(R.string.empty_search_title, ""), getString(R.string.empty_search_message, getString(R.string.category_product_title)));
                    holder.rcl_recentProductList.setAdapter(recentProductAdapter);
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.category_product_tab_all : R.string.category_product_tab_recent);
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem searchItem = menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.category_product_search_hint);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        SearchView searchView = new SearchView(this);
        searchView.setQueryHint(getString(R.string.category_product_search_hint));
        searchItem.setActionView(searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchProducts(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchProducts(newText);
                return true;
            }
        });
        return true;
    }

    /**
     * A non-empty text shows the matching products (10 at most) instead of the tabs.
     */
    public final void searchProducts(String text) {
        boolean searching = text != null && !text.trim().isEmpty();
        viewPager.setVisibility(searching ? View.GONE : View.VISIBLE);
        tabLayout.setVisibility(searching ? View.GONE : View.VISIBLE);
        acpRVProductSearch.setVisibility(searching ? View.VISIBLE : View.GONE);
        allProducts.clear();
        if (searching) {
            ArrayList<Product> found = dataManager.searchProducts(-1, territoryId, text.trim(), true);
            if (found != null) {
                for (Product product : found) {
                    allProducts.add(withSelection(product));
                }
            }
        }
        productSearchAdapter.notifyDataSetChanged();
    }

    /** A product already chosen on this screen is shown with its chosen quantity. */
    private Product withSelection(Product product) {
        for (Product selected : selectedProducts) {
            if (selected.getId() == product.getId()) {
                return selected;
            }
        }
        return product;
    }

    public final void showQuantityDialog(Product product) {
        QuantityDialog.newInstance(fromScreen,
                new CategoryProductActivity$ProductAdapterListener$QuantityDialogListener(
                        new CategoryProductActivity$ProductAdapterListener(this), product),
                product.getQuantity(), product.getRsp(), product.getPrice(), product.getUnitPerCase())
                .show(getSupportFragmentManager(), "ADD_QUANTITY");
    }

    public final void returnSelectedProduct(Product product) {
        Intent data = new Intent();
        data.putExtra("selectedproductid", product.getId());
        data.putExtra("selectedproductname", product.getName() + " [" + product.getVariant() + "]");
        data.putExtra("selectedproduct", product);
        setResult(AppConstants.cameraRequestCode, data);
        finish();
    }

    public final void showResetSingleQuantityDialog(int position, Product product) {
        new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                .setMessage(getString(R.string.ordersummary_popup_reset_quantity_msg))
                .setNegativeButton(getString(R.string.productCat_btn_no), null)
                .setPositiveButton(getString(R.string.productCat_btn_yes), new CategoryProductActivity$ProductDeselectListener(this, product))
                .show();
    }

    /**
     * The product's own stock figures; the manufacturer, distributor and stockist rows stay hidden
     * as the app holds no such figures.
     */
    public final void checkProductStock(Product product) {
        tv_productName.setText(product.getName());
        rel_manufaturerStockDetail.setVisibility(View.GONE);
        deviderManufacturerDetail.setVisibility(View.GONE);
        rel_distributorStockDetail.setVisibility(View.GONE);
        deviderDistributorDetail.setVisibility(View.GONE);
        rel_stockiestStockDetail.setVisibility(View.GONE);
        boolean hasStock = product.getOpeningStock() != 0 || product.getClosingStock() != 0;
        tv_noStockAvailable.setText(getString(R.string.category_product_no_stock));
        tv_noStockAvailable.setVisibility(hasStock ? View.GONE : View.VISIBLE);
        lvCurrentProductStock.setVisibility(hasStock ? View.VISIBLE : View.GONE);
        tv_productStockData.setText(product.getOpeningStock() + " / " + product.getClosingStock());
        tv_NegativeValue.setVisibility(product.getClosingStock() < 0 ? View.VISIBLE : View.GONE);
        tv_NegativeValue.setText(String.valueOf(product.getClosingStock()));
        rel_transperant.setVisibility(View.VISIBLE);
        lnr_bottomSheet.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.rel_transperant)
    public void onClickTransperant() {
        rel_transperant.setVisibility(View.GONE);
        lnr_bottomSheet.setVisibility(View.GONE);
    }

    @OnClick(R.id.acpBtnAddOrder)
    public void onClickAddOrder() {
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.acpBtnReset)
    public void onClickReset() {
        resetClicked = true;
        for (Product product : selectedProducts) {
            product.setQuantity(0);
            product.setChecked(false);
            product.setPrice(product.getRsp());
        }
        selectedProducts.clear();
        dataManager.deleteTempOrderDetails();
        Intent data = new Intent();
        data.putExtra("click_on_reset", true);
        setResult(RESULT_CANCELED, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (lnr_bottomSheet.getVisibility() == View.VISIBLE) {
            onClickTransperant();
            return;
        }
        // Quantities are already in the temp order; leaving with some keeps them for the summary.
        if (!isFromComplaint && !selectedProducts.isEmpty()) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    /**
     * Puts the new quantity and price on the product wherever it stands in the category (its
     * products and those of its sub-categories). Runs off the main thread; the list is redrawn on
     * it. False when the category doesn't hold the product.
     */
    public final boolean updateProductInCategory(int quantity, double price, Product product, ProductCategory category) {
        boolean found = updateIn(category.getChildItemList(), quantity, price, product);
        if (category.getSubItemList() != null) {
            for (Object sub : category.getSubItemList()) {
                if (sub instanceof ProductCategory) {
                    found |= updateIn(((ProductCategory) sub).getChildItemList(), quantity, price, product);
                }
            }
        }
        if (found) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (categoryAdapter != null) {
                        categoryAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        return found;
    }

    private static boolean updateIn(List<?> items, int quantity, double price, Product product) {
        if (items == null) {
            return false;
        }
        boolean found = false;
        for (Object item : items) {
            if (item instanceof Product && ((Product) item).getId() == product.getId()) {
                Product p = (Product) item;
                p.setQuantity(quantity);
                p.setPrice(price);
                p.setChecked(quantity > 0);
                found = true;
            }
        }
        return found;
    }

    public final void openAvailableSchemes(int productId, boolean isApplied, ArrayList<Scheme> schemes) {
        Intent intent = new Intent(this, AvailableSchemeForProductActivity.class);
        intent.putParcelableArrayListExtra("AvailableSchemes", schemes);
        intent.putExtra("selectedproductid", productId);
        intent.putExtra("IsSchemeApplied", isApplied);
        intent.putExtra("IsSchemeShowApplied", false);
        intent.putExtra("IsSchemeForOrderTotal", false);
        if (routeId != 0) {
            intent.putExtra("routeId", routeId);
        }
        if (retailerId != 0) {
            intent.putExtra("retailerId", retailerId);
        }
        startActivity(intent);
    }

    // ----------------------------------------------------------------------------------------
    // Accessors of the CategoryProductActivity$... list callbacks

    public static ProductSearchAdapter getProductSearchAdapter(CategoryProductActivity activity) {
        return activity.productSearchAdapter;
    }

    public static CategoryProductAdapter getCategoryAdapter(CategoryProductActivity activity) {
        return activity.categoryAdapter;
    }

    /** The categories the category adapter shows. */
    public static List<ProductCategory> getCategories(CategoryProductActivity activity) {
        return activity.categories;
    }

    public static RecentProductAdapter getRecentProductAdapter(CategoryProductActivity activity) {
        return activity.recentProductAdapter;
    }

    public static List<Product> getRecentProducts(CategoryProductActivity activity) {
        return activity.recentProducts;
    }

    public static List<Product> getAllProducts(CategoryProductActivity activity) {
        return activity.allProducts;
    }

    public static List<Product> getSelectedProducts(CategoryProductActivity activity) {
        return activity.selectedProducts;
    }

    public static int getOrderType(CategoryProductActivity activity) {
        return activity.fromScreen;
    }

    public static String getTag(CategoryProductActivity activity) {
        return logTag;
    }

    public static DatabaseHelper getDataManager(CategoryProductActivity activity) {
        return activity.dataManager;
    }

    public static void setResetClicked(CategoryProductActivity activity, boolean clicked) {
        activity.resetClicked = clicked;
    }

    public static void callOpenAvailableSchemes(CategoryProductActivity activity, int productId, boolean isApplied, ArrayList<Scheme> schemes) {
        activity.openAvailableSchemes(productId, isApplied, schemes);
    }

    public static void callShowResetSingleQuantityDialog(CategoryProductActivity activity, int position, Product product) {
        activity.showResetSingleQuantityDialog(position, product);
    }

    public static void callCheckProductStock(CategoryProductActivity activity, Product product) {
        activity.checkProductStock(product);
    }

    public static boolean callUpdateProductInCategory(CategoryProductActivity activity, int quantity, double price, Product product, ProductCategory category) {
        return activity.updateProductInCategory(quantity, price, product, category);
    }
}
