/*
 * Decides where the app starts. onCreate shows the layout and calls checkServer(), which routes at
 * once, shows a failure with a retry button, or starts AppVersionCheckTask. The task answers
 * through onServerUrl, onMessage or onError. route() reads the stored session token and the last
 * settings sync time to choose the next screen, then closes this one.
 */
package com.mivavan.field_sales.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.apiSync.DownloadDataActivity;

import app.tasks.AppVersionCheckTask;
import app.util.AppPreferences;
import app.util.CommonUtils;
import app.util.NetworkUtils;
import app.util.StringUtils;

/**
 * The launcher. Fetches the server address (AppVersionCheckTask) and routes: no stored session to
 * LoginUsingMobileActivity; a session whose data was never downloaded to DownloadDataActivity;
 * otherwise to Home. Offline, a session with a known server goes on without the fetch.
 */
public class SplashActivity extends AppCompatActivity implements AppVersionCheckTask.UpdateListener {

    public TextView tvMessage;
    public View progressBar;
    public View btnRetry;

    @Override
    public void attachBaseContext(Context newBase) {
        // Strings on this screen come from the language kept in the preferences rather than the
        // device default.
        super.attachBaseContext(MonefsmApp.getPrefsHelper(newBase).getLocalizedContext(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        tvMessage = findViewById(R.id.tvSplashMessage);
        progressBar = findViewById(R.id.pbSplash);
        btnRetry = findViewById(R.id.btnSplashRetry);
        btnRetry.setOnClickListener(v -> checkServer());
        checkServer();
    }

    public final void checkServer() {
        // Hiding retry first keeps a retry tap from starting a second check while one is running.
        btnRetry.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        tvMessage.setText(R.string.splash_checking_server);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // Offline, a stored token plus a non-empty server address is enough to continue. If
            // either is missing, the user gets the network error and a retry button.
            if (isSignedIn() && !StringUtils.sanitize(CommonUtils.getServerUrl()).isEmpty()) {
                route();
            } else {
                showFailure(getString(R.string.login_error_network_error));
            }
            return;
        }
        new AppVersionCheckTask(this).execute();
    }

    public final void showFailure(String message) {
        progressBar.setVisibility(View.GONE);
        tvMessage.setText(message);
        btnRetry.setVisibility(View.VISIBLE);
    }

    public static boolean isSignedIn() {
        // A token that sanitizes to an empty string counts as signed out.
        return !StringUtils.sanitize(AppPreferences.getInstance().getDecodedString("token", "")).isEmpty();
    }

    /**
     * The settings sync of the first download leaves its time in the shared preference file.
     */
    public static boolean isDataDownloaded() {
        return !StringUtils.sanitize(AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "settings_lastsync")).isEmpty();
    }

    public final void route() {
        Intent intent;
        if (!isSignedIn()) {
            intent = new Intent(this, LoginUsingMobileActivity.class);
        } else if (!isDataDownloaded()) {
            intent = new Intent(this, DownloadDataActivity.class);
            intent.putExtra("isFromLogin", true);
            intent.putExtra("isDownloadData", true);
        } else {
            intent = new Intent(this, HomeActivity.class);
        }
        startActivity(intent);
        // finish() takes the splash off the back stack, so back from the next screen does not
        // return here.
        finish();
    }

    @Override
    public void onServerUrl(String url, String imageUrl) {
        route();
    }

    @Override
    public void onMessage(String message) {
        // Unlike showFailure, a message leaves the retry button hidden, so the screen stays on the
        // message.
        progressBar.setVisibility(View.GONE);
        tvMessage.setText(message);
    }

    @Override
    public void onError(String error, Throwable ex) {
        showFailure(error);
    }
}
