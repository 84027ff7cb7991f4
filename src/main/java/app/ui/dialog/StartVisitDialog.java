/*
 * Runs a full-screen dialog that starts a retailer visit, either a single visit or a joint visit,
 * from its own buttons or from events on the app-wide RxBus. Arguments supply the retailer, route,
 * redirection and any existing joint visit id. Clicks pass a one-second repeat guard, an
 * overlay-permission check and, for joint visits, a network check before reaching startVisit.
 * startVisit either writes the visit at once or, when the chat head service is running, subscribes
 * to the bus and stops that service, writing the visit when an AddVisit or JointVisit event comes
 * back. Rows are saved on an io thread, ids go into AppPreferences, and MainIntentService jobs
 * sync with the server; their results return as Bundle events that open the visit screen or, on
 * failure, delete the local rows.
 */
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

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.concurrent.Callable;

/**
 * Dialog to create a visit with a background action.
 */

public class StartVisitDialog extends CommitSafeDialog {

    private static final String TAG = StartVisitDialog.class.getSimpleName();
    /**
     * The two start buttons and their enclosing layouts are looked up in onCreateDialog, so
     * disableButtons and enableButtons must not run before that.
     */
    private Button startVisitButton;
    private Button startJointVisitButton;
    /**
     * Read from the "retailerId" argument; it is written into every visit, the saved preferences
     * and each screen bundle.
     */
    private int retailerId;
    private int routeId;
    /**
     * Nonzero when the dialog opens for an existing joint visit, or after the server confirms a
     * new one. It hides the joint button, links a single visit to that joint visit and delays the
     * visit screen until the joint visit detail has been downloaded.
     */
    private int jointVisitId;
    /**
     * Stored under the argument key "scrrenRedirection" and passed on under that same key; zero
     * means it is left out of outgoing bundles.
     */
    private int screenRedirection;
    /**
     * Set only from a JointVisit bus event's joint visit id; a nonzero value sends the save
     * callbacks down the fetch or update path instead of the plain add-visit job.
     */
    private int visitId;
    private Location location;
    /**
     * Shared by saveVisit and saveJointVisit, so a second save overwrites the reference to the
     * first one's subscription.
     */
    private io.reactivex.disposables.Disposable saveDisposable;
    private io.reactivex.disposables.Disposable deleteDisposable;
    /**
     * Holds the event-bus subscriptions made through createVisitObserver; startVisit clears it
     * before each new subscription and onDestroy disposes it.
     */
    private io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Time of the last accepted or rejected click in milliseconds; zero makes the first click
     * always pass isRecentClick.
     */
    private long lastClickTime = 0;
    private LinearLayout singleVisitLayout;
    private LinearLayout jointVisitLayout;
    /**
     * Set whenever startJointVisitAction shows a progress dialog and cleared when a result or
     * error dismisses it, so onResume can show the same message again.
     */
    private boolean progressShowing = false;
    private String progressMessage = "";
    /**
     * True after the single-visit button and false after the joint-visit path; the bus observer
     * uses it to choose a single visit (true) or a joint visit (false).
     */
    private boolean manualStart = false;
    /**
     * Copied from each AddVisit or JointVisit bus event; when true, the save callbacks fetch the
     * joint visit detail instead of sending an update.
     */
    private boolean fetchJointVisitDetail = false;

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Bus subscriptions are disposed first so no event reaches this fragment's views or
        // getActivity() after it is destroyed.
        removeObserver();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When a server job is still running as the host comes back to the foreground, the
        // progress dialog is shown again with the stored message and the buttons stay disabled
        // until a result arrives.
        if (getActivity() != null) {
            if (progressShowing) {
                ((BaseLocationActivity) getActivity()).showProgressDialog(getString(R.string.progress_loading), progressMessage);
                disableButtons();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Widens the dialog window to fill the screen and tints the status bar; both are skipped
        // when the dialog or its context is not available.
        final Dialog dialog = getDialog();
        if (dialog != null) {
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            if (getContext() != null) {
                applyStatusBarColor(dialog.getWindow(), androidx.core.content.ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        // Android requires window features to be requested before setContentView, so this line
        // must stay above the layout call.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_start_visit_initiator);
        startVisitButton = (Button) dialog.findViewById(R.id.fsviBtnstartVisit);
        singleVisitLayout = (LinearLayout) dialog.findViewById(R.id.ll_start_single_visit);
        startJointVisitButton = (Button) dialog.findViewById(R.id.fsviBtnstartJointVisit);
        jointVisitLayout = (LinearLayout) dialog.findViewById(R.id.ll_start_joint_visit);

        // The joint-visit option is shown only to role type 0. Example: role 0 on a build where
        // isTestBuild is false, isEnabled is true and "IsJointVisitEnable" is false gives false on
        // both sides, so the option is hidden. The default role 1 hides it whenever no role has
        // been saved.
        int userRoleType = AppPreferences.getInstance().getIntOrDefault("UserRoleType", 1);
        boolean showJointVisit = AppPreferences.getInstance().getBooleanOrDefault("IsJointVisitEnable", false);
        if ((MonefsmApp.getInstance().isTestBuild() && userRoleType == 0) || (MonefsmApp.getInstance().isEnabled() && userRoleType == 0 && showJointVisit)) {
            startJointVisitButton.setVisibility(View.VISIBLE);
            jointVisitLayout.setVisibility(View.VISIBLE);
        } else {
            startJointVisitButton.setVisibility(View.GONE);
            jointVisitLayout.setVisibility(View.GONE);
        }

        final Bundle bundle = getArguments();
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

            // A nonzero "joint_visit_id" argument means the visit belongs to an existing joint
            // visit, so the option to create another one is hidden even if the role check above
            // showed it.
            if (bundle.containsKey("joint_visit_id")) {
                int tempJointVisitId = bundle.getInt("joint_visit_id");
                jointVisitId = tempJointVisitId;
                if (tempJointVisitId != 0) {
                    startJointVisitButton.setVisibility(View.GONE);
                    jointVisitLayout.setVisibility(View.GONE);
                }
            }
        }

        startVisitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(final View v) {

                // This second guard runs inside the debounced listener and keeps its own
                // one-second window through lastClickTime.
                if (isRecentClick()) {
                    return;
                }

                // From Android M on, the single visit needs permission to draw over other apps;
                // without it the user is sent to the system settings and no visit is started.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (AppUtils.canDrawOverlays(getActivity())) {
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

        // Both the joint-visit layout and its button go through onStartVisitClicked, which adds a
        // network check that the single-visit button only applies when jointVisitId is set.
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

        // setAlpha takes 0 to 255, so 130 gives the primary colour at about half opacity behind
        // the content.
        final Drawable d = new ColorDrawable(getActivity().getResources().getColor(R.color.colorPrimary));
        d.setAlpha(130);
        dialog.getWindow().setBackgroundDrawable(d);

        return dialog;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        // Cancelling the dialog also triggers the host activity's back handling, so dismissing it
        // by back or outside touch leaves the host screen as a back press would.
        super.onCancel(dialog);
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * shouldChatHeadService is true only when the call comes from a bus event after the chat head
     * service was stopped; isJointVisit picks between a joint visit record and a plain visit.
     */
    private void startVisitFlow(final boolean shouldChatHeadService, boolean isJointVisit) {
        createVisit(shouldChatHeadService, isJointVisit);
    }

    private void createVisit(final boolean shouldChatHeadService, boolean isJointVisit) {
        // The location passed in the arguments wins; only when it is absent does findLastLocation
        // supply one, and that one may still be null.
        if (location == null) {
            location = findLastLocation();
        }

        //Set the start time of visit.
        final String startTime = DateTimeUtils.getNowInServerZone().substring(11);

        // A joint visit writes two records: a JointVisit and an AddVisit built from the same
        // retailer, user and start time. The AddVisit gets its joint visit number and id only
        // after the joint row is inserted in saveJointVisit.
        if (isJointVisit) {
            JointVisit jointVisit = new JointVisit();
            jointVisit.setRetailerId(retailerId);
            // Integer.parseInt throws NumberFormatException if the stored user id string is not a
            // whole number, and that would stop the visit from being created.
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
            visit.setBackEndUserName(AppPreferences.getInstance().getRawString("username"));

            //Set the start time of visit
            visit.setStartTime(startTime);

            //Set the latitude into the visit object.
            visit.setStartLatitude(location == null ? 1000.0 : location.getLatitude());

            //Set the longitude into the visit object.
            visit.setStartLongitude(location == null ? 1000.0 : location.getLongitude());

            //Set visit start date.
            visit.setVisitDateTime(DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone()));

            // Unlike the single-visit branch, the visit screen is not launched here; it opens only
            // after the server confirms the new joint visit through the bus.
            saveJointVisit(jointVisit, visit, shouldChatHeadService);
        } else {
            //Create the object of visit.
            AddVisit visit = new AddVisit();

            //Set the retailer id.
            visit.setRetailerId(retailerId);

            //Set the user id who created this activity
            visit.setBackEndUserId(Integer.parseInt(AppUtils.getUserIdString()));

            //Set whose behalf this activity is done
            visit.setBackEndUserName(AppPreferences.getInstance().getRawString("username"));

            //Set the start time of visit
            visit.setStartTime(startTime);

            //Set the latitude into the visit object.
            visit.setStartLatitude(location == null ? 1000.0 : location.getLatitude());

            //Set the longitude into the visit object.
            visit.setStartLongitude(location == null ? 1000.0 : location.getLongitude());

            //Set joint visit id.
            if (this.jointVisitId != 0) {
                // The same jointVisitId goes into both the joint visit id and the joint visit
                // number of the visit. The sync flag is set only when a joint visit is attached.
                visit.setJointVisitId(this.jointVisitId);
                visit.setJointVisitNo(this.jointVisitId);
                visit.setSyncAddJointVisit(true);
            }

            //set visit date
            visit.setVisitDateTime(DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone()));

            // The save runs on a background thread, so launchVisitScreen below starts before the
            // row and the preferences have been written. When jointVisitId is nonzero, the screen
            // waits instead for the single_joint_visit_download_status bus event.
            saveVisit(visit, shouldChatHeadService);
            if (this.jointVisitId == 0) {
                launchVisitScreen();
            }
        }
    }

    /**
     * Packs the retailer and any nonzero route, redirection and joint visit id into a bundle for
     * the chat head service, then sends the joint-visit broadcast with its last flag set by
     * whether a joint visit id is present.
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

        // The chat head service is started through the application instance, so it starts even
        // when the fragment is already detached; only the broadcast needs the activity.
        if (getActivity() == null) {
            return;
        }
        if (getActivity() != null) {
            if (this.jointVisitId != 0) {
                AppUtils.sendJointVisitBroadcast(getActivity(), true, true);
            } else {
                AppUtils.sendJointVisitBroadcast(getActivity(), true, false);
            }
        }
    }

    private void saveVisit(final AddVisit visit, boolean shouldChatHeadService) {
        // The database insert and preference writes run on an io thread; the callbacks below run
        // on the main thread, where they may touch views and start jobs.
        saveDisposable = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The returned number is only logged; the "visit_id" and "visit_no" preferences
                // both take visit.getVisitNo() as it stands on the object after the insert.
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
                // The single-visit path stores true here, while persistVisitIds for the joint path
                // stores false under the same key.
                AppPreferences.getInstance().saveBoolean("joint_visit_add_sync_status", true);
                return false;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Boolean>() {

                    @Override
                    public void onComplete() {
                        Log.i(TAG, "On Complete Called");
                        // fromCallable completes right after its one value, so this releases the
                        // save subscription once the work has finished.
                        if (saveDisposable != null && !saveDisposable.isDisposed()) {
                            saveDisposable.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "Save Visit Error Exception" + e.getMessage());
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                        Log.i(TAG, "Save Visit On Next Called" + aBoolean);
                        // Example: shouldChatHeadService true, network up, visitId 42 and
                        // fetchJointVisitDetail false leads to updateJointVisit(42). With visitId
                        // 0 it queues the plain add-visit job (type 2) instead. Without a network
                        // nothing is queued on this path.
                        if (shouldChatHeadService) {
                            if (getActivity() != null && NetworkUtils.isNetworkAvailable(getActivity())) {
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
     * Queues the add-joint-visit action in update mode for the given id; the parameter is named
     * visitNo but is sent as the "joint_visit_id" extra.
     */
    private void updateJointVisit(int visitNo) {
        final Intent intent = new Intent(getActivity(), MainIntentService.class);
        intent.putExtra(AppConstants.actionAddJointVisit, AppConstants.actionAddJointVisit);
        intent.putExtra("update_joint_visit", true);
        intent.putExtra("joint_visit_id", visitNo);
        MainIntentService.enqueueMainWork(getActivity(), intent, 3001);
    }

    private void saveJointVisit(final JointVisit jointVisit, final AddVisit visit, boolean shouldChatHeadService) {
        saveDisposable = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The visit then copies the joint visit's number and id as they stand on the
                // object after this insert, so the visit row is linked to that joint row.
                int jointVisitNoResult = JointVisitDao.getInstance().insertVisit(jointVisit);
                visit.setJointVisitNo(jointVisit.getJointVisitNo());
                visit.setJointVisitId(jointVisit.getJointVisitId());
                int visitNo = MonefsmApp.getDataManager().addVisit(visit);
                // Here the visit number returned by addVisit is written back onto the object
                // before persistVisitIds stores it.
                visit.setVisitNo(visitNo);
                Log.i(TAG, "Chat Head Service Visit ID Return" + visitNo + " Visit Id Update" + visit.getVisitNo());
                persistVisitIds(jointVisitNoResult, visit, jointVisit);
                return false;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Boolean>() {

                    @Override
                    public void onComplete() {
                        Log.i(TAG, "On Complete Called");
                        if (saveDisposable != null && !saveDisposable.isDisposed()) {
                            saveDisposable.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "Save Visit Error Exception" + e.getMessage());
                    }

                    @Override
                    public void onNext(final Boolean aBoolean) {
                        Log.i(TAG, "Save Visit On Next Called" + aBoolean);
                        // Nothing is sent when the fragment is detached. Without a network the
                        // local rows stay saved and only an alert is shown.
                        if (getActivity() != null) {
                            if (NetworkUtils.isNetworkAvailable(getActivity())) {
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
                                // Queued on every networked save, after any chat-head job: type 1
                                // uploads the new joint visit using its local number. Its result
                                // returns as the joint_visit_upload_status bus event.
                                startJointVisitAction(1, jointVisit.getJointVisitNo());
                            } else {
                                CommonUtils.showAlertDialog(getContext(), getString(R.string.error_alert), getString(R.string.required_network));
                            }
                        }
                    }
                });
    }

    /**
     * Every type needs a network; when it is missing the method returns silently. A type other
     * than 1, 2 or 3 does nothing. All jobs share job id 3001 on MainIntentService, and their
     * results come back through the RxBus observer.
     */
    private void startJointVisitAction(int type, int jointVisitId) {

        //1 means new joint visit add
        //2 means visit add
        //3 means get single joint visit from server.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        } else {
            switch (type) {
                case 1:
                    if (getActivity() != null) {

                        // progressShowing and progressMessage are recorded so onResume can show
                        // this progress again if the host is paused before the result arrives.
                        progressShowing = true;
                        progressMessage = getString(R.string.please_wait_joint_visit_is_adding);
                        ((BaseLocationActivity) getActivity()).showProgressDialog(getString(R.string.progress_loading), getString(R.string.please_wait_joint_visit_is_adding));
                        disableButtons();
                    }

                    final Intent intent = new Intent(getActivity(), MainIntentService.class);
                    intent.putExtra(AppConstants.actionAddJointVisit, AppConstants.actionAddJointVisit);
                    intent.putExtra("joint_visit_no", jointVisitId);
                    // Unlike types 2 and 3, this enqueue is not wrapped in an activity check and
                    // is called with whatever getActivity() returns.
                    MainIntentService.enqueueMainWork(getActivity(), intent, 3001);
                    break;
                case 2:
                    if (getActivity() != null) {
                        final Intent addVisitIntent = new Intent(getActivity(), MainIntentService.class);
                        addVisitIntent.putExtra(AppConstants.actionAddVisit, AppConstants.actionAddVisit);
                        MainIntentService.enqueueMainWork(getActivity(), addVisitIntent, 3001);
                    }
                    break;
                case 3:
                    if (getActivity() != null) {
                        disableButtons();
                        progressShowing = true;
                        progressMessage = getString(R.string.fetching_joint_visit_detail);
                        ((BaseLocationActivity) getActivity()).showProgressDialog(getString(R.string.progress_loading), getString(R.string.fetching_joint_visit_detail));
                    }

                    if (getActivity() != null) {
                        final Intent fetchJointVisitIntent = new Intent(getActivity(), MainIntentService.class);
                        fetchJointVisitIntent.putExtra(AppConstants.actionFetchSingleJointVisit, AppConstants.actionFetchSingleJointVisit);


                        // The extra is added only when the bus event asked for detail alone; the
                        // joint visit id is always sent.
                        if (fetchJointVisitDetail) {
                            fetchJointVisitIntent.putExtra("fetch_only_single_joint_visit_detail", true);
                        }

                        fetchJointVisitIntent.putExtra("joint_visit_id", jointVisitId);
                        MainIntentService.enqueueMainWork(getActivity(), fetchJointVisitIntent, 3001);
                    }
            }
        }
    }

    /**
     * Stores the ids of a freshly saved joint visit so later steps and
     * deleteJointVisitAndVisitData can find them. "joint_visit_id" receives the local joint visit
     * number here and is replaced by the server id when the upload succeeds.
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
     * Always hides the progress and re-enables the buttons when attached. Local rows are deleted
     * only when deleteVisit is true and the message is not empty after sanitizing; with an empty
     * message nothing is deleted and no alert is shown.
     */
    private void handleError(String techincallIssue, boolean deleteVisit) {
        if (getActivity() != null) {
            progressShowing = false;
            ((BaseLocationActivity) getActivity()).dismissProgressDialog();
            enableButtons();
        }

        if (deleteVisit) {
            if (!StringUtils.sanitize(techincallIssue).equalsIgnoreCase("")) {
                deleteJointVisitAndVisitData(techincallIssue);
            }
        }
    }

    private void deleteJointVisitAndVisitData(String message) {

        // The ids are read from preferences on the io thread, so they must still hold the values
        // written by saveVisit or persistVisitIds; a zero "joint_visit_id" skips both deletes.
        deleteDisposable = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int jointVisitId = AppPreferences.getInstance().getIntOrDefault("joint_visit_id", 0);
                if (jointVisitId != 0) {
                    int visitId = AppPreferences.getInstance().getIntOrDefault("visit_id", 0);
                    JointVisitDao.getInstance().deleteByVisitNo(jointVisitId);
                    MonefsmApp.getDataManager().deleteVisitByNo(visitId);
                }
                return false;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Boolean>() {
                    @Override
                    public void onComplete() {
                        Log.i(TAG, "Delete Joint Visit And Visit Data On Complete Calleed");
                        if (deleteDisposable != null && !deleteDisposable.isDisposed()) {
                            deleteDisposable.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "Delete Joint Visit And Visit Data Error Message" + e.getMessage());
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        Log.i(TAG, "Delete Joint Visit And Visit Data On Next Called" + aBoolean);
                        // The preferences are reset only when a joint visit id is still stored,
                        // but the alert with the error message is shown in either case.
                        if (AppPreferences.getInstance().getIntOrDefault("joint_visit_id", 0) != 0) {
                            resetVisitPreferences();
                        }
                        showConfirmDialog(getString(R.string.joint_visit), message);
                    }
                });
    }

