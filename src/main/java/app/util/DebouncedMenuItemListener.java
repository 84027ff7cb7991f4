/*
 * Menu counterpart of the click debounce: each tap restarts the timer, the handler runs only after
 * a gap of 1000 ms or more, and onMenuItemClick reports true either way.
 */
package app.util;

import android.view.MenuItem;

public abstract class DebouncedMenuItemListener implements MenuItem.OnMenuItemClickListener {
    public long lastClickTime = 0;

    public abstract boolean onDebouncedMenuItemClick(MenuItem menuItem);
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        long prevTime = lastClickTime;
        lastClickTime = System.currentTimeMillis();

        if((lastClickTime - prevTime) >= 1000) { onDebouncedMenuItemClick(menuItem); }
        return true;
    }
}
