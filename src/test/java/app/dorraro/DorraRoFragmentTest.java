/*
 * Drives the complaint list fragment inside a bare AppCompatActivity against the local
 * BackendServer that TestSession seeds. One test walks the list, the detail screen, a refused
 * blank close and an accepted close. Its steps share one fragment, one status view and the
 * server's complaint records, so they must run in that order. @Before starts the session and runs
 * a first download so the list has data, and @After stops it.
 */
package app.dorraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.mivavan.field_sales.CaptureDevice;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.activities.ComplainDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import stubs.backend.BackendServer;

/**
 * Complaint history (the order history's complaint tab): the complaint the first download brought
 * is listed with its status and opens its detail; closing it asks for a reason (a blank one is
 * refused), then the new status goes to /Complain/UpdateComplainStatus and the list shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MonefsmApp.class, shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class DorraRoFragmentTest {

    // Kept from TestSession.start so the test can read what the upload stored under "complaints".
    private BackendServer server;

    @Before
    public void signedIn() throws Exception {
        server = TestSession.start();
        // The download must follow start, because it fills the local data the fragment lists.
        TestSession.download();
    }

    @After
    public void stop() throws Exception {
        TestSession.stop();
    }

    // Robolectric does not lay a RecyclerView out by itself, so without measure and layout
    // getChildAt(0) would be null. The 1000 by 1000 box is enough to bind the first row. The
    // helper is called again after each change so the row reflects the adapter's current data.
    private static View firstRow(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list.getChildAt(0);
    }

    /** The status chip's "Closed", confirmed, with the reason typed in its dialog. */
    private static void closeWithReason(TextView status, String reason) {
        // Opens the status popup, and the next line picks menu item id 5. That is the same number
        // the server records as the status after the close.
        status.performClick();
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(5));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the confirmation take effect and the reason dialog appear before it is
        // fetched as the latest dialog.
        TestSession.idle(1);
        AlertDialog reasonDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) reasonDialog.findViewById(R.id.dialogEditText)).setText(reason);
        reasonDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One more idle runs the reason check, so the caller then sees either the refusal dialog
        // or a queued upload.
        TestSession.idle(1);
    }

    @Test
    public void downloadedComplaintIsListedOpenedAndClosedWithAReason() throws Exception {
        // A plain host activity is enough. commitNow attaches the fragment synchronously, so its
        // views exist before the idle.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, DorraRoFragment.newInstance()).commitNow();
        // Two idle rounds let the fragment's load of the downloaded complaint reach the adapter.
        TestSession.idle(2);
        RecyclerView list = host.findViewById(R.id.rvDorraRo);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView status = firstRow(list).findViewById(R.id.dorraro_tv_status);
        assertEquals("In Progress", status.getText().toString());

        // The row tap only records an intent. Building the detail activity from that intent, and
        // reading its description and status, proves the intent carries the complaint.
        firstRow(list).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        ComplainDetailActivity detail = Robolectric.buildActivity(ComplainDetailActivity.class, opened).setup().get();
        assertEquals("Two cases short", detail.viewHolder.addcomplain_ctv_desc.getText().toString());
        assertEquals("In Progress", detail.viewHolder.addcomplain_ctv_status.getText().toString());

        // A blank reason is refused: the latest dialog is then the refusal message and nothing is
        // queued for upload.
        closeWithReason(status, "");
        TextView refusal = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(host.getString(R.string.please_enter_close_complain_reason), refusal.getText().toString());
        assertTrue(TestSession.QueuedWork.queued.isEmpty());

        // A real reason queues the status update, and runQueuedUpload sends it to the server at
        // once instead of waiting for the sync engine.
        closeWithReason(status, "Supplied the next day");
        CaptureDevice.runQueuedUpload();

        // The first complaint record now holds status 5 and the typed reason as its remarks.
        ObjectNode row = server.records("complaints").get(0);
        assertEquals(5, row.path("status").asInt());
        assertEquals("Supplied the next day", row.path("remarks").asText());
        // Laying the list out again shows the row rebound with the new status text.
        assertEquals("Closed", ((TextView) firstRow(list).findViewById(R.id.dorraro_tv_status)).getText().toString());
    }
}
