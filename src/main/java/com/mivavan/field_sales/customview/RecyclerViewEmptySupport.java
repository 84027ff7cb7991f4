/*
 * RecyclerView that shows an empty state whenever its adapter has no items. It uses an attached
 * StatefulLayout, which takes priority, or else toggles a separate empty view. setAdapter moves
 * one shared data observer from the old adapter to the new one. That observer re-runs
 * updateVisibility after full changes, inserts and removes. The setters for the empty view and the
 * layout also refresh at once. The icon, title and message from setEmptyState are read only when
 * the empty state is shown.
 */
package com.mivavan.field_sales.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.mivavan.field_sales.emptystate.StatefulLayout;

public class RecyclerViewEmptySupport extends RecyclerView {

    public View emptyView;
    public StatefulLayout statefulLayout;
    public String emptyTitle;
    public String emptyMessage;
    @DrawableRes
    public int emptyIconRes;

    public RecyclerViewEmptySupport(Context context) {
        super(context);
    }

    public RecyclerViewEmptySupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void refreshEmptyState(RecyclerViewEmptySupport list) {
        list.updateVisibility();
    }

    /**
     * Only the events that can change the item count are overridden. Item changes and moves leave
     * the visibility as it is.
     */
    public final AdapterDataObserver adapterDataObserver = new AdapterDataObserver() {

        @Override
        public void onChanged() {
            super.onChanged();
            refreshEmptyState(RecyclerViewEmptySupport.this); //should refresh when list changes
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            refreshEmptyState(RecyclerViewEmptySupport.this); //should refresh when an item is added
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            refreshEmptyState(RecyclerViewEmptySupport.this); //should refresh when an item is removed
        }
    };

    public final void updateVisibility() {
        // Without an adapter nothing changes, including this list's own visibility.
        if (getAdapter() == null) return;

        if(statefulLayout != null && getAdapter() != null) {
            boolean empty = getAdapter().getItemCount() == 0;
            if(empty) {
                if(statefulLayout != null) {
                    statefulLayout.showEmpty(emptyIconRes, emptyTitle, emptyMessage);
                } else {
                    statefulLayout.showContent();
                }
            } else {
                statefulLayout.showContent();
            }
        } else {
            // Used only when no StatefulLayout is attached. For example, 0 items makes the empty
            // view VISIBLE and 2 items makes it GONE.
            if (emptyView != null && getAdapter() != null) {
                boolean showEmptyView = getAdapter().getItemCount() == 0;
                emptyView.setVisibility(showEmptyView ? VISIBLE : GONE);
            }
        }
        // In both modes the list hides itself when empty. For example, 0 items gives GONE and 3
        // items gives VISIBLE.
        setVisibility(getAdapter() != null && getAdapter().getItemCount() != 0 ? VISIBLE : GONE);
    }

    /**
     * Only stores the values, so they appear on the next refresh.
     */
    public void setEmptyState(@DrawableRes int iconRes, String title, String message) {
        this.emptyIconRes = iconRes;
        this.emptyTitle = title;
        this.emptyMessage = message;
    }

    /**
     * With immediate false, the layout stays as it is until the next adapter event or setter call.
     */
    public void attachStatefulLayout(StatefulLayout statefulLayout, boolean immediate) {
        this.statefulLayout = statefulLayout;
        if (immediate) {
            updateVisibility();
        }
    }

    public View getEmptyView() {
        return emptyView;
    }

    @Override
    public void setAdapter(Adapter adapter) {

        // Unregistering from the old adapter first stops it refreshing this list after
        // replacement. It also avoids a double registration when the same adapter is set again.
        if (getAdapter() != null) getAdapter().unregisterAdapterDataObserver(adapterDataObserver);
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(adapterDataObserver);

        updateVisibility();

        adapterDataObserver.onChanged();
    }

    public void setEmptyView(View v) {
        emptyView = v;
        updateVisibility();
    }

    public void setStatefulLayout(StatefulLayout sl) {
        statefulLayout = sl;
        updateVisibility();
    }
}
