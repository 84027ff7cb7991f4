/*
 * Receives batched fused-location results delivered through a PendingIntent carrying
 * PROCESS_UPDATES_ACTION. Each non-empty batch is saved through LocationUtils, rebroadcast inside
 * the app with LocalBroadcastManager under "location_list", shown in notification 101 with a
 * summary, and logged from LocationUtils.getLastLocationResult. Other actions, and intents without
 * a result, are ignored.
 */
package com.mivavan.field_sales.locationservice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mivavan.field_sales.R;
import com.google.android.gms.location.LocationResult;

import app.location.service.LocationNotificationHelper;
import app.location.service.LocationUtils;
import app.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class LocationUpdatesBroadcastReceiver  extends BroadcastReceiver {
    /**
     * The PendingIntent that requests updates must carry this exact action, or onReceive ignores
     * the delivery.
     */
    public static final String PROCESS_UPDATES_ACTION = AppConstants.packageName
            + ".locationupdatespendingintent.LocationUpdatesBroadcastReceiver.ACTION_PROCESS_UPDATES";



    public LocationUpdatesBroadcastReceiver() {


    }



    public void broadcastLocations(Context context, ArrayList<Location> locations) {

        Intent intent = new Intent(AppConstants.IntentActions.broadcastAction);
        // putParcelableArrayListExtra needs an ArrayList, so the caller passes a copy of the
        // result list.
        intent.putParcelableArrayListExtra("location_list", locations);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null)
        {
            final String action = intent.getAction();
            if (PROCESS_UPDATES_ACTION.equals(action)) {
                // extractResult returns null when the intent holds no location result, and that
                // case is skipped.
                LocationResult result = LocationResult.extractResult(intent);
                if (result != null) {
                    List<Location> locations = result.getLocations();
                    if(!locations.isEmpty())
                    {
                        // Saving comes before broadcasting and notifying, so listeners and the
                        // notification text see a batch that has already been stored.
                        LocationUtils.saveLocationUpdateResult(context, locations);
                        broadcastLocations(context, new ArrayList<Location>(locations));

                        LocationNotificationHelper.getInstance(context).showBackgroundNotification(101,context,context.getString(R.string.app_name),LocationUtils.reportedLocationsText(context, locations));


                        String log = LocationUtils.getLastLocationResult();
                        Log.i("LUBroadcastReceiver", log);
                    }

                }
            }
        }
    }


}
