/*
 * Checks the old, new and confirmed MPIN on the device, then queues a change request on
 * MainIntentService and waits for a result receiver to call back. The checks run in a fixed order:
 * empty fields, old MPIN against the stored one, confirmation match, new differing from old, then
 * network. The first check that fails shows its message and stops. While a request is out, the
 * save button is disabled and a progress dialog shows, and the listener undoes both before it
 * reads the answer.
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

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.ResetPinRequest;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.intentservice.MyResultReceiver;

import app.base.BaseLocationActivity;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.CommonUtils;
import app.util.NetworkUtils;

/**
 * Changes the MPIN through MainIntentService (/Account/ChangeMPin, answer 2015). A forced change
 * (extra isForcePassword) cannot be left with back, and reports RESULT_OK once the server accepts
 * the new MPIN.
 */
public class ChangePasswordActivity extends BaseLocationActivity {

    /**
     * Read once in onCreate; it decides both the note's visibility and whether back is blocked.
     */
    public boolean isForcePassword;
    public EditText etOldMPin;
    public EditText etNewMPin;
    public EditText etConfirmMPin;
    public TextView tvError;
    public Button btnSave;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setTitle(R.string.change_mpin_title);
        isForcePassword = getIntent().getBooleanExtra("isForcePassword", false);
        etOldMPin = findViewById(R.id.etOldMPin);
        etNewMPin = findViewById(R.id.etNewMPin);
        etConfirmMPin = findViewById(R.id.etConfirmMPin);
        tvError = findViewById(R.id.tvChangeMPinError);
        btnSave = findViewById(R.id.btnChangeMPinSave);
        findViewById(R.id.tvChangeMPinNote).setVisibility(isForcePassword ? View.VISIBLE : View.GONE);
        btnSave.setOnClickListener(v -> save());
    }

    public final void showError(String message) {
        tvError.setText(message);
        tvError.setVisibility(View.VISIBLE);
    }

    public final void save() {
        // Hides the last message so only errors from this attempt are shown.
        tvError.setVisibility(View.GONE);
        String oldMPin = etOldMPin.getText().toString().trim();
        String newMPin = etNewMPin.getText().toString().trim();
        String confirmMPin = etConfirmMPin.getText().toString().trim();
        if (TextUtils.isEmpty(oldMPin) || TextUtils.isEmpty(newMPin) || TextUtils.isEmpty(confirmMPin)) {
            showError(getString(R.string.change_mpin_error_empty));
            return;
        }
        // The MPIN of the signed-in session is kept under "MPX".
        String storedMPin = AppPreferences.getInstance().getDecodedString("MPX", "");
        // When nothing is stored under that key, the old MPIN is not checked here and is left to
        // the server.
        if (!TextUtils.isEmpty(storedMPin) && !storedMPin.equals(oldMPin)) {
            showError(getString(R.string.change_mpin_error_wrong_old));
            return;
        }
        if (!newMPin.equals(confirmMPin)) {
            showError(getString(R.string.change_mpin_error_mismatch));
            return;
        }
        // This runs after the confirmation check, so a mistyped confirmation reports a mismatch
        // rather than this error.
        if (newMPin.equals(oldMPin)) {
            showError(getString(R.string.change_mpin_error_same));
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showError(getString(R.string.login_error_network_error));
            return;
        }

        ResetPinRequest request = new ResetPinRequest();
        ResetPinRequest.ResetPin pin = new ResetPinRequest.ResetPin();
        pin.setOldMPin(oldMPin);
        pin.setNewMPin(newMPin);
        request.setRequestJSON(pin);

        // The receiver gets a Handler on the main looper, which is where a ResultReceiver delivers
        // results, so the listener can touch views.
        MyResultReceiver receiver = new MyResultReceiver(new Handler(Looper.getMainLooper()));
        receiver.setListener((resultCode, resultData) -> {
            dismissProgressDialog();
            btnSave.setEnabled(true);
            // Success needs the code 2015, a bundle and resetstatus 0 together. A missing key
            // reads as -1 and counts as a failure, as does any other code.
            if (resultCode == 2015 && resultData != null && resultData.getInt("resetstatus", -1) == 0) {
                CommonUtils.showToast(this, getString(R.string.change_mpin_success));
                setResult(RESULT_OK, new Intent());
                finish();
            } else {
                showError(getString(R.string.change_mpin_failed));
            }
        });
        Intent intent = new Intent(this, MainIntentService.class);
        // The action constant is put under its own name, as the marker MainIntentService receives
        // for this job.
        intent.putExtra(AppConstants.actionResetPin, AppConstants.actionResetPin);
        intent.putExtra("resetextradata", request);
        intent.putExtra("RESETPASSWORD_RECEIVER", receiver);
        MainIntentService.enqueueMainWork(this, intent, 3001);
        // The button is disabled only once the work is queued, so any failed check above leaves it
        // usable; the listener enables it again.
        btnSave.setEnabled(false);
        showProgressDialog(getString(R.string.progress_loading), getString(R.string.change_mpin_title));
    }

    @Override
    public void onBackPressed() {
        // super is not called, so a forced change keeps the screen open and only shows the
        // message.
        if (isForcePassword) {
            showError(getString(R.string.change_mpin_forced));
            return;
        }
        super.onBackPressed();
    }
}
