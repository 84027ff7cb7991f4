package e.c.a.rx.base;

public abstract class RxBase {
    public final g.a.s.a disposables = new g.a.s.a();
    public g.a.s.b disposable;

    /**
     * Disposes only the latest subscription, leaving others in disposables untouched.
     */
    public final void disposeCurrent() {
        if (disposable != null && !disposable.h()) {
            disposable.i();
        }
    }

    public final g.a.s.a getDisposables() {
        return disposables;
    }

    public final g.a.s.b getDisposable() {
        return disposable;
    }
}
