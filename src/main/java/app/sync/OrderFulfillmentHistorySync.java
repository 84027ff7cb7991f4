/*
 * Fetches order fulfillment history with a GET request and saves a non-empty payload through the
 * data manager, passing "OrderId" to saveFulfillments. The result is a table with keyStatus and
 * techMsgKey, the HTTP code when it is non-zero, and the fulfillment count and server time once a
 * reply has been parsed. handleResponse calls parseResponse, which leaves the parsed reply in
 * responseData.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.Fulfillment;
import com.mivavan.field_sales.httpmodel.GetOrderFulfillmentHistoryResponse;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;

import java.net.HttpURLConnection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class OrderFulfillmentHistorySync extends ApiRequest {

	public String tag = OrderFulfillmentHistorySync.class.getSimpleName();

	public GetOrderFulfillmentHistoryResponse responseData;

	public OrderFulfillmentHistorySync(int requestMethod, int page,
			String serverUrl) {
		super(requestMethod, page, serverUrl);

	}

	@Override
	public boolean parseResponse(String response) {
		boolean result = false;
		try {
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
					false);
			// Control characters are accepted raw inside JSON strings, so history entries that
			// contain them still parse.
			mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS,
					true);
			responseData = mapper.readValue(response,
					GetOrderFulfillmentHistoryResponse.class);
		} catch (Exception e) {
			FileLog.d(tag, "json parse fails=" + e.getMessage());
			return result;
		}
		// Status 0 returns true even when the list is null or empty, in which case nothing is
		// saved; a non-zero status returns false without logging.
		if (responseData.getStatusCode() == 0) {

			if (responseData.getResponseJSON() != null
					&& responseData.getResponseJSON().size() > 0) {

				MonefsmApp.getDataManager().saveFulfillments(
						responseData.getResponseJSON(), "OrderId");

			}
			result = true;
		}

		return result;
	}

	@Override
	public Hashtable<String, Object> handleResponse(
			Map<String, String> queryStringParamsMap, String serverURLString) {

		FileLog.d(tag, "server url" + serverURLString);

		Hashtable<String, Object> h = AppUtils.getRequestWithParams(
				serverURLString, queryStringParamsMap);

		// Stays 0 when the GET returns no table or no code. That case is treated as an HTTP
		// failure and is left out of the result.
		int httpResultCode = 0;

		if (h != null && h.containsKey(AppConstants.responseCodeKey)) {
			httpResultCode = (int) h.get(AppConstants.responseCodeKey);
		}

		boolean keyStatus = false;

		String techMsgKey = "";

		if (httpResultCode == HttpURLConnection.HTTP_OK) {

			boolean result = parseResponse((String) h
					.get(AppConstants.responseStringKey));
			// log response
			if (h.get(AppConstants.responseStringKey) != null) {
				FileLog.writeFieldSalesLogSafely(serverURLString,
						(String) h.get(AppConstants.responseStringKey));
			}
			if (result) {

				keyStatus = true;

				techMsgKey = "";

			} else {

				techMsgKey = MonefsmApp.getInstance().getString(
						R.string.intentservice_error_parse);
			}

		} else {

			techMsgKey = MonefsmApp.getInstance().getString(
					R.string.intentservice_error_http);

		}

		Hashtable<String, Object> result = new Hashtable<String, Object>();
		result.put("keyStatus", keyStatus);
		result.put("techMsgKey", techMsgKey);
		if (httpResultCode != 0) {
			result.put("httpcode", httpResultCode);
		}

		// Any parse that succeeded sets responseData, so the count and lastsyncdate can appear
		// even when keyStatus is false because the status code was non-zero.
		if (responseData != null) {
			List<Fulfillment> list = responseData.getResponseJSON();

			// A null or empty list reports 0 and otherwise its size, so five fulfillments report
			// 5; the list itself is not returned.
			if (list != null && !list.isEmpty()) {

				result.put("orderFulfillmentHistoryCount", list.size());
			} else {

				result.put("orderFulfillmentHistoryCount", 0);
			}

			if (responseData.getServerDateTime() != null) {
				result.put("lastsyncdate", responseData.getServerDateTime());
			}
		}

		return result;

	}

}
