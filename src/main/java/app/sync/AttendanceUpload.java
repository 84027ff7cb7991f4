/*
 * Uploads a list of attendance records to the server and stores the server's copy back in the
 * local database. The constructor wraps the given list in the request model. upload() serializes
 * it with the inherited mapper, posts it to the attendance endpoint and hands a 200 response body
 * to parseResponse, which decodes it and saves any returned attendances. upload() returns the
 * result of parseResponse, or false when the HTTP exchange did not succeed.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.AddAttendanceRequest;
import com.mivavan.field_sales.httpmodel.AddAttendanceResponse;
import com.mivavan.field_sales.httpmodel.Attendance;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.database.DatabaseHelper;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;

import java.util.Hashtable;
import java.util.List;

public class AttendanceUpload extends JsonRequest {

    /**
     * Database handle taken from the application at construction and fetched again in
     * parseResponse before saving.
     */
    public DatabaseHelper dataStore;

    public AddAttendanceRequest attendanceRequest;

    public String tag = AttendanceUpload.class.getSimpleName();

    public AttendanceUpload(List<Attendance> attendanceList, boolean repeatModeBoolean) {
        dataStore = MonefsmApp.getDataManager();
        attendanceRequest = new AddAttendanceRequest();
        attendanceRequest.setAddAttendanceRequestJSON(attendanceList);

    }

    @Override
    public boolean parseResponse(String response) {

        boolean parseFlag = false;

        AddAttendanceResponse attendanceResponse = null;

        try {
            // Unknown response fields are ignored and raw control characters inside JSON strings
            // are accepted. configure changes the mapper itself, so these settings stay on it for
            // later calls.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
                    false);
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);

            attendanceResponse = mapper.readValue(response,
                    AddAttendanceResponse.class);
        } catch (Exception e) {
            String jsonParser = "json parse fails=" + e.getMessage();
            return parseFlag;
        }
        // A zero status code counts as success; any other code returns false without touching the
        // database.
        if (attendanceResponse.getStatusCode() == 0) {
            dataStore = MonefsmApp.getDataManager();

            if (attendanceResponse.getResponseJSON() != null) {

                List<Attendance> serverAttendances = attendanceResponse
                        .getResponseJSON();

                if (attendanceResponse
                        .getStatusCode() == 0) {
                    parseFlag = true;
                }

                if (parseFlag) {

                    // Only a non-empty list is saved, so an empty or missing list still ends in
                    // success with no write.
                    if (serverAttendances != null && !serverAttendances.isEmpty()) {
                        dataStore.saveAttendances(serverAttendances);
                    }
                }


            }
            // Any zero-status response returns true here, whether or not a list came back.
            parseFlag = true;
        }
        return parseFlag;
    }


    public boolean upload() {

        String uploadUrl = null;
        String requestString = null;
        uploadUrl = CommonUtils.getServerUrl()
                + "/Attendance/AddAttendance";
        try {
            requestString = mapper.writeValueAsString(attendanceRequest);

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        Hashtable<String, Object> httpResultupload = AppUtils
                .sendApiRequest(uploadUrl,
                        requestString,
                        2);

        if (httpResultupload != null) // checking the http result is not null
        {

            Integer httpresultCode = null;

            boolean parsingStatus = false;

            if (httpResultupload.containsKey(AppConstants.responseCodeKey)) {

                httpresultCode = (Integer) httpResultupload
                        .get(AppConstants.responseCodeKey);
            }

            // True is returned only when the code is exactly 200, a response string is present and
            // parseResponse accepts it. A missing code key leaves httpresultCode null, which this
            // check treats as failure.
            if (httpresultCode != null && httpresultCode == 200) {

                boolean uploadKey = httpResultupload.containsKey(AppConstants.responseStringKey);

                if (uploadKey) {
                    parsingStatus = parseResponse(
                            (String) httpResultupload
                                    .get(AppConstants.responseStringKey));
                }
            }
            return parsingStatus;
        }
        return false;

    }
}
