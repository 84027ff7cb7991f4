/*
 * Checks which RxBus events the leave list view model copies into its pending-leaves LiveData,
 * with Robolectric's main looper delivering them. Events are published in order on the shared bus,
 * and the test settles between them. Each assertion therefore sees the value left by everything
 * sent before it.
 */
package app.leave.viewmodel;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.SavedStateHandle;

import com.mivavan.field_sales.leave.model.Leave;

import app.resource.Resource;
import app.util2.RxBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeaveListViewModelTest {

    /**
     * Delivery crosses threads, so a single idle may run too early. Fifty rounds of a 20 ms sleep
     * followed by a main-looper idle, about one second in all, give bus events time to reach the
     * LiveData.
     */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // The leave list takes from the shared bus (the leaves just sent) only successful, non-empty
    // lists of leaves; other events on the bus (errors, empty lists, lists of other rows) leave
    // the shown list alone.
    @Test
    public void onlySuccessfulLeaveListsFromTheBusReachTheList() throws Exception {
        LeaveListViewModel viewModel = new LeaveListViewModel(new SavedStateHandle(), null);
        // Settles once before anything is published, so work the view model posted while it was
        // being built has run first.
        settle();

        List<Object> others = new ArrayList<>();
        others.add("not a leave");
        RxBus.getInstance().publish(Resource.success(others));
        RxBus.getInstance().publish(Resource.error("failed", new ArrayList<Leave>()));
        settle();
        // Neither a list of strings nor an error sets a value, so the LiveData is still unset.
        assertNull(viewModel.getPendingLeaves().getValue());

        List<Leave> pushed = new ArrayList<>();
        Leave leave = new Leave();
        leave.setLeaveNo(7);
        pushed.add(leave);
        RxBus.getInstance().publish(Resource.success(pushed));
        settle();
        // assertSame shows the view model passes on the very list that was published, not a copy.
        assertSame(pushed, viewModel.getPendingLeaves().getValue());

        RxBus.getInstance().publish(Resource.success(Collections.<Leave>emptyList()));
        settle();
        // An empty list of leaves is ignored, so the earlier list stays.
        assertSame(pushed, viewModel.getPendingLeaves().getValue());
    }
}
