/*
 * Shows a territory tree in a RecyclerView by editing one flat row list in place. A tap on a group
 * row reaches onGroupClick, which posts toggleNodeLater. That closes an open sibling or top-level
 * node through collapseNodeAt and shifts the tapped position by the rows removed above it. It then
 * expands at once, or first loads sub-territories from the database. expandNode and collapseNode
 * insert or remove rows directly after the node and send the matching range notifications, while
 * expandedPosition, expandedChildPosition and expandedIndent record what is open between taps.
 */
package app.expand.adapter;

import android.os.Handler;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;
import app.expand.holder.BaseGroupViewHolder;
import app.expand.holder.BaseViewHolder;
import app.expand.model.ExpandableItem;
import app.expand.model.ExpandableNode;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.Territories;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Adapter over a flattened tree: displayItems holds ExpandableNode rows (view type 0) and plain
 * child rows (view type 1), and every position passed around indexes displayItems.
 */
abstract public class TerritoryExpandableAdapter<PVH extends BaseGroupViewHolder, CVH extends BaseViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements BaseGroupViewHolder.ExpandableAdapterCallback {

    public List<? extends ExpandableItem> items;
    /**
     * Holds both ExpandableNode rows and raw child objects; getItemViewType throws on a null
     * entry, so null must never be inserted.
     */
    public List<Object> displayItems;
    /**
     * Follows onAttachedToRecyclerView and onDetachedFromRecyclerView, so it holds the views this
     * adapter is attached to.
     */
    public List<RecyclerView> recyclerViews;

    /**
     * -1 means no top-level node is open; at most one top-level node is tracked as open at a time.
     */
    public int expandedPosition = -1;
    /**
     * Position of the open nested node, or -1; kept in step with rows removed above it by
     * collapses.
     */
    public int expandedChildPosition = -1;
    /**
     * Indentation of the deepest open nested node; decremented once per nested collapse.
     */
    public int expandedIndent=-1;


