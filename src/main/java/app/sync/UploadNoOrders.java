/*
 * Uploads every no-order record not yet synced and marks the ones the server accepts. The
 * constructor loads those records from the data manager into placeNoOrderRequest. parseResponse
 * reads the reply and matches each returned status to a loaded record by its number. For accepted
 * records it sets the server id and sync flag, updates the visit detail and passes the matched
 * records to syncNoOrders. The request list loaded at construction is the shared state both steps
 * rely on.
 */
package app.sync;

import app.database.DatabaseHelper;
import app.util.StringUtils;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.NoOrder;
import com.mivavan.field_sales.httpmodel.PlaceNoOrderRequest;
import com.mivavan.field_sales.httpmodel.PlaceNoOrderResponse;
import com.fasterxml.jackson.databind.DeserializationFeature;

import java.util.ArrayList;
import java.util.List;

public class UploadNoOrders extends JsonRequest {

    public DatabaseHelper dataStore;
    /**
     * Records saved after construction are not in this request, so they are not matched below.
     */
    public PlaceNoOrderRequest placeNoOrderRequest;
    public String logTag = UploadNoOrders.class.getSimpleName();

    public UploadNoOrders() {
        dataStore = MonefsmApp.getDataManager();
        placeNoOrderRequest = new PlaceNoOrderRequest();
        ArrayList<NoOrder> noOrders = dataStore.getUnSyncNoOrders();
        placeNoOrderRequest.setPlaceOrderRequestJSON(noOrders);
    }

    @Override
    public boolean parseResponse(String response) {
        boolean result = false;
        PlaceNoOrderResponse responseJSON = null;
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
                    false);
            responseJSON = mapper
                    .readValue(response, PlaceNoOrderResponse.class);
        } catch (Exception e) {
            String temp = "json parse fails=" + e.getMessage();
            return result;
        }
        if (responseJSON.getStatusCode() == 0) {
            dataStore = MonefsmApp.getDataManager();
            int malUpdate = 0;
            // A reply with no status list still counts as success and changes nothing.
            if (responseJSON != null && responseJSON.getResponseJSON() != null
                    && responseJSON.getResponseJSON().size() > 0 ) {
                ArrayList<PlaceNoOrderResponse.PlaceNoOrderStatus> statusResponseJSON = responseJSON
                        .getResponseJSON();

                // Created once for all statuses, so it grows; each call to syncNoOrders receives
                // every record matched so far, e.g. three records after the third accepted status.
                ArrayList<NoOrder> updateList = new ArrayList<NoOrder>();
                if (statusResponseJSON.size() > 0) {
                    for (PlaceNoOrderResponse.PlaceNoOrderStatus status : statusResponseJSON) {
                         String orderNo = status.getOrderNo();
                         // Blank numbers are skipped and leave result as it was.
                         if (!StringUtils.sanitize(orderNo).equalsIgnoreCase("")) {

                             try {
                                    // Integer.parseInt will throw a parse
                                    // exception, if a string is not a valid
                                    // integer.
                                    int noOrderNo = Integer.parseInt(orderNo);
                                    int serverId = status.getId();
                                    boolean serverStatus = status.isStatus();
                                    for (NoOrder noOrder : placeNoOrderRequest.getPlaceOrderRequestJSON()) {
                                        // A matching record whose server status is false is left
                                        // unchanged, and the scan goes on.
                                        if (noOrder.getNoOrderNo() == noOrderNo) {
                                            if (serverStatus) {
                                                noOrder.setServerId(serverId);
                                                noOrder.setSync(true);
                                                updateList.add(noOrder);
                                                dataStore.updateVisitDetailActivityId(4, noOrderNo, serverId);
                                                break;
                                            }
                                        }
                                    }
                                    dataStore.syncNoOrders(updateList);
                                // A running total across statuses, not this status's own count.
                                malUpdate = updateList.size();
                                String temp = "malUpdate=" + malUpdate;
                                // result follows the last non-blank number handled; e.g. numbers
                                // "x" then "7" give false and then true, so true is returned.
                                result = true;
                            } catch (NumberFormatException e) {
                                String temp = "IntentService Place No Order Number Format Exception"
                                        + e.getMessage();
                                // The message carries the bad number and the parser's text.
                                message = (orderNo
                                        + " No Order No. is not valid\n" + e
                                        .getMessage());
                                e.printStackTrace();
                                result = false;
                             }
                        }
                    }
                }
            }
            else{
                result = true;

            }

        } else {
            result = false;
            // Only the first server error is kept.
            List<String> errorList = responseJSON.getErrorList();
            if (errorList != null && !errorList.isEmpty()) {
                message = errorList.get(0);
            }
            String temp = "parse issue" + result;
        }

        return result;
    }
}
