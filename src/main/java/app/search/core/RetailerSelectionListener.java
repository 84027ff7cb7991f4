package app.search.core;

import java.util.ArrayList;

/**
 * Choices made in a search dialog: one item picked in the list (with its position), the picked
 * items confirmed, or one item checked on its own (e.g. confirmed with a button).
 */
public interface RetailerSelectionListener<T> {
    void onItemSelected(SearchFilter dialog, T item, int position);

    void onItemsSelected(SearchFilter dialog, ArrayList<T> items);

    void onItemChecked(SearchFilter dialog, T item);
}
