/*
 * Drives the seeded survey through SurveyActivity and SurveyDetailActivity under Robolectric, with
 * a backend started and downloaded and capture permissions granted before each test.
 * openSeededSurvey starts the survey list from the retailer menu intent, clicks the first survey,
 * and builds the form from the intent the list started. A submit completes only after
 * CaptureDevice turns GPS on and delivers a location. The saved feedback is then uploaded when
 * queued work runs, and the tests check the server's formFeedbacks records.
 */
package com.mivavan.field_sales.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.mivavan.field_sales.CaptureDevice;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.backend.BackendServer;

/**
 * Filling the seeded survey from a retailer's action menu (SurveyActivity, SurveyDetailActivity):
 * the form is built from the survey's JSON in index order, the answers are saved as
 * [{"Id","Value"}] (a checkbox group as its checked options) and uploaded to
 * /Forms/AddUpdateFormsFeedback; a required answer left empty is refused with its label.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MonefsmApp.class, shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class SurveyDetailActivityTest {

    private BackendServer server;

    @Before
    public void signedIn() throws Exception {
        server = TestSession.start();
        TestSession.download();
        // Granted before any activity starts, since submitting waits on the location from
        // CaptureDevice.
        CaptureDevice.grantPermissions();
    }

    @After
    public void stop() throws Exception {
        TestSession.stop();
    }

    private SurveyDetailActivity openSeededSurvey() {
        // Retailer 101 is the id the upload is later expected to carry.
        Intent started = CaptureDevice.openFromRetailerMenu(101, 21,
                RuntimeEnvironment.getApplication().getString(R.string.fab_fill_survey));
        SurveyActivity surveys = Robolectric.buildActivity(SurveyActivity.class, started).setup().get();
        ListView list = surveys.findViewById(R.id.survey_list);
        assertEquals("Shelf check", list.getAdapter().getItem(0));
        // Robolectric does not launch the activity the click starts, so the form is built from the
        // list's next started intent.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        SurveyDetailActivity form = Robolectric.buildActivity(SurveyDetailActivity.class,
                shadowOf(surveys).getNextStartedActivity()).setup().get();
        TestSession.idle(2);
        return form;
    }

    @Test
    public void filledSurveyIsSavedAndUploaded() throws Exception {
        SurveyDetailActivity form = openSeededSurvey();
        LinearLayout fields = form.findViewById(R.id.llSurveyComponents);
        // One child per survey field, laid out in index order rather than id order.
        assertEquals(2, fields.getChildCount());
        // index 1 (checkbox) comes before index 2 (text)
        LinearLayout boxes = fields.getChildAt(0).findViewById(R.id.llSelectionComponent);
        ((CheckBox) boxes.getChildAt(0)).performClick();
        ((CheckBox) boxes.getChildAt(2)).performClick();
        ((EditText) fields.getChildAt(1).findViewById(R.id.fieldEditText)).setText("12");

        CaptureDevice.gpsOn(form);
        // The form is saved only after deliverFix, which is why finishing is checked after it.
        form.findViewById(R.id.asdBtnSubmit).performClick();
        CaptureDevice.deliverFix(form);
        assertTrue(form.isFinishing());
        // The answer is stored locally as unsynced before any upload runs.
        assertEquals(1, MonefsmApp.getDataManager().getUnsyncedNewSurveyFeedbacks().size());

        TestSession.runQueuedWork();
        List<ObjectNode> feedbacks = server.records("formFeedbacks");
        // The new feedback is the second record, at index 1.
        assertEquals(2, feedbacks.size());
        ObjectNode sent = feedbacks.get(1);
        assertEquals(31, sent.path("nSurveyId").asInt());
        assertEquals(101, sent.path("retailerId").asInt());
        // Entries follow the form's order, so id 8 comes before id 7.
        assertEquals("[{\"Id\":\"8\", \"Value\":\"A,C\"},{\"Id\":\"7\", \"Value\":\"12\"}]",
                sent.path("response").asText());
        // A successful upload leaves nothing unsynced.
        assertTrue(MonefsmApp.getDataManager().getUnsyncedNewSurveyFeedbacks().isEmpty());
    }

    @Test
    public void requiredAnswerLeftEmptyIsRefused() throws Exception {
        SurveyDetailActivity form = openSeededSurvey();
        CaptureDevice.gpsOn(form);
        form.findViewById(R.id.asdBtnSubmit).performClick();
        CaptureDevice.deliverFix(form);

        // The refusal names the field's label followed by the required text.
        assertEquals("Facings " + form.getString(R.string.is_required), snackbarText(form.getWindow().getDecorView()));
        assertTrue(!form.isFinishing());
        assertTrue(MonefsmApp.getDataManager().getUnsyncedNewSurveyFeedbacks().isEmpty());
        // Nothing was queued, so no upload can happen.
        assertTrue(TestSession.QueuedWork.queued.isEmpty());
    }

    // Searches the view tree depth-first for the Material snackbar text view, returning the first
    // one found or null if there is none.
    private static String snackbarText(View view) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = snackbarText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
