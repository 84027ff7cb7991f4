/*
 * Shows the product catalogue as two pager pages and a search list, all built from the same
 * Product objects held in categories, recentProducts, allProducts and selectedProducts. Each
 * adapter reports taps to a listener. The category and recent pages use anonymous listeners set
 * here, while the search list and the quantity dialog use the nested ProductAdapterListener, which
 * reaches the activity's state only through the static accessors. A confirmed quantity runs
 * through QuantityDialogListener, which updates the product, the selection, the temp order table
 * and the recent list, then hands the category tree to QuantityRefreshTask on a new thread.
 * Deselecting runs the reverse through ProductDeselectListener and DeselectRefreshTask.
 */
package com.mivavan.field_sales.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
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
import butterknife.Unbinder;
import butterknife.internal.Utils;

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
import com.mivavan.field_sales.httpmodel.TempOrderDetail;
import com.mivavan.field_sales.scheme.domain.model.Scheme;
import com.mivavan.field_sales.scheme.ui.AvailableSchemeForProductActivity;

import app.base.BaseLocationActivity;
import app.database.DatabaseHelper;
import app.dialog.QuantityDialog;
import app.util.AppConstants;
import app.util.CommonUtils;
import app.util.KeyboardUtils;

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
 * (ProductAdapterListener.onSelectClick).
 * <p>
 * The list callbacks (the member classes at the end) reach the screen through the static
 * accessors below.
 */
public class CategoryProductActivity extends BaseLocationActivity {

    /**
     * Returned by getTag.
     */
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

    /**
     * Taken from MonefsmApp in onCreate; the nested listeners call MonefsmApp.getDataManager()
     * themselves, so both paths use the same source.
     */
    public DatabaseHelper dataManager;
    /**
     * 0 means no retailer: no retailer lookup, territory 0, no frequent products, and no
     * retailerId extra for the schemes screen.
     */
    public int retailerId;
    public int routeId;
    public String routeName;
    public int melveroId;
    /**
     * Order type handed to every adapter and to the quantity dialog, and read back through
     * getOrderType; onConfirm maps it to the temp line's order type.
     */
    public int fromScreen;
    public boolean isFromComplaint;
    public int territoryId;
    /**
     * Set true by onClickReset and back to false by each confirmed positive quantity.
     */
    public boolean resetClicked = false;

    /** Products of the current search (what the search adapter shows). */
    public final ArrayList<Product> allProducts = new ArrayList<>();
    /**
     * Filled once in onCreate by loadRecentProducts; the recent adapter and its listener index it
     * by position.
     */
    public final ArrayList<Product> recentProducts = new ArrayList<>();
    /**
     * Holds one entry per product id, which onConfirm maintains; a non-empty list makes back
     * return RESULT_OK.
     */
    public final List<Product> selectedProducts = new ArrayList<>();
    /**
     * Replaced in loadCategories before the category adapter is built from it; getCategories hands
     * out whatever list this field holds at that moment.
     */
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
            // Binding against the page view rather than the activity keeps the two pages' shared
            // stateful id apart.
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
        // Fills every @BindView field, so it must come before any use of them below.
        ButterKnife.bind(this);
        dataManager = MonefsmApp.getDataManager();

        Intent intent = getIntent();
        retailerId = intent.getIntExtra("retailerId", 0);
        routeId = intent.getIntExtra("routeId", 0);
        routeName = intent.getStringExtra("routename");
        melveroId = intent.getIntExtra("melveroId", 0);
        fromScreen = intent.getIntExtra("fromScreen", 0);
        isFromComplaint = intent.getBooleanExtra("isfromcomplaint", false);
        // Passes both ids to the inherited setters of BaseLocationActivity.
        setRetailerId(retailerId);
        setRouteId(routeId);
        // A missing retailer, or id 0, leaves territoryId at 0 for the product search.
        Retailer retailer = retailerId != 0 ? dataManager.getRetailerById(retailerId) : null;
        territoryId = retailer != null ? retailer.getTerritoryId() : 0;

        toolbar.setTitle(getString(R.string.category_product_title));
        if (routeName != null) {
            toolbar.setSubtitle(routeName);
        }
        setupToolbarBack(toolbar);
        // Picking one product has nothing to add or reset.
        llBottomButtons.setVisibility(isFromComplaint ? View.GONE : View.VISIBLE);

        // The search adapter holds allProducts itself; searchProducts refills that list in place
        // and then notifies.
        productSearchAdapter = new ProductSearchAdapter(this, allProducts, fromScreen);
        productSearchAdapter.setItemListener(new ProductAdapterListener(this));
        acpRVProductSearch.setLayoutManager(new LinearLayoutManager(this));
        acpRVProductSearch.setAdapter(productSearchAdapter);

