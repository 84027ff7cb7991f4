/*
 * Downloads survey feedback history for a user, stores it and reports how many rows arrived. The
 * user id, the feedback id and the URL path go to the base constructor. handleResponse runs a GET
 * and sends a 200 body through parseResponse, which keeps the reply in the response field. It then
 * returns a result table built from that field in place of the raw request table.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.AddUpdateNSurveyFeedbackResponse;
import com.mivavan.field_sales.httpmodel.NewSurveyFeedback;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.FileLog;
import app.util.StringUtils;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class SurveyFeedbackSyncTask extends ApiRequest {
    public AddUpdateNSurveyFeedbackResponse response;
    public String tag = SurveySync.class.getSimpleName();

    public SurveyFeedbackSyncTask(int userId, int surveyFeedbackId, String urlPath) {
        super(userId, surveyFeedbackId, urlPath);

    }

    @Override
    public boolean parseResponse(String json) {
        boolean status = false;
        try {

            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

            // A parse exception returns false, and response keeps any reply from an earlier call.
            response = mapper.readValue(json, AddUpdateNSurveyFeedbackResponse.class);
        } catch (Exception e) {
            String mesg = "json parse fails=" + e.getMessage();
            return status;
        }

        // Code 0 is a success even when no rows arrive; any other code returns false.
        if (response.getStatusCode() == 0) {
            // A null list is taken as an empty one, so nothing is saved.
            if (response.getResponseJSON() != null && response.getResponseJSON().size() > 0) {
                List<NewSurveyFeedback> list = response.getResponseJSON();
                if (list != null && !list.isEmpty()) {
                    // saveSurveyFeedbacks always gets true as its second argument. Its third
                    // argument is false when the stored "surveyHistoryLastSync" value is empty
                    // after decoding and sanitizing, and true otherwise.
                    String lastSyncDateStored = StringUtils.sanitize(AppPreferences.getInstance().getDecodedString("surveyHistoryLastSync",""));
                    if (lastSyncDateStored.equalsIgnoreCase("")) {
                        MonefsmApp.getDataManager().saveSurveyFeedbacks(list, true, false);
                    } else {
                        MonefsmApp.getDataManager().saveSurveyFeedbacks(list, true, true);
                    }
                }
            }
            status = true;
        } else {
            String error3 = "parse issue" + status;
        }

        return status;
    }


  @Override
  public Hashtable <String, Object> handleResponse(Map <String, String> data, final String urlPath) {
        String mesg = "server url" + urlPath;

        Hashtable <String, Object> responses = AppUtils.getRequestWithParams(urlPath, data);
        // A null request table skips all of this, and null is returned as the result.
        if (responses != null) {
            boolean isServerConnectedSuccessReciept = false;
            String description = "";
            // Staying at 0 when the code key is missing sends the flow to the HTTP error text and
            // keeps httpcode out of the result.
            int responseCode = 0;
            if(responses != null && responses.containsKey(AppConstants.responseCodeKey)) {
                responseCode = (int) responses.get(AppConstants.responseCodeKey);
            }
            if (responseCode == 200) {
                // The parse outcome decides keyStatus, and the body is logged only when present.
                boolean isParsedSuccess = parseResponse((String) responses.get(AppConstants.responseStringKey));
                if (responses.get(AppConstants.responseStringKey) != null) {
                    FileLog.writeFieldSalesLogSafely(urlPath, (String) responses.get(AppConstants.responseStringKey));
                }

                if (isParsedSuccess) {
                    isServerConnectedSuccessReciept = true;
                } else {
                    description = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
                }
            } else {
                description = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);
            }
            Hashtable <String, Object> resultIntent = new Hashtable <>();

            resultIntent.put("keyStatus", isServerConnectedSuccessReciept);
            resultIntent.put("techMsgKey", description);
            if (responseCode != 0) {
                resultIntent.put("httpcode", responseCode);
            }
            if (response != null) {
                // The count is the number of rows received: 0 for an empty or a null list.
                resultIntent.put("surveyfeedbackHistorycount", response.getResponseJSON() != null ? response.getResponseJSON().size() : 0);
                resultIntent.put("lastsyncdate", response.getServerDateTime());
            }
            // The result table takes the place of the raw request table in what the caller
            // receives.
            responses = resultIntent;
        }


        return responses;
 }
}
