/*
 * Drives the retailer edit and add screens through Robolectric. Each test signs in with the
 * session set up by RetailerDetailNewActivityTest and stops TestSession afterwards. The edit test
 * starts from retailer 102's detail menu and passes the territory choice from TerritoryActivity's
 * result back into the form. It then picks a stockist in a SearchFilter dialog, submits, flushes
 * queued work and downloads again, reading the saved retailer back from the data manager. The
 * route test taps the route field with raw touch events and checks that the first dialog row lands
 * in the form. Background work only moves on through TestSession.idle and runQueuedWork, so the
 * order of those calls matters.
 */
package com.mivavan.field_sales.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.activities.RetailerDetailNewActivity;
import com.mivavan.field_sales.activities.RetailerDetailNewActivityTest;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.Routes;
import com.mivavan.field_sales.melvero.domain.model.Melvero;
import com.mivavan.field_sales.territories.TerritoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.search.core.SearchFilter;

/**
 * Editing a retailer from its detail: a new name, a territory picked in the territory tree and a
 * stockist are saved, uploaded to /retailers and come back from the stand-in on the next download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class AddRetailerActivityTest {

    @Before
    public void signIn() throws Exception {
        // JUnit does not run the other class's @Before here, so this direct call is the only
        // sign-in these tests get.
        new RetailerDetailNewActivityTest().signIn();
    }

    @After
    public void stop() throws Exception {
        TestSession.stop();
    }

    @Test
    public void editWithTerritoryIsUploadedAndComesBack() throws Exception {
        // Opens retailer 102, whose seeded name is the one asserted on the form below.
        RetailerDetailNewActivity detail = RetailerDetailNewActivityTest.openRetailer(102, 21);
        shadowOf(detail).clickMenuItem(R.id.retailerdetails_edit);
        // The form is built from the intent the detail screen tried to start, so it gets the same
        // extras a real menu tap would pass.
        AddRetailerActivity edit = Robolectric.buildActivity(AddRetailerActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // Lets the form finish loading before the prefilled name is read.
        TestSession.idle(5);
        assertEquals("Gupta Provisions", edit.edtRetailerName.getText().toString());
        edit.edtRetailerName.setText("Gupta Fresh Provisions");

        edit.spTerritory.performClick();
        // The territory field starts TerritoryActivity for a result instead of showing a dropdown.
        Intent toTerritories = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(TerritoryActivity.class.getName(), toTerritories.getComponent().getClassName());
        TerritoryActivity territories = Robolectric.buildActivity(TerritoryActivity.class, toTerritories).setup().get();
        RecyclerView tree = territories.findViewById(R.id.territory_list);
        // A RecyclerView creates no view holders until it is measured and laid out, and without
        // them findViewHolderForAdapterPosition(0) returns null.
        tree.measure(0, 0);
        tree.layout(0, 0, 1080, 1920);
        tree.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.territory_btn_select).performClick();
        assertTrue(territories.isFinishing());
        Intent picked = shadowOf(territories).getResultIntent();
        // Robolectric does not pass the result back on its own; receiveResult hands it to the
        // form, matched by the original request intent.
        shadowOf(edit).receiveResult(toTerritories, Activity.RESULT_OK, picked);
        // The 0 default only applies if the extra is missing, so the form must hold whatever id
        // the first tree node carried.
        assertEquals(picked.getIntExtra("territoryId", 0), edit.territoryId);

        // Gives the stockist list time to load before the field is tapped.
        TestSession.idle(12);
        edit.txtMelvero.performClick();
        TestSession.idle(2);
        SearchFilter<?> stockists = (SearchFilter<?>) ShadowDialog.getLatestDialog();
        ((Melvero) stockists.getItems().get(0)).setSelectedMelvero(true);
        stockists.findViewById(R.id.dialog_melvero_done).performClick();

        Thread.sleep(1000);
        edit.btnSendRequest.performClick();
        // Submitting queues the upload as work; runQueuedWork sends it, and the idles around it
        // let posted results settle.
        TestSession.idle(20);
        TestSession.runQueuedWork();
        TestSession.idle(5);

        // Downloads again so the assertions read what came back from /retailers, not only the
        // local edit.
        TestSession.download();
        Retailer saved = MonefsmApp.getDataManager().getRetailersBy(102, "id").get(0);
        assertEquals("Gupta Fresh Provisions", saved.getName());
        assertEquals(picked.getIntExtra("territoryId", 0), saved.getTerritoryId());
    }

    @Test
    public void newRetailerRouteIsChosenByTappingTheField() throws Exception {
        AddRetailerActivity add = Robolectric.buildActivity(AddRetailerActivity.class,
                new Intent(MonefsmApp.getInstance(), AddRetailerActivity.class)).setup().get();
        TestSession.idle(5);
        long now = SystemClock.uptimeMillis();
        // The route field reacts to a touch rather than a click, so a down/up pair 50 ms apart at
        // (5, 5) is dispatched instead of performClick.
        add.spRoutes.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        add.spRoutes.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        TestSession.idle(2);

        SearchFilter<?> routes = (SearchFilter<?>) ShadowDialog.getLatestDialog();
        Routes first = (Routes) routes.getItems().get(0);
        RecyclerView rows = routes.findViewById(R.id.rv_items);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        // Tapping row 0 selects the first route, and Done then writes its id and name into the
        // form.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        routes.findViewById(R.id.dialog_melvero_done).performClick();
        assertEquals(first.getRouteId(), add.retailerRouteId);
        assertEquals(first.getName(), add.spRoutes.getText().toString());
    }
}
