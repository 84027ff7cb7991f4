/*
 * Binds one model object to a row at the given list position.
 */
package app.ui.list2;

public interface ItemBinder<T> {
    void bind(T model, int position);
}
