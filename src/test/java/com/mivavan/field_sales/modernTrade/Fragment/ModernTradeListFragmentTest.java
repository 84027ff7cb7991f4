package com.mivavan.field_sales.modernTrade.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.navigation.NavigationView;
import com.mivavan.field_sales.CaptureDevice;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.activities.HomeActivity;
import com.mivavan.field_sales.modernTrade.activity.AddNewModernTradeOrderActivity;
import com.mivavan.field_sales.modernTrade.activity.ModernTradeOrderDetailActivity;
import com.mivavan.field_sales.modernTrade.activity.ModernTradeOrderFulfillmentDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.backend.BackendServer;

/**
 * The Modern trade drawer item: Home makes the orders list with the seeded modern-trade order;
 * a tap opens the order, its fulfilment button the fulfilment, which uploads the fulfilled
 * quantity to /OrderFulfillment/OrderFulfillment; the add button opens the new order screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class ModernTradeListFragmentTest {

    private BackendServer server;
    private HomeActivity home;
    private ModernTradeListFragment list;

    @Before
    public void signIn() throws Exception {
        server = TestSession.start();
        TestSession.download();
        CaptureDevice.grantPermissions();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_modern_trade));
        TestSession.idle(20);
        list = (ModernTradeListFragment) home.getSupportFragmentManager()
                .findFragmentByTag(HomeActivity.FragmentTags.getModernTradeTag());
    }

    @After
    public void stopBackend() throws Exception {
        TestSession.stop();
    }

    @Test
    public void opensAndFulfilsTheSeededOrder() throws Exception {
        assertEquals(1, list.adapter.getItemCount());
        RecyclerView rows = list.recyclerView;
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);

        rows.getChildAt(0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ModernTradeOrderDetailActivity.class.getName(), open.getComponent().getClassName());
        ModernTradeOrderDetailActivity detail = Robolectric.buildActivity(ModernTradeOrderDetailActivity.class, open).setup().get();
        assertEquals(701, detail.order.getId());

        rows.getChildAt(0).findViewById(R.id.tvOrderFulfillment).performClick();
        Intent fulfil = shadowOf(home).getNextStartedActivity();
        assertEquals(ModernTradeOrderFulfillmentDetailActivity.class.getName(), fulfil.getComponent().getClassName());
        CaptureDevice.gpsOn(home);
        ModernTradeOrderFulfillmentDetailActivity fulfilment = Robolectric.buildActivity(ModernTradeOrderFulfillmentDetailActivity.class, fulfil).setup().get();
        fulfilment.showQuantityDialog(0);
        TestSession.idle(2);
        DialogFragment quantity = (DialogFragment) fulfilment.getSupportFragmentManager().findFragmentByTag("ADD_QUANTITY");
        ((EditText) quantity.getView().findViewById(R.id.productlist_popup_qty)).setText("4");
        quantity.getView().findViewById(R.id.productlist_popup_ok).performClick();
        TestSession.idle(2);
        fulfilment.submitFulfillment.performClick();
        TestSession.idle(2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle(2);
        TestSession.runQueuedWork();

        List<ObjectNode> fulfilments = server.records("fulfillments");
        assertEquals(1, fulfilments.size());
        assertEquals(701, fulfilments.get(0).path("orderId").asInt());
    }

    @Test
    public void theAddButtonOpensANewOrder() {
        home.findViewById(R.id.fabAddModernTradeOrder).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AddNewModernTradeOrderActivity.class.getName(), next.getComponent().getClassName());
        AddNewModernTradeOrderActivity order = Robolectric.buildActivity(AddNewModernTradeOrderActivity.class, next).setup().get();
        assertNotNull(order.findViewById(R.id.farSelectLocation));
    }
}
