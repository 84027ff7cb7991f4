// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here serves:
// only the classes and members this app calls, drawing plain pie slices and bars on a Canvas.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Vertical bars over x slots, with a left value axis and labelled x axis. When a visible x range is
 * set, only that much of the x range shows and a horizontal drag scrolls through the rest.
 */
public class BarChart extends Chart<BarData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    /**
     * drawBarShadow, drawGridBackground, fitBars, pinchZoom, scaleEnabled and doubleTapToZoom are
     * only stored and never read: unlike MPAndroidChart, no bar shadows or grid background are
     * drawn, bars are not fitted to the width, and the chart cannot be zoomed at all.
     */
    private boolean drawBarShadow;
    private boolean drawGridBackground;
    private boolean drawValueAboveBar = true;
    private boolean fitBars;
    private boolean pinchZoom;
    private boolean scaleEnabled = true;
    private boolean doubleTapToZoom = true;
    private float visibleXRangeMaximum = Float.NaN;
    private float viewLeftX = Float.NaN;
    private float lastTouchX;
    private boolean dragged;

    public BarChart(Context context) { super(context); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public BarChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public BarData getBarData() { return data; }
    public void setDrawBarShadow(boolean enabled) { drawBarShadow = enabled; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
    public void setDrawValueAboveBar(boolean enabled) { drawValueAboveBar = enabled; }
    public void setFitBars(boolean enabled) { fitBars = enabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoom = enabled; }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
        invalidate();
    }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (data == null) throw new RuntimeException("You need to set data for the chart before grouping bars.");
        data.groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    /** Scrolls so that xValue is the left edge of the visible range. */
    public void moveViewToX(float xValue) {
        viewLeftX = xValue;
        invalidate();
    }

    private float xMin() {
        if (xAxis.getAxisMinimumOrNull() != null) return xAxis.getAxisMinimumOrNull();
        float min = Float.MAX_VALUE;
        for (IBarDataSet set : data.getDataSets())
            for (int i = 0; i < set.getEntryCount(); i++) min = Math.min(min, set.getEntryForIndex(i).getX() - data.getBarWidth() / 2f);
        return min == Float.MAX_VALUE ? 0 : min;
    }

    private float xMax() {
        if (xAxis.getAxisMaximumOrNull() != null) return xAxis.getAxisMaximumOrNull();
        float max = -Float.MAX_VALUE;
        for (IBarDataSet set : data.getDataSets())
            for (int i = 0; i < set.getEntryCount(); i++) max = Math.max(max, set.getEntryForIndex(i).getX() + data.getBarWidth() / 2f);
        return max == -Float.MAX_VALUE ? 1 : max;
    }

    private float yMax() {
        float max = 0;
        for (IBarDataSet set : data.getDataSets())
            for (int i = 0; i < set.getEntryCount(); i++) max = Math.max(max, set.getEntryForIndex(i).getY());
        // The value axis always runs from 0 to 10% above the largest y (largest 50 gives a top of
        // 55), or from 0 to 1 when no y is positive, so bars below zero are not given room, and no
        // minimum or maximum set on the axis is applied.
        return max <= 0 ? 1 : max * 1.1f;
    }

    private float visibleRange() {
        float full = Math.max(xMax() - xMin(), 0.0001f);
        return Float.isNaN(visibleXRangeMaximum) ? full : Math.min(full, visibleXRangeMaximum);
    }

    private float leftX() {
        float min = xMin(), maxLeft = xMax() - visibleRange();
        float left = Float.isNaN(viewLeftX) ? min : viewLeftX;
        return Math.max(min, Math.min(left, Math.max(min, maxLeft)));
    }

    private float labelSpace() {
        return 40 * getResources().getDisplayMetrics().density;
    }

    private float toPx(float x) {
        float l = contentLeft() + labelSpace(), r = contentRight();
        return l + (x - leftX()) / visibleRange() * (r - l);
    }

    private float toPy(float y) {
        float t = contentTop(), b = contentBottom() - labelSpace() / 2f;
        return b - y / yMax() * (b - t);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float left = contentLeft() + labelSpace(), right = contentRight();
        float top = contentTop(), bottom = contentBottom() - labelSpace() / 2f;
        int save = canvas.save();
        canvas.clipRect(left, 0, right, getHeight());
        float half = data.getBarWidth() / 2f;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(i));
                // A highlighted bar is only drawn in its own colour at alpha 160, where
                // MPAndroidChart overlays it with the data set's highlight colour and alpha.
                if (highlighted != null && highlighted.getDataSetIndex() == s && highlighted.getX() == e.getX()) paint.setAlpha(160);
                canvas.drawRect(toPx(e.getX() - half), toPy(e.getY()), toPx(e.getX() + half), bottom, paint);
                paint.setAlpha(255);
                if (data.isDrawValues()) {
                    textPaint.setColor(data.getValueTextColor());
                    textPaint.setTypeface(data.getValueTypeface());
                    textPaint.setTextSize(9 * density);
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    float y = drawValueAboveBar ? toPy(e.getY()) - 3 * density : toPy(e.getY()) + 12 * density;
                    canvas.drawText(data.getValueFormatter().getFormattedValue(e.getY()), toPx(e.getX()), y, textPaint);
                }
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTypeface(xAxis.getTypeface());
            textPaint.setTextSize(xAxis.getTextSize() * density);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // One label is drawn for every whole x from the floor to the ceiling of the visible
            // range, centred at x + 0.5, with no label count or spacing worked out as
            // MPAndroidChart does; the left axis likewise always gets five labels, at quarters of
            // its top.
            int first = (int) Math.floor(leftX()), last = (int) Math.ceil(leftX() + visibleRange());
            for (int x = first; x <= last; x++) {
                canvas.drawText(xAxis.getValueFormatter().getAxisLabel(x), toPx(x + 0.5f), bottom + xAxis.getTextSize() * density + 4 * density, textPaint);
            }
        }
        canvas.restoreToCount(save);
        paint.setColor(xAxis.getAxisLineColor());
        paint.setStrokeWidth(density);
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) canvas.drawLine(left, bottom, right, bottom, paint);
        if (axisLeft.isEnabled()) {
            paint.setColor(axisLeft.getAxisLineColor());
            if (axisLeft.isDrawAxisLineEnabled()) canvas.drawLine(left, top, left, bottom, paint);
            if (axisLeft.isDrawLabelsEnabled()) {
                textPaint.setColor(axisLeft.getTextColor());
                textPaint.setTypeface(axisLeft.getTypeface());
                textPaint.setTextSize(axisLeft.getTextSize() * density);
                textPaint.setTextAlign(Paint.Align.RIGHT);
                for (int k = 0; k <= 4; k++) {
                    float v = yMax() * k / 4f;
                    canvas.drawText(axisLeft.getValueFormatter().getAxisLabel(v), left - 4 * density, toPy(v), textPaint);
                }
            }
        }
        // On the right axis only its line is drawn, never labels, even when it is enabled.
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            paint.setColor(axisRight.getAxisLineColor());
            canvas.drawLine(right, top, right, bottom, paint);
        }
        paint.setColor(Color.BLACK);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEnabled && data != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = event.getX();
                    dragged = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getX() - lastTouchX;
                    if (Math.abs(dx) > 8 * getResources().getDisplayMetrics().density || dragged) {
                        dragged = true;
                        float width = contentRight() - contentLeft() - labelSpace();
                        viewLeftX = leftX() - dx / Math.max(width, 1f) * visibleRange();
                        lastTouchX = event.getX();
                        invalidate();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dragged) return true;
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected Highlight highlightAt(float x, float y) {
        float half = data.getBarWidth() / 2f;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSets().get(s);
            if (!set.isHighlightEnabled()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (x >= toPx(e.getX() - half) && x <= toPx(e.getX() + half)) return new Highlight(e.getX(), e.getY(), s);
            }
        }
        return null;
    }

    /** Selects the bar at x of the given data set; no listener call. */
    public void highlightValue(float x, float y, int dataSetIndex) {
        if (data == null || dataSetIndex < 0 || dataSetIndex >= data.getDataSetCount()) {
            highlightValues(null);
        } else {
            highlightValues(new Highlight[]{new Highlight(x, y, dataSetIndex)});
        }
    }

    @Override
    protected Entry entryFor(Highlight h) {
        if (data == null || h.getDataSetIndex() >= data.getDataSetCount()) return null;
        return data.getDataSets().get(h.getDataSetIndex()).getEntryForXValue(h.getX(), h.getY());
    }

    @Override
    protected float[] markerPosition(Highlight h) {
        return new float[]{toPx(h.getX()), toPy(h.getY())};
    }
}
