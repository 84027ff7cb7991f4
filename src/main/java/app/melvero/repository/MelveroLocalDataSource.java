package app.melvero.repository;

import androidx.lifecycle.LiveData;

import androidx.paging.PagedList;

import com.mivavan.field_sales.melvero.domain.model.Melvero;

import app.data.BaseRepository;

/**
 * Local counterpart of the melvero data source; it exposes the same two lookups but extends the
 * plain repository base instead of the search one.
 */
public interface MelveroLocalDataSource extends BaseRepository {

    LiveData<PagedList<Melvero>> search(String searchQuery);
    LiveData<PagedList<Melvero>> getPagedList();
}
