/*
 * Builds a CustomTextView by hand inside a plain Robolectric activity, from an attribute set that
 * names an asset font and a start drawable. It checks that the text, a non-default typeface and a
 * start drawable are all there.
 */
package com.mivavan.field_sales.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.mivavan.field_sales.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomTextViewTest {

    // The customFont attribute names an asset font; the view shows its text in that font and takes
    // its start drawable from the drawableStartCompat attribute.
    @Test
    public void fontAttributeLoadsTheAssetFont() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The AppCompat theme is set before the view is constructed, so theme-based attribute
        // lookups during construction can resolve.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.customFont, "Roboto_Medium.ttf")
                .addAttribute(R.attr.drawableStartCompat, "@drawable/ic_empty_data")
                .build();

        CustomTextView view = new CustomTextView(activity, attrs);
        view.setText("Order placed");

        assertEquals("Order placed", view.getText().toString());
        Typeface typeface = view.getTypeface();
        assertNotNull(typeface);
        // A typeface that is not Typeface.DEFAULT shows the asset font was applied instead of
        // being left at the default.
        assertNotSame(Typeface.DEFAULT, typeface);
        // Index 0 of getCompoundDrawablesRelative is the start drawable.
        assertNotNull(view.getCompoundDrawablesRelative()[0]);
    }
}
