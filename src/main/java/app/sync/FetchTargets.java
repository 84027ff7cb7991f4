/*
 * Downloads the sales targets for the user id held in preferences and saves them locally. The
 * constructor passes the server URL and that id to the base class. handleResponse performs the
 * fetch and hands a 200 body to parseResponse, which deserializes a generic list wrapper into
 * targetsResponse and saves a non-empty list. handleResponse then builds a new result table. Only
 * derived keys go back to the caller: status, message, HTTP code, any exception, the target count
 * and the server time.
 */
package app.sync;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.FileLog;
import app.util.StringUtils;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.BaseCommonResponseWithArrayList;
import com.mivavan.field_sales.httpmodel.Targets;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

// fetch targets http request
public class FetchTargets extends ApiRequest {
	public BaseCommonResponseWithArrayList<Targets> targetsResponse;

	public FetchTargets(String serverUrl) {

		  // The user id defaults to 0 when unset and is sent as text, e.g. 17 becomes "17".
		  super(serverUrl,""+ AppPreferences.getInstance().getIntOrDefault("userId",0));
	}
	@Override
	public boolean parseResponse(String response){
		boolean result = false;

		BaseCommonResponseWithArrayList<Targets> responseJSON = null;
		try {

			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			// Accepts raw control characters such as tabs or newlines inside JSON strings instead
			// of failing.
			mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
			// The anonymous TypeReference keeps the Targets element type, so list items
			// deserialize as Targets rather than as maps.
			targetsResponse = mapper.readValue(response, new TypeReference<BaseCommonResponseWithArrayList<Targets>>() {
			});

			responseJSON = targetsResponse;
		} catch(Exception e){
			String temp = "json parse fails="+e.getMessage();
			return result;
		}
		if(responseJSON.getStatusCode() == 0){
			result = true;

			// A null or empty list skips saveTargets but still counts as success.
			if(targetsResponse.getResponseJSON() != null && targetsResponse.getResponseJSON().size() > 0){
				MonefsmApp.getDataManager().saveTargets(targetsResponse.getResponseJSON());
			}
		} else {
			List<String> errorList  = targetsResponse.getErrorList();
			if(errorList != null && !errorList.isEmpty()){
				// Only the first server error is kept here, though the 200 branch of
				// handleResponse replaces it afterwards.
				message=errorList.get(0);

			}
			String temp = "parse issue"+result;
		}

		return result;
	}

	@Override
	public Hashtable<String, Object> handleResponse(Map<String,String> params,String serverUrl){

		boolean status = false;
		Throwable excpt = null;
		int httpResultCode;
		String temp = "server url"+serverUrl;


		Hashtable<String, Object> result = AppUtils.getRequestWithParams(serverUrl, params);

		// A missing code counts as 0, so the reply is treated as an HTTP failure and httpcode is
		// omitted.
		if(result.containsKey(AppConstants.responseCodeKey)){
			httpResultCode = (Integer)result.get(AppConstants.responseCodeKey);

		}else{
			httpResultCode =0;
		}

		if (httpResultCode == 200) {


			boolean resultStatus = parseResponse((String)result.get(AppConstants.responseStringKey));
			if(result.get(AppConstants.responseStringKey) != null) {
				FileLog.writeFieldSalesLogSafely(serverUrl,(String)result.get(AppConstants.responseStringKey));
			}
			if (resultStatus) {
				status = true;
			
			} else {
				if (StringUtils.sanitize(message).equalsIgnoreCase("")) {
					if (result != null
							&& result.containsKey("techMsgKey")) {
						message = (String) result.get("techMsgKey");
					} else {
						message = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
					}
				}
				if (result != null && result.containsKey("exception_type")){
					excpt = (Throwable) result.get("exception_type");
				}

				// Replaces whatever message was chosen just above, so a 200 reply that fails to
				// parse or has a nonzero statusCode always reports the parse-error string.
				message = MonefsmApp.getInstance()
						.getString(R.string.intentservice_error_parse);
			}
		} else {
			if (StringUtils.sanitize(message).equalsIgnoreCase("")) {
				if (result != null
						&& result.containsKey("techMsgKey")) {
					message = (String) result.get("techMsgKey");
				} else {
					message = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);
				}
			}
			if (result != null && result.containsKey("exception_type")){
				excpt = (Throwable) result.get("exception_type");
			}

		}

		// A fresh table, so the raw response text from the fetch is not passed on.
		Hashtable<String, Object>returnArray = new Hashtable<String, Object>();
		returnArray.put("keyStatus", status);
		returnArray.put("techMsgKey", message);
		if(httpResultCode != 0) {
			returnArray.put("httpcode", (Integer) httpResultCode);
		}
		if (excpt != null) {
			returnArray.put("exception_type", excpt);

		}
		if(this.targetsResponse != null){
			// Holds the number of targets received, e.g. 5 for a five-item list, or 0 when the
			// list is null.
			returnArray.put("orderHistoryCount",  this.targetsResponse.getResponseJSON() != null ? this.targetsResponse.getResponseJSON().size() : 0);
			returnArray.put("lastsyncdate",  this.targetsResponse.getServerDateTime());

		}



		return returnArray;
	}

}
