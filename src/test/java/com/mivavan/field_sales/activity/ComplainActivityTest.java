/*
 * Tests the complaint form end to end against a BackendServer that CaptureDevice starts before
 * each test and stops afterwards. openForm opens the form from retailer 101's action menu, and the
 * helpers pick product 201 and open the type dialog. CaptureDevice supplies camera pictures, GPS
 * fixes and queued uploads, so every step happens in a fixed order. The successful test checks the
 * server record, the stored picture and the detail screen. The other tests check a missing type, a
 * fourth picture, and a deletion that must survive two recreations.
 */
package com.mivavan.field_sales.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.mivavan.field_sales.CaptureDevice;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.activities.ComplainDetailActivity;
import com.mivavan.field_sales.dialogs.ComplainTypeDialog;
import com.mivavan.field_sales.httpmodel.Complain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.backend.BackendServer;

/**
 * A complaint from a retailer's action menu (ComplainActivity hosting AddComplainFragment): a
 * product from the picker, a type from ComplainTypeDialog, a remark and a camera picture; the
 * picture goes to the S3 stand-in, the complaint to /complain/submitcomplain, and its detail
 * screen shows it with its status. A form without a type, the type dialog without a choice and a
 * fourth picture are refused with the app's messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MonefsmApp.class, shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class ComplainActivityTest {

    // Backend whose per-collection records show whether a submit reached it.
    private BackendServer server;

    @Before
    public void signedIn() throws Exception {
        server = CaptureDevice.start();
    }

    @After
    public void stop() throws Exception {
        CaptureDevice.stop();
    }

    private ComplainActivity openForm() {
        // The add-complaint action is chosen by the label text of the fab_add_complaint string.
        Intent started = CaptureDevice.openFromRetailerMenu(101, 21,
                RuntimeEnvironment.getApplication().getString(R.string.fab_add_complaint));
        // Confirms that the menu started ComplainActivity before the activity is built from that
        // intent.
        assertEquals(ComplainActivity.class.getName(), started.getComponent().getClassName());
        ComplainActivity complain = Robolectric.buildActivity(ComplainActivity.class, started).setup().get();
        TestSession.idle(3);
        return complain;
    }

    private static AddComplainFragment form(ComplainActivity complain) {
        // Returns null if the fragment was added under a different tag, and the callers then fail
        // on getView.
        return (AddComplainFragment) complain.getSupportFragmentManager().findFragmentByTag(ComplainActivity.fragmentTag);
    }

    /** The product field opens the product picker; the seeded product 201 is picked there. */
    private static void pickProduct(ComplainActivity complain) {
        complain.findViewById(R.id.addcomplain_ctv_products).performClick();
        CaptureDevice.pickProduct(complain, 201);
    }

    private static ComplainTypeDialog openTypes(ComplainActivity complain) {
        complain.findViewById(R.id.addcomplain_ctv_type).performClick();
        TestSession.idle(2);
        return (ComplainTypeDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void complaintWithPictureReachesTheStandInAndItsDetail() throws Exception {
        // Submitting with a picture needs the object store, and this is the only test that does
        // so.
        CaptureDevice.startObjectStore();
        ComplainActivity complain = openForm();
        pickProduct(complain);

        ComplainTypeDialog types = openTypes(complain);
        RecyclerView list = types.listView;
        // Laying out the list creates its rows; without this, getChildAt(0) is null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // The first type row is the one that shows as "Damaged product" and is sent as
        // complaintTypeId 1.
        list.getChildAt(0).performClick();
        types.btnDone.performClick();
        TestSession.idle(2);
        assertEquals("Damaged product", ((TextView) complain.findViewById(R.id.addcomplain_ctv_type)).getText().toString());

        ((TextView) complain.findViewById(R.id.dctComplaintRemarks)).setText("Leaking bottles");
        complain.findViewById(R.id.rlAddImage).performClick();
        CaptureDevice.cameraPicture(complain);
        // The picture reaches the list asynchronously, so await polls until the adapter shows it.
        CaptureDevice.await(() -> imageCount(complain) == 1);
        assertEquals(1, imageCount(complain));

        // The submit waits for a location: GPS is switched on before the click and a fix is
        // delivered after it.
        CaptureDevice.gpsOn(complain);
        complain.findViewById(R.id.addcomplain_btn_submit).performClick();
        CaptureDevice.deliverFix(complain);
        // The complaint and its picture go out as queued work, which only this call runs.
        CaptureDevice.runQueuedUpload();

        assertTrue(complain.isFinishing());
        List<ObjectNode> complaints = server.records("complaints");
        // The seeded data already holds one complaint, so the new one is the second record, at
        // index 1; the type test expects 1 when nothing is sent.
        assertEquals(2, complaints.size());
        ObjectNode row = complaints.get(1);
        assertEquals(101, row.path("retailerId").asInt());
        assertEquals(201, row.path("productId").asInt());
        assertEquals(1, row.path("complaintTypeId").asInt());
        assertEquals("Leaking bottles", row.path("description").asText());
        // The images field holds stored keys, and the first key must resolve to a stored picture.
        assertNotNull(CaptureDevice.storedPicture(row.path("images").get(0).asText()));

        // The record is read back by its server-assigned id, and the whole object travels under
        // the "complain_id" extra.
        Complain saved = MonefsmApp.getDataManager().getComplainById(row.path("id").asInt());
        Intent detailIntent = new Intent(complain, ComplainDetailActivity.class).putExtra("complain_id", saved);
        ComplainDetailActivity detail = Robolectric.buildActivity(ComplainDetailActivity.class, detailIntent).setup().get();
        assertEquals("Leaking bottles", detail.viewHolder.addcomplain_ctv_desc.getText().toString());
        assertEquals("Damaged product", detail.viewHolder.addcomplainCtvType.getText().toString());
        assertEquals("Open", detail.viewHolder.addcomplain_ctv_status.getText().toString());
    }

    @Test
    public void typeMissingIsRefused() throws Exception {
        ComplainActivity complain = openForm();
        pickProduct(complain);

        ComplainTypeDialog types = openTypes(complain);
        types.btnDone.performClick();
        TestSession.idle(2);
        // The same formatted text is expected both in the dialog's refusal and as the field error.
        String selectType = complain.getString(R.string.please_select_oneMsg, complain.getString(R.string.complain_type_dialog_message));
        TextView refusal = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(selectType, refusal.getText().toString());
        // Cancel closes the dialog with no type chosen, so the submit below runs without a type.
        types.btnCancel.performClick();

        complain.findViewById(R.id.addcomplain_btn_submit).performClick();
        TestSession.idle(2);
        // getError returns a CharSequence; String.valueOf turns a missing error into "null", which
        // fails the comparison.
        assertEquals(selectType, String.valueOf(form(complain).getView().<com.google.android.material.textfield.TextInputLayout>findViewById(R.id.til_ctvType).getError()));
        // A refused form queues no work, and the server still holds only its seeded complaint.
        assertTrue(TestSession.QueuedWork.queued.isEmpty());
        assertEquals(1, server.records("complaints").size());
    }

    @Test
    public void fourthPictureIsRefused() throws Exception {
        ComplainActivity complain = openForm();
        for (int taken = 1; taken <= 3; taken++) {
            // The lambda needs an effectively final copy of the loop counter.
            final int expected = taken;
            complain.findViewById(R.id.rlAddImage).performClick();
            TestSession.idle(2);
            CaptureDevice.cameraPicture(complain);
            // Each round waits until the count matches the pictures taken so far, so the next tap
            // starts only after the previous picture is in.
            CaptureDevice.await(() -> imageCount(complain) == expected);
        }
        complain.findViewById(R.id.rlAddImage).performClick();
        TestSession.idle(2);

        TextView refusal = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The limit is passed to the message as the text "3", and the list must still show 3
        // pictures.
        assertEquals(complain.getString(R.string.can_t_upload_more_image, "3"), refusal.getText().toString());
        assertEquals(3, imageCount(complain));
    }

    @Test
    public void pictureDeletedAfterARotationStaysDeleted() throws Exception {
        Intent started = CaptureDevice.openFromRetailerMenu(101, 21,
                RuntimeEnvironment.getApplication().getString(R.string.fab_add_complaint));
        ActivityController<ComplainActivity> screen = Robolectric.buildActivity(ComplainActivity.class, started).setup();
        TestSession.idle(3);
        ComplainActivity first = screen.get();
        first.findViewById(R.id.rlAddImage).performClick();
        TestSession.idle(2);
        CaptureDevice.cameraPicture(first);
        CaptureDevice.await(() -> imageCount(first) == 1);

        // recreate destroys and rebuilds the activity as a rotation does, then returns the new
        // instance, whose list must still show the picture.
        ComplainActivity rotated = screen.recreate().get();
        TestSession.idle(2);
        RecyclerView images = rotated.findViewById(R.id.rvImageList);
        images.measure(0, 0);
        images.layout(0, 0, 1000, 1000);
        images.getChildAt(0).findViewById(R.id.ivDeleteImage).performClick();
        assertEquals(0, imageCount(rotated));

        // A second recreation checks that the deletion itself survives, so the picture is not
        // restored from the state saved before it was removed.
        ComplainActivity again = screen.recreate().get();
        TestSession.idle(2);
        assertEquals(0, imageCount(again));
    }

    private static int imageCount(ComplainActivity complain) {
        RecyclerView images = complain.findViewById(R.id.rvImageList);
        // A list with no adapter counts as zero pictures, so the count can be read before the
        // first picture arrives.
        return images.getAdapter() == null ? 0 : images.getAdapter().getItemCount();
    }
}
