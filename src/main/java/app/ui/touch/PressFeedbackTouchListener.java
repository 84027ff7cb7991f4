/*
 * Gives ImageViews pressed feedback by tinting them with a translucent black color filter on
 * touch-down, and clearing it on up, on cancel, or once a move leaves the view's frame. The frame
 * is captured in parent coordinates on ACTION_DOWN, and later moves are compared against it;
 * touches on other view types are ignored.
 */
package app.ui.touch;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/******************************************************************************
 * Description: OnTouchListener that darkens an ImageView while it is pressed. The tint is cleared
 * on release, on cancel, or when the touch moves outside the view's bounds. The event is never consumed.

 ******************************************************************************/
public class PressFeedbackTouchListener implements View.OnTouchListener {
    /**
     * Black at alpha 120 of 255, applied with SRC_ATOP so only the image's opaque pixels darken.
     */
    private final static int pressedColor = Color.argb(120, 0, 0, 0);
    private Rect bounds;

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if ((!(v instanceof ImageView))) return false;

        ImageView currentView = (ImageView) v;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                currentView.setColorFilter(pressedColor, PorterDuff.Mode.SRC_ATOP);
                v.invalidate();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Event coordinates are relative to the view, so adding its left and top puts them
                // in the same parent coordinates as bounds; for example, a left of 100 and an x of
                // 30 give 130. Moving back inside does not re-tint, since only ACTION_DOWN sets
                // the filter.
                int x = v.getLeft() + (int) event.getX();
                int y = v.getTop() + (int) event.getY();
                if (!bounds.contains(x, y)) {
                    currentView.clearColorFilter();
                    v.invalidate();
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                currentView.clearColorFilter();
                v.invalidate();
                break;
            }case MotionEvent.ACTION_CANCEL: {
                currentView.clearColorFilter();
                v.invalidate();
                break;
               }
        }

        // Returning false lets the view's own touch handling, such as click listeners, still run.
        return false;
    }
}
