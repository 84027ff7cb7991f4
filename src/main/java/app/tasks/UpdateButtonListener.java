/*
 * Handles the update button. It saves the version markers; then, with a network connection on
 * Lollipop or later, it asks the Play in-app update API for update info and hands the outcome to
 * InAppUpdateSuccessListener and InAppUpdateFailureListener. Below Lollipop, or when anything
 * throws, a mandatory update opens the Play Store. Without a network a toast is shown.
 */
package app.tasks;

import android.os.Build;
import android.view.View;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.AddressURLVersion;

import app.util.AppPreferences;
import app.util.NetworkUtils;
import app.util.CommonUtils;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.tasks.Task;

public class UpdateButtonListener implements View.OnClickListener {
    final AddressURLVersion version;
    /**
     * True only for the dialog shown without Skip; it decides each store fallback here and in both
     * update listeners.
     */
    final boolean mandatory;
    final AppVersionCheckTask task;

    public UpdateButtonListener(AppVersionCheckTask task, AddressURLVersion version, boolean mandatory) {
        this.task = task;
        this.version = version;
        this.mandatory = mandatory;
    }

    @Override
    public void onClick(View v) {

        // Markers are saved before any network check, so on the optional path the same latest
        // versions do not prompt again even if the update never starts.
        AppPreferences.getInstance().saveString("AppVersionName", "11.3");
        AppPreferences.getInstance().saveString("AppLatestVersionNumber", version.getLatestURLVersion());
        AppPreferences.getInstance().saveString("AppActualRealLatestVersionNumber", version.getLatestActualRealURLVersion());

        try {
            if (NetworkUtils.isNetworkAvailable(AppVersionCheckTask.getActivityRef(task).get())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (AppVersionCheckTask.getActivityRef(task).get() != null) {
                        final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(AppVersionCheckTask.getActivityRef(task).get());
                        // This local shadows the task field; the listeners receive this object and
                        // reach the task through it.
                        Task<AppUpdateInfo> task = appUpdateManager.getAppUpdateInfo();
                        task.addOnSuccessListener(new InAppUpdateSuccessListener(this, appUpdateManager));
                        task.addOnFailureListener(new InAppUpdateFailureListener(this));
                    }
                } else {
                    if (mandatory) {
                        AppVersionCheckTask.openStoreOf(task);
                    }
                }
            } else {
                if (AppVersionCheckTask.getActivityRef(task).get() != null) {
                    CommonUtils.showToast(AppVersionCheckTask.getActivityRef(task).get(), AppVersionCheckTask.getActivityRef(task).get().getResources().getString(R.string.login_error_network_error));
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            if (mandatory) {
                AppVersionCheckTask.openStoreOf(task);
            }
        }

    }
}
