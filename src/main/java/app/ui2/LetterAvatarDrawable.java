/*
 * Draws a filled shape with centered text, optionally outlined in a darker shade of the fill
 * color. A fluent AvatarBuilder collects options through two views of itself, AvatarBuilderStart
 * and AvatarBuilderOptions, and the constructor copies every setting out of it at build time. Size
 * fields of -1 defer to the bounds at draw time, so one drawable adapts to whatever size it is
 * given.
 */
package app.ui2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;

public class LetterAvatarDrawable extends ShapeDrawable {

    public final RectShape shape;
    public final String text;
    public final int color;
    public final int borderWidth;
    public final Paint textPaint;
    public final Paint borderPaint;
    public final int fontSize;
    public final float cornerRadius;
    public final int width;
    public final int height;


    /**
     * All values are copied here, so later changes to the builder do not affect this drawable; the
     * same shape object goes to super and is kept for the border.
     */
    public LetterAvatarDrawable(AvatarBuilder avatarBuilder) {
        super(AvatarBuilder.getShape(avatarBuilder));

        shape = AvatarBuilder.getShape(avatarBuilder);
        height = AvatarBuilder.getHeight(avatarBuilder);
        width = AvatarBuilder.getWidth(avatarBuilder);
        cornerRadius = avatarBuilder.cornerRadius;
        // Uppercasing happens once here; the stored text is exactly what draw() renders.
        text = AvatarBuilder.isUpperCase(avatarBuilder) ? AvatarBuilder.getText(avatarBuilder).toUpperCase() : AvatarBuilder.getText(avatarBuilder);
        color = AvatarBuilder.getColor(avatarBuilder);
        fontSize = AvatarBuilder.getFontSize(avatarBuilder);

        // text paint settings
        textPaint = new Paint();
        textPaint.setColor(avatarBuilder.textColor);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(AvatarBuilder.isBold(avatarBuilder));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(AvatarBuilder.getTypeface(avatarBuilder));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStrokeWidth(AvatarBuilder.getBorderWidth(avatarBuilder));

        // border paint settings
        borderWidth = AvatarBuilder.getBorderWidth(avatarBuilder);
        borderPaint = new Paint();
        // The border uses the darkened fill color, e.g. the default 0xFF888888 becomes 0xFF7A7A7A.
        borderPaint.setColor(darkenColor(color));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);

