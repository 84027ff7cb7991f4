/*
 * Chooses between the foreground location service and periodic background work for location
 * tracking, and scans ActivityManager to see whether a service class is running or in the
 * foreground. startLocationService starts the service when it is absent, cancelling the periodic
 * work first. When the service is already running it either starts tracking (call from an
 * activity) or re-arms the periodic work. All periodic scheduling goes through
 * LocationTrackingScheduler under the single work name backgroud_location_periodic.
 */
package app.location.service;

import android.app.ActivityManager;
import android.content.Context;

import com.mivavan.field_sales.locationservice.service.LocationBackgroundService;

import e.c.a.sync.SyncJobManager;
import app.util.DateTimeUtils;

public class BackgroundLocationHelper {

    public static void startBackgroundLocationPeriodic() {
        // Outside the allowed tracking time the periodic work is only cancelled.
        if (DateTimeUtils.isTrackingAllowed()) {
            // If tracking has not run today the work is always replaced. If it has run,
            // replacement happens only when no job under that name is scheduled, so an existing
            // schedule is left alone.
            if (!LocationTrackingScheduler.wasTrackingRunToday()) {
                LocationTrackingScheduler.cancelBackgroundWork("backgroud_location_periodic");
                LocationTrackingScheduler.enqueueLocationWork(false, true);
            } else if(!SyncJobManager.getInstance().isWorkScheduled("backgroud_location_periodic")){
                LocationTrackingScheduler.cancelBackgroundWork("backgroud_location_periodic");
                LocationTrackingScheduler.enqueueLocationWork(true, true);
            }
        } else {
            LocationTrackingScheduler.cancelBackgroundWork("backgroud_location_periodic");
        }
    }
    /**
     * Same result as hasRunningService, under another name.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        return hasRunningService(context, serviceClass);
    }
    /**
     * Checks if an app's service is running
     *
     * @param serviceClass The Class to evaluate
     *
     * @return Whether the service is running or not
     */

    public static boolean hasRunningService(Context context, Class<?> serviceClass) {
        if (context == null) {
            return false;
        }

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (manager != null) {

            // Integer.MAX_VALUE removes the cap on how many entries are returned. Matching is by
            // fully qualified class name.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {

                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks if an app's service is running in the foreground
     *
     * @param serviceClass The Class to evaluate
     *
     * @return Whether the service is running in the foreground or not
     */

    public static boolean isServiceInForeground(Context context, Class<?> serviceClass) {
        if (context == null) {
            return false;
        }

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (manager != null) {

            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {

                // Same scan as hasRunningService, but a match also needs the foreground flag set.
                if (serviceClass.getName().equals(service.service.getClassName()) && service.foreground) {
                    return true;
                }
            }
        }

        return false;
    }


    public static void startLocationService(Context context, boolean isFromActivity) {
        boolean isRunning = BackgroundLocationHelper.isServiceRunning(context, LocationBackgroundService.class);

        // The periodic work is cancelled before the service is started, so from then on tracking
        // is driven by the service.
        if(!isRunning){
            LocationTrackingScheduler.cancelBackgroundWork("backgroud_location_periodic");
            LocationTrackingScheduler.startLocationService(context, "start_foreground_action",false);
        }

        // isRunning holds the state from before the start above, so a service that was just
        // started triggers neither branch.
        if (isRunning && isFromActivity) {
            LocationTrackingScheduler.startTrackingIfEnabled(context);
        } else if (isRunning && !isFromActivity)
            BackgroundLocationHelper.startBackgroundLocationPeriodic();

    }

    public static void stopLocationService(Context context, boolean isFromAppClose) {
        if (BackgroundLocationHelper.isServiceRunning(context, LocationBackgroundService.class)) {
            // Stopping sends the stop action through the same start call. Nothing is sent when the
            // service is not running.
            LocationTrackingScheduler.startLocationService(context, "stop_foreground_action", isFromAppClose);
        }
    }


}
