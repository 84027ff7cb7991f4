package app.search.view.listener;

/**
 * What the overlay search bar ({@link com.rey.material.widget.MaterialSearchView}) tells the
 * screen that shows it: the bar was opened or closed, its text cleared, the voice or date button
 * tapped, the typed query changed or a date was picked.
 */
public interface SearchViewListener {

    /** The bar was shown. */
    void onSearchOpened();

    /** The back arrow closed the bar. */
    void onSearchClosed();

    /** The clear button emptied the query. */
    void onSearchCleared();

    /** The microphone button was tapped. */
    void onVoiceSearch();

    /** The calendar button was tapped, before the date picker shows. */
    void onDateSearchOpened();

    /** The query text changed (typed, or set by {@code setSearchQuery}). */
    void onQueryChanged(String query);

    /** A date was picked in the date search, as MM/dd/yyyy. */
    void onDateSelected(String date);
}
