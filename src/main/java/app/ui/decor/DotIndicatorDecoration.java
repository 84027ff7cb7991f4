/*
 * Draws a row of short line-shaped page indicators, one per adapter item, for a RecyclerView
 * scrolled horizontally, centered and placed 65dp plus half the bottom spacing above the bottom
 * edge. Each pass first draws every dot in the inactive color, then draws over the active one in
 * the active color. The active page is the layout manager's first visible item; how far it has
 * scrolled left, eased by the interpolator, splits the active color between that dot and the next.
 * The RecyclerView must use a LinearLayoutManager.
 */
package app.ui.decor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;

/******************************************************************************
 * Description: This custom ItemDecoration draws indicator dots inside the view. It supports active and inactive position.
 * It draws with a Paint and defines a specific size for the dots, the gap between them, and the bottom spacing.

 ******************************************************************************/
public class DotIndicatorDecoration extends RecyclerView.ItemDecoration {

    /**
     * Sizes are in dp scaled by density; density is static, so it is set when the class loads,
     * before these instance fields use it. At density 2, dots are 16px long with 8px gaps.
     */
    private final int bottomSpacing = (int) (16 * density);
    private final float dotSize = 8 * density;
    private final float dotGap = 4 * density;
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private final Paint paint = new Paint();
    private int activeColor = 0xFFFF0000;
    private int inactiveColor = 0x66FF0000;
    private Context context;

    private static final float density = Resources.getSystem().getDisplayMetrics().density;

    public DotIndicatorDecoration(Context context, int activeColor, int inactiveColor) {

        this.context = context;

        // Each dot is a stroked line dotSize long and 2dp thick with round caps, so the caps reach
        // slightly past the computed ends.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2 * density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        this.activeColor = activeColor;
        this.inactiveColor = inactiveColor;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Every item gets the same 16dp bottom inset.
        outRect.bottom = bottomSpacing;
    }


    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        int itemCount = parent.getAdapter().getItemCount();

        // center horizontally, calculate width and subtract half from center
        float totalLength = dotSize * itemCount;
        float paddingBetweenItems = Math.max(0, itemCount - 1) * dotGap;
        float indicatorTotalWidth = totalLength + paddingBetweenItems;
        // Example: 5 items at density 2 give 5×16 + 4×8 = 112px, so on a 1080px-wide list the
        // first dot starts at 484.
        float indicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2F;

        // place the dots 65dp above the bottom edge, minus half the bottom spacing
        float indicatorPosY = parent.getHeight() - ScreenUtils.dpToPx(65, context) - bottomSpacing / 2f;
        drawInactiveDots(canvas, indicatorStartX, indicatorPosY, itemCount);

        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int activePosition = layoutManager.findFirstVisibleItemPosition();
        if (activePosition == RecyclerView.NO_POSITION) {
            return;
        }

        View firstVisibleView = layoutManager.findViewByPosition(activePosition);

        int w = firstVisibleView.getWidth();
        int l = firstVisibleView.getLeft();

        // Fraction of the first visible item scrolled off the left edge: a width of 1000 and a
        // left of -250 give 0.25, and an unscrolled item gives 0.
        float progress = (l * -1f) / w;
        // find offset of active page (if the user is scrolling)
        float activeOffset = interpolator.getInterpolation(progress);
        drawProgressDots(canvas, indicatorStartX, indicatorPosY, activePosition, activeOffset, itemCount);
    }

    /**
     * With an offset of 0 the whole active dot is colored. Otherwise the active dot's colored part
     * shrinks from the left by offset × dotSize while the next dot fills from its left by the same
     * length, and the last item has no next dot. Example: offset 0.5 with 16px dots colors the
     * right 8px of the active dot and the left 8px of the next.
     */
    private void drawProgressDots(Canvas canvas, float indicatorStartX, float indicatorPosY, int activePosition, float activeOffset, int itemCount) {
        paint.setColor(activeColor);
        float singleDotGap = dotSize + dotGap;
        if (activeOffset == 0) {
            float activeDot1Start = indicatorStartX + (activePosition * singleDotGap);
            float activeDot1Stop = activeDot1Start + dotSize;

            canvas.drawLine(activeDot1Start, indicatorPosY, activeDot1Stop, indicatorPosY, paint);

        } else {
            float activeDot1Start = indicatorStartX + (activePosition * singleDotGap);
            float activeDot1Stop = activeDot1Start + dotSize;
            float temp = (activeOffset * (dotSize));
            canvas.drawLine((activeDot1Start + temp), indicatorPosY, activeDot1Stop, indicatorPosY, paint);

            if (activePosition < (itemCount - 1)) {
                float activeDot2Start = activeDot1Start + singleDotGap;
                canvas.drawLine(activeDot2Start, indicatorPosY, (activeDot2Start + temp), indicatorPosY, paint);
            }
        }
    }

    /**
     * Dot i starts at indicatorStartX + i × (dotSize + dotGap).
     */
    private void drawInactiveDots(Canvas canvas, float indicatorStartX, float indicatorPosY, int itemCount) {
        paint.setColor(inactiveColor);

        // width of item indicator including padding
        float singleDotGap = dotSize + dotGap;
        float start = indicatorStartX;
        for (int i = 0; i < itemCount; i++) {
            canvas.drawLine(start, indicatorPosY, start + dotSize, indicatorPosY, paint);
            start = start + singleDotGap;
        }
    }

}
