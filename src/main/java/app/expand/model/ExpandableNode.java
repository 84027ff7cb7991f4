/*
 * Wraps an ExpandableItem with display state (an expansion flag, a child marker and an indentation
 * level), while list and initial-expansion queries are forwarded to the wrapped item.
 */
package app.expand.model;

import java.util.List;

public class ExpandableNode {


    public ExpandableItem item;
    public boolean expanded;
    public boolean child;
    public int indentation;

    /**
     * Same as the three-argument form with child set to false.
     */
    public ExpandableNode(ExpandableItem item, int indentation) {
        this.item = item;
        // Nodes start collapsed even when the item reports isInitiallyExpanded; this class only
        // exposes that value.
        this.expanded = false;
        this.child = false;
        this.indentation = indentation;
    }

    public ExpandableNode(ExpandableItem item, boolean child, int indentation) {
        this.item = item;
        this.expanded = false;
        this.child = child;
        this.indentation = indentation;
    }

    public List<?> getChildItemList() {
        // A null item makes this and the other forwarding getters throw NullPointerException.
        return item.getChildItemList();
    }

    public int getIndentation() {
        return indentation;
    }

    public ExpandableItem getItem() {
        return item;
    }

    public List<? extends ExpandableItem> getSubItemList() {
        return item.getSubItemList();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isInitiallyExpanded() {
        return item.isInitiallyExpanded();
    }

    public boolean isChild() {
        return child;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }


}
