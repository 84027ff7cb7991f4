package app.search;

/**
 * Host of a SearchController: its loading state, an empty result, the picked row and the start of
 * a scroll of the list.
 */
public interface SearchCallback {
    void setLoading(boolean loading);

    void onEmpty();

    void onItemSelected(Object item);

    void onScrollStarted();
}
