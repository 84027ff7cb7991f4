/*
 * Uploads every payment the data store reports as unsynced and updates their sync status from the
 * server's reply. The constructor reads the unsynced payments once, so the request holds them as
 * they were at construction. parseResponse decodes the reply and passes a non-empty returned list
 * to updatePaymentSyncStatus.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.Payment;
import com.mivavan.field_sales.httpmodel.SetPaymentRequest;
import com.mivavan.field_sales.httpmodel.SetPaymentResponse;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.database.DatabaseHelper;

import java.util.ArrayList;

public class PaymentUpload extends JsonRequest {

	/**
	 * Fetched at construction and again on a zero status before the update.
	 */
	public DatabaseHelper dataStore;

	public SetPaymentRequest request;

	public String tag = PaymentUpload.class.getSimpleName();

	public PaymentUpload() {
		dataStore = MonefsmApp.getDataManager();

		request = new SetPaymentRequest();

		ArrayList<Payment> payments = dataStore.getUnsyncedPayments();

		request.setPaymentRequestJSON(payments);

	}

	@Override
	public boolean parseResponse(String responseString) {
		boolean parseFlag = false;

		SetPaymentResponse response = null;

		try {

			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
					false);
			response = mapper.readValue(responseString,
					SetPaymentResponse.class);

		} catch (Exception e) {

			String jsonParser = "json parse fails=" + e.getMessage();
			return parseFlag;
		}

		// A zero status returns true even with no returned list, in which case no payment is
		// updated. Other statuses return false.
		if (response.getStatusCode() == 0) {

			dataStore = MonefsmApp.getDataManager();

			if (response.getResponseJSON() != null && response.getResponseJSON().size() > 0) {
				ArrayList responseArray = response
						.getResponseJSON();

				dataStore.updatePaymentSyncStatus(responseArray);

				String malUpdate = "malUpdate=" + responseArray.size();

			}

			parseFlag = true;
		}

		else {
			String parserProblem = "parse issue" + parseFlag;
		}
		return parseFlag;
	}
}
