package app.zenlanix.repository;

import c.o.t;

import com.mivavan.field_sales.zenlanix.response.DmResponse2;
import com.google.android.gms.maps.model.LatLng;

import app.zenlanix.callback.DmCallback;
import directions.api.ApiManager;

import java.util.List;

import m.b;
import m.d_2;
import m.q;

/**
 * Lazily created single instance shared by all callers.
 */
public class DmRepository {
    public static final String TAG = "a";
    public static volatile DmRepository instance;

    public static DmRepository getInstance() {
        // Double-checked locking; the volatile field makes the instance fully visible to other
        // threads once set.
        if (instance == null) {
            synchronized (DmRepository.class) {
                if (instance == null)
                    instance = new DmRepository();
            }
        }
        return instance;
    }

    /**
     * Returns a LiveData that gets one value: the parsed body on success, or null on network
     * failure. The callback, when not null, is told first.
     */
    public t<DmResponse2> requestDmResponse(String apiKey, String origin, String destination, boolean optimizeWaypoints, List<LatLng> waypoints, String mode, DmCallback callback) {
        t<DmResponse2> responseLiveData = new t<>();

        String stringWaypoints = buildWaypointParam(optimizeWaypoints, waypoints);
        ApiManager.getInstance().getService().getDirections(apiKey, origin, destination, stringWaypoints, mode, false).t0(new d_2<DmResponse2>() {
            @Override
            public void a(b<DmResponse2> call, q<DmResponse2> response) {
                String message = "onResponse DmResponse :: " + response;
                DmResponse2 dmResponse = response.a();
                // A response with no parsed body sets no value and calls no callback, so observers
                // hear nothing.
                if (dmResponse != null) {
                    if (callback != null)
                        callback.onSuccess(dmResponse);

                    responseLiveData.o(dmResponse);
                }
            }

            @Override
            public void b(b<DmResponse2> call, Throwable t) {
                String message = "onFailure response:: " + t;
                if (callback != null)
                    callback.onError(t);

                // Null is posted so observers can tell the request finished without a result.
                responseLiveData.o(null);
            }
        });

        return responseLiveData;
    }

    // Generate waypoint param
    public final String buildWaypointParam(boolean optimize, List<LatLng> waypoints) {
        // No waypoints yields null so the parameter can be left out of the request.
        if (waypoints == null || waypoints.isEmpty()) {
            return null;
        }
        // Example: two points with optimize true give "optimize:true|lat1,lng1|lat2,lng2"; the
        // first point has no leading separator.
        StringBuilder waypointsParam = new StringBuilder(optimize ? "optimize:true|" : "");
        waypointsParam.append(waypoints.get(0).b_3).append(",").append(waypoints.get(0).c);
        for (int i = 1; i < waypoints.size(); i++) {
            waypointsParam.append("|").append(waypoints.get(i).b_3).append(",").append(waypoints.get(i).c);
        }
        return waypointsParam.toString();
    }
}
