/*
 * Callbacks a list row reports to, for a click, long click or selection, each with the item and
 * its position.
 */
package app.ui.list;

public interface ItemListener<T> {
    void onItemClick(T data, int position);
    void onItemLongClick(T data, int position);
    void onItemSelect(T data, int position);
}
