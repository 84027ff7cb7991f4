/*
 * Shows the category dialog inside a plain activity with three categories, Grocery, Pharmacy and
 * Bakery, and a listener that records what it reports. The list is laid out by hand so rows can be
 * tapped by adapter position. Two tests check that the selection moves on a second tap, and that a
 * repeated tap clears it and is reported once on Done.
 */
package com.mivavan.field_sales.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.RetailerCategory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Add retailer: the user picks the retailer's category in a single-choice dialog and confirms.
 */
@RunWith(RobolectricTestRunner.class)
public class RetailerCategoryDialogAddRetailerTest {

    /**
     * reported collects every category passed to onCategorySelected; clearedCount counts
     * onSelectionCleared calls. A new instance per test starts both empty.
     */
    private final List<RetailerCategory> reported = new ArrayList<>();
    private int clearedCount;
    private RetailerCategoryDialogAddRetailer dialog;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app theme is set before the dialog is built from this activity.
        activity.setTheme(R.style.AppTheme);
        ArrayList<RetailerCategory> categories = new ArrayList<>();
        for (String name : new String[]{"Grocery", "Pharmacy", "Bakery"}) {
            RetailerCategory category = new RetailerCategory();
            category.setName(name);
            categories.add(category);
        }
        dialog = new RetailerCategoryDialogAddRetailer(activity, categories, true,
                new RetailerCategoryDialogAddRetailer.CategorySelectionListener() {
                    @Override
                    public void onCategorySelected(RetailerCategory category) {
                        reported.add(category);
                    }

                    @Override
                    public void onSelectionCleared() {
                        clearedCount++;
                    }
                });
        dialog.show();
        // Idling lets the dialog finish showing before its list is measured.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = dialog.lvMelvero;
        // Exact measure specs of 600 by 1200 make room for all three rows, so a holder exists at
        // every position tapRow uses.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 1200);
    }

    private void tapRow(int position) {
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out, so
        // this depends on the layout done in setUp.
        dialog.lvMelvero.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    // Tapping a second row moves the single selection there; Done reports that category.
    @Test
    public void secondTapMovesSelectionAndDoneReportsIt() {
        tapRow(0);
        tapRow(2);

        List<RetailerCategory> items = dialog.adapter.getItems();
        assertFalse(items.get(0).isSelected());
        assertTrue(items.get(2).isSelected());

        dialog.btnDone.performClick();
        assertEquals(1, reported.size());
        assertEquals("Bakery", reported.get(0).getName());
        // assertSame shows the listener gets the adapter's own item object, not a copy.
        assertSame(items.get(2), reported.get(0));
        assertEquals(0, clearedCount);
    }

    // Tapping the selected row again clears it, and Done then reports a cleared selection, once.
    @Test
    public void secondTapOnSameRowClearsSelection() {
        tapRow(1);
        // Two taps on Pharmacy should end with no row selected.
        tapRow(1);

        dialog.btnDone.performClick();
        assertTrue(reported.isEmpty());
        // One cleared call and no selected category after a single Done.
        assertEquals(1, clearedCount);
    }
}
