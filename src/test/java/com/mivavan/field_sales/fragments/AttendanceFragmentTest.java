/*
 * Builds HomeActivity with Robolectric and opens Attendance from the drawer, against a
 * BackendServer started by CaptureDevice, with GPS on and the battery at 80 percent. takePhoto and
 * punch play the parts of the camera and the location provider. The capture intent gets a picture
 * written to its output and a result delivered back, and the punch tap is followed by a simulated
 * fix. Tests check the outcome in the attendance and detail DAOs, in the server's records, and in
 * the latest toast or dialog. The preferences addDataBaseTime and getAttendanceLastSync set up the
 * time-gap and first-sync checks, and home and attendance are rebuilt before every test.
 */
package com.mivavan.field_sales.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.mivavan.field_sales.CaptureDevice;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.activities.AttendanceDetailActivity;
import com.mivavan.field_sales.activities.HomeActivity;
import com.mivavan.field_sales.httpmodel.Attendance;
import com.mivavan.field_sales.httpmodel.AttendanceDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.util.AppPreferences;
import app.util.DateTimeUtils;
import core.common.app.calendar.view.CalendarFragment;
import stubs.backend.BackendServer;

/**
 * Attendance from Home's drawer with the seeded user: a punch-in with a photo (the camera's file
 * handed in) and a location fix (fed to Robolectric's location manager) writes its rows and, after
 * the queued sync, reaches the S3 stand-in and /Attendance/AddAttendance; the calendar marks the
 * day and opens its detail. Punching is refused before attendance has synced once, within 120 s of
 * the last punch and on a mock location, each with the app's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class AttendanceFragmentTest {

    // Kept so tests can read what the app sent, such as the attendance records.
    private BackendServer server;
    private HomeActivity home;
    // The fragment as found by tag after the drawer selection; the helpers tap views through its
    // viewHolder.
    private AttendanceFragment attendance;

    @Before
    public void signedInWithData() throws Exception {
        // CaptureDevice.start returns the server that the tests check, and CaptureDevice.stop in
        // the After method shuts it down.
        server = CaptureDevice.start();
        Application app = RuntimeEnvironment.getApplication();
        // GPS and the battery level are set before Home is built. The 80 set here is the value the
        // punch-in detail later records as its in battery status.
        CaptureDevice.gpsOn(app);
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80);
        // Home has run this version before: its one-time blanking of the sync times is behind it.
        AppPreferences.getInstance().saveInt("sync_reset_version", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
        // setup runs Home through create, start and resume before the drawer item is chosen.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // Calls the drawer handler with the menu item instead of tapping the drawer, then idles so
        // the fragment transaction can commit.
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_attendance));
        TestSession.idle(30);
        attendance = (AttendanceFragment) home.getSupportFragmentManager().findFragmentByTag(HomeActivity.FragmentTags.attendanceTagName);
        assertNotNull(attendance);
    }

    @After
    public void stop() throws Exception {
        CaptureDevice.stop();
    }

    /** Taps the photo; the camera writes its picture into the file it is handed. */
    private void takePhoto() throws Exception {
        // The tap records a startActivityForResult on Home. getNextStartedActivityForResult takes
        // that intent so its result can be sent back to the same request.
        attendance.viewHolder.img_captureAttendance.performClick();
        Intent capture = shadowOf(home).getNextStartedActivityForResult().intent;
        // takePicture writes the picture where the intent asks. receiveResult then delivers
        // RESULT_OK through Home, and isImageCaptured shows the fragment got it.
        CaptureDevice.takePicture(capture);
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        TestSession.idle(10);
        assertTrue(attendance.isImageCaptured);
    }

    /** Taps punch and hands in the fix the location manager reports. */
    private void punch(Location fix) {
        // The fix is simulated only after the tap and an idle, and the longer idle that follows
        // lets the punch handling finish before the caller checks the data.
        attendance.viewHolder.btn_punchInOut.performClick();
        TestSession.idle(5);
        LocationManager manager = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
        TestSession.idle(20);
    }

    // Coordinates and accuracy are fixed and the time is set to now. The mock flag is the only
    // thing that changes between the tests that use this.
    private static Location fix(boolean mock) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(23.0225);
        location.setLongitude(72.5714);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        location.setMock(mock);
        return location;
    }

    // Reads the message view of the most recent dialog. The cast fails if that dialog is not an
    // AlertDialog.
    private String latestDialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void punchInIsStoredUploadedAndShownOnTheCalendar() throws Exception {
        // The object store starts only in the tests that sync, so the photo upload during
        // runQueuedWorkOnWorker has somewhere to go.
        CaptureDevice.startObjectStore();
        takePhoto();
        punch(fix(false));

        // One punch gives exactly one attendance row. Its detail carries the fix's latitude and
        // the battery level set in setup.
        List<Attendance> attendances = MonefsmApp.getDataManager().getAttendanceDao().queryForAll();
        assertEquals(1, attendances.size());
        List<AttendanceDetail> details = MonefsmApp.getDataManager().getAttendanceDetailDao().queryForAll();
        assertEquals(23.0225, details.get(0).getInLatitude(), 1e-6);
        assertEquals(80f, details.get(0).getInBatteryStatus(), 0.01f);
        assertEquals(ShadowToast.getTextOfLatestToast(), home.getString(R.string.attendance_cptured_successfully));

        // Runs the queued sync on a worker thread. Afterwards the server holds one attendance
        // record.
        TestSession.runQueuedWorkOnWorker();
        assertEquals(1, server.records("attendance").size());
        // The detail is read again after sync, when its image type and inImage key point at a
        // picture held by the object store.
        AttendanceDetail sent = MonefsmApp.getDataManager().getAttendanceDetailDao().queryForAll().get(0);
        assertEquals(2, sent.getPunchInImageType());
        assertNotNull(CaptureDevice.storedPicture(sent.getInImage()));

        // the calendar marks today and opens its detail
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        // Day cells are tagged with yyyy-MM-dd strings in the English locale, which is how today's
        // cell is found.
        android.view.View day = attendance.calendarFragment.getView().findViewWithTag(today);
        // the month grid takes the screen's width
        assertEquals(attendance.viewHolder.attendanceCalendar.getWidth(), attendance.calendarFragment.getView().getWidth());
        // A marked day's background is a ColorDrawable in MARKED_COLOR. The cast fails if the
        // background is any other kind of drawable.
        assertEquals(CalendarFragment.MARKED_COLOR, ((ColorDrawable) day.getBackground()).getColor());
        day.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(AttendanceDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is built from the recorded intent, since Robolectric only records the
        // start, and its list shows the one punch.
        AttendanceDetailActivity screen = Robolectric.buildActivity(AttendanceDetailActivity.class, detail).setup().get();
        assertEquals(1, screen.rv_attendanceList.getAdapter().getItemCount());
    }

    @Test
    public void punchOutClosesTheOpenPunch() throws Exception {
        CaptureDevice.startObjectStore();
        takePhoto();
        punch(fix(false));
        TestSession.runQueuedWorkOnWorker();
        // await polls until the sync's reload turns the button to punch out. The assertion after
        // it checks that outcome directly.
        CaptureDevice.await(() -> home.getString(R.string.punchout).equals(attendance.viewHolder.btn_punchInOut.getText().toString()));
        assertEquals(home.getString(R.string.punchout), attendance.viewHolder.btn_punchInOut.getText().toString());

        // three minutes on
        SimpleDateFormat stamp = DateTimeUtils.newFormatter("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone());
        // A last-punch time 180 000 ms in the past is beyond the 120 s window, so the second punch
        // is not refused for the time gap.
        AppPreferences.getInstance().saveString("addDataBaseTime", stamp.format(new Date(System.currentTimeMillis() - 180_000)));
        // the photo and punch taps ignore a tap within a second of their last one
        Thread.sleep(1000);
        // Because the button now reads punch out, this photo and punch close the open punch.
        takePhoto();
        punch(fix(false));
        TestSession.runQueuedWorkOnWorker();

        // The first detail row now has an out time, an out image type, and an out image held by
        // the object store.
        AttendanceDetail closed = MonefsmApp.getDataManager().getAttendanceDetailDao().queryForAll().get(0);
        assertFalse(closed.getOutTime().isEmpty());
        assertEquals(2, closed.getPunchOutImageType());
        assertNotNull(CaptureDevice.storedPicture(closed.getOutImage()));
        // the finished sync's reload reads the closed punch off the main thread
        CaptureDevice.await(() -> home.getString(R.string.punchin).equals(attendance.viewHolder.btn_punchInOut.getText().toString()));
        assertEquals(home.getString(R.string.punchin), attendance.viewHolder.btn_punchInOut.getText().toString());
    }

    /** Notifications opened over Attendance and closed again give the same fragment a new view. */
    @Test
    public void punchInIsStoredAfterComingBackFromNotifications() throws Exception {
        // Notifications replaces Attendance, and popping the back stack brings it back. The taps
        // below go through attendance.viewHolder, so they reach the screen only if the holder now
        // points at the new view.
        home.showNotificationFragment();
        TestSession.idle(10);
        home.getSupportFragmentManager().popBackStackImmediate();
        TestSession.idle(10);

        takePhoto();
        punch(fix(false));
        // No check refuses this punch, so exactly one detail row is saved.
        assertEquals(1, MonefsmApp.getDataManager().getAttendanceDetailDao().countOf());
    }

    @Test
    public void punchIsRefusedBeforeAttendanceHasSyncedOnce() throws Exception {
        // The tap alone, with no photo or fix, reaches this refusal, and its message comes in an
        // AlertDialog.
        AppPreferences.getInstance().saveString("getAttendanceLastSync", "");
        attendance.viewHolder.btn_punchInOut.performClick();
        TestSession.idle(2);
        assertEquals(home.getString(R.string.please_sync_attendnace), latestDialogMessage());
    }

    @Test
    public void punchIsRefusedWithinTwoMinutesOfTheLastOne() throws Exception {
        // The last-punch time is set to now, so the gap is inside the limit. The refusal is a
        // toast with literal text, and no detail row is written.
        AppPreferences.getInstance().saveString("addDataBaseTime", DateTimeUtils.getCurrentDateTime(
                "yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone()));
        takePhoto();
        punch(fix(false));
        assertEquals("Time difference is less than 2 min", ShadowToast.getTextOfLatestToast());
        assertEquals(0, MonefsmApp.getDataManager().getAttendanceDetailDao().countOf());
    }

    @Test
    public void punchIsRefusedOnAMockLocation() throws Exception {
        // The photo is taken first, so the mock flag on the fix is the only reason left for the
        // refusal.
        takePhoto();
        punch(fix(true));
        assertEquals(home.getString(R.string.please_disable_mock_location), latestDialogMessage());
        assertEquals(0, MonefsmApp.getDataManager().getAttendanceDetailDao().countOf());
    }
}
