/*
 * A positional paging source that reads schemes from local storage through the app data manager.
 * It switches between the full list and a query search whenever the sanitized query is non-empty.
 * loadInitial counts matches, picks a start position and size, and hands the page to Paging;
 * loadRange fetches later pages by position. Each load posts loading, then success or error, on
 * networkState. A null initial result stores a retry action, which dispose() later runs on the io
 * scheduler.
 */
package app.scheme.paging;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.PositionalDataSource;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.scheme.domain.model.Scheme;

import app.base.common.result.ErrorType;
import app.resource.DataSource;
import app.resource.ResourceEvent;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;

public class SchemeDataSource extends PositionalDataSource<Scheme> {

    /**
     * Pending retry action
     */
    public io.reactivex.Completable retryCompletable;

    /**
     * Each source owns its own stream, so the repository's switchMap sees a fresh state stream
     * whenever a new source is created.
     */
    public MutableLiveData<ResourceEvent> networkState;

    /**
     * Search Query to For Local Storage Search
     */
    public String searchQuery = "";

    /**
     * This is shared with the factory and repository; dispose() adds the retry subscription here,
     * so disposing the composite cancels it.
     */
    public io.reactivex.disposables.CompositeDisposable disposables;

    public SchemeDataSource(io.reactivex.disposables.CompositeDisposable disposables) {
        this.networkState = new MutableLiveData<>();
        this.disposables = disposables;
    }

    /**
     * With the query stored, loads take the search branch; a query that sanitizes to empty still
     * takes the full-list branch.
     */
    public SchemeDataSource(io.reactivex.disposables.CompositeDisposable disposables, String searchQuery) {
        String message = "Scheme DataSource Constructor Called with Search Query " + searchQuery;
        this.networkState = new MutableLiveData<>();
        this.disposables = disposables;
        this.searchQuery = searchQuery;
    }

    /**
     * Retry Load Initial
     */
    private void retryLoadInitial(LoadInitialParams params,
                                  LoadInitialCallback<Scheme> callback) {
        // Re-enters loadInitial with the captured params and callback, so a retry recounts and
        // recomputes positions instead of reusing earlier values.
        loadInitial(params, callback);
    }

