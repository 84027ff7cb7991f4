/*
 * Runs LocationUpdatesJobService.doWork on its own thread, because the job returns only once a fix
 * has arrived. Meanwhile the test thread idles TestSession and drives the location callbacks. The
 * test waits for the job's tracker to register its callback, sends the availability report, and
 * simulates a GPS fix through the shadowed LocationManager. Once the worker ends, it checks the
 * stored geo activity and, after the queued work runs, its upload.
 */
package com.mivavan.field_sales.locationservice.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.work.ListenableWorker;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.location.LocationAvailability;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.util.List;

import stubs.backend.BackendServer;

/**
 * The background location job with the seeded user signed in: Play services' fused provider (not
 * on this machine) reports that a location is available, the job falls back to one request on the
 * platform's LocationManager, and the fix fed to Robolectric's location manager is stored as a
 * geo activity, then uploaded to /Location/AddLocationActivity by the work it queues.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class LocationUpdatesJobServiceTest {

    private BackendServer server;

    @Before
    public void signedIn() throws Exception {
        server = TestSession.start();
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted and GPS is enabled, so the job's platform fallback
        // can use the GPS provider.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void stop() throws Exception {
        TestSession.stop();
    }

    @Test
    public void fixFromTheLocationManagerIsStoredAndUploaded() throws Exception {
        LocationUpdatesJobService job = new LocationUpdatesJobService(RuntimeEnvironment.getApplication(), TestSession.workerParameters());
        // A one-element array lets the lambda on the worker thread hand its result back.
        ListenableWorker.Result[] result = new ListenableWorker.Result[1];
        Thread worker = new Thread(() -> result[0] = job.doWork());
        worker.start();
        // One 30-second deadline covers both waits.
        long end = System.currentTimeMillis() + 30_000;
        // Waits until the job has created its tracker and callback, since the availability report
        // is sent through that callback.
        while ((job.locationTracker == null || job.locationTracker.locationCallback == null) && System.currentTimeMillis() < end) {
            TestSession.idle(1);
        }

        // the fused provider's report: a location can be had
        Constructor<?> availability = LocationAvailability.class.getDeclaredConstructors()[0];
        availability.setAccessible(true);
        job.locationTracker.locationCallback.onLocationAvailability((LocationAvailability) availability.newInstance(0, 1, 1, 0L, null));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.0225);
        fix.setLongitude(72.5714);
        fix.setAccuracy(12);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow delivers the fix to listeners registered with the manager, which answers the
        // job's single request.
        shadowOf(manager).simulateLocation(fix);
        while (worker.isAlive() && System.currentTimeMillis() < end) {
            TestSession.idle(1);
        }
        // The worker must have ended before the deadline; otherwise result[0] would still be null.
        assertFalse(worker.isAlive());
        assertEquals(ListenableWorker.Result.success(), result[0]);
        assertEquals(1, MonefsmApp.getDataManager().countUnsyncedGeoActivities());

        // The upload is queued work, so nothing reaches the server until it is run. After it runs,
        // the unsynced count must drop to 0.
        TestSession.runQueuedWork();
        List<ObjectNode> uploaded = server.records("locations");
        assertEquals(1, uploaded.size());
        assertEquals(23.0225, uploaded.get(0).path("latitude").asDouble(), 1e-6);
        assertEquals(0, MonefsmApp.getDataManager().countUnsyncedGeoActivities());
    }
}
