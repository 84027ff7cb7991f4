/*
 * Collects unsynced orders and their upload payloads, posts them, and writes the server's
 * per-order replies back into the local copies. The constructor loads two lists: the orders, which
 * are used only to match replies, and the payloads that go into the request. execute serializes
 * and sends the request, and on HTTP 200 calls parseResponse. parseResponse matches each accepted
 * reply to a local order by app order number, copies the server values into that order, marks it
 * synced and saves the batch. The app order numbers it collects in orderNoList are returned by
 * execute only when the whole call succeeds.
 */
package app.sync;

import app.database.DatabaseHelper;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;
import app.util.StringUtils;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.BaseRequest;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.httpmodel.PlaceOrder;
import com.mivavan.field_sales.httpmodel.PlaceOrderRequest;
import com.mivavan.field_sales.httpmodel.PlaceOrderResponse;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Uploads unsynced orders and marks the accepted ones as synced.
 */
public class PlaceOrderTask extends JsonRequest {
    /**
     * App order numbers matched in the last success reply. It is null until parseResponse sees a
     * non-empty reply list. A number is added once for each matching reply and order pair, so a
     * repeated reply entry adds it twice.
     */
    public ArrayList<Integer> orderNoList;
    public String tag = PlaceOrderTask.class.getSimpleName();
    public String requestJson = "";
    public String errorMessage = "";
    public DatabaseHelper dataStore;
    public PlaceOrderRequest placeOrderRequest;
    /**
     * Snapshot taken at construction; parseResponse changes these objects in place before saving
     * them.
     */
    public ArrayList<Orders> orders;


    public PlaceOrderTask() {
        dataStore = MonefsmApp.getDataManager();
        placeOrderRequest = new PlaceOrderRequest();
        orders = dataStore.getUnsyncedOrders();

        ArrayList<PlaceOrder> placeOrderRequestJSON = dataStore.getUnsyncedPlaceOrders();
        // With no unsynced payloads the request list is left unset rather than set to an empty
        // list.
        if (placeOrderRequestJSON != null && !placeOrderRequestJSON.isEmpty())
            placeOrderRequest.setPlaceOrderRequestJSON(placeOrderRequestJSON);
    }

    @Override
    public boolean parseResponse(String responseString) {
        PlaceOrderResponse response;
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            response = mapper.readValue(responseString, PlaceOrderResponse.class);
        } catch (Exception e) {
            String errorLog = "json parse fails=" + e.getMessage();
            return false;
        }

