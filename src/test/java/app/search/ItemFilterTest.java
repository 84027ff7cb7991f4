package app.search;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.search.core.LoadingListener;
import app.search.core.SearchTextListener;
import app.search.core.SelectableItem;

@RunWith(RobolectricTestRunner.class)
public class ItemFilterTest {

    /**
     * toString returns the name, so a result list prints as "[name, name]" in the assertions.
     */
    static class Stockist implements SelectableItem {
        final String name;
        Stockist(String name) { this.name = name; }
        public String getTitle() { return name; }
        public String toString() { return name; }
    }

    static class Results implements SearchTextListener<Stockist> {
        List<Stockist> last;
        /**
         * Only the last result list is kept; the tests set it to null to wait for the next one.
         */
        public void onResultsChanged(ArrayList<Stockist> results) { last = results; }
        public void onTextChanged(CharSequence text) { }
    }

    /** Filter works on its own thread and publishes on the main looper. */
    private static void await(Results results) throws InterruptedException {
        // Polls for up to about 200 × 10 ms and stops as soon as results arrive.
        for (int i = 0; i < 200 && results.last == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private final List<Stockist> stockists = Arrays.asList(
            new Stockist("Shree Ganesh Traders"), new Stockist("Ambika Agency"), new Stockist("Ganesh Distributors"));

    // Typing in a search dialog keeps the items whose title contains the text, in any case; an
    // empty text shows them all; the dialog hears when filtering starts and stops.
    @Test
    public void filtersByTitleIgnoringCase() throws InterruptedException {
        Results results = new Results();
        // Fuzzy matching off; the 0f threshold has no effect here.
        ItemFilter<Stockist> filter = new ItemFilter<>(stockists, results, false, 0f);
        final List<String> loading = new ArrayList<>();
        filter.setLoadingListener(new LoadingListener() {
            public void onLoadingStarted() { loading.add("start"); }
            public void onLoadingStopped() { loading.add("stop"); }
        });

        filter.filter("GANESH");
        await(results);
        // Case is ignored, and matches keep their input order.
        assertEquals("[Shree Ganesh Traders, Ganesh Distributors]", String.valueOf(results.last));
        // One start and one stop for each filter run.
        assertEquals(Arrays.asList("start", "stop"), loading);

        // Cleared so that await waits for this run's results instead of returning at once.
        results.last = null;
        filter.filter("");
        await(results);
        assertEquals(3, results.last.size());
    }

    // With fuzzy matching, a title sharing a long enough common subsequence with the text matches.
    @Test
    public void fuzzyMatchFindsMisspelling() throws InterruptedException {
        Results results = new Results();
        ItemFilter<Stockist> filter = new ItemFilter<>(stockists, results, true, 0.3f);

        // All 11 characters of "ambka agncy" appear in order in "ambika agency", while the other
        // titles share much less with it.
        filter.filter("ambka agncy");
        await(results);
        assertEquals("[Ambika Agency]", String.valueOf(results.last));
    }
}
