// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here serves:
// only the classes and members this app calls, drawing plain pie slices and bars on a Canvas.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

/** Pie (or ring) of the data set's values; each slice is a share of their sum. */
public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadiusPercent = 50f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadiusPercent = 55f;
    private float rotationAngle = 270f;
    /**
     * The rotation flag is stored but no touch handling reads it, so the pie never turns under a
     * drag as it can in the library.
     */
    private boolean rotationEnabled = true;
    /**
     * The centre-text flag is stored, but no centre text is ever drawn.
     */
    private boolean drawCenterText = true;
    private boolean drawEntryLabels = true;

    public PieChart(Context context) { super(context); }
    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public PieChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }
    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; }
    public void setHoleColor(int color) { holeColor = color; }
    public void setHoleRadius(float percent) { holeRadiusPercent = percent; }
    public void setTransparentCircleColor(int color) { transparentCircleColor = color; }
    public void setTransparentCircleAlpha(int alpha) { transparentCircleAlpha = alpha; }
    public void setTransparentCircleRadius(float percent) { transparentCircleRadiusPercent = percent; }
    public void setRotationAngle(float angle) { rotationAngle = angle; }
    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }
    public void setDrawCenterText(boolean enabled) { drawCenterText = enabled; }
    public void setDrawEntryLabels(boolean enabled) { drawEntryLabels = enabled; }

    private RectF circle() {
        float l = contentLeft(), t = contentTop(), r = contentRight(), b = contentBottom();
        float size = Math.max(0, Math.min(r - l, b - t));
        float cx = (l + r) / 2f, cy = (t + b) / 2f;
        return new RectF(cx - size / 2f, cy - size / 2f, cx + size / 2f, cy + size / 2f);
    }

    /** Sweep of each slice in degrees, in entry order. */
    private float[] sweeps() {
        PieDataSet set = data.getDataSet();
        float sum = data.getYValueSum();
        float[] out = new float[set.getEntryCount()];
        for (int i = 0; i < out.length; i++) {
            out[i] = sum == 0 ? 0 : set.getEntryForIndex(i).getValue() / sum * 360f;
        }
        return out;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = data.getDataSet();
        RectF oval = circle();
        float[] sweeps = sweeps();
        float angle = rotationAngle;
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < sweeps.length; i++) {
            RectF o = oval;
            if (highlighted != null && (int) highlighted.getX() == i) {
                float shift = set.getSelectionShift() * density;
                o = new RectF(oval.left - shift, oval.top - shift, oval.right + shift, oval.bottom + shift);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            // Slice space is used here as degrees of arc cut from each slice. The library treats
            // it as a gap width in dp.
            float space = sweeps[i] > set.getSliceSpace() ? set.getSliceSpace() : 0;
            canvas.drawArc(o, angle + space / 2f, sweeps[i] - space, true, paint);
            angle += sweeps[i];
        }
        float cx = oval.centerX(), cy = oval.centerY(), radius = oval.width() / 2f;
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadiusPercent / 100f, paint);
            paint.setAlpha(255);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadiusPercent / 100f, paint);
        }
        if (data.isDrawValues() || drawEntryLabels) {
            // Entry labels share the value text colour and are joined with the value into one
            // string. The library draws entry labels in their own colour.
            textPaint.setColor(data.getValueTextColor());
            textPaint.setTypeface(data.getValueTypeface());
            textPaint.setTextSize(11 * density);
            textPaint.setTextAlign(Paint.Align.CENTER);
            float sum = data.getYValueSum();
            angle = rotationAngle;
            float labelRadius = drawHole ? radius * (1 + holeRadiusPercent / 100f) / 2f : radius * 0.65f;
            for (int i = 0; i < sweeps.length; i++) {
                PieEntry e = set.getEntryForIndex(i);
                double mid = Math.toRadians(angle + sweeps[i] / 2f);
                float x = cx + (float) Math.cos(mid) * labelRadius, y = cy + (float) Math.sin(mid) * labelRadius;
                StringBuilder text = new StringBuilder();
                if (drawEntryLabels && e.getLabel() != null) text.append(e.getLabel());
                if (data.isDrawValues() && sweeps[i] > 0) {
                    float v = usePercentValues && sum != 0 ? e.getValue() / sum * 100f : e.getValue();
                    if (text.length() > 0) text.append(' ');
                    text.append(data.getValueFormatter().getFormattedValue(v)).append(usePercentValues ? " %" : "");
                }
                if (text.length() > 0) canvas.drawText(text.toString(), x, y, textPaint);
                angle += sweeps[i];
            }
        }
    }

    @Override
    protected Highlight highlightAt(float x, float y) {
        RectF oval = circle();
        float dx = x - oval.centerX(), dy = y - oval.centerY();
        double dist = Math.sqrt(dx * dx + dy * dy);
        if (dist > oval.width() / 2f || (drawHole && dist < oval.width() / 2f * holeRadiusPercent / 100f)) return null;
        float touchAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float rel = ((touchAngle - rotationAngle) % 360f + 360f) % 360f;
        float[] sweeps = sweeps();
        float acc = 0;
        for (int i = 0; i < sweeps.length; i++) {
            acc += sweeps[i];
            if (rel < acc) return new Highlight(i, data.getDataSet().getEntryForIndex(i).getValue(), 0);
        }
        return null;
    }

    @Override
    protected Entry entryFor(Highlight h) {
        int i = (int) h.getX();
        PieDataSet set = data == null ? null : data.getDataSet();
        return set != null && i >= 0 && i < set.getEntryCount() ? set.getEntryForIndex(i) : null;
    }

    @Override
    protected float[] markerPosition(Highlight h) {
        RectF oval = circle();
        float[] sweeps = sweeps();
        float angle = rotationAngle;
        int i = (int) h.getX();
        for (int k = 0; k < i && k < sweeps.length; k++) angle += sweeps[k];
        double mid = Math.toRadians(angle + (i < sweeps.length ? sweeps[i] / 2f : 0));
        float r = oval.width() / 2f * 0.8f;
        return new float[]{oval.centerX() + (float) Math.cos(mid) * r, oval.centerY() + (float) Math.sin(mid) * r};
    }
}
