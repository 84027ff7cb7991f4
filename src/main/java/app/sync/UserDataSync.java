/*
 * Fetches the user's mobile data from the server with a GET keyed by the stored user id and keeps
 * the decoded result. handleResponse sends the request, gives a 200 body to parseResponse and
 * chooses an error message. It returns a map with status, message, HTTP code, any exception object
 * and the server time. parseResponse stores the payload in mobileData, which getMobileData
 * returns, and copies the first server error into message when the status is not zero.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.BaseCommonResponseWithObject;
import com.mivavan.field_sales.importexportdata.model.MobileData;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.FileLog;
import app.util.StringUtils;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class UserDataSync extends ApiRequest
{
    /**
     * Holds the last successfully decoded response; handleResponse reads its server time.
     */
    public BaseCommonResponseWithObject<MobileData> response;
    public MobileData mobileData;



    public UserDataSync()
    {
        // Passes the name "backEndUserId" to the superclass together with the stored "userId"
        // preference, or 0 when that preference is absent.
        super("backEndUserId", AppPreferences.getInstance().getIntOrDefault("userId", 0));
    }



    @Override
    public boolean parseResponse(String responseString)
    {
        boolean parseFlag = false;

        try
        {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);

            // A TypeReference keeps the generic MobileData argument, which a plain class literal
            // would lose to type erasure, so the payload decodes as MobileData rather than as a
            // generic map.
            response = mapper.readValue(responseString,
                    new TypeReference<BaseCommonResponseWithObject<MobileData>>()
                    {
                    });


        }
        catch (Exception e)
        {

            String jsonParser = "json parse fails=" + e.getMessage();
            return parseFlag;
        }

        // A null decode, as from a JSON literal null, fails here without reading the error list.
        if (response != null && response.getStatusCode() == 0)
        {
            mobileData = response.getResponseJSON();

            parseFlag = true;


        } else
        {
            if(response != null)
            {
                List<String> errorList = response.getErrorList();

                if(errorList != null && !errorList.isEmpty())
                {
                    // Only the first server error becomes message. handleResponse then leaves it
                    // as is, because it fills message only when it is blank.
                    message = errorList.get(0);
                }
            }


            String parserProblem = "parse issue" + parseFlag;
        }

        return parseFlag;
    }


    @Override
    public Hashtable<String, Object> handleResponse(Map<String, String> requestMap,
                                                       String serverUrl)
    {
        String serverUrlLog = "server url" + serverUrl;

        Hashtable<String, Object> httpResultupload = AppUtils.getRequestWithParams(serverUrl,
                requestMap);

        Hashtable<String, Object> postRequestValues = null;

        if (httpResultupload != null)
        {

            int httpresultCode = (Integer) httpResultupload.get(AppConstants.responseCodeKey);

            boolean keyStatus = false;

            Throwable throwable = null;

            if (httpresultCode == 200)
            {

                // This local String shadows the response field only inside this block; the later
                // check on response refers to the decoded field.
                String response = (String) httpResultupload.get(AppConstants.responseStringKey);

                boolean parsingStatus = parseResponse(response);

                if (httpResultupload.get(AppConstants.responseStringKey) != null)
                {
                    FileLog.writeFieldSalesLogSafely(serverUrl,
                            (String) httpResultupload.get(AppConstants.responseStringKey));
                }

                if (parsingStatus)
                {
                    keyStatus = true;
                }
                else
                {
                    // The message is chosen in this order: a server error already set by
                    // parseResponse, then a "techMsgKey" entry from the HTTP result, then the
                    // parse error text.
                    if (StringUtils.sanitize(message).equalsIgnoreCase(""))
                    {
                        if (httpResultupload != null && httpResultupload
                                .containsKey("techMsgKey"))
                        {

                            message = (String) httpResultupload
                                    .get("techMsgKey");
                        }
                        else
                        {
                            message = MonefsmApp.getInstance()
                                    .getString(R.string.intentservice_error_parse);
                        }

                    }

                    // A throwable the HTTP layer stored under "exception_type" is passed on in the
                    // result map for the caller.
                    if (httpResultupload != null && httpResultupload
                            .containsKey("exception_type"))
                    {
                        throwable = (Throwable) httpResultupload
                                .get("exception_type");
                    }
                }
            }
            else
            {

                // Same order as the 200 branch, but ending with the HTTP error text for any
                // non-200 code.
                if (StringUtils.sanitize(message).equalsIgnoreCase(""))
                {
                    if (httpResultupload != null && httpResultupload
                            .containsKey("techMsgKey"))
                    {
                        message = (String) httpResultupload.get("techMsgKey");
                    }
                    else
                    {
                        message = MonefsmApp.getInstance()
                                .getString(R.string.intentservice_error_http);
                    }
                }

                if (httpResultupload != null && httpResultupload
                        .containsKey("exception_type"))
                {
                    throwable = (Throwable) httpResultupload.get(
                            "exception_type");
                }
            }

            postRequestValues = new Hashtable<String, Object>();

            postRequestValues.put("keyStatus", keyStatus);
            postRequestValues.put("techMsgKey", message);
            // The code is added for every response, including non-200 ones.
            postRequestValues.put("httpcode", httpresultCode);


            if (throwable != null)
            {
                postRequestValues.put("exception_type", throwable);
            }

            // Reads the field, which is set only by a successful decode, so the server time comes
            // from the latest response this instance decoded.
            if (response != null)
            {
                postRequestValues.put("lastsyncdate", response.getServerDateTime());
            }

        }

        return postRequestValues;
    }

    public MobileData getMobileData() {
        return mobileData;
    }

}