    /**
     * @param params    params for data set
     */
    @Override
    public void loadInitial(LoadInitialParams params, LoadInitialCallback<Scheme> callback) {
        String message = "Scheme DataSource Loading page  Load Initial  Page Size" + params.pageSize + "\nStart Position" + params.requestedStartPosition + "\n" +
                "Requested Load Size" + params.requestedLoadSize;
        // postValue is used because Paging runs loads on a background executor, where setValue
        // would throw.
        networkState.postValue(ResourceEvent.loading("", DataSource.LOCAL));
        try {
            int count = 0;
            // The same empty-query test is repeated before the fetch, so the count and the page
            // always come from the same query.
            if (StringUtils.sanitize(searchQuery).equalsIgnoreCase("")) {
                count = MonefsmApp.getDataManager().getSchemeCount();
            } else {
                count = MonefsmApp.getDataManager().getSearchSchemeCount(searchQuery);
            }

            // With zero matches, the source reports an empty list at position 0 with total 0, then
            // posts success.
            if (count == 0) {
                callback.onResult(Collections.emptyList(), 0, 0);
                resetState();
            }
            else {
                // Rounds requestedStartPosition down to a page boundary and clamps it so
                // requestedLoadSize still fits before count; for example, start 130, page 50, load
                // 50 and count 120 give min(100, 100) = 100.
                int firstLoadPosition = computeInitialLoadPosition(params, count);
                String loadPosMessage = "Scheme DataSource Loading page First Load Position" + firstLoadPosition;
                // Caps the load at the items remaining, min(count - position, requestedLoadSize);
                // continuing the example, min(20, 50) gives 20.
                int initialLoadSize = computeInitialLoadSize(params, firstLoadPosition, count);
                try {
                    ArrayList<Scheme> schemeList = null;
                    if (StringUtils.sanitize(searchQuery).equalsIgnoreCase("")) {
                        schemeList = MonefsmApp.getDataManager().getSchemes(firstLoadPosition, initialLoadSize);
                    } else {
                        schemeList = MonefsmApp.getDataManager().searchSchemes(searchQuery, firstLoadPosition, initialLoadSize);
                    }
                    // This runs before the result checks because resetState clears any stored
                    // retry; calling it after setRetry below would erase the retry just stored.
                    resetState();

                    // Any non-null list, full or short, goes to onResult with the computed
                    // position and total count; only a null list takes the retry path.
                    if (schemeList != null && (!schemeList.isEmpty() & (schemeList.size() == initialLoadSize))) {
                        callback.onResult(schemeList, firstLoadPosition, count);
                    } else {
                        if (schemeList != null) {
                            callback.onResult(schemeList, firstLoadPosition, count);
                        } else {
                            // Captures this call's params and callback; the action does not run
                            // until dispose() is called.
                            setRetry(() -> retryLoadInitial(params, callback));
                            // invalidate this data source
                            invalidate();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // No retry is stored on this path; invalidation makes Paging request a fresh
                    // source from the factory instead.
                    invalidate();
                    String msg = "Scheme DataSource Loading page Scheme Data Source Exception" + ex.getMessage();
                    postError(ex);
                }
            }
        } catch (Exception e) {
            // This is reached when counting fails, and it is handled like a fetch failure: the
            // source is invalidated and an error is posted, with no stored retry.
            e.printStackTrace();
            invalidate();
            String msg = "Scheme DataSource Loading page Scheme Data Source Exception" + e.getMessage();
            postError(e);
        }
    }

    @Override
    public void loadRange(LoadRangeParams params,
                  LoadRangeCallback<Scheme> callback) {
        String message = "Scheme DataSource Loading page  Load Range Start Position" + params.startPosition + "\nLoad Size" + params.loadSize;
        // Paging chooses startPosition and loadSize as the list nears its loaded edge; exactly
        // that many items are requested from that position.
        networkState.postValue(ResourceEvent.loading("", DataSource.LOCAL));
        try {
            ArrayList<Scheme> modelSchemeArrayList = null;
            if (StringUtils.sanitize(searchQuery).equalsIgnoreCase("")) {
                modelSchemeArrayList = MonefsmApp.getDataManager().getSchemes(params.startPosition, params.loadSize);
            } else {
                modelSchemeArrayList = MonefsmApp.getDataManager().searchSchemes(searchQuery, params.startPosition, params.loadSize);
            }

            // Any non-null list, including an empty one, is delivered; a null list invalidates the
            // source without storing a retry.
            if (modelSchemeArrayList != null && !modelSchemeArrayList.isEmpty()) {
                callback.onResult(modelSchemeArrayList);
            } else {
                if (modelSchemeArrayList != null) {
                    callback.onResult(modelSchemeArrayList);
                } else {
                    // invalidate this data source
                    invalidate();
                }
            }
            // This also runs after the null branch, so state returns to success even when the
            // source was just invalidated.
            resetState();
        } catch (Exception e) {
            e.printStackTrace();
            invalidate();
            String msg = "Scheme DataSource Loading page Scheme Data Source Exception" + e.getMessage();
            postError(e);
        }
    }

    public MutableLiveData<ResourceEvent> getNetworkState() {
        return networkState;
    }

    /**
     * Runs the pending retry action, if any.
     */
    public void dispose() {
        // Only a stored retry is run; the subscription executes the action on the io scheduler,
        // and its error consumer only reads the message.
        if (retryCompletable != null) {
            disposables.add(
                    retryCompletable
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(
                                    () -> {
                                    },
                                    throwable -> throwable.getMessage()
                            )
            );
        }
    }

    // Convert Exception To Resource Event
    public final void postError(Throwable throwable) {
        throwable.printStackTrace();
        String message = "Scheme DataSource Loading page Scheme Exception" + throwable.getMessage();
        // Failures of local reads are tagged DataSource.LOCAL with ErrorType.NETWORK_ERROR and
        // carry the throwable's message.
        ResourceEvent resourceEvent = ResourceEvent.error(DataSource.LOCAL, ErrorType.NETWORK_ERROR, throwable.getMessage());
        networkState.postValue(resourceEvent);
    }

    // Store the action to run on retry
    public final void setRetry(final io.reactivex.functions.Action action) {
        if (action == null) {
            this.retryCompletable = null;
        } else {
            // fromAction defers the action, so nothing runs until dispose() subscribes; passing
            // null clears the stored retry instead.
            this.retryCompletable = io.reactivex.Completable.fromAction(action);
        }
    }

    public final void resetState() {
        // Clears the retry and posts a success event with null data, marking the end of a load.
        setRetry(null);
        networkState.postValue(ResourceEvent.success("", DataSource.LOCAL, null));
    }

}
