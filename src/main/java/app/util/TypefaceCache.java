/*
 * Loads each font asset once per name and keeps it in a map owned by a lazily created singleton.
 * loadTypeface returns the cached Typeface, or creates it from assets and stores it. A failed load
 * returns null and is not cached, so the next call tries again.
 */
package app.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class TypefaceCache {
    public Map<String, Typeface> typefaces = new HashMap<String, Typeface>();
    public static TypefaceCache sInstance = null;

    public static TypefaceCache getInstance() {
        if (sInstance == null) {
            sInstance = new TypefaceCache();
        }

        return sInstance;
    }


    public Typeface loadTypeface(Context context, String assetName) {
        if (assetName == null) return null;

        Typeface typeface = typefaces.get(assetName);

        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), assetName);
                typefaces.put(assetName, typeface);
            } catch (Exception e) {
                e.printStackTrace();
                String error = "Could not get1 typeface '" + assetName
                        + "' because " + e.getMessage();
                return null;
            }
        }
        return typeface;
    }

    public void applyRobotoRegular(final Context context, TextView textView, String font) {
        Typeface robotoRegular = loadTypeface(context, "Roboto_Regular.ttf");
        // Applies Roboto Regular; if that font fails to load, the null result resets the view to
        // its default typeface.
        textView.setTypeface(robotoRegular);
    }
}
