/*
 * Each test starts from a signed-in session with the first download in the database and ends with
 * TestSession.stop, which stops the server and clears the database. openForm reaches the form the
 * way a user does, through Home's drawer and the stockist list's add button. fill types every
 * field except the distributor, which is picked in a dialog. The save test also needs granted
 * permissions, GPS on and a delivered location before the row is written, and runs the queued
 * upload by hand to see it reach the server.
 */
package com.mivavan.field_sales.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.mivavan.field_sales.CaptureDevice;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.melvero.domain.model.Melvero;
import com.mivavan.field_sales.melvero.ui.MelveroDetailActivity;
import com.mivavan.field_sales.melvero.ui.MelveroFragment;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.util.ContactExtractor;
import stubs.backend.BackendServer;

/**
 * Adding a stockist from the Stockists list: the add button opens AddUpdateMelveroActivity with
 * the stockist form. Sending it without a name or without a distributor is refused with the form's
 * messages; a filled form with a distributor is saved at the GPS fix and uploaded to
 * /Stockists/AddUpdateMelvero.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class AddUpdateMelveroActivityTest {

    // Kept so the save test can read the records the server received under "stockists".
    private BackendServer server;
    private HomeActivity home;

    @Before
    public void signIn() throws Exception {
        server = TestSession.start();
        TestSession.download();
    }

    @After
    public void stopBackend() throws Exception {
        TestSession.stop();
    }

    private AddUpdateMelveroActivity openForm() {
        // Built with no intent, and setup runs it through create, start and resume; the drawer
        // item is then selected by calling the listener directly.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_add_melvero));
        // Twenty idle rounds, each a 100 ms looper advance and a 20 ms sleep, let the list
        // fragment attach and load before it is looked up by its tag.
        TestSession.idle(20);
        MelveroFragment list = (MelveroFragment) home.getSupportFragmentManager()
                .findFragmentByTag(HomeActivity.FragmentTags.melveroTag);
        list.holder.fabAddMelvero.performClick();

        // The add button only asks for the form to start; Robolectric records that intent, and the
        // form is built from it here.
        Intent add = shadowOf(home).getNextStartedActivity();
        assertEquals(AddUpdateMelveroActivity.class.getName(), add.getComponent().getClassName());
        AddUpdateMelveroActivity form = Robolectric.buildActivity(AddUpdateMelveroActivity.class, add).setup().get();
        TestSession.idle(5);
        return form;
    }

    private void fill(AddUpdateMelveroActivity form, String name) {
        ((EditText) form.findViewById(R.id.farEdtMelveroName)).setText(name);
        ((EditText) form.findViewById(R.id.farEdtContactPerson)).setText("S. Rao");
        ((EditText) form.findViewById(R.id.farEdtContactNumber)).setText("9866666666");
        ((EditText) form.findViewById(R.id.farEdtAddressLine1)).setText("Market Road");
        ((EditText) form.findViewById(R.id.farEdtPincode)).setText("110016");
    }

    @Test
    public void refusesAnEmptyNameAndAMissingDistributor() {
        AddUpdateMelveroActivity form = openForm();
        assertEquals(form.getString(R.string.add_melvero), form.getSupportActionBar().getTitle().toString());

        // First send with every field empty; only the name error is checked at this stage.
        form.findViewById(R.id.farBtnSendRequest).performClick();
        TestSession.idle(2);
        TextInputLayout name = form.findViewById(R.id.tilMelveroName);
        assertEquals(form.getString(R.string.addstockist_error_name_invalid), String.valueOf(name.getError()));

        // With the text fields filled, the distributor is the one gap left, so its error is what
        // the second send shows.
        fill(form, "Green Traders");
        form.findViewById(R.id.farBtnSendRequest).performClick();
        TestSession.idle(2);
        TextInputLayout distributor = form.findViewById(R.id.tilDistributerList);
        assertEquals(form.getString(R.string.distributor_is_required), String.valueOf(distributor.getError()));
        // The picker it opens refuses "done" with none picked.
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.dialog_type_done).performClick();
        TestSession.idle(2);
        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(form.getString(R.string.select_atleast_msg, form.getString(R.string.distributors)),
                ((android.widget.TextView) refusal.findViewById(android.R.id.message)).getText().toString());
        // Only the one stockist from the download is stored, so neither refused send wrote a row.
        assertEquals(1, MonefsmApp.getDataManager().getStockists(false, 0, 10).size());
    }

    @Test
    public void aFilledFormIsSavedAndUploaded() throws Exception {
        // Permissions are granted before the form opens, so it can ask for a location when
        // sending.
        CaptureDevice.grantPermissions();
        AddUpdateMelveroActivity form = openForm();
        CaptureDevice.gpsOn(form);
        fill(form, "Green Traders");

        form.findViewById(R.id.addstockist_txt_distributor_list).performClick();
        TestSession.idle(2);
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView distributors = picker.findViewById(R.id.dialog_type_list);
        // A RecyclerView inside a dialog has no child views here until it is measured and laid out
        // by hand; without this, getChildAt(0) returns null.
        distributors.measure(0, 0);
        distributors.layout(0, 0, 1000, 1000);
        distributors.getChildAt(0).performClick();
        picker.findViewById(R.id.dialog_type_done).performClick();
        TestSession.idle(2);

        form.findViewById(R.id.farBtnSendRequest).performClick();
        TestSession.idle(3);
        // The save waits for a location, so the row appears only after it is delivered and the
        // idle rounds that follow.
        CaptureDevice.deliverFix(form);
        TestSession.idle(10);
        // Stays null if no row has the name, and the next assertion then fails with a
        // NullPointerException.
        Melvero saved = null;
        for (Melvero stockist : MonefsmApp.getDataManager().getStockists(false, 0, 10)) {
            if ("Green Traders".equals(stockist.getName())) {
                saved = stockist;
            }
        }
        assertEquals("Green Traders", saved.getName());
        // The distributor ids are stored as text; the one picked, the first row of the picker, has
        // id 501 in the downloaded data.
        assertEquals("501", saved.getDistributorIds());
        // Not yet synced: its detail offers neither its stock nor its invoices (sent by server id).
        MelveroDetailActivity detail = Robolectric.buildActivity(MelveroDetailActivity.class, new Intent(form, MelveroDetailActivity.class)
                .putExtra("melveroAppId", saved.getMelveroAppId())).setup().get();
        assertEquals("Green Traders", ((TextView) detail.findViewById(R.id.txtMelveroName)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.btnMelveroStock).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btnMelveroInvoices).getVisibility());

        // The upload sits in QueuedWork until runQueuedWork hands it to its service; the server id
        // check below holds only after that reply has been stored.
        TestSession.runQueuedWork();
        TestSession.idle(5);
        boolean uploaded = false;
        for (ObjectNode row : server.records("stockists")) {
            uploaded |= "Green Traders".equals(row.path("name").asText());
        }
        assertTrue(uploaded);
        for (Melvero stockist : MonefsmApp.getDataManager().getStockists(false, 0, 10)) {
            if ("Green Traders".equals(stockist.getName())) {
                assertTrue(stockist.getMelveroServerId() != 0);
            }
        }
        // The form finishes only after the save has gone through.
        assertTrue(form.isFinishing());
    }

    @Test
    public void aScannedCardLineGivesTheEmailWithoutTheWordsAroundIt() {
        // Runs after the same sign-in and download as the other tests, though it only calls
        // ContactExtractor.
        assertEquals(Collections.singletonList("sales@greentraders.in"),
                ContactExtractor.extractEmails("Email sales@greentraders.in for orders"));
    }
}
