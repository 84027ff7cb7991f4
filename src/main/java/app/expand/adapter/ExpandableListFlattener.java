/*
 * Builds the adapter's initial flat row list. Each source item becomes an ExpandableNode at
 * indentation 0. Items marked as initially expanded are set expanded and followed by their child
 * items, then by a node one level deeper for each sub-item, each directly followed by that
 * sub-item's own children. Collapsed items contribute only their node.
 */
package app.expand.adapter;

import app.expand.model.ExpandableItem;
import app.expand.model.ExpandableNode;

import java.util.ArrayList;
import java.util.List;

public class ExpandableListFlattener {
    public static List<Object> flatten(List<? extends ExpandableItem> items) {

        List<Object> flatList = new ArrayList<Object>();

        int groupCount = items.size();
        for (int i = 0; i < groupCount; i++) {
            ExpandableItem item = items.get(i);

            ExpandableNode group = new ExpandableNode(item, 0);

            flatList.add(group);

            if (group.isInitiallyExpanded()) {
                group.setExpanded(true);

                int childItemCount = group.getChildItemList().size();
                for (int j = 0; j < childItemCount; j++) {
                    flatList.add(group.getChildItemList().get(j));
                }

                int subChildCount = group.getSubItemList().size();
                for (int j = 0; j < subChildCount; j++) {
                    flatList.add(new ExpandableNode(group.getSubItemList().get(j),
                            true, group.getIndentation() + 1));
                    int subItemChildListSize = group.getSubItemList().get(j).getChildItemList().size();
                    for (int k = 0; k < subItemChildListSize; k++) {
                        flatList.add(group.getSubItemList().get(j).getChildItemList().get(k));
                    }
                }
            }
        }

        return flatList;
    }
}
