/*
 * Makes a text view always square. The width spec is passed in place of the height spec, and the
 * width in place of the height on size change.
 */
package com.mivavan.field_sales.calender.helper;

import android.content.Context;
import android.util.AttributeSet;

import com.mivavan.field_sales.customview.CustomTextView;

public class SquareTextView extends CustomTextView {
    public SquareTextView( Context context) {
        super(context);
    }

    public SquareTextView( Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a width spec of EXACTLY 120px measures as 120 by 120, whatever height was
        // asked for.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, w, oldw, oldh);
    }
}
