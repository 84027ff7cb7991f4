/*
 * Static helpers that play the device and the user around a capture screen under Robolectric.
 * start() builds the session in a fixed order: backend, first download, permissions, camera app.
 * The helpers then drive dialogs and results through shadows and run the main looper with
 * TestSession.idle so that queued callbacks happen. The object store is the one shared static:
 * startObjectStore sets it, stop clears it, and storedPicture reads from it, so startObjectStore
 * must come first. await polls a condition while letting the looper run, which is how helpers wait
 * for work finished on background threads.
 */
package com.mivavan.field_sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.mivavan.field_sales.activities.CategoryProductActivity;
import com.mivavan.field_sales.activities.RetailerDetailNewActivity;
import com.mivavan.field_sales.httpmodel.Product;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.BindException;

import app.util.AppConstants;
import stubs.backend.BackendServer;
import stubs.backend.ObjectStore;

/**
 * What the device and the user's hands give the capture screens in a test: permissions, a camera
 * app that writes its picture through the FileProvider uri it is handed, a gallery picture, a GPS
 * fix, the retailer's action menu, and the S3 stand-in on the port the s3_endpoint setting names.
 */
public final class CaptureDevice {

    private static ObjectStore objectStore;

    private CaptureDevice() {
    }

    /**
     * The signed-in session the capture tests start from: the first download done, the
     * permissions granted and a camera installed. Returns the backend stand-in.
     */
    public static BackendServer start() throws Exception {
        BackendServer server = TestSession.start();
        TestSession.download();
        grantPermissions();
        installCamera();
        return server;
    }

