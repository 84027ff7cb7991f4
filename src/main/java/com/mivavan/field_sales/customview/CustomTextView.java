/*
 * Text view that applies a custom font and compound drawables from styled XML attributes. The
 * code-only constructor always loads the Roboto light font. The XML constructor calls
 * applyStyledAttributes. It reads customFont and six drawable attributes, and merges them with any
 * drawables already on the view. It then sets them as start, top, end and bottom drawables. The
 * attribute array is obtained and recycled inside that single call.
 */
package com.mivavan.field_sales.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;

import com.mivavan.field_sales.R;

import app.util.TypefaceCache;

public class CustomTextView extends AppCompatTextView {


    public CustomTextView(Context context) {
        super(context);
        Typeface tf = TypefaceCache.getInstance()
                .loadTypeface(context, "Roboto_Light.ttf");
        this.setTypeface(tf);
    }

    @SuppressWarnings("ResourceType")
    public void applyStyledAttributes(Context context, AttributeSet attrs) {
        if(isInEditMode()) {
            return;
        }
        // With null attrs nothing is read, so the typeface and drawables stay as the superclass
        // constructor left them.
        if (attrs != null) {

            // Captured before anything is changed, so drawables already present, such as those
            // from android:drawableLeft, serve as fallbacks. The array order is left, top, right,
            // bottom.
            Drawable[] oldDrawables = getCompoundDrawables();
            TextView txt = this;
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);


            String typeface = array.getString(R.styleable.CustomTextView_customFont);

            Typeface tf = TypefaceCache.getInstance().loadTypeface(context, typeface);
            if (tf != null) {
                this.setTypeface(tf);
            }

            Drawable start, end, bottom, top, left, right;
            // Below Lollipop, drawables are resolved by resource id through AppCompatResources,
            // which can load vector drawables there, instead of inflating them straight from the
            // TypedArray.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                start = array.getDrawable(R.styleable.CustomTextView_drawableStartCompat); // draws on the right in RTL layout
                end = array.getDrawable(R.styleable.CustomTextView_drawableEndCompat); // draws on the left in RTL layout
                bottom = array.getDrawable(R.styleable.CustomTextView_drawableBottomCompat);
                top = array.getDrawable(R.styleable.CustomTextView_drawableTopCompat);
                left = array.getDrawable(R.styleable.CustomTextView_drawableLeftCompat);
                right = array.getDrawable(R.styleable.CustomTextView_drawableRightCompat);

            } else {

                // The -1 default marks an attribute that was not set, and the drawable then
                // becomes null.
                int startID = array.getResourceId(R.styleable.CustomTextView_drawableStartCompat, -1);
                int endID = array.getResourceId(R.styleable.CustomTextView_drawableEndCompat, -1);
                int bottomID = array.getResourceId(R.styleable.CustomTextView_drawableBottomCompat, -1);
                int topID = array.getResourceId(R.styleable.CustomTextView_drawableTopCompat, -1);
                int leftID = array.getResourceId(R.styleable.CustomTextView_drawableLeftCompat, -1);
                int rightID = array.getResourceId(R.styleable.CustomTextView_drawableRightCompat, -1);
                start = startID != -1 ? AppCompatResources.getDrawable(context, startID) : null;
                left = leftID != -1 ? AppCompatResources.getDrawable(context, leftID) : null;
                end = endID != -1 ? AppCompatResources.getDrawable(context, endID) : null;
                right = rightID != -1 ? AppCompatResources.getDrawable(context, rightID) : null;
                bottom = bottomID != -1 ? AppCompatResources.getDrawable(context, bottomID) : null;
                top = topID != -1 ? AppCompatResources.getDrawable(context, topID) : null;
            }

            // Start falls back to the existing left drawable and then to the left attribute. For
            // example, only drawableLeftCompat=L gives start null, left L, and finally start L.
            // When both start and left are given, start wins and left is dropped.
            start = start == null ? oldDrawables[0] : start;
            left = left == null ? oldDrawables[0] : left;
            start = start == null ? left : start;

            end = end == null ? oldDrawables[2] : end;
            right = right == null ? oldDrawables[2] : right;
            end = end == null ? right : end;

            bottom = bottom == null ? oldDrawables[3] : bottom;
            // Top and bottom have no start/end variant, so each falls back only to the existing
            // drawable in its own slot.
            top = top == null ? oldDrawables[1] : top;

            // On API 17+ the relative setter puts start on the right in RTL layouts. Below that,
            // start is always drawn on the left.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                txt.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
            } else {
                txt.setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom);
            }

            // Recycled only after every attribute has been read, since the array cannot be used
            // once returned.
            array.recycle();
        }
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyledAttributes(context, attrs);
    }
}
