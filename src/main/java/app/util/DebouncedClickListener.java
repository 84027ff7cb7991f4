/*
 * Forwards a click to onDebouncedClick only when at least 1000 ms have passed since the previous
 * one, and every click, even a dropped one, restarts that timer.
 */
package app.util;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    public long lastClickTime = 0;

    public abstract void onDebouncedClick(View v);

    @Override
    public final void onClick(View v) {
        long prevClickTime = lastClickTime;
        lastClickTime = System.currentTimeMillis();
        if((lastClickTime - prevClickTime) >= 1000) { onDebouncedClick(v); }
    }
}
