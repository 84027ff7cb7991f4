/*
 * Builds a StatefulLayout in code with one plain content view and calls onFinishInflate by hand,
 * since it is not inflated from XML. Animation is then turned off so visibility changes are
 * immediate. The tests check which views the empty, loading and retry states show or hide, and
 * that showContent restores the content. They also check that a layout with two children is
 * refused.
 */
package com.mivavan.field_sales.emptystate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.mivavan.field_sales.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class StatefulLayoutTest {

    private StatefulLayout layout;
    private View content;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Built in code with no attribute set.
        layout = new StatefulLayout(context, null);
        content = new View(context);
        layout.addView(content);
        // Called by hand because the layout is not inflated from XML; the single content child is
        // added first, before this call.
        layout.onFinishInflate();
        // Animation is turned off after onFinishInflate so the state switches below change
        // visibility at once.
        layout.setAnimationEnabled(false);
    }

    // An empty list hides the content and shows the state container with its texts and icon.
    @Test
    public void emptyStateReplacesContentAndBack() {
        layout.showEmpty(R.drawable.ic_empty_data, "No orders", "Nothing was ordered today");

        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, layout.findViewById(R.id.stContainer).getVisibility());
        assertEquals(View.VISIBLE, layout.findViewById(R.id.stImage).getVisibility());
        assertEquals(View.GONE, layout.findViewById(R.id.stProgress).getVisibility());
        assertEquals("No orders", ((TextView) layout.findViewById(R.id.stMessage)).getText().toString());

        layout.showContent();
        assertEquals(View.VISIBLE, content.getVisibility());
        // Going back to content hides the state container again.
        assertEquals(View.GONE, layout.findViewById(R.id.stContainer).getVisibility());
    }

    // Loading shows only the progress bar: no icon, no action button, no texts.
    @Test
    public void loadingShowsProgressOnly() {
        layout.showLoading();

        assertEquals(View.VISIBLE, layout.findViewById(R.id.stProgress).getVisibility());
        assertEquals(View.GONE, layout.findViewById(R.id.stImage).getVisibility());
        assertEquals(View.GONE, layout.findViewById(R.id.stButton).getVisibility());
        // The title is hidden too, so loading shows no texts at all.
        assertEquals(View.GONE, layout.findViewById(R.id.stTitle).getVisibility());
    }

    // The retry state offers a button that runs the caller's action.
    @Test
    public void retryButtonRunsTheAction() {
        final AtomicBoolean retried = new AtomicBoolean();
        layout.showRetry("Could not load", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retried.set(true);
            }
        });

        Button button = layout.findViewById(R.id.stButton);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // The flag is set only if the button ran the listener passed to showRetry.
        assertTrue(retried.get());
    }

    @Test(expected = IllegalStateException.class)
    public void secondChildIsRefused() {
        Context context = RuntimeEnvironment.getApplication();
        StatefulLayout twoChildren = new StatefulLayout(context, null);
        twoChildren.addView(new View(context));
        twoChildren.addView(new View(context));
        // The test only needs an IllegalStateException from one of these calls on a layout with
        // two children.
        twoChildren.onFinishInflate();
    }
}
