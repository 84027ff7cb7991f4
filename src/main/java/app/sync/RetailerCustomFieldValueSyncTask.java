/*
 * Downloads one page of retailer custom field values changed since the stored sync time and writes
 * them to the local database. The constructor sets user id, last sync time, page number and page
 * size as query parameters. handleResponse fetches them, hands a 200 body to parseResponse and
 * returns a summary map. parseResponse chooses between a full save and a merge based on whether
 * any sync time is stored.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.GetRetailerCustomFieldValueResponse;
import com.fasterxml.jackson.databind.DeserializationFeature;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.FileLog;
import app.util.StringUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class RetailerCustomFieldValueSyncTask extends ApiRequest
{
	public String tag = RetailerCustomFieldValueSyncTask.class.getSimpleName();
	public Map<String, String> params;
	public GetRetailerCustomFieldValueResponse response;
	
	public RetailerCustomFieldValueSyncTask(int pageno ,int pageSize ) 
	{
		params = new HashMap<String, String>();
		params.put("backEndUserId",  AppUtils.getUserIdString());
		// Empty when no sync time is stored, which parseResponse treats as a first download.
		params.put("lastSyncDateTime", AppPreferences.getInstance().getDecodedString("retailerCustomFieldValuesLastSync", ""));
		params.put("pageNo", pageno + "");
		params.put("pageSize", pageSize + "");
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
					GetRetailerCustomFieldValueResponse.class);
		}
		catch (Exception e)
		{
			String m = "json parse fails=" + e.getMessage();
			return false;
		}
		
		if(response.getStatusCode() == 0)
		{
			isSuccessful = true;
			if(response.getResponseJSON() != null && response.getResponseJSON().size() > 0)
			{
				// An empty stored time means a full download, so rows are saved; otherwise the
				// page is merged into existing rows. This class reads the stored time but never
				// writes it; the server time is only returned through lastsyncdate.
				boolean lastSync = StringUtils.sanitize(AppPreferences.getInstance().getDecodedString("retailerCustomFieldValuesLastSync", "")).equalsIgnoreCase("");
				if(lastSync)
				{
					MonefsmApp.getDataManager().saveRetailerFieldValues(response.getResponseJSON(),true,false); //Full Download
				}
				else
				{
					MonefsmApp.getDataManager().mergeRetailerFieldValues(response.getResponseJSON(),true,true,false);
				}
			}
			
		}
		else
		{
			String m = "parse issue" + isSuccessful;
		}
		return isSuccessful;
	}
	
	
	@Override
	public Hashtable<String , Object> handleResponse(Map<String ,String> params, String url)
	{
		String m = "server url" + url;
		boolean isSuccessful = false;
		String errorMessage;
		// A null transport result is returned unchanged.
		Hashtable<String, Object> resultMap = AppUtils.getRequestWithParams(url, params);
		if (resultMap != null)
		{

			Integer httpResultCode = (Integer) resultMap
					.get(AppConstants.responseCodeKey);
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

			// Example: a 200 reply whose body has status 0 and 50 values gives keyStatus true,
			// techMsgKey empty, httpcode 200, count 50 and the server time as lastsyncdate.
			resultMap = new Hashtable<String, Object>();
			resultMap.put("keyStatus", isSuccessful);
			resultMap.put("techMsgKey", errorMessage);
			if (httpResultCode != 0)
			{
				resultMap.put("httpcode", httpResultCode);
			}
			
			// response survives from any successful read, so count and lastsyncdate are also
			// present when the status code was non-zero.
			if(response != null)
			{
				resultMap.put("count", response.getResponseJSON() != null ? response.getResponseJSON().size() : 0);
				resultMap.put("lastsyncdate", response.getServerDateTime());
			}
		}

		return resultMap;
	}

}
