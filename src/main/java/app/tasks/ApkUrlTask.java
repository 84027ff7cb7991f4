/*
 * Asks the server for an APK address. The constructor builds a request carrying the app version
 * name, doInBackground serializes it to JSON and posts it to the server URL plus
 * /device/getapkurl, and onPostExecute passes the response code and body to the caller. The
 * Context given to the constructor must implement ApkUrlCallback, since it is cast to that type;
 * the result reaches it on the UI thread.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.mivavan.field_sales.httpmodel.ApkUrlRequest;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;

import java.util.Hashtable;

public class ApkUrlTask extends AsyncTask<Void, Void, Void> {
    private String tag = ApkUrlTask.class.getSimpleName();

    private ApkUrlCallback callback;
    /**
     * Replaced by the map from sendApiRequest; onPostExecute reads the response code and response
     * string keys from it and casts them to int and String.
     */
    private Hashtable<String, Object> responseMap;
    private ApkUrlRequest request;

    private ObjectMapper mapper = new ObjectMapper();

    public ApkUrlTask(Context context) {
        super();
        callback = (ApkUrlCallback) context;

        responseMap = new Hashtable<>();

        request = new ApkUrlRequest();
        ApkUrlRequest.ApkUrlRequestJSON requestJson = new ApkUrlRequest.ApkUrlRequestJSON();
        requestJson.setAppVersion("" + CommonUtils.getAppVersionName(context));

        request.setRequestJSON(requestJson);

        ObjectMapper objectMapper = new ObjectMapper();
        String json = null;
        try {
            json = objectMapper.writeValueAsString(request);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        String apkUrl = CommonUtils.getServerUrl() + "/device/getapkurl";

        String json = null;
        try {
            // If serialization fails, json stays null and that null is passed to sendApiRequest.
            json = mapper.writeValueAsString(request);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        responseMap = AppUtils.sendApiRequest(apkUrl, json, 2);

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        int responseCode = (int) responseMap.get(AppConstants.responseCodeKey);
        String responseString = (String) responseMap.get(AppConstants.responseStringKey);

        callback.onResult(responseCode, responseString);
    }

    public interface ApkUrlCallback {
        void onResult(int responseCode, String responseString);
    }

}
