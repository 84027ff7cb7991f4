/*
 * Opens the leave list from Home's drawer after TestSession's sign-in and download, and works it
 * through small helpers that tap rows, pick dropdown items and confirm dialogs. Robolectric only
 * records activities started from Home, so ApplyLeaveActivity and LeaveDetailActivity are built
 * from the recorded intents, and a result goes back through receiveResult. sync runs the queued
 * work between idles so the sync engine sends pending changes. In LeaveDatabase, the status 4 rows
 * read Pending and the status 3 rows read Cancelled.
 */
package com.mivavan.field_sales.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.recyclerview.widget.RecyclerView;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.activities.HomeActivity;
import com.mivavan.field_sales.activities.HomeShellTest;
import com.mivavan.field_sales.leave.model.Leave;
import com.mivavan.field_sales.leave.ui.activities.ApplyLeaveActivity;
import com.mivavan.field_sales.leave.ui.activities.LeaveDetailActivity;
import com.mivavan.field_sales.leave.ui.fragment.LeaveListingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.leave.db.LeaveDatabase;
import e.c.a.leave.dialog.LeaveStatusFilterDialog;

/**
 * Leave from Home's drawer against the backend stand-in: the downloaded history filtered by
 * status, a leave applied for (saved pending, sent by the sync engine) and cancelled from its
 * detail (its dates shown as the list shows them), and a leave overlapping the approved one
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class LeaveTest {

    private HomeActivity home;
    private LeaveListingFragment list;

    @Before
    public void signIn() throws Exception {
        TestSession.start();
        TestSession.download();
        home = HomeShellTest.openFromDrawer(R.id.nav_leave);
        list = (LeaveListingFragment) home.getSupportFragmentManager().findFragmentByTag(HomeActivity.FragmentTags.leaveTag);
    }

    @After
    public void signOut() throws Exception {
        TestSession.stop();
    }

    // Idles before and after running the queued work on this thread, so work from the last tap is
    // waiting and results posted back to the main looper are applied.
    private static void sync() throws Exception {
        TestSession.idle(5);
        TestSession.runQueuedWork();
        TestSession.idle(10);
    }

    // Scrolling and idling first lets the RecyclerView bind the row.
    // findViewHolderForAdapterPosition returns null for an unbound row, and the click would then
    // throw.
    private static void clickRow(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        TestSession.idle(2);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestSession.idle(5);
    }

    // Calls the dropdown's item listener directly, with a null parent and the position also used
    // as the id, so it works only while the listener does not use its AdapterView argument.
    private static void pick(ApplyLeaveActivity apply, int spinner, int position) {
        AutoCompleteTextView view = apply.findViewById(spinner);
        view.getOnItemClickListener().onItemClick(null, view, position, position);
    }

    /** Fills the apply screen for one full day of the first leave type and confirms it. */
    private ApplyLeaveActivity apply(String day, Intent[] started) {
        // A one-day leave is the range form with the same day at both ends.
        return apply(day, day, started);
    }

    /** Fills the apply screen for full days from one day to another and confirms it. */
    private ApplyLeaveActivity apply(String from, String to, Intent[] started) {
        // The add button starts ApplyLeaveActivity through Home. Its intent goes into started[0]
        // so the caller can later send the activity's result back to the same request.
        list.viewHolder.floatingActionButton.performClick();
        started[0] = shadowOf(home).getNextStartedActivity();
        ApplyLeaveActivity apply = Robolectric.buildActivity(ApplyLeaveActivity.class, started[0]).setup().get();
        TestSession.idle(10);
        pick(apply, R.id.edt_leave_type, 0);
        pick(apply, R.id.edt_for_days, 0);
        ((TextView) apply.findViewById(R.id.edt_from_day)).setText(from);
        ((TextView) apply.findViewById(R.id.edt_to_date)).setText(to);
        ((TextView) apply.findViewById(R.id.edt_reason_for_leave)).setText("Wedding in the family");
        // Send opens a confirmation AlertDialog, and its positive button submits the leave. In the
        // overlap tests a refusal dialog then becomes the latest dialog.
        apply.findViewById(R.id.btn_SendRequest).performClick();
        TestSession.idle(2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle(10);
        return apply;
    }

    /** Picks a status in the status filter (the list's filter menu opens it). */
    private void filterByStatus(int position) {
        list.openStatusFilter();
        TestSession.idle(5);
        // The dialog is found by its fragment tag, and its rows are tapped like the list's rows.
        LeaveStatusFilterDialog dialog = (LeaveStatusFilterDialog) home.getSupportFragmentManager().findFragmentByTag("LeaveStatusFilter");
        clickRow(dialog.recyclerView, position);
    }

    /** Picks a day in the date picker that a tap on the list's date field opens. */
    private void pickDate(TextView field, Calendar day) {
        field.performClick();
        TestSession.idle(5);
        // Keeps the last DatePicker DialogFragment in getFragments order. If there is none, the
        // getDialog call below throws.
        com.rey.material.app.DialogFragment picker = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.rey.material.app.DialogFragment) {
                picker = (com.rey.material.app.DialogFragment) fragment;
            }
        }
        com.rey.material.app.DatePickerDialog dialog = (com.rey.material.app.DatePickerDialog) picker.getDialog();
        // date takes the day, Calendar's zero-based month, and the year, in that order.
        dialog.date(day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH), day.get(Calendar.YEAR));
        dialog.findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        TestSession.idle(10);
    }

    @Test
    public void historyIsDownloadedAndFilteredByStatus() throws Exception {
        // The downloaded history holds one leave, and it is approved, so the pending filter
        // empties the list and the approved filter brings it back.
        assertEquals(1, list.leaveAdapter.getItemCount());
        filterByStatus(1); // pending
        assertEquals(0, list.leaveAdapter.getItemCount());
        filterByStatus(2); // approved
        assertEquals(1, list.leaveAdapter.getItemCount());
        assertEquals("Casual leave", list.leaveAdapter.leaves.get(0).getLeaveType());
    }

    @Test
    public void appliedLeaveIsSentPendingAndCancelled() throws Exception {
        // A day 30 days ahead, written dd MMM yyyy in the US locale, as the apply screen's date
        // fields take it.
        Date leaveDay = new Date(System.currentTimeMillis() + 30L * 86400000L);
        String day = new SimpleDateFormat("dd MMM yyyy", Locale.US).format(leaveDay);
        Intent[] started = new Intent[1];
        ApplyLeaveActivity apply = apply(day, started);
        // Before any sync the new leave is already stored with status 4, reading Pending and
        // carrying the first leave type.
        Leave pending = LeaveDatabase.getInstance().findLeavesByStatus(4).get(0);
        assertEquals("Pending", pending.getStatusName());
        assertEquals("Casual leave", pending.getLeaveType());
        sync();
        // After sync the apply screen has finished and the row is marked as sent.
        assertTrue(apply.isFinishing());
        assertTrue("sent", LeaveDatabase.getInstance().findLeavesByStatus(4).get(0).isSync());

        // The apply screen's result code and intent are handed to Home by hand, and the list
        // reloads to two leaves.
        shadowOf(home).receiveResult(started[0], shadowOf(apply).getResultCode(), shadowOf(apply).getResultIntent());
        TestSession.idle(10);
        assertEquals(2, list.leaveAdapter.getItemCount());
        clickRow(list.viewHolder.rvLeave, 0);
        Intent detailIntent = shadowOf(home).getNextStartedActivity();
        LeaveDetailActivity detail = Robolectric.buildActivity(LeaveDetailActivity.class, detailIntent).setup().get();
        TestSession.idle(10);
        // The detail writes the date as dd MMM, yyyy, with two spaces before the to label.
        String shown = new SimpleDateFormat("dd MMM, yyyy", Locale.US).format(leaveDay);
        assertEquals(detail.getString(R.string.from) + " " + shown + "  " + detail.getString(R.string.to) + " " + shown,
                ((TextView) detail.findViewById(R.id.tv_leave_detail_dates)).getText().toString());
        // The cancel goes out with the next sync. The detail then finishes with RESULT_OK, and a
        // status 3 row reads Cancelled.
        detail.findViewById(R.id.btn_cancel_leave).performClick();
        sync();
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("Cancelled", LeaveDatabase.getInstance().findLeavesByStatus(3).get(0).getStatusName());
    }

    @Test
    public void leaveOverlappingTheApprovedOneIsRefused() throws Exception {
        // This day falls inside the approved leave in the downloaded data, so confirming brings
        // the change_leave_date refusal. Nothing pending is saved and the screen stays open.
        ApplyLeaveActivity apply = apply("20 Nov 2026", new Intent[1]);
        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(apply.getString(R.string.change_leave_date),
                ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
        assertTrue(LeaveDatabase.getInstance().findLeavesByStatus(4).isEmpty());
        assertTrue(!apply.isFinishing());
    }

    @Test
    public void leaveEnclosingTheApprovedOneIsRefused() throws Exception {
        // A range that starts before the approved leave and ends after it is also refused, even
        // though neither of its ends falls inside the approved leave.
        ApplyLeaveActivity apply = apply("19 Nov 2026", "21 Nov 2026", new Intent[1]);
        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(apply.getString(R.string.change_leave_date),
                ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
        assertTrue(LeaveDatabase.getInstance().findLeavesByStatus(4).isEmpty());
    }

    @Test
    public void dateRangePickedAcrossABackgroundFindsTheLeave() throws Exception {
        // Applies for a leave 7 days out, then filters from 2 days before it to 3 days after it.
        Calendar leaveDay = Calendar.getInstance();
        leaveDay.add(Calendar.DAY_OF_MONTH, 7);
        apply(new SimpleDateFormat("dd MMM yyyy", Locale.US).format(leaveDay.getTime()), new Intent[1]);
        Calendar from = (Calendar) leaveDay.clone();
        from.add(Calendar.DAY_OF_MONTH, -2);
        Calendar to = (Calendar) leaveDay.clone();
        to.add(Calendar.DAY_OF_MONTH, 3);

        pickDate(list.viewHolder.edtFromDate, from);
        // The user sends the app to the background and comes back before picking the to date.
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // Calls pause, save state, stop, restart, start and resume in the framework's order, so
        // the from date picked before must survive the saved state to still apply to the range.
        system.callActivityOnPause(home);
        system.callActivityOnSaveInstanceState(home, new Bundle());
        system.callActivityOnStop(home);
        system.callActivityOnRestart(home);
        system.callActivityOnStart(home);
        system.callActivityOnResume(home);
        TestSession.idle(5);
        pickDate(list.viewHolder.edtToDate, to);
        TestSession.idle(10);
        // Only the new pending leave lies in the picked range, so exactly one row shows.
        assertEquals(1, list.leaveAdapter.getItemCount());
        assertEquals("Pending", list.leaveAdapter.leaves.get(0).getStatusName());
    }
}
