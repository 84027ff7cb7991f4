/*
 * Requests directions through the repository and republishes each result through one mediator
 * LiveData. Each new request replaces the underlying source, so only the latest request's result
 * is forwarded. Errors go to the single-event errorMessage, loading is set to false when a result
 * arrives, and retryCount keeps a count that callers can raise or reset.
 */
package app.zenlanix.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.mivavan.field_sales.zenlanix.response.DirectionsResponse;
import com.google.android.gms.maps.model.LatLng;

import app.zenlanix.callback.DmCallback;
import app.zenlanix.repository.DmRepository;
import app.viewmodel.SingleEventLiveData;

import java.util.List;

public class DmViewModel extends AndroidViewModel {

    public DmRepository repository;
    public MediatorLiveData<DirectionsResponse> responseLiveData = new MediatorLiveData<>();
    public LiveData<DirectionsResponse> responseSource = new MutableLiveData<>();
    public MutableLiveData<String> errorMessage = new SingleEventLiveData<>();
    public MutableLiveData<Boolean> loading = new SingleEventLiveData<>();
    public MutableLiveData<Integer> retryCount = new MutableLiveData<>();

    public List<LatLng> waypoints;

    public DmViewModel(Application application) {
        super(application);
        repository = DmRepository.getInstance();
    }

    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public MediatorLiveData<DirectionsResponse> getResponse() {
        return responseLiveData;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public void incrementRetry() {
        // Before the first set the value is null, which counts as 0; the calls then go null → 1 →
        // 2.
        Integer retry = retryCount.getValue();
        if (retry == null)
            retry = 0;
        retryCount.setValue(retry + 1);
    }

    public void observeResponse() {
        // Re-attaches whatever source loadDm last created, or the starting empty source if no
        // request has run yet.
        responseLiveData.removeSource(responseSource);
        responseLiveData.addSource(responseSource, new Observer<DirectionsResponse>() {
            @Override
            public void onChanged(DirectionsResponse dmResponse) {
                responseLiveData.setValue(dmResponse);
            }
        });
    }

    public void resetRetry() {
        retryCount.setValue(0);
    }

    public void loadDm(String origin, String destination,
                       boolean optimizeWaypoints, List<LatLng> waypoints, String mode) {
        this.waypoints = waypoints;

        // Clears the previous error before the new request, using an empty string rather than
        // null.
        errorMessage.setValue("");
        // Detaching first stops a late result from an earlier request from overwriting the result
        // of this one.
        responseLiveData.removeSource(responseSource);
        responseSource = repository.requestDmResponse("YOUR_MAPS_API_KEY", origin, destination, optimizeWaypoints, waypoints, mode, new DmCallback() {
            @Override
            public void onSuccess(DirectionsResponse response) {

            }

            @Override
            public void onError(Throwable throwable) {
                // The repository calls onError before it sets null on the source, so observers see
                // the error message and then a null response.
                errorMessage.setValue(throwable.getMessage());
            }
        });
        responseLiveData.addSource(responseSource, new Observer<DirectionsResponse>() {
            @Override
            public void onChanged(DirectionsResponse response) {
                // Nothing in this class sets loading to true; it is only set to false once a
                // result, possibly null, arrives.
                loading.setValue(false);
                responseLiveData.setValue(response);
            }
        });
    }
}
