package com.mivavan.field_sales.scheme.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.navigation.NavigationView;
import com.fasterxml.jackson.databind.node.ObjectNode;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.activities.HomeActivity;
import com.mivavan.field_sales.activities.SchemeDetailActivity;
import com.mivavan.field_sales.scheme.domain.model.Scheme;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.resource.Resource;
import app.util2.RxBus;
import stubs.backend.BackendServer;

/**
 * The Schemes drawer item: the seeded scheme, downloaded after sign-in, is paged from the local
 * database; a tap opens its detail by the scheme's id; search keeps the matching ones; a pull
 * downloads the schemes added at the backend since the last download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class SchemeFragmentTest {

    private BackendServer server;
    private ActivityController<HomeActivity> home;

    @Before
    public void signIn() throws Exception {
        server = TestSession.start();
        TestSession.download();
    }

    @After
    public void stopBackend() throws Exception {
        // Home left, as on a device: the screen's view model clears the scheme stores it shares.
        if (home != null) {
            home.pause().stop().destroy();
        }
        TestSession.stop();
    }

    @Test
    public void listsTheSeededSchemeAndOpensIt() throws Exception {
        SchemeFragment list = openSchemes();
        RecyclerView rows = list.holder.recyclerView;
        // the row wraps its content (a list-high row filled the list)
        android.view.ViewGroup row = (android.view.ViewGroup) rows.getChildAt(0);
        assertEquals(row.getChildAt(row.getChildCount() - 1).getBottom() + row.getPaddingBottom(), row.getHeight());
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals("Buy 10 Get 1", ((TextView) rows.getChildAt(0).findViewById(R.id.tvSchemeName)).getText().toString());
        assertEquals("01/01/2026 To 12/31/2099", validity(rows.getChildAt(0)));

        rows.getChildAt(0).performClick();
        Intent detail = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(SchemeDetailActivity.class.getName(), detail.getComponent().getClassName());
        SchemeDetailActivity screen = Robolectric.buildActivity(SchemeDetailActivity.class, detail).setup().get();
        assertEquals("Buy 10 Get 1", ((TextView) screen.findViewById(R.id.tvSchemeName)).getText().toString());
        assertEquals("01/01/2026 to 12/31/2099", validity(screen.getWindow().getDecorView()));
    }

    /** The scheme's validity as shown, its spaces run together. */
    private static String validity(android.view.View screen) {
        return ((TextView) screen.findViewById(R.id.tvSchemeValidity)).getText().toString().trim().replaceAll("\\s+", " ");
    }

    @Test
    public void searchKeepsTheMatchingSchemeOnly() throws Exception {
        SchemeFragment list = openSchemes();
        assertEquals(Arrays.asList("Buy 10 Get 1", "Order total 5% off"), shown(list));

        ((EditText) list.searchView.getSearchView()).setText("total");
        TestSession.idle(20);
        assertEquals(Arrays.asList("Order total 5% off"), shown(list));
    }

    @Test
    public void pullToRefreshDownloadsASchemeAddedAtTheBackend() throws Exception {
        SchemeFragment list = openSchemes();
        addSchemeAtBackend();

        SwipeRefreshLayout.OnRefreshListener pull = pullToRefresh(list);
        pull.onRefresh();
        assertEquals("/Scheme/GetSchemes", TestSession.QueuedWork.queued.get(0).getStringExtra("download_api_name"));
        TestSession.runQueuedWork();
        TestSession.idle(20);
        assertEquals(Arrays.asList("Buy 10 Get 1", "Combo 3 for 2", "Order total 5% off"), shown(list));
    }

    // Another download's answer on the shared bus (a leave cancelled meanwhile) does not end the
    // scheme download's wait: the scheme it brings is still listed.
    @Test
    public void anotherDownloadsAnswerDoesNotEndTheSchemeDownload() throws Exception {
        SchemeFragment list = openSchemes();
        addSchemeAtBackend();

        SwipeRefreshLayout.OnRefreshListener pull = pullToRefresh(list);
        pull.onRefresh();
        TestSession.idle(5);
        RxBus.getInstance().publish(Resource.success(Boolean.TRUE));
        TestSession.idle(5);
        TestSession.runQueuedWork();
        TestSession.idle(20);
        assertEquals(Arrays.asList("Buy 10 Get 1", "Combo 3 for 2", "Order total 5% off"), shown(list));
    }

    // A second pull while the download's first page has come in (RUNNING) starts no second download.
    @Test
    public void pullDuringARunningDownloadStartsNoSecondDownload() throws Exception {
        SchemeFragment list = openSchemes();
        SwipeRefreshLayout.OnRefreshListener pull = pullToRefresh(list);
        pull.onRefresh();
        TestSession.idle(5);
        RxBus.getInstance().publish(Resource.running(new Pair<>(new Pair<>("/Scheme/GetSchemes", 2), Arrays.asList(new Scheme()))));
        TestSession.idle(5);
        pull.onRefresh();
        TestSession.idle(5);
        assertEquals(1, TestSession.QueuedWork.queued.size());
    }

    /** What a pull on the list's swipe layout calls. */
    private static SwipeRefreshLayout.OnRefreshListener pullToRefresh(SchemeFragment list) {
        return ReflectionHelpers.getField(list.holder.schemesSwipeRefreshLayout, "mListener");
    }

    private void addSchemeAtBackend() throws Exception {
        ObjectNode added = (ObjectNode) new ObjectMapper().readTree("{\"schemeName\":\"Combo 3 for 2\","
                + "\"description\":\"Three drinks for the price of two\",\"startDate\":\"2026-01-01 00:00:00\","
                + "\"endDate\":\"2099-12-31 00:00:00\",\"schemeType\":1,\"schemeAppliedOn\":0,\"isPublished\":true}");
        server.record("schemes", "schemeId", added);
    }

    /**
     * The Schemes screen from the drawer once Home has shown its first screen (a tap within Home's
     * 270 ms screen delay would build the screen twice), its download (started as it opens) run.
     */
    private SchemeFragment openSchemes() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        TestSession.idle(5);
        NavigationView drawer = home.get().findViewById(R.id.nav_view);
        home.get().onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_schemes));
        TestSession.idle(10);
        TestSession.runQueuedWork();
        TestSession.idle(20);
        return (SchemeFragment) home.get().getSupportFragmentManager().findFragmentByTag("SchemeFragment");
    }

    private static List<String> shown(SchemeFragment list) {
        List<String> names = new ArrayList<>();
        for (Scheme scheme : list.adapter.getCurrentList()) {
            names.add(scheme.getName());
        }
        return names;
    }
}
