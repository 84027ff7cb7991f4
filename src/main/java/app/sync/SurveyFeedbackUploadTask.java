/*
 * Sends the unsynced survey feedbacks to the server and records which of them were accepted. The
 * constructor reads these feedbacks from the database once and keeps them in request.
 * parseResponse matches each returned item to a sent one by feedback number. For each accepted
 * match it sets the sync flag, records the server's feedback id and saves the updated feedback.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.AddUpdateNSurveyFeedbackRequest;
import com.mivavan.field_sales.httpmodel.AddUpdateNSurveyFeedbackResponse;
import com.mivavan.field_sales.httpmodel.NewSurveyFeedback;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.database.DatabaseHelper;
import app.util.AppPreferences;

import java.util.List;

public class SurveyFeedbackUploadTask extends JsonRequest {
    public AddUpdateNSurveyFeedbackRequest request;
    public String tag = SurveyFeedbackUploadTask.class.getSimpleName();
    public DatabaseHelper database = MonefsmApp.getDataManager();


    public SurveyFeedbackUploadTask() {
        request = new AddUpdateNSurveyFeedbackRequest();
        // When no user id is stored, 0 is sent.
        request.setBackEndUserId(AppPreferences.getInstance().getIntOrDefault("userId",0));
        List<NewSurveyFeedback> sfHistoryList = database.getUnsyncedNewSurveyFeedbacks();
        request.setRequestJSON(sfHistoryList);
    }

    @Override
    public boolean parseResponse(String response) {
        boolean status = false;
        AddUpdateNSurveyFeedbackResponse surveyFeedbackResponse = null;
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // A parse exception returns false and nothing is marked as synced.
            surveyFeedbackResponse = mapper.readValue(response, AddUpdateNSurveyFeedbackResponse.class);

        } catch (Exception e) {
            String mesg = "json parse fails=" + e.getMessage();
            return status;
        }

        // Any code other than 0 leaves the status false and changes nothing.
        if (surveyFeedbackResponse.getStatusCode() == 0) {
            database = MonefsmApp.getDataManager();
            if (surveyFeedbackResponse.getResponseJSON() != null && surveyFeedbackResponse.getResponseJSON().size() > 0) {
                //if server returns status true for a feedback, mark the sent one as synced
                List<NewSurveyFeedback> list = surveyFeedbackResponse.getResponseJSON();
                if (list.size() > 0) {
                    for (NewSurveyFeedback feedback : list) {
                        boolean responseStartTimeStored = feedback.isStatus();
                        // Every returned item is compared with every sent item, so 20 returned and
                        // 20 sent make 400 comparisons.
                        for (NewSurveyFeedback item : request.getRequestJSON()) {
                            if (item.getNSurveyFeedbackNo() == feedback.getNSurveyFeedbackNo()) {
                                if (responseStartTimeStored) {
                                    item.setSync(true);
                                    // Only items the server flagged true are changed: the server's
                                    // id is written against the feedback number first, and then
                                    // the item is saved with its sync flag set.
                                    database.updateVisitDetailActivityId(6, feedback.getNSurveyFeedbackNo(), feedback.getNSurveyFeedbackId());
                                    database.updateNewSurveyFeedback(item);
                                }
                            }
                        }
                    }
                }
                // True even if no item was accepted; an empty list also returns true when the
                // status code is 0.
                status = true;
            } else {
                String error3 = "parse issue" + status;
                status = true;
            }
        }

        return status;
    }
}
