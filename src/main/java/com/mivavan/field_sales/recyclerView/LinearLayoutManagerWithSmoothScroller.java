/*
 * A vertical, non-reversed LinearLayoutManager whose smoothScrollToPosition moves until the target
 * item sits at the top of the list, rather than scrolling only as far as needed to make it
 * visible.
 */
package com.mivavan.field_sales.recyclerView;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

    public LinearLayoutManagerWithSmoothScroller(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                   final int position) {
        RecyclerView.SmoothScroller smoothScroller = new SnapToStartSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public class SnapToStartSmoothScroller extends LinearSmoothScroller {

        public SnapToStartSmoothScroller(Context ctx) {
            super(ctx);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the outer manager so the scroller knows which direction to move while
            // the target item is not yet laid out.
            return LinearLayoutManagerWithSmoothScroller.this
                    .computeScrollVectorForPosition(targetPosition);
        }

        // Snaps the target item to the start of the list
        @Override
        public int getVerticalSnapPreference() {
            // -1 is the value of LinearSmoothScroller.SNAP_TO_START.
            return -1;
        }
    }
}