    /**
     * Optional; when null, expands and collapses report nothing.
     */
    public OnExpandListener expandListener;
    /**
     * Gains one entry per lazy territory load, through onSubscribe in loadTerritoryThenExpand.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();


    /**
     * displayItems starts as the flattened view of items, and all later expands and collapses edit
     * that list in place.
     */
    public TerritoryExpandableAdapter(List<? extends ExpandableItem> items) {
        this.items = items;
        this.displayItems = ExpandableListFlattener.flatten(items);
        this.recyclerViews = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These numbers must match getItemViewType: 0 for node rows, 1 for plain rows.
        if (viewType == 0) {
            BaseGroupViewHolder parentViewHolder = createParentViewHolder(parent);
            // Only group holders get the callback, so clicks and collapses reach onGroupClick and
            // collapseItem.
            parentViewHolder.setCallback(this);
            return parentViewHolder;
        } else if (viewType == 1) {
            // Child holders get no callback, so taps on plain rows never toggle anything here.
            return createChildViewHolder(parent);
        } else {
            // getItemViewType only returns 0 or 1 or throws, so this is reached only if a subclass
            // returns another type.
            throw new IllegalStateException("Incorrect ViewType found");
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Paired with the add in onAttachedToRecyclerView.
        recyclerViews.remove(recyclerView);
    }

    /**
     * Returns how many rows were removed, nested descendants included, so callers can shift
     * positions that sat below this node.
     */
    public final int collapseNode(ExpandableNode expandableNode, int position, boolean withAnimation) {
        // Sub-node rows always sit directly after the node, so every removal happens at the same
        // index while the following rows shift up.
        int positionStart = position + 1;
        // addedItemCount counts direct sub-node rows, nestedItemCount the rows removed by
        // recursive collapses, and childItemCount the plain rows.
        int addedItemCount = 0;
        int nestedItemCount = 0;
        int childItemCount = 0;
        // A node that is already closed removes nothing and returns 0, but still refreshes its
        // header and reports a collapse.
        if (expandableNode.isExpanded()) {
            expandableNode.setExpanded(false);
            List childItemList = expandableNode.getChildItemList();
            List subItemList = expandableNode.getSubItemList();
            if (subItemList != null) {
                addedItemCount = subItemList.size();

                // Example: a node at 2 with two sub-nodes, the first open with 3 rows, and 1 child
                // row. The recursion removes rows 4 to 6, then rows 3, 3 and 3 go, and the total
                // is 6.
                for (int i = 0; i < addedItemCount; i++) {
                    // Collapse an open sub-node before removing its row, so its own descendants
                    // leave the list first and positionStart still points at the next sibling.
                    if (displayItems != null && positionStart < displayItems.size() && ((ExpandableNode) displayItems.get(positionStart)).isExpanded()) {
                        int addCount = this.collapseNode((ExpandableNode) displayItems.get(positionStart), positionStart,false);
                        nestedItemCount += addCount;
                    }
                    if (displayItems != null && !displayItems.isEmpty() && positionStart < displayItems.size()) {

                        // The bounds check leaves a truncated list without an exception.
                        displayItems.remove(positionStart);
                    }

                }
            }

            if (childItemList != null) {
                childItemCount = childItemList.size();
                // Plain child rows follow the sub-nodes; the countdown only counts, since each
                // removal is again at positionStart.
                for (int i = childItemCount - 1; i >= 0; i--) {
                    if (displayItems != null && !displayItems.isEmpty() && positionStart < displayItems.size()) {
                        displayItems.remove(positionStart);
                    }
                }
            }
            // A node with no sub-nodes and no children sends no range notification at all.
            if (addedItemCount != 0 || childItemCount != 0) {
                // Nested rows are not in this count; the recursive calls have already notified for
                // them.
                notifyItemRangeRemoved(positionStart, (addedItemCount + childItemCount));
            }
            // Rebinds the header so its expanded indicator follows the node state.
            notifyItemChanged(position);

            if (expandListener != null) {
                int plainCount = countPlainItemsBefore(position);
                // The listener gets the position counted among node rows only, e.g. position 5
                // with 2 plain rows before it reports 3.
                expandListener.onCollapse(position - plainCount);
            }
        } else {
            notifyItemChanged(position);
            if (expandListener != null) {
                int plainCount = countPlainItemsBefore(position);
                expandListener.onCollapse(position - plainCount);
            }
        }

        // A top-level collapse clears expandedPosition even if this node was not the tracked one.
        if (!expandableNode.isChild()) {
            expandedPosition = -1;
        } else {
            // Without animation the collapse comes from toggleNodeLater, so the tracked child
            // position moves up by the rows removed, or by 1 when none were removed.
            if (withAnimation) {
                expandedChildPosition = -1;
            } else {
                // Example: a tracked position of 10 and 4 rows removed gives 6; a node that
                // removed nothing gives 9.
                int numItemsRemoved = childItemCount + addedItemCount + nestedItemCount;
                if (numItemsRemoved > 0) {
                    expandedChildPosition -= numItemsRemoved;
                } else {
                    expandedChildPosition -= 1;
                }
            }
            // Lowered by one on every nested collapse, animated or not; the sibling-closing loop
            // in toggleNodeLater ends on this.
            expandedIndent = expandedIndent - 1;
        }



        String msg = "Current Expand Child  Position" + expandedChildPosition;

        // Includes nested rows, so callers can subtract the whole subtree from positions below it.
        return childItemCount + addedItemCount + nestedItemCount;
    }

    /**
     * Inserts sub-nodes first, one indentation level deeper, then the plain child rows, all
     * directly after position.
     */
    public final void expandNode(int position, ExpandableNode expandableNode, boolean withAnimation) {
        // Either list may be null; a null list inserts nothing.
        List childItemList = expandableNode.getChildItemList();
        List subItemList = expandableNode.getSubItemList();

        int addedItemCount = 0;
        int positionStart = position + 1;
        if (subItemList != null && !subItemList.isEmpty()) {
            addedItemCount = subItemList.size();

            for (int i = 0; i < addedItemCount; i++) {
                ExpandableItem subItem = (ExpandableItem) subItemList.get(i);
                // Sub-nodes are always created as child nodes and start collapsed.
                ExpandableNode tempNode = new ExpandableNode(subItem, true, (expandableNode.getIndentation() + 1));
                // Inserting at positionStart + i keeps the sub-nodes in list order directly after
                // the node.
                displayItems.add(positionStart + i, tempNode);
            }
        }

        int childItemCount = 0;
        if (childItemList != null) {
            childItemCount = childItemList.size();

            for (int i = 0; i < childItemCount; i++) {
                // Example: a node at 4 with 2 sub-nodes and 3 children puts sub-nodes at 5 and 6
                // and children at 7 to 9, then reports 5 rows inserted from 5.
                displayItems.add(positionStart + addedItemCount + i, childItemList.get(i));
            }
        }

        if (addedItemCount != 0 || childItemCount != 0) {
            notifyItemRangeInserted(positionStart, addedItemCount + childItemCount);
        }

        // The flag set here only matters when nothing was inserted; toggleNodeLater sets it to
        // true before calling, in any case.
        if (addedItemCount == 0 && childItemCount == 0) {
            expandableNode.setExpanded(true);
        }

        // Only animated expands are reported, and onGroupClick always passes true.
        if (withAnimation && expandListener != null) {
            int plainCount = countPlainItemsBefore(position);
            // Reports the raw row index of the first inserted row, e.g. 5 for a node at 4, unlike
            // onCollapse, which counts node rows only.
            expandListener.onExpand(position + 1);
        }
    }

    /**
     * Posted to the handler so the list changes happen after the current click or layout pass.
     */
    public final void toggleNodeLater(final ExpandableNode expandableNode, final int clickedPosition, final boolean withAnimation) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread via onGroupClick.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // A local copy that can be moved up after collapses above the tapped row.
                int position = clickedPosition;
                // Only opening is handled here; a click on an open node does nothing on this path.
                if (!expandableNode.isExpanded()) {
                    // Set before any rows exist. expandNode only sets the flag when it inserts
                    // nothing, so this line is what marks a node with rows as open.
                    expandableNode.setExpanded(true);

                    // Stays -1 unless something was collapsed, which decides whether position is
                    // shifted later.
                    int lastExpandedPosition = -1;

                    if (expandableNode.isChild()) {
                        // Stays -1 when every row is a node no deeper than the tapped one; the
                        // tracked child is then left as it was.
                        int collapseIndex = -1;
                        int totalDeductPosition = 0;

                        // Scan the leading node rows for the first child node indented deeper than this one;
                        // the scan stops at the first plain item row.
                        for (int i = 0; i < displayItems.size(); i++) {
                            Object item2 = displayItems.get(i);
                            ExpandableNode currentNode = null;
                            if (item2 instanceof ExpandableNode) {
                                currentNode = (ExpandableNode) displayItems.get(i);
                                if (currentNode.isChild()) {
                                    // Example: rows top, child at 1, child at 2 and a node tapped
                                    // at indentation 1. The scan stops at index 2, giving
                                    // expandedIndent 1 and a tracked child at 1.
                                    int currentNodeIndentation = ((ExpandableNode) item2).getIndentation();

                                    if (currentNodeIndentation > expandableNode.getIndentation()) {

                                        // The open depth becomes the level just above the first
                                        // deeper child found, and that node's row marks where the
                                        // collapsing starts.
                                        expandedIndent = currentNodeIndentation - 1;
                                        collapseIndex = i;
                                        break;
                                    }
                                }
                            } else {
                                // Reaching a plain row first leaves expandedIndent unchanged and
                                // tracks the row just above it.
                                collapseIndex = i;
                                break;
                            }

                        }
                        if (collapseIndex != -1) {
                            // The row just before the deeper node, or before the first plain row,
                            // is taken as the open nested node.
                            expandedChildPosition = collapseIndex - 1;
                            String tag = TerritoryExpandableAdapter.TAG;
                            String msg = "Current Expand Child Collapse Position Not Minus -1  \nCollapse Position" + collapseIndex + "\nCurrent Expand Child Position" + expandedChildPosition;
                        }

                        // Skipped when the clicked node is itself the tracked one, so its own
                        // subtree is not collapsed.
                        if (expandedChildPosition != -1 && (expandedChildPosition != position)) {
                            // Only an open node at this depth or deeper is closed; a shallower
                            // open ancestor stays open. Example: expandedIndent 2 and a node at
                            // indentation 1 take two collapses, ending at 0.
                            if (expandedIndent >= expandableNode.getIndentation()) {
                                // Records where closing starts, so the shift below applies only
                                // when that row was above the tapped one.
                                lastExpandedPosition = expandedChildPosition;
                                String tag = TerritoryExpandableAdapter.TAG;
                                String msg = "Current Expand Child Collapse Position Not equal Parent Index and Indentation same\nCollapse Position" + collapseIndex + "\nCurrent Expand Child Position" + expandedChildPosition;

                                // Collapse open siblings until the open depth is above this node's level
                                while (expandedIndent >= expandableNode.getIndentation()) {
                                    // Each collapse without animation lowers expandedIndent by 1,
                                    // which ends the loop, and moves expandedChildPosition onto
                                    // the next open ancestor.
                                    totalDeductPosition += collapseNodeAt(expandedChildPosition);

                                }

                            }

                        }

                        // Rows removed above the clicked node move it up, e.g. a click at 8 after
                        // removing 3 rows above it expands at 5.
                        if (lastExpandedPosition != -1 && lastExpandedPosition < position) {
                            position = position - totalDeductPosition;
                        }

                        // The tapped node now becomes the tracked open nested node, and its depth
                        // the open depth.
                        expandedChildPosition = position;
                        String tag = TerritoryExpandableAdapter.TAG;
                        String msg = "Collapse Position Last Position" + "\nCollapse Position" + collapseIndex + "\nCurrent Expand Child Position" + expandedChildPosition;

                        expandedIndent = expandableNode.getIndentation();

                    } else {
                        int totalDeductPosition = 0;


                        // Opening a top-level node first closes the one already open and clears
                        // the tracked child.
                        if (expandedPosition != -1 && expandedPosition != position) {
                            lastExpandedPosition = expandedPosition;
                            expandedChildPosition = -1;
                            // collapseNodeAt also closes any open sub-nodes of the old node
                            // recursively, and all their rows count in the deduction. Example: an
                            // open top node at 0 with 5 rows and a tap at 7 expands at 2.
                            totalDeductPosition += collapseNodeAt(expandedPosition);
                        }

                        // Closing a node below the tapped one does not move it, so no shift is
                        // made.
                        if (lastExpandedPosition != -1 && lastExpandedPosition < position) {
                            position = position - totalDeductPosition;
                        }
                        expandedPosition = position;
                    }
                    // With no rows loaded yet, the sub-territories are fetched first; both lists
                    // must be non-null here.
                    if (expandableNode.getSubItemList().isEmpty() && expandableNode.getChildItemList().isEmpty()) {
                        // Both lists are read without a null check here, unlike in expandNode and
                        // collapseNode.
                        loadTerritoryThenExpand(position, expandableNode, withAnimation);
                    } else {
                        expandNode(position, expandableNode, withAnimation);
                    }
                }
            }
        });
    }

    public void loadTerritoryThenExpand(final int position, final ExpandableNode expandableNode, final boolean withAnimation) {

        // This is the same object that is filled in the background and read by expandNode
        // afterwards.
        ExpandableItem item = expandableNode.getItem();

        // Only Territories items can be loaded lazily; for any other item with empty lists nothing
        // expands.
        if(item instanceof Territories) {

            final Territories territory = (Territories) item;

            // The database load runs on a background scheduler and the result is delivered on the
            // main thread, because expandNode changes adapter state.
            Observable.fromCallable(new Callable<Territories>() {

                @Override
                public Territories call() {


                    DatabaseHelper helper = MonefsmApp.getDataManager();

                    Territories mTerritory = (Territories) expandableNode.getItem();
                    // Loads into the same item the node holds, so the later expandNode reads the
                    // filled lists.
                    helper.loadSubTerritories(mTerritory, territory.getTerritoryId());

                    // onNext ignores the emitted value and expands from the node, which holds this
                    // same object.
                    return mTerritory;
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Territories>() {
                @Override
                public void onComplete() {
                    String tag = TerritoryExpandableAdapter.TAG;
                }

                @Override
                public void onError(Throwable th) {

                    String tag = TerritoryExpandableAdapter.TAG;
                    // On failure nothing is inserted, yet the node was already flagged open in
                    // toggleNodeLater.
                    String msg = "Territory Detail Fetch on Error Called" + th.getMessage();


                }

                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                    // Subscriptions are collected in disposables so their owner can dispose of
                    // them together.
                    disposables.add(disposable);
                }

                @Override
                public void onNext(Territories territory) {

                    String tag = TerritoryExpandableAdapter.TAG;

                   // Uses the position captured before the load; rows inserted or removed in the
                   // meantime are not taken into account.
                   expandNode(position, expandableNode, withAnimation);
                }
            });
        }
    }

    /**
     * Does nothing and returns 0 unless the row is a node.
     */
    public final int collapseNodeAt(int position) {
        // Always non-animated, so a nested collapse shifts expandedChildPosition instead of
        // clearing it.
        Object item = getItemAt(position);
        if (item instanceof ExpandableNode) {
            return collapseNode((ExpandableNode) item, position, false);
        }
        return 0;
    }

    public static final String TAG = "c";

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Each attach adds an entry, and the matching detach removes it.
        recyclerViews.add(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = getItemAt(position);

        // getItemAt returns null for out-of-range positions, so that is treated as a broken state.
        if (item == null) {
            throw new IllegalStateException("Incorrect ViewHolder found");
        } else if (item instanceof ExpandableNode) {
            BaseGroupViewHolder parentViewHolder = (BaseGroupViewHolder) holder;
            // A recycled holder may still be animating from its previous row, so that is cancelled
            // before its state is set again.
            if (parentViewHolder.isAnimating()) {
                parentViewHolder.cancelAnimation();
            }

            ExpandableNode expandableNode = (ExpandableNode) item;
            // The indicator and indentation come from the node on every bind, since holders are
            // reused across depths.
            parentViewHolder.setExpanded(expandableNode.isExpanded());
            parentViewHolder.setIndentation(expandableNode.getIndentation());

            // The unchecked cast holds because group rows are always built by
            // createParentViewHolder.
            bindParentViewHolder((PVH) parentViewHolder, position, expandableNode.getItem());
        } else {
            bindChildViewHolder((CVH) holder, position, item);
        }
    }

    @Override
    public int collapseItem(int position) {
        Object item = getItemAt(position);
        int removedCount = 0;
        if (item instanceof ExpandableNode) {
            removedCount = collapseNode((ExpandableNode) item, position, true);
        }
        return removedCount;
    }

    // Number of plain (non-node) rows before the given position
    public final int countPlainItemsBefore(int position) {
        // Walks every row before position, so the cost grows with the position.
        if (position == 0) {
            // Example: rows node, node, plain, node, plain and position 4 give 1.
            return 0;
        }
        int i = 0;
        int count = 0;
        while (i < position) {
            if (!(getItemAt(i) instanceof ExpandableNode)) {
                count++;
            }
            i++;
        }
        return count;
    }

    public final Object getItemAt(int position) {
        // Out-of-range positions give null instead of throwing, and callers test the type.
        if (position < 0 || position >= displayItems.size()) {
            return null;
        } else {
            return displayItems.get(position);
        }
    }

    abstract public CVH createChildViewHolder(ViewGroup parent);

    abstract public PVH createParentViewHolder(ViewGroup parent);

    /**
     * The last argument is the single raw row object at that position.
     */
    abstract public void bindChildViewHolder(CVH holder, int position, Object childItemList);

    /**
     * The last argument is the item wrapped by the node at that position.
     */
    abstract public void bindParentViewHolder(PVH holder, int position, ExpandableItem parentItemList);

    public void setExpandListener(OnExpandListener expandListener) {
        this.expandListener = expandListener;
    }


    @Override
    public int getItemCount() {
        // Counts visible rows only; collapsed descendants are not in displayItems.
        return displayItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItemAt(position);
        if (item instanceof ExpandableNode) {
            return 0;
        }
        if (item != null) {
            // Any non-null row that is not a node is a plain child row.
            return 1;
        }
        // Only a null entry or a position outside the list ends here.
        throw new IllegalStateException("Null object added");
    }

    @Override
    public void onGroupClick(int position) {

        // Any failure while toggling is printed and swallowed, so one bad click does not crash the
        // list.
        try {
            // The try covers only the lookup and posting; the list edits run later in the posted
            // Runnable, outside it.
            Object object = getItemAt(position);
            if (object instanceof ExpandableNode) {
                toggleNodeLater((ExpandableNode) object, position, true);
            }
        } catch (Throwable th) {

            th.printStackTrace();

        }
    }

    public interface OnExpandListener {
        /**
         * onCollapse gets an index counted over node rows only, while onExpand gets a raw row
         * index.
         */
        void onCollapse(int i);

        void onExpand(int i);
    }
}
