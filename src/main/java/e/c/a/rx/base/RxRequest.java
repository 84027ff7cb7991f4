package e.c.a.rx.base;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Request whose source is re-subscribed on each subscribe call.
 */
public abstract class RxRequest<T> extends RxBase {

    /**
     * Register action that handle the loading of the data
     *
     * @return action with callback event
     */
    public abstract Single<T> source();

    /**
     * Starts the request
     *
     * @param successAction success action
     * @param errorAction   error action
     * @param before        before action
     */
    public final void execute(NoOpConsumer<T> successAction,
                                ErrorConsumer errorAction,
                                final NoOpAction before) {
        // Cancels the previous run first so two loads never race into the same callbacks.
        disposeCurrent();

        // Loads on the background scheduler, delivers results on the main thread, and runs before
        // at subscription.
        disposable = source()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) throws Exception {
                        before.run();
                    }
                })
                .subscribe(successAction, errorAction);

        // Adds the subscription to the shared container so disposing disposables stops it too.
        if (getDisposable() != null) {
            getDisposables().add(disposable);
        }
    }
}
