/*
 * Fetches one expense report by id with a GET request and stores a successful payload through the
 * data manager. The result is a table with keyStatus, techMsgKey and httpcode, plus the server
 * time and the report itself once a reply has been parsed. The constructor fills params, getParams
 * exposes that map, and handleResponse drives parseResponse.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.GetExpenseReportByIdResponse;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class ExpenseReportSync extends ApiRequest {

	public String tag = ExpenseByIdSyncTask.class.getSimpleName();
	
	public GetExpenseReportByIdResponse expenseReportResponse;

	public Map<String, String> params = new HashMap<String, String>();

	/**
	 * The id is kept as a string query parameter, so 42 becomes "42" under expenseReportId.
	 */
	public ExpenseReportSync( int expenseReportId) {
		super();
		params.put("expenseReportId", "" + expenseReportId);
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}

	/**
	 * Returns true only when the reply parses and its status code is 0; status 0 with a null
	 * payload still counts as success but saves nothing. The parsed reply stays in the field even
	 * when the status is non-zero.
	 */
	@Override
	public boolean parseResponse(String response) {
		boolean result = false;
		try {
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
					false);
			
			expenseReportResponse = mapper.readValue(response,
					GetExpenseReportByIdResponse.class);
		} catch (Exception e) {
			FileLog.d(tag, "json parse fails=" + e.getMessage());
			return result;
		}
		if (expenseReportResponse.getStatusCode() == 0) {

			if (expenseReportResponse.getResponseJSON() != null) {

				
				MonefsmApp.getDataManager().saveExpenseReport(expenseReportResponse.getResponseJSON());
			}
			result = true;
		} else {
			FileLog.d(tag, "parse issue" + result);
		}

		return result;
	}

	@Override
	public Hashtable<String, Object> handleResponse(
			Map<String, String> queryParams, String serverUrl) {

		FileLog.d(tag, "server url" + serverUrl);

		Hashtable<String, Object> h = AppUtils.getRequestWithParams(serverUrl, queryParams);

		// Defaults to 0 when the GET yields no table or no code, and that case goes to the HTTP
		// error branch.
		int httpResultCode = 0;
		if (h != null && h.containsKey(AppConstants.responseCodeKey)) {
			httpResultCode = (int) h.get(AppConstants.responseCodeKey);
		}
		
		boolean keyStatus=false;
		
		String techMsgKey="";
		
		if (httpResultCode == HttpURLConnection.HTTP_OK) {

			boolean result = parseResponse((String) h.get(AppConstants.responseStringKey));
			// log response
			if (h.get(AppConstants.responseStringKey) != null) {
				FileLog.writeFieldSalesLogSafely(serverUrl,
						(String) h.get(AppConstants.responseStringKey));
			}
			if (result) {
				keyStatus=true;
				techMsgKey="";

			} else {
				techMsgKey = MonefsmApp.getInstance().getString(
						R.string.intentservice_error_parse);
			}
		} else {
			techMsgKey = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);
		}

		Hashtable<String, Object> result = new Hashtable<String, Object>();
		result.put("keyStatus", keyStatus);
		result.put("techMsgKey", techMsgKey);
		result.put("httpcode", httpResultCode);

		// Any successful JSON parse sets this field, including one whose status code was non-zero,
		// so lastsyncdate can appear alongside keyStatus false.
		if (expenseReportResponse != null) {
			
			result.put("lastsyncdate", expenseReportResponse.getServerDateTime());
			if (expenseReportResponse.getResponseJSON() != null) {
				result.put("ExpenseReport", expenseReportResponse.getResponseJSON());
			}
		}

		return result;

	}
}
