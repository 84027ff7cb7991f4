/*
 * Uploads a self-product capture record as JSON through the JsonRequest contract and reports the
 * outcome as a status table. The constructor wraps the record and sets up the mapper. execute
 * serializes the BaseRequest it is given, logs it and posts it; on HTTP 200 it calls
 * parseResponse, which fills the response field and errorMessage. execute then reads those fields
 * to build the table it returns, and it also keeps that table in the result field.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.BaseRequest;
import com.mivavan.field_sales.httpmodel.SelfProductCapture;
import com.mivavan.field_sales.httpmodel.SelfProductCaptureRequest;
import com.mivavan.field_sales.httpmodel.SelfProductCaptureResponse;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;
import app.util.StringUtils;

import java.util.Hashtable;
import java.util.List;

public class SelfProductCaptureUploader extends JsonRequest {

	public SelfProductCaptureRequest request;
	public SelfProductCaptureResponse response;
	public String tag = SelfProductCaptureUploader.class.getSimpleName();
	public ObjectMapper mapper = new ObjectMapper();
	/**
	 * requestJson holds the last body execute serialized and is what gets posted; errorMessage
	 * keeps the first message set across steps.
	 */
	public String errorMessage = "", requestJson = "";
	public Hashtable<String, Object> result;
	public SelfProductCaptureUploader(SelfProductCapture request) {

		this.request = new SelfProductCaptureRequest();
		this.request.setRequestJSON(request);
		mapper.configure(
				DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		result = new Hashtable<String, Object>();
	}

	@Override
	public boolean parseResponse(String responseBodyString) {

		boolean isParseSuccess = false;

		try {
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			response = mapper.readValue(responseBodyString, SelfProductCaptureResponse.class);

		} catch (Exception e) {

			String message = "json parse fails=" + e.getMessage();
			return isParseSuccess;
		}
		if (response.getStatusCode() == 0) {
			// response ok
			isParseSuccess = true;

			if (response.getResponseJSON() != null) {
				// Records the returned id on the open visit as a product-info activity (type 8);
				// nothing is recorded when the reply has no body.
				MonefsmApp.getDataManager().addVisitActivity(
						response.getResponseJSON().getId(),
						8);
			}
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

	@Override
	public Hashtable<String, Object> execute(BaseRequest request, String serverUrl) {

		String requestJson = null;
		try {
			// The argument is serialized, not the request field built in the constructor, so the
			// caller decides what is sent.
			requestJson = mapper.writeValueAsString(request);
			this.requestJson = requestJson;
			if (requestJson != null) {
				FileLog.writeFieldSalesLogSafely(serverUrl, requestJson);
			}
		} catch (JsonProcessingException e) {
			e.printStackTrace();
			errorMessage = MonefsmApp.getInstance().getString(
					R.string.intentservice_error_json);
		}

		String message = "serverUrl=" + serverUrl;

		message = "request  =" + this.requestJson;

		boolean isSuccess = false;
		// The posted body is the field this.requestJson, which keeps its earlier value (empty at
		// first) if serialization just threw.
		result = AppUtils.sendApiRequest(serverUrl,
				this.requestJson, 2);

		// Precondition: sendApiRequest must return a table that holds an Integer under
		// responseCodeKey, since it is unboxed here with no null check.
		int httpResultCode = (Integer) result
				.get(AppConstants.responseCodeKey);

		message = "httpresultCode=" + httpResultCode;

		if (httpResultCode == 200) {

			isSuccess = parseResponse((String) result
					.get(AppConstants.responseStringKey));

			if (result.get(AppConstants.responseStringKey) != null) {
				FileLog.writeFieldSalesLogSafely(serverUrl,
						(String) result.get(AppConstants.responseStringKey));
			}
			if (isSuccess) {

				// response ok

			} else {
				// Same precedence as the HTTP branch below: an existing message wins, then the
				// transport's techMsgKey, then the localized parse-error string.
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

		// httpcode is always included here, even when it is 0; selfProductCapture appears once any
		// reply has parsed.
		result = new Hashtable<String, Object>();
		result.put("httpcode", httpResultCode);
		result.put("keyStatus", isSuccess);
		result.put("techMsgKey", errorMessage);
		if (response != null) {
			result.put("selfProductCapture", response);
		}

		return result;
	}

}
