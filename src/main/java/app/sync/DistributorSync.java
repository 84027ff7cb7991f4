/*
 * Parses a distributor list reply, stores any distributors through the data manager and records
 * the server's timestamp as the distributor last-sync value. Status code 0 is the only success
 * path. A parse failure or any other code returns false and writes nothing.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.GetDistributorResponse;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppPreferences;
import app.util.AppUtils;

public class DistributorSync extends ApiRequest {

    String tag = DistributorSync.class.getSimpleName();


    //api call parameters
    public DistributorSync(String type) {
        // The request type and the current user id go to the superclass; no page or last-sync
        // parameters are added here.
        super(type, AppUtils.getUserIdString());
    }


    @Override
    public boolean parseResponse(String response) {
        boolean keyStatus = false;

        GetDistributorResponse distributorResponse;
        // Parsing Start
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            distributorResponse = mapper.readValue(response, GetDistributorResponse.class);
        } catch (Exception e) {
            return false;
        }

        if (distributorResponse.getStatusCode() == 0) {

            // An empty or missing list skips the save, but the last-sync time is still stored and
            // true is returned.
            if (distributorResponse.getResponseJSON() != null && distributorResponse.getResponseJSON().size() > 0)
            {
                MonefsmApp.getDataManager().saveDistributors(distributorResponse.getResponseJSON());
            }
            /*store last sync date/time in preference*/
            AppPreferences.getInstance().saveString("distributorLastSync", distributorResponse.getServerDateTime());
            keyStatus = true;
        }
        return keyStatus;
    }

}