        boolean isPlaceOrderSaveSuccess = true;
        if (response.getStatusCode() == 0) {
            dataStore = MonefsmApp.getDataManager();
            // A success response without a list is taken as an empty list, so no order is updated
            // here.
            if (response.getResponseJSON() != null && response.getResponseJSON().size() > 0) {
                ArrayList<Orders> updateorders = new ArrayList<>();
                if (response.getResponseJSON().size() > 0) {
                    orderNoList = new ArrayList<>();
                    // Every reply is checked against every local order. Example: local orders 11
                    // and 12, with replies 11 (true) and 12 (false), update only order 11, and
                    // orderNoList becomes [11].
                    for (Orders updateOrder : response.getResponseJSON()) {
                        int appOrdNo = updateOrder.getAppOrderNo();
                        boolean isResponseProceesSuccess = updateOrder.isResponseStatus();

                        if (orders != null) {
                            for (Orders order : orders) {
                                // A reply marked false leaves the local order untouched and
                                // unsynced, so it is picked up by the next upload.
                                if ((order.getAppOrderNo() == appOrdNo) && isResponseProceesSuccess) {
                                    orderNoList.add(order.getAppOrderNo());
                                    order.setId(updateOrder.getId());
                                    order.setActualAmount(updateOrder.getActualAmount());
                                    order.setOrderStatusId(updateOrder.getOrderStatusId());
                                    order.setTotalAmount(updateOrder.getTotalAmount());
                                    order.setOrderSchemes(updateOrder.getOrderSchemes());
                                    order.setSync(true);
                                    order.setOrderDetails(updateOrder.getOrderDetails());
                                    // The visit detail is updated only for orders with a non-zero
                                    // retailer id, passing the constant 3, the app order number
                                    // and the new server id.
                                    if (order.getRetailerId() != 0)
                                        dataStore.updateVisitDetailActivityId(3, order.getAppOrderNo(), order.getId());
                                    updateorders.add(order);
                                }
                            }
                        }
                    }
                    if (updateorders.size() > 0) {
                        // A database failure here is caught and reported, and the method returns
                        // false, so the upload does not count as successful when the local save
                        // failed.
                        try {
                            String orderLog = "Place Order Sync Before Current Thread Name" + Thread.currentThread().getName();
                            // All matched orders are written in one call, after the loops and not
                            // once per reply.
                            dataStore.updateOrders(updateorders);
                            String saveLog = "malUpdate=" + updateorders.size();
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().log("Place Order Database Save Exception" + e.getMessage());
                            isPlaceOrderSaveSuccess = false;
                        }
                    }
                }
            }
        } else {
            // The first server error becomes errorMessage, and execute keeps it because it only
            // fills an empty message.
            isPlaceOrderSaveSuccess = false;
            List<String> errorList = response.getErrorList();
            if (errorList != null && !errorList.isEmpty())
                errorMessage = errorList.get(0);
        }
        return isPlaceOrderSaveSuccess;
    }

    @Override
    public Hashtable<String, Object> execute(BaseRequest requestObject, String urlSuffix) {
        try {
            // Unlike the stock upload, no inclusion rule is set here, so the output depends on
            // whatever the shared mapper already has configured.
            requestJson = mapper.writeValueAsString(requestObject);
            if (requestJson != null)
                FileLog.writeFieldSalesLogSafely(urlSuffix, requestJson);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_json);
        }

        String urlLog = "serverUrl=" + urlSuffix;

        String requestLog2 = "request  =" + requestJson;

        result = AppUtils.sendApiRequest(urlSuffix, requestJson, 2);

        boolean isParsingSuccess = true;
        int responseCode = 0;
        // When the transport returns null, everything below is skipped and execute returns null.
        if (result != null) {
            if (result.containsKey(AppConstants.responseCodeKey))
                responseCode = (int) result.get(AppConstants.responseCodeKey);

            if (responseCode != 0 && responseCode == 200) {
                String httpResultCodeLog = "httpresultCode=" + responseCode;
                if (result.containsKey(AppConstants.responseStringKey)) {
                    isParsingSuccess = parseResponse((String) result.get(AppConstants.responseStringKey));
                    if (result.get(AppConstants.responseStringKey) != null)
                        FileLog.writeFieldSalesLogSafely(urlSuffix, (String) result.get(AppConstants.responseStringKey));
                } else
                    isParsingSuccess = false;

                if (!isParsingSuccess) {
                    isParsingSuccess = false;
                    // An existing message, from serialization or from the server's error list,
                    // takes priority. Otherwise a techMsgKey from the transport result is used,
                    // and only failing that the generic parse text.
                    if (StringUtils.sanitize(errorMessage).equalsIgnoreCase("")) {
                        if (result != null && result.containsKey("techMsgKey"))
                            errorMessage = (String) result.get("techMsgKey");
                        else
                            errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
                    }
                } else {
                    isParsingSuccess = true;
                }
            } else {
                isParsingSuccess = false;
                if (StringUtils.sanitize(errorMessage).equalsIgnoreCase("")) {
                    if (result != null && result.containsKey("techMsgKey"))
                        errorMessage = (String) result.get("techMsgKey");
                    else
                        errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);
                }
            }
            // httpcode is always included, as 0 when no code was read. order_no_list appears only
            // on success with at least one matched order.
            result = new Hashtable<>();
            result.put("httpcode", responseCode);
            result.put("keyStatus", isParsingSuccess);
            if (isParsingSuccess) {
                if (orderNoList != null && !orderNoList.isEmpty()) {
                    result.put("order_no_list", orderNoList);
                }
            }
            result.put("techMsgKey", errorMessage);
        }
        return result;
    }
}
