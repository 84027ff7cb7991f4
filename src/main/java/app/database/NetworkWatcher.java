/*
 * Keeps one connectivity callback per process and passes its events on to registered listeners.
 * getInstance builds the instance from the application context. The first addListener call
 * registers the callback for internet-capable networks, and later calls only add listeners. The
 * callback tracks which networks are up, reports every arrival and reports a loss only when none
 * remain.
 */
package app.database;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the device's connectivity through ConnectivityManager and tells its listeners when a
 * network with internet capability comes up or the last one goes away. One per process.
 */
public class NetworkWatcher {

    /**
     * Created lazily by getInstance under the class lock.
     */
    public static NetworkWatcher instance;

    /**
     * Can be null if the system service lookup returns none; addListener then stores listeners but
     * never registers.
     */
    public final ConnectivityManager connectivityManager;
    /**
     * A copy-on-write list lets callback threads iterate while addListener adds, without
     * ConcurrentModificationException.
     */
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Set once and never reset here, so the callback is registered at most once.
     */
    public boolean registered;

    public final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
        // Lets a loss be ignored while another network is still up, e.g. losing Wi-Fi while mobile
        // data remains reports nothing.
        private final Set<Network> available = Collections.synchronizedSet(new HashSet<Network>());

        @Override
        public void onAvailable(Network network) {
            // Every arrival notifies, so listeners can get several available calls in a row, one
            // per network.
            available.add(network);
            for (Listener listener : listeners) {
                listener.onNetworkAvailable();
            }
        }

        @Override
        public void onLost(Network network) {
            available.remove(network);
            if (!available.isEmpty()) {
                return;
            }
            for (Listener listener : listeners) {
                listener.onNetworkLost();
            }
        }
    };

    public NetworkWatcher(Context context) {
        // Uses the application context so the long-lived instance holds no Activity passed in by
        // the caller.
        connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Only the first caller's context is used; later context arguments are ignored.
     */
    public static synchronized NetworkWatcher getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkWatcher(context);
        }
        return instance;
    }

    /**
     * The system callback is registered with the first listener.
     */
    public synchronized void addListener(Listener listener) {
        // Adding the same listener twice leaves one entry, so it is notified once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (!registered && connectivityManager != null) {
            NetworkRequest request = new NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
            connectivityManager.registerNetworkCallback(request, callback);
            registered = true;
        }
    }

    public interface Listener {
        void onNetworkAvailable();

        void onNetworkLost();
    }
}
