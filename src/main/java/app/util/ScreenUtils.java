package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/*
 * Screen size and density helpers.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /** Width of the screen in pixels. */
    public static int getScreenWidth() {
        // Reads the system resources, so it needs no context.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** Height of the screen in pixels. */
    public static int getScreenHeight(Context context) {
        // Unlike getScreenWidth, this reads the context's own resources.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** Density-independent pixels to pixels, rounded. */
    public static int dpToPx(float dp, Context context) {
        // Example: 5 dp at density 2.75 is 13.75, which rounds to 14 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
