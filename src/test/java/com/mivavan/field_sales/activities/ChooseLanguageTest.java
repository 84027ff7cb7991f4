/*
 * Builds a signed-in state from preferences alone: a token, a last-sync value and English as the
 * saved language. The test then picks another language on the chooser, follows the intent it
 * starts into Home and reads a drawer item's title.
 */
package com.mivavan.field_sales.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.AppPreferences;

/**
 * Choosing another language on ChooseLanguageActivity restarts Home in it: the drawer's texts
 * change.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseLanguageTest {

    @Before
    public void signedInWithData() {
        // Only preferences are written; no backend or download is run for this test.
        new AppPreferences();
        AppPreferences.getInstance().saveString("token", "t");
        // The last-sync value is stored in the named preferences file, as after a download.
        AppPreferences.getInstance().saveStringInFile("mivavan_shared_pref", "settings_lastsync", "2026-12-14 08:00:00");
        MonefsmApp.getPrefsHelper(MonefsmApp.getInstance()).saveLanguage(MonefsmApp.getInstance(), "en");
    }

    @Test
    public void hindiChangesTheDrawerTexts() {
        Intent open = new Intent().putExtra("fromScreen", 1);
        ChooseLanguageActivity choose = Robolectric.buildActivity(ChooseLanguageActivity.class, open).setup().get();
        RecyclerView list = choose.findViewById(R.id.rv_attendanceList);
        // Measured and laid out by hand so its rows get view holders;
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Position 2 is the third row; the assertion below expects it to be Hindi.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        choose.findViewById(R.id.btn_submit).performClick();
        // Drains the looper so the work posted by submit, including starting Home, runs before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent home = shadowOf(choose).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home is built from the intent the chooser started, so it opens under the newly saved
        // language.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // The settings item's title must now be the Hindi string.
        assertEquals("सेटिंग्स", drawer.getMenu().findItem(R.id.nav_setting).getTitle().toString());
    }
}
