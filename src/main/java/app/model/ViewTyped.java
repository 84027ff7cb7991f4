/*
 * Declares one method through which an object reports an int view type.
 */
package app.model;

public interface ViewTyped {
    int getViewType();
}
