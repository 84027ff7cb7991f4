package app.tasks;

import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.tasks.OnSuccessListener;

/**
 * Starts an immediate in-app update when one is available and allowed, otherwise opens the store
 * for mandatory updates.
 */
public class InAppUpdateSuccessListener implements OnSuccessListener<AppUpdateInfo> {
    final UpdateButtonListener buttonListener;
    final AppUpdateManager appUpdateManager;

    public InAppUpdateSuccessListener(UpdateButtonListener buttonListener, AppUpdateManager appUpdateManager) {
        this.buttonListener = buttonListener;
        this.appUpdateManager = appUpdateManager;
    }

    @Override
    public void onSuccess(AppUpdateInfo appUpdateInfo) {
        // 2: an update is available
        if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            try {
                // 601 is the request code the activity receives with the update flow result.
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, AppVersionCheckTask.getActivityRef(buttonListener.task).get(), 601);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            if (buttonListener.mandatory) {
                AppVersionCheckTask.openStoreOf(buttonListener.task);
            }
        }
    }
}
