/*
 * Downloads retailer custom field definitions changed since the last stored sync time and saves
 * them locally. The constructor fixes the query parameters. handleResponse issues the GET and
 * passes a 200 body to parseResponse, which saves the fields and advances the stored sync time. It
 * then returns a summary map with status, message, HTTP code and, after any successful read, the
 * item count and server time.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.GetRetailerCustomFieldResponse;
import com.fasterxml.jackson.databind.DeserializationFeature;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.FileLog;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class RetailerCustomFieldSyncTask extends ApiRequest
{
	public String tag = RetailerCustomFieldSyncTask.class.getSimpleName();
	public Map<String, String> params;
	public GetRetailerCustomFieldResponse response;
	
	public RetailerCustomFieldSyncTask() 
	{
		params = new HashMap<String, String>();
		params.put("backEndUserId",  "" + AppPreferences.getInstance().getIntOrDefault("userId",0));
		// An empty stored time is sent as an empty string; the value is read once here, so a task
		// built before a sync keeps the old time.
		params.put("lastSyncDateTime", AppPreferences.getInstance().getDecodedString("retailerCustomFieldLastSync", ""));
	}
	
	@Override
	public Map<String, String> getParams() 
	{
		return params; 
	}
	
	@Override
	public boolean parseResponse(String jsonString) 
	{
		
		boolean isSuccessful = false;
		try
		{
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
				false);
		response = mapper.readValue(jsonString,
				GetRetailerCustomFieldResponse.class);
		}
		catch (Exception e)
		{
			String message = "json parse fails=" + e.getMessage();
			return false;
		}
		
		// On status 0 the stored sync time moves to the server's time even when the list is empty;
		// a non-zero status saves nothing.
		if(response.getStatusCode() == 0)
		{
			isSuccessful = true;
			if(response.getResponseJSON() != null && response.getResponseJSON().size() > 0)
			{
				MonefsmApp.getDataManager().saveRetailerFields(response.getResponseJSON());
			}
			AppPreferences.getInstance().saveString("retailerCustomFieldLastSync", response.getServerDateTime());
		}
		else
		{
			String m = "parse issue" + isSuccessful;
		}
		
		return isSuccessful;
	}
	
	
	@Override
	public Hashtable<String, Object> handleResponse(Map<String, String> params,  String url)
	{
		String m = "server url" + url;
		
		boolean isSuccessful = false;
		String errorMessage;
		// A null transport result is returned unchanged.
		Hashtable<String, Object> resultMap = AppUtils.getRequestWithParams(url, params);
		if (resultMap != null)
		{
			
			// A missing code counts as 0, which reports an HTTP error and omits httpcode.
			Integer httpResultCode = resultMap!= null && resultMap.containsKey(AppConstants.responseCodeKey) ? (Integer) resultMap
					.get(AppConstants.responseCodeKey) : 0;
			if (httpResultCode == 200) // success
			{
				boolean parsed = parseResponse((String) resultMap
						.get(AppConstants.responseStringKey));

				if(resultMap.get(AppConstants.responseStringKey) != null)
				{
					FileLog.writeFieldSalesLogSafely(url, (String) resultMap
							.get(AppConstants.responseStringKey));
				}

				if (parsed == true)
				{
					isSuccessful = true;
					errorMessage = "";
				}
				else
				{
					isSuccessful = false;
					errorMessage = MonefsmApp.getInstance().getString(
							R.string.intentservice_error_parse);
				}
			}
			else
			{
				isSuccessful = false;
				errorMessage = MonefsmApp.getInstance().getString(
						R.string.intentservice_error_http);
			}

			resultMap = new Hashtable<String, Object>();
			resultMap.put("keyStatus", isSuccessful);
			resultMap.put("techMsgKey", errorMessage);
			if (httpResultCode != 0)
			{
				resultMap.put("httpcode", httpResultCode);
			}
			
			// response is set by any successful read, even one with a non-zero status, so count
			// and lastsyncdate can appear alongside keyStatus false. Example: a body with status 0
			// and 12 fields gives count 12.
			if(response != null)
			{
				resultMap.put("count", response.getResponseJSON() != null ? response.getResponseJSON().size() : 0);
				resultMap.put("lastsyncdate", response.getServerDateTime());
			}
				 
		}

		return resultMap;
	}

}
