/*
 * Image view that, when inflated from XML, installs a PressFeedbackTouchListener as its touch
 * listener. It has one constructor only.
 */
package com.mivavan.field_sales.customview.clickableImageView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.touch.PressFeedbackTouchListener;

public class ClickableImageView extends AppCompatImageView {

    public ClickableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnTouchListener(new PressFeedbackTouchListener());
    }
}
