/*
 * Runs BaseLocationActivity under Robolectric through a small subclass whose whole layout is a
 * toolbar. The location tests grant the location permissions, switch providers on or off on the
 * shadow LocationManager, inject a fix, and idle the main looper so posted callbacks run before
 * the asserts. Recorder turns each LocationCallback method into a label in call order, so a test
 * can assert which callbacks ran and in what sequence.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.mivavan.field_sales.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

import app.ui2.LocationCallback;

@RunWith(RobolectricTestRunner.class)
public class BaseLocationActivityTest {

    /** A screen of the app: a toolbar and nothing else. */
    public static class ScreenActivity extends BaseLocationActivity {
        Toolbar toolbar;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate and gives the window no action bar of its
            // own, so setupToolbar can put the toolbar in that place, as the first test checks
            // through getSupportActionBar.
            setTheme(R.style.AppTheme_NoActionBar);
            super.onCreate(savedInstanceState);
            toolbar = new Toolbar(this);
            setContentView(toolbar);
            setupToolbar(toolbar);
        }
    }

    /** Records which callback the location request ended in. */
    static class Recorder implements LocationCallback {
        /**
         * Labels are stored in the order the callbacks arrive; tests compare whole lists or check
         * single labels.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Last location handed to showLocation, kept so a test can check its coordinates.
         */
        Location location;
        public void showMessage(String message) { calls.add("message"); }
        public void clear() { calls.add("started"); }
        public void showError(String message) { calls.add("error"); }
        public void hideLoading() { calls.add("gaveUp"); }
        public void showConfirmDialog(View.OnClickListener p, DialogInterface.OnClickListener n) { calls.add("mock"); }
        public void showLocation(Location l) { calls.add("location"); location = l; }
        public void dismissDialog() { calls.add("finished"); }
        public void setAccuracy(float accuracy) { calls.add("accuracy"); }
    }

    private ScreenActivity startScreen() {
        // setup moves the activity through its start-up lifecycle; the permissions are granted
        // afterwards, but before any location request.
        ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return activity;
    }

    /**
     * A GPS fix at fixed coordinates with the given accuracy in metres, timestamped now; the mock
     * flag is set only when asked for.
     */
    private static Location fix(float accuracy, boolean mock) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(23.02);
        location.setLongitude(72.57);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        if (mock) location.setMock(true);
        return location;
    }

    // The screen opens with its toolbar as action bar; the progress dialog shows and hides.
    @Test
    public void screenOpensWithToolbarAndProgress() {
        ScreenActivity activity = startScreen();
        assertNotNull(activity.getSupportActionBar());

        activity.showProgressDialog("Loading", "Saving the order");
        assertTrue(activity.isProgressShowing());
        activity.showProgressMessage("Uploading images");
        activity.dismissProgressDialog();
        assertFalse(activity.isProgressShowing());
    }

    // With permission granted, a good fix from the platform's location manager reaches showLocation.
    @Test
    public void locationRequestDeliversTheFix() {
        ScreenActivity activity = startScreen();
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = shadowOf(manager);
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Recorder recorder = new Recorder();

        activity.requestLocation(true, true, recorder, false, true);
        shadow.simulateLocation(fix(12f, false));
        // Runs whatever the injected fix posted to the main looper before the asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Exact order: the request starts, the fix arrives, the request finishes, with no other
        // callback in between.
        assertEquals(List.of("started", "location", "finished"), recorder.calls);
        // The latitude set in fix reaches the callback unchanged, within 1e-6.
        assertEquals(23.02, recorder.location.getLatitude(), 1e-6);
    }

    // A fix from a mock provider is refused, a too inaccurate one is reported as low accuracy.
    @Test
    public void mockAndInaccurateFixesAreRefused() {
        ScreenActivity activity = startScreen();
        ShadowLocationManager shadow = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        Recorder mock = new Recorder();
        activity.requestLocation(false, true, mock, false, true);
        // Only the mock flag sets this fix apart from a usable one, since its 5 m accuracy is
        // finer than the 12 m fix accepted in the previous test.
        shadow.simulateLocation(fix(5f, true));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(mock.calls.contains("mock"));
        assertFalse(mock.calls.contains("location"));

        Recorder coarse = new Recorder();
        // A second request on the same activity, with its own Recorder so the first request's
        // labels do not mix in.
        activity.requestLocation(false, true, coarse, false, true);
        // 900 m accuracy and no mock flag: only the accuracy is off, and the recorder must see
        // setAccuracy instead of showLocation.
        shadow.simulateLocation(fix(900f, false));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(coarse.calls.contains("accuracy"));
        assertFalse(coarse.calls.contains("location"));
    }

    // Location switched off: no request, the callback hears why.
    @Test
    public void locationOffIsReported() {
        ScreenActivity activity = startScreen();
        ShadowLocationManager shadow = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Both providers are off, so neither GPS nor network can serve the request.
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Recorder recorder = new Recorder();

        activity.requestLocation(true, true, recorder, false, true);

        // Asserted without idling the looper, so all three callbacks must run within
        // requestLocation itself.
        assertEquals(List.of("started", "message", "finished"), recorder.calls);
    }
}
