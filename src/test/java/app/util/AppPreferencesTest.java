package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    // A reset keeps the server addresses and the token, and clears the user's data; a sync reset
    // blanks only the last-sync times.
    @Test
    public void resetsKeepWhatTheyMust() {
        AppPreferences prefs = new AppPreferences();
        prefs.saveString("serverUrl", "http://127.0.0.1:8080/api");
        prefs.saveString("token", "abc");
        prefs.saveString("retailerLastSync", "2024-03-07 10:00:00");
        prefs.saveInt("userId", 7);

        SyncPrefsReset.resetLastSyncTimes();
        // The default "x" is not returned, so the sync reset blanks the key to "" instead of
        // removing it.
        assertEquals("", prefs.getDecodedString("retailerLastSync", "x"));
        assertEquals("abc", prefs.getDecodedString("token", ""));

        prefs.resetPreservingConfig();
        assertEquals("http://127.0.0.1:8080/api", prefs.getDecodedString("serverUrl", ""));
        assertEquals("abc", prefs.getDecodedString("token", ""));
        // userId is removed entirely, not blanked, so hasKey is false.
        assertFalse(prefs.hasKey("userId"));
    }
}
