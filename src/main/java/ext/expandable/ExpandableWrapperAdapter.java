/*
 * Forwards every ExpandableListAdapter call, observer registration included, to the adapter passed
 * to the constructor, and adds no state of its own. Observers are registered on the wrapped
 * adapter, so change notifications have to come from that adapter. notifyDataSetChanged on the
 * wrapper itself reaches no observer, since the base class's own registry stays empty.
 */
package ext.expandable;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;

/**
 * Wraps an ExpandableListAdapter and hands every call on to it, so the list can be given the
 * wrapper while the screen keeps working on its own adapter.
 */
public class ExpandableWrapperAdapter extends BaseExpandableListAdapter {

    /**
     * Never replaced; the constructor takes it unchecked, so a null adapter fails on the first
     * forwarded call.
     */
    private final ExpandableListAdapter wrapped;

    public ExpandableWrapperAdapter(ExpandableListAdapter adapter) {
        this.wrapped = adapter;
    }

    /**
     * Returns the same instance the calls go to, so changes made through it show in the list.
     */
    public ExpandableListAdapter getWrappedAdapter() {
        return wrapped;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        wrapped.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrapped.unregisterDataSetObserver(observer);
    }

    @Override
    public int getGroupCount() {
        return wrapped.getGroupCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return wrapped.getChildrenCount(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return wrapped.getGroup(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return wrapped.getChild(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return wrapped.getGroupId(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return wrapped.getChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        // Stable ids, and the combined ids further down, come from the wrapped adapter, so the
        // list sees the same ids it would get from the wrapped adapter directly.
        return wrapped.hasStableIds();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return wrapped.getGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return wrapped.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return wrapped.isChildSelectable(groupPosition, childPosition);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrapped.areAllItemsEnabled();
    }

    @Override
    public boolean isEmpty() {
        // Forwarded instead of the base class's own check, which only compares the group count
        // with zero.
        return wrapped.isEmpty();
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Expand and collapse events go on to the wrapped adapter as well.
        wrapped.onGroupExpanded(groupPosition);
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        wrapped.onGroupCollapsed(groupPosition);
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return wrapped.getCombinedChildId(groupId, childId);
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return wrapped.getCombinedGroupId(groupId);
    }
}
