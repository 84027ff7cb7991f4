/*
 * Tests self product capture through the CaptureDevice helpers, which start the backend and return
 * its server, open the screen as the retailer action menu would, and turn on GPS and deliver a
 * location fix. Picking a product, taking the picture and tapping next queue the upload, which
 * runs only when runQueuedUpload is called, so checks on the server's records come after it. The
 * object store is started only in tests that reach the upload; the test that leaves the picker
 * never does.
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
 * Self product capture from a retailer's action menu: the screen asks the product picker first;
 * with the product, a camera picture of the SKU goes to the S3 stand-in and the capture to
 * /SelfProductCapture/AddSelfProductCapture. Without a product (the picker left) the screen
 * closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MonefsmApp.class, shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class SelfProductCaptureActivityTest {

    private BackendServer server;

    @Before
    public void signedIn() throws Exception {
        // The server is kept so tests can read the captures it received.
        server = CaptureDevice.start();
    }

    @After
    public void stop() throws Exception {
        CaptureDevice.stop();
    }

    private SelfProductCaptureActivity open() {
        // The intent is the one the retailer menu item labelled self_product_info starts, so the
        // screen gets the same extras as in use.
        Intent started = CaptureDevice.openFromRetailerMenu(101, 21,
                RuntimeEnvironment.getApplication().getString(R.string.self_product_info));
        SelfProductCaptureActivity capture = Robolectric.buildActivity(SelfProductCaptureActivity.class, started).setup().get();
        // GPS is switched on before the fix is delivered, so the screen has a location before
        // anything is picked.
        CaptureDevice.gpsOn(capture);
        CaptureDevice.deliverFix(capture);
        return capture;
    }

    @Test
    public void captureOfAPickedProductWithItsPictureIsSent() throws Exception {
        CaptureDevice.startObjectStore();
        SelfProductCaptureActivity capture = open();
        CaptureDevice.pickProduct(capture, 202);
        // The name shown comes from the stored product 202.
        assertEquals("Lemon Soda 300ml", capture.tv_productName.getText().toString());
        capture.edt_case.setText("2");
        capture.edt_remarks.setText("Front shelf");

        capture.img_skuSnap.performClick();
        // Tapping the SKU image must lead to a camera picture, and await then polls until its
        // bytes are set on capture, because they arrive after the tap returns.
        assertEquals(307, CaptureDevice.cameraPicture(capture));
        CaptureDevice.await(() -> capture.capture.getSKUImageArray() != null);

        capture.btn_next.performClick();
        CaptureDevice.runQueuedUpload();

        // The screen must finish after next, once the capture is queued.
        assertTrue(capture.isFinishing());
        List<ObjectNode> sent = server.records("selfProductCaptures");
        assertEquals(1, sent.size());
        ObjectNode row = sent.get(0);
        assertEquals(202, row.path("productId").asInt());
        assertEquals(101, row.path("retailerId").asInt());
        assertEquals(2, row.path("case").asInt());
        assertEquals("Front shelf", row.path("remarks").asText());
        // The skuImage value names the uploaded picture, and storedPicture must find it in the
        // object store.
        assertNotNull(CaptureDevice.storedPicture(row.path("skuImage").asText()));
    }

    @Test
    public void aDecimalCaseCountIsSentAsWholeCases() throws Exception {
        CaptureDevice.startObjectStore();
        SelfProductCaptureActivity capture = open();
        CaptureDevice.pickProduct(capture, 202);
        // A case count with a fraction is typed to show what the screen sends for it.
        capture.edt_case.setText("2.5");

        capture.btn_next.performClick();
        CaptureDevice.runQueuedUpload();

        assertTrue(capture.isFinishing());
        // asInt reads the sent case as a whole number, and 2.5 cases must come out as 2.
        assertEquals(2, server.records("selfProductCaptures").get(0).path("case").asInt());
    }

    @Test
    public void pickerLeftWithoutAProductClosesTheScreen() throws Exception {
        SelfProductCaptureActivity capture = open();
        ShadowActivity.IntentForResult pick = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(CategoryProductActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Cancelling the picker hands back no product.
        shadowOf(capture).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);

        assertTrue(capture.isFinishing());
        // Nothing may be queued for upload when the screen closes without a product.
        assertTrue(TestSession.QueuedWork.queued.isEmpty());
    }
}
