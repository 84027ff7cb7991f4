package app.search.core;

/**
 * An item of a search dialog, found and shown by its title.
 */
public interface SelectableItem {
    String getTitle();
}
