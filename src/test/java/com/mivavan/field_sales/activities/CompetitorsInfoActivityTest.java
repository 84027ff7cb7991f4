/*
 * Tests competitor-info capture using CaptureDevice helpers for sign-in, location, camera, gallery
 * and the object store. open starts the screen from a retailer menu entry, switches GPS on and
 * delivers a fix before any field is filled. The sending test fills the form and takes one picture
 * from each source, waiting until each lands on the model. It then submits, runs the queued upload
 * and checks the backend row and that both picture keys are stored. The refusal test submits
 * without the competitor name and checks that nothing was queued or recorded.
 */
package com.mivavan.field_sales.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.mivavan.field_sales.CaptureDevice;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import stubs.backend.BackendServer;

/**
 * Competitor info from a retailer's action menu: a SKU picture from the camera and a showcase
 * picture from the gallery go to the S3 stand-in, the capture to /marketcapture/AddMarketCapture;
 * a capture without the competitor's name is refused on its field.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MonefsmApp.class, shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class CompetitorsInfoActivityTest {

    // The backend returned by CaptureDevice.start; its records hold what the upload sent.
    private BackendServer server;

    @Before
    public void signedIn() throws Exception {
        server = CaptureDevice.start();
    }

    @After
    public void stop() throws Exception {
        CaptureDevice.stop();
    }

    private CompetitorsInfoActivity open() {
        // Opens the screen from the retailer menu item with the competitor-info label; 101 comes
        // back as retailerId in the sent row.
        Intent started = CaptureDevice.openFromRetailerMenu(101, 21,
                RuntimeEnvironment.getApplication().getString(R.string.fab_competitors_info));
        CompetitorsInfoActivity capture = Robolectric.buildActivity(CompetitorsInfoActivity.class, started).setup().get();
        // GPS is switched on and a fix delivered before returning, so the screen has a location
        // when submit is pressed.
        CaptureDevice.gpsOn(capture);
        CaptureDevice.deliverFix(capture);
        return capture;
    }

    @Test
    public void captureWithCameraAndGalleryPicturesIsSent() throws Exception {
        // Only the sending test starts the object store, because the refused capture uploads no
        // pictures.
        CaptureDevice.startObjectStore();
        CompetitorsInfoActivity capture = open();
        capture.edt_competitorName.setText("Fizz Co");
        capture.edt_productName.setText("Orange Fizz");
        capture.edt_sellingPrice.setText("15");
        capture.edt_unit.setText("6");

        capture.img_skuSnap.performClick();
        // cameraPicture returns the request code the camera was started with: 307 for the SKU
        // picture, while the gallery below uses 310.
        assertEquals(307, CaptureDevice.cameraPicture(capture));
        // Waits until the model holds the SKU picture before the showcase step starts.
        CaptureDevice.await(() -> capture.marketCapture.getSKUImage() != null);

        capture.img_showcaseSnap.performClick();
        // Picks option 1 of the source chooser, which the next started activity and its request
        // code 310 show to be the gallery.
        CaptureDevice.chooseSource(1);
        ShadowActivity.IntentForResult gallery = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(310, gallery.requestCode);
        // The gallery result is handed back by hand with an intent carrying a picked image.
        shadowOf(capture).receiveResult(gallery.intent, Activity.RESULT_OK, CaptureDevice.galleryPick());
        CaptureDevice.await(() -> capture.marketCapture.getShowcaseImage() != null);

        capture.btn_submit.performClick();
        // Submit only queues the upload; runQueuedUpload runs it so the backend gets the row.
        CaptureDevice.runQueuedUpload();

        assertTrue(capture.isFinishing());
        List<ObjectNode> sent = server.records("marketCaptures");
        assertEquals(1, sent.size());
        ObjectNode row = sent.get(0);
        assertEquals("Fizz Co", row.path("competitorName").asText());
        assertEquals("Orange Fizz", row.path("productName").asText());
        assertEquals(101, row.path("retailerId").asInt());
        // The unit typed as "6" arrives as the number 6.
        assertEquals(6, row.path("unit").asInt());
        // Each picture key in the row must exist in the object store, so both uploads completed.
        assertNotNull(CaptureDevice.storedPicture(row.path("skuImage").asText()));
        assertNotNull(CaptureDevice.storedPicture(row.path("showcaseImage").asText()));
    }

    @Test
    public void competitorNameMissingIsRefused() throws Exception {
        CompetitorsInfoActivity capture = open();
        capture.edt_productName.setText("Orange Fizz");

        capture.btn_submit.performClick();
        TestSession.idle(2);

        // The error is read off the competitor-name field's layout and must be please_enter
        // formatted with that field's label.
        assertEquals(capture.getString(R.string.please_enter, capture.getString(R.string.MC_competitor_name)),
                String.valueOf(capture.tilCompetitorName.getError()));
        // An empty queue and no records show that the refusal came before any upload was queued.
        assertTrue(TestSession.QueuedWork.queued.isEmpty());
        assertTrue(server.records("marketCaptures").isEmpty());
    }
}
