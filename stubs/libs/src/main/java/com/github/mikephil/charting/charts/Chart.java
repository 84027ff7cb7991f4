// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here serves:
// only the classes and members this app calls, drawing plain pie slices and bars on a Canvas.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Base chart view: holds the data, description, legend, selection and marker; subclasses draw the
 * data in the content rectangle and find the value under a tap.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected T data;
    protected Description description = new Description();
    /**
     * The legend's settings are kept, but onDraw never draws a legend, whereas the library draws
     * one along the chart's edge.
     */
    protected Legend legend = new Legend();
    protected OnChartValueSelectedListener selectionListener;
    protected IMarker marker;
    protected Highlight highlighted;
    protected Entry highlightedEntry;
    protected boolean highlightPerTap = true;
    protected boolean touchEnabled = true;
    protected float dragDecelerationFrictionCoef = 0.9f;
    protected float offsetLeft, offsetTop, offsetRight, offsetBottom;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        highlightedEntry = null;
        invalidate();
    }

    public T getData() { return data; }
    public Description getDescription() { return description; }
    public void setDescription(Description description) { this.description = description; }
    public Legend getLegend() { return legend; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { selectionListener = l; }
    public void setMarker(IMarker marker) { this.marker = marker; }
    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTap = enabled; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    /**
     * The coefficient is stored as given and never read. The library clamps it to the range 0 to
     * 0.999 and uses it to slow a fling.
     */
    public void setDragDecelerationFrictionCoef(float coef) { dragDecelerationFrictionCoef = coef; }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        float d = getResources().getDisplayMetrics().density;
        offsetLeft = left * d;
        offsetTop = top * d;
        offsetRight = right * d;
        offsetBottom = bottom * d;
        invalidate();
    }

    /** Selects the given values (null or empty clears the selection); no listener call. */
    public void highlightValues(Highlight[] highs) {
        if (highs == null || highs.length == 0) {
            highlighted = null;
            highlightedEntry = null;
        } else {
            // Only the first highlight is kept and drawn, whereas the library keeps and draws
            // every highlight in the array.
            highlighted = highs[0];
            highlightedEntry = entryFor(highlighted);
        }
        invalidate();
    }

    protected float contentLeft() { return getPaddingLeft() + offsetLeft; }
    protected float contentTop() { return getPaddingTop() + offsetTop; }
    protected float contentRight() { return getWidth() - getPaddingRight() - offsetRight; }
    protected float contentBottom() { return getHeight() - getPaddingBottom() - offsetBottom; }

    /** The value under (x, y) in view coordinates, or null. */
    protected abstract Highlight highlightAt(float x, float y);

    protected abstract Entry entryFor(Highlight h);

    protected abstract void drawData(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        drawData(canvas);
        if (description.isEnabled() && description.getText() != null) {
            textPaint.setColor(description.getTextColor());
            textPaint.setTextSize(description.getTextSize() * getResources().getDisplayMetrics().density);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - 4, getHeight() - getPaddingBottom() - 4, textPaint);
        }
        if (marker != null && highlighted != null && highlightedEntry != null) {
            float[] pos = markerPosition(highlighted);
            marker.refreshContent(highlightedEntry, highlighted);
            marker.draw(canvas, pos[0], pos[1]);
        }
    }

    protected float[] markerPosition(Highlight h) {
        return new float[]{getWidth() / 2f, getHeight() / 2f};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
        if (event.getAction() == MotionEvent.ACTION_UP && highlightPerTap && data.isHighlightEnabled()) {
            Highlight h = highlightAt(event.getX(), event.getY());
            if (h == null || (highlighted != null && highlighted.getX() == h.getX() && highlighted.getDataSetIndex() == h.getDataSetIndex())) {
                highlightValues(null);
                if (selectionListener != null) selectionListener.onNothingSelected();
            } else {
                highlightValues(new Highlight[]{h});
                if (selectionListener != null) selectionListener.onValueSelected(highlightedEntry, h);
            }
            performClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
