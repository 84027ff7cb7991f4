/*
 * Callback passing the position of a clicked list item.
 */
package app.complain;

public interface OnItemClickListener {
    void onItemClick(int position);
}
