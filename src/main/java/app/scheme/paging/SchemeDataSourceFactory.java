package app.scheme.paging;

import c.o.t;

import com.mivavan.field_sales.scheme.domain.model.Scheme;

import app.util.StringUtils;

/**
 * Creates a new SchemeDataSource each time one is requested and publishes it, so observers always
 * follow the current source.
 */
public class SchemeDataSourceFactory extends c.s.d_2.a<Integer, Scheme> {

    public t<SchemeDataSource> sourceLiveData;

    public SchemeDataSource currentDataSource;

    public g.a.s.a disposables;

    public String searchQuery = "";

    public SchemeDataSourceFactory(g.a.s.a disposable) {
        this.sourceLiveData = new t<>();
        this.disposables = disposable;
    }

    public SchemeDataSourceFactory(g.a.s.a disposable, String searchQuery) {
        String logMessage = "Scheme DataSource Factory Constructor Called with Search Query "+searchQuery;
        this.sourceLiveData = new t<>();
        this.disposables = disposable;
        this.searchQuery = searchQuery;
    }

    @Override
    public c.s.d_2<Integer, Scheme> a() {
        // Check if Data Source Search Query is Empty or Not
        if (StringUtils.sanitize(searchQuery).equalsIgnoreCase("")) {
            currentDataSource = new SchemeDataSource(disposables);
        } else {
            currentDataSource = new SchemeDataSource(disposables, searchQuery);
        }
        // Published before returning so the repository's switch map moves its network state onto
        // this new source.
        sourceLiveData.l(currentDataSource);
        return currentDataSource;
    }

    public t<SchemeDataSource> getSourceLiveData() {
        return sourceLiveData;
    }
}
