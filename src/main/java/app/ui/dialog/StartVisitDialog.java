package app.ui.dialog;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.ManagerWiseUserListActivity;
import com.mivavan.field_sales.activities.RetailerDetailNewActivity;
import com.mivavan.field_sales.httpmodel.AddVisit;
import com.mivavan.field_sales.httpmodel.AddVisitDetails;
import com.mivavan.field_sales.intentservice.ChatHeadService;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.visit.jointVisit.model.JointVisit;

import app.base.BaseLocationActivity;
import app.dialog.CustomAlert;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CommitSafeDialog;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.DebouncedClickListener;
import app.util.NetworkUtils;
import app.util.StringUtils;
import app.util2.RxBus;
import app.visit.db.JointVisitDao;

import g.a.g_2;
import g.a.k_2;

import java.util.concurrent.Callable;

/**
 * Dialog to create a visit with a background action.
 */

public class StartVisitDialog extends CommitSafeDialog {

    private static final String TAG = StartVisitDialog.class.getSimpleName();
    private Button startVisitButton;
    private Button startJointVisitButton;
    private int retailerId;
    private int routeId;
    private int jointVisitId;
    private int screenRedirection;
    private int visitId;
    private Location location;
    private g.a.s.b saveDisposable;
    private g.a.s.b deleteDisposable;
    private g.a.s.a compositeDisposable = new g.a.s.a();
    private long lastClickTime = 0;
    private LinearLayout singleVisitLayout;
    private LinearLayout jointVisitLayout;
    private boolean progressShowing = false;
    private String progressMessage = "";
    private boolean manualStart = false;
    private boolean fetchJointVisitDetail = false;

    @Override
    public void H0(final Bundle savedInstanceState) {
        super.H0(savedInstanceState);
    }

    @Override
    public void K0(final Context context) {
        super.K0(context);
    }

    @Override
    public void N0(final Bundle savedInstanceState) {
        super.N0(savedInstanceState);
    }

    @Override
    public View R0(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return super.R0(inflater, container, savedInstanceState);
    }

    @Override
    public void S0() {
        // Disposes the event-bus subscriptions before the base teardown, so no further bus event
        // reaches this dialog once it is being torn down.
        removeObserver();
        super.S0();
    }

    @Override
    public void U0() {
        super.U0();
    }

    @Override
    public void V0() {
        super.V0();
    }

    @Override
    public void d1() {
        super.d1();
    }

    @Override
    public void i1() {
        super.i1();
        if (C() != null) {
            // The progress state is kept in fields, so the progress dialog and the disabled
            // buttons come back when the screen resumes while a joint-visit request is still
            // running.
            if (progressShowing) {
                ((BaseLocationActivity) C()).showProgressDialog(n0(R.string.progress_loading), progressMessage);
                disableButtons();
            }
        }
    }

    @Override
    public void k1() {
        super.k1();
        final Dialog dialog = l2();
        if (dialog != null) {
            if (dialog.getWindow() != null) {
                // Stretches the dialog window to full screen, so the translucent background covers
                // the whole screen.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            if (S() != null) {
                applyStatusBarColor(dialog.getWindow(), c.h.k.a.d(S(), R.color.colorPrimaryDark));
            }
        }
    }

    @Override
    public void l1() {
        super.l1();
    }

    @Override
    public Dialog n2(final Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(C());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_start_visit_initiator);
        startVisitButton = (Button) dialog.findViewById(R.id.fsviBtnstartVisit);
        singleVisitLayout = (LinearLayout) dialog.findViewById(R.id.ll_start_single_visit);
        startJointVisitButton = (Button) dialog.findViewById(R.id.fsviBtnstartJointVisit);
        jointVisitLayout = (LinearLayout) dialog.findViewById(R.id.ll_start_joint_visit);

        int userRoleType = AppPreferences.getInstance().getIntOrDefault("UserRoleType", 1);
        boolean showJointVisit = AppPreferences.getInstance().getBooleanOrDefault("IsJointVisitEnable", false);
        // The joint-visit option needs user role 0, either on a test build or when the app check
        // passes and the "IsJointVisitEnable" preference is true. In every other case it stays
        // hidden.
        if ((MonefsmApp.getInstance().isTestBuild() && userRoleType == 0) || (MonefsmApp.getInstance().isEnabled() && userRoleType == 0 && showJointVisit)) {
            startJointVisitButton.setVisibility(View.VISIBLE);
            jointVisitLayout.setVisibility(View.VISIBLE);
        } else {
            startJointVisitButton.setVisibility(View.GONE);
            jointVisitLayout.setVisibility(View.GONE);
        }

