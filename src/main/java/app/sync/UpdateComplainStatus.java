/*
 * Sends status changes for a batch of complaints and applies the server's per-complaint results to
 * local storage. The constructor wraps the given list into updateRequest, which parseResponse
 * later reads for reasons. execute serializes whatever request it is passed with its own
 * objectMapper, logs and sends it, and on a 200 reply calls parseResponse. parseResponse stores
 * the parsed reply in updateResponse, which execute then places in the fresh table it returns.
 */
package app.sync;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;
import app.util.StringUtils;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.BaseRequest;
import com.mivavan.field_sales.httpmodel.UpdateComplainStatusRequest;
import com.mivavan.field_sales.httpmodel.UpdateComplainStatusResponse;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Hashtable;

public class UpdateComplainStatus extends JsonRequest {
	/**
	 * A mapper owned by this class, configured in the constructor and used both for serializing
	 * and for parsing here.
	 */
	public ObjectMapper objectMapper = new ObjectMapper();
	public UpdateComplainStatusRequest updateRequest;
	public UpdateComplainStatusResponse updateResponse;
	public String logTag = UpdateComplainStatus.class.getSimpleName();

	public Hashtable<String, Object> result;

	// serialized request body
	public  String requestBody = "";

	/**
	 * Stays empty unless serializing, sending or parsing fails; it is returned as techMsgKey.
	 */
	public  String errorMessage = "";

	public UpdateComplainStatus(ArrayList<UpdateComplainStatusRequest.UpdateComplainStatusRequestJSON> updateStatus) {
	
		updateRequest = new UpdateComplainStatusRequest();
		updateRequest.setRequestJSON(updateStatus);
		objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		result = new Hashtable<String, Object>();
	}

	@Override
	public boolean parseResponse(String response) {
		// Set to true only when the reply is parsed and stored.
		boolean result = false;

		try {
			objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS,
					true);
			updateResponse = objectMapper.readValue(response, 
					UpdateComplainStatusResponse.class);
			ArrayList<UpdateComplainStatusResponse.UpdateComplainStatus> statusList = updateResponse.getResponseJSON();
			ArrayList<UpdateComplainStatusRequest.UpdateComplainStatusRequestJSON> requestList = updateRequest.getRequestJSON();
			// A null or empty list stores nothing, yet still yields true.
			if(statusList != null && !statusList.isEmpty())
			{
				for(int i=0; i < statusList.size(); i++)
				{
					// Scans request entries in order for the same id; the first match wins and the
					// break ends the scan.
					for(UpdateComplainStatusRequest.UpdateComplainStatusRequestJSON field : requestList)
					{
						if(field.getId()==statusList.get(i).getId()){
							// Only a non-blank reason from the request replaces the one in the
							// reply; e.g. a request reason of "" leaves the server's reason in
							// place.
							if(!StringUtils.sanitize(field.getReason()).equalsIgnoreCase(""))
								statusList.get(i).setReason(field.getReason());

							break;
						}
					}
					// Runs for every returned entry, matched or not, with the reason sanitized.
					MonefsmApp.getDataManager().updateComplainStatus(statusList.get(i).getId(), statusList.get(i).getStatusCode(), StringUtils.sanitize(statusList.get(i).getReason()));
				}
			}
			// Reached once parsing and every update finish; the reply's own status code is not
			// consulted.
			result = true;

		} catch (Exception e) {
			// Any exception, including one from a storage update, lands here, so entries updated
			// before it stay updated while false is returned.
			String temp = "json parse fails=" + e.getMessage();
		}

		return result;
	}

	@Override
	public Hashtable<String, Object> execute(BaseRequest request,
			String serverUrl) {
		try {
			// If serializing fails, requestBody keeps its earlier value ("" on a first call), and
			// the request is still sent.
			requestBody = objectMapper.writeValueAsString(request);
			if (requestBody != null) {
				FileLog.writeFieldSalesLogSafely(serverUrl,requestBody);
			}

		} catch (JsonProcessingException e) {
			e.printStackTrace();
			errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_json);
		}

		String temp = "serverUrl = " + serverUrl;
		String temp2 = "request   = " + requestBody;
		result = AppUtils.sendApiRequest(serverUrl,
				requestBody, 3);
		int httpResultCode = (Integer) result.get(AppConstants.responseCodeKey);
		String temp3 = "httpresultCode=" + httpResultCode;
		boolean resultStatus = false;
		if (httpResultCode == 200) {

			resultStatus = parseResponse((String)result.get(AppConstants.responseStringKey));
			if(result.get(AppConstants.responseStringKey) != null){
				FileLog.writeFieldSalesLogSafely(serverUrl,(String)result.get(AppConstants.responseStringKey));
			}
			if (resultStatus == true) {
				resultStatus = true;
			} else {
				resultStatus = false;
				errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
			}
		} else {
			resultStatus = false;
			errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);
		}
		// A fresh table replaces the sender's, so its raw text and any exception it held are not
		// returned.
		result = new Hashtable<String, Object>();
		result.put("httpcode", httpResultCode);
		result.put("keyStatus", resultStatus);
		// On success this is "" unless an earlier step set it.
		result.put("techMsgKey", errorMessage);
		if (updateResponse != null) {
			result.put("UpdateOrderStatusResponse", updateResponse);
		}

		return result;
	}

}
