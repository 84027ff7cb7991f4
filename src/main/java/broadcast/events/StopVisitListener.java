/*
 * Callback that ActivityTracker hands each received stop-visit Intent to.
 */
package broadcast.events;

import android.content.Intent;

public interface StopVisitListener {
    public void onBroadcast(Intent intent);
}
