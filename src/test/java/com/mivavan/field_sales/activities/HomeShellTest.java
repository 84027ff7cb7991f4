/*
 * Each test starts from TestSession.start and download and ends with TestSession.stop.
 * openFromDrawer builds Home with no intent, selects a drawer item by calling the listener
 * directly, and idles so the chosen screen can attach and load before its fragment or dialog is
 * read. The remaining tests build their screens themselves: the installer test writes a small file
 * and calls the update screen's download callback. The attendance test sets preferences before
 * Home is created from an after-login intent.
 */
package com.mivavan.field_sales.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.activity.AppVersionUpdateActivity;
import com.mivavan.field_sales.dialogs.HelpOptionDialog;
import com.mivavan.field_sales.fragments.SettingsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import app.util.AppConstants;

import app.util.AppPreferences;

/**
 * Home's drawer after sign-in and the first download against the backend stand-in: the help item
 * offers the support options; the settings item opens SettingsFragment with the app's version,
 * and its update check, with no store on this machine, leaves Home usable and says that nothing
 * is offered; the leave item opens the leave list with the downloaded leave.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class HomeShellTest {

    @Before
    public void signedInWithData() throws Exception {
        TestSession.start();
        TestSession.download();
    }

    @After
    public void signOut() throws Exception {
        TestSession.stop();
    }

    /** Home started as after sign-in, with the drawer item chosen and its screen given time. */
    public static HomeActivity openFromDrawer(int itemId) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(drawer.getMenu().findItem(itemId));
        // Thirty idle rounds, about 120 ms each, give the drawer's screen time to load its data
        // and post its results.
        TestSession.idle(30);
        return home;
    }

    @Test
    public void settingsUpdateCheckSaysNothingIsOffered() throws Exception {
        HomeActivity home = openFromDrawer(R.id.nav_setting);

        SettingsFragment fragment = (SettingsFragment) home.getSupportFragmentManager().findFragmentByTag(HomeActivity.FragmentTags.settingsTag);
        assertNotNull(fragment);
        // The text the fragment shows for this build's version name.
        assertEquals("Version 1.0", ((TextView) fragment.getView().findViewById(R.id.settings_txt_version)).getText().toString());
        fragment.getView().findViewById(R.id.settings_check_update).performClick();
        // The check answers on another thread, so this polls up to 250 idle rounds, about 30 s,
        // and stops as soon as any toast is shown.
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
            TestSession.idle(1);
        }
        assertEquals(home.getString(R.string.settings_no_update), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpItemOffersTheSupportOptions() throws Exception {
        HomeActivity home = openFromDrawer(R.id.nav_help);

        assertEquals(HelpOptionDialog.class, ShadowDialog.getLatestDialog().getClass());
    }

    @Test
    public void helpEmailOpensTheMailWithTheDeviceDetails() throws Exception {
        HomeActivity home = openFromDrawer(R.id.nav_help);
        // Registering a resolver for ACTION_SEND with type message/rfc822 gives the email button
        // an app to start in this environment.
        Intent mail = new Intent(Intent.ACTION_SEND).setType("message/rfc822");
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "com.example.mail.Compose";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(mail, mailApp);

        ShadowDialog.getLatestDialog().findViewById(R.id.dialogHelp_btn_email).performClick();

        // The started intent is read from the Home activity, the context the help dialog starts it
        // from.
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // Only the battery line is checked as proof that device details went into the body.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("Battery: "));
    }

    @Test
    public void leaveItemListsTheDownloadedLeave() throws Exception {
        HomeActivity home = openFromDrawer(R.id.nav_leave);

        Fragment leave = home.getSupportFragmentManager().findFragmentByTag(HomeActivity.FragmentTags.leaveTag);
        RecyclerView list = leave.getView().findViewById(R.id.rvLeave);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        // the row wraps its content (a list-high row filled the list)
        android.view.ViewGroup row = (android.view.ViewGroup) list.getChildAt(0);
        // A row that wraps its content is exactly as high as its last child's bottom plus its own
        // bottom padding; a row stretched to the list's height would be taller than that.
        assertEquals(row.getChildAt(row.getChildCount() - 1).getBottom() + row.getPaddingBottom(), row.getHeight());
    }

    @Test
    public void downloadedUpdateIsHandedToTheInstallerThroughTheProvider() throws Exception {
        // as in a new process, and with no provider folders kept from an earlier test's app
        AppConstants.externalStorageDir = Environment.getExternalStorageDirectory().toString();
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // The file name is built under externalStorageDir, set just above, so the provider folders
        // cleared above map it to a content URI.
        File apk = new File(AppConstants.externalStorageDir + "/m1-fsmupdate.apk");
        // Three bytes are written, so the read through the content URI below returns 3, showing
        // that the URI leads back to this very file.
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        AppVersionUpdateActivity update = Robolectric.buildActivity(AppVersionUpdateActivity.class).setup().get();

        // Called directly, as if the download had just finished at that path.
        update.onDownloaded(apk.getPath());

        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        // The installer reads the file through the content URI, so the intent must grant read
        // permission on it.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading into an 8-byte buffer returns the count actually read, which is 3 for the file
        // written above.
        assertEquals(3, update.getContentResolver().openInputStream(install.getData()).read(new byte[8]));
    }

    @Test
    public void launchWithTheDownloadPendingDoesNotAskForAttendance() throws Exception {
        // Attendance is made mandatory and a flag is set in the named preferences file, so only
        // the pending download can keep the attendance screen away.
        AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "attendance_tatus", true);
        AppPreferences.getInstance().saveBoolean("IsAttendanceMandatory", true);
        Intent afterLogin = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("isFromLogin", true).putExtra("isDownloadData", true);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, afterLogin).setup().get();
        TestSession.idle(10);

        // No fragment is registered under the attendance tag after Home has had ten idle rounds.
        assertNull(home.getSupportFragmentManager().findFragmentByTag(HomeActivity.FragmentTags.getAttendanceTag()));
    }
}
