package app.viewmodel;

import androidx.lifecycle.LiveData;

import c.o.c0;
import c.o.r;
import c.o.t;
import c.o.u;

import app.resource.Resource;
import app.sync.loader.UserSync;
import com.mivavan.field_sales.httpmodel.UserDetail;
import com.mivavan.field_sales.httpmodel.UserSendRequestMapper;
import com.mivavan.field_sales.httpmodel.UserSendResponseMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps two independent streams, user details and send results. Each has a stable public object
 * over a swappable source.
 */
public class UserListViewModel extends c0 {
    public r<Resource<List<UserDetail>>> userList = new r<>();
    public r<Resource<ArrayList<UserSendResponseMapper>>> sendResults = new r<>();

    private LiveData<Resource<List<UserDetail>>> userSource = new t<>();
    private LiveData<Resource<ArrayList<UserSendResponseMapper>>> sendSource = new t<>();

    public LiveData<Resource<List<UserDetail>>> getUserList() {
        return userList;
    }

    public LiveData<Resource<ArrayList<UserSendResponseMapper>>> getSendResults() {
        return sendResults;
    }

    /**
     * Re-attaches both current sources so their latest values are delivered again. Each source is
     * removed before it is re-added, so no source is observed twice.
     */
    public void reloadAll() {
        userList.q(userSource);
        userList.p(userSource, new u<Resource<List<UserDetail>>>() {
            @Override
            public void a(Resource<List<UserDetail>> listResource) {
                userList.o(listResource);
            }
        });

        sendResults.q(sendSource);
        sendResults.p(sendSource, new u<Resource<ArrayList<UserSendResponseMapper>>>() {
            @Override
            public void a(Resource<ArrayList<UserSendResponseMapper>> arrayListResource) {
                sendResults.o(arrayListResource);
            }
        });
    }

    public void loadUsers(int userid) {
        // The old source is detached before the new query replaces it, so only the latest user id
        // feeds userList.
        userList.q(userSource);

        LiveData<Resource<List<UserDetail>>> s = UserSync.getInstance().observeUserDetails(userid);
        userSource = s;
        userList.p(s, new u<Resource<List<UserDetail>>>() {
            @Override
            public void a(Resource<List<UserDetail>> listResource) {
                userList.o(listResource);
            }
        });
    }

    public void sendUsers(ArrayList<UserSendRequestMapper> users) {
        // Same swap as loadUsers, so an earlier batch cannot overwrite the result of a later send.
        sendResults.q(sendSource);

        LiveData<Resource<ArrayList<UserSendResponseMapper>>> s = UserSync.getInstance().observeSendRequests(users);
        sendSource = s;
        sendResults.p(s, new u<Resource<ArrayList<UserSendResponseMapper>>>() {
            @Override
            public void a(Resource<ArrayList<UserSendResponseMapper>> arrayListResource) {
                sendResults.o(arrayListResource);
            }
        });
    }

}
