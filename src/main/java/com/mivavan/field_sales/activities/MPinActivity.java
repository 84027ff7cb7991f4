/*
 * Checks the number and MPIN, then signs in. SignInTask answers through onResponse, onMessage or
 * onError. When the stored server address is empty, AppVersionCheckTask runs first and its
 * onServerUrl starts the same sign-in, using the MPIN kept in a field. onResponse maps the HTTP
 * status and JSON body to one outcome: every failure shows a message, an unregistered device also
 * reveals the verify button, and only success stores the session in preferences and moves on to
 * the download screen. The verify button sends its own request through MainIntentService and a
 * main-thread result receiver.
 */
package com.mivavan.field_sales.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.apiSync.DownloadDataActivity;
import com.mivavan.field_sales.httpmodel.IMEIVerificationRequest;
import com.mivavan.field_sales.httpmodel.UserSignInResponse;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.intentservice.MyResultReceiver;

import java.util.List;

import app.base.BaseLocationActivity;
import app.net.ResponseCallback;
import app.tasks.AppVersionCheckTask;
import app.tasks.SignInTask;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.NetworkUtils;
import app.util.StringUtils;

/**
 * MPIN entry for the mobile number chosen on LoginUsingMobileActivity. Signs in through
 * SignInTask (/Account/MPinSignIn); on success stores the session and opens the first data
 * download, on an unregistered device offers the IMEI verification request, otherwise shows the
 * server's error on screen. With no server address stored (logout blanks it), the address is
 * fetched first, as SplashActivity does (AppVersionCheckTask), and the sign-in follows.
 */
public class MPinActivity extends BaseLocationActivity implements ResponseCallback, AppVersionCheckTask.UpdateListener {