    /**
     * Builds a non-cancelable alert with a single OK button; confirming sends the remove
     * broadcast, and the hidden cancel action does nothing.
     */
    private void showConfirmDialog(String title, String message) {

        CustomAlert.AlertBuilder builder = new CustomAlert.AlertBuilder();
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setShowPositive(true);
        builder.setCancelable(false);
        builder.setPositiveText(getString(R.string.settings_btn_ok));
        builder.setNegativeText(getString(R.string.label_cancel));
        builder.setShowNegative(false);
        builder.setListener(new CustomAlert.AlertActionListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                if (getActivity() != null) {
                    AppUtils.sendRemoveBroadcast(getActivity(), true);
                }


            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        CustomAlert alertBuilder = builder.build();
        alertBuilder.show(getActivity(), true);
    }

    /**
     * Disables both layouts and both buttons together so neither start path can run again while a
     * server job is pending.
     */
    private void disableButtons() {
        singleVisitLayout.setEnabled(false);
        jointVisitLayout.setEnabled(false);
        startVisitButton.setEnabled(false);
        startJointVisitButton.setEnabled(false);
    }

    /**
     * Called on every success, failure and bus error that clears the progress.
     */
    private void enableButtons() {
        singleVisitLayout.setEnabled(true);
        jointVisitLayout.setEnabled(true);
        startVisitButton.setEnabled(true);
        startJointVisitButton.setEnabled(true);

    }

    /**
     * Returns the first location found in this order: the app's cached location, the GPS
     * provider's last fix, then the network provider's last fix. A provider is asked only when it
     * is enabled and nothing has been found yet. Example: both providers enabled, no cached
     * location and no GPS fix leads to the network provider being queried.
     */
    private Location findLastLocation() {
        final boolean isGPSProviderEnabled;
        final boolean isNetworkProviderEnabled;
        Location lastLoc = null;

        final LocationManager locationManager;
        // Without an activity both provider flags become false, so the permission checks below,
        // which pass getActivity(), are never reached.
        if (getActivity() != null) {
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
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

        if (getActivity() != null) {
            lastLoc = ((MonefsmApp) getActivity().getApplicationContext()).getLastKnownLocation();
        }

        if (isGPSProviderEnabled && lastLoc == null) {
            // If neither fine nor coarse location permission is granted, the method returns null
            // at once instead of trying the next source.
            if ((androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                    (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                lastLoc = locationManager != null ? locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
            } else {
                return null;
            }
        }

        if (isNetworkProviderEnabled && lastLoc == null) {
            if ((androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                    (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                lastLoc = locationManager != null ? locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) : null;
            } else {
                return null;
            }
        }
        return lastLoc;
    }

    /**
     * Records every click, including rejected ones. Example: clicks at 5000 ms and 5600 ms differ
     * by 600 ms, so the second returns true. Taps 900 ms apart keep being rejected because each
     * one moves the window forward.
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
            // Opens the system overlay-permission screen for this app's package; any failure to
            // start it is caught and logged, and no visit is started.
            if (getActivity() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                if (getActivity() != null) {
                    myIntent.setData(Uri.parse("package:" + getActivity().getPackageName()));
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
     * isVisitInitiateMoJoint is true for the joint path. Earlier bus subscriptions are cleared
     * first so only one observer handles the next events.
     */
    private void startVisit(boolean isVisitInitiateMoJoint) {
        final Observer<Object> visitObserver = createVisitObserver();
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        if (isVisitInitiateMoJoint) {
            manualStart = false;
        }
        // When the chat head service is running, AddVisitDetails is published and the observer
        // subscribed before the service is stopped. The visit itself is created only when the
        // resulting AddVisit or JointVisit event reaches createVisitObserver.
        if (MonefsmApp.getInstance().isServiceRunning(ChatHeadService.class)) {
            RxBus.getInstance().publish(new AddVisitDetails());
            subscribeToBus(visitObserver);
            MonefsmApp.getInstance().stopChatHeadService(true, true);
        } else {
            // Without the service, the bus is needed only for joint visit results; a plain single
            // visit with no joint visit id is saved without any subscription.
            if (isVisitInitiateMoJoint || (jointVisitId != 0)) {
                subscribeToBus(visitObserver);
            }
            startVisitFlow(false, isVisitInitiateMoJoint);
        }
    }

    private Observer<Object> createVisitObserver() {
        return new Observer<Object>() {
            @Override
            public void onSubscribe(final io.reactivex.disposables.Disposable d) {
                // Adds each subscription to the composite, creating one if the field is null. A
                // composite already disposed by removeObserver is not null, and RxJava disposes
                // anything added to a disposed composite right away.
                if (compositeDisposable == null) {
                    Log.i(TAG, "Under Start Visit Processing Initiate Rx Java Modification");
                    compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
                }
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(final Object event) {
                if (event instanceof AddVisit) {
                    Log.i(TAG, "Start Visit Dialog RxJava Successful Event Bus On Next Called");
                    AddVisit visit = (AddVisit) event;
                    fetchJointVisitDetail = visit.isFetchJointVisitDetail();
                    // manualStart decides the kind of visit, so a bus event after the single-visit
                    // button creates a plain visit, and one after the joint path creates a joint
                    // visit.
                    if (manualStart) {
                        startVisitFlow(true, false);
                    } else {
                        startVisitFlow(true, true);
                    }

                } else if (event instanceof JointVisit) {
                    Log.i(TAG, "Start Visit Dialog RxJava Successful Event Bus On Next Called");
                    JointVisit jointVisit = (JointVisit) event;
                    fetchJointVisitDetail = jointVisit.isFetchJointVisitDetail();
                    // The joint visit id from this event drives the fetch-or-update choice in the
                    // save callbacks.
                    visitId = jointVisit.getJointVisitId();

                    if (manualStart) {
                        startVisitFlow(true, false);
                    } else {
                        startVisitFlow(true, true);
                    }
                } else if (event instanceof Bundle) {
                    Bundle bundle = (Bundle) event;
                    // Result of the joint visit upload job. On success for a new joint visit with
                    // a nonzero server id, the id is stored, the progress cleared, the visit
                    // screen started and the participant picker opened. A successful update or a
                    // zero id changes nothing, and a failure deletes the local rows.
                    if (bundle.containsKey("joint_visit_upload_status")) {
                        //here i get the callback of server response after adding new jointVisit
                        boolean isJointVisitUpdate = false;
                        if (bundle.containsKey("update_joint_visit")) {
                            isJointVisitUpdate = bundle.getBoolean("update_joint_visit");
                        }

                        boolean status = bundle.getBoolean("joint_visit_upload_status");
                        if (status) {

                            if (!isJointVisitUpdate) {
                                int jointId = bundle.getInt("joint_visit_id");
                                if (jointId != 0) {
                                    AppPreferences.getInstance().saveInt("joint_visit_id", jointId);
                                    if (getActivity() != null) {
                                        progressShowing = false;
                                        ((BaseLocationActivity) getActivity()).dismissProgressDialog();
                                        enableButtons();
                                    }

                                    // Set before launchVisitScreen so the chat head bundle and
                                    // broadcast carry the server id.
                                    jointVisitId = jointId;

                                    /*
                                    after Join Visit add, Intent to ManagerWiseUserListActivity Screen for Select Joint Visit Participant
                                     */

                                    if (getActivity() != null) {
                                        launchVisitScreen();
                                        Intent intent = new Intent(getActivity(), ManagerWiseUserListActivity.class);
                                        Bundle extras = new Bundle();
                                        extras.putInt("retailerId", retailerId);
                                        if (routeId != 0) {
                                            extras.putInt("routeId", routeId);
                                        }
                                        if (screenRedirection != 0) {
                                            extras.putInt("scrrenRedirection", screenRedirection);
                                        }
                                        extras.putInt("joint_visit_id", jointId);
                                        intent.putExtras(extras);
                                        startActivity(intent);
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
                            if (StartVisitDialog.this.jointVisitId == jointVisitId) {
                                AppPreferences.getInstance().saveInt("joint_visit_id", jointVisitId);
                                if (getActivity() != null) {
                                    progressShowing = false;
                                    ((BaseLocationActivity) getActivity()).dismissProgressDialog();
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
            public void onError(final Throwable e) {
                Log.i(TAG, "Start Visit Dialog RxJava Event Bus Error" + e.getMessage());
                if (getActivity() != null) {
                    progressShowing = false;
                    ((BaseLocationActivity) getActivity()).dismissProgressDialog();
                    enableButtons();
                }
                String errorMessage = getString(R.string.joint_visit_add_fail);
                if (!StringUtils.sanitize(errorMessage).equalsIgnoreCase("")) {
                    deleteJointVisitAndVisitData(errorMessage);
                }
            }

            @Override
            public void onComplete() {
                Log.i(TAG, "Start Visit Dialog RxJava Event Bus On Complete Called");
            }
        };
    }

    /**
     * Results are observed on the main thread because onNext updates views and reads
     * getActivity().
     */
    public void subscribeToBus(final Observer<Object> mVisitEvents) {
        RxBus.getInstance().getPublishSubject()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(mVisitEvents);
    }

    //Dispose the event bus subscriptions.
    public void removeObserver() {
        try {
            if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
                compositeDisposable.dispose();
            }
        } catch (final Exception e) {
            e.printStackTrace();
            Log.i(TAG, "Start Visit Dialog Remove Observer Exception" + e.getMessage());
        }

    }

    /**
     * Zeroes the stored visit, retailer, route, start time and joint visit values and clears both
     * joint visit flags, so no started visit remains recorded.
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
        // setStatusBarColor needs Lollipop or later and takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Entry point for the joint-visit option. It needs a network on every API level, plus the
     * overlay permission from Android M on; without a network only an alert is shown.
     */
    private void onStartVisitClicked() {
        if (isRecentClick()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                if (AppUtils.canDrawOverlays(getActivity())) {
                    startVisit(true);
                } else {
                    //If the draw over permission is not available open the settings screen
                    //to grant the permission.
                    requestOverlayPermission();
                }
            } else {
                CommonUtils.showAlertDialog(getContext(), getString(R.string.error_alert), getString(R.string.required_network));
            }
        } else {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                startVisit(true);
            } else {
                CommonUtils.showAlertDialog(getContext(), getString(R.string.error_alert), getString(R.string.required_network));
            }
        }
    }

    /**
     * Entry point for the single-visit button after the overlay check. manualStart is set before
     * startVisit so later bus events create a plain visit. A network is needed only when the visit
     * is tied to an existing joint visit.
     */
    private void startVisitAfterCheck() {
        manualStart = true;
        if (jointVisitId != 0) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                startVisit(false);
            } else {
                CommonUtils.showAlertDialog(getContext(), getString(R.string.error_alert), getString(R.string.required_network));
            }
        } else {
            startVisit(false);
        }
    }



}
