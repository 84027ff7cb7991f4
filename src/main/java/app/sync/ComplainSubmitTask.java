/*
 * Sends one complaint to the server and, on success, writes the server's answer back into the
 * local complaint record. The constructor wraps the given Complain in a ComplaintRequest together
 * with the stored user id. submit serializes that request, posts it to the complain/submitcomplain
 * endpoint and, on HTTP 200, hands the body to parseResponse. parseResponse fills ids, status and
 * image details on the same Complain object and saves it through the data manager. Any server
 * error text lands in the shared errorMessage field, which submit then reports.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.Complain;
import com.mivavan.field_sales.httpmodel.ComplainImageDetail;
import com.mivavan.field_sales.httpmodel.ComplaintRequest;
import com.mivavan.field_sales.httpmodel.GetComplainResponse;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.FileLog;
import app.util.StringUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ComplainSubmitTask {
    public String tag = ComplainSubmitTask.class.getSimpleName();
    public ObjectMapper mapper = new ObjectMapper();
    /**
     * Empty means no error yet; parseResponse may fill it with the server's first error, and
     * submit substitutes a fallback text only while it is still blank.
     */
    public String errorMessage = "";
    public ComplaintRequest request;
    /**
     * The same object passed to the constructor; parseResponse changes it in place, so the
     * caller's reference carries the server ids after a successful submit.
     */
    public Complain complain;

    public ComplainSubmitTask(Complain complain) {
        request = new ComplaintRequest();
        this.complain = complain;
        // A missing userId preference yields 0 rather than an exception.
        request.setBackEndUserId(AppPreferences.getInstance().getIntOrDefault("userId", 0));
        request.setPlaceOrderRequestJSON(complain);
    }

    public Hashtable<String, Object> submit() {
        String requestString = null;
        try {
            requestString = mapper.writeValueAsString(request);
        } catch (JsonProcessingException e) {
            e.printStackTrace();

        }

        String url = CommonUtils.getServerUrl() + "/complain/submitcomplain";

        // The returned table holds the HTTP code and body under AppConstants keys and may hold a
        // techMsgKey; a null table is returned to the caller unchanged.
        Hashtable<String, Object> result = AppUtils.sendApiRequest(url, requestString, 2);

        if (result != null) {

            int statusCode = (int) result.get(AppConstants.responseCodeKey);
            boolean status = false;
            if (statusCode == HttpURLConnection.HTTP_OK) {

                status = parseResponse((String) result.get(AppConstants.responseStringKey));

                if (result.get(AppConstants.responseStringKey) != null)
                    FileLog.writeFieldSalesLogSafely(url, (String) result.get(AppConstants.responseStringKey));
                // A blank errorMessage after a failed parse means the server gave no error list,
                // so the transport's techMsgKey is preferred, else the generic parse-error string.
                if (!status && StringUtils.sanitize(errorMessage).equalsIgnoreCase("")) {
                    if (result != null && result.containsKey("techMsgKey"))
                        errorMessage = (String) result.get("techMsgKey");
                    else
                        errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
                }

            } else {
                if (StringUtils.sanitize(errorMessage).equalsIgnoreCase("")) {
                    if (result != null && result.containsKey("techMsgKey"))
                        errorMessage = (String) result.get("techMsgKey");
                    else
                        errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);
                }
            }

            // Prepare response
            result = new Hashtable<String, Object>();
            // The raw transport table is replaced, so a non-null result reaching the caller holds
            // just keyStatus, techMsgKey and httpcode.
            result.put("keyStatus", status);
            result.put("techMsgKey", errorMessage);
            result.put("httpcode", statusCode);
        }
        return result;
    }

    /**
     * Returns false when the JSON does not parse or the server statusCode is not 0, and true once
     * statusCode 0 has been read.
     */
    public final boolean parseResponse(String responseString) {
        boolean status = false;
        GetComplainResponse complainResponse;
        try {
            // Unknown fields in the server JSON are ignored instead of failing the parse.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            complainResponse = mapper.readValue(responseString, GetComplainResponse.class);
            if (complainResponse.getStatusCode() == 0) {
                status = true;
                List<ComplainImageDetail> imageDetailList;
                GetComplainResponse.ComplainStatus responseJSON = complainResponse.getResponseJSON();
                // Both the app id and the server id take the single id the server returns, and
                // each image detail below copies those two ids.
                this.complain.setComplainAppId(responseJSON.getId());
                this.complain.setComplainServerId(responseJSON.getId());
                this.complain.setStatusCode(responseJSON.isStatus());
                // Each returned image URL becomes one ComplainImageDetail linked to the complaint
                // ids; a null or empty image list leaves the complaint's image fields as they
                // were.
                if (responseJSON.getImageList() != null && !responseJSON.getImageList().isEmpty()) {
                    imageDetailList = new ArrayList<>();
                    ComplainImageDetail imageDetail;
                    for (String file : responseJSON.getImageList()) {
                        imageDetail = new ComplainImageDetail();
                        imageDetail.setComplainAppId(this.complain.getComplainAppId());
                        imageDetail.setComplainServerId(this.complain.getComplainServerId());
                        imageDetail.setImageUrl(file);
                        imageDetailList.add(imageDetail);
                    }

                    if (!imageDetailList.isEmpty())
                        this.complain.setComplainImageDetailList(imageDetailList);

                    this.complain.setImageList(responseJSON.getImageList());


                }


                // The record is stored with the ids just set, and the date update and the visit
                // activity that follow are keyed by the same server id.
                MonefsmApp.getDataManager().saveComplain(this.complain, this.complain.getComplainAppId(), this.complain.getComplainServerId());

                // update complain date after success

                MonefsmApp.getDataManager().updateComplainDateTime(responseJSON.getId(), this.complain.getCreateDateTime());

                MonefsmApp.getDataManager().addVisitActivity(complainResponse.getResponseJSON().getId(), 5);
            } else {
                // Only the first server error is kept as errorMessage; an empty or null list
                // leaves it blank for submit to fill.
                List<String> errorList = complainResponse.getErrorList();
                if (errorList != null && !errorList.isEmpty())
                    errorMessage = errorList.get(0);
            }


        } catch (Exception e) {
            // parse failure: status stays false
        }
        return status;
    }
}
