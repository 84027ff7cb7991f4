/*
 * Shows a full-screen dialog for picking one modern-trade retailer. While the search box is empty,
 * the list pages in blocks of pageSize; typed text switches it to an unpaged search. Paged loads
 * run through loadRetailers and a background RetailerFetchTask, while typed text runs through a
 * debounced RxJava subject. Both paths fill the shared adapter, and only empty-query results
 * advance pageOffset. setupViews binds the views, wires the text listener that feeds the subject,
 * and starts the first page load. The selected retailer and its position are tracked across
 * reloads and handed to the listener when Done is tapped.
 */
package app.ui.orderstatus;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomButton;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.mivavan.field_sales.modernTrade.dialog.RetailerSearchAdapter;
import com.mivavan.field_sales.modernTrade.model.ModernTradeRetailer;

import app.util.StringUtils;

import app.search.BaseSearchDialog;
import app.search.core.RetailerSelectionListener;
import app.search.core.SearchTextListener;
import app.search.core.SelectableItem;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class RetailerSearchDialog<T extends SelectableItem> extends BaseSearchDialog<T> {

    public static final String TAG = RetailerSearchDialog.class.getSimpleName();
    ProgressBar progressBar;

    StatefulLayout statefulLayout;
    RecyclerViewEmptySupport recyclerView;
    AppCompatEditText searchEditText;
    AppCompatImageView noResultImage;
    LinearLayout emptyLayout;
    private String title;
    private String hint;
    private boolean cancelable = true;
    private boolean selectable;
    /**
     * Index of the selected retailer in the adapter's list, or -1 when the current list does not
     * hold it.
     */
    private int selectedPosition = -1;
    private RetailerSelectionListener<ModernTradeRetailer> listener;
    RetailerSearchAdapter<T> adapter;
    private io.reactivex.subjects.PublishSubject<String> searchSubject;
    private io.reactivex.disposables.CompositeDisposable compositeDisposable;
    private Activity activity;
    /**
     * The retailer the user tapped. It is kept across reloads and found again in each new list
     * through contains and indexOf, so matching depends on ModernTradeRetailer's equals.
     */
    private ModernTradeRetailer selectedRetailer;
    /**
     * Offset of the next page to request. It starts at 0, grows by pageSize after each applied
     * empty-query page, and is reset to 0 whenever the query text changes.
     */
    private int pageOffset = 0;
    /**
     * Step added to pageOffset; with 50, three applied pages move the offset from 0 to 50, 100 and
     * then 150.
     */
    private int pageSize = 50;
    private String searchQuery = "";

    /**
     * Route and distributor filters, -1 until the constructor sets them, passed unchanged to every
     * data-manager call.
     */
    private int routeId = -1;
    private int distributorId = -1;

    public RetailerSearchDialog(Activity activity, String title, String hint, Filter filter, boolean cancelable, ArrayList<T> items, ModernTradeRetailer selectedRetailerTrade, RetailerSelectionListener<ModernTradeRetailer> listener, boolean selectable, int rouId, int distributorId) {
        super(activity, items, filter, null, null, R.style.FullScreenDialogStyle);
        this.cancelable = cancelable;
        this.activity = activity;
        // initSearch runs before routeId, distributorId and the selection are assigned. This works
        // because the subject's callable reads those fields only when a debounced query runs, not
        // when the pipeline is built.
        initSearch();
        this.searchQuery = "";
        this.selectable = selectable;
        this.routeId = rouId;
        this.distributorId = distributorId;
        this.selectedRetailer = selectedRetailerTrade;
        setDialogConfig(title, hint, listener);
    }

    /**
     * Back presses may dismiss the dialog, but taps outside it may not. The cancelable argument is
     * applied separately through setSearchCancelable in setupViews.
     */
    private void setDialogConfig(String title, String hint, RetailerSelectionListener<ModernTradeRetailer> listener) {
        this.title = title;
        this.hint = hint;
        this.listener = listener;
        this.setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Builds the search pipeline once; the null checks keep an existing subject on repeat calls.
     * Each text pushed to searchSubject waits for 300 ms without newer input, so typing a, ab and
     * abc inside that window runs only the abc query. switchMap drops the result of an older query
     * still running when a newer one arrives. Work runs on the io scheduler, and results come back
     * on the main thread.
     */
    private void initSearch() {
        if (compositeDisposable == null) {
            compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        }
        
        if (searchSubject == null) {
            searchSubject = io.reactivex.subjects.PublishSubject.create();
            compositeDisposable.add(searchSubject.debounce(300, TimeUnit.MILLISECONDS).switchMap(new io.reactivex.functions.Function<String, ObservableSource<List<ModernTradeRetailer>>>() {
                @Override
                public ObservableSource<List<ModernTradeRetailer>> apply(final String searchText) {
                    // A failed or null load gives an empty list, so the search stream stays alive.
                    return Observable.fromCallable(new Callable<List<ModernTradeRetailer>>() {
                        @Override
                        public List<ModernTradeRetailer> call() {
                            // Empty text loads the page at pageOffset as read when the query runs;
                            // other text runs an unpaged search.
                            if (StringUtils.sanitize(searchText).equalsIgnoreCase("")) {
                                return MonefsmApp.getDataManager().getModernTradeRetailers(false, pageOffset, routeId, distributorId);
                            }

                            return MonefsmApp.getDataManager().searchModernTradeRetailers(searchText, false, routeId, distributorId);
                        }
                    }).onErrorReturnItem(new ArrayList<ModernTradeRetailer>());
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver<List<ModernTradeRetailer>>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable e) {
                    // search errors are not shown
                }

                @Override
                public void onNext(List<ModernTradeRetailer> results) {
                    // An empty or null result still goes through applyRetailerResults, so the
                    // selection is reset. For an empty query, that also marks the end of the list
                    // and starts a paged reload, before the empty state replaces the list.
                    if (results == null || results.isEmpty()) {
                        applyRetailerResults(results);
                        showEmptyStateView();
                    } else {
                        // Non-empty results hide the no-results layout and the progress bar before
                        // the adapter is refilled.
                        emptyLayout.setVisibility(View.GONE);
                        statefulLayout.showContent();
                        setLoading(false);
                        applyRetailerResults(results);
                    }
                }
            }));
        }
    }

    /**
     * Leaves the stateful layout's empty view on its own by hiding the progress bar, the list and
     * the separate no-results layout and image. The title is formatted with the agency label.
     */
    private void showEmptyStateView() {
        statefulLayout.showEmpty(R.drawable.ic_empty_data,activity.getString(R.string.empty_noDataTitle, activity.getString(R.string.lbl_agency)), activity.getString(R.string.empty_message_modern_trade_retailerList));
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        noResultImage.setVisibility(View.GONE);
    }

    /**
     * Removes the paging loader row. That row is the null entry onLoadMore adds, found here as the
     * first null in the item list. Nothing changes when the list is empty or holds no null.
     */
    private void removeLoadingItemFromAdapter() {
        if (!getItems().isEmpty()) {
            int loaderPosition = getItems().indexOf(null);
            if (loaderPosition != -1) {
                ((RetailerSearchAdapter) getAdapter()).removeItem(loaderPosition);
            }
        }
    }

    @Override
    public void setupViews(View view) {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(view);
        setCancelable(true);
        final RecyclerViewEmptySupport recycler = view.findViewById(R.id.rv_items);
        // Draws a divider between rows; 1 is DividerItemDecoration's vertical orientation
        // constant, matching the vertical list.
        final androidx.recyclerview.widget.DividerItemDecoration itemDecor = new androidx.recyclerview.widget.DividerItemDecoration(
                getContext(), 1);
        itemDecor.setDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.divider));
        recycler.addItemDecoration(itemDecor);

        TextView titleText = (CustomTextView) view.findViewById(R.id.txt_title);
        statefulLayout = view.findViewById(R.id.stateful);
        statefulLayout.showContent();
        titleText.setText(title);
        searchEditText = view.findViewById(getSearchEditTextId());
        searchEditText.setHint(hint);
        searchEditText.requestFocus();
        progressBar = view.findViewById(R.id.progress);
        Button done = (CustomButton) view.findViewById(R.id.dialog_melvero_done);
        emptyLayout = view.findViewById(R.id.noResultsLayout);
        noResultImage = view.findViewById(R.id.iv_no_result_found);
        AppCompatTextView noResultTxt = view.findViewById(R.id.tv_no_result_found);

        recyclerView = view.findViewById(getRecyclerViewId());
        // The layout manager here is vertical.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        progressBar = view.findViewById(R.id.progress);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        // Done tears down the search pipeline first, so no pending debounced search can refill the
        // list after the choice is reported. It then passes the selected retailer, or null when
        // none was tapped, to the listener. After this the subject has no subscriber, so later
        // text changes start no search.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
                    compositeDisposable.dispose();
                }
                if (listener != null && selectedRetailer != null) {
                    listener.onItemChecked(RetailerSearchDialog.this, selectedRetailer);
                } else if (listener != null) {
                    listener.onItemChecked(RetailerSearchDialog.this, null);
                }
            }
        });
        adapter = createAdapter();
        adapter.setLoadMoreListener(new RetailerSearchAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Extra pages load only once the first page has arrived, which is when pageOffset
                // is non-zero, and only while the search box is empty, because search results are
                // not paged.
                if (pageOffset != 0 && StringUtils.sanitize(searchEditText.getText().toString()).equalsIgnoreCase("")) {
                    // The null loader row is posted, so the insertion runs after the current
                    // adapter callback returns instead of inside it. loadRetailers removes the row
                    // again when its page arrives.
                    recycler.post(new Runnable() {
                        @Override
                        public void run() {
                            getItems().add(null);
                            getAdapter().notifyItemInserted(getItems().size() - 1);
                        }
                    });
                    loadRetailers();
                }

            }
        });
        adapter.setItemClickListener(new RetailerSearchAdapter.OnRetailerSelectedListener() {
            @Override
            public void onRetailerSelected(View view, ModernTradeRetailer retailer, int position) {
                // Only records the choice; it reaches the listener when Done is tapped.
                selectedRetailer = retailer;
                selectedPosition = position;
            }
        });

        adapter.setFilter(this);

        setSearchCancelable(cancelable);
        setAutoClose(false);
        // Each text change resets pageOffset to 0, clears the list and marks the end reached, so
        // no load-more fires during a search. It then hands the text to the debounced subject:
        // empty text reloads the first page, and other text runs a search.
        setSearchTextListener(new SearchTextListener<T>() {
            @Override
            public void onResultsChanged(ArrayList<T> searchResults) {
                RetailerSearchAdapter adapter = (RetailerSearchAdapter) getAdapter();
                adapter.setSearchQuery(searchEditText.getText().toString());
                adapter.replaceItems(searchResults);
            }

            @Override
            public void onTextChanged(CharSequence query) {
                if (query == null || StringUtils.sanitize(query.toString()).equalsIgnoreCase("")) {
                    pageOffset = 0;
                    setLoading(true);
                    ((RetailerSearchAdapter) getAdapter()).clearItems();
                    ((RetailerSearchAdapter) getAdapter()).setEndReached(true);
                    searchSubject.onNext("");
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    noResultImage.setVisibility(View.GONE);
                    setLoading(true);
                    pageOffset = 0;
                    ((RetailerSearchAdapter) getAdapter()).clearItems();
                    ((RetailerSearchAdapter) getAdapter()).setEndReached(true);
                    searchSubject.onNext(query.toString());
                }
            }
        });
        // The first page is fetched directly rather than through the subject, with the progress
        // bar shown until it arrives.
        setAdapter(adapter);
        setLoading(true);
        loadRetailers();
    }

    private RetailerSearchAdapter<T> createAdapter() {
        return new RetailerSearchAdapter<>(
                getContext(), R.layout.image_adapter_item, getItems(), selectable, recyclerView);
    }

    /**
     * Stretches the window to full width and height after super.onStart. The current attributes
     * are copied first, so other window settings are kept.
     */
    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (getWindow() != null) {
            params.copyFrom(getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(params);
        }
    }

    /**
     * A true argument shows the progress bar and hides the list; false does the reverse.
     */
    @Override
    public void setLoading(final boolean hide) {
        if (progressBar != null) {
            recyclerView.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
        if (recyclerView != null) {
            progressBar.setVisibility(hide ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_dialog_compat;
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.rv_items;
    }

    @Override
    public int getSearchEditTextId() {
        return R.id.search_edit_text;
    }

    /**
     * Marks the selected retailer in a list that replaces the adapter's items, so selectedPosition
     * here is an index into that list, or -1 when the retailer is absent. For an empty query, a
     * non-empty list reopens paging and moves pageOffset past it, for example from 0 to 50. An
     * empty list marks the end, starts the adapter's loading state and asks loadRetailers for the
     * page at the current offset.
     */
    private void applyRetailerResults(List<ModernTradeRetailer> modernTradeRetailerList) {
        if (selectedRetailer != null && modernTradeRetailerList != null && modernTradeRetailerList.contains(selectedRetailer)) {
            int updatedPosition = modernTradeRetailerList.indexOf(selectedRetailer);
            if (updatedPosition != -1) {
                selectedPosition = updatedPosition;
                modernTradeRetailerList.get(selectedPosition).setModernTradeRetailerSelected(true);
            } else {
                selectedPosition = -1;
            }
        } else {
            selectedPosition = -1;
        }

        if (adapter != null) {
            adapter.setSelectedPosition(selectedPosition);
        }
        RetailerSearchAdapter adapter = (RetailerSearchAdapter) getAdapter();
        adapter.setSearchQuery(searchEditText.getText().toString());
        adapter.replaceItems(modernTradeRetailerList);
        if (StringUtils.sanitize(searchEditText.getText().toString()).equalsIgnoreCase("")) {
            setLoading(false);
            if (modernTradeRetailerList == null || modernTradeRetailerList.isEmpty()) {
                ((RetailerSearchAdapter) getAdapter()).setEndReached(true);
                ((RetailerSearchAdapter) getAdapter()).startLoading();
                loadRetailers();
            } else {
                ((RetailerSearchAdapter) getAdapter()).setEndReached(false);
                ((RetailerSearchAdapter) getAdapter()).stopLoading();
                this.pageOffset += this.pageSize;
            }
        }
    }

    /**
     * Fetches the page at pageOffset in the background and keeps that offset as requestOffset, so
     * a later reply can tell whether the offset has moved on since it was sent.
     */
    private void loadRetailers() {
        final int requestOffset = this.pageOffset;
        RetailerLoadListener listener = new RetailerLoadListener() {
            @Override
            public void onLoaded(ArrayList<ModernTradeRetailer> retailers) {
                ((RetailerSearchAdapter) getAdapter()).stopLoading();
                removeLoadingItemFromAdapter();
                // A reply is stale when pageOffset has moved or a query has been typed since the
                // request. A stale reply is dropped, but only after its loader row has been
                // removed.
                if (requestOffset != pageOffset || !StringUtils.sanitize(searchEditText.getText().toString()).equalsIgnoreCase("")) {
                    return;
                }
                emptyLayout.setVisibility(View.GONE);
                setLoading(false);
                if (selectedRetailer != null && retailers != null && retailers.contains(selectedRetailer)) {
                    int updatedPosition = retailers.indexOf(selectedRetailer);
                    if (updatedPosition != -1) {
                        // The match index is relative to the page, so the offset turns it into a
                        // list position: a retailer at index 3 of the page requested at offset 50
                        // gets position 53.
                        selectedPosition = pageOffset + updatedPosition;
                        retailers.get(updatedPosition).setModernTradeRetailerSelected(true);
                    }
                }
                if (adapter != null && selectedPosition != -1) {
                    adapter.setSelectedPosition(selectedPosition);
                }
                // Offset 0 means a first page, which replaces the list; later pages are appended.
                if (pageOffset == 0) {
                    RetailerSearchAdapter adapter = (RetailerSearchAdapter) getAdapter();
                    adapter.setSearchQuery(searchEditText.getText().toString());
                    adapter.replaceItems(retailers);
                } else {
                    RetailerSearchAdapter adapter = (RetailerSearchAdapter) getAdapter();
                    adapter.setSearchQuery(searchEditText.getText().toString());
                    adapter.appendItems(retailers);
                }
                // Moves to the next page only after a fresh page has been applied, for example
                // from 50 to 100.
                pageOffset += pageSize;
                ((RetailerSearchAdapter) getAdapter()).stopLoading();
            }

            @Override
            public void onEmpty() {
                // A stale empty reply only clears the adapter's loading state.
                if (requestOffset != pageOffset || !StringUtils.sanitize(searchEditText.getText().toString()).equalsIgnoreCase("")) {
                    ((RetailerSearchAdapter) getAdapter()).stopLoading();
                    return;
                }
                setLoading(false);
                removeLoadingItemFromAdapter();
                // An empty first page means there is nothing to show, so the empty state appears;
                // an empty later page only ends paging.
                if (pageOffset == 0) {
                    showEmptyStateView();
                }
                ((RetailerSearchAdapter) getAdapter()).stopLoading();
                ((RetailerSearchAdapter) getAdapter()).setEndReached(true);
            }
        };
        new RetailerFetchTask(activity, this.pageOffset, routeId, distributorId, searchQuery, listener).execute();
    }

    /**
     * Receives the outcome of one RetailerFetchTask on the main thread: onLoaded for a non-empty
     * page, and onEmpty for a null or empty one.
     */
    public interface RetailerLoadListener {

        void onLoaded(ArrayList<ModernTradeRetailer> retailers);

        void onEmpty();
    }

    /**
     * Fetches one unfiltered retailer page by offset, route and distributor on a background
     * thread. It holds the activity only weakly, and onPostExecute calls no listener once the
     * activity has been collected.
     */
    private static class RetailerFetchTask extends AsyncTask<Void, Void, ArrayList<ModernTradeRetailer>> {
        private WeakReference<Activity> activityRef;
        private int pageOffset;
        private RetailerLoadListener listener;
        private int routeId;
        private int distributorId;

        RetailerFetchTask(Activity activity,
                          int pageOffset,
                          int routeId,
                          int distributorId,
                          String searchQuery,
                          RetailerLoadListener listener) {
            activityRef = new WeakReference<>(activity);
            this.pageOffset = pageOffset;
            this.listener  = listener;
            this.routeId = routeId;
            this.distributorId = distributorId;

        }
        @Override
        protected ArrayList<ModernTradeRetailer> doInBackground(Void... unused) {
            return MonefsmApp.getDataManager().getModernTradeRetailers(false,pageOffset, routeId, distributorId);
        }

        @Override
        protected void onPostExecute(ArrayList<ModernTradeRetailer> retailers) {
            super.onPostExecute(retailers);
            Activity activity = activityRef.get();
            if (activity != null && listener != null) {
                if (!(retailers == null || retailers.isEmpty())) {
                    listener.onLoaded(retailers);
                } else {
                    listener.onEmpty();
                }
            }
        }
    }
}
