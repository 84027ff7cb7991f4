/*
 * Holds the current request's subscription plus a composite of every subscription added.
 * disposeCurrent cancels only the current one and skips it when it is null or already disposed.
 */
package e.c.a.rx.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class RxBase {
    public final CompositeDisposable disposables = new CompositeDisposable();
    public Disposable disposable;

    public final void disposeCurrent() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public final CompositeDisposable getDisposables() {
        return disposables;
    }

    public final Disposable getDisposable() {
        return disposable;
    }
}
