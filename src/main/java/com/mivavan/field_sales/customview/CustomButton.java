/*
 * Button that applies a custom font from a shared typeface cache. The code-only constructor always
 * requests the Roboto light file. The XML constructor reads the font name from the customFont
 * styled attribute.
 */
package com.mivavan.field_sales.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.mivavan.field_sales.R;
import app.util.TypefaceCache;

public class CustomButton extends AppCompatButton {

    public CustomButton(Context context) {
        super(context);
        Typeface tf = TypefaceCache.getInstance()
                .loadTypeface(context, "Roboto_Light.ttf");
        this.setTypeface(tf);
    }

    @SuppressWarnings("ResourceType")
    public final void initTypeface(Context context, AttributeSet attrs) {
        // In the layout editor preview no attributes are read and no font is loaded, so the
        // preview shows the default typeface.
        if(isInEditMode()) {
            return;
        }

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomButton);
        String typeface = array.getString(R.styleable.CustomButton_customFont);

        // Recycled straight after reading the single string, since only the font name is needed.
        array.recycle();

        Typeface tf = TypefaceCache.getInstance().loadTypeface(context, typeface);
        // A null typeface leaves the one the superclass already set, so a missing or unloadable
        // font name is harmless here.
        if (tf != null) {
            this.setTypeface(tf);
        }
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface(context, attrs);
    }
}
