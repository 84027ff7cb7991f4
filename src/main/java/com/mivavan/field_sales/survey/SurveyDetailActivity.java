/*
 * Shows one survey as a fillable form and stores the answers as survey feedback. onCreate takes
 * the survey, retailer and route ids from saved state or the launching intent and loads the
 * survey; ViewHolder.renderForm parses its form JSON into SurveyComponent objects, which
 * ComponentRenderer turns into views. On submit, location permission is requested,
 * collectResponses checks the answers and builds a JSON response string, and
 * fetchLocationThenSubmit waits for a location before handing the record to saveFeedback. The
 * component list in ViewHolder is the shared state: renderer listeners write each answer into it,
 * and collectResponses reads it.
 */
package com.mivavan.field_sales.survey;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.NewSurvey;
import com.mivavan.field_sales.httpmodel.NewSurveyFeedback;
import com.mivavan.field_sales.httpmodel.SurveyComponent;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.intentservice.MyResultReceiver;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.sync.ResultListener;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.NetworkUtils;
import app.util.StringUtils;
import app.base.BaseLocationActivity;
import ui.textinput.TextInputHelper;
import e.c.a.permission.PermissionCallback;
import app.ui2.LocationCallback;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements ResultListener so that mSurveyReceiver can report sync results to onResult.
 */
public class SurveyDetailActivity extends BaseLocationActivity implements ResultListener {

    public int surveyId;
    public int currentRetailerId;
    public int currentRouteId;
    /**
     * Stays null if the lookup by surveyId returns null; renderForm and the info menu then do
     * nothing.
     */
    public NewSurvey mSurvey;

    public MyResultReceiver mSurveyReceiver;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The layout must be set before ViewHolder binds its views.
        setContentView(R.layout.activity_survey_detail);

        final ViewHolder mViewHolder = new ViewHolder(this);
        setupToolbarBack(mViewHolder.mToolbar);

        mSurveyReceiver = new MyResultReceiver(new Handler());
        mSurveyReceiver.setListener(this);
        // Saved state takes precedence over the intent so that a recreated activity keeps its ids;
        // the keys match those written in onSaveInstanceState, and a missing id reads as 0.
        if (savedInstanceState != null) {
            surveyId = savedInstanceState.getInt("surveyId", 0);
            currentRetailerId = savedInstanceState.getInt("retailerId", 0);
            currentRouteId = savedInstanceState.getInt("routeId", 0);
            setRouteId(currentRouteId);
            setRetailerId(currentRetailerId);
        } else {
            Intent intent = getIntent();
            surveyId = intent.getIntExtra("surveyId", 0);
            currentRetailerId = intent.getIntExtra("retailerId", 0);
            currentRouteId = intent.getIntExtra("routeId", 0);
            setRouteId(currentRouteId);
            setRetailerId(currentRetailerId);
        }

        // A zero survey id finishes the activity without loading anything.
        if (surveyId == 0) {
            finish();
        } else {
            mSurvey = MonefsmApp.getDataManager().getSurveyById(surveyId);
            mViewHolder.renderForm();
        }

