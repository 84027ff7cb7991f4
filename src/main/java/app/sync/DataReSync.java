/*
 * Asks the server to resync, sending the current UTC time either as a resync time or as a
 * last-sync time. The constructor builds the request with exactly one of those two fields set.
 * execute serializes it without default-valued fields, logs request and response, posts it, and
 * uses parseResponse to check the status code. execute reports its outcome as a map with
 * "keyStatus", "techMsgKey" and, for a nonzero code, "httpcode", or returns null when no HTTP
 * result comes back.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.BaseRequest;
import com.mivavan.field_sales.httpmodel.SyncReSyncRequest;
import com.mivavan.field_sales.httpmodel.SyncReSyncResponse;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DateTimeUtils;
import app.util.FileLog;

import java.util.Hashtable;

public class DataReSync extends JsonRequest {

    public String tag = DataReSync.class.getSimpleName();

    /**
     * Error text read from string resources; it is what execute puts under "techMsgKey".
     */
    public String techMessage = "";

    public SyncReSyncRequest request;

    public DataReSync( boolean reSync)
    {
        request = new SyncReSyncRequest();

        SyncReSyncRequest.SyncReSyncRequestJSON reSyncRequestJSON = new SyncReSyncRequest.SyncReSyncRequestJSON();

        // True sets the resync time and false sets the last-sync time. Both use the pattern
        // "yyyy-MM-dd HH:mm:ss" in UTC.
        if(reSync) {
            reSyncRequestJSON.setReSyncDateTime(DateTimeUtils.formatNow(
                        "yyyy-MM-dd HH:mm:ss",
                        AppConstants.TimeZones.utcTimeZone));
        }
        else
            {
                reSyncRequestJSON.setLastSyncDateTime(DateTimeUtils.formatNow(
                        "yyyy-MM-dd HH:mm:ss",AppConstants.TimeZones.utcTimeZone));
            }

        request.setRequestJSON(reSyncRequestJSON);

    }

	@Override
	public boolean parseResponse(String responseString) {
		boolean parseFlag = false;
        SyncReSyncResponse response = null;

        try
        {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);

            response = mapper.readValue(responseString, SyncReSyncResponse.class);
        }
        catch (Exception e)
        {

            String jsonParser = "json parse fails=" + e.getMessage();

            return parseFlag;
        }



        // Success is judged by the status code alone; the decoded body is not stored or used
        // further.
        if (response.getStatusCode() == 0)
        {

            parseFlag = true;

        }
        else
        {
            String parserProblem = "parse issue" + parseFlag;
        }

        return parseFlag;
	}


    @Override
    public Hashtable<String, Object> execute(BaseRequest requestModel,
                                             String url) {
        boolean keyStatus = false;

        String requestString = null;

        try
        {
            // NON_DEFAULT leaves out properties holding default values such as null, so the date
            // field the constructor did not set is omitted from the JSON instead of being sent as
            // null. The setting stays on the mapper for later serializations.
            mapper.setSerializationInclusion(JsonInclude.Include.NON_DEFAULT);
            requestString = mapper.writeValueAsString(requestModel);

            FileLog.writeFieldSalesLogSafely(url, requestString);

            String serverString = "serverUrl="+url;

            String requestLog = "request  ="+ requestString;


            if (requestString != null)
            {
                FileLog.writeFieldSalesLogSafely(url, requestString);
            }
        }
        catch (JsonProcessingException e) {
            // On a serialization failure the inherited success flag is cleared and the JSON error
            // text is set. Execution then continues to the request below with requestString left
            // null.
            e.printStackTrace();

            success = false;

            techMessage = MonefsmApp.getInstance().getString(
                    R.string.intentservice_error_json);
        }


        Hashtable<String, Object> httpResultupload = AppUtils
                .sendApiRequest(url,
                        requestString,3);

        Hashtable<String, Object> postRequestValues = null;

        if (httpResultupload != null) // checking the http result is not null
        {

            // Stays zero when the result has no response code; the check further down then leaves
            // "httpcode" out of the map.
            int httpresultCode = 0;


            if (httpResultupload.containsKey(AppConstants.responseCodeKey)) {
                httpresultCode = (Integer) httpResultupload
                        .get(AppConstants.responseCodeKey);
            }

            String codeString = "httpresultCode="+httpresultCode;

            if (httpresultCode == 200) // checking api response code is
                // successful
            {

                // Parsed even when the response string is missing; the cast passes null through to
                // parseResponse.
                boolean parsingStatus = parseResponse(
                        (String) httpResultupload.get(AppConstants.responseStringKey));

                if (httpResultupload.get(AppConstants.responseStringKey) != null) {
                    FileLog.writeFieldSalesLogSafely(url,
                            (String) httpResultupload.get(AppConstants.responseStringKey));
                }

                // keyStatus turns true only for a 200 whose body parses with a zero status. A
                // parse failure leaves it false and sets the parse error text.
                if (parsingStatus) {
                    keyStatus = true;

                } else {
                    techMessage = MonefsmApp.getInstance()
                            .getString(R.string.intentservice_error_parse);

                }

            }

            else {
                // Any code other than 200, including a missing one, gets the HTTP error text.
                techMessage = MonefsmApp.getInstance()
                        .getString(R.string.intentservice_error_http);

            }

            postRequestValues = new Hashtable<String, Object>();

            if (httpresultCode != 0)
                postRequestValues.put("httpcode", httpresultCode);

            postRequestValues.put("keyStatus", keyStatus);
            postRequestValues.put("techMsgKey", techMessage);

        }

        return postRequestValues;

    }




}
