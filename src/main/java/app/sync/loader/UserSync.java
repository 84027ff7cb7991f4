/*
 * Queues user-related work on MainIntentService: accepting or rejecting joint visits from a caller
 * Bundle, fetching manager-wise user details, and sending requests to field officers as a
 * parcelable list. Each observe method wraps its start method in a NetworkBoundResource whose
 * shouldFetch always answers true and whose saveCallResult stores nothing. Only observeUserDetails
 * reads a local value, from UserDetailStore. One instance is shared through double-checked locking
 * on a volatile field.
 */
package app.sync.loader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.UserDetail;
import com.mivavan.field_sales.httpmodel.UserSendRequestMapper;
import com.mivavan.field_sales.httpmodel.UserSendResponseMapper;
import com.mivavan.field_sales.intentservice.MainIntentService;

import app.resource.NetworkBoundResource;
import app.resource.Resource;
import app.user.store.UserDetailStore;
import app.util.AppConstants;
import app.viewmodel.NullLiveData;

import java.util.ArrayList;
import java.util.List;

public class UserSync {


    public static volatile UserSync instance;


    public static UserSync getInstance() {

        if (instance == null) {
            synchronized (UserSync.class) {
                if (instance == null)
                    instance = new UserSync();
            }
        }
        return instance;
    }


    /**
     * The extras Bundle is captured by the anonymous resource and passed on unchanged when the
     * fetch runs.
     */
    public LiveData<Resource<UserSendResponseMapper>> observeSendWithBundle(Bundle extras) {

        return new NetworkBoundResource<UserSendResponseMapper>() {

            @Override
            public void fetchFromNetwork() {
                startSendWithBundle(MonefsmApp.getInstance(), extras);
            }

            @Override
            public LiveData<UserSendResponseMapper> loadFromDb() {
                return NullLiveData.empty();
            }


            @Override
            public boolean shouldFetch() {
                return true;
            }

            @Override
            public void saveCallResult(UserSendResponseMapper object) {

            }
        }.getResultLiveData();

    }

    public final void startSendWithBundle(Context context, Bundle extras) {

        Intent intent;
        intent = new Intent(context,MainIntentService.class);
        intent.putExtra(AppConstants.ServiceActions.jointVisitAcceptRejectAction, AppConstants.ServiceActions.jointVisitAcceptRejectAction);
        // putExtras runs after the action extra, so a key in extras equal to the action constant
        // replaces it; every other key in extras is copied alongside.
        intent.putExtras(extras);
        MainIntentService.enqueueMainWork(context,intent,3001);

    }


    public final void startUserDetailSync(Context context) {

        Intent intent = new Intent(context, MainIntentService.class);
        intent.putExtra(AppConstants.actionFetchManagerWiseUserDetail, AppConstants.actionFetchManagerWiseUserDetail);
        MainIntentService.enqueueMainWork(context,intent,3001);

    }


    public LiveData<Resource<List<UserDetail>>> observeUserDetails(int userDetailCode) {

        return new NetworkBoundResource<List<UserDetail>>() {

            @Override
            public void fetchFromNetwork() {
                startUserDetailSync(MonefsmApp.getInstance());
            }

            @Override
            public LiveData<List<UserDetail>> loadFromDb() {

                // NetworkBoundResource calls this on its disk executor, so the value is posted.
                MutableLiveData<List<UserDetail>> liveData = new MutableLiveData<>();
                // The store is read once; this LiveData receives that single value and does not
                // follow later changes to the store.
                liveData.postValue(UserDetailStore.getInstance().getAll());
                return liveData;
            }


            @Override
            public boolean shouldFetch() {
                return true;
            }

            @Override
            public void saveCallResult(List<UserDetail> object) {

            }
        }.getResultLiveData();

    }


    /**
     * The list is captured and sent as given when the fetch runs; the result is typed as a list of
     * UserSendResponseMapper, but saveCallResult discards it.
     */
    public LiveData<Resource<ArrayList<UserSendResponseMapper>>> observeSendRequests(ArrayList<UserSendRequestMapper> userSendRequestMappers) {

        return new NetworkBoundResource<ArrayList<UserSendResponseMapper>>() {

            @Override
            public void fetchFromNetwork() {
                startSendRequests(userSendRequestMappers);
            }

            @Override
            public LiveData<ArrayList<UserSendResponseMapper>> loadFromDb() {
                return NullLiveData.empty();
            }


            @Override
            public boolean shouldFetch() {
                return true;
            }

            @Override
            public void saveCallResult(ArrayList<UserSendResponseMapper> object) {

            }
        }.getResultLiveData();

    }



    public final void startSendRequests(ArrayList<UserSendRequestMapper> userSendRequests) {

        Intent intent = new Intent(MonefsmApp.getInstance(),MainIntentService.class);
        intent.putExtra(AppConstants.actionSendRequestToFo, AppConstants.actionSendRequestToFo);
        // The list is stored under send_request_fo_list; this call compiles only because
        // UserSendRequestMapper is Parcelable.
        intent.putParcelableArrayListExtra("send_request_fo_list",userSendRequests);
        MainIntentService.enqueueMainWork(MonefsmApp.getInstance(),intent,3001);
    }

}
