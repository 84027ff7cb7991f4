/*
 * Covers the order history's unsent tab with two kinds of unsent rows. One is a retailer sent
 * through the add-retailer form while its upload is held back. The other is a stockist saved
 * straight into the database as not synced. Both tests reach the tab through unsentTab, which
 * opens order history from Home's drawer, finds the UnsyncFragment wherever it is nested, and lays
 * its list out; row then picks a row by view type.
 */
package app.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.activities.HomeActivity;
import com.mivavan.field_sales.activity.AddRetailerActivity;
import com.mivavan.field_sales.fragments.AddRetailerFragment;
import com.mivavan.field_sales.fragments.AddRetailerFragmentTest;
import com.mivavan.field_sales.melvero.domain.model.Melvero;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A retailer added from the drawer and not sent yet is listed in order history's "not sent" tab;
 * tapping it reopens the retailer form on the saved draft. An unsent stockist listed there is
 * deleted from its row's delete button, after confirmation, from the list and the database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class UnsyncFragmentTest {

    @Before
    public void signIn() throws Exception {
        TestSession.start();
        // Start comes before the download, so Home and order history have a signed-in user and
        // data.
        TestSession.download();
    }

    @After
    public void stop() throws Exception {
        TestSession.stop();
    }

    // Depth-first search through the given fragments and each one's child fragments, returning the
    // first UnsyncFragment met, or null. It is needed because the tab can sit as a child fragment
    // rather than directly in the activity.
    static UnsyncFragment find(java.util.List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof UnsyncFragment) {
                return (UnsyncFragment) fragment;
            }
            UnsyncFragment inner = find(fragment.getChildFragmentManager().getFragments());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The "not sent" tab of order history, opened from Home's drawer, with its list laid out. */
    static UnsyncFragment unsentTab(HomeActivity home) throws Exception {
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // Opens order history as a drawer tap would.
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_order_history));
        TestSession.idle(30);
        UnsyncFragment unsent = find(home.getSupportFragmentManager().getFragments());
        // Up to twenty tries: each moves the pager to its last page, idles and searches again. The
        // null checks allow for a pager or adapter that is not ready yet.
        for (int i = 0; i < 20 && unsent == null; i++) {
            androidx.viewpager.widget.ViewPager pager = home.findViewById(R.id.vpOrderListing);
            if (pager != null && pager.getAdapter() != null) {
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            }
            TestSession.idle(5);
            unsent = find(home.getSupportFragmentManager().getFragments());
        }
        // Fails the test if twenty tries did not bring the tab in.
        assertNotNull(unsent);
        TestSession.idle(10);
        // Measured and laid out at 1080 by 1920, so findViewHolderForAdapterPosition has bound
        // rows to return.
        unsent.recyclerView.measure(0, 0);
        unsent.recyclerView.layout(0, 0, 1080, 1920);
        Thread.sleep(1000);
        return unsent;
    }

    /** The last row of the view type (1 retailer, 2 stockist). */
    static int row(RecyclerView list, int viewType) {
        // Scans every position and keeps the last match, so -1 means there is no row of that type.
        // For example, view types [1, 2, 1] give row(list, 1) = 2.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == viewType) {
                row = i;
            }
        }
        return row;
    }

    @Test
    public void unsentRetailerReopensInTheForm() throws Exception {
        // Uses the add-retailer test's helpers to open the form from the drawer, fill its required
        // fields and send it.
        AddRetailerFragment add = AddRetailerFragmentTest.openFromDrawer();
        AddRetailerFragmentTest.fillRequired(add.viewHolder, "Bose Traders");
        AddRetailerFragmentTest.send(add.viewHolder);
        TestSession.idle(20);
        // the sync engine has not run the upload yet
        TestSession.QueuedWork.queued.clear();

        // The form was opened inside Home, so that same activity is used to open order history.
        HomeActivity home = (HomeActivity) add.getActivity();
        RecyclerView list = unsentTab(home).recyclerView;
        // Taps the last retailer row in the list.
        list.findViewHolderForAdapterPosition(row(list, 1)).itemView.performClick();
        Intent reopen = shadowOf(home).getNextStartedActivity();
        assertEquals(AddRetailerActivity.class.getName(), reopen.getComponent().getClassName());
        // With false as the default, a missing add_update_error extra would fail this check.
        assertTrue(reopen.getBooleanExtra("add_update_error", false));

        // Building the form from the recorded intent shows the draft is loaded, because its name
        // field holds the saved name.
        AddRetailerActivity form = Robolectric.buildActivity(AddRetailerActivity.class, reopen).setup().get();
        TestSession.idle(5);
        assertEquals("Bose Traders", form.edtRetailerName.getText().toString());
    }

    @Test
    public void unsentStockistIsDeletedFromTheList() throws Exception {
        // saved as the stockist form saves one with no network: not synced
        Melvero stockist = new Melvero();
        stockist.setName("Green Traders");
        stockist.setContact("9866666666");
        // The two false flags save the stockist as not synced, so it is listed as unsent.
        assertTrue(MonefsmApp.getDataManager().saveMelvero(stockist, false, false));

        // A new Home is built here, since no form opened one for this test.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = unsentTab(home).recyclerView;
        // The last stockist row, and its name shows it is the one just saved.
        View row = list.findViewHolderForAdapterPosition(row(list, 2)).itemView;
        assertEquals("Green Traders", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The delete button asks for confirmation first, and the latest dialog's positive button
        // confirms.
        row.findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle(10);
        // After idling, no stockist row is left in the list.
        assertEquals(-1, row(list, 2));
        // getStockists(true) is empty, so the stockist was also removed from the database.
        assertTrue(MonefsmApp.getDataManager().getStockists(true).isEmpty());
    }
}
