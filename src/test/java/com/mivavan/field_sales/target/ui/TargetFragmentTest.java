package com.mivavan.field_sales.target.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.activities.HomeActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Targets drawer item after sign-in and the first download: one page per target of the
 * backend stand-in, with its achieved share; the page's arrows move the pager (one page: it stays).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class TargetFragmentTest {

    @Before
    public void signedIn() throws Exception {
        TestSession.start();
        TestSession.download();
    }

    @After
    public void tearDown() throws Exception {
        TestSession.stop();
    }

    @Test
    public void targetsShowTheStandInTargetWithItsAchievedShare() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSession.idle(20);
        NavigationView drawer = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_target));
        TestSession.idle(20);
        TestSession.runQueuedWork();
        TestSession.idle(20);

        TargetFragment targets = (TargetFragment) home.getSupportFragmentManager()
                .findFragmentByTag(HomeActivity.FragmentTags.getTargetTag());
        assertNotNull(targets);
        assertEquals(1, targets.pagerAdapter.getCount());
        TargetFragment.TargetDetailFragment page = (TargetFragment.TargetDetailFragment)
                targets.pagerAdapter.instantiateItem(targets.viewHolder.mViewPager, 0);
        assertEquals("Yearly sales", page.viewHolder.mFtdTvTargetType.getText().toString());
        assertEquals("25%", page.viewHolder.mFtdTvAchievedPercentage.getText().toString());
        page.viewHolder.mFtdIVNext.performClick();
        page.viewHolder.mFtdIVPrevious.performClick();
        TestSession.idle(2);
        assertEquals(0, targets.viewHolder.mViewPager.getCurrentItem());
    }
}
