/*
 * Shows a tree of expandable groups in a RecyclerView by keeping one flat list of rows: group rows
 * are ExpandableNode wrappers that carry expanded state and indentation, and any other object is a
 * child row. Taps from group holders arrive through onGroupClick and are posted to a Handler.
 * toggleGroup then collapses previously opened groups at the same or a deeper level, and either
 * inserts the group's cached sub-groups and children or, when both lists are empty, first loads
 * them from the database on an IO thread. collapseGroup removes rows recursively and keeps
 * openPosition, lastOpenPosition and openCount in step with the rows that remain, notifying
 * RecyclerView of every change.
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
import com.mivavan.field_sales.httpmodel.ProductCategory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class ExpandableAdapter<PVH extends BaseGroupViewHolder, CVH extends BaseViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements BaseGroupViewHolder.ExpandableAdapterCallback {

    private static final String TAG = ExpandableAdapter.class.getSimpleName();

    /**
     * Rows exactly as RecyclerView sees them, so adapter positions index into this list; rows
     * added by insertChildren put sub-group nodes right after their group and the group's children
     * after those.
     */
    private List<Object> displayItems;
    private List<? extends ExpandableItem> sourceItems;
    private List<RecyclerView> attachedRecyclerViews;

    private ChildChangeListener childChangeListener;
    /**
     * Flat index of the expanded top-level group, or -1 when none is open; getItemAt returns null
     * for -1, so collapsing at -1 removes nothing.
     */
    private int openPosition = -1;
    /**
     * Flat index of the most recently opened nested group, or -1; cascading collapses move it up
     * by the number of rows they removed.
     */
    private int lastOpenPosition = -1;
    /**
     * Level counter for open nested groups: toggleGroup keeps collapsing while it is at least the
     * clicked group's indentation, and each nested collapse lowers it by one.
     */
    private int openCount = -1;

    /**
     * Holds pending database loads so dispose can cancel them; dispose sets it to null and the
     * next load's onSubscribe creates a new one.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Passed to the database load as the store id, with 0 mapped to -1.
     */
    private int categoryId;

    public ExpandableAdapter(List<? extends ExpandableItem> items, int categoryId) {
        sourceItems = items;
        this.categoryId = categoryId;

        // Initially expanded items already contribute their rows here, so a non-empty list starts
        // with the first source item's node at position 0.
        displayItems = ExpandableListFlattener.flatten(items);
        attachedRecyclerViews = new ArrayList<>();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        attachedRecyclerViews.add(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        attachedRecyclerViews.remove(recyclerView);
    }

    protected abstract PVH onCreateGroupViewHolder(ViewGroup parent);

    protected abstract CVH onCreateChildViewHolder(ViewGroup parent);

    protected abstract void onBindChildViewHolder(CVH holder, int position, Object childListItem);

    protected abstract void onBindGroupViewHolder(PVH holder, int position, ExpandableItem group);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a group row and type 1 any other row, matching getItemViewType.
        switch (viewType) {
            case 0:
                PVH groupViewHolder = onCreateGroupViewHolder(parent);
                // The adapter is the holder's callback, so a tapped group reaches onGroupClick and
                // collapseItem here.
                groupViewHolder.setCallback(this);
                return groupViewHolder;
            case 1:
                return onCreateChildViewHolder(parent);
            default:
                throw new IllegalStateException("Incorrect ViewType found");
        }
    }

    @Override
    public int getItemViewType(int flatPos) {
        // A null entry, or an out-of-range position for which getItemAt returns null, is rejected
        // with an exception rather than shown.
        Object item = getItemAt(flatPos);
        if (item instanceof ExpandableNode) {
            return 0;
        } else if (item != null) {
            return 1;
        } else {
            throw new IllegalStateException("Null object added");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int flatPos) {
        Object item = getItemAt(flatPos);

        if (item == null)
            throw new IllegalStateException("Incorrect ViewHolder found");

        if (item instanceof ExpandableNode) {
            ExpandableNode group = (ExpandableNode) item;
            @SuppressWarnings("unchecked")
            PVH groupViewHolder = ((PVH) holder);

            // A recycled holder may still be running its previous row's animation, so the
            // animation is stopped before this row's expanded state and indentation are applied.
            if (groupViewHolder.isAnimating()) {
                groupViewHolder.cancelAnimation();
            }
            groupViewHolder.setExpanded(group.isExpanded());
            groupViewHolder.setIndentation(group.getIndentation());

            // Subclasses receive the wrapped source item, not the node.
            onBindGroupViewHolder(groupViewHolder, flatPos, group.getItem());
        } else {
            @SuppressWarnings("unchecked")
            CVH childViewHolder = (CVH) holder;
            onBindChildViewHolder(childViewHolder, flatPos, item);
        }
    }

    @Override
    public int getItemCount() {
        return displayItems.size();
    }

    @Override
    public void onGroupClick(int index) {
        // Only failures up to posting the toggle are caught here; the toggle itself runs later on
        // the Handler.
        try {
            Object object = getItemAt(index);

            if (object instanceof ExpandableNode) {
                ExpandableNode expandableNode = ((ExpandableNode) object);
                toggleGroup(expandableNode, index, true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the group's visible rows and returns how many were removed, including rows of nested
     * groups collapsed along the way. With updateOpenCount true (a direct collapse) a nested group
     * resets lastOpenPosition to -1; with false (a cascading collapse) lastOpenPosition moves up
     * by the removed count instead.
     */
    private int collapseGroup(ExpandableNode expandedGroup, int expandedGroupIndex, boolean updateOpenCount) {

        int childCount = 0;
        int parentCount = 0;
        int parentSubChildCount = 0;

        if (expandedGroup.isExpanded()) {
            expandedGroup.setExpanded(false);
            @SuppressWarnings("unchecked") List<Object> childListItems = (List<Object>) expandedGroup.getChildItemList();
            @SuppressWarnings("unchecked") List<ExpandableItem> subGroup = (List<ExpandableItem>) expandedGroup.getSubItemList();
            if (subGroup != null) {
                parentCount = subGroup.size();
                // Sub-group rows sit right after the group, so each pass works on the row at
                // index+1: an expanded one is collapsed first so its own rows are gone, then it is
                // removed and the next sub-group moves up into index+1.
                for (int i = 0; i < parentCount; i++) {
                    try {
                        // If that row is not a node, the cast fails and is printed, and the row is
                        // still removed below.
                        if (((ExpandableNode) displayItems.get(expandedGroupIndex + 1)).isExpanded()){
                            parentSubChildCount += collapseGroup(((ExpandableNode) displayItems.get(expandedGroupIndex + 1)),
                                    expandedGroupIndex + 1, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        String tag = "Expandable RecyclerView Product cast Error" + e.getMessage();
                    }
                    try {
                        displayItems.remove(expandedGroupIndex + 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        String tag = "Expandable RecyclerView Product cast Error" + e.getMessage();
                    }
                }
            }


            if (childListItems != null) {
                childCount = childListItems.size();
                // Children follow the sub-groups, so once those are gone the children start at
                // index+1 and are taken one at a time from there; the reverse loop only counts.
                for (int i = childCount - 1; i >= 0; i--) {
                    try {
                        displayItems.remove(expandedGroupIndex + 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        String tag = "Expandable RecyclerView Exception" + e.getMessage();
                    }
                }
            }

            // Only this group's direct rows are reported here, because nested collapses already
            // reported their own removals. Example: a group at 3 with 2 sub-groups and 3 children
            // reports 5 rows removed starting at 4.
            if (parentCount != 0 || childCount != 0) {
                notifyItemRangeRemoved(expandedGroupIndex + 1, parentCount + childCount);
            }
            notifyItemChanged(expandedGroupIndex);

            if (childChangeListener != null) {
                // countGroupsBefore counts non-node rows above the group, so subtracting them from
                // the flat index leaves the number of node rows above it. Example: flat index 6
                // with 2 child rows above gives 4.
                int groups = countGroupsBefore(expandedGroupIndex);
                int pos = expandedGroupIndex - groups;
                childChangeListener.onChildrenRemoved(pos);
            }
        } else {
            // An already collapsed group still refreshes its row and passes the listener the same
            // index as an expanded one would.
            notifyItemChanged(expandedGroupIndex);
            if (childChangeListener != null) {
                int groups = countGroupsBefore(expandedGroupIndex);
                int pos = expandedGroupIndex - groups;
                childChangeListener.onChildrenRemoved(pos);
            }
        }
        // Top-level groups clear openPosition; nested groups adjust lastOpenPosition and lower
        // openCount by one.
        if (!expandedGroup.isChild())
            openPosition = -1;
        else {
            if (updateOpenCount)
                lastOpenPosition = -1;
            else
                if (parentSubChildCount + childCount + parentCount > 0)
                    lastOpenPosition = lastOpenPosition - (parentSubChildCount + childCount + parentCount);
                else
                    lastOpenPosition = lastOpenPosition - 1;
            openCount--;
        }

        return childCount + parentCount + parentSubChildCount;
    }

    /**
     * Collapse requested through the holder callback; a non-group position returns 0 and changes
     * nothing.
     */
    @Override
    public int collapseItem(int flatPosition) {
        Object object = getItemAt(flatPosition);

        if (object instanceof ExpandableNode) {
            ExpandableNode expandableNode = ((ExpandableNode) object);
            return collapseGroup(expandableNode, flatPosition, true);
        }
        return 0;
    }

    /**
     * After this, pending loads never reach onNext, so their rows are not inserted; a second call
     * finds null and does nothing.
     */
    public void dispose() {
        try {
            if (subscriptions != null && !subscriptions.isDisposed()) {
                subscriptions.dispose();
                subscriptions = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by toggleGroup to close previously open groups; it passes false, so lastOpenPosition is
     * shifted rather than reset.
     */
    private int collapseItemAt(int flatPosition) {
        Object object = getItemAt(flatPosition);

        if (object instanceof ExpandableNode) {
            ExpandableNode expandableNode = ((ExpandableNode) object);
            return collapseGroup(expandableNode, flatPosition, false);
        }
        return 0;
    }

    /**
     * Inserts the group's sub-group nodes one indentation deeper directly after flatPos, then its
     * child items after them, and reports a single inserted range. Example: a group at 2 with
     * indentation 0, 2 sub-items and 3 children gets nodes at 3 and 4 with indentation 1 and
     * children at 5 to 7, reported as 5 rows from 3.
     */
    private void insertChildren(ExpandableNode expandedGroup, int flatPos, boolean shouldNotify) {
        int addAll = 0;
        int newItems = 0;
        @SuppressWarnings("unchecked") List<Object> childListItems = (List<Object>) expandedGroup.getChildItemList();
        @SuppressWarnings("unchecked") List<ExpandableItem> subItems = (List<ExpandableItem>) expandedGroup.getSubItemList();

        if (subItems != null) {
            addAll = subItems.size();
            for (int i = 0; i < addAll; i++) {
                try {
                    displayItems.add(flatPos + i + 1, new ExpandableNode(subItems.get(i),
                            true, expandedGroup.getIndentation() + 1));
                } catch (Exception e) {
                    e.printStackTrace();
                    String tag = "Expandable RecyclerView Adapter Exception" + e.getMessage();
                }
            }

        }
        if (childListItems != null) {
            newItems = childListItems.size();
            try {
                for (int i = 0; i < newItems; i++) {
                    displayItems.add(flatPos + i + addAll + 1, childListItems.get(i));
                }

                if (addAll != 0 || newItems != 0) {
                    notifyItemRangeInserted(flatPos + 1, addAll + newItems);
                }

                if(addAll == 0 && newItems == 0) {
                    expandedGroup.setExpanded(true);
                }

                if (shouldNotify && childChangeListener != null) {
                    countGroupsBefore(flatPos);
                    // The listener receives the flat index of the first inserted row.
                    childChangeListener.onChildrenInserted(flatPos + 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                String tag = "Expandable RecyclerView Adapter Exception" + e.getMessage();
            }
        }
    }

    /**
     * Counts the rows before flatPosition that are not group nodes by walking from 0, so the cost
     * grows with the position.
     */
    private int countGroupsBefore(int flatPosition) {
        if (flatPosition == 0)
            return 0;
        int count = 0;
        for (int i = 0; i < flatPosition; i++) {
            Object object = getItemAt(i);
            if (!(object instanceof ExpandableNode))
                count++;
        }
        return count;
    }

    /**
     * Expands a collapsed group after first collapsing the group open at the same level. The work
     * is posted to a Handler on the calling thread's Looper, so it runs after the current tap
     * handling returns and reads group state at that later time.
     */
    private void toggleGroup(final ExpandableNode group, final int position, final boolean shouldNotify) {
        Handler handler = new Handler();

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Tapping an already expanded group does nothing here; collapsing goes through
                // collapseItem.
                if (!group.isExpanded()) {
                    group.setExpanded(true);
                    int targetPosition;

                    /**
                     * If the user clicks the ItemView which is a child of a Group. Update the value so if user clicks
                     * other Group all the open ItemView's gets closed
                     */
                    if (group.isChild()) {
                        int index = -1;
                        // Scans from the top for the first nested node deeper than the clicked
                        // group, stopping at the first child row. Example: a node at 5 with
                        // indentation 2 sets lastOpenPosition to 4 and openCount to 1.
                        for (int i=0; i < getDisplayItems().size(); i++) {
                            // stop at the first child item
                            if (!(getDisplayItems().get(i) instanceof ExpandableNode)) {
                                index = i;
                                break;
                            }
                            if (((ExpandableNode) getDisplayItems().get(i)).isChild()) {
                                int indentation = ((ExpandableNode) getDisplayItems().get(i)).getIndentation();
                                if (indentation > group.getIndentation()) {
                                    index = i;
                                    openCount = indentation - 1;
                                    break;
                                }
                            }
                        }
                        if (index != -1) {
                            lastOpenPosition = index - 1;
                        }
                        int collapseCount = 0;
                        int lastPos = lastOpenPosition;
                        // Collapses from lastOpenPosition while openCount is at least the clicked
                        // group's indentation; each collapse lowers openCount and shifts
                        // lastOpenPosition.
                        if (lastOpenPosition != -1 && lastOpenPosition != position && openCount >= group.getIndentation()) {
                            while (openCount >= group.getIndentation()) {
                                // Only an open nested group lowers openCount when collapsed.
                                Object open = getItemAt(lastOpenPosition);
                                if (!(open instanceof ExpandableNode) || !((ExpandableNode) open).isChild())
                                    break;
                                collapseCount += collapseItemAt(lastOpenPosition);
                            }
                        }

                        // If the removed rows were above the clicked group, its index moves up by
                        // their count. Example: open group at 2, clicked group at 6, 3 rows
                        // removed gives 3.
                        if (lastPos != -1 && lastPos < position)
                            lastOpenPosition = position - collapseCount;
                        else
                            lastOpenPosition = position;
                        targetPosition = lastOpenPosition;
                        openCount = group.getIndentation();
                    } else {
                        int collapseCount = 0;
                        int openPos = openPosition;
                        // For a top-level group, the previously open top-level group is collapsed;
                        // with openPosition -1 nothing is removed and collapseCount stays 0.
                        if (openPosition != position) {
                            // if another group was previously expanded, collapse it
                            try {
                                collapseCount += collapseItemAt(openPosition);
                                lastOpenPosition = -1;
                            }  catch (Exception e) {
                                e.printStackTrace();
                                String tag = "Collapse Count Exception" + e.getMessage();
                            }
                        }

                        // Example: a group open at 1 showing 4 rows and a tap at 7 remove 4 rows,
                        // so the clicked group is now at 3.
                        if (openPos != -1 && openPos < position)
                            openPosition = position - collapseCount;
                        else
                            openPosition = position;
                        targetPosition = openPosition;
                    }

                    // With both lists empty, the rows are loaded from the database before
                    // insertion; the group is already marked expanded in either case.
                    if (group.getSubItemList().isEmpty() && group.getChildItemList().isEmpty()) {
                        fetchChildren(targetPosition, group, shouldNotify);
                    } else {
                        insertChildren(group, targetPosition, shouldNotify);
                    }
                }
            }
        });
    }

    /**
     * Returns null for any out-of-range index, including -1, instead of throwing.
     */
    public Object getItemAt(int position) {
        return position >= 0 && position < displayItems.size() ? displayItems.get(position) : null;
    }

    protected List<? extends ExpandableItem> getSourceItems() {
        return sourceItems;
    }

    private List<Object> getDisplayItems() {
        return displayItems;
    }

    /**
     * Loads the group's products on an IO thread and inserts them on the main thread. The group's
     * item must be a ProductCategory; otherwise the cast fails inside the callable and the error
     * goes to onError.
     */
    private void fetchChildren(final int position, final ExpandableNode expandedGroup, final boolean shouldNotify) {
        Observable.fromCallable(new Callable<ProductCategory>() {
            @Override
            public ProductCategory call() {
               DatabaseHelper databaseHelper = MonefsmApp.getDataManager();
                ProductCategory productCategory = ((ProductCategory) expandedGroup.getItem());
                int storeId = getCategoryId() != 0 ? getCategoryId() : -1;
                databaseHelper.loadCategoryWithProducts(productCategory, storeId);
                return productCategory;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProductCategory>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // If dispose has nulled or disposed the container, a new one is created so
                        // this load can still be tracked and cancelled.
                        if (subscriptions != null && !subscriptions.isDisposed()){
                            subscriptions.add(d);
                        } else {
                            subscriptions = new CompositeDisposable();
                            subscriptions.add(d);
                        }
                    }

                    @Override
                    public void onNext(ProductCategory productCategory) {
                        // The load mutates the group's own item, so insertChildren reads the
                        // freshly loaded lists from the node. The list may have changed while
                        // loading, so the group's current position is used.
                        int currentPosition = displayItems.indexOf(expandedGroup);
                        if (currentPosition == -1 || !expandedGroup.isExpanded())
                            return;
                        insertChildren(expandedGroup, currentPosition, shouldNotify);
                    }

                    @Override
                    public void onError(Throwable e) {
                        String tag = "Product Detail Fetch on Error Called" + e.getMessage();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void setChildChangeListener(ChildChangeListener listener) {
        this.childChangeListener = listener;
    }

    public interface ChildChangeListener {

        void onChildrenRemoved(int groupOrChildIndex);

        void onChildrenInserted(int groupOrChildIndex);

    }

    private int getCategoryId() {
        return categoryId;
    }
}
