/*
 * Performs an MPIN sign-in. The constructor builds the request from the mobile number, the PIN,
 * the stored device token and device details. doInBackground serializes it and posts it to the
 * server URL plus /Account/MPinSignIn, and onPostExecute passes the response code, body and any
 * exception to the ResponseCallback. The activity must implement ResponseCallback, since the
 * constructor casts it. A stored token is removed before the request whenever the number differs
 * from the one saved in preferences.
 */
package app.tasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;

import com.mivavan.field_sales.httpmodel.UserSignInRequest;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.FileLog;
import app.util.StringUtils;
import app.net.ResponseCallback;

import java.lang.ref.WeakReference;
import java.util.Hashtable;

/**
 * Signs in with the given mobile number and MPIN.
 */
public class SignInTask extends AsyncTask<Void, Void, Void> {

    private String tag = SignInTask.class.getSimpleName();

    /**
     * Held weakly; onPostExecute reports nothing once the activity has been collected.
     */
    private WeakReference<Activity> activityRef;

    private Hashtable<String, Object> responseMap;

    private ObjectMapper mapper;
    private ResponseCallback callback;
    private String url;
    private String mobileNumber;
    private UserSignInRequest signInRequest;

    public SignInTask(Activity context, String mobileNumber, String mpinValue) {

        super();

        this.activityRef = new WeakReference<>(context);

        this.callback = (ResponseCallback) context;
        this.mobileNumber = mobileNumber;
        this.responseMap = new Hashtable<>();

        mapper = new ObjectMapper();

        signInRequest = new UserSignInRequest();
        UserSignInRequest.UserSignInRequestJSON json = new UserSignInRequest.UserSignInRequestJSON();
        // Null is the default when no device token is stored.
        json.setDeviceId(AppPreferences.getInstance().getDecodedString("devicetokenid", null));
        json.setRequestId("guXRncVV");
        json.setMobileNumber(mobileNumber);
        json.setPin(mpinValue);
        json.setIMEINumber(AppUtils.getDeviceId(context));
        json.setAppVersion("" + CommonUtils.getAppVersionName(context));
        json.setPlatform(1);
        json.setOSVersion(Build.VERSION.RELEASE);
        json.setManufacturer(Build.MANUFACTURER);
        json.setModelName(Build.MODEL);

        signInRequest.setRequestJSON(json);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {

        String json = null;
        try {
            json = mapper.writeValueAsString(signInRequest);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        // Kept in a field so onPostExecute can log the response against the same URL.
        url = CommonUtils.getServerUrl() + "/Account/MPinSignIn";

        // the request body holds the PIN, so it is not logged
        FileLog.writeFieldSalesLogSafely(url, "");

        // drop the stored token when another mobile number signs in
        if (!isSameMobileNumber(mobileNumber)) {
            AppPreferences.getInstance().remove("token");
        }
        responseMap = AppUtils.sendApiRequest(url, json, 2);

        return null;
    }

    /**
     * Returns false when no number is stored, so a first sign-in also clears any token; otherwise
     * the numbers are compared case-insensitively.
     */
    private boolean isSameMobileNumber(String currentMobileNumber) {
        String mobileNumberFromPref = AppPreferences.getInstance().getDecodedString("MobileNumber", "");

        boolean mobileNumberNotNull = !StringUtils.sanitize(mobileNumberFromPref).equalsIgnoreCase("");

        if (mobileNumberNotNull) {
            return mobileNumberFromPref.equalsIgnoreCase(currentMobileNumber);
        }

        return false;
    }

    @Override
    protected void onPostExecute(Void result) {

        if (activityRef.get() == null) {
            return;
        }
        if (responseMap == null) {
            return;
        }

        // Defaults apply when keys are missing: code 0, empty body and no exception; a null map or
        // a collected activity returns with no callback.
        int responseCode = 0;
        String responseString = "";
        Throwable exception = null;

        if (responseMap.containsKey(AppConstants.responseCodeKey)) {
            responseCode = (int) responseMap.get(AppConstants.responseCodeKey);
        }
        if (responseMap.containsKey(AppConstants.responseCodeKey)) {
            responseString = (String) responseMap.get(AppConstants.responseStringKey);
        }
        if (responseMap != null && responseMap.containsKey("exception_type")) {
            exception = (Throwable) responseMap.get("exception_type");
        }

        // The response body is logged here, after the request line that was logged with an empty
        // body.
        FileLog.writeFieldSalesLogSafely(url, responseString);

        if (callback != null) {
            callback.onResponse(responseCode, responseString, exception);
        }
    }

}
