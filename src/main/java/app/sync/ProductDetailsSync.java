/*
 * Decodes the product details reply for ApiRequest, saving the products and the server time
 * locally. The constructor passes the last sync date and the current user id string to ApiRequest.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.GetProductDetailsResponse;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppPreferences;
import app.util.AppUtils;

public class ProductDetailsSync extends ApiRequest {

	public String tag = ProductDetailsSync.class.getSimpleName();

	public ProductDetailsSync(String lastSyncDate) {
		super(lastSyncDate,AppUtils.getUserIdString());
	}


	@Override
	public boolean parseResponse(String responseString) {
		boolean blnStatusCode = false;
		GetProductDetailsResponse response;
		try{
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			response = mapper.readValue(responseString, GetProductDetailsResponse.class);
		}
		catch (Exception e)
		{
			String jsonParseError = "json parse fails="+e.getMessage();
			return false;
		}
		if(response.getStatusCode()==0)
		{
			// A null list on success is taken as empty; an empty list saves nothing.
			if(response.getResponseJSON()!=null && response.getResponseJSON().size()>0) {

				MonefsmApp.getDataManager().saveProductDetails(response.getResponseJSON());

			}
			// Saved on every status code 0 reply, even with an empty or missing list. The retailer
			// type sync, by contrast, keeps its old time when nothing arrives.
			AppPreferences.getInstance().saveString("productDetailsLastSync",response.getServerDateTime());
			blnStatusCode = true;
		}
		else {
			String statusCodeError = "parse issue"+blnStatusCode;
		}

		return blnStatusCode;	}

}
