package app.viewmodel;

import c.o.m_2;
import c.o.t;
import c.o.u;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Delivers each value set through o at most once, to only one of its observers, even after a
 * configuration change.
 */
public class SingleEventLiveData<T> extends t<T> {


    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void h(m_2 owner, final u<? super T> observer) {

        // Pending-value state is checked and cleared atomically, so one value cannot be handed out
        // twice.
        f();
        super.h(owner, new u<T>() {
            @Override
            public void a(T t) {
                if (pending.compareAndSet(true, false))
                    observer.a(t);

            }
        });

    }

    @Override
    public void o(T t) {
        pending.set(true);
        super.o(t);
    }
}
