package ui.textinput;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Span that draws its text in the given typeface (e.g. one loaded from assets), keeping the
 * bold/italic of the text it covers where the typeface lacks them.
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    public final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint, typeface);
    }

    public static void apply(Paint paint, Typeface typeface) {
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? 0 : old.getStyle();
        // These are styles the text had that the new typeface lacks. Old BOLD_ITALIC (3) with a
        // BOLD (1) typeface gives 3 & ~1 = 2, so italic is faked by a skew.
        int missing = oldStyle & ~typeface.getStyle();
        if ((missing & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((missing & Typeface.ITALIC) != 0) {
            // A negative skew leans the glyphs right, like italic.
            paint.setTextSkewX(-0.25f);
        }
        // Set last, after the old style has been read from the paint.
        paint.setTypeface(typeface);
    }
}
