/*
 * Forwards the result for a bundle from UserSync through result, and keeps a separate Boolean flag
 * for the screen. loadUser replaces the source; reloadUser re-attaches it so its latest value is
 * delivered again.
 */
package app.viewmodel;

import android.os.Bundle;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.resource.Resource;
import app.sync.loader.UserSync;
import com.mivavan.field_sales.httpmodel.UserSendResponseMapper;

public class UserSendViewModel extends ViewModel {
    private MediatorLiveData<Resource<UserSendResponseMapper>> result = new MediatorLiveData<>();
    private MutableLiveData<Boolean> flag = new MutableLiveData<>();
    private LiveData<Resource<UserSendResponseMapper>> source = new MutableLiveData<>();

    public LiveData<Resource<UserSendResponseMapper>> getResult() {
        return result;
    }

    public MutableLiveData<Boolean> getFlag() {
        // The first read sets the flag to false, so observers never start from null; because this
        // uses setValue, it must run on the main thread.
        if (flag.getValue() == null)
            flag.setValue(false);
        return flag;
    }

    public void reloadUser() {
        // Before any loadUser, the source is an empty placeholder and nothing is delivered.
        result.removeSource(source);


        result.addSource(source, new Observer<Resource<UserSendResponseMapper>>() {
            @Override
            public void onChanged(Resource<UserSendResponseMapper> userSendResponseMapperResource) {
                result.setValue(userSendResponseMapperResource);
            }
        });
    }

    public void loadUser(Bundle bundle) {
        // Dropping the previous source stops a result for an earlier bundle from arriving after
        // this one.
        result.removeSource(source);

        LiveData<Resource<UserSendResponseMapper>> s = UserSync.getInstance().observeSendWithBundle(bundle);
        source = s;
        result.addSource(s, new Observer<Resource<UserSendResponseMapper>>() {
            @Override
            public void onChanged(Resource<UserSendResponseMapper> userSendResponseMapperResource) {
                result.setValue(userSendResponseMapperResource);
            }
        });
    }

    public void setFlag(boolean  flagSt){
        // Uses setValue, so it must be called on the main thread.
        flag.setValue(flagSt);
    }
}