    /**
     * The S3 stand-in on the port the s3_endpoint setting names (8086), for a test that uploads
     * pictures; other runs on this machine use the same port, so it waits (up to 5 min) while one
     * holds it. stop() gives it back.
     */
    public static void startObjectStore() throws Exception {
        for (int i = 0; ; i++) {
            try {
                objectStore = new ObjectStore().start(8086);
                return;
            } catch (BindException e) {
                // 3000 retries of 100 ms give the 5 minutes; the 3001st failed bind is rethrown.
                if (i == 3000) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    /** Stops the session; the S3 stand-in's port is given back even when that fails. */
    public static void stop() throws Exception {
        try {
            TestSession.stop();
        } finally {
            // Null when no test started the store or it was already stopped; clearing it lets the
            // next test start a new one.
            if (objectStore != null) {
                objectStore.stop();
                objectStore = null;
            }
        }
    }

    /** The object stored at the S3 stand-in under the key a capture sent ("/folder/name"), once there. */
    public static byte[] storedPicture(String sentKey) throws InterruptedException {
        // The sent key carries a leading slash that the store's keys lack: "/folder/name" is
        // looked up as "folder/name".
        String key = sentKey.substring(1);
        // The upload finishes off the main thread, so the object may appear only after some looper
        // runs; if it never does, await gives up after its limit and null is returned.
        await(() -> objectStore.get(MonefsmApp.bucketName, key) != null);
        return objectStore.get(MonefsmApp.bucketName, key);
    }

    /** Picks the camera in the photo source dialog and gives the screen the picture it took. */
    public static int cameraPicture(Activity screen) throws Exception {
        // Index 0 of the source dialog starts the camera intent for a result.
        chooseSource(0);
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        takePicture(camera.intent);
        // The result carries no data, because the picture is already in the file named by
        // EXTRA_OUTPUT.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Returned so the test can check which request the screen used for the camera.
        return camera.requestCode;
    }

    /**
     * The product picker the screen opened (CategoryProductActivity, the order screens' product list,
     * request 503): its answer for the seeded product, as its select gives it
     * (returnSelectedProduct), goes back to the screen.
     */
    public static void pickProduct(Activity screen, int productId) {
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // Activities started for a result before the picker are skipped; if none is the picker,
        // pick ends null and the assertion below fails.
        while (pick != null && !CategoryProductActivity.class.getName().equals(pick.intent.getComponent().getClassName())) {
            pick = shadowOf(screen).getNextStartedActivityForResult();
        }
        assertNotNull("the product picker is open", pick);
        // Only the low 16 bits are compared, since a request started from a fragment carries the
        // fragment's index in the upper bits.
        assertEquals(503, pick.requestCode & 0xffff);
        Product product = MonefsmApp.getDataManager().getProductById(productId);
        // The extras copy what the picker returns: the id, the name with the variant in brackets,
        // and the Product itself.
        Intent picked = new Intent().putExtra("selectedproductid", product.getId())
                .putExtra("selectedproductname", product.getName() + " [" + product.getVariant() + "]")
                .putExtra("selectedproduct", product);
        shadowOf(screen).receiveResult(pick.intent, AppConstants.cameraRequestCode, picked);
        TestSession.idle(2);
    }

    /** Runs the work the screen queued for MainIntentService once it is queued, and its answer. */
    public static void runQueuedUpload() throws Exception {
        // Work may be queued only after the looper runs the screen's callbacks, so the queue is
        // awaited before it is run.
        await(() -> !TestSession.QueuedWork.queued.isEmpty());
        TestSession.runQueuedWork();
        TestSession.idle(3);
    }

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** A camera app on the device, so the screens' resolveActivity finds one. */
    public static void installCamera() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        // Registered for a plain ACTION_IMAGE_CAPTURE intent, which is what the screens'
        // resolveActivity is asked about.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** Taps an item of the photo source dialog (0 camera, 1 gallery, 2 cancel). */
    public static void chooseSource(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = ((AlertDialog) dialog).getListView();
        // The item's view is built from the adapter so the click goes through the list's normal
        // item-click path, with the index used as both position and id.
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
        TestSession.idle(2);
    }

    /**
     * The camera app's part: it opens the FileProvider uri handed in EXTRA_OUTPUT (the provider
     * answers for it) and the picture lands in the file that uri names, in the screens' pictures
     * folder.
     */
    public static void takePicture(Intent capture) throws Exception {
        assertNotNull(capture);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        Context app = RuntimeEnvironment.getApplication();
        // Reading the type through the content resolver checks that the app's FileProvider answers
        // for the uri with the PNG type.
        assertEquals("image/png", app.getContentResolver().getType(output));
        File file = new File(AppConstants.getStorageDir(app, Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        // The screen must have created the file before launching the camera; the picture is then
        // written over it.
        assertTrue(file.exists());
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality argument of 100; the output is lossless either way.
            picture().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A picture in the gallery: the data of the pick's result. */
    public static Intent galleryPick() throws Exception {
        File file = File.createTempFile("gallery", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            picture().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(file));
    }

    private static Bitmap picture() {
        // A solid red 40 by 30 bitmap, written out by both takePicture and galleryPick.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    public static void gpsOn(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only enables the provider; no location is sent until deliverFix.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** A good GPS fix, delivered to whoever listens. */
    public static void deliverFix(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.6328);
        fix.setLongitude(77.2197);
        fix.setAccuracy(10f);
        // Stamped with the current time and a 10 m accuracy, so the location is recent and
        // precise.
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        // simulateLocation hands the location to registered listeners, and the looper is then run
        // so their callbacks happen before returning.
        TestSession.idle(3);
    }

    /**
     * Opens the retailer's screen and takes the entry of its action menu that has the given label
     * (the entry must be offered, as the settings say) the way the menu's tap does; returns what
     * that entry started.
     */
    public static Intent openFromRetailerMenu(int retailerId, int routeId, String label) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RetailerDetailNewActivity.class)
                .putExtra("retailerId", retailerId).putExtra("routeId", routeId);
        RetailerDetailNewActivity retailer = Robolectric.buildActivity(RetailerDetailNewActivity.class, intent).setup().get();
        // setup() runs the activity through create, start and resume; the looper is then run so
        // work posted while starting has run before the menu is read.
        TestSession.idle(5);
        boolean offered = false;
        for (RetailerDetailNewActivity.FabMenuItem item : retailer.fabMenuItems) {
            // Every entry is compared, so the label only has to match one of them.
            offered |= item.getLabel().equals(label);
        }
        assertTrue("menu offers " + label, offered);
        Context context = retailer;
        // The method for the label is called directly instead of tapping; a label that matches
        // none of these four starts nothing, and null is returned.
        if (label.equals(context.getString(R.string.fab_add_complaint))) {
            retailer.openInvoiceList(retailerId);
        } else if (label.equals(context.getString(R.string.fab_fill_survey))) {
            retailer.openSurvey(retailerId);
        } else if (label.equals(context.getString(R.string.self_product_info))) {
            retailer.openSelfProductCapture();
        } else if (label.equals(context.getString(R.string.fab_competitors_info))) {
            retailer.openCompetitorsInfo();
        }
        return shadowOf(retailer).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (background threads answer on it), or 20 s. */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // 400 rounds of one looper pass plus a 50 ms sleep give about 20 s; on timeout it returns
        // quietly and leaves the caller to check the outcome.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            TestSession.idle(1);
            Thread.sleep(50);
        }
    }
}
