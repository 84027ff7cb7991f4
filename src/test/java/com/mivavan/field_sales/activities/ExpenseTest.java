/*
 * Drives the expense screens end to end under Robolectric. Each test signs in with a first
 * download and opens Home's expense drawer item, then clicks rows of its menu and builds the
 * screens from the intents they start. Queued service work is run by hand through the shadows
 * listed on the class and sync(), and the looper is idled so results come back to the screens.
 * Assertions read the screens' fields, the local data manager and the records the backend
 * received; @After stops the session so every test starts from a new backend.
 */
package com.mivavan.field_sales.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.adapter.ExpenseReportAdapter;
import com.mivavan.field_sales.httpmodel.Expense;
import com.mivavan.field_sales.httpmodel.ExpenseReport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import stubs.backend.BackendServer;


/**
 * Expenses from Home's drawer against the backend stand-in: the list downloaded from
 * /Expense/GetExpenses, an expense added with its bill image, a report of expenses saved, opened
 * and submitted from its detail (the list showing the detail's status at each step), both going
 * out with the signed-in user as creator, and the refusals of the add screen (empty amount, the
 * policy's limits).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class ExpenseTest {

    private HomeActivity home;
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        // The backend is kept so tests can read what it received.
        server = TestSession.start();
        TestSession.download();
        home = HomeShellTest.openFromDrawer(R.id.nav_expense_management);
    }

    @After
    public void signOut() throws Exception {
        TestSession.stop();
    }

    /** Clicks a row of the fragment's menu and opens the screen it starts. */
    private <T extends Activity> T open(int row, Class<T> screen) {
        // The row must have been laid out with a height, meaning it is shown, before it is
        // clicked.
        assertTrue(home.findViewById(row).getHeight() > 0);
        home.findViewById(row).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Robolectric only records the started intent, so the screen is built from it here.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Runs the service work the screen queued and lets its result come back. */
    private static void sync() throws Exception {
        // The first idle lets the screen queue its work, runQueuedWork runs it, and the longer
        // idle lets the posted result reach the screen; one call covers one round trip.
        TestSession.idle(2);
        TestSession.runQueuedWork();
        TestSession.idle(10);
    }

    private static void clickRow(RecyclerView list, int position) {
        TestSession.idle(5);
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView bind its view holders;
        // without it findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestSession.idle(2);
    }

    /** The status the report list shows on its first row. */
    private static String listedStatus(ExpenseReportActivity reports) {
        TestSession.idle(5);
        reports.viewHolder.mRvExpenseReports.measure(0, 0);
        reports.viewHolder.mRvExpenseReports.layout(0, 0, 1080, 1920);
        return ((ExpenseReportAdapter.ViewHolder) reports.viewHolder.mRvExpenseReports.findViewHolderForAdapterPosition(0))
                .mTvExpenseStatus.getText().toString();
    }

    private static String snackbar(Activity screen) {
        TestSession.idle(2);
        TextView text = screen.findViewById(com.google.android.material.R.id.snackbar_text);
        // Null when no snackbar is showing, so an assertEquals against it shows that no message
        // appeared.
        return text == null ? null : text.getText().toString();
    }

    /** Picks the category in the category screen, as the user taps its row. */
    private static void pickCategory(AddExpenseActivity add, String name) {
        add.viewHolder.mTVCategory.performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        AddExpenseCategoryActivity categories = Robolectric.buildActivity(AddExpenseCategoryActivity.class, pick).setup().get();
        TestSession.idle(10);
        int position = 0;
        // The row position comes from the data manager's category order, so the screen must list
        // categories in that order; an absent name runs past the list's end and throws.
        while (!name.equals(MonefsmApp.getDataManager().getExpenseCategories().get(position).getName())) {
            position++;
        }
        clickRow(categories.viewHolder.mRvCategories, position);
        // The category screen's result code and intent are handed back to the add screen as its
        // activity result.
        shadowOf(add).receiveResult(pick, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
    }

    @Test
    public void expenseListComesFromTheBackend() throws Exception {
        ExpenseActivity list = open(R.id.rlViewExpense, ExpenseActivity.class);
        sync();
        assertEquals(1, list.expenses.size());
        assertEquals("Food", list.expenses.get(0).getDetails().get(0).getExpenseCategoryName());
        assertEquals(250, list.expenses.get(0).getDetails().get(0).getAmount(), 0.001);
    }

    @Test
    public void addedExpenseGoesToTheBackendWithItsBill() throws Exception {
        AddExpenseActivity add = open(R.id.rlAddExpense, AddExpenseActivity.class);
        pickCategory(add, "Travel");
        add.viewHolder.mEdtAmount.setText("1200");
        File bill = new File(add.getCacheDir(), "bill.jpg");
        try (FileOutputStream out = new FileOutputStream(bill)) {
            // The bill holds arbitrary bytes; only its upload and the address it gets are checked
            // below.
            out.write(new byte[]{1, 2, 3, 4});
        }
        add.viewHolder.mLLAddNewReceipt.performClick();
        Intent pickBill = shadowOf(add).getNextStartedActivity();
        shadowOf(add).receiveResult(pickBill, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(bill)));
        TestSession.idle(1);
        add.viewHolder.btnSendExpense.performClick();
        // Saving can take several round trips, so sync() is repeated until the screen finishes or
        // 50 rounds have passed.
        for (int i = 0; i < 50 && !add.isFinishing(); i++) {
            sync();
        }

        assertTrue(add.isFinishing());
        Expense saved = MonefsmApp.getDataManager().getAllExpenses().get(0);
        // An id above 1000 shows the local row carries the id the backend gave it.
        assertTrue("server id", saved.getExpenseId() > 1000);
        Expense withBill = MonefsmApp.getDataManager().getExpenseWithDetails(saved.getExpenseId());
        assertEquals(1200, withBill.getDetails().get(0).getAmount(), 0.001);
        // The bill went to the object store's upload, which gave it its address there.
        String url = withBill.getReceipts().get(0).getUrl();
        assertTrue(url, url.startsWith("/Expense/ExpenseReceipt") && url.endsWith(".jpg"));
        // 7 is the signed-in user's id; the backend's record of this expense must name it as
        // creator.
        assertEquals(7, server.records("expenses").stream().filter(e -> e.path("expenseId").asInt() == saved.getExpenseId())
                .findFirst().get().path("createdById").asInt());
    }

    @Test
    public void addRefusesAnEmptyAmountAndWhatThePolicyForbids() throws Exception {
        AddExpenseActivity add = open(R.id.rlAddExpense, AddExpenseActivity.class);
        pickCategory(add, "Travel");

        add.viewHolder.btnSendExpense.performClick();
        // The amount is checked first: the category is set but the amount is empty.
        assertEquals(add.getString(R.string.please_enter, add.getString(R.string.invoiceadd_lbl_amount)), snackbar(add));

        add.viewHolder.mEdtAmount.setText("6000");
        add.viewHolder.btnSendExpense.performClick();
        // The message is the text followed by the limit as a double, hence 5000.0 for an amount of
        // 6000.
        assertEquals(add.getString(R.string.entered_amount_exceeding_max_amount) + 5000.0, snackbar(add));

        add.viewHolder.mEdtAmount.setText("1500");
        add.viewHolder.btnSendExpense.performClick();
        // 1500 is under the 5000 limit but above the 1000.00 from which a receipt is required, and
        // no receipt was added.
        assertEquals(add.getString(R.string.receipt_required_above, "1000.00"), snackbar(add));

        TestSession.runQueuedWork();
        // Running the queue shows the refused attempts queued nothing: the count stays at the one
        // expense from the download.
        assertEquals(1, MonefsmApp.getDataManager().getAllExpenses().size());
    }

    @Test
    public void odometerReadingsGiveTheDistance() throws Exception {
        AddExpenseActivity add = open(R.id.rlAddOdometer, AddExpenseActivity.class);
        add.viewHolder.mEdtStartReading.setText("100");
        add.viewHolder.mEdtEndReading.setText("150");
        // End 150 minus start 100 gives 50, shown with two decimals.
        assertEquals("50.00", add.viewHolder.mEdtDistance.getText().toString());
    }

    @Test
    public void reportOfExpensesIsSavedOpenedAndSubmitted() throws Exception {
        AddExpenseReportActivity report = open(R.id.rlAddReport, AddExpenseReportActivity.class);
        report.findViewById(R.id.aerLLAddExpenses).performClick();
        Intent pick = shadowOf(report).getNextStartedActivity();
        AddExpenseSelectMultipleExpenseActivity select =
                Robolectric.buildActivity(AddExpenseSelectMultipleExpenseActivity.class, pick).setup().get();
        TestSession.idle(10);
        // Select-all, then send, hands every expense back to the report screen through its result.
        select.viewHolder.selectAllCheckBox.performClick();
        select.viewHolder.btnSendExpense.performClick();
        shadowOf(report).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        report.viewHolder.mEdtName.setText("December tour");
        report.viewHolder.btnSave.performClick();
        sync();
        assertTrue(report.isFinishing());

        ExpenseReportActivity reports = open(R.id.rlViewReport, ExpenseReportActivity.class);
        sync();
        assertEquals("December tour", reports.mList.get(0).getName());
        // A saved report is listed as Not submitted until it is submitted from its detail.
        assertEquals("Not submitted", listedStatus(reports));
        clickRow(reports.viewHolder.mRvExpenseReports, 0);
        Intent detailIntent = shadowOf(reports).getNextStartedActivity();
        ExpenseReportDetailActivity detail = Robolectric.buildActivity(ExpenseReportDetailActivity.class, detailIntent).setup().get();
        sync();
        assertEquals("Not submitted", detail.viewHolder.mTvStatus.getText().toString());
        detail.viewHolder.btnSubmit.performClick();
        sync();
        assertEquals("Submitted", detail.viewHolder.mTvStatus.getText().toString());
        // Opened again, the detail shows the backend's copy: submitted there too.
        ExpenseReportDetailActivity again = Robolectric.buildActivity(ExpenseReportDetailActivity.class, detailIntent).setup().get();
        sync();
        assertEquals("Submitted", again.viewHolder.mTvStatus.getText().toString());
        assertEquals(1, detail.expenses.size());
        // The report holds the single downloaded expense, whose id is 501.
        assertEquals(501, detail.expenses.get(0).getExpenseId());
        reports = open(R.id.rlViewReport, ExpenseReportActivity.class);
        sync();
        assertEquals("Submitted", listedStatus(reports));
        com.fasterxml.jackson.databind.node.ObjectNode sent = server.records("expenseReports").stream()
                .filter(r -> "December tour".equals(r.path("name").asText())).findFirst().get();
        // The report is found in the backend's records by its name; both its creator and its
        // submitter must be the signed-in user, 7.
        assertEquals(7, sent.path("createdById").asInt());
        assertEquals(7, sent.path("submittedById").asInt());
    }
}
