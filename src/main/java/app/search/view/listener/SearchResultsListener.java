package app.search.view.listener;

import android.view.View;

/**
 * What the overlay search bar's list tells the screen: a result (or, with the "search in" list,
 * the query with its scope) was picked, a suggestion row was tapped, the results were cleared.
 */
public interface SearchResultsListener {

    /** A result row was picked: the result object, or "query in scope" for the search-in list. */
    void onItemSelected(Object item);

    /** A suggestion row was tapped: the suggestion, its position and its view. */
    void onItemClick(Object item, int position, View view);

    /** The results list was emptied. */
    void onResultsCleared();
}