        // The base class onCreate runs last, after the ids are set and the form render has been
        // posted.
        super.onCreate(savedInstanceState);
    }

    /**
     * Holds the bound views and the parsed component list, and runs rendering, validation and
     * submission; as an inner class it calls the activity's methods and reads its fields directly.
     */
    public class ViewHolder {
        @BindView(R.id.llSurveyComponents)
        public LinearLayout mSurveyComponents;

        @BindView(R.id.toolbar)
        public Toolbar mToolbar;

        /**
         * Null until renderForm parses the form; after that it is sorted by index, and these same
         * objects receive the answers from the rendered fields.
         */
        public List<SurveyComponent> mComponentList;

        public ViewHolder(Activity activity) {
            ButterKnife.bind(this, activity);
        }

        @OnClick(R.id.asdBtnSubmit)
        public void onClickSubmit() {
            confirmSubmit();
        }

        /**
         * Submission continues only once the location permissions are granted; a denial does
         * nothing, and missing permissions show a rationale instead.
         */
        public final void confirmSubmit() {

            startPermissionRequest(locationPermissions(), new PermissionCallback() {
                @Override
                public void onPermissionsGranted() {
                    collectResponses();
                }

                @Override
                public void onPermissionsDenied(List<String> denied) {

                }

                @Override
                public void onPermissionsMissing(List<String> denied) {
                    showPermissionRationale();
                }
            });
        }

        /**
         * Stops at the first component that fails, shows its message and saves nothing; components
         * are checked in list order.
         */
        public final void collectResponses() {
            if (mComponentList == null) {
                CommonUtils.showMessage(mSurveyComponents, getString(R.string.error_in_loading_ui));
                return;
            }
            // 1. Collect input component response value
            StringBuilder responseBuilder = new StringBuilder();
            // The response is a JSON array built as text, with one object per component in list
            // order, including components with no answer.
            responseBuilder.append("[");
            for (int i = 0; i < mComponentList.size(); i++) {
                if (i > 0) {
                    responseBuilder.append(",");
                }

                SurveyComponent component = mComponentList.get(i);
                // Required means non-empty: TextUtils.isEmpty rejects both null and an empty
                // string, for every field type, and the message names the component label.
                if (component.isRequired() && TextUtils.isEmpty(component.getValue())) {
                    CommonUtils.showMessage(mSurveyComponents, component.getLabel() + " " +
                            getString(R.string.is_required));
                    return;
                }


                // Format checks run only for non-empty textInput values. Email is tested before
                // url, so a validation containing both gets only the email check, and a number
                // validation gets no check here.
                if (!TextUtils.isEmpty(component.getValue()) && component.getComponent().equalsIgnoreCase("textInput")) {
                    if (component.getValidation().contains("email")) {
                        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(component.getValue()).matches()) {
                            CommonUtils.showMessage(mSurveyComponents, component.getLabel() + " " + getString(R.string.is_not_valid));
                            return;
                        }
                    } else if (component.getValidation().contains("url")) {
                        if (!android.util.Patterns.WEB_URL.matcher(component.getValue()).matches()) {
                            CommonUtils.showMessage(mSurveyComponents, component.getLabel() + " " + getString(R.string.is_not_valid));
                            return;
                        }
                    }
                }

                // Example: id 7 with value Yes becomes {"Id":"7", "Value":"Yes"}. JSONObject.quote
                // escapes quotes and backslashes in the answer, and String.valueOf turns a null
                // value into the text null before quoting.
                responseBuilder.append("{\"Id\":\"").append(component.getId()).append("\", \"Value\":")
                        .append(JSONObject.quote(String.valueOf(component.getValue()))).append("}");
            }
            responseBuilder.append("]");

            // 2. Prepare response object
            NewSurveyFeedback newSurveyFeedback = new NewSurveyFeedback();
            newSurveyFeedback.setResponseData(responseBuilder.toString());
            // Integer.parseInt throws NumberFormatException if the stored user id string is not a
            // decimal integer.
            newSurveyFeedback.setBackEndUserId(Integer.parseInt(AppUtils.getUserIdString()));
            newSurveyFeedback.setNSurveyId(surveyId);
            newSurveyFeedback.setRetailerId(currentRetailerId);
            // Stored as not yet synced; saveFeedback may start a sync right after.
            newSurveyFeedback.setSync(false);
            // The timestamp is text in this pattern, using the time zone constant from
            // AppConstants.
            newSurveyFeedback.setSurveyDateTime(DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss",
                    AppConstants.TimeZones.utcTimeZone));
            // Nothing is saved until a location callback arrives.
            fetchLocationThenSubmit(newSurveyFeedback);
        }

        /**
         * title is written exactly as given, and the component label only decides whether anything
         * is written, so an empty sanitized label leaves the layout's label text in place;
         * required fields get their text through TextInputHelper.setRequiredText.
         */
        public final void bindLabel(SurveyComponent component, View view, boolean isRequired, String title) {
            if (!StringUtils.sanitize(component.getLabel())
                    .equalsIgnoreCase("")) {
                if (isRequired) {
                    TextInputHelper.setRequiredText(title, view.findViewById(R.id.fieldLabel));

                } else {
                    ((TextView) view.findViewById(R.id.fieldLabel)).setText(title);
                }
            }
        }

        /**
         * Removes the views of any earlier render before posting a new one, so calling it again
         * does not duplicate fields.
         */
        public void renderForm() {

            if (getSurvey() == null) {
                return;
            }

            if (mSurveyComponents.getChildCount() > 0) {
                mSurveyComponents.removeAllViews();
                mSurveyComponents.invalidate();
            }

            try {
                ObjectMapper objectMapper = new ObjectMapper();
                // Unknown JSON properties are ignored, so extra fields in the form data do not
                // fail the parse.
                objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                // A form data value of "null" or empty JSON would leave mComponentList null or
                // make parsing fail. collectResponses submits nothing while this list is unset.
                mComponentList = objectMapper.readValue(getSurvey().getFormData(), new TypeReference<List<SurveyComponent>>() {
                });
                //sort by index
                Collections.sort(mComponentList, new Comparator<SurveyComponent>() {
                    @Override
                    public int compare(SurveyComponent component1, SurveyComponent component2) {
                        // Sorts ascending by index compared as doubles. Equal indexes return 0,
                        // and because Collections.sort is stable, those keep their order from the
                        // form data; indexes 2, 0.5 and 1 render as 0.5, 1, 2.
                        double val1 = component1.getIndex();
                        double val2 = component2.getIndex();
                        if (val1 == val2) {
                            return 0;
                        } else if (val1 > val2) {
                            return 1;
                        } else {
                            return -1;
                        }
                    }
                });

                //Render component by component
                Handler handler = new Handler();
                // Posting to a Handler made on this thread defers building the views until the
                // current callback, here onCreate, has returned.
                handler.post(new ComponentRenderer(this, SurveyDetailActivity.this));

            } catch (IOException e) {
                // A read failure shows the loading error in a snackbar and adds no fields.
                CommonUtils.showSnackbar(mSurveyComponents,
                        getString(R.string.error_in_loading_ui), -2);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_survey_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            // Shows the survey description in a dismissible dialog. An unknown survey id leaves
            // mSurvey null, and then nothing is shown.
            case R.id.action_info: {
                if (mSurvey == null) {
                    return true;
                }
                AlertDialog.Builder alertDialogBuilder =
                        new AlertDialog.Builder(context(),
                                R.style.AlertDialogCustom);

                alertDialogBuilder.setTitle(getString(R.string.survey_alert_introduction));
                alertDialogBuilder.setMessage(mSurvey.getDescription());
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.setPositiveButton(getString(R.string.settings_btn_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });

                alertDialogBuilder.show();

                return true;
            }

            // The toolbar's up arrow arrives as android.R.id.home and behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys must match the ones read in onCreate.
        outState.putInt("surveyId", surveyId);
        outState.putInt("retailerId", currentRetailerId);
        outState.putInt("routeId", currentRouteId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Results sent through mSurveyReceiver arrive here and are not acted on.
     */
    @Override
    public void onResult(int resultCode, Bundle resultData) {

    }

    /**
     * Location is optional: without it, the coordinates are left unset. The feedback is stored
     * unsynced and recorded on the open visit as activity type 6 (survey). A sync runs only when a network
     * is available. The screen closes either way.
     */
    public final void saveFeedback(Location location, NewSurveyFeedback newSurveyFeedback) {
        if (location != null) {
            newSurveyFeedback.setLatitude(location.getLatitude());
            newSurveyFeedback.setLongitude(location.getLongitude());
        }
        MonefsmApp.getDataManager().insertNewSurveyFeedback(newSurveyFeedback, false);
        MonefsmApp.getDataManager()
                .addVisitActivity(newSurveyFeedback.getNSurveyId(), 6);
        if (NetworkUtils.isNetworkAvailable(context())) {
            startSyncService();
        }
        // Closes the progress dialog that showLocation opened again before calling this method.
        dismissProgressDialog();
        CommonUtils.showToast(context(), getString(R.string.form_saved_successfully));
        finish();
    }

    public final void startSyncService() {
        // The receiver travels in the intent under SURVEY-RECEIVER, and the feedback action
        // constant serves as both the extra's key and its value.
        Intent syncSurvey = new Intent(this, MainIntentService.class);
        syncSurvey.putExtra("SURVEY-RECEIVER", mSurveyReceiver);
        syncSurvey.putExtra(AppConstants.actionSurveyFeedback, AppConstants.actionSurveyFeedback);
        MainIntentService.enqueueMainWork(this, syncSurvey, 3001);
    }

    private NewSurvey getSurvey() {
        return mSurvey;
    }

    /**
     * Returns the activity itself, for calls and helpers that need a Context.
     */
    public final Context context() {
        return this;
    }



    /**
     * Shows a progress dialog and then requests a location. Only showLocation saves the feedback;
     * the error, message, accuracy and confirm callbacks just dismiss the dialog and leave the
     * answers on screen without saving them.
     */
    public final void fetchLocationThenSubmit(final NewSurveyFeedback newSurveyFeedback) {
        showProgressDialog(getString(R.string.progress_loading),
                getString(R.string.form_is_submitting));
        requestLocation(true, true, new LocationCallback() {
            @Override
            public void clear() {
            }

            @Override
            public void showError(String mssg) {
                dismissProgressDialog();
            }

            @Override
            public void showLocation(Location location) {
                // The progress dialog is shown again before saving, and saveFeedback dismisses it.
                showProgressDialog(getString(R.string.progress_loading),
                        getString(R.string.form_is_submitting));
                saveFeedback(location, newSurveyFeedback);
            }

            @Override
            public void hideLoading() {
                dismissProgressDialog();
            }

            @Override
            public void showMessage(String description) {
                dismissProgressDialog();
            }

            @Override
            public void setAccuracy(float desiredAccuracy) {
                dismissProgressDialog();

                // The accuracy alert is skipped once the activity is no longer alive.
                if (!isActivityAlive())
                    return;

                showJointVisitDialog(getString(R.string.error_alert),
                        getString(R.string.high_accuracy_location_not_available));
            }

            @Override
            public void showConfirmDialog(View.OnClickListener onPositiveClickListener,
                          DialogInterface.OnClickListener onNegativeClickListener) {
                dismissProgressDialog();
                // A mock-location report ends in a settings dialog instead of a save.
                showSettingsDialog(getString(R.string.mock_location_enabled),
                        getString(R.string.please_disable_mock_location));
            }

            @Override
            public void dismissDialog() {

            }
        }, false, true);

    }
}
