package app.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Delivers each value set through setValue at most once, to only one of its observers, even after a
 * configuration change.
 */
public class SingleEventLiveData<T> extends MutableLiveData<T> {


    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {

        // Pending-value state is checked and cleared atomically, so one value cannot be handed out
        // twice.
        hasActiveObservers();
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(T t) {
                if (pending.compareAndSet(true, false))
                    observer.onChanged(t);

            }
        });

    }

    @Override
    public void setValue(T t) {
        pending.set(true);
        super.setValue(t);
    }
}
