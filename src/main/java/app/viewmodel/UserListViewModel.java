/*
 * Holds two independent pipelines: userList forwards user details for loadUsers, and sendResults
 * forwards the outcome of sendUsers, each taken from a LiveData that UserSync returns. Each
 * pipeline keeps one current source, which every load replaces and reloadAll re-attaches.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.resource.Resource;
import app.sync.loader.UserSync;
import com.mivavan.field_sales.httpmodel.UserDetail;
import com.mivavan.field_sales.httpmodel.UserSendRequestMapper;
import com.mivavan.field_sales.httpmodel.UserSendResponseMapper;

import java.util.ArrayList;
import java.util.List;

public class UserListViewModel extends ViewModel {
    /**
     * Public and mutable fields, although the getters expose them only as LiveData.
     */
    public MediatorLiveData<Resource<List<UserDetail>>> userList = new MediatorLiveData<>();
    public MediatorLiveData<Resource<ArrayList<UserSendResponseMapper>>> sendResults = new MediatorLiveData<>();

    /**
     * Placeholders until the first load; they never emit, so a reloadAll before loading delivers
     * nothing.
     */
    private LiveData<Resource<List<UserDetail>>> userSource = new MutableLiveData<>();
    private LiveData<Resource<ArrayList<UserSendResponseMapper>>> sendSource = new MutableLiveData<>();

    public LiveData<Resource<List<UserDetail>>> getUserList() {
        return userList;
    }

    public LiveData<Resource<ArrayList<UserSendResponseMapper>>> getSendResults() {
        return sendResults;
    }

    /**
     * Re-subscribing both mediators redelivers each source's latest value to userList and
     * sendResults while they are active.
     */
    public void reloadAll() {
        userList.removeSource(userSource);
        userList.addSource(userSource, new Observer<Resource<List<UserDetail>>>() {
            @Override
            public void onChanged(Resource<List<UserDetail>> listResource) {
                userList.setValue(listResource);
            }
        });

        sendResults.removeSource(sendSource);
        sendResults.addSource(sendSource, new Observer<Resource<ArrayList<UserSendResponseMapper>>>() {
            @Override
            public void onChanged(Resource<ArrayList<UserSendResponseMapper>> arrayListResource) {
                sendResults.setValue(arrayListResource);
            }
        });
    }

    public void loadUsers(int userid) {
        // Removing the previous source stops results for an older user id from overwriting newer
        // ones.
        userList.removeSource(userSource);

        LiveData<Resource<List<UserDetail>>> s = UserSync.getInstance().observeUserDetails(userid);
        userSource = s;
        userList.addSource(s, new Observer<Resource<List<UserDetail>>>() {
            @Override
            public void onChanged(Resource<List<UserDetail>> listResource) {
                userList.setValue(listResource);
            }
        });
    }

    public void sendUsers(ArrayList<UserSendRequestMapper> users) {
        // Each call subscribes to a new UserSync LiveData for this list, and updates from the
        // previous one are no longer forwarded.
        sendResults.removeSource(sendSource);

        LiveData<Resource<ArrayList<UserSendResponseMapper>>> s = UserSync.getInstance().observeSendRequests(users);
        sendSource = s;
        sendResults.addSource(s, new Observer<Resource<ArrayList<UserSendResponseMapper>>>() {
            @Override
            public void onChanged(Resource<ArrayList<UserSendResponseMapper>> arrayListResource) {
                sendResults.setValue(arrayListResource);
            }
        });
    }

}
