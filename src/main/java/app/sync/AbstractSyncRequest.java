/*
 * Serializes a request object to JSON, posts it through AppUtils.sendApiRequest, and passes a 200
 * response body to the subclass's parseResponse, which decides success. The outcome is kept in the
 * shared success and errorMessage fields and returned as a new table with the keys httpcode,
 * keyStatus and techMsgKey. A subclass may set errorMessage inside parseResponse, and that message
 * then takes priority over any generic one chosen here.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.BaseRequest;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;
import app.util.StringUtils;

import java.net.HttpURLConnection;
import java.util.Hashtable;

public abstract class AbstractSyncRequest {
	
	public String tag=AbstractSyncRequest.class.getSimpleName();
	
	/**
	 * Set up once here to ignore unknown JSON properties and to accept raw control characters
	 * inside strings, so subclasses that parse server replies get the same tolerance.
	 */
	public ObjectMapper mapper;
	public boolean success=false;
	public String requestBody="";
	public String errorMessage="";
	public Hashtable<String, Object> result;

	public AbstractSyncRequest() {
		mapper = new ObjectMapper();
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
				false);
		 mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
		result=new Hashtable<String, Object>();

	}

	public abstract boolean parseResponse(String response);

	public Hashtable<String, Object> sendRequest(BaseRequest request,
			String serverURLString) {
		
		

		try {
			requestBody = mapper.writeValueAsString(request);
			if(requestBody!=null){
				FileLog.writeFieldSalesLogSafely(serverURLString, requestBody);
			}
		} catch (JsonProcessingException e) {
			e.printStackTrace();
			success = false;
			errorMessage= MonefsmApp.getInstance().getString(R.string.intentservice_error_json);
		}

		

		result = AppUtils.sendApiRequest(serverURLString,
				requestBody, 3);

		// A null table from the transport is returned as it is, so callers must handle null as
		// well as the keyStatus outcome.
		if (result!=null) {
			// Stays 0 when the transport reports no code, and 0 is not 200, so that case goes to
			// the HTTP error branch.
			int httpresultCode=0;
			if(result.containsKey(AppConstants.responseCodeKey)){
				httpresultCode = (int) result
						.get(AppConstants.responseCodeKey);
			}
			
			FileLog.d(tag, "httpresultCode="+httpresultCode);
			if (httpresultCode == HttpURLConnection.HTTP_OK) {
				if(result.containsKey(AppConstants.responseStringKey)){
				 success = parseResponse((String) result
						.get(AppConstants.responseStringKey));
				
				if (result.get(AppConstants.responseStringKey)!= null) {
					FileLog.writeFieldSalesLogSafely(serverURLString, (String) result.get(AppConstants.responseStringKey));
				}
				}
				if (!success) {
					success = false;
					
					// An error already recorded, either by the JSON step above or by
					// parseResponse, is kept; otherwise the transport's techMsgKey is used, and
					// only if that is absent the generic parse-failure string.
					if(StringUtils.sanitize(errorMessage).equalsIgnoreCase("")){
					if(result!=null && result.containsKey("techMsgKey")){
						errorMessage=(String)result.get("techMsgKey");
					}else{
					errorMessage = MonefsmApp.getInstance().getString(
							R.string.intentservice_error_parse);

				}
					}
				}
			} else {
				success = false;

				// Same order of precedence, with the generic HTTP error as the last choice.
				if(StringUtils.sanitize(errorMessage).equalsIgnoreCase("")){
				if(result!=null && result.containsKey("techMsgKey")){
					errorMessage=(String)result.get("techMsgKey");
				}else{
				errorMessage = MonefsmApp.getInstance().getString(
						R.string.intentservice_error_http);
			}
				}
			}
			// The raw transport table is replaced, so the response body and any other transport
			// keys are not passed back to the caller.
			result = new Hashtable<String, Object>();
			
			result.put("httpcode",httpresultCode);
			result.put("keyStatus",success);
			result.put("techMsgKey",errorMessage);
		}
		return result;
	}

}
