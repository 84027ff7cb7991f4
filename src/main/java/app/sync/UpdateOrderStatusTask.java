/*
 * Sends one order status change to the server and, once the server accepts it, records the new
 * status and a visit activity locally. The constructor wraps the given status payload and sets up
 * a mapper of its own that ignores unknown fields when reading and omits null fields when writing.
 * sendRequest serializes the request passed to it, sends it, and on HTTP 200 calls parseResponse.
 * It then returns a new map with status, message, code, any exception and the parsed response.
 * errorMessage and exception stay on the instance, and statusRequest supplies the order and status
 * ids that parseResponse writes to the database.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.BaseRequest;
import com.mivavan.field_sales.httpmodel.UpdateOrderStatusRequest;
import com.mivavan.field_sales.httpmodel.UpdateOrderStatusResponse;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;
import app.util.StringUtils;

import java.util.Hashtable;
import java.util.List;

public class UpdateOrderStatusTask extends AbstractSyncRequest{

    public ObjectMapper mapper;

    public String tag = UpdateOrderStatusTask.class.getSimpleName();

    public UpdateOrderStatusRequest statusRequest;

    public UpdateOrderStatusResponse orderStatusResponse;

    public String errorMessage = "";

    public Throwable exception;

    public String requestString = "";

    public Hashtable<String,Object> resultMap;


    public UpdateOrderStatusTask(UpdateOrderStatusRequest.UpdateOrderStatusRequestJSON updateOrderStatus) {

        mapper = new ObjectMapper();
        statusRequest = new UpdateOrderStatusRequest();
        statusRequest.setRequestJSON(updateOrderStatus);
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // NON_NULL drops null fields from the serialized request instead of sending them as JSON
        // nulls.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        resultMap = new Hashtable<>();
    }



    /**
     * Returns null when the transport returns null. Otherwise it returns a new map with httpcode
     * when nonzero, exception_type when present, keyStatus, techMsgKey and, once a body has
     * parsed, the UpdateOrderStatusResponse.
     */
    @Override
    public Hashtable<String, Object> sendRequest(BaseRequest request, String serverUrl) {

        try {
            requestString = mapper.writeValueAsString(request);
                if (requestString!=null) {
                    // The request is logged before sending, and only when serialization produced a
                    // string.
                    FileLog.writeFieldSalesLogSafely(serverUrl, requestString);
                }

        } catch (JsonProcessingException e) {

            e.printStackTrace();
            errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_json);
        }
        String tag2 = "serverUrl = " + serverUrl;
        String tag3 = "request   = " +requestString;
        resultMap = AppUtils.sendApiRequest(serverUrl, requestString, 3);
        if (resultMap != null) {
            // Expects the response code key in the transport map, since the value is cast and
            // unboxed directly.
            int httpresultCode = (int) resultMap.get(AppConstants.responseCodeKey);
            String tag = "httpresultCode=" + httpresultCode;
        boolean keyStatus = false;
            if (httpresultCode == 200) {
                keyStatus = parseResponse((String) resultMap.get(AppConstants.responseStringKey));
                if (resultMap.get(AppConstants.responseStringKey) != null) {
                    FileLog.writeFieldSalesLogSafely(serverUrl, (String) resultMap.get(AppConstants.responseStringKey));
                }
                if (!keyStatus) {
                    // A message already set by serialization or parseResponse is kept; otherwise
                    // techMsgKey or the parse resource is used.
                    if (StringUtils.sanitize(errorMessage).equalsIgnoreCase("")) {
                        if ((resultMap != null) && resultMap.containsKey("techMsgKey")) {
                            errorMessage = (String) resultMap.get("techMsgKey");
                        } else {
                            errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
                        }
                    }
                    if ((resultMap != null) && resultMap.containsKey("exception_type")) {
                        exception = (Throwable) resultMap.get("exception_type");
                    }
                }
            } else {
                // For non-200 codes, the http resource is the fallback when the transport gives no
                // techMsgKey.
                if (StringUtils.sanitize(errorMessage).equalsIgnoreCase("")) {
                    if ((resultMap != null) && resultMap.containsKey("techMsgKey")) {
                        errorMessage = (String) resultMap.get("techMsgKey");
                    } else {
                        errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);
                    }
                }

                if ((resultMap != null) && resultMap.containsKey("exception_type")) {
                    exception = (Throwable) resultMap.get("exception_type");
                }
            }
            // A new map replaces the transport's map, so only the keys below reach the caller.
            resultMap = new Hashtable<>();
            if (httpresultCode != 0) {
                resultMap.put("httpcode", httpresultCode);
            }

            if (exception != null) {
                resultMap.put("exception_type", exception);
            }
            resultMap.put("keyStatus", keyStatus);
            resultMap.put("techMsgKey", errorMessage);
            // orderStatusResponse is set whenever the body parsed, even when the server rejected
            // it, so callers can still read its error list.
            if (orderStatusResponse != null) {
                resultMap.put("UpdateOrderStatusResponse", orderStatusResponse);
            }


            return resultMap;
        }
            return null;

    }

    /**
     * On statusCode 0, writes the requested status onto the local order and then logs an activity
     * for the response's order id. On a nonzero code it keeps the first server error. A parse
     * failure returns false and leaves errorMessage unchanged.
     */
    @Override
    public boolean parseResponse(String data) {
        boolean status = false;
            try {
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                orderStatusResponse = mapper.readValue(data, UpdateOrderStatusResponse.class);
            } catch (Exception e) {
                String tag = "json parse fails=" + e.getMessage();
                return status;
            }

            if (orderStatusResponse.getStatusCode() == 0) {
               status =  true;
                // The ids come from the sent request, so this local update runs even when
                // responseJSON is null.
                MonefsmApp.getDataManager().updateOrderStatusId(statusRequest.getRequestJSON().getOrderId(), statusRequest.getRequestJSON().getStatusId());
                // 11 is the visit activity type for orders
                if (orderStatusResponse.getResponseJSON() != null) {
                    MonefsmApp.getDataManager().addVisitActivity(orderStatusResponse.getResponseJSON().getOrderId(), 11);
                }

                orderStatusResponse.getResponseJSON();
            } else {
                status = false;
                List<String> errors = orderStatusResponse.getErrorList();
                // Only the first error is kept; for example, ["late", "closed"] gives "late".
                if (errors != null && !errors.isEmpty()) {
                    errorMessage = errors.get(0);
                }

                String tag = "parse issue" + status;
            }
            return status;
    }



}
