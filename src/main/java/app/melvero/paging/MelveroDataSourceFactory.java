package app.melvero.paging;

import c.o.t;

import com.mivavan.field_sales.melvero.domain.model.Melvero;

import app.util.StringUtils;

/**
 * Creates a new data source on each invalidation and publishes it so observers can follow the
 * current source's load state.
 */
public class MelveroDataSourceFactory extends c.s.d_2.a<Integer, Melvero> {

    public MelveroDataSource dataSource;
    public t<MelveroDataSource> sourceLiveData = new t<>();
    public String searchQuery = "";
    public g.a.s.a compositeDisposable;


    public MelveroDataSourceFactory(g.a.s.a compositeDisposable) {

        this.compositeDisposable = compositeDisposable;
    }

    public MelveroDataSourceFactory(g.a.s.a compositeDisposable, String searchQuery) {

        String log = "Melvero DataSource Factory Constructor Called with Search Query " + searchQuery;


        this.compositeDisposable = compositeDisposable;
        this.searchQuery = searchQuery;

    }

    @Override
    public c.s.d_2<Integer, Melvero> a() {


        // Blank queries use the no-query constructor, keeping searchQuery empty so the source
        // lists everything.
        if (StringUtils.sanitize(searchQuery).equalsIgnoreCase("")) {
            dataSource = new MelveroDataSource(compositeDisposable);
        } else {
            dataSource = new MelveroDataSource(compositeDisposable, searchQuery);
        }

        // Posted asynchronously, so the published value may lag the returned source briefly.
        sourceLiveData.l(dataSource);
        return dataSource;

    }

    public t<MelveroDataSource> getSourceLiveData() {
        return sourceLiveData;
    }


}
