package app.melvero.repository;

import androidx.lifecycle.LiveData;

import c.s.g_2;

import com.mivavan.field_sales.melvero.domain.model.Melvero;

import app.data.BaseSearchRepository;

/**
 * Source the repository delegates to; paging, messages, refresh, clear, cancel and start all come
 * from the search repository base.
 */
public interface MelveroDataSource extends BaseSearchRepository {

    LiveData<g_2<Melvero>> getMelvero(String searchQuery);
    LiveData<g_2<Melvero>> getStockists();
}
