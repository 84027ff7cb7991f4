package com.mivavan.field_sales.workManager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.Retailer;

import java.util.ArrayList;

import app.location.service.LocationTrackingScheduler;
import app.notification.NotificationHelper;
import app.util.DateTimeUtils;

/**
 * The daily "special day" job (SyncJobManager.scheduleSpecialDayJob): posts a birthday or
 * anniversary greeting for each retailer of the current assignments whose day is today, then
 * marks the daily alarm as run.
 */
public class RetailerBirthdayNotificationWorker extends Worker {

    public RetailerBirthdayNotificationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        ArrayList<Retailer> retailers = MonefsmApp.getDataManager()
                .getBirthdayAnniversaryRetailers(DateTimeUtils.getCurrentDateFormatted("MM/dd"), true);
        if (retailers != null) {
            for (Retailer retailer : retailers) {
                NotificationHelper.getInstance(context).showBirthdayAnniversaryNotification(context, "Special Day", retailer);
            }
        }
        LocationTrackingScheduler.markBirthdayAlarmRun();
        return Result.success();
    }
}
