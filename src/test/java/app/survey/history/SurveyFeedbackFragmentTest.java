/*
 * Hosts the survey feedback list fragment in a bare AppCompatActivity after a signed-in session
 * and first download. It then follows a row tap into NewSurveyFeedbackDetailActivity, built from
 * the intent the tap recorded. Instead of idling a fixed number of rounds, the test waits with
 * CaptureDevice.await until a condition holds. It waits first for the list's adapter, then for the
 * detail form's fields.
 */
package app.survey.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mivavan.field_sales.CaptureDevice;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.survey.NewSurveyFeedbackDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Survey history (the order history's survey tab): the feedback the first download brought from
 * the stand-in is listed, and a tap opens it read-only with its answers in the survey's form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MonefsmApp.class, shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class SurveyFeedbackFragmentTest {

    @Before
    public void signedIn() throws Exception {
        TestSession.start();
        TestSession.download();
    }

    @After
    public void stop() throws Exception {
        TestSession.stop();
    }

    @Test
    public void downloadedFeedbackIsListedAndOpensWithItsAnswers() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SurveyFeedbackFragment.newInstance()).commitNow();
        // The list has the same view id as the complaint list's.
        RecyclerView list = host.findViewById(R.id.rvDorraRo);
        // Waiting for a non-null adapter keeps getItemCount from running against an unset adapter.
        CaptureDevice.await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());

        // Laid out by hand so the first row view exists to be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        // The tap only records the intent, and its component shows which screen would open.
        assertEquals(NewSurveyFeedbackDetailActivity.class.getName(), opened.getComponent().getClassName());

        NewSurveyFeedbackDetailActivity detail = Robolectric.buildActivity(NewSurveyFeedbackDetailActivity.class, opened).setup().get();
        LinearLayout fields = detail.findViewById(R.id.llSurveyComponents);
        // The detail form's fields appear as the activity loads the feedback, so the test waits
        // for both field views. The second one holds the answer checked next.
        CaptureDevice.await(() -> fields.getChildCount() == 2);
        // The answer is read from the EditText inside the second field view.
        assertEquals("4", ((EditText) fields.getChildAt(1).findViewById(R.id.fieldEditText)).getText().toString());
    }
}
