package app.data;

import androidx.lifecycle.LiveData;

import app.resource.ResourceEvent;

/**
 * A paged list that also fetches its rows from the server: what the local repository does, plus
 * the two loads the view model asks for by direction (a refresh starts the download, a boundary
 * reached only settles the state).
 */
public interface BaseSearchRepository extends BaseRepository {

    /**
     * Starts the download of the rows unless one is running; the state of the fetch is returned.
     */
    LiveData<ResourceEvent> loadInitial(String query);

    /**
     * Settles the fetch state to success unless a download is running.
     */
    LiveData<ResourceEvent> loadMore();
}
