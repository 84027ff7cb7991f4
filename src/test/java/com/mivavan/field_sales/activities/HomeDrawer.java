package com.mivavan.field_sales.activities;

import com.google.android.material.navigation.NavigationView;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;

import org.robolectric.Robolectric;

/** Home as the signed-in user sees it, with one drawer item chosen. */
public final class HomeDrawer {

    private HomeDrawer() {
    }

    public static HomeActivity open(int item) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(drawer.getMenu().findItem(item));
        TestSession.idle(20);
        return home;
    }
}
