/*
 * Creates a MelveroDataSource for the paging library, in full-list or search form depending on the
 * stored query, and publishes each new source through sourceLiveData. The paging library calls
 * create() for the first list and again after every invalidation, so observers of sourceLiveData,
 * such as the repository's switchMap and retry, always get the newest source.
 */
package app.melvero.paging;

import androidx.lifecycle.MutableLiveData;

import com.mivavan.field_sales.melvero.domain.model.Melvero;

import app.util.StringUtils;

public class MelveroDataSourceFactory extends androidx.paging.DataSource.Factory<Integer, Melvero> {

    public MelveroDataSource dataSource;
    /**
     * postValue lets create() run off the main thread, but the value can lag briefly behind the
     * source just returned.
     */
    public MutableLiveData<MelveroDataSource> sourceLiveData = new MutableLiveData<>();
    public String searchQuery = "";
    public io.reactivex.disposables.CompositeDisposable compositeDisposable;


    public MelveroDataSourceFactory(io.reactivex.disposables.CompositeDisposable compositeDisposable) {

        this.compositeDisposable = compositeDisposable;
    }

    public MelveroDataSourceFactory(io.reactivex.disposables.CompositeDisposable compositeDisposable, String searchQuery) {

        String log = "Melvero DataSource Factory Constructor Called with Search Query " + searchQuery;


        this.compositeDisposable = compositeDisposable;
        this.searchQuery = searchQuery;

    }

    @Override
    public androidx.paging.DataSource<Integer, Melvero> create() {


        // A query that sanitizes to empty builds a full-list source.
        if (StringUtils.sanitize(searchQuery).equalsIgnoreCase("")) {
            dataSource = new MelveroDataSource(compositeDisposable);
        } else {
            dataSource = new MelveroDataSource(compositeDisposable, searchQuery);
        }

        sourceLiveData.postValue(dataSource);
        return dataSource;

    }

    public MutableLiveData<MelveroDataSource> getSourceLiveData() {
        return sourceLiveData;
    }


}
