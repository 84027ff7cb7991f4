package com.mivavan.field_sales.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.mivavan.field_sales.MonefsmApp;

import app.nav.Navigator;

/**
 * The retailer screen's "add complaint" (RetailerDetailNewActivity.openInvoiceList) goes through
 * Navigator.openComplain to ComplainActivity, which hosts the complaint form for that retailer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MonefsmApp.class)
public class ComplainActivityTest {

    @Test
    public void opensTheComplaintFormOfTheRetailer() {
        Activity retailerScreen = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putInt("userid", 7);
        bundle.putInt("retailerId", 42);
        bundle.putInt("routeId", 3);
        bundle.putString("retailerName", "Shree Stores");
        Navigator.openComplain(retailerScreen, bundle);

        Intent started = shadowOf(retailerScreen).getNextStartedActivity();
        assertEquals(ComplainActivity.class.getName(), started.getComponent().getClassName());
        ComplainActivity complain = Robolectric.buildActivity(ComplainActivity.class, started).setup().get();
        AddComplainFragment form = (AddComplainFragment) complain.getSupportFragmentManager()
                .findFragmentByTag(ComplainActivity.fragmentTag);
        assertNotNull(form);
        assertEquals(42, form.getArguments().getInt("retailerId"));
        assertEquals(3, form.getArguments().getInt("routeId"));
        assertEquals("Shree Stores", complain.toolbar.getSubtitle().toString());
    }
}
