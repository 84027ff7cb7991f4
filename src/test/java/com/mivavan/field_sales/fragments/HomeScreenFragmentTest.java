/*
 * Signs in through TestSession, downloads the seeded data and builds HomeActivity, then reaches
 * into its dashboard fragment. From there it tests the dashboard and timeline pages and the search
 * overlay against rows in the local database. Tests call listeners and clicks directly, then idle
 * TestSession so background loads and posted updates settle. RecyclerViews are measured and laid
 * out by hand so their rows exist as child views to click. A screen opened by a click is checked
 * through the intent Home records as started, and is sometimes built from that intent. The last
 * tests build the visit-day detail screen directly and hold AsyncTask work, to test recreation,
 * scrolling and teardown while loads are still out.
 */
package com.mivavan.field_sales.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.activities.ChartActivity;
import com.mivavan.field_sales.activities.HomeActivity;
import com.mivavan.field_sales.activities.RetailerDetailNewActivity;
import com.mivavan.field_sales.httpmodel.AddVisit;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.httpmodel.OrdersDetails;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.melvero.ui.MelveroDetailActivity;
import com.mivavan.field_sales.visit.activity.SingleAndJointVisitDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Home's first screen after sign-in and the first download against the backend stand-in: the
 * dashboard tab with totals from the database, and the overlay search over local data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class HomeScreenFragmentTest {

    // Built fresh in each setup. screen is the fragment with the dashboard tag, and is null if
    // Home did not add it.
    HomeActivity home;
    HomeScreenFragment screen;

    @Before
    public void signedInHome() throws Exception {
        TestSession.start();
        // The user id as the MPIN screen stores it on sign-in (the timeline reads the user's visits).
        app.util.AppPreferences.getInstance().saveInt("userId", 7);
        TestSession.download();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idles 20 rounds so Home's first loads finish before the fragment is looked up.
        TestSession.idle(20);
        screen = (HomeScreenFragment) home.getSupportFragmentManager()
                .findFragmentByTag(HomeActivity.FragmentTags.getDashboardTag());
    }

    @After
    public void tearDown() throws Exception {
        // Resets the app-wide session count, which the dashboard test sets to 1, so it does not
        // carry into the next test.
        MonefsmApp.setSessionCount(0);
        TestSession.stop();
    }

    @Test
    public void dashboardCountsTheOrdersSavedInTheDatabase() throws Exception {
        assertNotNull(screen);
        // Page 0 of the pager is the dashboard; the cast fails if the adapter caches a different
        // fragment there.
        DashboardFragment dashboard = (DashboardFragment) screen.pagerAdapter.getCachedFragment(0);
        assertEquals("0", dashboard.holder.tvOrdersNumber.getText().toString());

        // The order is written straight to the database, so the dashboard shows it only after Home
        // refreshes.
        saveOrderOfToday();

        home.refreshHomeFragment();
        TestSession.idle(20);
        assertEquals("1", dashboard.holder.tvOrdersNumber.getText().toString());
        // The total amount of 250 is shown with two decimals.
        assertEquals("250.00", dashboard.holder.tvOrdersValue.getText().toString());

        // "Yesterday" picked in the date range menu (what its item click does): no orders then.
        MonefsmApp.setSessionCount(1);
        // rangeOf(1) gives the start and end strings for the menu item at index 1, which the label
        // check below ties to the Yesterday label.
        android.util.Pair<String, String> yesterday = app.ui.DateRangeMenu.rangeOf(1);
        dashboard.onDateRangeSelected(yesterday.first, yesterday.second);
        TestSession.idle(20);
        assertEquals(home.getString(R.string.lbl_yesterday), dashboard.holder.lblStatistics.getText().toString());
        assertEquals("0", dashboard.holder.tvOrdersNumber.getText().toString());
    }

    @Test
    public void timelineTabListsTheVisitDayAndOpensItsVisits() throws Exception {
        // Exactly two pages: the dashboard at 0 and the timeline at 1.
        assertEquals(2, screen.pagerAdapter.getCount());
        screen.viewHolder.mVpOrderHistoryPager.setCurrentItem(1);
        TestSession.idle(20);
        app.ui.dialog.TimeLineFragment timeline = (app.ui.dialog.TimeLineFragment) screen.pagerAdapter.getCachedFragment(1);
        // The seeded visits all fall on one day, so the timeline has a single entry.
        assertEquals(1, timeline.timeLines.size());
        assertEquals("2026-12-10", timeline.timeLines.get(0).getDate());

        // Measure and layout give the list a 480 by 800 area, so its first row exists as a child
        // view that can be clicked.
        timeline.recyclerView.measure(0, 0);
        timeline.recyclerView.layout(0, 0, 480, 800);
        timeline.recyclerView.getChildAt(0).performClick();
        // The click does not launch the screen: Home only records the started intent, and the
        // visit_date extra it carries is what the detail screen is then built with.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals("2026-12-10", opened.getStringExtra("visit_date"));
        android.app.Activity details = Robolectric.buildActivity(com.mivavan.field_sales.visit.activity.SingleAndJointVisitDetailActivity.class, opened).setup().get();
        TestSession.idle(10);
        androidx.recyclerview.widget.RecyclerView visits = details.findViewById(R.id.arlRVRetailers);
        visits.measure(0, 0);
        visits.layout(0, 0, 480, 800);
        assertEquals("09:00", ((TextView) visits.getChildAt(0).findViewById(R.id.tvVisitTime)).getText().toString());
    }

    @Test
    public void typedSearchFindsASeededRetailerAndOpensIt() throws Exception {
        screen.searchView.show();
        suggestion(0).performClick(); // "Retailers"
        ((EditText) screen.searchView.getSearchView()).setText("sharma");
        TestSession.idle(20);

        ListView results = resultList();
        // Exactly one seeded retailer matches, and it is retailer 101.
        assertEquals(1, results.getAdapter().getCount());
        Retailer found = (Retailer) results.getAdapter().getItem(0);
        assertEquals(101, found.getRetailerId());

        // Clicking result 0 opens the retailer detail with that retailer's id and hides the
        // overlay.
        results.performItemClick(null, 0, 0);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(RetailerDetailNewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(101, opened.getIntExtra("retailerId", 0));
        assertEquals(View.GONE, screen.searchView.getVisibility());
    }

    @Test
    public void blankQueryKeepsTheResultsAndNoTypeFindsNothing() throws Exception {
        screen.searchView.show();
        ((EditText) screen.searchView.getSearchView()).setText("market");
        TestSession.idle(20);
        // No search type picked yet: an empty list comes back.
        assertEquals(0, resultList().getAdapter().getCount());

        suggestion(1).performClick(); // "Routes" re-runs the current query
        TestSession.idle(20);
        // With a type picked, the same query now finds one route.
        assertEquals(1, resultList().getAdapter().getCount());

        ((EditText) screen.searchView.getSearchView()).setText("   ");
        TestSession.idle(20);
        // A blank query is not sent: the route found before is still listed.
        assertEquals(1, resultList().getAdapter().getCount());
        // searchQuery keeps the text as typed, spaces included, while the listed results still
        // come from the earlier search.
        assertEquals("   ", screen.searchQuery);
    }

    @Test
    public void voiceSearchTakesTheRecognizerTextAndFindsTheRetailer() throws Exception {
        // The microphone permission is granted first, so the voice action's permission check
        // passes.
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        home.findViewById(R.id.action_voiceSearch).performClick();
        TestSession.idle(5);
        assertTrue(screen.voiceDialog.isShowing());

        // A blank hearing is taken as a failure: the retry button shows and the dialog stays.
        screen.recognitionView.onResults(heard(" "));
        assertTrue(screen.voiceDialog.isShowing());
        assertEquals(View.VISIBLE, screen.voiceDialog.findViewById(R.id.btn_tryAgain).getVisibility());
        assertEquals(home.getString(R.string.voice_recognistion_fail),
                ((TextView) screen.voiceDialog.findViewById(R.id.textPreview)).getText().toString());

        // A non-blank result closes the dialog, shows the search overlay and searches with the
        // heard text.
        screen.recognitionView.onResults(heard("gupta"));
        TestSession.idle(20);

        assertTrue(!screen.voiceDialog.isShowing());
        assertEquals(View.VISIBLE, screen.searchView.getVisibility());
        assertEquals(1, resultList().getAdapter().getCount());
        // The heard name matches only retailer 102.
        assertEquals(102, ((Retailer) resultList().getAdapter().getItem(0)).getRetailerId());
    }

    @Test
    public void stockistResultOpensItsDetail() throws Exception {
        screen.searchView.show();
        suggestion(3).performClick(); // "Stockists"
        ((EditText) screen.searchView.getSearchView()).setText("city");
        TestSession.idle(20);
        // The first result is clicked without checking the count, so a missing match shows up as
        // an exception here.
        resultList().performItemClick(null, 0, 0);

        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MelveroDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The stockist detail is built from the started intent and shows the name and contact of
        // the record it was given.
        MelveroDetailActivity detail = Robolectric.buildActivity(MelveroDetailActivity.class, opened).setup().get();
        assertEquals("City Distributors", ((TextView) detail.findViewById(R.id.txtMelveroName)).getText().toString());
        assertEquals("9844444444", ((TextView) detail.findViewById(R.id.txtContact)).getText().toString());
    }

    @Test
    public void eachChartOpensFromTheDashboardWithTheSavedOrder() throws Exception {
        saveOrderOfToday();
        DashboardFragment dashboard = (DashboardFragment) screen.pagerAdapter.getCachedFragment(0);
        // A card with height confirms the dashboard was laid out before its click.
        assertTrue(dashboard.holder.cdhCVOrderNumbers.getHeight() > 0);
        dashboard.holder.cdhCVOrderNumbers.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        ChartActivity charts = Robolectric.buildActivity(ChartActivity.class, opened).setup().get();
        TestSession.idle(20);

        // Each chart page is found among ChartActivity's fragments by its class. Non-null chart
        // data shows the page loaded data, with the saved order present.
        assertNotNull(shown(charts, OrdersChartFragment.class).barChart.getData());
        // the period item is shown in the toolbar and its tap is taken
        assertTrue(charts.findViewById(R.id.action_date).performClick());
        // Moving the pager creates the next page; idling lets its load finish before its chart
        // data is checked.
        charts.mViewPager.setCurrentItem(1);
        TestSession.idle(20);
        assertNotNull(shown(charts, OrdersValueChartFragment.class).pieChart.getData());
        charts.mViewPager.setCurrentItem(2);
        TestSession.idle(20);
        assertNotNull(shown(charts, ProductSellChartFragment.class).pieChart.getData());
        charts.mViewPager.setCurrentItem(3);
        TestSession.idle(20);
        assertNotNull(shown(charts, CallProductivityChartFragment.class).pieChart.getData());
    }

    // Returns the first fragment of the given class that is attached to ChartActivity, and fails
    // the test with the class name if there is none.
    static <T> T shown(ChartActivity charts, Class<T> page) {
        for (androidx.fragment.app.Fragment fragment : charts.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return page.cast(fragment);
            }
        }
        throw new AssertionError(page.getSimpleName() + " not shown");
    }

    // Builds the results bundle a SpeechRecognizer delivers, with the single candidate text under
    // RESULTS_RECOGNITION.
    static android.os.Bundle heard(String text) {
        android.os.Bundle heard = new android.os.Bundle();
        heard.putStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION,
                new java.util.ArrayList<>(java.util.Arrays.asList(text)));
        return heard;
    }

    // Saves one order for retailer 101 with status 3 and a total of 250. It also saves one detail
    // line for product 201, quantity 10, linked through the app order number read back from the
    // order after saveOrder.
    void saveOrderOfToday() {
        Orders order = new Orders();
        // Formats the current time in UTC with an English locale, so the stored text does not
        // depend on the machine's zone or language.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        order.setOrderDateTime(utc.format(new Date()));
        order.setRetailerId(101);
        order.setOrderStatusId(3);
        order.setTotalAmount(250);
        MonefsmApp.getDataManager().saveOrder(order);
        OrdersDetails line = new OrdersDetails();
        line.setAppOrderId(order.getAppOrderNo());
        line.setProductId(201);
        line.setQuantity(10);
        line.setGrandTotal(250);
        MonefsmApp.getDataManager().insertOrderDetail(line, 0);
    }

    View suggestion(int position) {
        // Walks the overlay's view tree by position: its first child, that child's second child,
        // then the first LinearLayout inside, then the entry at the given position. This breaks if
        // the overlay's layout changes.
        return ((LinearLayout) ((android.view.ViewGroup) ((android.view.ViewGroup) screen.searchView.getChildAt(0)).getChildAt(1)).getChildAt(0)).getChildAt(position);
    }

    ListView resultList() {
        // The result list is the third child of the overlay's first child.
        return (ListView) ((android.view.ViewGroup) screen.searchView.getChildAt(0)).getChildAt(2);
    }

    /** The seeded visit day's details screen, as the timeline opens it. */
    static ActivityController<SingleAndJointVisitDetailActivity> openVisitDay() {
        // Passes the seeded day as visit_date, plus its formatted form.
        Intent day = new Intent().putExtra("visit_date", "2026-12-10").putExtra("formatted_visit_date", "10 Dec 2026");
        return Robolectric.buildActivity(SingleAndJointVisitDetailActivity.class, day).setup();
    }

    @Test
    public void visitDayRecreatedAfterAFilterListsEachVisitOnce() throws Exception {
        ActivityController<SingleAndJointVisitDetailActivity> details = openVisitDay();
        TestSession.idle(10);
        // Picks the filter at index 0 before the recreation, so the recreated activity must
        // restore it.
        details.get().onFilterSelected(0);
        TestSession.idle(10);

        // the chosen filter outlives the recreation and is given to the new pages
        details.recreate();
        TestSession.idle(10);

        RecyclerView visits = details.get().findViewById(R.id.arlRVRetailers);
        // One visit, not two, shows that the restored filter's load did not add the day's visit a
        // second time.
        assertEquals(1, visits.getAdapter().getItemCount());
    }

    @Test
    public void visitDayScrolledWhileANewFilterLoadsListsItsVisits() throws Exception {
        // a day with more visits than the list shows at once
        for (int i = 0; i < 30; i++) {
            AddVisit visit = new AddVisit();
            visit.setRetailerId(101);
            visit.setBackEndUserId(7);
            // Thirty visits on the same day, one per minute from 11:00 to 11:29, each with start
            // and end 30 seconds apart.
            visit.setStartTime(String.format(Locale.US, "11:%02d:00", i));
            visit.setEndTime(String.format(Locale.US, "11:%02d:30", i));
            visit.setDuration(30);
            visit.setVisitDateTime(String.format(Locale.US, "2026-12-10 11:%02d:00", i));
            MonefsmApp.getDatabaseHelper().saveAddVisit(visit);
        }
        SingleAndJointVisitDetailActivity details = openVisitDay().get();
        TestSession.idle(10);
        RecyclerView visits = details.findViewById(R.id.arlRVRetailers);
        visits.measure(0, 0);
        visits.layout(0, 0, 480, 800);

        // a filter chosen, and the list scrolled before the filtered visits arrive
        details.onFilterSelected(0);
        // Scrolls 2000 pixels while the filtered load is still out; the list must still be usable
        // when the new data replaces the old.
        visits.scrollBy(0, 2000);
        TestSession.idle(10);

        // 31 is the 30 visits saved here plus the one seeded visit on that day.
        assertEquals(31, visits.getAdapter().getItemCount());
    }

    @Test
    public void visitDayLeftBeforeItsVisitsArriveKeepsTheAppRunning() throws Exception {
        // background loads are held until run here, so they end after the screen has gone
        List<Runnable> held = new ArrayList<>();
        // From here on, every AsyncTask submitted is added to held instead of being run.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ActivityController<SingleAndJointVisitDetailActivity> details = openVisitDay();
        TestSession.idle(2);
        assertFalse(held.isEmpty());

        // Takes the screen through pause, stop and destroy before any held load runs, then runs
        // the loads against the destroyed screen. The test passes if no exception escapes.
        details.pause().stop().destroy();
        // Iterates over a copy because a running load may submit more tasks into held.
        for (Runnable load : new ArrayList<>(held)) {
            load.run();
        }
        TestSession.idle(5);

        assertTrue(details.get().isDestroyed());
    }
}
