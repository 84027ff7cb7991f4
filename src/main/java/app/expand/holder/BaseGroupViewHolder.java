package app.expand.holder;

import android.view.View;

/**
 * Group row of an expandable list: a tap is reported to the adapter, which opens or closes the
 * group and binds its new state back through setExpanded.
 */
public abstract class BaseGroupViewHolder extends BaseViewHolder implements View.OnClickListener {

    /**
     * The adapter side: a group row was tapped, or a group is to be closed (returns the number of
     * rows removed).
     */
    public interface ExpandableAdapterCallback {
        void onGroupClick(int position);

        int collapseItem(int position);
    }

    private ExpandableAdapterCallback callback;
    private boolean expanded;
    private int indentation;

    public BaseGroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public void setCallback(ExpandableAdapterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        // -1 is RecyclerView.NO_POSITION, the value while the row is being removed or not yet laid
        // out; such taps do nothing.
        if (callback == null || position == -1) return;
        // Passes the state the group is moving to, before the adapter changes the list. The
        // expanded field itself changes only through setExpanded.
        onExpandChanged(!expanded);
        callback.onGroupClick(position);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Bound state of the group; reported to onExpandStateChanged.
     */
    public void setExpanded(boolean expanded) {
        // The adapter calls this when binding, so expanded always follows the adapter's state, not
        // the tap.
        this.expanded = expanded;
        onExpandStateChanged(expanded);
    }

    /**
     * Tap on the row: the group is about to open (true) or close (false). Subclasses animate here.
     */
    public void onExpandChanged(boolean isExpanded) {
    }

    /**
     * The row shows an open (true) or closed (false) group. Subclasses restyle here.
     */
    public void onExpandStateChanged(boolean isExpanded) {
    }

    public int getIndentation() {
        return indentation;
    }

    public void setIndentation(int indentation) {
        this.indentation = indentation;
    }

    /**
     * An animation of the row (started by onExpandChanged) is still running.
     */
    public boolean isAnimating() {
        // Sees only a View Animation set on itemView; property animators are not detected here.
        return itemView.getAnimation() != null && !itemView.getAnimation().hasEnded();
    }

    public void cancelAnimation() {
        itemView.clearAnimation();
    }
}
