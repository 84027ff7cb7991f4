package com.mivavan.field_sales.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.NewSurvey;
import com.mivavan.field_sales.httpmodel.NewSurveyFeedback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.database.DatabaseHelper;

import java.util.Collections;
import java.util.List;

/**
 * Filling in a survey form for a retailer (SurveyActivity → SurveyDetailActivity): the form is built
 * from the survey's JSON in index order, a required field blocks the submit, and the answers are
 * saved as [{"Id","Value"}] with a checkbox group stored as its checked options.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MonefsmApp.class)
public class SurveyDetailActivityTest {

    @After
    public void closeDatabase() {
        MonefsmApp.getDataManager().close();
        DatabaseHelper.releaseHelper();
        MonefsmApp.clearDataManager();
    }

    @Test
    public void requiredFieldBlocksThenAnswersAreSaved() {
        NewSurvey survey = new NewSurvey();
        survey.setId(31);
        survey.setName("Shelf check");
        survey.setIsActive(true);
        survey.setIsPublished(true);
        survey.setFormData("[{\"id\":7,\"index\":2,\"component\":\"textInput\",\"label\":\"Facings\","
                + "\"required\":true,\"validation\":\"number\"},"
                + "{\"id\":8,\"index\":1,\"component\":\"checkbox\",\"label\":\"Brands\","
                + "\"options\":[\"A\",\"B\",\"C\"],\"required\":false}]");
        MonefsmApp.getDataManager().saveSurveys(Collections.singletonList(survey));

        Intent intent = new Intent(MonefsmApp.getInstance(), SurveyDetailActivity.class)
                .putExtra("surveyId", 31).putExtra("retailerId", 42).putExtra("routeId", 3);
        SurveyDetailActivity activity = Robolectric.buildActivity(SurveyDetailActivity.class, intent).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout form = activity.findViewById(R.id.llSurveyComponents);
        assertEquals(2, form.getChildCount());
        // index 1 (checkbox) comes before index 2 (text)
        LinearLayout boxes = form.getChildAt(0).findViewById(R.id.llSelectionComponent);
        EditText facings = form.getChildAt(1).findViewById(R.id.fieldEditText);
        for (int i = 0; i < 3; i++) ((CheckBox) boxes.getChildAt(i)).performClick();
        ((CheckBox) boxes.getChildAt(1)).performClick();

        activity.findViewById(R.id.asdBtnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MonefsmApp.getDataManager().getUnsyncedSurveyFeedbacks().isEmpty());

        facings.setText("12");
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity.findViewById(R.id.asdBtnSubmit).performClick();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.02);
        fix.setLongitude(72.57);
        fix.setAccuracy(10f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        List<NewSurveyFeedback> saved = MonefsmApp.getDataManager().getUnsyncedSurveyFeedbacks();
        assertEquals(1, saved.size());
        assertEquals(31, saved.get(0).getNSurveyId());
        assertEquals(42, saved.get(0).getRetailerId());
        assertEquals("[{\"Id\":\"8\", \"Value\":\"A,C\"},{\"Id\":\"7\", \"Value\":\"12\"}]",
                saved.get(0).getResponseData());
        assertTrue(activity.isFinishing());
    }
}
