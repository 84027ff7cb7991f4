/*
 * Downloads order history with a parameterized GET and syncs the returned orders into the local
 * data store. handleResponse sends the request and passes a non-null 200 body to parseResponse. It
 * returns a map with status, error text, HTTP code and, once a response has been decoded, the
 * order count and server time. parseResponse tells syncOrders whether an earlier order-history
 * sync date is stored, passing false when none is.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.GetOrderHistoryResponse;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.FileLog;
import app.util.StringUtils;

import java.util.Hashtable;
import java.util.Map;

public class OrderHistorySync extends ApiRequest {

	public String tag = OrderHistorySync.class.getSimpleName();

	/**
	 * Set by each successful decode and kept afterwards; handleResponse reads it for the count and
	 * the server time.
	 */
	public GetOrderHistoryResponse response;

	public OrderHistorySync(int projectId, int backEndUserId, String lastSyncTime) {
		super(projectId,backEndUserId,lastSyncTime);
	}

	@Override
	public boolean parseResponse(String responseString) {
		boolean parseFlag = false;

		try {
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

			response = mapper.readValue(responseString, GetOrderHistoryResponse.class);
		} catch (Exception e) {
			String jsonParser = "json parse fails=" + e.getMessage();
			return parseFlag;
		}

		if (response.getStatusCode() == 0) {
			// A zero status with a null list is taken as an empty list, so nothing is synced here.
			if (response.getResponseJSON() != null && response.getResponseJSON().size() > 0) {

				String lastSyncDate = AppPreferences.getInstance().getDecodedString(
						"orderHistoryLastSync", "");

				// A blank stored date, including a missing key, passes false to syncOrders; any
				// non-blank date passes true.
				if (StringUtils.sanitize(lastSyncDate).equalsIgnoreCase("")) {
					MonefsmApp.getDataManager().syncOrders(response.getResponseJSON(), false);
				} else {
					MonefsmApp.getDataManager().syncOrders(response.getResponseJSON(), true);
				}
			}
			parseFlag = true;
		}

		return parseFlag;
	}

	@Override
	public Hashtable<String, Object> handleResponse(Map<String, String> requestMap,
			String serverUrl) {
		String serverUrlLog = "server url" + serverUrl;

		Hashtable<String, Object> httpResultupload = AppUtils.getRequestWithParams(serverUrl,
				requestMap);

		Hashtable<String, Object> postRequestValues = null;

		if (httpResultupload != null) {

			int httpresultCode = 0;

			String techMsg = "";

			if (httpResultupload.containsKey(AppConstants.responseCodeKey)) {
				httpresultCode = (Integer) httpResultupload.get(AppConstants.responseCodeKey);
			}

			boolean keyStatus = false;

			if (httpresultCode == 200) { // checking api response code is
											// successful

				boolean parsingStatus = false;

				// Parsing is attempted only when a response string exists; a 200 with none is
				// reported with the parse error text.
				if (httpResultupload.get(AppConstants.responseStringKey) != null) {
					parsingStatus = parseResponse((String) httpResultupload
							.get(AppConstants.responseStringKey));

					if (httpResultupload.get(AppConstants.responseStringKey) != null) {
						FileLog.writeFieldSalesLogSafely(serverUrl,
								(String) httpResultupload.get(AppConstants.responseStringKey));
					}
				}

				if (parsingStatus) {
					keyStatus = true;

					techMsg = "";

				} else {
					techMsg = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);

				}

			}

			else {

				techMsg = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);

			}

			postRequestValues = new Hashtable<String, Object>();

			postRequestValues.put("keyStatus", keyStatus);
			postRequestValues.put("techMsgKey", techMsg);

			// Zero marks a missing code, so "httpcode" is added only for a code that was actually
			// received.
			if (httpresultCode != 0) {
				postRequestValues.put("httpcode", httpresultCode);
			}

			// The count is the size of the returned list, or zero when the list is null, and
			// "lastsyncdate" carries the server's time. The field is assigned only by a successful
			// decode, so both values come from the latest response this instance decoded.
			if (response != null)
			{
				int orders = response.getResponseJSON() != null ? response.getResponseJSON().size() : 0;

				postRequestValues.put("orderHistoryCount", orders);

				postRequestValues.put("lastsyncdate",
						response.getServerDateTime());

			}

		}

		return postRequestValues;

	}

}
