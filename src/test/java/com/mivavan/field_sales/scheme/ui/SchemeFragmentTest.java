package com.mivavan.field_sales.scheme.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.HomeShellTest;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.activities.HomeActivity;
import com.mivavan.field_sales.activities.SchemeDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Schemes drawer item: the seeded scheme, downloaded after sign-in, is paged from the local
 * database; a tap opens its detail by the scheme's id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class SchemeFragmentTest {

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
    public void listsTheSeededSchemeAndOpensIt() {
        HomeActivity home = HomeShellTest.openFromDrawer(R.id.nav_schemes);

        SchemeFragment list = (SchemeFragment) home.getSupportFragmentManager().findFragmentByTag("SchemeFragment");
        RecyclerView rows = list.holder.recyclerView;
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals("Buy 10 Get 1", ((TextView) rows.getChildAt(0).findViewById(R.id.tvSchemeName)).getText().toString());

        rows.getChildAt(0).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(SchemeDetailActivity.class.getName(), detail.getComponent().getClassName());
        SchemeDetailActivity screen = Robolectric.buildActivity(SchemeDetailActivity.class, detail).setup().get();
        assertEquals("Buy 10 Get 1", ((TextView) screen.findViewById(R.id.tvSchemeName)).getText().toString());
    }
}
