/*
 * Loads Melvero rows by position from the app's data manager, using the search queries when the
 * query is non-blank and the full-list queries otherwise. loadInitial first counts the matching
 * rows, then fetches one block and reports the total so the list knows its size; loadRange fetches
 * later blocks. Each load posts loading and then success or an error to loadState, which the
 * repository observes. When an initial fetch returns null, the source stores a retry action and
 * invalidates itself, and dispose later runs that action.
 */
package app.melvero.paging;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.PositionalDataSource;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.melvero.domain.model.Melvero;

import app.resource.DataSource;
import app.resource.ResourceEvent;
import app.base.common.result.ErrorType;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;

public class MelveroDataSource extends PositionalDataSource<Melvero> {

    /**
     * postValue is used because the paging library runs loads on a background thread.
     */
    public MutableLiveData<ResourceEvent> loadState = new MutableLiveData<>();

    /**
     * Pending retry action; postIdle clears it after any successful load.
     */
    public io.reactivex.Completable disposable;

    public io.reactivex.disposables.CompositeDisposable compositeDisposable;

    public String searchQuery = "";



    /**
     * Used by the factory only when the query is non-blank; the other constructor leaves the query
     * empty.
     */
    public MelveroDataSource(io.reactivex.disposables.CompositeDisposable compositeDisposable, String searchQuery) {

        String log = "Melvero DataSource Constructor Called with Search Query " + searchQuery;


        this.compositeDisposable = compositeDisposable;
        this.searchQuery = searchQuery;

    }

    public MelveroDataSource(io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        this.compositeDisposable = compositeDisposable;
    }

    @Override
    public void loadInitial(LoadInitialParams params, final LoadInitialCallback<Melvero> callback) {

        String iLog = "Melvero DataSource Loading page "
                + " Load Initial "
                + " Page Size" + params.pageSize +
                "\nStart Position" + params.requestedStartPosition +
                "\nRequested Load Size" + params.requestedLoadSize;


        loadState.postValue(ResourceEvent.loading("", DataSource.LOCAL));

        try {

            int count = 0;

            // A query that sanitizes to empty falls back to counting the full list.
            if (!StringUtils.sanitize(searchQuery).equalsIgnoreCase(""))
                count = MonefsmApp.getDataManager().getSearchedMelveroCount(searchQuery, false);
            else
                count = MonefsmApp.getDataManager().getMelveroCount(false);


            // With no rows the list is completed at once as empty, with start position and total
            // both zero, and nothing is fetched.
            if (count == 0) {

                callback.onResult(Collections.emptyList(), 0, 0);
                postIdle();

            } else {

                // These PositionalDataSource helpers keep the block inside count; e.g. a request
                // from 0 for 50 rows with count 30 gives start 0 and size 30.
                int firstLoadPosition = computeInitialLoadPosition(params, count);
                String log = "Melvero DataSource Loading page "
                        + "First Load Position" + firstLoadPosition;

                int sizeWithCheck = computeInitialLoadSize(params, firstLoadPosition, count);

                ArrayList<Melvero> stockists = null;

                try {

                    if (StringUtils.sanitize(searchQuery).equalsIgnoreCase(""))
                        stockists = MonefsmApp.getDataManager().getStockists(false,
                                firstLoadPosition, sizeWithCheck);
                    else
                        stockists = MonefsmApp.getDataManager().getSearchedStockists(searchQuery, false,
                                firstLoadPosition, sizeWithCheck);

                    postIdle();

                    // Both non-null branches hand over whatever rows came back, with the start
                    // position and the counted total.
                    if (stockists != null && !stockists.isEmpty() && stockists.size() == sizeWithCheck) {
                        //pass list to adapter
                        callback.onResult(stockists, firstLoadPosition, count);
                    } else if (stockists != null) {
                        callback.onResult(stockists, firstLoadPosition, count);
                    } else {
                        //store a retry action instead of delivering data
                        setDisposable(() -> retryLoadInitial(params, callback));
                        // Invalidating makes the list ask the factory for a new source; the stored
                        // retry action stays on this instance.
                        invalidate();
                    }


                } catch (Exception e) {

                    e.printStackTrace();
                    // Failures are reported through loadState instead of reaching the paging
                    // library, after the source is invalidated so a new one is built.
                    invalidate();
                    String error = "Melvero DataSource Loading page "
                            + "Melvero Data Source Exception"
                            + e.getMessage();
                    postError(e);
                }


            }


        } catch (Exception e) {
            e.printStackTrace();
            // Catches failures of the count query, which runs before the inner try.
            invalidate();
            String error = "Melvero DataSource Loading page "
                    + "Melvero Data Source Exception"
                    + e.getMessage();
            postError(e);
        }


    }

    private void retryLoadInitial(LoadInitialParams params, final LoadInitialCallback<Melvero> callback) {
        loadInitial(params, callback);
    }

    @Override
    public void loadRange(LoadRangeParams params, LoadRangeCallback<Melvero> callback) {
        String iLog = "Melvero DataSource Loading page " + " Load Range Start Position" + params.startPosition
                + "\nLoad Size" + params.loadSize;


        loadState.postValue(ResourceEvent.loading("", DataSource.LOCAL));

        try {

            ArrayList<Melvero> stockists = null;
            if (StringUtils.sanitize(searchQuery).equalsIgnoreCase(""))
                stockists = MonefsmApp.getDataManager().getStockists(false,
                        params.startPosition, params.loadSize);
            else
                stockists = MonefsmApp.getDataManager().getSearchedStockists(searchQuery, false,
                        params.startPosition, params.loadSize);

            // Any non-null list, even an empty one, completes the range; only null invalidates the
            // source.
            if (stockists != null && !stockists.isEmpty())
                callback.onResult(stockists);
            else if (stockists != null)
                callback.onResult(stockists);
            else {
                invalidate();
            }

            // Also clears any stored retry action.
            postIdle();

        } catch (Exception e) {
            e.printStackTrace();
            invalidate();
            String error = "Melvero DataSource Loading page "
                    + "Melvero Data Source Exception"
                    + e.getMessage();
            postError(e);
        }
    }

    public MutableLiveData<ResourceEvent> getLoadState() {
        return loadState;
    }


    /**
     * Subscribing runs the stored action on an IO thread with its result observed on the main
     * thread; errors are swallowed. The subscription goes into the shared CompositeDisposable, so
     * disposing that cancels it.
     */
    public void dispose() {

        if (disposable != null)
            compositeDisposable.add(
                    disposable
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(
                                    () -> {

                                    },
                                    throwable -> throwable.getMessage()
                            )

            );
    }

    /**
     * Every error is posted as a LOCAL NETWORK_ERROR carrying the exception's message.
     */
    public final void postError(Throwable exception) {
        exception.printStackTrace();
        String error = "Melvero DataSource Loading page "
                + "Melvero Exception"
                + exception.getMessage();

        String msg = exception.getMessage();
        ResourceEvent event = ResourceEvent.error(DataSource.LOCAL,
                ErrorType.NETWORK_ERROR, msg);
        loadState.postValue(event);
    }

    /**
     * Wrapping the action in a Completable defers it, so nothing runs until dispose subscribes;
     * null clears it.
     */
    public final void setDisposable(io.reactivex.functions.Action disposable) {
        if (disposable == null)
            this.disposable = null;
        else
            this.disposable = io.reactivex.Completable.fromAction(disposable);
    }

    public final void postIdle() {
        setDisposable(null);
        loadState.postValue(ResourceEvent.success("", DataSource.LOCAL, null));
    }

}
