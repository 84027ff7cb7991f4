package app.base.common.result;

/**
 * Which end of a paged list a load is for: NONE for a refresh of the stored list, TOP for items
 * before the first one, BOTTOM for items after the last one.
 */
public enum LoadDirection {
    NONE,
    TOP,
    BOTTOM
}
