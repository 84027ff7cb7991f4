/*
 * ViewPager whose swiping can be switched off with a lock flag and whose page scrolls run for a
 * fixed 350 ms. Both constructors swap ViewPager's private scroller for a FixedDurationScroller
 * through reflection. The touch, intercept and scroll-check overrides all gate on swipeLocked. If
 * the base call throws, they fall back to the lock flag alone.
 */
package com.mivavan.field_sales.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class NonSwipeableViewPager extends ViewPager {

    public final static String TAG = NonSwipeableViewPager.class.getSimpleName();
    /**
     * While true, the three gated methods return false without calling the base class, so it never
     * sees the touch.
     */
    public boolean swipeLocked = false;

    public NonSwipeableViewPager(Context context) {
        super(context);
        injectFixedScroller();
    }

    /**
     * If the field lookup or assignment throws, the exception is printed and the default scroller
     * stays, so pages still change with ViewPager's own timing.
     */
    public final void injectFixedScroller() {
        try {
            // ViewPager's scroller field, looked up by its name
            Field f = ViewPager.class.getDeclaredField("mScroller");
            f.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(getContext());
            f.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean canScrollHorizontally(int direction) {
        try {
            // When unlocked the base result passes through unchanged. When the base call throws,
            // the result is true if unlocked and false if locked.
            return !swipeLocked && super.canScrollHorizontally(direction);
        } catch (Exception ex) {
            ex.printStackTrace();
            String message = "Non Swipeable ViewPager Exception" + ex.getMessage();
            return !swipeLocked;
        }
    }

    public boolean getSwipeLocked() {
        return swipeLocked;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return !swipeLocked && super.onInterceptTouchEvent(ev);
        } catch (Exception ex) {
            ex.printStackTrace();
            String message = "Non Swipeable ViewPager Exception" + ex.getMessage();
            return !swipeLocked;
        }
    }

    public boolean onTouchEvent(MotionEvent ev) {

        try {
            return !swipeLocked && super.onTouchEvent(ev);
        } catch (Exception ex) {
            ex.printStackTrace();
            String message = "Non Swipeable ViewPager Exception" + ex.getMessage();
            return !swipeLocked;
        }
    }

    public void setSwipeLocked(boolean val) {
        swipeLocked = val;
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectFixedScroller();
    }

    /**
     * Inner class, so each instance is tied to the pager that created it.
     */
    public class FixedDurationScroller extends Scroller {

        public FixedDurationScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Any scroll started through this method lasts 350 ms with deceleration, whatever
            // duration the caller asked for.
            super.startScroll(startX, startY, dx, dy, 350);
        }
    }
}
