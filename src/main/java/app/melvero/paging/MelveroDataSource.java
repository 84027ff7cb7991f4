package app.melvero.paging;

import c.o.t;
import c.s.k_2;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.melvero.domain.model.Melvero;

import app.resource.DataSource;
import app.resource.ResourceEvent;
import app.base.common.result.ErrorType;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Reads stockists from local storage by position; a non-blank search query switches every count
 * and page query to the searched variants.
 */
public class MelveroDataSource extends k_2<Melvero> {

    public t<ResourceEvent> loadState = new t<>();

    public g.a.a disposable;

    public g.a.s.a compositeDisposable;

    public String searchQuery = "";



    public MelveroDataSource(g.a.s.a compositeDisposable, String searchQuery) {

        String log = "Melvero DataSource Constructor Called with Search Query " + searchQuery;


        this.compositeDisposable = compositeDisposable;
        this.searchQuery = searchQuery;

    }

    public MelveroDataSource(g.a.s.a compositeDisposable) {
        this.compositeDisposable = compositeDisposable;
    }

    @Override
    public void j(d_2 params, final b<Melvero> callback) {

        String iLog = "Melvero DataSource Loading page "
                + " Load Initial "
                + " Page Size" + params.c +
                "\nStart Position" + params.a +
                "\nRequested Load Size" + params.b;


        // Each load posts loading first, then either idle or error, so observers of loadState
        // always see a terminal state.
        loadState.l(ResourceEvent.loading("", DataSource.LOCAL));

        try {

            int count = 0;

            // A query that sanitizes to empty is treated as no search, so whitespace-only input
            // lists all stockists.
            if (!StringUtils.sanitize(searchQuery).equalsIgnoreCase(""))
                count = MonefsmApp.getDataManager().getSearchedMelveroCount(searchQuery, false);
            else
                count = MonefsmApp.getDataManager().getMelveroCount(false);


            // With zero rows the callback still has to be answered, with an empty list at position
            // 0 and total 0, or the initial load never completes.
            if (count == 0) {

                callback.a(Collections.emptyList(), 0, 0);
                postIdle();

            } else {

                // The first position and page size are clamped to count, so a stale requested
                // position beyond the data still yields a valid range.
                int firstLoadPosition = k_2.f(params, count);
                String log = "Melvero DataSource Loading page "
                        + "First Load Position" + firstLoadPosition;

                int sizeWithCheck = k_2.g(params, firstLoadPosition, count);

                ArrayList<Melvero> stockists = null;

                try {

                    if (StringUtils.sanitize(searchQuery).equalsIgnoreCase(""))
                        stockists = MonefsmApp.getDataManager().getStockists(false,
                                firstLoadPosition, sizeWithCheck);
                    else
                        stockists = MonefsmApp.getDataManager().getSearchedStockists(searchQuery, false,
                                firstLoadPosition, sizeWithCheck);

                    postIdle();

                    // Any non-null list, short or empty, is delivered with the full count as
                    // total.
                    if (stockists != null && !stockists.isEmpty() && stockists.size() == sizeWithCheck) {
                        //pass list to adapter
                        callback.a(stockists, firstLoadPosition, count);
                    } else if (stockists != null) {
                        callback.a(stockists, firstLoadPosition, count);
                    } else {
                        //store a retry action instead of delivering data
                        setDisposable(() -> retryLoadInitial(params, callback));
                        b();
                    }


                } catch (Exception e) {

                    e.printStackTrace();
                    // The source is invalidated before the error is posted.
                    b();
                    String error = "Melvero DataSource Loading page "
                            + "Melvero Data Source Exception"
                            + e.getMessage();
                    postError(e);
                }


            }


        } catch (Exception e) {
            e.printStackTrace();
            b();
            String error = "Melvero DataSource Loading page "
                    + "Melvero Data Source Exception"
                    + e.getMessage();
            postError(e);
        }


    }

    private void retryLoadInitial(k_2.d_2 params, final k_2.b<Melvero> callback) {
        j(params, callback);
    }

    @Override
    public void k(g_2 params, e_2<Melvero> callback) {
        String iLog = "Melvero DataSource Loading page " + " Load Range Start Position" + params.a
                + "\nLoad Size" + params.b;


        loadState.l(ResourceEvent.loading("", DataSource.LOCAL));

        try {

            ArrayList<Melvero> stockists = null;
            if (StringUtils.sanitize(searchQuery).equalsIgnoreCase(""))
                stockists = MonefsmApp.getDataManager().getStockists(false,
                        params.a, params.b);
            else
                stockists = MonefsmApp.getDataManager().getSearchedStockists(searchQuery, false,
                        params.a, params.b);

            // Range loads deliver whatever the query returned; only a null result invalidates.
            if (stockists != null && !stockists.isEmpty())
                callback.a(stockists);
            else if (stockists != null)
                callback.a(stockists);
            else {
                b();
            }

            postIdle();

        } catch (Exception e) {
            e.printStackTrace();
            b();
            String error = "Melvero DataSource Loading page "
                    + "Melvero Data Source Exception"
                    + e.getMessage();
            postError(e);
        }
    }

    public t<ResourceEvent> getLoadState() {
        return loadState;
    }


    /**
     * Runs the stored retry, if any, on the io scheduler and tracks it in the shared composite so
     * it is cleared with the repository.
     */
    public void dispose() {

        if (disposable != null)
            compositeDisposable.c(
                    disposable
                            .g(g.a.y.a.c())
                            .d(g.a.r.b.a.a())
                            .e(
                                    () -> {

                                    },
                                    throwable -> throwable.getMessage()
                            )

            );
    }

    public final void postError(Throwable exception) {
        exception.printStackTrace();
        String error = "Melvero DataSource Loading page "
                + "Melvero Exception"
                + exception.getMessage();

        String msg = exception.getMessage();
        // Every local failure is reported as NETWORK_ERROR with the exception message, which may
        // be null.
        ResourceEvent event = ResourceEvent.error(DataSource.LOCAL,
                ErrorType.NETWORK_ERROR, msg);
        loadState.l(event);
    }

    public final void setDisposable(g.a.u.a disposable) {
        if (disposable == null)
            this.disposable = null;
        else
            this.disposable = g.a.a.b(disposable);
    }

    /**
     * Clearing the retry here means dispose() does nothing once a load has completed.
     */
    public final void postIdle() {
        setDisposable(null);
        loadState.l(ResourceEvent.success("", DataSource.LOCAL, null));
    }

}
