/*
 * Parses a manufacturer reply and, when its status code is 0, stores the payload through the data
 * manager and saves the server time under manufacturerLastSync.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.GetManufacturerResponse;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppPreferences;
import app.util.FileLog;

public class ManufacturerSync extends ApiRequest {
	
	public String tag=ManufacturerSync.class.getSimpleName();
	
	

	public ManufacturerSync(String url) {
		super(url);
		
	}

	@Override
	public boolean parseResponse(String response) {
		boolean result = false;
		GetManufacturerResponse manufacturerResponse = null;
		try {
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
					false);
			manufacturerResponse = mapper.readValue(response,
					 		GetManufacturerResponse.class);
		} catch (Exception e) {
			FileLog.d(tag, "json parse fails=" + e.getMessage());
			return result;
		}
		// Status 0 with a null payload returns true but leaves both the stored data and
		// manufacturerLastSync untouched; a parse failure returns false before anything is saved.
		if (manufacturerResponse.getStatusCode() == 0) {

			if (manufacturerResponse.getResponseJSON() != null) {

				MonefsmApp.getDataManager().saveManufacturerInfo(manufacturerResponse.getResponseJSON());
				AppPreferences.getInstance().saveString(
						"manufacturerLastSync", manufacturerResponse.getServerDateTime());
			}
			result = true;
		} else {
			FileLog.d(tag, "parse issue" + result);
		}

		return result;
	}

}
