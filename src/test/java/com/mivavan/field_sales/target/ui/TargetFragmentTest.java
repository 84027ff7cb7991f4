/*
 * Opens the Targets page from the home drawer after sign-in and a download, with one extra target
 * recorded on the local server. It then checks the pager's page count and the first page's type
 * and achieved percentage. Last, it checks that the next and previous arrows on adjacent pages
 * move the pager between positions 0 and 1.
 */
package com.mivavan.field_sales.target.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.activities.HomeActivity;
import com.google.android.material.navigation.NavigationView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.backend.BackendServer;

/**
 * The Targets drawer item after sign-in and the first download: one page per target of the
 * backend stand-in (the seeded one and one the back office adds), with its achieved share; a
 * page's arrows move the pager to the next and back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class TargetFragmentTest {

    private BackendServer server;

    @Before
    public void signedIn() throws Exception {
        server = TestSession.start();
        TestSession.download();
    }

    @After
    public void tearDown() throws Exception {
        TestSession.stop();
    }

    @Test
    public void targetsShowTheStandInTargetWithItsAchievedShare() throws Exception {
        // The row is recorded on the server after the first download has already run, and the
        // server assigns its id in targetId. None of the asserts below reads back its achieved 40
        // of 100.
        server.record("targets", "targetId", (ObjectNode) new ObjectMapper().readTree("{\"name\":\"Monthly visits\","
                + "\"startDate\":\"2026-12-01 00:00:00\",\"endDate\":\"2026-12-31 00:00:00\",\"backEndUserId\":7,"
                + "\"targetType\":2,\"totalTarget\":100,\"achieved\":40,\"totalDays\":31,\"isIndividual\":true}"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSession.idle(20);
        NavigationView drawer = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_target));
        // Selecting the item is followed by idling, running the work queued through the
        // TestSession shadow, and idling again, so the fragment has its results before it is read.
        TestSession.idle(20);
        TestSession.runQueuedWork();
        TestSession.idle(20);

        TargetFragment targets = (TargetFragment) home.getSupportFragmentManager()
                .findFragmentByTag(HomeActivity.FragmentTags.getTargetTag());
        assertNotNull(targets);
        // The adapter must hold two pages. Position 0 is read directly below, and position 1 is
        // reached only through the arrow.
        assertEquals(2, targets.pagerAdapter.getCount());
        // Calling instantiateItem with the pager returns the page fragment for a position, which
        // gives access to its view holder without swiping.
        TargetFragment.TargetDetailFragment page = (TargetFragment.TargetDetailFragment)
                targets.pagerAdapter.instantiateItem(targets.viewHolder.mViewPager, 0);
        assertEquals("Yearly sales", page.viewHolder.mFtdTvTargetType.getText().toString());
        assertEquals("25%", page.viewHolder.mFtdTvAchievedPercentage.getText().toString());
        assertEquals(View.VISIBLE, page.viewHolder.mFtdIVNext.getVisibility());
        // Clicking the first page's next arrow moves the pager to position 1, and the second
        // page's previous arrow then brings it back to 0. Each click gets two idle steps to
        // settle.
        page.viewHolder.mFtdIVNext.performClick();
        TestSession.idle(2);
        assertEquals(1, targets.viewHolder.mViewPager.getCurrentItem());
        ((TargetFragment.TargetDetailFragment) targets.pagerAdapter.instantiateItem(targets.viewHolder.mViewPager, 1))
                .viewHolder.mFtdIVPrevious.performClick();
        TestSession.idle(2);
        assertEquals(0, targets.viewHolder.mViewPager.getCurrentItem());
    }
}
