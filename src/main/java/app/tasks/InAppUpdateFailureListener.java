/*
 * When the in-app update info request fails, opens the Play Store only for a mandatory update; an
 * optional update fails silently.
 */
package app.tasks;

import com.google.android.play.core.tasks.OnFailureListener;

public class InAppUpdateFailureListener implements OnFailureListener {
    final UpdateButtonListener buttonListener;

    public InAppUpdateFailureListener(UpdateButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    @Override
    public void onFailure(Exception e) {
        if (buttonListener.mandatory) {
            AppVersionCheckTask.openStoreOf(buttonListener.task);
        }
    }
}
