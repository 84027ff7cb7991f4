package app.scheme.api;

import androidx.lifecycle.LiveData;

import c.s.g_2;

import com.mivavan.field_sales.scheme.domain.model.Scheme;

import app.database.BaseRepository;

/**
 * Repository for paged scheme lists; loading, sync and lifecycle methods come from BaseRepository.
 */
public interface SchemeRepository extends BaseRepository {

    /**
     * Returns the paged list of all schemes.
     */
    LiveData<g_2<Scheme>> getPagedList();

    LiveData<g_2<Scheme>> searchSchemes(String searchQuery);

}