    public String mobileNumber;
    public TextView tvMobileNumber;
    public EditText etMPin;
    public TextView tvError;
    public Button btnSignIn;
    public Button btnVerify;
    /**
     * Kept as a field because onServerUrl starts SignInTask later with it, and saveSession stores
     * it.
     */
    public String mpin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpin);
        tvMobileNumber = findViewById(R.id.tvMPinMobileNumber);
        etMPin = findViewById(R.id.etMPin);
        tvError = findViewById(R.id.tvMPinError);
        btnSignIn = findViewById(R.id.btnMPinSignIn);
        btnVerify = findViewById(R.id.btnMPinVerify);

        mobileNumber = getIntent().getStringExtra("MobileNumber");
        tvMobileNumber.setText(mobileNumber);
        btnSignIn.setOnClickListener(v -> signIn());
        btnVerify.setOnClickListener(v -> sendImeiVerification());
        findViewById(R.id.btnMPinChangeNumber).setOnClickListener(v -> changeNumber());
    }

    public final void showError(String message) {
        tvError.setText(message);
        tvError.setVisibility(View.VISIBLE);
    }

    public final void signIn() {
        tvError.setVisibility(View.GONE);
        // The verify button appears only after an unregistered-device answer, so each new attempt
        // hides it again.
        btnVerify.setVisibility(View.GONE);
        mpin = etMPin.getText().toString().trim();
        // The number must be exactly ten digits. A null number means the screen was opened without
        // the MobileNumber extra.
        if (mobileNumber == null || !mobileNumber.matches("\\d{10}")) {
            showError(getString(R.string.mpin_error_mobile_number));
            return;
        }
        if (TextUtils.isEmpty(mpin)) {
            showError(getString(R.string.mpin_error_empty));
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showError(getString(R.string.login_error_network_error));
            return;
        }
        // The button stays disabled until onMessage or onResponse runs; onError passes through
        // onMessage.
        btnSignIn.setEnabled(false);
        showProgressDialog(getString(R.string.progress_loading), getString(R.string.mpin_signing_in));
        if (StringUtils.sanitize(CommonUtils.getServerUrl()).isEmpty()) {
            new AppVersionCheckTask(this).execute();
            return;
        }
        new SignInTask(this, mobileNumber, mpin).execute();
    }

    @Override
    public void onServerUrl(String url, String imageUrl) {
        new SignInTask(this, mobileNumber, mpin).execute();
    }

    @Override
    public void onMessage(String message) {
        // Ends the wait and enables sign-in before the text is shown, so every path through here
        // leaves the screen usable.
        dismissProgressDialog();
        btnSignIn.setEnabled(true);
        showError(message);
    }

    @Override
    public void onError(String error, Throwable ex) {
        onMessage(error);
    }

    @Override
    public void onResponse(int statusCode, String responseData, Throwable throwable) {
        dismissProgressDialog();
        btnSignIn.setEnabled(true);
        // A 503 is reported before any body is read.
        if (statusCode == 503) {
            showError(getString(R.string.err_code_503_msg));
            return;
        }
        UserSignInResponse response = null;
        // Only a 200 with a body is parsed. Unknown JSON fields are skipped, so extra fields from
        // the server do not make parsing fail.
        if (statusCode == 200 && !TextUtils.isEmpty(responseData)) {
            try {
                ObjectMapper mapper = new ObjectMapper();
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                response = mapper.readValue(responseData, UserSignInResponse.class);
            } catch (Exception e) {
                showError(getString(R.string.intentservice_error_parse));
                return;
            }
        }
        if (response == null) {
            // Without a parsed response, status 0 is read as no connection and any other status as
            // a server problem. For example, a 500 with a body skips parsing and shows the
            // server-issue text.
            showError(getString(statusCode == 0 ? R.string.login_error_network_error : R.string.login_error_server_issue));
            return;
        }
        // A null status counts as a failure. The server's errors are joined with ", ", or the
        // invalid-login text is used when the list is null or empty.
        if (response.getStatusCode() == null || response.getStatusCode() != 0) {
            List<String> errors = response.getErrorList();
            showError(errors == null || errors.isEmpty() ? getString(R.string.login_error_invalid_login) : TextUtils.join(", ", errors));
            return;
        }
        UserSignInResponse.ResponseJSON user = response.getResponseJSON();
        if (user == null) {
            showError(getString(R.string.intentservice_error_parse));
            return;
        }
        // This is checked before saveSession, so an unregistered device leaves no session stored.
        if (user.isImeiVerificationError()) {
            showError(getString(R.string.mpin_imei_not_registered));
            btnVerify.setVisibility(View.VISIBLE);
            return;
        }
        saveSession(user);
        openDownload(user.isForcePassword());
    }

    public final void saveSession(UserSignInResponse.ResponseJSON user) {
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.saveString("MobileNumber", mobileNumber);
        prefs.saveString("MPX", mpin);
        prefs.saveString("token", user.getToken());
        // A null user id is stored as 0.
        prefs.saveInt("userId", user.getBackEndUserId() == null ? 0 : user.getBackEndUserId());
        prefs.saveInt("UserRoleType", user.getUserRoleType());
        prefs.saveString("username", user.getName());
        prefs.saveString("NAME", user.getName());
        prefs.saveString("role", user.getRole());
        prefs.saveString("OrganizationName", user.getOrganizationName());
        prefs.saveString("user_profile_picture", user.getProfilePicture());
        // Unlike the values above, this flag is written to the named preference file
        // "mivavan_shared_pref".
        prefs.saveBooleanInFile("mivavan_shared_pref", "IsModernTradeUser", user.isModernTradeUser());
    }

    /**
     * The first sign-in downloads all data before Home opens; the notification and expense
     * extras this screen was opened with go along.
     */
    public final void openDownload(boolean isForcePassword) {
        Intent intent = new Intent(this, DownloadDataActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        // These three flags are put after the copied extras, so they replace any incoming extras
        // with the same names.
        intent.putExtra("isFromLogin", true);
        intent.putExtra("isDownloadData", true);
        intent.putExtra("isForcePassword", isForcePassword);
        startActivity(intent);
        // finish takes this screen off the stack, so back from the download does not return to
        // MPIN entry.
        finish();
    }

    /**
     * Asks the server (through MainIntentService) to send the manager a verification request for
     * this device; the answer comes back with code 2080.
     */
    public final void sendImeiVerification() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showError(getString(R.string.login_error_network_error));
            return;
        }
        IMEIVerificationRequest request = new IMEIVerificationRequest();
        IMEIVerificationRequest.IMEIVerificationRequestJSON json = new IMEIVerificationRequest.IMEIVerificationRequestJSON();
        json.setMobileNo(mobileNumber);
        json.setiMEINumber(AppUtils.getDeviceId(this));
        request.setRequestJSON(json);

        MyResultReceiver receiver = new MyResultReceiver(new Handler(Looper.getMainLooper()));
        receiver.setListener((resultCode, resultData) -> {
            dismissProgressDialog();
            // Without a bundle, the dialog closes and nothing is shown.
            if (resultData == null) {
                return;
            }
            // errorCode 0 means the request was sent. A missing key reads as -1, so the
            // techincallIssue text is shown instead.
            if (resultData.getInt("errorCode", -1) == 0) {
                btnVerify.setVisibility(View.GONE);
                showError(getString(R.string.mpin_verification_sent));
            } else {
                showError(resultData.getString("techincallIssue"));
            }
        });
        Intent intent = new Intent(this, MainIntentService.class);
        intent.putExtra(AppConstants.imeiVerificationLink, AppConstants.imeiVerificationLink);
        intent.putExtra("MobileNo", request);
        intent.putExtra("IMEI-VERIFICATION-RECEIVER", receiver);
        MainIntentService.enqueueMainWork(this, intent, 3001);
        showProgressDialog(getString(R.string.progress_loading), getString(R.string.mpin_send_verification));
    }

    /**
     * Back to the keypad, which shows even though a number is stored (screen 14).
     */
    public final void changeNumber() {
        Intent intent = new Intent(this, LoginUsingMobileActivity.class);
        intent.putExtra("fromScreen", 14);
        startActivity(intent);
        // This screen is finished so it does not stay under the keypad.
        finish();
    }
}
