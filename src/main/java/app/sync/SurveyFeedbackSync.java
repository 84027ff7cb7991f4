/*
 * Sends the locally unsynced survey feedbacks and marks those the server accepted as synced. The
 * constructor loads them into the request. parseResponse matches each returned entry to the sent
 * feedbacks and writes the marked ones back through the data store.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.GetSurveyFeedbackRequest;
import com.mivavan.field_sales.httpmodel.GetSurveyFeedbackResponse;
import com.mivavan.field_sales.httpmodel.SurveyFeedback;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.database.DatabaseHelper;

import java.util.ArrayList;

public class SurveyFeedbackSync extends JsonRequest {

	public DatabaseHelper dataStore;
	public GetSurveyFeedbackRequest feedbackRequest;
	public String tag = SurveyFeedbackSync.class.getSimpleName();

	public SurveyFeedbackSync() {
		dataStore = MonefsmApp.getDataManager();
		feedbackRequest = new GetSurveyFeedbackRequest();

		ArrayList<SurveyFeedback> surveyFeedbacks = dataStore
				.getUnsyncedSurveyFeedbacks();

		feedbackRequest.setSurveyFeedbackRequestJSON(surveyFeedbacks);
	}
	
	

	@Override
	public boolean parseResponse(String responseString) {
		boolean parseFlag = false;
		GetSurveyFeedbackResponse response = null;

		try {
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
					false);
			response = mapper.readValue(responseString,
					GetSurveyFeedbackResponse.class);
		} catch (Exception e) {

			String jsonParser = "json parse fails=" + e.getMessage();

			return parseFlag;
		}

		if (response.getStatusCode() == 0) {

			dataStore = MonefsmApp.getDataManager();

			if (response.getResponseJSON() != null && response.getResponseJSON().size() > 0) {

				ArrayList<GetSurveyFeedbackResponse.ResponseJSON> responseArray = response
						.getResponseJSON();

				ArrayList<SurveyFeedback> updateSurveyFeedbacks = new ArrayList<SurveyFeedback>();

				if (responseArray.size() > 0) {

					for (GetSurveyFeedbackResponse.ResponseJSON serverdata : responseArray) {

						// An entry matches a sent feedback whose id equals its feedback number,
						// and counts only if its status is true. For example, entries for number 5
						// with status true and number 6 with status false update only feedback 5.
						int serverDataId = serverdata.getSurveyFeedbackNo();

						boolean syncStatus = serverdata.isStatus();

						for (SurveyFeedback visit : feedbackRequest
								.getSurveyFeedbackRequestJSON()) {

							// Every sent feedback is checked for each entry, so a number returned
							// twice with a true status adds the same feedback twice.
							if (visit.getId() == serverDataId && syncStatus) {
	 
								visit.setSync(true);

								updateSurveyFeedbacks.add(visit);

							}

						}

					}

					// Runs for any non-empty reply, even when nothing matched and the list is
					// empty.
					dataStore.updateSurveyFeedbacks(updateSurveyFeedbacks);
				    
					String malUpdate = "malUpdate="
							+ updateSurveyFeedbacks.size();

				}
			}

			parseFlag = true;
		} else {
			String parserProblem = "parse issue" + parseFlag;
		}
		return parseFlag;
	}

}
