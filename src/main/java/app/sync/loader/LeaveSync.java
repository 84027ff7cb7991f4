/*
 * Queues leave work on MainIntentService and wraps each queueing in a NetworkBoundResource, so
 * callers receive a LiveData of Resource states. syncLeave and syncAllLeaves build intents marked
 * by putting the action constant as both key and value. The observe methods call them from
 * fetchFromNetwork, read nothing from the database and save nothing.
 */
package app.sync.loader;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LiveData;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.leave.model.Leave;

import app.resource.NetworkBoundResource;
import app.resource.Resource;
import app.util.AppConstants;
import app.viewmodel.NullLiveData;

import java.util.ArrayList;

public class LeaveSync {

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile LeaveSync instance;


    public static LeaveSync getInstance() {

        if (instance == null) {
            synchronized (LeaveSync.class) {
                if (instance == null)
                    instance = new LeaveSync();
            }
        }
        return instance;
    }


    /**
     * Queues a cancellation for one leave; its number travels as an int extra under leave_no.
     */
    public final void syncLeave( int leaveNo) {

        Context mainContext = MonefsmApp.getInstance();

        Intent intent = new Intent(mainContext, MainIntentService.class);
        intent.putExtra(AppConstants.actionCancelledLeaveRequest, AppConstants.actionCancelledLeaveRequest);
        intent.putExtra("leave_no", leaveNo);

        MainIntentService.enqueueMainWork(MonefsmApp.getInstance(),intent,3001);

    }


    /**
     * No extra besides the action is added, so nothing here narrows which leaves are sent to the
     * manager.
     */
    public final void syncAllLeaves() {

        Context mainContext = MonefsmApp.getInstance();
        Intent intent = new Intent(mainContext, MainIntentService.class);
        intent.putExtra(AppConstants.actionSendLeaveRequestToManager, AppConstants.actionSendLeaveRequestToManager);
        MainIntentService.enqueueMainWork(MonefsmApp.getInstance(),intent,3001);

    }


    public LiveData<Resource<Boolean>> observeLeave(int leaveNo) {

        return new NetworkBoundResource<Boolean>() {

            @Override
            public void fetchFromNetwork() {
                syncLeave(leaveNo);
            }

            @Override
            public LiveData<Boolean> loadFromDb() {
                return NullLiveData.empty();
            }


            // shouldFetch always answers true and loadFromDb gives an empty LiveData, so states
            // come only from the fetch path; saveCallResult stores nothing.
            @Override
            public boolean shouldFetch() {
                return true;
            }

            @Override
            public void saveCallResult(Boolean remoteLeaves) {

            }


        }.getResultLiveData();


    }


    public LiveData<Resource<ArrayList<Leave>>> observeLeaves() {

        return new NetworkBoundResource<ArrayList<Leave>>() {

            @Override
            public void fetchFromNetwork() {
                syncAllLeaves();
            }

            // Same shape as observeLeave but typed as the whole ArrayList of Leave; the database
            // side is again an empty LiveData.
            @Override
            public LiveData<ArrayList<Leave>> loadFromDb() {
                return NullLiveData.empty();
            }


            @Override
            public boolean shouldFetch() {
                return true;
            }

            @Override
            public void saveCallResult(ArrayList<Leave> remoteLeaves) {

            }


        }.getResultLiveData();

    }

}
