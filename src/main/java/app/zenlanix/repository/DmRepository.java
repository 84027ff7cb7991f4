/*
 * Sends directions requests asynchronously through the ApiManager Retrofit service and returns a
 * new LiveData for each request. The repository is a lazily created singleton built with
 * double-checked locking. Waypoints are joined into one pipe-separated parameter before the call.
 * On each outcome the optional callback is told first and then the LiveData is set.
 */
package app.zenlanix.repository;

import androidx.lifecycle.MutableLiveData;

import com.mivavan.field_sales.zenlanix.response.DirectionsResponse;
import com.google.android.gms.maps.model.LatLng;

import app.zenlanix.callback.DmCallback;
import directions.api.ApiManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DmRepository {
    public static final String TAG = "a";
    /**
     * volatile is required for the double-checked locking, so no other thread can see a partly
     * constructed instance.
     */
    public static volatile DmRepository instance;

    public static DmRepository getInstance() {
        if (instance == null) {
            synchronized (DmRepository.class) {
                // Checked again inside the lock, because another thread may have created the
                // instance between the first check and taking the lock.
                if (instance == null)
                    instance = new DmRepository();
            }
        }
        return instance;
    }

    /**
     * Returns a LiveData that gets one value: the parsed body on success, or null on network
     * failure or a response with no parsed body. The callback, when not null, is told first.
     */
    public MutableLiveData<DirectionsResponse> requestDmResponse(String apiKey, String origin, String destination, boolean optimizeWaypoints, List<LatLng> waypoints, String mode, DmCallback callback) {
        MutableLiveData<DirectionsResponse> responseLiveData = new MutableLiveData<>();

        String stringWaypoints = buildWaypointParam(optimizeWaypoints, waypoints);
        // On Android, Retrofit runs enqueue callbacks on the main thread by default, which is why
        // setValue, not postValue, can be used inside them.
        ApiManager.getInstance().getService().getDirections(apiKey, origin, destination, stringWaypoints, mode, false).enqueue(new Callback<DirectionsResponse>() {
            @Override
            public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                // Serves as the error text when the response has no body.
                String message = "onResponse DmResponse :: " + response;
                DirectionsResponse dmResponse = response.body();
                // A response with no parsed body is reported as an error and null is set, so
                // observers can tell the request finished without a result.
                if (dmResponse != null) {
                    if (callback != null)
                        callback.onSuccess(dmResponse);

                    responseLiveData.setValue(dmResponse);
                } else {
                    if (callback != null)
                        callback.onError(new Exception(message));

                    responseLiveData.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<DirectionsResponse> call, Throwable t) {
                String message = "onFailure response:: " + t;
                if (callback != null)
                    callback.onError(t);

                // A network failure also sets null, so observers get exactly one value per request
                // in every case.
                responseLiveData.setValue(null);
            }
        });

        return responseLiveData;
    }

    // Generate waypoint param
    public final String buildWaypointParam(boolean optimize, List<LatLng> waypoints) {
        // Null or an empty list yields null instead of an empty string.
        if (waypoints == null || waypoints.isEmpty()) {
            return null;
        }
        // Example: optimize true with (1.5, 2.5) and (3.0, 4.0) gives
        // "optimize:true|1.5,2.5|3.0,4.0".
        StringBuilder waypointsParam = new StringBuilder(optimize ? "optimize:true|" : "");
        waypointsParam.append(waypoints.get(0).latitude).append(",").append(waypoints.get(0).longitude);
        // The loop starts at 1, so a pipe comes before every point except the first.
        for (int i = 1; i < waypoints.size(); i++) {
            waypointsParam.append("|").append(waypoints.get(i).latitude).append(",").append(waypoints.get(i).longitude);
        }
        return waypointsParam.toString();
    }
}
