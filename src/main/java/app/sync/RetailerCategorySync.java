/*
 * Fetches retailer categories changed since the last stored sync time and saves them locally. The
 * constructor reads retailerCategoryLastSync, defaulting to an empty string, into the request
 * body. parseResponse saves the returned categories and writes the server time back under the same
 * key.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.GetRetailerCategoryRequest;
import com.mivavan.field_sales.httpmodel.GetRetailerCategoryResponse;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppPreferences;

public class RetailerCategorySync extends JsonRequest {

	public GetRetailerCategoryRequest request = null;
	public String	tag	=	RetailerCategorySync.class.getSimpleName();
	
	public RetailerCategorySync()
	{
		request = new GetRetailerCategoryRequest();
		GetRetailerCategoryRequest.GetRetailerCategoryRequestJSON retailerCategoryRequestJson = new GetRetailerCategoryRequest.GetRetailerCategoryRequestJSON();
		// This is read with getDecodedString, while parseResponse writes with saveString. Both use
		// the key retailerCategoryLastSync, so the key must stay the same on both sides.
		retailerCategoryRequestJson.setLastSyncDateTime(AppPreferences.getInstance().getDecodedString("retailerCategoryLastSync", ""));
		request.setRequestJSON(retailerCategoryRequestJson);
	}

	
	@Override
	public boolean parseResponse(String responseString) {
		boolean blnStatusCode = false;
		GetRetailerCategoryResponse response;
		try{
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			response = mapper.readValue(responseString, GetRetailerCategoryResponse.class);
		}
		catch (Exception e)
		{
			String jsonParseError = "json parse fails="+e.getMessage();
			return false;
		}
		if(response.getStatusCode()==0)
		{
			if(response.getResponseJSON()!=null) {

				MonefsmApp.getDataManager().saveRetailerCategories(response.getResponseJSON());
				// Updated only when the reply carries a list, even an empty one. A missing list
				// leaves the stored time unchanged, so the next request sends the old time again.
				AppPreferences.getInstance().saveString("retailerCategoryLastSync",response.getServerDateTime());
			}
			blnStatusCode = true;
		}
		else {
			String statusCodeError = "parse issue"+blnStatusCode;
		}

		return blnStatusCode;
	}
	
}
