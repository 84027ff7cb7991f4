package com.mivavan.field_sales.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.dialogs.HelpOptionDialog;
import com.mivavan.field_sales.fragments.SettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.AppPreferences;

/**
 * Home's drawer on a signed-in start: the help item offers the support options; the settings item
 * opens SettingsFragment, and its update check, with no store on this machine, leaves Home usable
 * and says that nothing is offered.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    @Before
    public void signedInWithData() {
        new AppPreferences();
        AppPreferences.getInstance().saveString("token", "t");
        AppPreferences.getInstance().saveStringInFile("mivavan_shared_pref", "settings_lastsync", "2026-12-14 08:00:00");
    }

    @Test
    public void settingsUpdateCheckSaysNothingIsOffered() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        MenuItem settings = drawer.getMenu().findItem(R.id.nav_setting);
        home.onNavigationItemSelected(settings);
        TestSession.idle(30);

        SettingsFragment fragment = (SettingsFragment) home.getSupportFragmentManager().findFragmentByTag(HomeActivity.FragmentTags.settingsTag);
        assertNotNull(fragment);
        fragment.getView().findViewById(R.id.settings_check_update).performClick();
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
            TestSession.idle(1);
        }
        assertEquals(home.getString(R.string.settings_no_update), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpItemOffersTheSupportOptions() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_help));
        TestSession.idle(30);

        assertEquals(HelpOptionDialog.class, ShadowDialog.getLatestDialog().getClass());
    }
}
