/*
 * Contract for paged melvero lookups: a query search and an unfiltered paged list, on top of
 * BaseSearchRepository.
 */
package app.melvero.repository;

import androidx.lifecycle.LiveData;

import androidx.paging.PagedList;

import com.mivavan.field_sales.melvero.domain.model.Melvero;

import app.data.BaseSearchRepository;

public interface MelveroDataSource extends BaseSearchRepository {

    LiveData<PagedList<Melvero>> search(String searchQuery);
    LiveData<PagedList<Melvero>> getPagedList();
}
