/*
 * Uploads the fulfillments that the local database marks as unsynced and applies the server's
 * reply to those same objects. The constructor loads the list and attaches it to the request.
 * execute serializes and posts it and calls parseResponse on a 200 reply. parseResponse matches
 * the returned entries back to the local list by fulfillment number and marks the matches synced
 * in one database update. The outcome is returned as a table with httpcode, keyStatus and
 * techMsgKey.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.BaseRequest;
import com.mivavan.field_sales.httpmodel.Fulfillment;
import com.mivavan.field_sales.httpmodel.OrderFulfillmentRequest;
import com.mivavan.field_sales.httpmodel.OrderFulfillmentResponse;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.database.DatabaseHelper;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.FileLog;
import app.util.StringUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class OrderFulfillmentSync extends JsonRequest {
	
	public String tag=OrderFulfillmentSync.class.getSimpleName();
	
	public OrderFulfillmentRequest request;
	public String requestBody="";
	public String errorMessage="";
	public List<Fulfillment> fulfillments;
	public DatabaseHelper appDatabase=MonefsmApp.getDataManager();

	public OrderFulfillmentSync() {

		
		request=new OrderFulfillmentRequest();
		// The user id defaults to 0 when none is stored.
		request.setBackEndUserId(AppPreferences.getInstance().getIntOrDefault("userId", 0));
		
		

		// The same list instance is both sent and kept, so parseResponse later updates the very
		// objects that were uploaded.
		fulfillments=appDatabase.getUnsyncedFulfillments();
		
		request.setRequestJSON(fulfillments);
		
	}

	
	@Override
	public boolean parseResponse(String response) {
		boolean result = false;
		OrderFulfillmentResponse orderResponse = null;
		try {

			mapper.configure(
					DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
			orderResponse = mapper.readValue(response,
					OrderFulfillmentResponse.class);
		} catch (Exception e) {
			FileLog.d(tag, "json parse fails=" + e.getMessage());
			return result;
		}
		// On status 0, each returned entry whose status is true is matched, ignoring case, against
		// local entries that have a non-empty fulfillment number. A match receives the server id
		// and details and is marked synced. For example, local A1 and B2 with a reply of A1 true
		// and B2 false update only A1. A local entry is added once for each reply entry it
		// matches, so a number repeated in the reply adds that entry more than once.
		if (orderResponse.getStatusCode() == 0) {
			appDatabase = MonefsmApp.getDataManager();

			if (orderResponse.getResponseJSON() != null && orderResponse.getResponseJSON().size() > 0) {
				ArrayList<Fulfillment> data = new ArrayList<Fulfillment>();
				if (orderResponse.getResponseJSON().size() > 0) {
					for (Fulfillment item : orderResponse.getResponseJSON()) {
						String fulfillmentNo = item.getFulfillmentNo();
						boolean status = item.isStatus();
						if (fulfillments != null) {
							for (Fulfillment nd : fulfillments) {
								if (!StringUtils.sanitize(
										nd.getFulfillmentNo())
										.equalsIgnoreCase("")) {
									if (StringUtils.sanitize(
											nd.getFulfillmentNo())
											.equalsIgnoreCase(fulfillmentNo)
											&& status) {

										nd.setFulfillmentId(item
												.getFulfillmentId());

										nd.setSync(true);

										nd.setFulfillmentDetails(item
												.getFulfillmentDetails());

										data.add(nd);
									}
								}

							}
						}
					}
					if (data.size() > 0) {
						// A failure in the batch update is only printed, and the method still
						// returns true.
						try {
							appDatabase.updateFulfillments(data);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}

			}
			result = true;
		} else {
			// On a non-zero status the uploaded list is passed to updateFulfillmentQuantities, and
			// the first server error, if there is one, becomes errorMessage.
			appDatabase.updateFulfillmentQuantities(fulfillments);
			List<String> errorList = orderResponse.getErrorList();
			if (errorList != null && !errorList.isEmpty()) {
				errorMessage = errorList.get(0);
			}
			FileLog.d(tag, "parse issue" + result);
		}

		return result;
	}

	
	@Override
	public Hashtable<String, Object> execute(BaseRequest request, String serverURLString) {
		try {
			// NON_EMPTY leaves null and empty fields out of the posted body, and the setting stays
			// on this mapper for later calls.
			mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
			requestBody = mapper.writeValueAsString(request);
			if(requestBody!=null){
				FileLog.writeFieldSalesLogSafely(serverURLString, requestBody);
			}
		} catch (JsonProcessingException e) {
			e.printStackTrace();
			errorMessage= MonefsmApp.getInstance().getString(R.string.intentservice_error_json);
		}

		FileLog.d(tag, "serverUrl=" + serverURLString);
		FileLog.d(tag, "request  =" + requestBody);

		result = AppUtils.sendApiRequest(serverURLString,
				requestBody, 2);
		if (result != null) {
			int httpResultCode = 0;
			if (result.containsKey(AppConstants.responseCodeKey)) {
				httpResultCode = (int) result
						.get(AppConstants.responseCodeKey);
			}

			FileLog.d(tag, "httpResultCode=" + httpResultCode);
			
			boolean finish = false;
			
			if (httpResultCode == HttpURLConnection.HTTP_OK) {

				boolean isOk = false;
				if (result.containsKey(AppConstants.responseStringKey)) {
					isOk = parseResponse((String) result
							.get(AppConstants.responseStringKey));

					// log response
					if (result.get(AppConstants.responseStringKey) != null) {
						FileLog.writeFieldSalesLogSafely(serverURLString,
								(String) result
										.get(AppConstants.responseStringKey));
					}
				}
				if (isOk) {
					finish = true;
					
				} else {
					finish = false;
					// An error already set, by the JSON step or by the server error list in
					// parseResponse, takes priority over the transport's techMsgKey and the
					// generic parse message.
					if (StringUtils.sanitize(errorMessage).equalsIgnoreCase("")){
					if(result!=null && result.containsKey("techMsgKey")){
						errorMessage=(String)result.get("techMsgKey");
					}else{
						errorMessage = MonefsmApp.getInstance().getString(
								R.string.intentservice_error_parse);
					}
					}
				}
				
			} else {
				finish = false;

				if (StringUtils.sanitize(errorMessage).equalsIgnoreCase("")){
					if(result!=null && result.containsKey("techMsgKey")){
						errorMessage=(String)result.get("techMsgKey");
					}else{
					errorMessage = MonefsmApp.getInstance().getString(
							R.string.intentservice_error_http);
					}
				}
			}

			result = new Hashtable<String, Object>();
			
			result.put("httpcode",httpResultCode);
			result.put("keyStatus",finish);
			result.put("techMsgKey",errorMessage);
		}

		return result;
	}
	
	/**
	 * Returns the list loaded at construction, including any sync flags and ids that parseResponse
	 * applied.
	 */
	public List<Fulfillment> getFulfillments() {
		return fulfillments;
	}

}
