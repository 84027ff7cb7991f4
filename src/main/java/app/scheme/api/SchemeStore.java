/*
 * The repository contract the scheme data manager calls: search-aware base operations plus default
 * and query-filtered paged scheme lists.
 */
package app.scheme.api;

import androidx.lifecycle.LiveData;

import androidx.paging.PagedList;

import com.mivavan.field_sales.scheme.domain.model.Scheme;

import app.data.BaseSearchRepository;

public interface SchemeStore extends BaseSearchRepository {


    LiveData<PagedList<Scheme>> searchSchemes(String searchQuery);

    LiveData<PagedList<Scheme>> getPagedList();
}
