/*
 * Runs a mileage trip end to end. A real MyLocationService instance is bound in place of Android's
 * binding, and the shadow location manager's GPS provider feeds the fixes. The main looper is
 * idled after each fix so the service and the trip screen handle it before the next one arrives.
 * The distance shown after stop is carried into AddExpenseActivity, whose amount is distance times
 * rate: 2.22 × 8 = 17.76. Handing the saved expense's result back to the trip screen makes the
 * next trip start from zero, so the second trip's two fixes give 1.11 rather than a running total.
 */
package com.mivavan.field_sales.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import androidx.appcompat.app.AlertDialog;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.locationservice.FusedLocationOnDevice;
import com.mivavan.field_sales.locationservice.MyLocationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A GPS trip from Home's expense menu: started and stopped in ZenlaNixActivity, with three fixes
 * fed to the device's location manager through MyLocationService; its distance priced as an
 * expense in AddExpenseActivity at the policy's mileage rate (8 a km); once it is saved, a
 * second trip counts its own fixes alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class,
        FusedLocationOnDevice.Fused.class, FusedLocationOnDevice.Settings.class})
public class MileageTest {

    @Before
    public void signIn() throws Exception {
        TestSession.start();
        TestSession.download();
    }

    @After
    public void signOut() throws Exception {
        TestSession.stop();
    }

    // Builds a GPS fix that changes only in latitude and time. Longitude and accuracy stay
    // constant, so the distance between two fixes depends on the latitude step alone.
    private static Location fix(double latitude, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(77.2090);
        location.setAccuracy(10);
        location.setTime(time);
        return location;
    }

    @Test
    public void tripOfThreeFixesIsPricedAsAnExpense() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions and the enabled GPS provider are set before any screen is built, so they are
        // in place when the trip screen starts listening for fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The trip screen binds the location service, as Android would create it.
        MyLocationService service = Robolectric.buildService(MyLocationService.class).create().get();
        // Registering the binder returned by onBind makes the trip screen's bindService connect to
        // this service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyLocationService.class),
                service.onBind(new Intent(app, MyLocationService.class)));

        HomeActivity home = HomeShellTest.openFromDrawer(R.id.nav_expense_management);
        // A height above zero shows the GPS entry is laid out and visible, not just present in the
        // layout.
        assertTrue(home.findViewById(R.id.rlAddGPS).getHeight() > 0);
        home.findViewById(R.id.rlAddGPS).performClick();
        ZenlaNixActivity trip = Robolectric.buildActivity(ZenlaNixActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TestSession.idle(5);

        trip.viewHolder.tvStartLocation.performClick();
        TestSession.idle(5);
        long now = System.currentTimeMillis();
        // 0.01 degree of latitude apart: 1.11 km each.
        for (int i = 0; i < 3; i++) {
            // Three fixes 0.01 degree apart give two legs: 2 × 1.11 = 2.22 km. The minute between
            // fixes keeps each fix later than the one before.
            shadowOf(gps).simulateLocation(fix(28.6139 + 0.01 * i, now + 60000 * i));
            TestSession.idle(10);
        }
        trip.viewHolder.tvStopLocation.performClick();
        TestSession.idle(10);
        assertEquals("2.22", trip.viewHolder.tvDistance.getText().toString());

        trip.viewHolder.btnSendExpense.performClick();
        TestSession.idle(2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSession.idle(2);
        Intent expense = shadowOf(trip).getNextStartedActivity();
        AddExpenseActivity add = Robolectric.buildActivity(AddExpenseActivity.class, expense).setup().get();
        assertEquals("2.22", add.viewHolder.mEdtDistance.getText().toString());
        assertEquals("17.76", add.viewHolder.mEdtAmount.getText().toString());

        add.viewHolder.btnSendExpense.performClick();
        TestSession.runQueuedWork();
        TestSession.idle(5);
        // The add screen's result is handed to the trip screen by hand, because the two activities
        // were built separately. This is the step after which the second trip counts only its own
        // fixes.
        shadowOf(trip).receiveResult(expense, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        TestSession.idle(5);
        trip.viewHolder.tvStartLocation.performClick();
        TestSession.idle(5);
        for (int i = 0; i < 2; i++) {
            // The second trip starts 0.1 degree further north and ten minutes later. Its two fixes
            // make one leg of 1.11 km, and the saved trip's 2.22 is not added to it.
            shadowOf(gps).simulateLocation(fix(28.7139 + 0.01 * i, now + 600000 + 60000 * i));
            TestSession.idle(10);
        }
        trip.viewHolder.tvStopLocation.performClick();
        TestSession.idle(10);
        assertEquals("1.11", trip.viewHolder.tvDistance.getText().toString());
    }
}
