/*
 * Opens the live track screen through HomeActivity's navigation drawer, after a signed-in session,
 * a first download and a grant of both location permissions. It checks that the drawer item swaps
 * in the user location fragment. It also checks that this fragment hosts a SupportMapFragment
 * under R.id.map. The activity is then taken down through its lifecycle.
 */
package app.map.route;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.material.navigation.NavigationView;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.activities.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/**
 * Live track from Home's drawer with the seeded user: the screen opens with
 * Play services' map in it (the renderer itself does not run here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class UserLocationFragmentTest {

    @Before
    public void signedInWithData() throws Exception {
        TestSession.start();
        TestSession.download();
        // Both permissions are granted on the application before HomeActivity is built, so any
        // permission check the screen makes sees them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stop() throws Exception {
        TestSession.stop();
    }

    @Test
    public void liveTrackOpensWithItsMap() {
        // setup runs create, start and resume, so the drawer's menu exists when the item is
        // selected.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // Calling onNavigationItemSelected directly does what a tap on the drawer item would.
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_user_location_track));
        // Thirty idle rounds give the fragment transaction and its child map fragment time to be
        // added.
        TestSession.idle(30);

        assertTrue(home.currentFragment instanceof UserLocationFragment);
        // The map is looked up in the live track fragment's child fragment manager, not in the
        // activity's.
        assertNotNull((SupportMapFragment) home.currentFragment.getChildFragmentManager().findFragmentById(R.id.map));
        // closed, so its live-update receiver leaves the app's local broadcasts
        screen.pause().stop().destroy();
    }
}
