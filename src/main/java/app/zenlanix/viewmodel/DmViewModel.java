package app.zenlanix.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import c.o.b;
import c.o.r;
import c.o.t;
import c.o.u;

import com.mivavan.field_sales.zenlanix.response.DmResponse2;
import com.google.android.gms.maps.model.LatLng;

import app.zenlanix.callback.DmCallback;
import app.zenlanix.repository.DmRepository;
import app.viewmodel.SingleEventLiveData;

import java.util.List;

/**
 * Holds the latest route response, error text, loading flag and retry counter for the screen.
 */
public class DmViewModel extends b {

    public DmRepository repository;
    public r<DmResponse2> responseLiveData = new r<>();
    public LiveData<DmResponse2> responseSource = new t<>();
    public t<String> errorMessage = new SingleEventLiveData<>();
    public t<Boolean> loading = new SingleEventLiveData<>();
    public t<Integer> retryCount = new t<>();

    public List<LatLng> waypoints;

    public DmViewModel(Application application) {
        super(application);
        repository = DmRepository.getInstance();
    }

    public t<String> getErrorMessage() {
        return errorMessage;
    }

    public r<DmResponse2> getResponse() {
        return responseLiveData;
    }

    public t<Boolean> getLoading() {
        return loading;
    }

    public void incrementRetry() {
        // The counter starts unset, so the first increment treats it as zero and stores 1.
        Integer retry = retryCount.d();
        if (retry == null)
            retry = 0;
        retryCount.o(retry + 1);
    }

    public void observeResponse() {
        // Detach then attach to keep at most one subscription to the current source.
        responseLiveData.q(responseSource);
        responseLiveData.p(responseSource, new u<DmResponse2>() {
            @Override
            public void a(DmResponse2 dmResponse) {
                responseLiveData.o(dmResponse);
            }
        });
    }

    public void resetRetry() {
        retryCount.o(0);
    }

    public void loadDm(String origin, String destination,
                       boolean optimizeWaypoints, List<LatLng> waypoints, String mode) {
        this.waypoints = waypoints;

        // The error text is cleared before each request so an older error does not stay shown.
        errorMessage.o("");
        // The old source is detached before replacement so a slow earlier request cannot overwrite
        // the newer result.
        responseLiveData.q(responseSource);
        responseSource = repository.requestDmResponse("YOUR_MAPS_API_KEY", origin, destination, optimizeWaypoints, waypoints, mode, new DmCallback() {
            @Override
            public void onSuccess(DmResponse2 response) {

            }

            @Override
            public void onError(Throwable throwable) {
                errorMessage.o(throwable.getMessage());
            }
        });
        responseLiveData.p(responseSource, new u<DmResponse2>() {
            @Override
            public void a(DmResponse2 response) {
                // Loading ends on every delivered value, including the null posted on failure.
                loading.o(false);
                responseLiveData.o(response);
            }
        });
    }
}
