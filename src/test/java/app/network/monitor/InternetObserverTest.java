/*
 * Checks InternetObserver.observe against Robolectric's ConnectivityManager shadow. The active
 * network is set to a disconnected Wi-Fi, then every registered network callback is fired by hand.
 * The shadow's callback list is counted before and after, so the test can tell that disposing the
 * subscription unregisters what it added.
 */
package app.network.monitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.TestObserver;

/**
 * The network watch the Application runs: the state at subscription first, then a change on every
 * network that comes up or goes away; disposing removes the system callback.
 */
@RunWith(RobolectricTestRunner.class)
public class InternetObserverTest {

    @Test
    public void offlineAtStartThenOnlineThenOfflineAgain() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected Wi-Fi info as the active network makes the first emitted state false.
        NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        shadowOf(manager).setActiveNetworkInfo(down);

        // the Application's own watch is registered too
        int before = shadowOf(manager).getNetworkCallbacks().size();
        // test() subscribes at once and records every value, so the initial state is captured
        // before any callback fires.
        TestObserver<Boolean> states = InternetObserver.observe(context).test();
        Network network = ShadowNetwork.newInstance(1);
        // Each callback gets an available call and then a lost call, the Application's own
        // callbacks included.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            callback.onAvailable(network);
            callback.onLost(network);
        }

        // The values are the initial false, true from onAvailable and false from onLost. That is
        // one value per event, with nothing extra from the other callbacks that were fired.
        states.assertValues(false, true, false);
        states.dispose();
        // Returning to the earlier count means dispose removed the callback that observe
        // registered.
        assertEquals(before, shadowOf(manager).getNetworkCallbacks().size());
    }
}
