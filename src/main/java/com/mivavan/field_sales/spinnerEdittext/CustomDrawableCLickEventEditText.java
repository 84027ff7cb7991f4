/*
 * Text field that reports taps on its compound drawables to a DrawableClickListener.
 * setCompoundDrawables keeps a copy of each non-null drawable, and onTouchEvent checks only
 * ACTION_DOWN events against them in the order bottom, top, left, right. Top and bottom hits are
 * reported, and the event still goes to the normal text handling. Left and right hits, when a
 * listener is set, are reported, and the event is turned into a cancel and returned as not
 * consumed.
 */
package com.mivavan.field_sales.spinnerEdittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.material.textfield.TextInputEditText;

public class CustomDrawableCLickEventEditText extends TextInputEditText {

	public DrawableClickListener drawableClickListener;

	/**
	 * Coordinates of the latest ACTION_DOWN, relative to the view.
	 */
	public int lastTouchX;
	public int lastTouchY;
	public Drawable rightDrawable;
	public Drawable leftDrawable;
	public Drawable bottomDrawable;
	public Drawable topDrawable;

	public CustomDrawableCLickEventEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	@Override
	public void finalize() throws Throwable {
		rightDrawable = null;
		bottomDrawable = null;
		leftDrawable = null;
		topDrawable = null;
		super.finalize();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastTouchX = (int) event.getX();
			lastTouchY = (int) event.getY();
			// Top and bottom test the raw touch point against each drawable's bounds rectangle,
			// with no extra margin.
			if (bottomDrawable != null && bottomDrawable.getBounds().contains(lastTouchX, lastTouchY)) {
				if (drawableClickListener != null) {
					drawableClickListener.onDrawableClick(DrawableClickListener.DrawablePosition.BOTTOM);
				}
				return super.onTouchEvent(event);
			} else if (topDrawable != null && topDrawable.getBounds().contains(lastTouchX, lastTouchY)) {
				if (drawableClickListener != null) {
					drawableClickListener.onDrawableClick(DrawableClickListener.DrawablePosition.TOP);
				}
				return super.onTouchEvent(event);
			} else if (leftDrawable != null) {
				Rect bounds = leftDrawable.getBounds();
				float density = getResources().getDisplayMetrics().density;
				// 13 dp converted to pixels with rounding; at density 2 this is (int) 26.5 = 26.
				int fuzz = (int) (13 * density + 0.5); // Increase clickable area
														// by
				int touchX = lastTouchX;
				int touchY = lastTouchY;
				if (!bounds.contains(touchX, touchY)) // Xfuzz pixels
				{
					// Outside the bounds, the point is moved up and left by the margin. An axis
					// stays unchanged if its result would not be positive, and then y drops to the
					// smaller of the two values. Example: bounds (0,0,48,48), touch (60,40) and
					// margin 26 give (34,14), which is inside.
					int newTouchX = lastTouchX - fuzz;
					int newTouchY = lastTouchY - fuzz;
					touchX = (newTouchX > 0) ? newTouchX : lastTouchX;
					touchY = (newTouchY > 0) ? newTouchY : lastTouchY;
					touchY = (touchX < touchY) ? touchX : touchY;
				}
				if (bounds.contains(touchX, touchY)) {
					if (drawableClickListener != null) {
						drawableClickListener.onDrawableClick(DrawableClickListener.DrawablePosition.LEFT);
						event.setAction(MotionEvent.ACTION_CANCEL);// use
																	// this
																	// to
																	// prevent
																	// the
																	// keyboard
																	// from
																	// coming
																	// up
						return false;
					}
				}
			}
			// Also reached when the left drawable is missed, or is hit with no listener set.
			if (rightDrawable != null) {
				Rect bounds = rightDrawable.getBounds();
				// The margin here is a fixed 13 pixels, not scaled by density.
				int fuzz = 13;
				int x = lastTouchX + fuzz;
				int y = lastTouchY - fuzz;
				int wid = getWidth();
				// x becomes the view width minus the touch x plus margin, and the margin is added
				// back if that is not positive. Example: width 300 and touch (280,30) give x = 300
				// - 293 = 7 and y = 17, which is inside bounds (0,0,48,48).
				int ans = wid - x;
				ans = (ans > 0) ? ans : ans + fuzz;
				x = ans;
				y = (y > 0) ? y : lastTouchY;
				if (bounds.contains(x, y)) {
					if (drawableClickListener != null) {
						drawableClickListener.onDrawableClick(DrawableClickListener.DrawablePosition.RIGHT);
						event.setAction(MotionEvent.ACTION_CANCEL);// use
																	// this
																	// to
																	// prevent
																	// the
																	// keyboard
																	// from
																	// coming
																	// up
						return false;
					}
				}
				// With a right drawable present, a miss still hands the event to the normal
				// handling here.
				return super.onTouchEvent(event);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		// Null arguments keep the previously stored drawable for that side.
		if (left != null) {
			leftDrawable = left;
		}
		if (right != null) {
			rightDrawable = right;
		}
		if (top != null) {
			topDrawable = top;
		}
		if (bottom != null) {
			bottomDrawable = bottom;
		}
		super.setCompoundDrawables(left, top, right, bottom);
	}

	/**
	 * Passing null turns off callbacks, so left and right hits then fall through to normal
	 * handling.
	 */
	public void setDrawableClickListener(DrawableClickListener listener) {
		this.drawableClickListener = listener;
	}
}
