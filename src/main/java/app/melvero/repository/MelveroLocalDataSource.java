package app.melvero.repository;

import androidx.lifecycle.LiveData;

import c.s.g_2;

import com.mivavan.field_sales.melvero.domain.model.Melvero;

import app.data.BaseRepository;

/**
 * Local counterpart of the melvero data source; it exposes the same two lookups but extends the
 * plain repository base instead of the search one.
 */
public interface MelveroLocalDataSource extends BaseRepository {

    LiveData<g_2<Melvero>> getMelvero(String searchQuery);
    LiveData<g_2<Melvero>> getStockists();
}
