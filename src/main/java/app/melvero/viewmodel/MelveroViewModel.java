package app.melvero.viewmodel;

import androidx.lifecycle.LiveData;

import c.o.b0;
import c.o.c0;
import c.o.r;
import c.o.t;
import c.o.u;
import c.s.g_2;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.melvero.domain.model.Melvero;

import app.base.common.result.LoadDirection;
import app.base.common.result.SyncResource;
import app.resource.ResourceEvent;
import app.melvero.repository.MelveroRepository;
import app.melvero.sync.MelveroRemoteRepository;
import app.util.StringUtils;
import app.util2.Optional;
import app.viewmodel.SingleEventLiveData;

import g.a.m_2;
import g.a.w.b;

import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Screen state for melvero lists and single-melvero lookups; loading and error are single-event
 * live data so each value is delivered once.
 */
public class MelveroViewModel extends c0 {

    public MelveroRepository repository;

    public g.a.s.a disposables = new g.a.s.a();

    public t<String> searchQuery = new t<>();

    public r<ResourceEvent> items;

    public t<Boolean> loading = new SingleEventLiveData<>();

    public t<String> error = new SingleEventLiveData<>();

    public t<Melvero> melvero = new t<>();


    public LiveData<g_2<Melvero>> melveroResults;

    public MelveroViewModel() {

        this.items = new r<>();

        // The repository is a shared instance, so a second view model alive at the same time keeps
        // the first one's source and disposables.
        repository = MelveroRepository.getInstance(MelveroRemoteRepository.getInstance(disposables));

        melveroResults = b0.a(searchQuery, new c.c.a.c.a<String, LiveData<g_2<Melvero>>>() {

            @Override
            public LiveData<g_2<Melvero>> a(String input) {

                // A blank query after sanitizing returns the full list and any other text
                // searches, so whitespace-only input behaves like no search.
                if (StringUtils.sanitize(input).equalsIgnoreCase("")) {
                    return repository.getStockists();
                } else {
                    return repository.getMelvero(input);
                }
            }
        });

        initSources();
    }

    /**
     * Clean up
     */
    @Override
    public void d() {
        // The null check lets d run twice without failing, because disposables are disposed once
        // and then dropped.
        if (disposables != null) {
            disposables.i();
            disposables = null;
        }
        // Clearing the repository also resets the shared instance, so the next view model gets a
        // fresh repository and source.
        repository.clear();

        super.d();
    }

    /** * Initial sources  */
    public final void initSources() {

        // Each message from the repository turns into a load for its query and direction, so NONE
        // reloads from the start and every other direction loads more.
        LiveData<ResourceEvent> liveDataObservable = b0.a(repository.observeMessages(),
                new c.c.a.c.a<SyncResource<String>, LiveData<ResourceEvent>>() {
                    @Override
                    public LiveData<ResourceEvent> a(SyncResource<String> input) {

                        return loadItemsInternal(input.getData(), input.getDirection());
                    }
                });

        // Removing before adding keeps a repeated call from failing on a source that is already
        // registered.
        items.q(liveDataObservable);
        items.p(liveDataObservable, new u<ResourceEvent>() {
            @Override
            public void a(ResourceEvent item) {
                items.o(item);
            }
        });

        // The paged items and the message-driven loads both feed the same items stream, so
        // observers see events from either source.
        items.q(repository.getPagedItems());
        items.p(repository.getPagedItems(), new u<ResourceEvent>() {
            @Override
            public void a(ResourceEvent item) {
                items.o(item);
            }
        });

    }

    public t<Boolean> getLoading() {
        return loading;
    }

    public t<String> getError() {
        return error;
    }

    public r<ResourceEvent> getItems() {
        return items;
    }

    public void fetchMelvero(final int melveroId, final String facetCode) {

        // Loading is reset to false on both success and error, so the spinner never stays on after
        // the single completes.
        loading.o(true);

        // Create and map rx melvero
        m_2<Optional<Melvero>> getMelveroById = m_2.h(new Callable<Optional<Melvero>>() {
            @Override
            public Optional<Melvero> call() throws Exception {
                return new Optional<>(MonefsmApp.getDataManager().getMelveroById(melveroId, facetCode));
            }
        });

        // The database read runs on a background scheduler and the result is delivered through
        // g.a.r.b.a.a().
        m_2<Optional<Melvero>> melveroSingle = getMelveroById.o(g.a.y.a.c()).k(g.a.r.b.a.a());

        // Subscribe to melvero result stream.
        b<Optional<Melvero>> melveroObserver = new b<Optional<Melvero>>() {
            @Override
            public void b(Throwable e) {
                loading.o(false);
                if (e != null) {
                    error.o(e.getMessage());
                    String messageString = "Melvero  Fetch Exception" + e.getMessage();
                }
            }

            @Override
            public void c(Optional<Melvero> sopt) {
                // An empty Optional or a thrown getValue leaves melvero unchanged, so observers
                // get no update when nothing is found.
                loading.o(false);
                Melvero o;
                try {
                    o = sopt.getValue();
                    if (o != null) {
                        melvero.o(o);
                    }
                } catch (Exception e1) {
                    String messageString = "No Melvero Found Exception" + e1.getMessage();
                    e1.printStackTrace();
                }
            }
        };
        melveroSingle.p(melveroObserver);

        // The observer is added to disposables so d() can stop a lookup that is still running when
        // the view model is cleared.
        disposables.c((g.a.s.b) melveroObserver);

    }

    public LiveData<g_2<Melvero>> getMelveroResults() {
        return melveroResults;
    }

    public t<Melvero> getMelvero() {
        return melvero;
    }

    /** * Refresh the data  */
    public void refresh() {

        repository.refresh();
    }

    /** * Get the search query.  */
    public String getSearchQuery() {
        // Returns null until a query has been set.
        return searchQuery.d();
    }

    public void setSearchQuery(String input) {
        searchQuery.l(input);
    }

    public final LiveData<ResourceEvent> loadItemsInternal(String input, LoadDirection direction) {
        String messageString = String.format(Locale.ENGLISH, "onBoundaryItemLoaded %s %s ", input, direction);
        return repository.loadItems(input, direction);
    }

    public void cancel() {
        repository.cancel();
    }

    public void start() {
        repository.start();
    }
}
