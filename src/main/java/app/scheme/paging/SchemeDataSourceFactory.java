/*
 * A Paging factory that builds a new SchemeDataSource each time Paging asks for one. It passes on
 * the shared disposables and, when the stored query sanitizes to non-empty, the search query. Each
 * new source is remembered and posted to sourceLiveData. The repository follows that LiveData to
 * reach the current source's state and retry.
 */
package app.scheme.paging;

import androidx.lifecycle.MutableLiveData;

import com.mivavan.field_sales.scheme.domain.model.Scheme;

import app.util.StringUtils;

public class SchemeDataSourceFactory extends androidx.paging.DataSource.Factory<Integer, Scheme> {

    public MutableLiveData<SchemeDataSource> sourceLiveData;

    public SchemeDataSource currentDataSource;

    public io.reactivex.disposables.CompositeDisposable disposables;

    public String searchQuery = "";

    public SchemeDataSourceFactory(io.reactivex.disposables.CompositeDisposable disposable) {
        this.sourceLiveData = new MutableLiveData<>();
        this.disposables = disposable;
    }

    public SchemeDataSourceFactory(io.reactivex.disposables.CompositeDisposable disposable, String searchQuery) {
        String logMessage = "Scheme DataSource Factory Constructor Called with Search Query "+searchQuery;
        this.sourceLiveData = new MutableLiveData<>();
        this.disposables = disposable;
        this.searchQuery = searchQuery;
    }

    @Override
    public androidx.paging.DataSource<Integer, Scheme> create() {
        // Check if Data Source Search Query is Empty or Not
        if (StringUtils.sanitize(searchQuery).equalsIgnoreCase("")) {
            currentDataSource = new SchemeDataSource(disposables);
        } else {
            currentDataSource = new SchemeDataSource(disposables, searchQuery);
        }
        // postValue delivers asynchronously, so just after create() getSourceLiveData().getValue()
        // can still return the previous source, while currentDataSource is already the new one.
        sourceLiveData.postValue(currentDataSource);
        return currentDataSource;
    }

    public MutableLiveData<SchemeDataSource> getSourceLiveData() {
        return sourceLiveData;
    }
}
