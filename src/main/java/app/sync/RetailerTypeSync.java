/*
 * Fetches retailer types changed since the last sync time stored in the mivavan_shared_pref file
 * and saves them locally. The constructor puts that time into the request body. parseResponse
 * decodes the reply and, on success with a non-empty list, records the new server time and then
 * saves the types.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.GetRetailerTypeRequest;
import com.mivavan.field_sales.httpmodel.GetRetailerTypeResponse;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppPreferences;

public class RetailerTypeSync extends JsonRequest {

	public GetRetailerTypeRequest request = null;
	public String	tag	=	RetailerTypeSync.class.getSimpleName();
	
	public RetailerTypeSync()
	{
		// Read and written under the same file and key as in parseResponse; changing one side
		// breaks incremental sync.
		String lastSyncDate = AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "getRetailerTypeLastSync");
		request = new GetRetailerTypeRequest();
		// This local variable shadows the request field, so the next line needs this.request to
		// reach the field.
		GetRetailerTypeRequest.GetRetailerTypeRequestJSON request = new GetRetailerTypeRequest.GetRetailerTypeRequestJSON();
		request.setLastSyncDateTime(lastSyncDate);
		this.request.setRequestJSON(request);
	}

	
	@Override
	public boolean parseResponse(String responseString) {
		boolean blnStatusCode = false;
		GetRetailerTypeResponse response;
		try{
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			response = mapper.readValue(responseString, GetRetailerTypeResponse.class);
		}
		catch (Exception e)
		{
			String jsonParseError = "json parse fails="+e.getMessage();
			return false;
		}
		if(response.getStatusCode()==0)
		{
			if(response.getResponseJSON()!=null && response.getResponseJSON().size()>0) {

				// The time is written before the types are saved, and not at all for an empty or
				// missing list. In that case the constructor's next read returns the old time.
				AppPreferences.getInstance().saveStringInFile("mivavan_shared_pref", "getRetailerTypeLastSync", response.getServerDateTime());

				MonefsmApp.getDataManager().saveRetailerTypes(response.getResponseJSON());
			}
			blnStatusCode = true;
		}
		else {
			String statusCodeError = "parse issue"+blnStatusCode;
		}

		return blnStatusCode;
	}
	
}
