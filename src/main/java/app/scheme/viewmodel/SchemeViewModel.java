package app.scheme.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;

import app.base.common.result.LoadDirection;
import app.resource.ResourceEvent;
import app.scheme.api.SchemeDataManager;
import app.scheme.source.SchemeDataSource;
import app.util.StringUtils;
import app.viewmodel.SingleEventLiveData;

import com.mivavan.field_sales.scheme.domain.model.Scheme;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Locale;

/**
 * View model between repository and UI to represent Schemes list.
 */
public class SchemeViewModel extends ViewModel {

  private CompositeDisposable disposables = new CompositeDisposable();
  private MutableLiveData<String> searchText;

  private MutableLiveData<Boolean> loading = new SingleEventLiveData<>();
  private MutableLiveData<String> message = new SingleEventLiveData<>();
  private MediatorLiveData<ResourceEvent> results = new MediatorLiveData<>();
  private SchemeDataManager repository;

  // Paged schemes, reloaded whenever the search text changes
  private LiveData<PagedList<Scheme>> schemes;

  public SchemeViewModel() {
    super();
    searchText = new MutableLiveData<>();
    repository = SchemeDataManager
    .getInstance(SchemeDataSource.getInstance(disposables));
    // switchMap drops the previous paged list on every search change, so observers only ever see
    // the list for the latest query.
    schemes = Transformations.switchMap(searchText, text -> {
      // Text that sanitizes to empty, including null, shows the full paged list. Any other text is
      // passed to the search exactly as entered.
      if (StringUtils.sanitize(text).equalsIgnoreCase("")) {
        return repository.getPagedList();
      } else {
        return repository.searchSchemes(text);
      }
    });
    // This must run after the repository is assigned, because the sources read its sync status and
    // network state.
    setupSources();
  }

  /**
   * {@inheritDoc}
   */
  @Override protected void onCleared() {
    // The null check and the reset below make a repeated onCleared harmless for the disposables.
    if (disposables != null) {
      disposables.dispose();
      disposables = null;
    }
    repository.destroy();
    super.onCleared();
  }

  private void setupSources() {
    LiveData<ResourceEvent> boundarySource =
    Transformations.switchMap(repository.getSyncStatus(), input -> loadBoundaryItems(input.getData(),
    input.getDirection()));

    // MediatorLiveData rejects a source that is added again with a different observer, so any
    // earlier registration is removed first.
    results.removeSource(boundarySource);
    results.addSource(boundarySource, results::setValue);

    results.removeSource(repository.getNetworkState());
    results.addSource(repository.getNetworkState(), results::setValue);
  }

  /**
   * @return event related to data loading
   */
  public MutableLiveData<Boolean> getLoading() {
    return loading;
  }

  /**
   * @return for error messages
   */
  public MutableLiveData<String> getMessage() {
    return message;
  }

  /**
   * @return generic response of data load
   */
  public MediatorLiveData<ResourceEvent> getResults() {
    return results;
  }

  /**
   * Component of the UI (the Activity/Fragment) will simply observe this LiveData object getSchemes and
   * will be automatically updated when there is new content.
   * <p>
   * This LiveData object can only be used to observe updates to the content. To update the data
   * stream, use {@link #setSearchText(String)}.
   *
   * @return Schemes.
   */
  public LiveData<PagedList<Scheme>> getSchemes() {
    return schemes;
  }

  /**
   * @return Search text
   */
  public String getSearchText() {
    return searchText.getValue();
  }

  /**
   * Loads the items beyond the boundary reported by the repository
   *
   * @param boundaryName boundary name
   * @param direction Direction of item at the boundary
   * @return LiveData of {@link ResourceEvent}
   */
  private LiveData<ResourceEvent> loadBoundaryItems(String boundaryName, LoadDirection direction) {
    String.format(Locale.ENGLISH, "onBoundaryItemLoaded %s %s ", boundaryName, direction);
    return repository.loadByDirection(boundaryName, direction);
  }

  /**
   * Called by UI when retry load
   */
  public void retry() {
    repository.resetBoundary();
  }

  /**
   * Called by UI when refreshing data
   */
  public void refresh() {
    repository.invalidateSources();
  }

  /**
   * Set search query to get Schemes
   *
   * @param query search query
   */
  public void setSearchText(String query) {
    // postValue allows calls from any thread. If several posts arrive before the main thread runs,
    // switchMap sees only the last one.
    searchText.postValue(query);
  }

}
