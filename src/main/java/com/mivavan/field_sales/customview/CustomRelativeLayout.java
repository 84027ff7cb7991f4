/*
 * RelativeLayout that lets the base class process touch and hover events but reports each as
 * unhandled, so they keep travelling to other handlers.
 */
package com.mivavan.field_sales.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class CustomRelativeLayout extends RelativeLayout {

    public CustomRelativeLayout(Context context) {
        super(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        // Hover events are fed through the touch handler, and returning false means they are never
        // intercepted from children.
        onTouchEvent(event);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return false;
    }
}
