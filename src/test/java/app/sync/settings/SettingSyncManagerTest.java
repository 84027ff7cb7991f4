/*
 * Checks SettingSyncManager.isApiEnabled, which decides for each API path whether it is
 * downloaded. The tests write feature flags into the shared preferences file and then ask about
 * sample paths. The same manager instance is asked before and after a flag changes, so the tests
 * also show that the decision is taken when isApiEnabled is called, not when the manager is built.
 */
package app.sync.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.APIDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util.AppPreferences;

/**
 * The rule the settings-driven download rests on: the core master data is always downloaded,
 * a feature's APIs only while the saved settings switch that feature on, and unknown paths never.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MonefsmApp.class)
public class SettingSyncManagerTest {

    private SettingSyncManager manager;

    @Before
    public void setUp() {
        new AppPreferences();
        // The second constructor argument is left null; only isApiEnabled is exercised here.
        manager = new SettingSyncManager(RuntimeEnvironment.getApplication(), null);
    }

    private static APIDetail api(String url) {
        // Only the URL is set, since the path is all the decision is tested on.
        APIDetail detail = new APIDetail();
        detail.setApiUrl(url);
        return detail;
    }

    @Test
    public void featureApisFollowTheirSettingAndCoreDataIsAlwaysDownloaded() {
        AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "IsExpenseEnabled", false);
        assertFalse(manager.isApiEnabled(api("/Expense/GetExpenses")));
        // The retailer master data stays enabled while the expense flag is off.
        assertTrue(manager.isApiEnabled(api("/Retailers/GetRetailers")));

        AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "IsExpenseEnabled", true);
        assertTrue(manager.isApiEnabled(api("/Expense/GetExpenses")));
        // Even with a feature switched on, a path that no feature claims stays off.
        assertFalse(manager.isApiEnabled(api("/Unknown/Path")));
    }

    @Test
    public void jointVisitHistoryIsDownloadedWhenVisitsAndJointVisitsAreOn() {
        AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "IsVisitEnable", true);
        AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "IsJointVisitEnable", true);
        // The joint visit history path needs both the visit flag and the joint visit flag set.
        assertTrue(manager.isApiEnabled(api("/JointVisit/JointVisitHistory")));
    }
}
