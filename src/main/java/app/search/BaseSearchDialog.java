/*
 * Builds a generic search dialog that lists items with a plain ListAdapter and reports picks
 * through a selection listener. Callers pass items and a filter to the constructor and set the
 * listener with setSelectionListener. The adapter made in setupViews takes that listener and this
 * dialog. setupViews also casts the filter to SearchFilterBase, so the filter must be one, and the
 * filter's loading events drive showLoading, which swaps the list and a progress bar on the main
 * thread.
 */
package app.search;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Filter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.mivavan.field_sales.R;

import app.search.adapter.ListAdapter;
import app.search.core.LoadingListener;
import app.search.core.RetailerSelectionListener;
import app.search.core.SearchFilter;
import app.search.core.SearchFilterBase;
import app.search.core.SearchTextListener;
import app.search.core.SelectableItem;

import java.util.ArrayList;

/**
 * Class definition for a dialog box, showing searchable and selectable items.
 *
 * @param <T> the type of the items
 */
public class BaseSearchDialog<T extends SelectableItem>
        extends SearchFilter<T> {

    private String title;
    private String hint;
    private RetailerSelectionListener<T> callback;

    private TextView searchTextView;
    private AppCompatEditText searchEditText;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Bound to the main looper, so showLoading can be called from any thread and still change
     * views safely on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public BaseSearchDialog(
            Context context,
            ArrayList<T> items,
            Filter filter,
            RecyclerView.Adapter itemAnimator,
            SearchTextListener listener,
            int themeResId) {
        super(context, items, filter, itemAnimator, listener, themeResId);
    }

    public BaseSearchDialog(Context context) {
        super(context);
    }

    /**
     * Has to be called before setupViews, because the adapter receives the callback value there; a
     * later call does not reach an adapter that was already built.
     */
    public void setSelectionListener(RetailerSelectionListener<T> callback) {
        this.callback = callback;
    }

    @Override
    public void setupViews(final View v) {

        setContentView(v);
        // The transparent window lets the layout's dummy background and content draw their own
        // look.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(true);
        searchTextView = v.findViewById(R.id.search_edit_text);
        searchEditText = v.findViewById(getSearchEditTextId());
        recyclerView = v.findViewById(getRecyclerViewId());
        progressBar = v.findViewById(R.id.progress);

        searchTextView.setText(title);

        searchEditText.setHint(hint);

        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        // A tap on the view with id dummy_background dismisses the dialog.
        v.findViewById(R.id.dummy_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismiss();
            }
        });

        final ListAdapter adapter = new ListAdapter(getContext(),
                android.R.layout.simple_list_item_1,
                getItems()
        );
        // The adapter gets both the listener and this dialog, so a pick in the list can reach the
        // caller together with the dialog.
        adapter.setSelectionListener(callback);
        adapter.setDialog(this);
        setSearchTextListener(createSearchTextListener());
        setAdapter(adapter);
        // The search box gets focus first, so typing starts the search at once.
        searchEditText.requestFocus();
        ((SearchFilterBase) getFilter()).setLoadingListener(new LoadingListener() {
            @Override
            public void onLoadingStopped() {
                showLoading(false);
            }

            @Override
            public void onLoadingStarted() {
                showLoading(true);
            }
        });
    }

    // Swaps the list and the progress bar on the UI thread.
    public void showLoading(final boolean loading) {
        // Posting moves the view changes onto the main thread, and the null checks skip them if
        // the views have not been looked up yet.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null) {
                    recyclerView.setVisibility(loading ? View.GONE : View.VISIBLE);
                }
                if (recyclerView != null) {
                    progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        // The layout that must contain the search_edit_text, rv_items, progress and
        // dummy_background ids used in setupViews.
        return R.layout.search_dialog_compat;
    }

    @Override
    public int getSearchEditTextId() {
        return R.id.search_edit_text;
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.rv_items;
    }
}
