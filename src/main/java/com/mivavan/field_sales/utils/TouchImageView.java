/*
 * Turns pinch gestures into a scale held in a Matrix and single-finger moves into translations of
 * that same matrix, so the drawn image follows both. A ScaleGestureDetector sees every touch event
 * first. On the first pinch its callbacks switch the view to MATRIX scale type, seeding the matrix
 * from what the previous scale type drew, and they keep the running zoom within its bounds.
 * onTouchEvent then pans only while zoomed and tracks whether the gesture was a drag, so only a
 * still tap clicks. It also tells the parent to stop intercepting while zoomed, and setting any
 * other scale type resets the zoom to 1.
 */
package com.mivavan.field_sales.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView of the full-screen image pager that the user can pinch to zoom (1x to 4x) and drag
 * while zoomed. Until the first pinch it shows the image with the scale type it was given; a
 * zoom starts from the view's current image matrix and a single tap still reaches the click
 * listener.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    /**
     * Holds all zoom and pan applied so far; it is handed to setImageMatrix after each change and
     * is reseeded only when a pinch starts outside MATRIX mode.
     */
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Last pointer position seen, from which each move's pan delta is measured.
     */
    private final PointF last = new PointF();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Running product of the clamped pinch factors, kept apart from the matrix so the 1x to 4x
     * bounds can be checked without reading the matrix back.
     */
    private float scale = MIN_SCALE;
    /**
     * Set once the gesture moved by more than a pixel or involved anything but one down and one
     * up; while set, ACTION_UP does not click.
     */
    private boolean dragged;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Copying the matrix the fitted scale type produced makes the zoom start from the
                // picture as it was shown; without it the first pinch would jump to the identity
                // matrix. Later pinches are already in MATRIX mode and keep the accumulated
                // matrix.
                if (getScaleType() != ScaleType.MATRIX) {
                    zoomMatrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                // The factor is recomputed from the clamped scale so the matrix grows only by what
                // the bounds allow: at scale 3.5 a pinch factor of 1.5 gives 5.25, clamped to 4,
                // so the matrix is scaled by 4 / 3.5, about 1.14.
                factor = newScale / scale;
                scale = newScale;
                // Scaling about the focus point keeps the spot between the fingers still on
                // screen.
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
    }

    /**
     * The current zoom, 1 when the image is not zoomed.
     */
    public float getCurrentZoom() {
        return scale;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // A new scale type (set when another image is loaded) drops the zoom.
        if (scaleType != ScaleType.MATRIX) {
            scale = MIN_SCALE;
        }
        super.setScaleType(scaleType);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fed first, so isInProgress below already reflects this event.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning only while zoomed and with one finger keeps a pinch's own movement from
                // also translating the image.
                if (scale > MIN_SCALE && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    float dx = event.getX() - last.x;
                    float dy = event.getY() - last.y;
                    zoomMatrix.postTranslate(dx, dy);
                    setImageMatrix(zoomMatrix);
                    dragged = dragged || Math.abs(dx) > 1 || Math.abs(dy) > 1;
                }
                // Updated on every move, panned or not, so the next delta starts from here and the
                // image does not jump when panning begins.
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    performClick();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The lifting pointer may be index 0 or another; the position moves to a finger
                // that stays down, so a pan after a pinch continues from it instead of jumping.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(remaining), event.getY(remaining));
                // The end of a pinch is never taken as a tap.
                dragged = true;
                break;
            default:
                // Other actions, such as a second finger going down or a cancel, also rule out the
                // click.
                dragged = true;
                break;
        }
        // While zoomed the pager must not take the drag.
        if (getParent() != null) {
            // Re-evaluated on every event, so once the zoom is back at 1 the parent may take drags
            // again.
            getParent().requestDisallowInterceptTouchEvent(scale > MIN_SCALE);
        }
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
