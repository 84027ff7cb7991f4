/*
 * Fetches notification details with a GET request and saves a successful payload into the app
 * configuration. The result is a table with keyStatus and techMsgKey, the HTTP code when one was
 * received, and, once a reply has been parsed, the notification list, its count and the server
 * time. handleResponse calls parseResponse, which leaves the parsed reply in notificationResponse
 * for the step that builds the result.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.NotificationDetailResponse;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;

import java.net.HttpURLConnection;
import java.util.Hashtable;
import java.util.Map;

public class NotificationDetailSync extends ApiRequest {

	public String tag = NotificationDetailSync.class.getSimpleName();
	
	public NotificationDetailResponse notificationResponse;
	

	public NotificationDetailSync(int requestMethod, int page, String notificationId) {
		super(requestMethod, page, notificationId);

	}

	@Override
	public boolean parseResponse(String response) {
		boolean result = false;
		try {
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
					false);
			 // Allows raw control characters inside JSON strings, so notification text that
			 // contains them still parses.
			 mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
			notificationResponse = mapper.readValue(response,
					NotificationDetailResponse.class);
		} catch (Exception e) {
			FileLog.d(tag, "json parse fails=" + e.getMessage());
			return result;
		}
		// Status 0 counts as success even when the payload is null; any other status, or a parse
		// exception, returns false.
		if (notificationResponse.getStatusCode() == 0) {

			if (notificationResponse.getResponseJSON() != null) {

				MonefsmApp.getDataManager().getAppConfig()
						.saveNotificationDetails(notificationResponse.getResponseJSON());

			}
			result = true;
		} else {
			FileLog.d(tag, "parse issue" + result);
		}

		return result;
	}

	@Override
	public Hashtable<String, Object> handleResponse(
			Map<String, String> queryStringParamsMap, String serverURLString) {

		FileLog.d(tag, "server url" + serverURLString);
		
		Hashtable<String, Object> result;

		Hashtable<String, Object> httpResult = AppUtils.getRequestWithParams(
				serverURLString, queryStringParamsMap);

		String techMsg = "";
		boolean status = false;
		int httpResultCode = 0;
		// The code stays 0 if the GET returned no table or no code. A 0 is then left out of the
		// result, so a missing httpcode key means no HTTP code was obtained.
		if (httpResult != null
				&& httpResult.containsKey(AppConstants.responseCodeKey)) {
			httpResultCode = (int) httpResult.get(AppConstants.responseCodeKey);
		}

		if (httpResultCode == HttpURLConnection.HTTP_OK) {

			status = parseResponse((String) httpResult
					.get(AppConstants.responseStringKey));
			// log response
			if (httpResult.get(AppConstants.responseStringKey) != null) {
				FileLog.writeFieldSalesLogSafely(serverURLString,
						(String) httpResult.get(AppConstants.responseStringKey));
			}
			if (!status) {
				techMsg = MonefsmApp.getInstance().getString(
						R.string.intentservice_error_parse);
			}
		} else {
			techMsg = MonefsmApp.getInstance().getString(
					R.string.intentservice_error_http);
		}

		result = new Hashtable<String, Object>();
		result.put("keyStatus", status);
		result.put("techMsgKey", techMsg);
		if (httpResultCode != 0) {
			result.put("httpcode", httpResultCode);
		}

		if (notificationResponse != null) {

			// The count is 0 for a null or empty list and the list size otherwise; for example,
			// three notifications give 3.
			if (notificationResponse.getResponseJSON() == null
					|| notificationResponse.getResponseJSON().isEmpty()) {

				result.put("notificationListingCount", 0);
			} else {

				result.put("notificationListingCount",
						notificationResponse.getResponseJSON().size());
			}

			// The list and the server time are added only when present, so callers must treat both
			// keys as optional.
			if (notificationResponse.getResponseJSON() != null) {
				result.put("notificationList",
						notificationResponse.getResponseJSON());
			}

			if (notificationResponse.getServerDateTime() != null) {
				result.put("lastsyncdate", notificationResponse.getServerDateTime());
			}
		}

		return result;

	}

}
