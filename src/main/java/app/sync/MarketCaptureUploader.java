/*
 * Uploads one market capture record as JSON by POST and turns the reply into a status table. The
 * constructor wraps the record in a request envelope. send serializes it, posts it, and on HTTP
 * 200 calls parseResponse, which fills the response field and errorMessage; send then copies both
 * into the returned table. errorMessage is shared state: a message set first, by serialization or
 * by the server's error list, is kept over later fallbacks.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.MarketCapture;
import com.mivavan.field_sales.httpmodel.MarketCaptureRequest;
import com.mivavan.field_sales.httpmodel.MarketCaptureResponse;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.StringUtils;

import java.util.Hashtable;
import java.util.List;

public class MarketCaptureUploader {

	public MarketCaptureRequest request;
	public MarketCaptureResponse response;
	public String tag = MarketCaptureUploader.class.getSimpleName();
	public ObjectMapper mapper = new ObjectMapper();
	public String errorMessage = "";

	/**
	 * The record is placed as the request body of a new envelope rather than sent as is.
	 */
	public MarketCaptureUploader(MarketCapture request) {
		
		this.request = new MarketCaptureRequest();
		this.request.setRequestJSON(request);
	}

	public Hashtable<String, Object> send() {

		Hashtable<String, Object> result;
		String requestJson = null;
		// If serialization throws, errorMessage takes the localized JSON error text and
		// requestJson stays null for the post below.
		try {
			requestJson = mapper.writeValueAsString(this.request);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
			errorMessage = MonefsmApp.getInstance().getString(
					R.string.intentservice_error_json);
		}

		String serverUrl = CommonUtils.getServerUrl()
				+ "/marketcapture/AddMarketCapture";

		String message = "server url" + serverUrl;

		message = "requestString=" + requestJson;

		boolean isSuccess = false;
		result = AppUtils.sendApiRequest(serverUrl,
				requestJson, 2);
		if (result != null) {

			int httpResultCode = (Integer) result
					.get(AppConstants.responseCodeKey);

			if (httpResultCode == 200) {

				isSuccess = parseResponse((String) result
						.get(AppConstants.responseStringKey));

				if (isSuccess) {

					// response ok

				} else {
					// Message precedence: a message already set wins, then one the transport put
					// under techMsgKey, then the localized parse-error string. For example, a
					// status 3 reply with errors ["Bad outlet"] leaves "Bad outlet" here.
					if (StringUtils.sanitize(errorMessage).equalsIgnoreCase("")) {

						if (result != null
								&& result.containsKey("techMsgKey")) {
							this.errorMessage = (String) result
									.get("techMsgKey");
						} else {

							errorMessage = MonefsmApp.getInstance().getString(
									R.string.intentservice_error_parse);
						}
					}

				}

			} else {
				if (StringUtils.sanitize(errorMessage).equalsIgnoreCase("")) {

					if (result != null
							&& result.containsKey("techMsgKey")) {
						this.errorMessage = (String) result
								.get("techMsgKey");
					} else {

						errorMessage = MonefsmApp.getInstance().getString(
								R.string.intentservice_error_http);
					}
				}
			}

			// The transport table is replaced, so callers see only httpcode (when nonzero),
			// keyStatus, techMsgKey and, once any reply has parsed, the response under
			// CompetitorInfoCapture.
			result = new Hashtable<String, Object>();

			if (httpResultCode != 0) {
				result.put("httpcode", httpResultCode);
			}
			result.put("keyStatus", isSuccess);
			result.put("techMsgKey", errorMessage);

			if (response != null) {
				result.put("CompetitorInfoCapture", response);
			}

		}

		return result;
	}

	public final boolean parseResponse(String responseBodyString) {

		boolean isParseSuccess = false;

		try {
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
					false);
			response = mapper.readValue(responseBodyString,
					MarketCaptureResponse.class);

		} catch (Exception e) {

			String message = "json parse fails=" + e.getMessage();
			return isParseSuccess;
		}

		// Only status 0 counts as success; otherwise the first server error, if the list is
		// non-empty, becomes errorMessage, and a null or empty list leaves it unchanged.
		if (response.getStatusCode() == 0) {

			// response ok
			isParseSuccess = true;
			// Success always records a competitor-info activity (type 9) with id 0 on the open
			// visit, whatever the reply contains.
			MonefsmApp.getDataManager().addVisitActivity(0, 9);
		} else {
			List<String> errorsList = response.getErrorList();
			if (errorsList != null) {
				if (!errorsList.isEmpty()) {
					errorMessage = errorsList.get(0);
				}
			}

			String message = "parse issue" + isParseSuccess;

		}

		return isParseSuccess;
	}

}
