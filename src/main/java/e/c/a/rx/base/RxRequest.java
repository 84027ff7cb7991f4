package e.c.a.rx.base;

import g.a.m_2;

/**
 * Request whose source is re-subscribed on each subscribe call.
 */
public abstract class RxRequest<T> extends RxBase {

    /**
     * Register action that handle the loading of the data
     *
     * @return action with callback event
     */
    public abstract m_2<T> source();

    /**
     * Subscribe starts the request
     *
     * @param successAction success action
     * @param errorAction   error action
     * @param before        before action
     */
    public final void subscribe(NoOpConsumer<T> successAction,
                                ErrorConsumer errorAction,
                                NoOpAction before) {
        // Cancels the previous run first so two loads never race into the same callbacks.
        disposeCurrent();

        // Loads on the background scheduler, delivers results on the main thread, and runs before
        // at subscription.
        disposable = source()
                .o(g.a.y.a.c())
                .k(g.a.r.b.a.a())
                .d(before)
                .m(successAction, errorAction);

        // Adds the subscription to the shared container so disposing disposables stops it too.
        if (getDisposable() != null) {
            getDisposables().c(disposable);
        }
    }
}
