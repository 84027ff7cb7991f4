/*
 * Enqueues a MainIntentService job 3001 with the wipeout action for any broadcast it gets, reading
 * neither the action nor the extras. This is the same work as AlarmReceiver's code 505.
 */
package com.mivavan.field_sales.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivavan.field_sales.intentservice.MainIntentService;

import app.util.AppConstants;

public class WipeOutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Intent i = new Intent(context, MainIntentService.class);
        i.putExtra(AppConstants.actionWipeout, AppConstants.actionWipeout);
        MainIntentService.enqueueMainWork(context, i, 3001);

    }
}
