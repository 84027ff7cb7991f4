/*
 * Opens the order detail the way a user would. The test builds Home on its order history item,
 * finds the OrderHistoryFragment among the listing's child fragments, clicks the first child row
 * of its expandable list, and turns the started intent into the detail activity. Repeating the
 * order is checked through the summary intent's extras and through the draft order lines read back
 * from the data manager. Sharing is checked through the started ACTION_SEND intent. Before the
 * share test opens the detail, it registers a package with a matching send filter so the share
 * target can be resolved.
 */
package com.mivavan.field_sales.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.fragments.OrderHistoryFragment;
import com.mivavan.field_sales.httpmodel.TempOrderDetail;
import com.mivavan.field_sales.orderHistory.OrderListingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;

/**
 * An order's detail, opened from its row in the order history: repeating it puts its lines back
 * into the draft order and opens the summary for the same retailer; sharing it, with WhatsApp on
 * the device, sends WhatsApp the order's text (stockist, retailer, each line's code and quantity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class OrderDetailActivityTest {

    @Before
    public void signIn() throws Exception {
        TestSession.start();
        TestSession.download();
    }

    @After
    public void stopBackend() throws Exception {
        TestSession.stop();
    }

    /** The detail of the pending order, opened from its row in the order history. */
    private static OrderDetailActivity openDetail() {
        HomeActivity home = HomeShellTest.openFromDrawer(R.id.nav_order_history);
        OrderListingFragment listing = (OrderListingFragment) home.getSupportFragmentManager()
                .findFragmentByTag(HomeActivity.FragmentTags.getOrderHistoryTag());
        OrderHistoryFragment history = null;
        // The listing holds its tabs as child fragments. The loop keeps the last
        // OrderHistoryFragment it finds, and history stays null if there is none.
        for (Fragment tab : listing.getChildFragmentManager().getFragments()) {
            if (tab instanceof OrderHistoryFragment) {
                history = (OrderHistoryFragment) tab;
            }
        }
        // The row for group 0, child 0 is taken straight from the adapter, so the test does not
        // depend on the expandable list having laid out or expanded that group.
        View row = history.expandableAdapter.getChildView(0, 0, true, null, history.viewHolder.myList);
        row.findViewById(R.id.lnr_onClick).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), opened.getComponent().getClassName());

        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, opened).setup().get();
        // Idling lets the detail finish loading before callers press its buttons or menu.
        TestSession.idle(5);
        return detail;
    }

    @Test
    public void repeatingTheOrderRefillsTheSummary() {
        OrderDetailActivity detail = openDetail();
        detail.btn_repeat.performClick();
        TestSession.idle(5);

        Intent summary = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlaceOrderSummaryActivity.class.getName(), summary.getComponent().getClassName());
        // The summary opens for retailer 102, the order's own retailer, and carries fromScreen 5.
        assertEquals(102, summary.getIntExtra("retailerId", 0));
        assertEquals(5, summary.getIntExtra("fromScreen", 0));
        // The draft order is read back with these arguments. A single line for product 202 with
        // quantity 5 shows the order's one line was copied into it.
        List<TempOrderDetail> lines = MonefsmApp.getDataManager().getTempOrderDetails(false, 0);
        assertEquals(1, lines.size());
        assertEquals(202, lines.get(0).getProductId());
        assertEquals(5, lines.get(0).getQuantity());
    }

    @Test
    public void sharingSendsTheOrderToWhatsApp() throws Exception {
        // The package, its activity and an ACTION_SEND text/plain filter are all registered so an
        // intent sent to the com.whatsapp package resolves. They must be in place before
        // openDetail builds the screen.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.whatsapp";
        packages.installPackage(installed);
        packages.addActivityIfNotPresent(whatsApp);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        packages.addIntentFilterForActivity(whatsApp, send);
        OrderDetailActivity detail = openDetail();

        // The share action is triggered through the toolbar's menu directly, with no flags.
        detail.toolbar.getMenu().performIdentifierAction(R.id.action_whatsapp_share, 0);

        Intent shared = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.whatsapp", shared.getPackage());
        String text = shared.getStringExtra(Intent.EXTRA_TEXT);
        // The text is passed as the assertion message, so a failed check shows the whole shared
        // text.
        assertTrue(text, text.startsWith("Dear City Distributors,\n"));
        assertTrue(text, text.contains("Gupta Provisions"));
        assertTrue(text, text.contains("LS300 - 5"));
    }
}
