/*
 * Forwards local broadcasts with the action broadcast_stop_visit to whichever StopVisitListener is
 * currently set. The shared instance is created on the first getInstance call, and creating it
 * registers the receiver against the application context. The listener can then be swapped or
 * cleared without registering again.
 */
package broadcast.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mivavan.field_sales.MonefsmApp;

public class ActivityTracker {

    public static ActivityTracker instance;

    public StopVisitListener listener;

    public ActivityTracker(){
        registerReceiver();
    }

    public BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With no listener set, an incoming broadcast is dropped, not queued.
            if(listener!=null && intent!=null){
                listener.onBroadcast(intent);
            }
        }
    };

    public void registerReceiver() {
        // Register the receiver for stop-visit broadcasts
        LocalBroadcastManager.getInstance(MonefsmApp.getInstance())
                .registerReceiver(receiver,new IntentFilter("broadcast_stop_visit"));
    }

    public void setListener(StopVisitListener listener){
        // Replaces any earlier listener, so only one receives broadcasts at a time.
        this.listener = listener;
    }

    public void clearListener(){
        listener = null;
    }

    public static ActivityTracker getInstance(){
        if(instance == null){
            instance = new ActivityTracker();
        }
        return instance;
    }
}
