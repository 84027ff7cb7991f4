package com.mivavan.field_sales.modernTrade.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.material.navigation.NavigationView;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.activities.HomeActivity;
import com.mivavan.field_sales.modernTrade.activity.AddNewModernTradeOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Modern trade drawer item: Home makes the orders list, and its add button opens the new
 * order screen (location, agency, mart).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class ModernTradeListFragmentTest {

    @Before
    public void signIn() throws Exception {
        TestSession.start();
        TestSession.download();
    }

    @After
    public void stopBackend() throws Exception {
        TestSession.stop();
    }

    @Test
    public void listsOrdersAndOpensANewOrder() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_modern_trade));
        TestSession.idle(20);
        ModernTradeListFragment list = (ModernTradeListFragment) home.getSupportFragmentManager()
                .findFragmentByTag(HomeActivity.FragmentTags.getModernTradeTag());
        assertNotNull(list.adapter);
        assertEquals(0, list.adapter.getItemCount());

        home.findViewById(R.id.fabAddModernTradeOrder).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AddNewModernTradeOrderActivity.class.getName(), next.getComponent().getClassName());
        AddNewModernTradeOrderActivity order = Robolectric.buildActivity(AddNewModernTradeOrderActivity.class, next).setup().get();
        assertNotNull(order.findViewById(R.id.farSelectLocation));
    }
}
