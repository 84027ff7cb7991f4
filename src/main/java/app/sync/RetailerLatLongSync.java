/*
 * Uploads locally stored retailer coordinates and removes those the server confirms. The
 * constructor reads the pending RetailerLatLong entries from the data manager into the request.
 * parseResponse decodes the server reply and deletes the returned entries from the local store.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.RetailerLatLong;
import com.mivavan.field_sales.httpmodel.RetailerLatLongRequest;
import com.mivavan.field_sales.httpmodel.RetailerLatLongResponse;
import com.fasterxml.jackson.databind.DeserializationFeature;
import app.database.DatabaseHelper;

import java.util.List;

public class RetailerLatLongSync extends AbstractSyncRequest {
    public String tag = RetailerLatLongSync.class.getSimpleName();
    public RetailerLatLongRequest request;
    public DatabaseHelper store;

    public RetailerLatLongSync() {
        request = new RetailerLatLongRequest();
        store = MonefsmApp.getDataManager();
        List<RetailerLatLong> retailerLatLongList = store.getRetailerLatLongs();
        request.setRetailerLatLongs(retailerLatLongList);

    }

    @Override
    public boolean parseResponse(String responseString) {
        boolean status = false;
        RetailerLatLongResponse reponse;
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            reponse = mapper.readValue(responseString, RetailerLatLongResponse.class);

        } catch (Exception e) {
            return status;
        }

        // Success here depends only on the body parsing to a non-null object; no status code in
        // the reply is checked, and an empty or null list deletes nothing.
        if (reponse != null) {
            store = MonefsmApp.getDataManager();

            if (reponse.getRetailerLatLongDatas() != null && reponse.getRetailerLatLongDatas().size() > 0) {
                store.deleteRetailerLatLongs(reponse.getRetailerLatLongDatas());
            }
            status = true;

        }
        return status;

    }
}
