package com.mivavan.field_sales.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.HomeShellTest;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.activities.HomeActivity;
import com.mivavan.field_sales.activities.NewProductActivity;
import com.mivavan.field_sales.activities.ProductInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The catalogue from Home's drawer: the downloaded categories are listed, a category opens to its
 * products, and a product's "more" opens its product info, which shows the product. The new
 * products (created within the settings' new-product days) open a list of their own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class CatalogueFragmentTest {

    @Before
    public void signIn() throws Exception {
        TestSession.start();
        TestSession.download();
    }

    @After
    public void stopBackend() throws Exception {
        TestSession.stop();
    }

    private static void layout(RecyclerView rows) {
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
    }

    /** A product row's "more", which opens the product's info from the screen. */
    private static Intent moreOpensInfo(Activity screen, View row, int productId) {
        row.findViewById(R.id.product_btn_qty).performClick();
        Intent info = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(productId, info.getIntExtra("selectedproductid", 0));
        return info;
    }

    @Test
    public void aCategoryOpensToItsProductsAndAProductToItsInfo() {
        HomeActivity home = HomeShellTest.openFromDrawer(R.id.nav_catelog);

        CatalogueFragment catalogue = (CatalogueFragment) home.getSupportFragmentManager()
                .findFragmentByTag(HomeActivity.FragmentTags.getCatalogueTag());
        RecyclerView rows = catalogue.getView().findViewById(R.id.rvCatalogue);
        layout(rows);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Beverages", ((TextView) rows.getChildAt(0).findViewById(R.id.placeordercategory_adapter_txt_itemname)).getText().toString());

        rows.getChildAt(0).performClick();
        TestSession.idle(10);
        layout(rows);
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("Lemon Soda 300ml", ((TextView) rows.getChildAt(1).findViewById(R.id.product_name)).getText().toString());

        Intent info = moreOpensInfo(home, rows.getChildAt(1), 202);
        ProductInfoActivity product = Robolectric.buildActivity(ProductInfoActivity.class, info).setup().get();
        assertEquals("Lemon Soda 300ml", ((TextView) product.findViewById(R.id.apiCTVProductName)).getText().toString().trim());
    }

    @Test
    public void theNewProductsAreListedAndOpenTheirInfo() {
        HomeActivity home = HomeShellTest.openFromDrawer(R.id.nav_catelog);

        CatalogueFragment catalogue = (CatalogueFragment) home.getSupportFragmentManager()
                .findFragmentByTag(HomeActivity.FragmentTags.getCatalogueTag());
        catalogue.getView().findViewById(R.id.tvCatalogueNewProducts).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(NewProductActivity.class.getName(), opened.getComponent().getClassName());
        NewProductActivity newProducts = Robolectric.buildActivity(NewProductActivity.class, opened).setup().get();
        RecyclerView rows = newProducts.rcl_newProducts;
        layout(rows);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Salted Chips 50g", ((TextView) rows.getChildAt(0).findViewById(R.id.product_name)).getText().toString());

        moreOpensInfo(newProducts, rows.getChildAt(0), 203);
    }
}
