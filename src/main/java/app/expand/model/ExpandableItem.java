/*
 * Declares the lists and initial expansion state that an expandable entry supplies.
 */
package app.expand.model;

import java.util.List;

public interface ExpandableItem {
    List<?> getChildItemList();

    List<? extends ExpandableItem> getSubItemList();

    boolean isInitiallyExpanded();
}
