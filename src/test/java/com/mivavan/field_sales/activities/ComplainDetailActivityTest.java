/*
 * Checks that a complaint id given as an intent extra is enough for the detail screen to load and
 * show that complaint. Each test signs in and downloads data first, so complaint 901 is already
 * stored locally. The screen fills in its complaint later, so the test waits for that field to be
 * set before it reads the view holder's text.
 */
package com.mivavan.field_sales.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mivavan.field_sales.CaptureDevice;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A complaint's detail opened from a push message, which carries only the complaint's id: the
 * screen reads the downloaded complaint from the database and shows it with its status.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MonefsmApp.class, shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class ComplainDetailActivityTest {

    @Before
    public void signedIn() throws Exception {
        // start and download run in this order before every test, and the assertions rely on the
        // downloaded complaint 901 being in the database.
        TestSession.start();
        TestSession.download();
    }

    @After
    public void stop() throws Exception {
        TestSession.stop();
    }

    @Test
    public void pushedComplaintIdOpensItsDetail() throws Exception {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), ComplainDetailActivity.class)
                .putExtra("intent_complain_id_push_notification", 901);
        ComplainDetailActivity detail = Robolectric.buildActivity(ComplainDetailActivity.class, push).setup().get();
        // The assertions wait until complain is set rather than reading the views straight after
        // setup, because the screen fills that field in later.
        CaptureDevice.await(() -> detail.complain != null);

        assertEquals("Two cases short", detail.viewHolder.addcomplain_ctv_desc.getText().toString());
        assertEquals("In Progress", detail.viewHolder.addcomplain_ctv_status.getText().toString());
        assertEquals("901", detail.viewHolder.addcomplain_complaintId.getText().toString());
    }
}
