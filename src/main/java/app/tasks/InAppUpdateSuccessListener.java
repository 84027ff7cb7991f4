/*
 * Handles in-app update info. When an update is available and immediate updates are allowed, it
 * starts the immediate update flow on the task's activity with request code
 * SettingsFragment.UPDATE_REQUEST. Otherwise a mandatory update falls back to the Play Store page,
 * and an optional one does nothing.
 */
package app.tasks;

import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.mivavan.field_sales.fragments.SettingsFragment;

public class InAppUpdateSuccessListener implements OnSuccessListener<AppUpdateInfo> {
    final UpdateButtonListener buttonListener;
    final AppUpdateManager appUpdateManager;

    public InAppUpdateSuccessListener(UpdateButtonListener buttonListener, AppUpdateManager appUpdateManager) {
        this.buttonListener = buttonListener;
        this.appUpdateManager = appUpdateManager;
    }

    @Override
    public void onSuccess(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            try {
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, AppVersionCheckTask.getActivityRef(buttonListener.task).get(), SettingsFragment.UPDATE_REQUEST);
            } catch (IntentSender.SendIntentException e) {
                // A failed intent send is only logged; no store fallback happens here, even for a
                // mandatory update.
                e.printStackTrace();
            }
        } else {
            if (buttonListener.mandatory) {
                AppVersionCheckTask.openStoreOf(buttonListener.task);
            }
        }
    }
}
