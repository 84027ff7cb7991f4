/*
 * Fetches an address configuration, decrypts and parses it, stores the API and image server
 * addresses and decides whether to show an update prompt. doInBackground only performs the GET;
 * onPostExecute, on the UI thread, reports errors to the UpdateListener and then either hands the
 * server URLs to it or goes through checkVersion and showUpdateDialog. The dialog's update button
 * is an UpdateButtonListener, which reaches back into this task through the static getActivityRef
 * and openStoreOf helpers. Version markers kept in AppPreferences across runs decide whether a
 * changed latest version prompts again.
 */
package app.tasks;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.AddressURLVersion;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.AesStringCrypto;
import app.util.CommonUtils;
import app.util.StringUtils;
import app.util.Version;

import java.lang.ref.WeakReference;
import java.util.Hashtable;

public class AppVersionCheckTask extends AsyncTask<Void, Void, Void> {

    private String tag = AppVersionCheckTask.class.getSimpleName();

    /**
     * Held weakly so the task does not keep a finished activity alive; each UI step re-reads it
     * and stops when it is gone.
     */
    private WeakReference<Activity> activityRef;
    private Hashtable<String, Object> responseMap;
    /**
     * Set only when the activity implements UpdateListener; otherwise it stays null and every
     * listener call is skipped.
     */
    private UpdateListener listener;

    public AppVersionCheckTask(Activity context) {

        super();

        this.activityRef = new WeakReference<>(context);
        if (context instanceof UpdateListener) {
            this.listener = (UpdateListener) context;
        }

    }

    /**
     * Gives UpdateButtonListener and InAppUpdateSuccessListener access to the private activity
     * reference.
     */
    public static WeakReference<Activity> getActivityRef(AppVersionCheckTask task) {
        return task.activityRef;
    }

    /**
     * Lets the update listeners trigger the private openPlayStore on a task.
     */
    public static void openStoreOf(AppVersionCheckTask task) {
        task.openPlayStore();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (isCancelled()) {
            return null;
        }

        // The address_config_url setting, when set, names where the config is fetched from;
        // the address below stays the default.
        String configUrl = MonefsmApp.getInstance().getString(R.string.address_config_url);
        responseMap = AppUtils.getRequest(TextUtils.isEmpty(configUrl)
                ? "https://app-config.example/android-address.txt" : configUrl);
        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * Returns true when the activity has been collected, is finishing, or from API 17 on has been
     * destroyed; below API 17 a live, non-finishing activity counts as present.
     */
    private boolean isActivityGone() {
        if (activityRef.get() == null) {
            return true;
        } else if (activityRef.get() != null) {
            Activity activity = activityRef.get();

            if (!activity.isFinishing()) {
                // isDestroyed() exists from API 17 on
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!activity.isDestroyed())
                        return false;
                    return true;
                }
                return false;
            }
            return true;
        } else {
            if (responseMap != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * When Version ranks the server's latest version above the fixed 11.3 (compareTo greater than
     * 0), the optional dialog with Skip is shown; otherwise the markers are recorded and the
     * server URLs go to the listener.
     */
    private void checkVersion(final AddressURLVersion currentVer) {
        String latestVersion = currentVer.getLatestURLVersion();

        String currentAppVersionNumber = "11.3";
        int updateFound = new Version(latestVersion).compareTo(new Version(currentAppVersionNumber));

        if (updateFound > 0) {
            if (isActivityGone()) {
                return;
            }
            showUpdateDialog(currentVer, false);

        } else {
            if (listener != null) {
                AppPreferences.getInstance().saveString("AppVersionName", "11.3");
                AppPreferences.getInstance().saveString("AppLatestVersionNumber", currentVer.getLatestURLVersion());
                listener.onServerUrl(currentVer.getApiUrl(), currentVer.getImageUrl());
            }
        }
    }

    private void openPlayStore() {
        if (activityRef.get() != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("" +
                    "https://play.google.com/store/apps/details?id=" + activityRef.get().getPackageName()));
            (activityRef.get()).startActivity(intent);
        }
    }

