/*
 * Describes the single Directions request, a GET of directions/json under ApiManager's base URL,
 * with each argument sent as a query parameter.
 */
package directions.api;

import com.mivavan.field_sales.zenlanix.response.DirectionsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DirectionsApi {
    /**
     * Retrofit leaves out query parameters whose value is null, and sends alternatives as true or
     * false.
     */
    @GET("directions/json")
    Call<DirectionsResponse> getDirections(@Query("key") String key,
                                   @Query("origin") String origin,
                                   @Query("destination") String destination,
                                   @Query("waypoints") String waypoints,
                                   @Query("mode") String mode,
                                   @Query("alternatives") boolean alternatives);
}
