/*
 * Decodes an order status response, saves any returned statuses to the data store, and records the
 * server time as the order status last-sync date.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.GetOrderStatusResponse;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppPreferences;

public class OrderStatusSync extends ApiRequest {

	public String tag = OrderStatusSync.class.getSimpleName();

    public OrderStatusSync(String lastSyncDate)
    {
        super(lastSyncDate);
    }

	@Override
	public boolean parseResponse(String responseString) {
		boolean parseFlag = false;
		GetOrderStatusResponse response = null;

		try {
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			response = mapper.readValue(responseString,
					GetOrderStatusResponse.class);
		} catch (Exception e) {

			String jsonParser = "json parse fails=" + e.getMessage();

			return parseFlag;
		}

		// On a zero status the server time is stored even when no statuses came back. Any other
		// status returns false and stores nothing.
		if (response.getStatusCode() == 0) {

			if (response.getResponseJSON() != null && response.getResponseJSON().size() > 0) {

			    MonefsmApp.getDataManager().saveOrderStatuses(response.getResponseJSON());
			}

			AppPreferences.getInstance().saveString(
					"key_order_status_last_sync_date",
					response.getServerDateTime());

			parseFlag = true;
		} else {
			String parserProblem = "parse issue" + parseFlag;
		}
		return parseFlag;
	}

}