    /**
     * Builds a full-screen, non-cancelable dialog from dialog_update_notification; mandatory is
     * passed on to the update button, so store fallbacks happen only in that case.
     */
    private void showUpdateDialog(final AddressURLVersion addressURLVersion, boolean mandatory) {

        if (activityRef.get() != null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);

            if (activityRef.get() == null) {
                return;
            }
            LayoutInflater layoutInflater = activityRef.get().getLayoutInflater();
            View searchView = layoutInflater.inflate(R.layout.dialog_update_notification, null);
            builder.setView(searchView);
            if (activityRef.get() != null) {
                activityRef.get().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                final Button btnUpdate = (Button) searchView.findViewById(R.id.btn_update);
                final Button btnSkip = (Button) searchView.findViewById(R.id.btn_skip);
                builder.setCancelable(false);
                // Consumes the Back key release so Back cannot close the dialog; other keys pass
                // through.
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                            return true;
                        }
                        return false;
                    }

                });

                final AlertDialog alertDialog = builder.create();
                btnSkip.setText(Html.fromHtml("<u>SKIP</u>"));
                btnUpdate.setOnClickListener(new UpdateButtonListener(this, addressURLVersion, mandatory));

                // Skip is offered only when the server supplied an address version; the mandatory
                // call from onPostExecute happens exactly when it is empty, so that dialog never
                // has Skip.
                if (!TextUtils.isEmpty(addressURLVersion.getAddressURLVersion())) {
                    btnSkip.setVisibility(View.VISIBLE);
                } else {
                    btnSkip.setVisibility(View.GONE);
                }

                btnSkip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btnSkip.setClickable(false);
                        alertDialog.dismiss();
                        // Skipping saves the same markers as updating, then continues with the
                        // server URLs as if no update were pending.
                        AppPreferences.getInstance().saveString("AppVersionName", "11.3");
                        AppPreferences.getInstance().saveString("AppLatestVersionNumber", addressURLVersion.getLatestURLVersion());
                        AppPreferences.getInstance().saveString("AppActualRealLatestVersionNumber", addressURLVersion.getLatestActualRealURLVersion());
                        if (listener != null) {
                            listener.onServerUrl(addressURLVersion.getApiUrl(), addressURLVersion.getImageUrl());
                        }
                    }
                });

                if (activityRef.get() != null) {
                    alertDialog.show();
                }
            }
        }

    }

    @Override
    protected void onPostExecute(Void result) {

        if (isActivityGone()){
            return;
        }
        // A missing status code counts as 0; a 503 only shows a toast and processing goes on.
        int statusCode = responseMap.containsKey(AppConstants.statusCodeKey) ? (int) responseMap.get(AppConstants.statusCodeKey) : 0;

        if (statusCode == 503) {
            CommonUtils.showToast(activityRef.get(), activityRef.get().getString(R.string.err_code_503_msg));
        }
        String response = "";
        String message = "";

        if (responseMap.containsKey(AppConstants.responseStringKey)) {
            response = (String) responseMap.get(AppConstants.responseStringKey);
        }
        if (responseMap.containsKey("techMsgKey")) {
            message = (String) responseMap.get("techMsgKey");
        }

        Throwable ex = null;
        if (responseMap != null && responseMap.containsKey("exception_type")) {
            ex = (Throwable) responseMap.get("exception_type");
        }
        // A non-blank technical message is reported to onError, but parsing still continues with
        // whatever response string is present.
        if (!StringUtils.sanitize(message).equalsIgnoreCase("")) {
            if (listener != null)
                listener.onError(message, ex);
        }

        // A null parse result ends the task with no further listener call.
        String decryptedResponse = AesStringCrypto.decryptSafely(response);
        AddressURLVersion addressURL = AppUtils.parseAddressVersion(decryptedResponse);
        if (addressURL == null) {
            return;
        }

        // An empty address version leads to the mandatory path at the end: the listener gets the
        // update message and a dialog without Skip is shown.
        if (!TextUtils.isEmpty(addressURL.getAddressURLVersion())) {

            String apiUrl = addressURL.getApiUrl();
            if (!StringUtils.sanitize(apiUrl).equalsIgnoreCase("")) {
                // The trailing slash is stripped only for a non-blank URL; a blank one is saved
                // unchanged.
                apiUrl = StringUtils.stripTrailingSlash(apiUrl);
            }

            AppPreferences.getInstance().saveString("serverUrl", apiUrl);
            AppPreferences.getInstance().saveString("serverUrlImage", addressURL.getImageUrl());

            String curAppVerNum = AppPreferences.getInstance().getDecodedString("AppVersionName", "");
            String oldLatestVersion = AppPreferences.getInstance().getDecodedString("AppLatestVersionNumber", "");
            String actualOldLatestVersion = AppPreferences.getInstance().getDecodedString("AppActualRealLatestVersionNumber", "");

            // When the actual-latest marker is still empty, it is seeded from the stored latest
            // version.
            if (StringUtils.sanitize(actualOldLatestVersion).equalsIgnoreCase("")){
                AppPreferences.getInstance().saveString("AppActualRealLatestVersionNumber",oldLatestVersion);
            }

            // Becomes true only when a latest version was stored before and either stored marker
            // differs from the server's. Example: stored 11.3 and 11.3, server 11.4 and 11.4,
            // gives true; nothing stored gives false.
            boolean isUpdateDialog = false;

            if (!StringUtils.sanitize(oldLatestVersion).equalsIgnoreCase("")){
                if (!oldLatestVersion.equalsIgnoreCase(addressURL.getLatestURLVersion()) ||
                        !actualOldLatestVersion.equalsIgnoreCase(addressURL.getLatestActualRealURLVersion())) {
                    isUpdateDialog = true;
                }
            }

            // Prompting needs the address version to differ from the latest version, plus either a
            // changed marker or a stored app version other than 11.3; on a first run the stored
            // version is empty, so differing versions always lead here.
            if (!addressURL.getAddressURLVersion().equalsIgnoreCase(addressURL.getLatestURLVersion())
                    && (isUpdateDialog || !curAppVerNum.equalsIgnoreCase("11.3"))) {
                if (isActivityGone()) {
                    return;
                }
                checkVersion(addressURL);
            } else {
                // Otherwise all three markers are updated and the listener gets the trimmed API
                // URL.
                if (listener != null) {
                    AppPreferences.getInstance().saveString("AppVersionName", "11.3");
                    AppPreferences.getInstance().saveString("AppLatestVersionNumber", addressURL.getLatestURLVersion());
                    AppPreferences.getInstance().saveString("AppActualRealLatestVersionNumber", addressURL.getLatestActualRealURLVersion());
                    listener.onServerUrl(apiUrl, addressURL.getImageUrl());
                }
            }
        } else {
            if (listener != null) {
                listener.onMessage(MonefsmApp.getInstance().getString(R.string.dialogmessage_appupdate));
            }
            if (isActivityGone()) {
                return;
            }
            showUpdateDialog(addressURL, true);
        }
    }

    /**
     * Implemented by the activity given to the constructor: onServerUrl gets the API and image
     * URLs when no prompt is needed or Skip is pressed, onMessage the update text on the mandatory
     * path, onError a technical message with any exception.
     */
    public interface UpdateListener {

        void onServerUrl(String url, String imageUrl);

        void onMessage(String message);

        void onError(String error, Throwable ex);
    }

}