        final Bundle bundle = K();
        if (bundle != null) {
            retailerId = bundle.getInt("retailerId");
            if (bundle.containsKey("location")) {
                location = (Location) bundle.getParcelable("location");
            }

            if (bundle.containsKey("routeId")) {
                routeId = bundle.getInt("routeId");
            }

            if (bundle.containsKey("scrrenRedirection")) {
                screenRedirection = bundle.getInt("scrrenRedirection");
            }

            if (bundle.containsKey("joint_visit_id")) {
                int tempJointVisitId = bundle.getInt("joint_visit_id");
                jointVisitId = tempJointVisitId;
                // A non-zero joint visit id means this dialog continues an existing joint visit,
                // so the option to start a new joint visit is hidden.
                if (tempJointVisitId != 0) {
                    startJointVisitButton.setVisibility(View.GONE);
                    jointVisitLayout.setVisibility(View.GONE);
                }
            }
        }

        startVisitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(final View v) {

                // This is a second guard on top of the debounced listener. A tap within 1000 ms of
                // the previous tap on either button is ignored.
                if (isRecentClick()) {
                    return;
                }

                // From API 23 onward, drawing over other apps needs a runtime grant, which the
                // chat head service relies on. Without the grant the user is sent to the system
                // settings screen instead of starting a visit.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (AppUtils.canDrawOverlays(C())) {
                        startVisitAfterCheck();
                    } else {
                        //If the draw over permission is not available open the settings screen
                        //to grant the permission.
                        requestOverlayPermission();
                    }
                } else {
                    startVisitAfterCheck();
                }
            }
        });

        jointVisitLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(final View v) {
                onStartVisitClicked();

            }
        });

        startJointVisitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onStartVisitClicked();
            }
        });

        // Alpha 130 out of 255 makes the primary colour about half transparent behind the dialog
        // content.
        final Drawable d = new ColorDrawable(C().getResources().getColor(R.color.colorPrimary));
        d.setAlpha(130);
        dialog.getWindow().setBackgroundDrawable(d);

        return dialog;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        if (C() != null) {
            // Cancelling the dialog also backs out of the host activity, so the user never stays
            // on the screen without a choice.
            C().onBackPressed();
        }
    }

    private void startVisitFlow(final boolean shouldChatHeadService, boolean isJointVisit) {
        createVisit(shouldChatHeadService, isJointVisit);
    }

    private void createVisit(final boolean shouldChatHeadService, boolean isJointVisit) {
        if (location == null) {
            // The location from the arguments is used when it was supplied. Otherwise the last
            // known fix is looked up, and that can still be null.
            location = findLastLocation();
        }

        //Set the start time of visit.
        final String startTime = DateTimeUtils.getNowInServerZone().substring(11);

        // A joint visit stores both a JointVisit row and a linked visit row. The visit row gets
        // its joint visit number and id only after the JointVisit has been inserted.
        if (isJointVisit) {
            JointVisit jointVisit = new JointVisit();
            jointVisit.setRetailerId(retailerId);
            jointVisit.setBackEndUserId(Integer.parseInt(AppUtils.getUserIdString()));
            jointVisit.setStartTime(startTime);
            jointVisit.setJointVisitDateTime(DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone()));
            jointVisit.setSync(false);

            AddVisit visit = new AddVisit();

            //Set the retailer id.
            visit.setRetailerId(retailerId);

            //Set the user id who created this activity
            visit.setBackEndUserId(Integer.parseInt(AppUtils.getUserIdString()));

            //Set whose behalf this activity is done
            visit.setBackEndUserName(AppPreferences.getInstance().getString2("username"));

            //Set the start time of visit
            visit.setStartTime(startTime);

            //Set the latitude into the visit object.
            visit.setStartLatitude(location == null ? 1000.0 : location.getLatitude());

            //Set the longitude into the visit object.
            visit.setStartLongitude(location == null ? 1000.0 : location.getLongitude());

            //Set visit start date.
            visit.setVisitDateTime(DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone()));

            saveJointVisit(jointVisit, visit, shouldChatHeadService);
        } else {
            //Create the object of visit.
            AddVisit visit = new AddVisit();

            //Set the retailer id.
            visit.setRetailerId(retailerId);

            //Set the user id who created this activity
            visit.setBackEndUserId(Integer.parseInt(AppUtils.getUserIdString()));

            //Set whose behalf this activity is done
            visit.setBackEndUserName(AppPreferences.getInstance().getString2("username"));

            //Set the start time of visit
            visit.setStartTime(startTime);

            //Set the latitude into the visit object.
            visit.setStartLatitude(location == null ? 1000.0 : location.getLatitude());

            //Set the longitude into the visit object.
            visit.setStartLongitude(location == null ? 1000.0 : location.getLongitude());

            //Set joint visit id.
            if (this.jointVisitId != 0) {
                visit.setJointVisitId(this.jointVisitId);
                visit.setJointVisitNo(this.jointVisitId);
                visit.setSyncAddJointVisit(true);
            }

            //set visit date
            visit.setVisitDateTime(DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone()));

            saveVisit(visit, shouldChatHeadService);
            // In a joint visit, the visit screen is launched later, from the bus callback, after
            // the server has confirmed the joint visit.
            if (this.jointVisitId == 0) {
                launchVisitScreen();
            }
        }
    }

    /**
     * Starts the chat head service with the current visit context. Then it tells listeners that a
     * visit started, flagging whether it is a joint visit.
     */
    private void launchVisitScreen() {
        final Bundle bundle = new Bundle();
        bundle.putInt("retailerId", retailerId);
        if (routeId != 0) {
            bundle.putInt("routeId", routeId);
        }

        if (screenRedirection != 0) {
            bundle.putInt("scrrenRedirection", screenRedirection);
        }

        if (this.jointVisitId != 0) {
            bundle.putInt("joint_visit_id", this.jointVisitId);
        }

        //Start chat head service.
        MonefsmApp.getInstance().startChatHeadService(bundle);

        // The service is started even if the fragment has already detached. Only the broadcast
        // needs an attached activity.
        if (C() == null) {
            return;
        }
        if (C() != null) {
            if (this.jointVisitId != 0) {
                AppUtils.sendJointVisitBroadcast(C(), true, true);
            } else {
                AppUtils.sendJointVisitBroadcast(C(), true, false);
            }
        }
    }

    private void saveVisit(final AddVisit visit, boolean shouldChatHeadService) {
        // Inserts the visit on the io scheduler and stores its ids and start time in preferences
        // for the chat head service. The follow-up network work runs on the main thread.
        saveDisposable = g_2.B(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int visitNo = MonefsmApp.getDataManager().addVisit(visit);
                if (visit.getJointVisitId() != 0) {
                    AppPreferences.getInstance().saveInt("joint_visit_id", visit.getJointVisitId());
                    Log.i(TAG, "Chat Head Service Joint Visit ID Return" + jointVisitId + " Visit Database Joint Visit Id" + visit.getJointVisitId());
                }
                Log.i(TAG, "Chat Head Service Visit ID Return" + visitNo + " Visit Id Update" + visit.getVisitNo());

                //Save the value of visit no.
                AppPreferences.getInstance().saveInt("visit_id", visit.getVisitNo());
                //Save the value of visit no.
                AppPreferences.getInstance().saveInt("visit_no", visit.getVisitNo());
                Log.i(TAG, "Chat Head Service Visit Id StartVisit Dialog " + visit.getVisitNo() + " Visit Database Id" + visit.getVisitId());
                AppPreferences.getInstance().saveInt("visit_retailer_id", retailerId);
                AppPreferences.getInstance().saveInt("visit_route_id", routeId);
                Log.i(TAG, "Chat Head Service Retailer Id StartVisit Dialog " + retailerId);
                AppPreferences.getInstance().saveLong("start_time_in_millisecond", System.currentTimeMillis());
                // This flow marks the joint-visit add sync as done (true). The joint-visit flow in
                // persistVisitIds stores false.
                AppPreferences.getInstance().saveBoolean("joint_visit_add_sync_status", true);
                return false;
            }
        }).P(g.a.y.a.c())
                .F(g.a.r.b.a.a())
                .Q(new g.a.w.a<Boolean>() {

                    @Override
                    public void a() {
                        Log.i(TAG, "On Complete Called");
                        // Disposes its own subscription once it completes, so the single result
                        // does not keep a reference to the dialog.
                        if (saveDisposable != null && !saveDisposable.h()) {
                            saveDisposable.i();
                        }
                    }

                    @Override
                    public void b(Throwable e) {
                        Log.i(TAG, "Save Visit Error Exception" + e.getMessage());
                    }

                    @Override
                    public void c(Boolean aBoolean) {

                        Log.i(TAG, "Save Visit On Next Called" + aBoolean);
                        // shouldChatHeadService is true only when this flow was triggered by a bus
                        // event. In that case the follow-up server call depends on whether a joint
                        // visit id came back and on the fetch flag.
                        if (shouldChatHeadService) {
                            if (C() != null && NetworkUtils.isNetworkAvailable(C())) {
                                // visitId holds the joint visit id from a JointVisit bus event.
                                // Zero means a plain visit upload is enough.
                                if (visitId != 0) {
                                    if (fetchJointVisitDetail) {
                                        startJointVisitAction(3, visitId);
                                    } else {
                                        updateJointVisit(visitId);

                                    }
                                } else {
                                    startJointVisitAction(2, 0);
                                }
                            }
                        } else if (visit.getJointVisitId() != 0) {
                            startJointVisitAction(3, visit.getJointVisitId());
                        }
                    }
                });
    }

    /**
     * Asks the background service to update the joint visit with the given id instead of creating
     * a new one.
     */
    private void updateJointVisit(int visitNo) {
        final Intent intent = new Intent(C(), MainIntentService.class);
        intent.putExtra(AppConstants.actionAddJointVisit, AppConstants.actionAddJointVisit);
        intent.putExtra("update_joint_visit", true);
        intent.putExtra("joint_visit_id", visitNo);
        MainIntentService.enqueueMainWork(C(), intent, 3001);
    }

    private void saveJointVisit(final JointVisit jointVisit, final AddVisit visit, boolean shouldChatHeadService) {
        // The JointVisit insert must run before addVisit, because the visit row copies the joint
        // visit number and id that the insert assigns.
        saveDisposable = g_2.B(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int jointVisitNoResult = JointVisitDao.getInstance().insertVisit(jointVisit);
                visit.setJointVisitNo(jointVisit.getJointVisitNo());
                visit.setJointVisitId(jointVisit.getJointVisitId());
                int visitNo = MonefsmApp.getDataManager().addVisit(visit);
                visit.setVisitNo(visitNo);
                Log.i(TAG, "Chat Head Service Visit ID Return" + visitNo + " Visit Id Update" + visit.getVisitNo());
                persistVisitIds(jointVisitNoResult, visit, jointVisit);
                return false;
            }
        }).P(g.a.y.a.c())
                .F(g.a.r.b.a.a())
                .Q(new g.a.w.a<Boolean>() {

                    @Override
                    public void a() {
                        Log.i(TAG, "On Complete Called");
                        if (saveDisposable != null && !saveDisposable.h()) {
                            saveDisposable.i();
                        }
                    }

                    @Override
                    public void b(Throwable e) {
                        Log.i(TAG, "Save Visit Error Exception" + e.getMessage());
                    }

                    @Override
                    public void c(final Boolean aBoolean) {
                        Log.i(TAG, "Save Visit On Next Called" + aBoolean);
                        if (C() != null) {
                            if (NetworkUtils.isNetworkAvailable(C())) {
                                if (shouldChatHeadService) {
                                    if (visitId != 0) {
                                        if (fetchJointVisitDetail) {
                                            startJointVisitAction(3, visitId);
                                        } else {
                                            updateJointVisit(visitId);
                                        }

                                    } else {
                                        startJointVisitAction(2, 0);
                                    }
                                }
                                // This always runs when online. It uploads the new joint visit by
                                // its local number, in addition to any chat-head follow-up above.
                                startJointVisitAction(1, jointVisit.getJointVisitNo());
                            } else {
                                // Offline, the local rows are already saved but nothing is
                                // uploaded, and the user only sees the network alert.
                                CommonUtils.showAlertDialog(S(), n0(R.string.error_alert), n0(R.string.required_network));
                            }
                        }
                    }
                });
    }

    /**
     * The type selects the server action: 1 adds a new joint visit, 2 uploads a visit, and 3
     * fetches one joint visit. Any other value does nothing. With no network this returns
     * silently.
     */
    private void startJointVisitAction(int type, int jointVisitId) {

        //1 means new joint visit add
        //2 means visit add
        //3 means get single joint visit from server.
        if (!NetworkUtils.isNetworkAvailable(C())) {
            return;
        } else {
            switch (type) {
                case 1:
                    if (C() != null) {

                        // The progress flag and message are stored so the dialog can show them
                        // again after the screen resumes.
                        progressShowing = true;
                        progressMessage = n0(R.string.please_wait_joint_visit_is_adding);
                        ((BaseLocationActivity) C()).showProgressDialog(n0(R.string.progress_loading), n0(R.string.please_wait_joint_visit_is_adding));
                        disableButtons();
                    }

                    final Intent intent = new Intent(C(), MainIntentService.class);
                    intent.putExtra(AppConstants.actionAddJointVisit, AppConstants.actionAddJointVisit);
                    intent.putExtra("joint_visit_no", jointVisitId);
                    MainIntentService.enqueueMainWork(C(), intent, 3001);
                    break;
                case 2:
                    if (C() != null) {
                        final Intent intent2 = new Intent(C(), MainIntentService.class);
                        intent2.putExtra(AppConstants.actionAddVisit, AppConstants.actionAddVisit);
                        MainIntentService.enqueueMainWork(C(), intent2, 3001);
                    }
                    break;
                case 3:
                    if (C() != null) {
                        disableButtons();
                        progressShowing = true;
                        progressMessage = n0(R.string.fetching_joint_visit_detail);
                        ((BaseLocationActivity) C()).showProgressDialog(n0(R.string.progress_loading), n0(R.string.fetching_joint_visit_detail));
                    }

                    if (C() != null) {
                        final Intent intent3 = new Intent(C(), MainIntentService.class);
                        intent3.putExtra(AppConstants.actionFetchSingleJointVisit, AppConstants.actionFetchSingleJointVisit);


                        // With this flag the service fetches only this joint visit's details.
                        if (fetchJointVisitDetail) {
                            intent3.putExtra("fetch_only_single_joint_visit_detail", true);
                        }

                        intent3.putExtra("joint_visit_id", jointVisitId);
                        MainIntentService.enqueueMainWork(C(), intent3, 3001);
                    }
            }
        }
    }

    /**
     * Stores the ids that the chat head service and later screens read. The preference key
     * "joint_visit_id" holds the local joint visit number at this point. The bus callback
     * overwrites it later with the id the server returns.
     */
    private void persistVisitIds(int jointVisitNoResult, AddVisit visit, JointVisit jointVisit) {
        //Save the value of visit no.
        AppPreferences.getInstance().saveInt("visit_id", visit.getVisitNo());
        Log.i(TAG, "Chat Head Service Visit Id StartVisit Dialog " + visit.getVisitNo() + " Visit Database Id" + visit.getVisitId());
        Log.i(TAG, "Chat Head Service Joint Visit ID Return" + jointVisitNoResult + " Visit Id Update" + jointVisit.getJointVisitNo());
        AppPreferences.getInstance().saveInt("joint_visit_id", jointVisit.getJointVisitNo());
        Log.i(TAG, "Chat Head Service Joint Visit Id StartVisit Dialog " + jointVisit.getJointVisitNo() + " Visit Database Id" + jointVisit.getJointVisitId());
        AppPreferences.getInstance().saveInt("visit_retailer_id", retailerId);
        AppPreferences.getInstance().saveInt("visit_route_id", routeId);
        Log.i(TAG, "Chat Head Service Retailer Id StartVisit Dialog " + retailerId);
        AppPreferences.getInstance().saveLong("start_time_in_millisecond", System.currentTimeMillis());
        AppPreferences.getInstance().saveBoolean("joint_visit_add_sync_status", false);
    }

    /**
     * Always hides the progress and turns the buttons back on. Local rows are removed only when a
     * delete is requested and the message is not blank, and that message is then shown to the
     * user.
     */
    private void handleError(String techincallIssue, boolean deleteVisit) {
        if (C() != null) {
            progressShowing = false;
            ((BaseLocationActivity) C()).dismissProgressDialog();
            enableButtons();
        }

        if (deleteVisit) {
            if (!StringUtils.sanitize(techincallIssue).equalsIgnoreCase("")) {
                deleteJointVisitAndVisitData(techincallIssue);
            }
        }
    }

    private void deleteJointVisitAndVisitData(String message) {

        deleteDisposable = g_2.B(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Deletion is keyed on the ids stored in preferences, not on fields. If no joint
                // visit id is stored, nothing is deleted.
                int jointVisitId = AppPreferences.getInstance().getIntOrDefault("joint_visit_id", 0);
                if (jointVisitId != 0) {
                    int visitId = AppPreferences.getInstance().getIntOrDefault("visit_id", 0);
                    JointVisitDao.getInstance().deleteByVisitNo(jointVisitId);
                    MonefsmApp.getDataManager().deleteVisit(visitId);
                }
                return false;
            }
        }).P(g.a.y.a.c())
                .F(g.a.r.b.a.a())
                .Q(new g.a.w.a<Boolean>() {
                    @Override
                    public void a() {
                        Log.i(TAG, "Delete Joint Visit And Visit Data On Complete Calleed");
                        if (deleteDisposable != null && !deleteDisposable.h()) {
                            deleteDisposable.i();
                        }
                    }

                    @Override
                    public void b(Throwable e) {
                        Log.i(TAG, "Delete Joint Visit And Visit Data Error Message" + e.getMessage());
                    }

                    @Override
                    public void c(Boolean aBoolean) {
                        Log.i(TAG, "Delete Joint Visit And Visit Data On Next Called" + aBoolean);
                        // The visit preferences are cleared only if a joint visit id is still
                        // stored. The confirm dialog is shown in every case.
                        if (AppPreferences.getInstance().getIntOrDefault("joint_visit_id", 0) != 0) {
                            resetVisitPreferences();
                        }
                        showConfirmDialog(n0(R.string.joint_visit), message);
                    }
                });
    }

    private void showConfirmDialog(String title, String message) {

        CustomAlert.AlertBuilder builder = new CustomAlert.AlertBuilder();
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setShowPositive(true);
        builder.setCancelable(false);
        builder.setPositiveText(n0(R.string.settings_btn_ok));
        builder.setNegativeText(n0(R.string.label_cancel));
        builder.setShowNegative(false);
        builder.setListener(new CustomAlert.AlertActionListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                if (C() != null) {
                    // Confirming sends the remove broadcast, so the visit UI set up for this
                    // attempt is taken down.
                    AppUtils.sendRemoveBroadcast(C(), true);
                }


            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        CustomAlert alertBuilder = builder.build();
        alertBuilder.show(C(), true);
    }

    private void disableButtons() {
        singleVisitLayout.setEnabled(false);
        jointVisitLayout.setEnabled(false);
        startVisitButton.setEnabled(false);
        startJointVisitButton.setEnabled(false);
    }

    private void enableButtons() {
        singleVisitLayout.setEnabled(true);
        jointVisitLayout.setEnabled(true);
        startVisitButton.setEnabled(true);
        startJointVisitButton.setEnabled(true);

    }

    /**
     * Prefers the app's cached location, then the GPS provider, then the network provider. Returns
     * null when a needed location permission is missing, even if a cached fix was found earlier.
     */
    private Location findLastLocation() {
        final boolean isGPSProviderEnabled;
        final boolean isNetworkProviderEnabled;
        Location lastLoc = null;

        final LocationManager locationManager;
        if (C() != null) {
            locationManager = (LocationManager) C().getSystemService(Context.LOCATION_SERVICE);
        } else {
            locationManager = null;
        }

        if (locationManager != null) {
            isGPSProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } else {
            isGPSProviderEnabled = false;
            isNetworkProviderEnabled = false;
        }

        if (C() != null) {
            lastLoc = ((MonefsmApp) C().getApplicationContext()).getLastKnownLocation();
        }

        // The permission is checked only for an enabled provider, and only while there is still no
        // fix.
        if (isGPSProviderEnabled && lastLoc == null) {
            if ((c.h.k.a.a(C(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                    (c.h.k.a.a(C(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                lastLoc = locationManager != null ? locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
            } else {
                return null;
            }
        }

        if (isNetworkProviderEnabled && lastLoc == null) {
            if ((c.h.k.a.a(C(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                    (c.h.k.a.a(C(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                lastLoc = locationManager != null ? locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) : null;
            } else {
                return null;
            }
        }
        return lastLoc;
    }

    /**
     * Records the current tap time whether or not the tap counts as recent, so repeated rapid taps
     * keep extending the 1000 ms window.
     */
    private boolean isRecentClick() {
        long timeNow = System.currentTimeMillis();
        boolean recentClick = timeNow - lastClickTime < 1000L;
        lastClickTime = timeNow;
        return recentClick;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestOverlayPermission() {
        try {
            if (C() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                // The else branch is reached only if the activity detaches between the two checks.
                // It then uses the application's package name.
                if (C() != null) {
                    myIntent.setData(Uri.parse("package:" + C().getPackageName()));
                    startActivityForResult(myIntent, RetailerDetailNewActivity.appSettingsRequestCode);
                } else if (MonefsmApp.getInstance() != null) {
                    myIntent.setData(Uri.parse("package:" + MonefsmApp.getInstance().getPackageName()));
                    startActivityForResult(myIntent, RetailerDetailNewActivity.appSettingsRequestCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "Start Visit Dialog No Activity Found Exception" + e.getMessage());
        }
    }

    /**
     * isVisitInitiateMoJoint is true for the joint-visit option. manualStart is cleared here, so
     * bus events continue a joint flow. startVisitAfterCheck sets manualStart first, for a single
     * visit.
     */
    private void startVisit(boolean isVisitInitiateMoJoint) {
        final k_2<Object> visitObserver = createVisitObserver();
        if (isVisitInitiateMoJoint) {
            manualStart = false;
        }
        // If a chat head service is already running, the current visit details are published and
        // the service is stopped. The new visit is then created from the event this observer
        // receives.
        if (MonefsmApp.getInstance().isServiceRunning(ChatHeadService.class)) {
            RxBus.getInstance().publish(new AddVisitDetails());
            subscribeToBus(visitObserver);
            MonefsmApp.getInstance().stopChatHeadService(true, true);
        } else {
            // The bus is needed only when a server response must be awaited, which happens for a
            // new joint visit or for joining an existing one.
            if (isVisitInitiateMoJoint || (jointVisitId != 0)) {
                subscribeToBus(visitObserver);
            }
            startVisitFlow(false, isVisitInitiateMoJoint);
        }
    }

    private k_2<Object> createVisitObserver() {
        return new k_2<Object>() {
            @Override
            public void d(final g.a.s.b d) {
                // compositeDisposable is recreated if it is null, so each new bus subscription is
                // always tracked and disposed in removeObserver.
                if (compositeDisposable == null) {
                    Log.i(TAG, "Under Start Visit Processing Initiate Rx Java Modification");
                    compositeDisposable = new g.a.s.a();
                }
                compositeDisposable.c(d);
            }

            @Override
            public void c(final Object event) {
                if (event instanceof AddVisit) {
                    Log.i(TAG, "Start Visit Dialog RxJava Successful Event Bus On Next Called");
                    AddVisit visit = (AddVisit) event;
                    // AddVisit and JointVisit events restart the visit flow with
                    // shouldChatHeadService set to true. manualStart chooses a single visit (true)
                    // or a joint visit (false).
                    fetchJointVisitDetail = visit.isFetchJointVisitDetail();
                    if (manualStart) {
                        startVisitFlow(true, false);
                    } else {
                        startVisitFlow(true, true);
                    }

                } else if (event instanceof JointVisit) {
                    Log.i(TAG, "Start Visit Dialog RxJava Successful Event Bus On Next Called");
                    JointVisit jointVisit = (JointVisit) event;
                    fetchJointVisitDetail = jointVisit.isFetchJointVisitDetail();
                    visitId = jointVisit.getJointVisitId();

                    if (manualStart) {
                        startVisitFlow(true, false);
                    } else {
                        startVisitFlow(true, true);
                    }
                } else if (event instanceof Bundle) {
                    Bundle bundle = (Bundle) event;
                    if (bundle.containsKey("joint_visit_upload_status")) {
                        //here i get the callback of server response after adding new jointVisit
                        boolean isJointVisitUpdate = false;
                        if (bundle.containsKey("update_joint_visit")) {
                            isJointVisitUpdate = bundle.getBoolean("update_joint_visit");
                        }

                        boolean status = bundle.getBoolean("joint_visit_upload_status");
                        if (status) {

                            // An update response needs no navigation. Only a newly added joint
                            // visit with a non-zero server id goes on to choosing participants.
                            if (!isJointVisitUpdate) {
                                int jointId = bundle.getInt("joint_visit_id");
                                if (jointId != 0) {
                                    AppPreferences.getInstance().saveInt("joint_visit_id", jointId);
                                    if (C() != null) {
                                        progressShowing = false;
                                        ((BaseLocationActivity) C()).dismissProgressDialog();
                                        enableButtons();
                                    }

                                    // Assigned before launchVisitScreen, so the launched bundle
                                    // and the broadcast carry the server id.
                                    jointVisitId = jointId;

                                    /*
                                    after Join Visit add, Intent to ManagerWiseUserListActivity Screen for Select Joint Visit Participant
                                     */

                                    if (C() != null) {
                                        launchVisitScreen();
                                        Intent intent = new Intent(C(), ManagerWiseUserListActivity.class);
                                        Bundle bundle1 = new Bundle();
                                        bundle1.putInt("retailerId", retailerId);
                                        if (routeId != 0) {
                                            bundle1.putInt("routeId", routeId);
                                        }
                                        if (screenRedirection != 0) {
                                            bundle1.putInt("scrrenRedirection", screenRedirection);
                                        }
                                        bundle1.putInt("joint_visit_id", jointId);
                                        intent.putExtras(bundle1);
                                        e2(intent);
                                    }
                                }
                            }
                        } else {
                            String errorMessage = bundle.getString("techincallIssue");
                            handleError(errorMessage, true);
                        }
                    } else if (bundle.containsKey("single_joint_visit_download_status")) {
                        boolean status = (bundle.containsKey("single_joint_visit_download_status")) ? bundle.getBoolean("single_joint_visit_download_status") : false;
                        if (status) {
                            int jointVisitId = bundle.getInt("joint_visit_id");
                            // Responses for other joint visits are ignored, so only the fetch this
                            // dialog requested goes on to the visit screen.
                            if (StartVisitDialog.this.jointVisitId == jointVisitId) {
                                AppPreferences.getInstance().saveInt("joint_visit_id", jointVisitId);
                                if (C() != null) {
                                    progressShowing = false;
                                    ((BaseLocationActivity) C()).dismissProgressDialog();
                                    enableButtons();
                                }
                                launchVisitScreen();
                            }
                        } else {
                            String errorMessage = bundle.getString("techincallIssue");
                            handleError(errorMessage, true);
                        }
                    }
                }
            }

            @Override
            public void b(final Throwable e) {
                Log.i(TAG, "Start Visit Dialog RxJava Event Bus Error" + e.getMessage());
                if (C() != null) {
                    progressShowing = false;
                    ((BaseLocationActivity) C()).dismissProgressDialog();
                    enableButtons();
                }
                // Any bus error is treated as a failed joint-visit add, and the locally saved rows
                // are rolled back.
                String errorMessage = n0(R.string.joint_visit_add_fail);
                if (!StringUtils.sanitize(errorMessage).equalsIgnoreCase("")) {
                    deleteJointVisitAndVisitData(errorMessage);
                }
            }

            @Override
            public void a() {
                Log.i(TAG, "Start Visit Dialog RxJava Event Bus On Complete Called");
            }
        };
    }

    /**
     * Events are observed on the main thread, because the handlers touch views and the activity.
     */
    public void subscribeToBus(final k_2<Object> mVisitEvents) {
        RxBus.getInstance().getPublishSubject()
                .P(g.a.y.a.c())
                .F(g.a.r.b.a.a())
                .e(mVisitEvents);
    }

    //Dispose the event bus subscriptions.
    public void removeObserver() {
        try {
            // Disposing the composite ends every tracked bus subscription. A disposed composite
            // would also dispose anything added to it later.
            if (compositeDisposable != null && !compositeDisposable.h()) {
                compositeDisposable.d();
            }
        } catch (final Exception e) {
            e.printStackTrace();
            Log.i(TAG, "Start Visit Dialog Remove Observer Exception" + e.getMessage());
        }

    }

    /**
     * Clears every stored visit and joint-visit key, so no stale ids are left from the failed
     * attempt.
     */
    private void resetVisitPreferences() {
        AppPreferences.getInstance().saveBoolean("userComeInJointVisitAfterAcceptRequest", false);
        AppPreferences.getInstance().saveInt("visit_id", 0);
        AppPreferences.getInstance().saveInt("visit_retailer_id", 0);
        AppPreferences.getInstance().saveInt("visit_route_id", 0);
        AppPreferences.getInstance().saveLong("start_time_in_millisecond", 0L);
        AppPreferences.getInstance().saveInt("joint_visit_id", 0);
        AppPreferences.getInstance().saveBoolean("joint_visit_add_sync_status", false);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void applyStatusBarColor(Window window, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    private void onStartVisitClicked() {
        if (isRecentClick()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (NetworkUtils.isNetworkAvailable(C())) {
                if (AppUtils.canDrawOverlays(C())) {
                    startVisit(true);
                } else {
                    //If the draw over permission is not available open the settings screen
                    //to grant the permission.
                    requestOverlayPermission();
                }
            } else {
                CommonUtils.showAlertDialog(S(), n0(R.string.error_alert), n0(R.string.required_network));
            }
        } else {
            if (NetworkUtils.isNetworkAvailable(C())) {
                startVisit(true);
            } else {
                CommonUtils.showAlertDialog(S(), n0(R.string.error_alert), n0(R.string.required_network));
            }
        }
    }

    /**
     * Joining an existing joint visit requires network access, because the server has to confirm
     * it. A plain single visit also starts offline.
     */
    private void startVisitAfterCheck() {
        manualStart = true;
        if (jointVisitId != 0) {
            if (NetworkUtils.isNetworkAvailable(C())) {
                startVisit(false);
            } else {
                CommonUtils.showAlertDialog(S(), n0(R.string.error_alert), n0(R.string.required_network));
            }
        } else {
            startVisit(false);
        }
    }



}
