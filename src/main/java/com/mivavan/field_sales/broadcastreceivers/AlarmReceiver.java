/*
 * Turns alarm broadcasts into background work. It reads the int extra "RequestCode" and, for 502
 * or 505, enqueues a MainIntentService job with id 3001 that carries the dashboard or the wipeout
 * action extra. Any other code does nothing.
 */
package com.mivavan.field_sales.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mivavan.field_sales.intentservice.MainIntentService;

import app.util.AppConstants;

public class AlarmReceiver extends BroadcastReceiver {
    public String TAG = AlarmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // Bundle.getInt returns 0 when the key is absent, and 0 matches neither code below.
        int REQ_CODE = bundle.getInt("RequestCode");

        String message = "Alarm Fired REQ_CODE=" + REQ_CODE;

        // The two checks are separate ifs, but one code can match only one of them, so each alarm
        // enqueues at most one job.
        if(REQ_CODE== 502) {

            Intent i=new Intent(context, MainIntentService.class);
            i.putExtra(AppConstants.actionDashboard,AppConstants.actionDashboard);
            MainIntentService.enqueueMainWork(context,i, 3001);

        }
        if(REQ_CODE== 505) {

            Intent i = new Intent(context, MainIntentService.class);
            i.putExtra(AppConstants.actionWipeout, AppConstants.actionWipeout);
            MainIntentService.enqueueMainWork(context, i, 3001);

        }


    }
}
