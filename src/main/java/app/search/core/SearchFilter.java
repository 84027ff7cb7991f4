package app.search.core;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivavan.field_sales.R;

import java.util.ArrayList;

import app.search.adapter.ListAdapter;

/**
 * Dialog with a search box over a list of items. The subclass gives the layout and sets up its
 * views; typing runs the filter, whose results reach the search text listener.
 */
public abstract class SearchFilter<T extends SelectableItem> extends AppCompatDialog implements Filterable {

    private ArrayList<T> items;
    private Filter filter;
    private RecyclerView.Adapter adapter;
    private SearchTextListener<T> searchTextListener;
    private RecyclerView recyclerView;
    private boolean autoClose;
    private boolean loadOnStart = true;
    /**
     * When false, typed text is still reported to the SearchTextListener but not run through the
     * Filter (a subclass that searches by itself turns it off).
     */
    private boolean filterEnabled = true;

    public SearchFilter(Context context, ArrayList<T> items, Filter filter, RecyclerView.Adapter adapter,
                        SearchTextListener<T> searchTextListener, int themeResId) {
        super(context, themeResId);
        this.items = items == null ? new ArrayList<T>() : items;
        this.filter = filter;
        this.adapter = adapter;
        this.searchTextListener = searchTextListener;
    }

    public SearchFilter(Context context) {
        super(context);
        this.items = new ArrayList<>();
    }

    /**
     * The subclass sets the view as content and sets up its parts.
     */
    public abstract void setupViews(View view);

    public abstract int getLayoutId();

    public abstract int getSearchEditTextId();

    public int getRecyclerViewId() {
        return R.id.rv_items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        setupViews(view);

        EditText searchBox = view.findViewById(getSearchEditTextId());
        if (searchBox != null) {
            searchBox.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (searchTextListener != null) {
                        searchTextListener.onTextChanged(s);
                    }
                    if (filter != null && filterEnabled) {
                        filter.filter(s);
                    }
                }
            });
        }
        recyclerView = view.findViewById(getRecyclerViewId());
        if (recyclerView != null) {
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            }
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Listener that shows the filter results in a ListAdapter.
     */
    public SearchTextListener<T> createSearchTextListener() {
        return new SearchTextListener<T>() {
            @Override
            public void onResultsChanged(ArrayList<T> results) {
                if (adapter instanceof ListAdapter) {
                    ((ListAdapter) adapter).setItems(results);
                }
            }

            @Override
            public void onTextChanged(CharSequence text) {
            }
        };
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public ArrayList<T> getItems() {
        return items;
    }

    public void setItems(ArrayList<T> items) {
        this.items = items;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    public SearchTextListener<T> getSearchTextListener() {
        return searchTextListener;
    }

    public void setSearchTextListener(SearchTextListener<T> searchTextListener) {
        this.searchTextListener = searchTextListener;
    }

    /**
     * Subclasses show or hide their progress view here.
     */
    public void setLoading(boolean loading) {
    }

    public void setSearchCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    /**
     * When set, picking an item in the list closes the dialog.
     */
    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    public boolean isAutoClose() {
        return autoClose;
    }

    public void setLoadOnStart(boolean loadOnStart) {
        this.loadOnStart = loadOnStart;
    }

    public boolean isLoadOnStart() {
        return loadOnStart;
    }

    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }
}
