package com.mivavan.field_sales.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.melvero.ui.MelveroFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Adding a stockist from the Stockists list: the add button opens AddUpdateMelveroActivity with
 * the stockist form; sending it without a name is refused with the form's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class AddUpdateMelveroActivityTest {

    @Before
    public void signIn() throws Exception {
        TestSession.start();
        TestSession.download();
    }

    @After
    public void stopBackend() throws Exception {
        TestSession.stop();
    }

    @Test
    public void anEmptyNameIsRefused() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_add_melvero));
        TestSession.idle(20);
        MelveroFragment list = (MelveroFragment) home.getSupportFragmentManager()
                .findFragmentByTag(HomeActivity.FragmentTags.melveroTag);
        list.holder.fabAddMelvero.performClick();

        Intent add = shadowOf(home).getNextStartedActivity();
        assertEquals(AddUpdateMelveroActivity.class.getName(), add.getComponent().getClassName());
        AddUpdateMelveroActivity form = Robolectric.buildActivity(AddUpdateMelveroActivity.class, add).setup().get();
        TestSession.idle(5);
        assertEquals(form.getString(R.string.add_melvero), form.getSupportActionBar().getTitle().toString());

        form.findViewById(R.id.farBtnSendRequest).performClick();
        TestSession.idle(2);
        TextInputLayout name = form.findViewById(R.id.tilMelveroName);
        assertEquals(form.getString(R.string.addstockist_error_name_invalid), String.valueOf(name.getError()));
    }
}
