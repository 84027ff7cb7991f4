/*
 * Signs in and downloads the seeded data before each test. It then builds HomeActivity and selects
 * the routes drawer item to get the RoutePlanFragment by its tag. Tests click rows in the route,
 * retailer and search lists and follow each started intent, building the next screen from it to
 * check the ids passed along. The last test holds AsyncTask work so the route page's load is still
 * pending when Home switches to settings. It then runs that load and checks that Home stays on
 * settings.
 */
package com.mivavan.field_sales.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.activities.HomeActivity;
import com.mivavan.field_sales.activities.RetailerDetailNewActivity;
import com.mivavan.field_sales.activities.RetailerListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The route plan from Home's drawer with the seeded user: the assignment's page lists its routes;
 * a route opens its retailers, and a retailer opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class RoutePlanFragmentTest {

    @Before
    public void signIn() throws Exception {
        TestSession.start();
        TestSession.download();
    }

    @After
    public void stop() throws Exception {
        TestSession.stop();
    }

    // Calls Home's navigation listener directly with the menu item, then idles 30 rounds so the
    // plan's pages load. Returns null if no fragment has the route tag.
    static RoutePlanFragment openFromDrawer(HomeActivity home) {
        NavigationView drawer = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_routes));
        TestSession.idle(30);
        return (RoutePlanFragment) home.getSupportFragmentManager().findFragmentByTag(HomeActivity.FragmentTags.getRouteTag());
    }

    // Lays the list out in a 1080 by 1920 area so its rows get view holders. Returns null for a
    // position that was not laid out.
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void routeOpensItsRetailersAndARetailerItsDetail() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RoutePlanFragment plan = openFromDrawer(home);
        assertNotNull(plan);

        TestSession.idle(10);
        // The plan's first child fragment is the routes page.
        RoutesFragment page = (RoutesFragment) plan.getChildFragmentManager().getFragments().get(0);
        RecyclerView routes = page.getView().findViewById(R.id.rv_routedates_routes);
        // The page lists three routes from the downloaded data.
        assertEquals(3, routes.getAdapter().getItemCount());
        row(routes, 0).itemView.performClick();
        Intent toRetailers = shadowOf(home).getNextStartedActivity();
        assertEquals(RetailerListActivity.class.getName(), toRetailers.getComponent().getClassName());
        // The route id is kept so the test can check it is passed on to the retailer detail.
        int routeId = toRetailers.getIntExtra("routeId", 0);

        RetailerListActivity retailers = Robolectric.buildActivity(RetailerListActivity.class, toRetailers).setup().get();
        TestSession.idle(10);
        RecyclerView list = retailers.findViewById(R.id.retailer_list);
        assertTrue(list.getAdapter().getItemCount() > 0);
        row(list, 0).itemView.performClick();
        Intent toDetail = shadowOf(retailers).getNextStartedActivity();
        assertEquals(RetailerDetailNewActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals(routeId, toDetail.getIntExtra("routeId", 0));
        assertTrue(toDetail.getIntExtra("retailerId", 0) != 0);
    }

    // Depth-first search of the view tree; returns the first ListView found in child order, or
    // null.
    static android.widget.ListView listIn(android.view.View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView found = listIn(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void searchFindsARetailerAndOpensIt() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RoutePlanFragment plan = openFromDrawer(home);
        plan.searchView.show();
        plan.searchView.setSearchQuery("Sharma");
        TestSession.idle(2);
        // the bar offers the query "in Route" and "in Retailer"
        android.widget.ListView scopes = listIn(plan.searchView);
        // Position 1 of the scopes list is the in-Retailer scope.
        scopes.performItemClick(null, 1, 1);
        // The results adapter is set only when the search finishes, so the test polls up to 50
        // idle rounds for it, then idles 5 more for the list to fill.
        for (int i = 0; i < 50 && plan.viewHolder.araRVRetailerSearch.getAdapter() == null; i++) {
            TestSession.idle(1);
        }
        TestSession.idle(5);
        RecyclerView found = plan.viewHolder.araRVRetailerSearch;
        assertEquals(1, found.getAdapter().getItemCount());
        row(found, 0).itemView.performClick();
        Intent toDetail = shadowOf(home).getNextStartedActivity();
        assertEquals(RetailerDetailNewActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals(101, toDetail.getIntExtra("retailerId", 0));
    }

    @Test
    public void leavingBeforeAnEmptyFirstPageArrivesKeepsHomeRunning() throws Exception {
        // the assignment has no active route, so its page's first load comes back empty
        MonefsmApp.getDatabaseHelper().getWritableDatabase().execSQL("update routes set IsActive = 0");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSession.idle(20);
        // background loads are held until run here, so the page's load is still out when Home
        // leaves the route plan
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        NavigationView drawer = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_routes));
        RoutePlanFragment plan = null;
        // Polls up to 100 rounds until the route plan exists and has added its page. That page's
        // load is then held rather than run.
        for (int i = 0; i < 100 && (plan == null || plan.getChildFragmentManager().getFragments().isEmpty()); i++) {
            TestSession.idle(1);
            plan = (RoutePlanFragment) home.getSupportFragmentManager().findFragmentByTag(HomeActivity.FragmentTags.getRouteTag());
        }
        assertFalse(held.isEmpty());

        // Switching to settings removes the route plan while its load is still held.
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_setting));
        TestSession.idle(10);
        assertNull(home.getSupportFragmentManager().findFragmentByTag(HomeActivity.FragmentTags.getRouteTag()));
        for (Runnable load : new ArrayList<>(held)) {
            load.run();
        }
        TestSession.idle(5);

        // Running the held load after the plan is gone must leave Home showing settings.
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag(HomeActivity.FragmentTags.settingsTag));
    }
}
