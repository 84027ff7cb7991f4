package directions.api;

import com.mivavan.field_sales.zenlanix.response.DmResponse2;

import app.annotation.f_2;
import app.annotation.t;

public interface DirectionsApi {
    /**
     * Relative path; it pairs with the base URL set in ApiManager.initService, which ends in a
     * slash.
     */
    @f_2("directions/json")
    m.b<DmResponse2> getDirections(@t("key") String key,
                                   @t("origin") String origin,
                                   @t("destination") String destination,
                                   @t("waypoints") String waypoints,
                                   @t("mode") String mode,
                                   @t("alternatives") boolean alternatives);
}
