package app.sync.trigger;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import app.network.NetworkChangeCallback;
import app.util.NetworkUtils;

/**
 * Starts the upload of pending data from a screen, the same way the network watch does when the
 * device comes back online: only with a network, and through the same gate.
 */
public class InternetSyncTrigger extends AndroidViewModel {

    public InternetSyncTrigger(@NonNull Application application) {
        super(application);
    }

    public void startSync() {
        // Offline it does nothing; no sync is queued for later here.
        if (NetworkUtils.isNetworkAvailable(getApplication())) {
            // Uses the application context, so the sync holds no screen.
            NetworkChangeCallback.getInstance().handleNetworkAvailable(getApplication());
        }
    }
}