        // drawable paint color
        Paint paint = getPaint();
        // The inherited ShapeDrawable paint fills the shape; the border and the text are drawn
        // over it.
        paint.setColor(color);
    }

    /**
     * Each call starts a new builder, so settings do not carry over between separate calls.
     */
    public static AvatarBuilderStart builder() {
        return new AvatarBuilder();
    }

    /**
     * The stroke is centered on the path, so insetting by half its width keeps it inside the
     * bounds; integer division means a width of 3 insets by 1. cornerRadius is used only for
     * RoundRectShape.
     */
    public final void drawShape(Canvas canvas) {
        RectF rect = new RectF(getBounds());
        rect.inset(borderWidth / 2, borderWidth / 2);
        if (shape instanceof OvalShape) {
            canvas.drawOval(rect, borderPaint);
        } else if (shape instanceof RoundRectShape) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
        } else {
            canvas.drawRect(rect, borderPaint);
        }
    }

    /**
     * Scales each channel by 0.9 and truncates, e.g. 136 becomes 122; the result is fully opaque
     * whatever the input alpha.
     */
    public final int darkenColor(int color) {
        return Color.rgb((int) (Color.red(color) * 0.9F), (int) (Color.green(color) * 0.9F),
                (int) (Color.blue(color) * 0.9F));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();

        if (borderWidth > 0)
            drawShape(canvas);

        // Translating to the bounds' top-left lets the text use drawable-relative coordinates;
        // restoreToCount undoes this so later drawing on the canvas is not shifted.
        int count = canvas.save();
        canvas.translate(r.left, r.top);

        int width = this.width < 0 ? r.width() : this.width;
        int height = this.height < 0 ? r.height() : this.height;
        // Negative sizes fall back to the bounds, and a negative font size falls back to half the
        // smaller side, e.g. 100x80 bounds give 40 px text.
        int fontSize = this.fontSize < 0 ? (Math.min(width, height) / 2) : this.fontSize;
        textPaint.setTextSize(fontSize);
        // Subtracting half of descent plus ascent centers the glyphs vertically: with ascent -30
        // and descent 8, the baseline sits 11 px below the middle.
        canvas.drawText(text, width / 2, height / 2 - ((textPaint.descent() + textPaint.ascent()) / 2), textPaint);

        canvas.restoreToCount(count);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Alpha and the color filter reach only the text paint; the fill and border paints keep their
     * own.
     */
    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        textPaint.setColorFilter(cf);
    }

    /**
     * Returns the configured size, -1 by default, which Drawable treats as having no intrinsic
     * size.
     */
    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    public interface AvatarMarker {
    }

    public interface AvatarBuilderStart {
        AvatarBuilderOptions startOptions();

        LetterAvatarDrawable buildWithText(String s, int i);
    }

    public interface AvatarBuilderOptions {
        AvatarBuilderOptions setTextColor(int textColor);

        AvatarBuilderOptions setFontSize(int fontInPx);

        AvatarBuilderStart toStart();

        AvatarBuilderOptions setTypeface(Typeface typefacePref);

        AvatarBuilderOptions makeBold();
    }

    /**
     * One mutable object serves as both the start stage and the options stage, so startOptions and
     * toStart return this and every setter changes the shared state.
     */
    public static class AvatarBuilder implements AvatarBuilderOptions, AvatarBuilderStart, AvatarMarker {
        public float cornerRadius;
        public String text = "";
        public int color = 0xFF888888;
        public int textColor = 0xFFFFFFFF;
        public int borderWidth = 0;
        public int width = -1;
        public int height = -1;
        public RectShape shape = new RectShape();
        public Typeface typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
        public int fontSize = -1;
        public boolean bold = false;
        public boolean upperCase = false;

        public AvatarBuilder() {

        }

        public static RectShape getShape(AvatarBuilder builder) {
            return builder.shape;
        }

        public static int getHeight(AvatarBuilder builder) {
            return builder.height;
        }

        public static int getWidth(AvatarBuilder builder) {
            return builder.width;
        }

        public static boolean isUpperCase(AvatarBuilder builder) {
            return builder.upperCase;
        }

        public static String getText(AvatarBuilder builder) {
            return builder.text;
        }

        public static int getColor(AvatarBuilder builder) {
            return builder.color;
        }

        public static int getFontSize(AvatarBuilder builder) {
            return builder.fontSize;
        }

        public static boolean isBold(AvatarBuilder builder) {
            return builder.bold;
        }

        public static Typeface getTypeface(AvatarBuilder builder) {
            return builder.typeface;
        }

        public static int getBorderWidth(AvatarBuilder builder) {
            return builder.borderWidth;
        }

        @Override
        public LetterAvatarDrawable buildWithText(String text, int color) {
            // Always switches the builder to an oval before building, and the builder keeps that
            // shape for any later build.
            useOval();
            return build(text, color);
        }

        @Override
        public AvatarBuilderOptions makeBold() {
            this.bold = true;
            return this;
        }

        @Override
        public AvatarBuilderOptions setFontSize(int fontInPx) {
            this.fontSize = fontInPx;
            return this;
        }

        @Override
        public AvatarBuilderOptions setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        @Override
        public AvatarBuilderOptions setTypeface(Typeface typefacePref) {
            this.typeface = typefacePref;
            return this;
        }

        /**
         * Overwrites text and color on the builder, so a reused builder carries the last values.
         */
        public LetterAvatarDrawable build(String text, int color) {
            this.color = color;
            this.text = text;
            return new LetterAvatarDrawable(this);
        }

        public AvatarMarker useOval() {
            shape = new OvalShape();

            return this;
        }

        @Override
        public AvatarBuilderStart toStart() {
            return this;
        }

        @Override
        public AvatarBuilderOptions startOptions() {
            return this;
        }
    }
}
