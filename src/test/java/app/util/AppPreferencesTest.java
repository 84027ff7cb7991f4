package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    // Values come back as stored; the device token lives in its own file.
    @Test
    public void storedValuesComeBack() {
        AppPreferences prefs = new AppPreferences();
        prefs.saveString("serverUrl", "http://127.0.0.1:8080/api");
        prefs.saveInt("UserRoleType", 2);
        prefs.saveBoolean("IsJointVisitEnable", true);
        prefs.saveString("devicetokenid", "token-1");

        assertEquals("http://127.0.0.1:8080/api", CommonUtils.getServerUrl());
        assertEquals(2, prefs.getIntOrDefault("UserRoleType", 0));
        assertTrue(prefs.getBoolean("IsJointVisitEnable"));
        assertEquals("token-1", prefs.getDecodedString("devicetokenid", ""));
        assertFalse(prefs.hasKey("devicetokenid"));
    }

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
        assertEquals("", prefs.getDecodedString("retailerLastSync", "x"));
        assertEquals("abc", prefs.getDecodedString("token", ""));

        prefs.resetPreservingConfig();
        assertEquals("http://127.0.0.1:8080/api", prefs.getDecodedString("serverUrl", ""));
        assertEquals("abc", prefs.getDecodedString("token", ""));
        assertFalse(prefs.hasKey("userId"));
    }
}
