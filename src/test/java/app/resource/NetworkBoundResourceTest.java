/*
 * Drives a NetworkBoundResource subclass whose network step does nothing, whose database load
 * gives "cached" and whose saves go into the saved list. It then checks what the resource's result
 * LiveData emits as answers are published on the RxBus singleton. Each test observes forever,
 * appending every emission to seen, and settle lets background work and main-looper posts land
 * before last() reads the newest emission.
 */
package app.resource;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.util2.RxBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkBoundResourceTest {

    /**
     * Items the resource hands to saveCallResult, in order; the last test checks it holds exactly
     * one item, so a wrongly taken answer would show up here.
     */
    private final List<String> saved = new ArrayList<>();
    private final List<Resource<String>> seen = new ArrayList<>();

    /**
     * shouldFetch always returns true, so every resource built here shows its cached value and
     * then waits for an answer on the bus.
     */
    private NetworkBoundResource<String> resource() {
        return new NetworkBoundResource<String>() {
            @Override
            public void fetchFromNetwork() {
            }

            @Override
            public void saveCallResult(String item) {
                saved.add(item);
            }

            @Override
            public boolean shouldFetch() {
                return true;
            }

            @Override
            public LiveData<String> loadFromDb() {
                return new MutableLiveData<>("cached");
            }
        };
    }

    /**
     * Fifty rounds of a 20 ms sleep followed by a main-looper drain, about one second in all, give
     * work on other threads time to post back and those posts time to run.
     */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // Cached rows show as loading while the service works; its answer on the bus is saved and
    // shown as success, and a failure keeps the cached rows with the error text.
    @Test
    public void busAnswerReplacesTheCachedRows() throws Exception {
        NetworkBoundResource<String> resource = resource();
        resource.getResultLiveData().observeForever(seen::add);
        settle();
        assertEquals(Status.LOADING, last().getStatus());
        assertEquals("cached", last().getData());

        // Published only after the first settle, so the observer is attached and the cached
        // LOADING state has already been seen.
        RxBus.getInstance().publish(Resource.success("fresh"));
        settle();
        assertEquals(Status.SUCCESS, last().getStatus());
        assertEquals("fresh", last().getData());
        assertEquals("fresh", saved.get(0));
    }

    @Test
    public void failureKeepsCachedRowsWithTheMessage() throws Exception {
        NetworkBoundResource<String> resource = resource();
        resource.getResultLiveData().observeForever(seen::add);
        settle();

        RxBus.getInstance().publish(Resource.error("server down", null));
        settle();
        assertEquals(Status.ERROR, last().getStatus());
        assertEquals("server down", last().getMessage());
        assertEquals("cached", last().getData());
    }

    // Another download's answer on the shared bus (a cancelled leave's true) is not taken for
    // this resource's; its own answer that follows is saved and shown.
    @Test
    public void anotherDownloadsAnswerIsNotTaken() throws Exception {
        NetworkBoundResource<String> resource = resource();
        resource.getResultLiveData().observeForever(seen::add);
        settle();

        // A success carrying a Boolean rather than a String; the check on saved below shows it
        // never reached saveCallResult.
        RxBus.getInstance().publish(Resource.success(Boolean.TRUE));
        settle();
        RxBus.getInstance().publish(Resource.success("fresh"));
        settle();
        assertEquals(Status.SUCCESS, last().getStatus());
        assertEquals("fresh", last().getData());
        assertEquals(Arrays.asList("fresh"), saved);
    }

    /**
     * Throws if nothing was emitted, since index -1 is out of range.
     */
    private Resource<String> last() {
        return seen.get(seen.size() - 1);
    }
}
