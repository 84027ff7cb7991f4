/*
 * Fetches attendance records from a server URL with query parameters, saves them locally and
 * reports the outcome as a key-value table. handleResponse sends the request and passes a 200 body
 * to parseResponse, which fills the shared response field and saves the records. handleResponse
 * then reads that field for the count and server date it returns, so parseResponse must run first
 * in the same call.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.GetAttendanceResponse;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;

import java.util.Hashtable;
import java.util.Map;

public class AttendanceSync extends ApiRequest {

	/**
	 * Set by each parse that succeeds and read back by handleResponse; a parse that throws leaves
	 * the earlier value in place.
	 */
	public GetAttendanceResponse response;

	public String tag = AttendanceSync.class.getSimpleName();

	public AttendanceSync(int typeOfSync, int blobSize, String url) {
		super(typeOfSync, blobSize, url);
	}

	@Override
	public boolean parseResponse(String responseString) {

		boolean isSuccess = false;

		try {
			// Unknown fields are ignored and raw control characters inside strings are accepted,
			// so extra server fields or unescaped text do not fail the parse.
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
					false);

			mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS,
					true);
			response = mapper.readValue(responseString,
					GetAttendanceResponse.class);

		} catch (Exception e) {
			String message = "json parse fails=" + e.getMessage();

			return isSuccess;
		}

		// Status code 0 is the only value treated as success; any other code returns false and
		// saves nothing.
		if (response.getStatusCode() == 0) {

			// response ok
			isSuccess = true;

			// A null getResponseJSON on a success reply is taken as empty; an empty list saves nothing
			// but still counts as success.
			if (response.getResponseJSON() != null && response.getResponseJSON().size() > 0)
				MonefsmApp.getDataManager().saveAttendances(response.getResponseJSON());

		} else {

			String message = "parse issue" + isSuccess;

		}

		return isSuccess;
	}

	@Override
	public Hashtable<String, Object> handleResponse(
			Map<String, String> identificationPair, String serverUrl) {

		boolean isSuccess = false;
		String errorMessage = "";
		Hashtable<String, Object> result;

		String message;

		message = "server url" + serverUrl;

		result = AppUtils.getRequestWithParams(serverUrl,
				identificationPair);

		// A null transport result is returned as null, with no status table built.
		if (result != null) {

			int httpResultCode = (Integer) result
					.get(AppConstants.responseCodeKey);

			if (httpResultCode == 200) {

				isSuccess = parseResponse((String) result
						.get(AppConstants.responseStringKey));

				if (result.get(AppConstants.responseStringKey) != null) {
					FileLog.writeFieldSalesLogSafely(serverUrl,
							(String) result
									.get(AppConstants.responseStringKey));
				}
				if (isSuccess) {

					// response ok

				} else {
					errorMessage = MonefsmApp.getInstance().getString(
							R.string.intentservice_error_parse);

				}

			} else {

				errorMessage = MonefsmApp.getInstance().getString(
						R.string.intentservice_error_http);
			}

			// Replaces the raw transport table. httpcode is added only when nonzero, and
			// attendanceCount and lastsyncdate only on success, with a count of 0 when the list is
			// null.
			result = new Hashtable<String, Object>();

			result.put("keyStatus", isSuccess);
			result.put("techMsgKey", errorMessage);
			if (httpResultCode != 0) {
				result.put("httpcode", httpResultCode);
			}
			if (isSuccess && response != null) {
				result.put("attendanceCount", response.getResponseJSON() != null ? response.getResponseJSON()
						.size() : 0);
				result.put("lastsyncdate",
						response.getServerDateTime());
			}

		}

		return result;

	}

}
