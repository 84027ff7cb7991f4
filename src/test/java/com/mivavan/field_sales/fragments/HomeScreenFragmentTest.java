package com.mivavan.field_sales.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.activities.HomeActivity;
import com.mivavan.field_sales.activities.RetailerDetailNewActivity;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.httpmodel.Retailer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Home's first screen after sign-in and the first download against the backend stand-in: the
 * dashboard tab with totals from the database, and the overlay search over local data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class HomeScreenFragmentTest {

    HomeActivity home;
    HomeScreenFragment screen;

    @Before
    public void signedInHome() throws Exception {
        TestSession.start();
        TestSession.download();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSession.idle(20);
        screen = (HomeScreenFragment) home.getSupportFragmentManager()
                .findFragmentByTag(HomeActivity.FragmentTags.getDashboardTag());
    }

    @After
    public void tearDown() throws Exception {
        TestSession.stop();
    }

    @Test
    public void dashboardCountsTheOrdersSavedInTheDatabase() throws Exception {
        assertNotNull(screen);
        DashboardFragment dashboard = (DashboardFragment) screen.pagerAdapter.getCachedFragment(0);
        assertEquals("0", dashboard.holder.tvOrdersNumber.getText().toString());

        Orders order = new Orders();
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        order.setOrderDateTime(utc.format(new Date()));
        order.setRetailerId(101);
        order.setOrderStatusId(1);
        order.setTotalAmount(250);
        MonefsmApp.getDataManager().saveOrder(order);

        home.refreshHomeFragment();
        TestSession.idle(20);
        assertEquals("1", dashboard.holder.tvOrdersNumber.getText().toString());
        assertEquals("250.00", dashboard.holder.tvOrdersValue.getText().toString());
    }

    @Test
    public void typedSearchFindsASeededRetailerAndOpensIt() throws Exception {
        screen.searchView.show();
        LinearLayout suggestions = (LinearLayout) ((android.view.ViewGroup) ((android.view.ViewGroup) screen.searchView.getChildAt(0)).getChildAt(1)).getChildAt(0);
        suggestions.getChildAt(0).performClick(); // "Retailers"
        ((EditText) screen.searchView.getSearchView()).setText("sharma");
        TestSession.idle(20);

        ListView results = resultList();
        assertEquals(1, results.getAdapter().getCount());
        Retailer found = (Retailer) results.getAdapter().getItem(0);
        assertEquals(101, found.getRetailerId());

        results.performItemClick(null, 0, 0);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(RetailerDetailNewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(101, opened.getIntExtra("retailerId", 0));
        assertEquals(View.GONE, screen.searchView.getVisibility());
    }

    ListView resultList() {
        return (ListView) ((android.view.ViewGroup) screen.searchView.getChildAt(0)).getChildAt(2);
    }
}
