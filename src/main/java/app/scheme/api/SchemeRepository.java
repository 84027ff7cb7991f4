/*
 * Declares the paged scheme list and a query-driven paged search on top of the base repository
 * contract.
 */
package app.scheme.api;

import androidx.lifecycle.LiveData;

import androidx.paging.PagedList;

import com.mivavan.field_sales.scheme.domain.model.Scheme;

import app.data.BaseRepository;

public interface SchemeRepository extends BaseRepository {

    LiveData<PagedList<Scheme>> getPagedList();

    LiveData<PagedList<Scheme>> searchSchemes(String searchQuery);

}
