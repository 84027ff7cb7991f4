/*
 * Checks with a hand-driven lifecycle that SingleEventLiveData hands each set value to only one
 * observation: an observer registered after delivery gets nothing until a new value is set.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SingleEventLiveDataTest {

    /**
     * A minimal LifecycleOwner whose state the test moves through its registry; a new instance
     * stands for a recreated screen.
     */
    static class Owner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    // An event (e.g. "open the attendance screen") is handled once: an observer that comes back
    // after a configuration change does not get it again.
    @Test
    public void eachValueIsDeliveredOnce() {
        SingleEventLiveData<String> event = new SingleEventLiveData<>();
        Owner owner = new Owner();
        // LiveData delivers only to owners that are at least STARTED, so the owner is moved to
        // RESUMED before it observes.
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        List<String> seen = new ArrayList<>();
        event.observe(owner, seen::add);

        event.setValue("open");
        assertEquals(1, seen.size());

        Owner recreated = new Owner();
        recreated.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        // Both observers append to the same list, so its size counts deliveries across the two
        // owners.
        event.observe(recreated, seen::add);
        // Size stays 1 because the first observer already took "open".
        assertEquals(1, seen.size());

        event.setValue("again");
        // Both owners are active, so a size of 3 would mean "again" reached both; 2 shows it was
        // delivered once.
        assertEquals(2, seen.size());
    }
}
