/*
 * Filters a fixed copy of items by title and hands each result list to a search text listener. A
 * non-empty query keeps items whose lowercased title contains it. With fuzzy matching on, it also
 * keeps items whose longest common subsequence with the query is longer than the title length
 * times fuzzyThreshold. An empty query returns the whole copy, and beginFiltering and
 * finishFiltering bracket each run.
 */
package app.search;

import android.widget.Filter;

import app.search.core.SearchFilterBase;
import app.search.core.SearchTextListener;
import app.search.core.SelectableItem;

import java.util.ArrayList;
import java.util.List;

public class ItemFilter<T extends SelectableItem>
        extends SearchFilterBase {

    private ArrayList<T> items;
    private SearchTextListener listener;
    private boolean fuzzyMatch;
    private final float fuzzyThreshold;

    public ItemFilter(
            List<T> items,
            SearchTextListener listener,
            boolean fuzzyMatch,
            float fuzzyThreshold) {
        this.listener = listener;
        this.fuzzyMatch = fuzzyMatch;
        this.fuzzyThreshold = fuzzyThreshold;
        // Copies the given list, so later adds or removals in the caller's list do not change what
        // is searched.
        this.items = new ArrayList<T>();
        synchronized (this) {
            this.items.addAll(items);
        }
    }

    @Override
    protected Filter.FilterResults performFiltering(final CharSequence constraint) {
        beginFiltering();
        final String filterString = constraint.toString().toLowerCase();
        final Filter.FilterResults results = new Filter.FilterResults();
        if (filterString != null && filterString.length() > 0) {
            final ArrayList<T> filterResults = new ArrayList<T>();
            for (final T item : items) {
                if (item.getTitle().toLowerCase().contains(filterString)) {
                    filterResults.add(item);
                } else if (fuzzyMatch) {
                    final String lcs = SearchHighlighter.longestCommonSubsequence(item.getTitle().toLowerCase(), filterString);
                    // Example: a 12-character title with threshold 0.5 passes only if at least 7
                    // characters of the query appear in the title in the same order, because 7 >
                    // 6.0.
                    if (lcs.length() > (item.getTitle().length() * fuzzyThreshold)) {
                        filterResults.add(item);
                    }
                }
            }
            results.values = filterResults;
            results.count = filterResults.size();
        } else {
            synchronized (this) {
                // The stored list itself is returned, not a copy.
                results.values = items;
                results.count = items.size();
            }
        }
        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(
            final CharSequence constraint,
            final Filter.FilterResults results) {

        ArrayList<T> newItems = (ArrayList<T>) results.values;
        // The platform Filter calls publishResults on the main thread, so the listener may update
        // views directly.
        listener.onResultsChanged(newItems);
        finishFiltering();
    }
}
