/*
 * Wraps another drawable and draws it shifted on the y axis by the difference between half its own
 * height and half the canvas height. It reports the wrapped drawable's intrinsic size as its own.
 */
package app.database;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class CenteredDrawable extends Drawable {

    public final Drawable drawable;

    public CenteredDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        // The offset is the canvas half-height taken from half the drawable height; with a 100 px
        // canvas and a 40 px drawable, ch=50, dh=20 and the translation is -30.
        int ch = canvas.getHeight() / 2;
        int dh = drawable.getIntrinsicHeight() / 2;
        // Saving and restoring keeps the translation from leaking into whatever the canvas draws
        // next.
        canvas.save();
        canvas.translate(0, -ch + dh);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }
}
