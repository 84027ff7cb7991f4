package com.mivavan.field_sales.melvero.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.HomeShellTest;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.activities.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.resource.Resource;
import app.util2.RxBus;
import stubs.backend.BackendServer;

/**
 * The Stockists drawer item: the seeded stockist, downloaded after sign-in, is listed from the
 * local database; a refresh downloads the changed stockists again; a tap opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class MelveroFragmentTest {

    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        server = TestSession.start();
        TestSession.download();
    }

    @After
    public void stopBackend() throws Exception {
        TestSession.stop();
    }

    /**
     * Home, the drawer's Stockists item, then a tap on the seeded stockist: its detail, from which
     * the stockist's own screens (stock, invoices) are opened.
     */
    public static MelveroDetailActivity openSeededStockist() {
        return openFirstRow(HomeShellTest.openFromDrawer(R.id.nav_add_melvero));
    }

    private static MelveroFragment list(HomeActivity home) {
        MelveroFragment list = (MelveroFragment) home.getSupportFragmentManager()
                .findFragmentByTag(HomeActivity.FragmentTags.melveroTag);
        list.holder.recyclerView.measure(0, 0);
        list.holder.recyclerView.layout(0, 0, 1000, 2000);
        return list;
    }

    private static MelveroDetailActivity openFirstRow(HomeActivity home) {
        list(home).holder.recyclerView.getChildAt(0).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(MelveroDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(401, detail.getIntExtra("melveroId", 0));
        return Robolectric.buildActivity(MelveroDetailActivity.class, detail).setup().get();
    }

    @Test
    public void listsTheSeededStockistAndOpensIt() throws Exception {
        HomeActivity home = HomeShellTest.openFromDrawer(R.id.nav_add_melvero);

        MelveroFragment list = list(home);
        assertEquals(1, list.adapter.getItemCount());
        assertEquals("City Distributors", ((TextView) list.holder.recyclerView.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // A swipe asks the server again: the stockist download is queued and, once run, the
        // spinner stops; the stockist is still listed once.
        list.holder.swipeRefreshLayout.setRefreshing(true);
        list.viewModel.start();
        TestSession.idle(5);
        Intent download = TestSession.QueuedWork.queued.get(TestSession.QueuedWork.queued.size() - 1);
        assertEquals("/Stockists/GetStockists", download.getStringExtra("download_api_name"));
        TestSession.runQueuedWork();
        TestSession.idle(20);
        assertFalse(list.holder.swipeRefreshLayout.isRefreshing());
        assertEquals(1, list(home).adapter.getItemCount());

        MelveroDetailActivity screen = openFirstRow(home);
        assertEquals("City Distributors", ((TextView) screen.findViewById(R.id.txtMelveroName)).getText().toString());
    }

    // Another download's answer on the shared bus (a leave cancelled meanwhile) does not end the
    // stockist download's wait: the stockist it brings is listed.
    @Test
    public void anotherDownloadsAnswerDoesNotEndTheStockistDownload() throws Exception {
        HomeActivity home = HomeShellTest.openFromDrawer(R.id.nav_add_melvero);
        server.record("stockists", "melveroId", (ObjectNode) new ObjectMapper().readTree(
                "{\"name\":\"Town Traders\",\"melveroCode\":\"ST-402\",\"isActive\":true}"));

        list(home).viewModel.start();
        TestSession.idle(5);
        RxBus.getInstance().publish(Resource.success(Boolean.TRUE));
        TestSession.idle(5);
        TestSession.runQueuedWork();
        TestSession.idle(20);
        assertEquals(2, list(home).adapter.getItemCount());
    }
}
