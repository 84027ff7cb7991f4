/*
 * Uploads one joint visit and records the server's sync result locally. The constructor loads the
 * visit from the DAO by id or by visit number, fills in a missing end time and duration when
 * loading by id, and places the visit in the request. execute posts the serialized request with
 * the caller's retry count and passes a 200 body to parseResponse. parseResponse may replace
 * jointVisitId with the server id, saves sync state to preferences or to the DAO and data manager,
 * and keeps the decoded response. getJointVisitId returns the id as it stands after that.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.AddJointVisitInstance;
import com.mivavan.field_sales.httpmodel.AddJointVisitRequest;
import com.mivavan.field_sales.httpmodel.AddJointVisitResponse;
import com.mivavan.field_sales.httpmodel.BaseRequest;
import com.mivavan.field_sales.visit.jointVisit.model.JointVisit;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.DateTimeUtils;
import app.util.AppUtils;
import app.util.FileLog;
import app.util.StringUtils;
import app.visit.db.JointVisitDao;

import java.util.Hashtable;

public class JointVisitUpload extends JsonRequest {

    public int retryCount;

    /**
     * Holds the number or id given at construction. After an upload by number whose returned visit
     * number matches, parseResponse replaces it with the server id.
     */
    public int jointVisitId = 0;

    /**
     * True when jointVisitId is a visit id, false when it is a visit number. It picks the DAO
     * lookup field and the branch taken in parseResponse.
     */
    public boolean byId = false;

    public AddJointVisitRequest request;

    public AddJointVisitResponse response;

    public JointVisitUpload(int visitId, boolean isId, int retryCount) {
        request = new AddJointVisitRequest();

        this.byId = isId;

        this.jointVisitId = visitId;

        String field = "";

        if (isId) {
            field = "JointVisitId";
        } else {
            field = "JointVisitNo";
        }

        JointVisit jointVisit = JointVisitDao.getInstance().getJointVisitBy(visitId,
                field);

        // With no stored visit, an empty one carrying only the given value as its id is sent, even
        // when that value was a visit number.
        if(jointVisit == null){
            jointVisit = new JointVisit();

            jointVisit.setJointVisitId(visitId);
        }

        if(isId) {
            if (StringUtils.sanitize(jointVisit.getEndTime()).equalsIgnoreCase("")) {


                // substring(11) drops the first 11 characters. For a "yyyy-MM-dd HH:mm:ss" string
                // that leaves the "HH:mm:ss" time part, which becomes the end time.
                String endTime = DateTimeUtils.getNowInServerZone().substring(11);

                jointVisit.setEndTime(endTime);

                // Duration is filled only when it is still zero and a start time exists, as the
                // seconds between the new end time and the start. An existing nonzero duration is
                // kept.
                if (jointVisit.getDuration() == 0 && !StringUtils.sanitize(jointVisit.getStartTime()).equalsIgnoreCase("")) {
                    jointVisit.setDuration((long) DateTimeUtils.secondsBetweenTimes(endTime, jointVisit.getStartTime()));
                }
            }
        }

        request.setRequestJSON(jointVisit);


        this.retryCount = retryCount;

    }


    @Override
    public boolean parseResponse(String responseString) {
        boolean success = false;

        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
                    false);
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);

            response = mapper.readValue(responseString,
                    AddJointVisitResponse.class);

        } catch (Exception e) {

            String jsonParser = "json parse fails=" + e.getMessage();

            return success;
        }

        if (response.getStatusCode() == 0) {

            AddJointVisitInstance visitInstance = response.getResponseJSON();

            // When the visit was uploaded by number and the server echoes that number, the local
            // number is swapped for the server-assigned id. The id saved to preferences below and
            // the value from getJointVisitId are then the server id.
            if(!byId && jointVisitId == response.getResponseJSON().getVisitNo()){
                jointVisitId = response.getResponseJSON().getId();
            }


            // For an upload by id, a matching returned id marks the instance synced even if the
            // server reported a false status.
            if(byId)
            {
                if(visitInstance.getId() == jointVisitId){
                    visitInstance.setStatus(true);
                }

            }else {

                AppPreferences.getInstance().saveBoolean("joint_visit_add_sync_status",visitInstance.isStatus());
                AppPreferences.getInstance().saveInt("joint_visit_id",jointVisitId);

            }

            // Local rows are marked synced only when the status is true. A zero status code still
            // returns success when the status stays false.
            if(visitInstance.isStatus()){

                JointVisitDao.getInstance().updateSyncStatus(response.getResponseJSON().getId(), response.getResponseJSON().getVisitNo(),visitInstance.isStatus());

                MonefsmApp.getDataManager().updateJointVisitSync(response.getResponseJSON().getId(), response.getResponseJSON().getVisitNo(),visitInstance.isStatus());

            }


            success = true;

        }
        return success;
    }

    @Override
    public Hashtable<String, Object> execute(BaseRequest requestModel,
                                             String serverUrl) {
        boolean success = true;
        // Stays null when the result has no response code; that counts as a non-200 failure and
        // leaves "httpcode" out of the map.
        Integer httpresultCode = null;
        String techMessage = "";

        String requestString = null;

        try {
            requestString = mapper.writeValueAsString(requestModel);

            if(requestString != null) {
                FileLog.writeFieldSalesLogSafely(serverUrl,requestString);
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();

            success = false;
            techMessage = MonefsmApp.getInstance().getString(
                    R.string.intentservice_error_json);
        }

        String serverUrlLog = "server url" + serverUrl;

        String requestStringLog = "requestString=" + requestString;

        Hashtable<String, Object> httpResultupload = AppUtils
                .sendApiRequest(serverUrl,
                        requestString, retryCount);

        Hashtable<String, Object> postRequestValues = null;

        if (httpResultupload != null) {
            if (httpResultupload.containsKey(AppConstants.responseCodeKey)) {
                httpresultCode = (Integer) httpResultupload
                        .get(AppConstants.responseCodeKey);
            }

            if (httpresultCode != null && httpresultCode == 200) {

                boolean parsingStatus = false;
                // A 200 without a response string leaves parsingStatus false and is reported with
                // the parse error text.
                if (httpResultupload.containsKey(AppConstants.responseStringKey)) {
                    parsingStatus = parseResponse(
                            (String) httpResultupload.get(AppConstants.responseStringKey));

                    if (httpResultupload.get(AppConstants.responseStringKey) != null) {
                        FileLog.writeFieldSalesLogSafely(serverUrl,
                                (String) httpResultupload.get(AppConstants.responseStringKey));
                    }
                }

                if (parsingStatus) {
                    success = true;
                } else {
                    success = false;
                    techMessage = MonefsmApp.getInstance().getString(
                            R.string.intentservice_error_parse);
                }

            } else {
                success = false;
                techMessage = MonefsmApp.getInstance().getString(
                        R.string.intentservice_error_http);
            }


            postRequestValues = new Hashtable<String, Object>();
            postRequestValues.put("keyStatus", success);
            postRequestValues.put("techMsgKey", techMessage);
            if (httpresultCode != null)
                postRequestValues.put("httpcode", httpresultCode);

        }
        return postRequestValues;
    }

    public int getJointVisitId() {
        return jointVisitId;
    }
}