        // Order matters: setupPager attaches categoryAdapter and recentProductAdapter to the
        // pages, so both loads must run first.
        loadCategories();
        loadRecentProducts();
        setupPager();
    }

    public final void loadCategories() {
        List<ProductCategory> loaded = dataManager.findProductCategories(0);
        // A null result becomes an empty list, so neither the adapter nor the tree loops in the
        // nested listeners ever see null.
        categories = loaded != null ? loaded : new ArrayList<ProductCategory>();
        categoryAdapter = new CategoryProductAdapter(this, categories, fromScreen, 0);
        categoryAdapter.setListener(new CategoryProductAdapter.OnItemActionListener() {
            @Override
            public void onMoreClick(int position) {
                // productAt returns null for a category row, so taps on a header do nothing.
                Product product = productAt(position);
                if (product != null) {
                    Intent info = new Intent(CategoryProductActivity.this, ProductInfoActivity.class);
                    info.putExtra("selectedproductid", product.getId());
                    startActivity(info);
                }
            }

            @Override
            public void onSchemeClick(int id) {
                // Reuses the search list's scheme lookup through a fresh ProductAdapterListener,
                // passing the id through unchanged.
                new ProductAdapterListener(CategoryProductActivity.this).onSchemeClick(id);
            }

            @Override
            public void onRemoveClick(int position, Product product) {
                showResetSingleQuantityDialog(position, product);
            }

            @Override
            public void onQtyClick(int position) {
                Product product = productAt(position);
                if (product != null) {
                    showQuantityDialog(product);
                }
            }

            @Override
            public void onSelectClick(int position) {
                Product product = productAt(position);
                if (product != null) {
                    returnSelectedProduct(product);
                }
            }

            @Override
            public void onShowStockClick(int position) {
                Product product = productAt(position);
                if (product != null) {
                    checkProductStock(product);
                }
            }
        });
    }

    /** The product row at a position of the category list (null for a category row). */
    public final Product productAt(int position) {
        // The category adapter mixes category and product rows, so the type test decides which one
        // this is.
        Object item = categoryAdapter.getItemAt(position);
        return item instanceof Product ? (Product) item : null;
    }

    public final void loadRecentProducts() {
        recentProducts.clear();
        if (retailerId != 0) {
            // Only a known retailer has frequent products; the returned list is copied into
            // recentProducts, which stays empty on null.
            ArrayList<Product> frequent = dataManager.getFrequentProducts(retailerId, -1);
            if (frequent != null) {
                recentProducts.addAll(frequent);
            }
        }
        // The recent adapter holds recentProducts itself, so the positions in the handlers below
        // index that list directly.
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
                // Page 0 is the category tree and page 1 the recent products; instantiateItem and
                // getPageTitle rely on the same numbering.
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key object, so identity is
                // the test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                LayoutInflater inflater = LayoutInflater.from(CategoryProductActivity.this);
                View page;
                if (position == 0) {
                    // Inflated detached and then added by hand; destroyItem removes the same view.
                    page = inflater.inflate(R.layout.page_category_product_all, container, false);
                    AllProductViewHolder holder = new AllProductViewHolder(page);
                    holder.rcl_allProductList.setLayoutManager(new LinearLayoutManager(CategoryProductActivity.this));
                    holder.rcl_allProductList.setStatefulLayout(holder.allProductStateful);
                    holder.rcl_allProductList.setEmptyState(R.drawable.ic_empty_data, getString(R.string.empty_search_title, ""), getString(R.string.empty_search_message, getString(R.string.category_product_title)));
                    // A re-created page gets a new holder but the same adapter, so selection state
                    // survives paging away and back.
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
                // Removes only the view; the adapters and their lists stay in the activity.
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.category_product_tab_all : R.string.category_product_tab_recent);
            }
        });
        // Builds one tab per page from getPageTitle, so it comes after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search item is created in code, with Menu.FIRST as its id.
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
                // Every change of text queries the database again, so emptying the box returns to
                // the tabs at once.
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
        // Whitespace-only text counts as no search, so the tabs come back.
        boolean searching = text != null && !text.trim().isEmpty();
        viewPager.setVisibility(searching ? View.GONE : View.VISIBLE);
        tabLayout.setVisibility(searching ? View.GONE : View.VISIBLE);
        acpRVProductSearch.setVisibility(searching ? View.VISIBLE : View.GONE);
        // Cleared on every call; without a search the list stays empty.
        allProducts.clear();
        if (searching) {
            // The query is trimmed and limited to the retailer's territory; territory 0 is passed
            // as it is when no retailer is known.
            ArrayList<Product> found = dataManager.searchProducts(-1, territoryId, text.trim(), true);
            if (found != null) {
                for (Product product : found) {
                    // withSelection substitutes the instance held in selectedProducts, so the
                    // quantity dialog edits the same object the selection holds.
                    allProducts.add(withSelection(product));
                }
            }
        }
        productSearchAdapter.notifyDataSetChanged();
    }

    /** A product already chosen on this screen is shown with its chosen quantity. */
    private Product withSelection(Product product) {
        // Linear search by id where the first match wins; selectedProducts holds at most one entry
        // per id.
        for (Product selected : selectedProducts) {
            if (selected.getId() == product.getId()) {
                return selected;
            }
        }
        return product;
    }

    public final void showQuantityDialog(Product product) {
        // The dialog opens with the product's current quantity, RSP, price and units per case, and
        // reports back to a QuantityDialogListener for this exact product.
        QuantityDialog.newInstance(fromScreen,
                new ProductAdapterListener.QuantityDialogListener(
                        new ProductAdapterListener(this), product),
                product.getQuantity(), product.getRsp(), product.getPrice(), product.getUnitPerCase())
                .show(getSupportFragmentManager(), "ADD_QUANTITY");
    }

    public final void returnSelectedProduct(Product product) {
        Intent data = new Intent();
        data.putExtra("selectedproductid", product.getId());
        // The shown name is "name [variant]": name "Soap" with variant "100g" gives "Soap [100g]".
        // ProductAdapterListener.onSelectClick builds the same form.
        data.putExtra("selectedproductname", product.getName() + " [" + product.getVariant() + "]");
        data.putExtra("selectedproduct", product);
        // The caller receives AppConstants.cameraRequestCode as the result code, not RESULT_OK,
        // together with the three extras.
        setResult(AppConstants.cameraRequestCode, data);
        finish();
    }

    public final void showResetSingleQuantityDialog(int position, Product product) {
        // No just closes the dialog; Yes runs ProductDeselectListener for this product.
        new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                .setMessage(getString(R.string.ordersummary_popup_reset_quantity_msg))
                .setNegativeButton(getString(R.string.productCat_btn_no), null)
                .setPositiveButton(getString(R.string.productCat_btn_yes), new ProductDeselectListener(this, product))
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
        // Any nonzero figure counts as stock. Opening 0 with closing -3 shows the stock row as "0
        // / -3" and the negative value -3.
        boolean hasStock = product.getOpeningStock() != 0 || product.getClosingStock() != 0;
        tv_noStockAvailable.setText(getString(R.string.category_product_no_stock));
        tv_noStockAvailable.setVisibility(hasStock ? View.GONE : View.VISIBLE);
        lvCurrentProductStock.setVisibility(hasStock ? View.VISIBLE : View.GONE);
        tv_productStockData.setText(product.getOpeningStock() + " / " + product.getClosingStock());
        tv_NegativeValue.setVisibility(product.getClosingStock() < 0 ? View.VISIBLE : View.GONE);
        tv_NegativeValue.setText(String.valueOf(product.getClosingStock()));
        // The overlay and the sheet are shown and hidden together; a tap on the overlay or back
        // hides both.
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
        // Nothing is written here, because each confirmed quantity already went to the temp order
        // table in onConfirm.
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.acpBtnReset)
    public void onClickReset() {
        resetClicked = true;
        // Each selected product is cleared in memory, with its price back at its RSP, before the
        // temp order lines are deleted and the screen closes.
        for (Product product : selectedProducts) {
            product.setQuantity(0);
            product.setChecked(false);
            product.setPrice(product.getRsp());
        }
        selectedProducts.clear();
        dataManager.deleteTempOrderDetails();
        Intent data = new Intent();
        data.putExtra("click_on_reset", true);
        // RESULT_CANCELED with "click_on_reset" lets the caller tell a reset from a plain cancel.
        setResult(RESULT_CANCELED, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // With the stock sheet open, back only closes the sheet and keeps the screen.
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
        // Two levels are searched: the category's own products and those of its direct
        // sub-categories. The |= still calls updateIn for every sub-category, so every match gets
        // the new values.
        boolean found = updateIn(category.getChildItemList(), quantity, price, product);
        if (category.getSubItemList() != null) {
            for (Object sub : category.getSubItemList()) {
                if (sub instanceof ProductCategory) {
                    found |= updateIn(((ProductCategory) sub).getChildItemList(), quantity, price, product);
                }
            }
        }
        if (found) {
            // Adapter notifications must run on the main thread, and this method is called from
            // the QuantityRefreshTask and DeselectRefreshTask threads.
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
        // A category with no product list counts as not holding the product.
        if (items == null) {
            return false;
        }
        boolean found = false;
        for (Object item : items) {
            // Every matching entry is updated, not only the first, so repeated entries of one id
            // stay in step.
            if (item instanceof Product && ((Product) item).getId() == product.getId()) {
                Product p = (Product) item;
                p.setQuantity(quantity);
                p.setPrice(price);
                // Checked follows the quantity: 3 checks the product, 0 unchecks it.
                p.setChecked(quantity > 0);
                found = true;
            }
        }
        return found;
    }

    public final void openAvailableSchemes(int productId, boolean isApplied, ArrayList<Scheme> schemes) {
        Intent intent = new Intent(this, AvailableSchemeForProductActivity.class);
        // The schemes screen is opened for one product, with the schemes marked as not applied and
        // not for the order total.
        intent.putParcelableArrayListExtra("AvailableSchemes", schemes);
        intent.putExtra("selectedproductid", productId);
        intent.putExtra("IsSchemeApplied", isApplied);
        intent.putExtra("IsSchemeShowApplied", false);
        intent.putExtra("IsSchemeForOrderTotal", false);
        // Ids are sent only when known, so the receiving screen finds no extra instead of 0.
        if (routeId != 0) {
            intent.putExtra("routeId", routeId);
        }
        if (retailerId != 0) {
            intent.putExtra("retailerId", retailerId);
        }
        startActivity(intent);
    }

    // ----------------------------------------------------------------------------------------
    // Accessors of the list callbacks

    public static ProductSearchAdapter getProductSearchAdapter(CategoryProductActivity activity) {
        // Returns the live field, so it is null until onCreate builds the adapter; the listeners
        // test for that.
        return activity.productSearchAdapter;
    }

    public static CategoryProductAdapter getCategoryAdapter(CategoryProductActivity activity) {
        return activity.categoryAdapter;
    }

    /** The categories the category adapter shows. */
    public static List<ProductCategory> getCategories(CategoryProductActivity activity) {
        // Hands out the list itself; QuantityDialogListener and the refresh tasks walk it while
        // the UI may be showing it.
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
        // The live selection; QuantityDialogListener and ProductDeselectListener add and remove
        // entries on it directly.
        return activity.selectedProducts;
    }

    public static int getOrderType(CategoryProductActivity activity) {
        return activity.fromScreen;
    }

    public static String getTag(CategoryProductActivity activity) {
        // The activity argument plays no part; the tag is the class constant.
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

    /**
     * Binds the two views of the all-products page. Both come from the page's own view, so the shared
     * stateful id resolves to this page's layout.
     */
    public static class AllProductViewHolder_ViewBinding implements Unbinder {
      /**
       * Holds the view holder until unbind clears it.
       */
      public CategoryProductActivity.AllProductViewHolder target;

      public AllProductViewHolder_ViewBinding(
          CategoryProductActivity.AllProductViewHolder target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws if the view is missing or of another type; the
        // quoted text names the field in that error.
        target.rcl_allProductList = Utils.findRequiredViewAsType(source,
            R.id.rcl_allProductList, "field 'rcl_allProductList'", RecyclerViewEmptySupport.class);
        target.allProductStateful = Utils.findRequiredViewAsType(source,
            R.id.stateful, "field 'allProductStateful'", StatefulLayout.class);
      }

      @Override
      public void unbind() {
        CategoryProductActivity.AllProductViewHolder target = this.target;
        // A second unbind is an error, never a silent no-op, so the owner must call this exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are cleared, so a retained binding no
        // longer holds the view holder.
        this.target = null;

        target.rcl_allProductList = null;
        target.allProductStateful = null;
      }
    }

    /**
     * Binds the two views of the recent-products page, looking them up under the given view so the
     * stateful id resolves within this page.
     */
    public static class RecentProductViewHolder_ViewBinding implements Unbinder {
      public CategoryProductActivity.RecentProductViewHolder target;

      public RecentProductViewHolder_ViewBinding(
          CategoryProductActivity.RecentProductViewHolder target, View source) {
        this.target = target;

        // Same lookup rule as the all-products page: a missing or wrongly typed view fails here,
        // not at first use.
        target.rcl_recentProductList = Utils.findRequiredViewAsType(source,
            R.id.rcl_recentProductList, "field 'rcl_recentProductList'", RecyclerViewEmptySupport.class);
        target.recentStateful = Utils.findRequiredViewAsType(source,
            R.id.stateful, "field 'recentStateful'", StatefulLayout.class);
      }

      @Override
      public void unbind() {
        CategoryProductActivity.RecentProductViewHolder target = this.target;
        // Unbinding twice throws, so the owner must release this binding once only.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields lets the views be collected, and any later use of them by the holder
        // fails on null.
        target.rcl_recentProductList = null;
        target.recentStateful = null;
      }
    }

    /**
     * Handles item actions from the product search list for the owning activity.
     */
    public static class ProductAdapterListener implements ProductSearchAdapter.ProductActionListener {
      /**
       * Holds the activity strongly. New instances are made for each use (the search list, scheme
       * taps and the quantity dialog), all pointing at the same activity.
       */
      public final CategoryProductActivity activity;

      public ProductAdapterListener(CategoryProductActivity activity) {
        this.activity = activity;
      }

      @Override
      public void onMoreClick(int position) {
        // Before onCreate builds the search adapter, the tap is ignored.
        if (CategoryProductActivity.getProductSearchAdapter(this.activity) == null) {
          return;
        }
        // The position must be valid in the search adapter, which resolves the product.
        Product product = CategoryProductActivity.getProductSearchAdapter(this.activity).getItem(position);
        Intent intent = new Intent(this.activity, ProductInfoActivity.class);
        intent.putExtra("selectedproductid", product.getId());
        this.activity.startActivity(intent);
      }

      @Override
      public void onSchemeClick(int index) {
        // Scheme ids are collected from the app-wide pairs whose first value equals the clicked index.
        List<Integer> IdList = new ArrayList();
        // With pairs (5, 11), (5, 12) and (6, 13) and index 5, IdList becomes [11, 12].
        for (Pair<Integer, Integer> idPair : MonefsmApp.getIdPairs()) {
          if (idPair.first.intValue() == index)
            IdList.add(idPair.second);
        }
        ArrayList<Scheme> schemes =  MonefsmApp.getDataManager().getSchemesByIds(IdList);
        // The clicked value is forwarded as the product id, and the schemes are shown as not
        // applied.
        CategoryProductActivity.callOpenAvailableSchemes(this.activity, index, false, schemes);
      }

      @Override
      public void onRemoveClick(int position, Product product) {
        // Uses the same confirm dialog as the category and recent rows.
        CategoryProductActivity.callShowResetSingleQuantityDialog(this.activity, position, product);
      }

      @Override
      public void onShowStockClick(int position) {
        // Unlike the other handlers, this one has no null check for the search adapter.
        Product product = CategoryProductActivity.getProductSearchAdapter(this.activity).getItem(position);
        CategoryProductActivity.callCheckProductStock(this.activity, product);
      }

      @Override
      public void onSelectClick(int position) {
        if (CategoryProductActivity.getProductSearchAdapter(this.activity) == null) {
          return;
        }
        Product product = CategoryProductActivity.getProductSearchAdapter(this.activity).getItem(position);
        Intent intent = new Intent();
        // The extras match returnSelectedProduct, so the caller gets the same data whichever list
        // the product was picked from.
        intent.putExtra("selectedproductid", product.getId());
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(product.getName());
        stringBuilder.append(" [");
        stringBuilder.append(product.getVariant());
        stringBuilder.append("]");
        intent.putExtra("selectedproductname", stringBuilder.toString());
        intent.putExtra("selectedproduct", product);
        // Returns the chosen product to the caller with AppConstants.cameraRequestCode as the result
        // code, then closes this screen.
        this.activity.setResult(AppConstants.cameraRequestCode, intent);
        this.activity.finish();
      }

      @Override
      public void onQtyClick(int position) {
        // Any failure while opening the dialog is only printed, so the tap does nothing visible.
        try {
          Product product = CategoryProductActivity.getProductSearchAdapter(this.activity).getItem(position);
          // Opens the dialog with the product's current quantity, RSP, price and units per case, so
          // editing starts from the existing values.
          QuantityDialog.newInstance(CategoryProductActivity.getOrderType(this.activity),
              new ProductAdapterListener.QuantityDialogListener(this, product), product.getQuantity(),
              product.getRsp(), product.getPrice(), product.getUnitPerCase())
              .show(this.activity.getSupportFragmentManager(), "ADD_QUANTITY");
        } catch (Exception exception) {
          exception.printStackTrace();
        }
      }

      /**
       * Receives quantity dialog results for one product. It keeps that product's checked flag,
       * selection list, saved draft line and every list view in step.
       */
      public static class QuantityDialogListener implements QuantityDialog.Callback {
        public final ProductAdapterListener listener;

        /**
         * The exact instance the dialog edits; changes to it show in every list that holds the
         * same object.
         */
        public final Product product;

        public QuantityDialogListener(
            ProductAdapterListener listener, Product product) {
          this.listener = listener;
          this.product = product;
        }

        @Override
        public void onDismiss(boolean cancelled) {
          // This cancelled branch is always overridden below, because checked is then set again from the
          // quantity alone.
          if (cancelled) {
            product.setChecked(false);
            if (CategoryProductActivity.getProductSearchAdapter(this.listener.activity) != null)
              CategoryProductActivity.getProductSearchAdapter(this.listener.activity).notifyDataSetChanged();
          }
          // Checked always follows quantity > 0, whether the dialog was confirmed or cancelled.
          if (product.getQuantity() > 0) {
            product.setChecked(true);
            if (CategoryProductActivity.getProductSearchAdapter(this.listener.activity) != null)
              CategoryProductActivity.getProductSearchAdapter(this.listener.activity).notifyDataSetChanged();
          } else {
            product.setChecked(false);
            if (CategoryProductActivity.getProductSearchAdapter(this.listener.activity) != null)
              CategoryProductActivity.getProductSearchAdapter(this.listener.activity).notifyDataSetChanged();
          }
          // Without a category adapter there is no tree to sync; the search list has already been
          // refreshed above.
          if (CategoryProductActivity.getCategoryAdapter(this.listener.activity) == null) {
            return;
          }
          // Sync the checked state of the same product in the category tree (direct children and sub-categories)
          for (ProductCategory category : CategoryProductActivity.getCategories(this.listener.activity)) {
            if (category.getChildItemList() != null && !category.getChildItemList().isEmpty()) {
              // The loop variable shadows the field: product is the tree entry and this.product is
              // the dialog's product, and the entry's own quantity decides its checked flag.
              for (Product product : (List<Product>)category.getChildItemList()) {
                if (product.getId() == this.product.getId()) {
                  if (product.getQuantity() > 0) {
                    product.setChecked(true);
                    if (CategoryProductActivity.getCategoryAdapter(this.listener.activity) != null)
                      CategoryProductActivity.getCategoryAdapter(this.listener.activity).notifyDataSetChanged();
                  } else {
                    product.setChecked(false);
                    if (CategoryProductActivity.getCategoryAdapter(this.listener.activity) != null)
                      CategoryProductActivity.getCategoryAdapter(this.listener.activity).notifyDataSetChanged();
                  }
                  // Assumes a product id appears at most once per list, so the search stops at the first
                  // hit.
                  break;
                }
              }
            }
            // A category without sub-categories skips the second-level search. Only two levels of the
            // tree are visited.
            if (category.getSubItemList() == null || category.getSubItemList().isEmpty())
              continue;
            // Sub-items are cast to ProductCategory, and only their direct products are searched.
            for (ProductCategory subCategory : (List<ProductCategory>)category.getSubItemList()) {
              if (subCategory.getChildItemList() == null || subCategory.getChildItemList().isEmpty())
                continue;
              for (Product product : (List<Product>)subCategory.getChildItemList()) {
                if (product.getId() == this.product.getId()) {
                  if (product.getQuantity() > 0) {
                    product.setChecked(true);
                    if (CategoryProductActivity.getCategoryAdapter(this.listener.activity) != null)
                      CategoryProductActivity.getCategoryAdapter(this.listener.activity).notifyDataSetChanged();
                  } else {
                    product.setChecked(false);
                    if (CategoryProductActivity.getCategoryAdapter(this.listener.activity) != null)
                      CategoryProductActivity.getCategoryAdapter(this.listener.activity).notifyDataSetChanged();
                  }
                  break;
                }
              }
            }
          }
        }

        @Override
        public void onConfirm(View view, int quantity, double price, int qtyForUnit) {
          // A quantity of zero or less is rejected with a message and changes nothing.
          if (quantity > 0) {
            // A positive confirm clears the reset flag that onClickReset sets.
            CategoryProductActivity.setResetClicked(this.listener.activity, false);
            this.product.setQuantity(quantity);
            this.product.setPrice(price);
            // qtyForUnit is kept on the product and also stored as the temp line's qtyForCase.
            this.product.setQtyForUnit(qtyForUnit);
            CategoryProductActivity.getTag(this.listener.activity);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.listener.activity.getString(R.string.as_on));
            stringBuilder.append(quantity);
            // This string is built but never used.
            String asOnText = stringBuilder.toString();
            // Checked is set before the search list is redrawn, so the row shows as selected at
            // once.
            this.product.setChecked(true);
            if (CategoryProductActivity.getProductSearchAdapter(this.listener.activity) != null)
              CategoryProductActivity.getProductSearchAdapter(this.listener.activity).notifyDataSetChanged();
            KeyboardUtils.hideViewKeyboard(this.listener.activity.getApplicationContext(), view);
            // Removes any earlier entry with the same id before adding, so the selection holds one entry
            // per product id.
            for (int i = 0; i < CategoryProductActivity.getSelectedProducts(this.listener.activity).size(); i++)
              if (CategoryProductActivity.getSelectedProducts(this.listener.activity).get(i).getId() == this.product.getId()) {
                CategoryProductActivity.getSelectedProducts(this.listener.activity).remove(i);
                break;
              }
            // Adds this instance, so ProductDeselectListener can later find and remove it.
            CategoryProductActivity.getSelectedProducts(this.listener.activity).add(this.product);
            TempOrderDetail tempOrderDetail = new TempOrderDetail();
            // Order type 9 is stored as draft order type 1; every other type is stored as 0.
            if (CategoryProductActivity.getOrderType(this.listener.activity) == 9) {
              tempOrderDetail.setOrderType(1);
            } else {
              tempOrderDetail.setOrderType(0);
            }
            tempOrderDetail.setQuantity(this.product.getQuantity());
            // MRP and RSP come from the product as they are; only the price and quantity come from
            // the dialog.
            tempOrderDetail.setMRP(this.product.getMrp());
            tempOrderDetail.setRsp(this.product.getRsp());
            tempOrderDetail.setProductId(this.product.getId());
            tempOrderDetail.setProductPrice(this.product.getPrice());
            // Totals are price times quantity, for example 12.5 × 4 = 50.0. Actual total and total start
            // out equal.
            tempOrderDetail.setActualTotal(this.product.getPrice() * this.product.getQuantity());
            tempOrderDetail.setTotal(this.product.getPrice() * this.product.getQuantity());
            tempOrderDetail.setQtyForCase(qtyForUnit);
            // Lines written here are never marked free.
            tempOrderDetail.setFree(false);
            // Written at once, so the line is stored whether the user leaves by add order or by
            // back.
            MonefsmApp.getDataManager().saveTempOrderDetail(tempOrderDetail);
            // Recent-products entries may be separate copies, so the one with a matching id gets the new
            // values.
            for (Product product : CategoryProductActivity.getRecentProducts(this.listener.activity)) {
              if (product.getId() != this.product.getId())
                continue;
              product.setQuantity(quantity);
              product.setPrice(price);
              product.setChecked(true);
              if (CategoryProductActivity.getRecentProductAdapter(this.listener.activity) != null)
                CategoryProductActivity.getRecentProductAdapter(this.listener.activity).notifyDataSetChanged();
              // Stops at the first matching recent entry.
              break;
            }
            (new Thread(new ProductAdapterListener.QuantityDialogListener.QuantityRefreshTask(this, quantity, price))).start();
          } else {
            // On a rejected quantity, the product, the selection and the temp table keep their
            // previous state.
            KeyboardUtils.hideViewKeyboard(this.listener.activity.getApplicationContext(), view);
            CommonUtils.showMessage(this.listener.activity.getApplicationContext(), this.listener.activity.getString(R.string.ordersummary_qty_error));
          }
        }

        /**
         * Background task that pushes a confirmed quantity and price into the matching parent category of
         * the category adapter.
         */
        public static class QuantityRefreshTask implements Runnable {
          /**
           * Gives the task the product and, through its listener, the activity.
           */
          public final ProductAdapterListener.QuantityDialogListener parent;

          /**
           * Despite its name, this field receives the confirmed quantity, not a list position.
           */
          public final int position;

          /**
           * The confirmed price that is written into the tree entry.
           */
          public final double price;

          public QuantityRefreshTask(
              ProductAdapterListener.QuantityDialogListener parent, int position,
              double price) {
            this.parent = parent;
            this.position = position;
            this.price = price;
          }

          @Override
          public void run() {
            // Ends quietly when the category adapter has not been created.
            if (CategoryProductActivity.getCategoryAdapter(this.parent.listener.activity) == null) {
              return;
            }
            List<ProductCategory> categories = CategoryProductActivity.getCategories(this.parent.listener.activity);
            int categoryId = CategoryProductActivity.getDataManager(this.parent.listener.activity).getParentCategoryId(this.parent.product.getCategoryId());
            // Only top-level categories are compared with the parent id; updateProductInCategory
            // then looks one level down.
            for (ProductCategory category : categories) {
              if (categoryId == category.getId()) {
                // Stops at the first matching category that reports a successful update. Matching is by
                // parent category id, as in the deselect path.
                if (CategoryProductActivity.callUpdateProductInCategory(this.parent.listener.activity, this.position, this.price, this.parent.product, category))
                  break;
              }
            }
          }
        }
      }
    }

    /**
     * Confirm handler of the deselect dialog. It clears one product's quantity and selection, then
     * refreshes every list that shows it.
     */
    public static class ProductDeselectListener implements DialogInterface.OnClickListener {
      public final CategoryProductActivity activity;

      /**
       * The same instance the dialog was opened for; its fields are reset in place.
       */
      public final Product product;

      public ProductDeselectListener(CategoryProductActivity activity, Product product) {
        this.activity = activity;
        this.product = product;
      }

      @Override
      public void onClick(DialogInterface dialog, int which) {
        // Dismissed first, so the dialog is gone before the lists redraw.
        dialog.dismiss();
        // Indexes are taken before the product is changed, because indexOf may depend on the product's
        // fields.
        int productIndex = CategoryProductActivity.getAllProducts(this.activity).indexOf(this.product);
        int productIndexFrmRecentproduct = CategoryProductActivity.getRecentProducts(this.activity).indexOf(this.product);
        // The null and empty checks run after indexOf has already used the list, so only the indexOf
        // test guards anything here.
        if (CategoryProductActivity.getSelectedProducts(this.activity).indexOf(this.product) != -1
            && CategoryProductActivity.getSelectedProducts(this.activity) != null
            && !CategoryProductActivity.getSelectedProducts(this.activity).isEmpty()) {
          // remove(Object) drops the first entry equal to this product.
          CategoryProductActivity.getSelectedProducts(this.activity).remove(this.product);
        }
        // Only a checked product with a positive quantity is reset; quantity becomes 0 and price falls
        // back to the RSP.
        if (this.product.isChecked() && this.product.getQuantity() > 0) {
          // For example, quantity 4 at price 12.5 with an RSP of 10.0 becomes quantity 0 at 10.0,
          // unchecked.
          this.product.setQuantity(0);
          this.product.setPrice(this.product.getRsp());
          this.product.setChecked(false);
        } else {
          CategoryProductActivity.getTag(this.activity);
          StringBuilder stringBuilder = new StringBuilder();
          stringBuilder.append("Category Product Activity Product");
          stringBuilder.append(this.product.getQuantity());
          stringBuilder.toString();
        }
        // Writes the same instance back into each list that held it, so those lists see the reset
        // state.
        if (productIndex != -1)
          CategoryProductActivity.getAllProducts(this.activity).set(productIndex, this.product);
        if (productIndexFrmRecentproduct != -1)
          CategoryProductActivity.getRecentProducts(this.activity).set(productIndexFrmRecentproduct, this.product);
        // The saved draft line for this product is removed before the category tree is updated on a
        // background thread.
        MonefsmApp.getDataManager().deleteTempOrderDetail(this.product.getId());
        (new Thread(new ProductDeselectListener.DeselectRefreshTask(this))).start();
        // Each adapter is refreshed only if it exists, since any of them may not have been created.
        if (CategoryProductActivity.getCategoryAdapter(this.activity) != null)
          CategoryProductActivity.getCategoryAdapter(this.activity).notifyDataSetChanged();
        if (CategoryProductActivity.getProductSearchAdapter(this.activity) != null)
          CategoryProductActivity.getProductSearchAdapter(this.activity).notifyDataSetChanged();
        if (CategoryProductActivity.getRecentProductAdapter(this.activity) != null)
          CategoryProductActivity.getRecentProductAdapter(this.activity).notifyDataSetChanged();
      }

      /**
       * Runs off the UI thread and resets the deselected product inside the category whose id equals the
       * product's parent category id.
       */
      public static class DeselectRefreshTask implements Runnable {
        /**
         * Gives the task the product and the activity.
         */
        public final ProductDeselectListener listener;

        public DeselectRefreshTask(
            ProductDeselectListener listener) {
          this.listener = listener;
        }

        @Override
        public void run() {
          // With no category adapter there is no tree to update, so the task ends quietly.
          if (CategoryProductActivity.getCategoryAdapter(this.listener.activity) == null) {
            return;
          }
          // Walks the live category list that the adapter shows.
          List<ProductCategory> categories = CategoryProductActivity.getCategories(this.listener.activity);

          // Products are grouped under parent categories, so the match uses the parent id, not the
          // product's own category id.
          int categoryId = CategoryProductActivity.getDataManager(this.listener.activity).getParentCategoryId(this.listener.product.getCategoryId());

          for (ProductCategory category : categories) {
            if (categoryId == category.getId()) {
              // Passes quantity 0 with the current price, which onClick has already reset to the RSP
              // when the product was checked with a positive quantity. The loop stops at the first
              // category whose update reports success.
              if (CategoryProductActivity.callUpdateProductInCategory(this.listener.activity, 0, this.listener.product.getPrice(), this.listener.product, category)) {
                break;
              }
            }
          }
        }
      }
    }
}
