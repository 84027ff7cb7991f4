package app.network;

import android.content.Context;

import com.mivavan.field_sales.broadcastreceivers.NetworkChangeReceiver;

/**
 * What the app does when the network comes back on API 24+, where the connectivity broadcast no
 * longer starts the upload: the same gate and upload start as NetworkChangeReceiver (nothing while
 * the splash, MPIN or download screen is in front).
 */
public class NetworkChangeCallback {

    public static NetworkChangeCallback instance;
    public final NetworkChangeReceiver receiver = new NetworkChangeReceiver();

    public static synchronized NetworkChangeCallback getInstance() {
        if (instance == null) {
            instance = new NetworkChangeCallback();
        }
        return instance;
    }

    public void handleNetworkAvailable(Context context) {
        NetworkChangeReceiver.dispatchConnectivity(receiver, context);
    }
}
