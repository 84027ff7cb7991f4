/*
 * Turns drawable resources into Bitmaps and draws centered text on them. getBitmapFromResource
 * resolves a resource through AppCompatResources and hands it to drawableToBitmap. That method
 * returns a bitmap drawable's own Bitmap or draws a vector drawable at its intrinsic size.
 * createLabeledIcon copies that result into a mutable ARGB_8888 bitmap and draws the label on it
 * with drawCenteredText, using a cached Roboto Medium typeface.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

public class DrawableUtils {
    public static void drawCenteredText(Context ctx, Canvas canvas, Paint paint, String text) {
        Rect bounds = new Rect();
        // The clip bounds give the drawing area, and the same Rect is then reused for the text
        // bounds, so the canvas size is saved into cHeight and cWidth first.
        canvas.getClipBounds(bounds);
        int cHeight = bounds.height();
        int cWidth = bounds.width();
        // LEFT alignment makes x the text's left edge, which the offset sum below relies on; it
        // overrides the CENTER alignment set by createLabeledIcon.
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getTextBounds(text, 0, text.length(), bounds);

        // Labels whose measured width reaches the canvas width minus 4 px are switched to 7 dp
        // text.
        if (bounds.width() >= (canvas.getWidth() - 4)) {
            paint.setTextSize(ScreenUtils.dpToPx(7.0F, ctx));
        }

        // Text bounds are measured from the baseline origin, so left and bottom are subtracted to
        // center the glyph box; e.g. a 100x100 clip with bounds left=2, width=40, height=20,
        // bottom=5 draws at x=28, y=55.
        canvas.drawText(text, cWidth / 2f - bounds.width() / 2f - bounds.left, cHeight / 2f + bounds.height() / 2f - bounds.bottom, paint);
    }

    public static Bitmap getBitmapFromResource(Context context, int resId) {
        Drawable drawable = AppCompatResources.getDrawable(context, resId);

        return drawableToBitmap(drawable);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Bitmap vectorToBitmap(VectorDrawable vectorDrawable) {
        // The output size is the vector's intrinsic size; createBitmap throws for a zero or
        // negative width or height.
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap compatVectorToBitmap(VectorDrawableCompat compatVectorDrawable) {
        Bitmap bitmap = Bitmap.createBitmap(compatVectorDrawable.getIntrinsicWidth(), compatVectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        compatVectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        compatVectorDrawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Before Lollipop the drawable is wrapped and mutated, so any later change to it does not
        // alter the state it shares with other drawables from the same resource.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && drawable != null) {
            drawable = DrawableCompat.wrap(drawable).mutate();
        }

        if (drawable instanceof BitmapDrawable) {
            // This is the drawable's own Bitmap, not a copy, so a caller that draws on it should
            // copy it first, as createLabeledIcon does.
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof VectorDrawableCompat || drawable instanceof VectorDrawable) {
            return (drawable instanceof VectorDrawableCompat) ?
                    compatVectorToBitmap((VectorDrawableCompat) drawable) :
                    vectorToBitmap((VectorDrawable) drawable);
        } else {
            // A null drawable, and any type other than bitmap or vector drawables, ends here.
            throw new IllegalArgumentException("Unsupported drawable type");
        }
    }

    public static Bitmap createLabeledIcon(Context ctx, int icon, String txt) {
        // The copy gives a mutable ARGB_8888 bitmap, so the label never draws into the resource's
        // own bitmap.
        Bitmap mutableIcon = getBitmapFromResource(ctx, icon).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableIcon);

        // If the font asset fails to load, loadTypeface gives null, and Typeface.create then uses
        // the default family in bold.
        Typeface mediumTf = TypefaceCache.getInstance().loadTypeface(ctx, "Roboto_Medium.ttf");
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.create(mediumTf, Typeface.BOLD));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(ScreenUtils.dpToPx(14.0F, ctx));

        drawCenteredText(ctx, canvas, paint, txt);

        return mutableIcon;
    }
}
