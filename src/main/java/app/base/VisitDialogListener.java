/*
 * Handles the buttons of the alert that RetailerCallback shows: confirming resets the visit flag
 * and, when online, reloads the user.
 */
package app.base;

import android.content.DialogInterface;

import app.util.NetworkUtils;

public class VisitDialogListener implements BaseLocationActivity.DialogCallback {

    public final RetailerCallback callback;

    public VisitDialogListener(RetailerCallback retailerCallback) {

        this.callback = retailerCallback;
    }

    @Override
    public void onConfirm(DialogInterface arg0) {
        callback.activity.visitViewModel.setFlag(false);
        // check internet connection.
        if (NetworkUtils.isNetworkAvailable(callback.activity)) {
            // add additional param
            callback.bundle.putBoolean("joint_visit_request_accept_status", false);
            // The bundle is the one RetailerCallback holds, so the added false status stays in it;
            // offline, only the flag is reset.
            callback.activity.visitViewModel.loadUser(callback.bundle);
        }
    }

    @Override
    public void onCancel(DialogInterface arg0) {

    }
}
