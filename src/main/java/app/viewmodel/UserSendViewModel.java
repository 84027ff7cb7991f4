package app.viewmodel;

import android.os.Bundle;

import androidx.lifecycle.LiveData;

import c.o.c0;
import c.o.r;
import c.o.t;
import c.o.u;

import app.resource.Resource;
import app.sync.loader.UserSync;
import com.mivavan.field_sales.httpmodel.UserSendResponseMapper;

/**
 * Keeps the latest send result behind a stable object, plus a boolean flag that the UI can read
 * and set.
 */
public class UserSendViewModel extends c0 {
    private r<Resource<UserSendResponseMapper>> result = new r<>();
    private t<Boolean> flag = new t<>();
    private LiveData<Resource<UserSendResponseMapper>> source = new t<>();

    public LiveData<Resource<UserSendResponseMapper>> getResult() {
        return result;
    }

    public t<Boolean> getFlag() {
        // The flag starts as false on first access, so callers never read null.
        if (flag.d() == null)
            flag.o(false);
        return flag;
    }

    /**
     * Replays the current source without starting a new request. The source is detached first so
     * it is never added twice.
     */
    public void reloadUser() {
        result.q(source);


        result.p(source, new u<Resource<UserSendResponseMapper>>() {
            @Override
            public void a(Resource<UserSendResponseMapper> userSendResponseMapperResource) {
                result.o(userSendResponseMapperResource);
            }
        });
    }

    public void loadUser(Bundle bundle) {
        // Detaching the old source first stops an earlier send from overwriting the new result.
        result.q(source);

        LiveData<Resource<UserSendResponseMapper>> s = UserSync.getInstance().observeSendWithBundle(bundle);
        source = s;
        result.p(s, new u<Resource<UserSendResponseMapper>>() {
            @Override
            public void a(Resource<UserSendResponseMapper> userSendResponseMapperResource) {
                result.o(userSendResponseMapperResource);
            }
        });
    }

    public void setFlag(boolean  flagSt){
        flag.o(flagSt);
    }
}
