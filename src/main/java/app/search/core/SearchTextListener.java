package app.search.core;

import java.util.ArrayList;

/**
 * Results of a search dialog: the filtered items, and each change of the search text.
 */
public interface SearchTextListener<T> {
    void onResultsChanged(ArrayList<T> results);

    void onTextChanged(CharSequence text);
}
