/*
 * Runs the app's main drawer screen. Tapping a drawer item sets navigationItemIndex and
 * currentFragmentTag, then selectNavigationItem and updateToolbarAndNav put the matching fragment
 * into content_home after a short handler delay. Sync services report through MyResultReceiver
 * into onResult, which updates the progress text, finishes with onSyncComplete, or hands off to
 * DownloadDataActivity, whose result returns under code 201. Start-up restores the login and
 * download flags and asks AttendanceViewModel whether attendance is still due; while it is, the
 * drawer blocks most items. Automatic punch-in chains permissions, battery level and last known
 * location into a local attendance insert and an upload job. In-app update checks, battery
 * optimisation prompts and daily alarms are also driven from here.
 */
package com.mivavan.field_sales.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.apiSync.DownloadDataActivity;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.fragments.DashboardFragment;
import com.mivavan.field_sales.fragments.HomeScreenFragment;
import com.mivavan.field_sales.fragments.AttendanceFragment;
import com.mivavan.field_sales.fragments.AddRetailerFragment;
import com.mivavan.field_sales.fragments.RoutePlanFragment;
import com.mivavan.field_sales.fragments.ExpenseManagementFragment;
import com.mivavan.field_sales.fragments.SettingsFragment;
import com.mivavan.field_sales.notification.NotificationFragment;
import com.mivavan.field_sales.target.ui.TargetFragment;
import com.mivavan.field_sales.httpmodel.Attendance;
import com.mivavan.field_sales.httpmodel.AttendanceDetail;
import com.mivavan.field_sales.intentservice.DownloadSyncIntentService;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.intentservice.MyResultReceiver;
import com.mivavan.field_sales.intentservice.WipeOutIntentService;
import com.mivavan.field_sales.activity.ImageViewPagerActivity;
import com.mivavan.field_sales.melvero.ui.MelveroFragment;
import com.mivavan.field_sales.modernTrade.Fragment.ModernTradeListFragment;
import com.mivavan.field_sales.fragments.CatalogueFragment;
import com.mivavan.field_sales.fragments.OrderFulfillmentHistoryFragment;
import com.mivavan.field_sales.fragments.OrderHistoryFragment;
import com.mivavan.field_sales.orderHistory.OrderListingFragment;
import com.mivavan.field_sales.scheme.ui.SchemeFragment;
import com.mivavan.field_sales.leave.ui.fragment.LeaveListingFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import app.base.BaseLocationActivity;
import app.dialog.CustomAlert.AlertActionListener;
import app.dialog.CustomAlert.AlertBuilder;
import app.complain.OnFragmentInteractionListener;
import app.location.battery.BatteryOptimizationHelper;
import app.location.autostart.DialogHelper;
import app.location.service.BackgroundLocationHelper;
import app.location.service.LocationTrackingScheduler;
import app.model.LabelledValue;
import e.c.a.permission.PermissionCallback;
import app.sync.ResultListener;
import app.sync.trigger.InternetSyncTrigger;
import app.ui.dialog.DialogFragmentBase;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.DebouncedClickListener;
import app.util.NetworkUtils;
import app.util.ScreenUtils;
import app.util.StringUtils;
import app.util.SyncPrefsReset;
import app.util.Version;
import app.map.route.UserLocationFragment;
import e.c.a.viewmodel.AttendanceViewModel;
import ui.textinput.CustomTypefaceSpan;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class HomeActivity extends BaseLocationActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        ResultListener, OnFragmentInteractionListener {
    /**
     * Static, so the tag is shared by every instance and survives recreation of this activity. It
     * is the key for findFragmentByTag. Its three special values App_Update_Available, Help and
     * Logout stand for drawer actions that never put a fragment in content_home.
     */
    public static String currentFragmentTag;
    /**
     * Fragment last built by createFragmentForIndex or showNotificationFragment. It is null when
     * the selected index only runs an action, and it is set to null just before back leaves from
     * the dashboard.
     */
    public DialogFragmentBase currentFragment;
    public MenuItem logoutMenuItem;
    /**
     * Built in restoreState before any service is started. It is handed to the main, wipe-out and
     * auto punch services so that their progress and result codes reach onResult on this activity.
     */
    public MyResultReceiver resultReceiver;
    public HomeViewHolder viewHolder;



    public Context context;
    public Handler handler;
    /**
     * When this and isDownloadData are both true, the session counts as a fresh login with a full
     * download. DataLoadTask then does not open the dashboard, and runWipeOutIfNeeded watches the
     * wipe-out job. The code 201 result clears both flags.
     */
    public boolean isFromLogin = false;
    public boolean isDownloadData = false;
    /**
     * When true, DataLoadTask opens the forced password change instead of any screen. It is
     * cleared only when that screen returns under request code 510.
     */
    public boolean isForcePassword = false;
    /**
     * Set by onSyncComplete and by DataLoadTask once a screen has been chosen.
     */
    public boolean isSyncComplete = false;
    /**
     * Drawer position currently selected. -1 means nothing is selected yet. 1 is the dashboard. 0,
     * 16 and 17 run actions (update, help, logout) instead of opening fragments. The same number
     * indexes navTitles and the top-level drawer menu.
     */
    public int navigationItemIndex = -1;
    /**
     * One-shot flag set by openOrderHistory. createFragmentForIndex passes it to the order listing
     * as an argument, and showCurrentFragment clears it after committing.
     */
    public boolean isReDirectOnUnSync = false;
    /**
     * Recomputed by refreshUnsyncCount. In updateMenuVisibility it is one of the conditions that
     * keeps the order history item visible.
     */
    public boolean hasUnsyncedData = false;
    /**
     * Created in initViewModel, which onCreate calls before anything reads it. onDestroy cancels
     * its pending request.
     */
    public AttendanceViewModel attendanceViewModel;
    /**
     * Mirrors the view model's in-progress value. With attendancePending it decides whether drawer
     * navigation and joint visit acceptance are blocked.
     */
    public boolean attendanceCaptured = false;
    /**
     * True when the mandatory attendance check reports that attendance is still due.
     * checkAttendanceStatus forces it to false when attendance is optional or disabled.
     */
    public boolean attendancePending = false;
    /**
     * Set when the user confirms a joint visit while attendance is pending. The in-progress
     * observer consumes it once and clears it before creating the visit.
     */
    public boolean jointVisitPending = false;
    public Menu navMenu;


    /**
     * Drawer item whose checked state selectNavigationItem adjusts. openOrderHistory and
     * openAttendance assign it in code, without a tap.
     */
    public MenuItem selectedMenuItem;

    /**
     * Fetched in onCreate. captureLocation fetches it again if it is still null.
     */
    public LocationManager locationManager;


    public Toolbar toolbar;

    /**
     * Indexed directly by navigationItemIndex in updateTitle, so its order must follow the index
     * numbers assigned in onNavigationItemSelected.
     */
    public String[] navTitles;



    /**
     * Cached by setAppUpdateMenuVisible and null until that first runs. This is why the install
     * progress handlers check it before touching its action view.
     */
    public MenuItem appUpdateMenuItem;

    /**
     * Opens the download screen with the caller's flags, but only when a network is available;
     * otherwise it shows a toast. The result arrives in onActivityResult under 201, which clears
     * the login flags, may restore a joint visit and refreshes the UI. SINGLE_TOP keeps a second
     * copy from being created when the download screen is already on top.
     */
    private void startDownloadDataActivity(Bundle extraBundle) {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            CommonUtils.showToast(this, getString(R.string.login_error_network_error));
            return;
        }
        Intent intent = new Intent(context, DownloadDataActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(extraBundle);
        startActivityForResult(intent, 201);
    }

    /**
     * Reads joint visit fields from the download screen's result bundle. Each flag is overwritten
     * only when its key is present, so a missing key keeps the earlier value. Example: an accept
     * status of true and no notification key copies route, retailer, visit id and message, then
     * openRouteDetails runs the attendance-gated request.
     */
    private void readJointVisitExtras(Bundle extras) {
        if (extras.containsKey("joint_visit_request_accept_status")) {
            jointVisitAccepted = extras.getBoolean("joint_visit_request_accept_status");
        }
        if (extras.containsKey("come_from_notification")) {
            openedFromNotification = extras.getBoolean("come_from_notification");
        }
        if (openedFromNotification || jointVisitAccepted) {
            jointRouteId = extras.getInt("routeId");
            jointRetailerId = extras.getInt("retailerId");
            jointVisitId = extras.getInt("joint_visit_id");
            jointMessage = extras.getString("message_text");
            openRouteDetails();
        }
    }

    /**
     * showRetryDialog : show retry dialog
     *
     * @param ok        Ok Button text
     * @param cancel    Cancel Button text
     * @param errorBody Retry dialog body text
     */
    public final void showRetryDialog(final String ok, final String cancel, String errorBody) {

        AlertBuilder builder = new AlertBuilder();
        builder.setTitle(getString(R.string.error_alert));
        builder.setMessage(errorBody);
        // Online, the positive button reads Retry and opens the optimisation guide. Offline, it
        // shows the caller's ok text and leads to the connectivity panel.
        if (NetworkUtils.isNetworkAvailable(this)) {
            builder.setPositiveText(getString(R.string.retry));
        } else {
            builder.setPositiveText(ok);
        }
        builder.setShowPositive(true);
        builder.setCancelable(false);
        builder.setNegativeText(cancel);
        // The negative text is set but its button is hidden, and the dialog cannot be cancelled by
        // touch.
        builder.setShowNegative(false);
        builder.setListener(new AlertActionListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {

                if (NetworkUtils.isNetworkAvailable(HomeActivity.this)) {
                    openOptimisationPage();
                } else {
                    dialog.dismiss();
                    // The internet connectivity settings panel exists only from API 29; on older
                    // versions confirming only dismisses. The panel's result comes back as 1544,
                    // and onActivityResult then opens the optimisation page.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        startActivityForAction(Settings.Panel.ACTION_INTERNET_CONNECTIVITY, 1544);
                    }
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        builder.build().show(HomeActivity.this, false);
    }

    /**
     * Informational only: both listener callbacks are empty. Callers such as
     * onNavigationItemSelected move the drawer check to attendance themselves before showing it.
     */
    public final void showAttendanceRequiredDialog() {


        AlertBuilder builder = new AlertBuilder();
        builder.setTitle(getString(R.string.lbl_attendance));
        builder.setMessage("For starting today's journey Attendance capture is required");
        builder.setShowPositive(true);
        builder.setPositiveText(getString(R.string.settings_btn_ok));
        builder.setShowNegative(false);
        builder.setListener(new AlertActionListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {


            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        builder.build().show(this, true);

    }

    /**
     * Refuses to start while either the main service or the download sync service is running. That
     * dialog has a null callback, so its Retry calls this method again and the user can keep
     * polling until both services are idle. A manual sync sends isFromLogin false and the current
     * isForcePassword to the download screen.
     */
    @Override
    public void startDataSync() {

        boolean isRunning = BackgroundLocationHelper.hasRunningService(this, MainIntentService.class);
        boolean isServiceRunning = BackgroundLocationHelper.hasRunningService(this, DownloadSyncIntentService.class);
        if (isServiceRunning || isRunning) {

            showSyncDialog(getString(R.string.error_alert), getString(R.string.sync_process_running), null);

        } else {

            if (NetworkUtils.isNetworkAvailable(this)) {
                // Reset here so that neither the download result nor checkAttendanceStatus treats
                // a manual sync as a full download.
                isDownloadData = false;
                Bundle extraBundle = new Bundle();
                extraBundle.putBoolean("isFromLogin", false);
                extraBundle.putBoolean("isForcePassword", isForcePassword);
                extraBundle.putBoolean("isDownloadData", isDownloadData);
                startDownloadDataActivity(extraBundle);
            } else {
                CommonUtils.showToast(getApplicationContext(), getString(R.string.login_error_network_error));
            }
        }
    }

    public final void showAutoStartDialog() {

        // The helper returns null when it has no dialog for this device; the code below then goes
        // straight to the battery optimisation prompt.
        Dialog dialog = DialogHelper.showAutoStartDialog(
                HomeActivity.this,
                new DialogHelper.RetryCallback() {
                    @Override
                    public void onConfirm() {

                        // The optimisation guide is a web page, so confirming needs a network.
                        // Offline, the retry dialog appears instead.
                        if (NetworkUtils.isNetworkAvailable(HomeActivity.this)) {
                            openOptimisationPage();
                        } else {

                            showRetryDialog(getString(R.string.productCat_btn_yes), getString(R.string.productCat_btn_no), getString(R.string.required_network));
                        }
                    }
                },
                () -> {
                    // Stores false, so the next onCreate shows this auto start dialog again
                    // instead of going straight to settings.
                    AppPreferences.getInstance().saveBoolean("auto_start_status", false);
                    openAutoStartSettings();
                }
        );

        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        if (dialog == null) {
            openAutoStartSettings();
        }
    }

    public final void openAutoStartSettings() {

        // Asks the helper for a battery optimisation settings intent, with false as its last
        // argument.
        Intent intent = BatteryOptimizationHelper.buildOptimisationIntent(
                HomeActivity.this,
                getPackageName(),
                false
        );

        // A null intent means there is nothing to open, and no prompt is shown.
        if (intent != null) {
            showBatteryOptimizationDialog(intent);
        }
    }

    /**
     * Retry and Cancel are routed to the callback when one is given. With null, Retry restarts
     * startDataSync and Cancel does nothing.
     */
    public void showSyncDialog(String title, String message, final SyncDialogCallback callback) {

        AlertBuilder builder = new AlertBuilder();
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setShowPositive(true);
        builder.setPositiveText(getString(R.string.retry));
        builder.setNegativeText(getString(R.string.label_cancel));
        builder.setShowNegative(true);
        builder.setListener(new AlertActionListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                if (callback != null) {
                    callback.onRetry();
                } else {
                    startDataSync();
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancelled();
                }
            }
        });
        builder.build().show(this, true);

    }
    @Override
    public void requestLocationWithListener() {
        // The base location request runs first. Clearing the tag and index afterwards leaves
        // nothing selected, so a later DataLoadTask sees -1 and falls back to the dashboard.
        super.requestLocationWithListener();

        currentFragmentTag = null;
        navigationItemIndex = -1;
    }

    public final void setAppUpdateMenuVisible(boolean isVisible) {

        // Looks the item up on every call and caches it, so install progress callbacks and
        // updateAppUpdateProgress can reach its action view.
        MenuItem menuItem = viewHolder.navigationView.getMenu().findItem(R.id.nav_app_update);
        appUpdateMenuItem = menuItem;
        if (isVisible) {
            menuItem.setVisible(true);
        } else {
            menuItem.setVisible(false);
        }
    }

    @Override
    public void onServiceStateChanged(boolean isRunning) {
        super.onServiceStateChanged(isRunning);

        // Posted to the main looper so the view changes run on the main thread whatever thread
        // reports the service state. applyHomeButtonsState posts again, so the change lands one
        // message later still.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                applyHomeButtonsState(isRunning);
            }
        });
    }

    /**
     * Relies on logoutMenuItem, which updateMenuVisibility assigns; that has to have run before
     * this post executes.
     */
    public final void applyHomeButtonsState(boolean isRunning) {

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isRunning) {
                    // While a sync service runs, the header logout button is dimmed and disabled
                    // and the drawer logout item is hidden.
                    getLogoutButton(viewHolder).setAlpha(0.5f);
                    getLogoutButton(viewHolder).setEnabled(false);
                    logoutMenuItem.setVisible(false);
                } else {
                    getLogoutButton(viewHolder).setAlpha(1.0f);
                    getLogoutButton(viewHolder).setEnabled(true);
                    // When idle, the header button is re-enabled but also set to GONE, which
                    // leaves the drawer logout item as the visible way to log out.
                    getLogoutButton(viewHolder).setVisibility(View.GONE);
                    logoutMenuItem.setVisible(true);
                }
            }
        });
    }

    public final void updateVisitFragment() {

        // Only the home screen fragment has visit tabs. The IsVisitEnable flag is read again from
        // the shared preference file on every call.
        if (currentFragment != null && currentFragment instanceof HomeScreenFragment) {
            boolean isVisitEnable = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsVisitEnable");
            HomeScreenFragment dashboardFragment = (HomeScreenFragment) currentFragment;
            dashboardFragment.updateVisitTabs(isVisitEnable);

        }
    }

    public final boolean saveAttendanceDetailRecord(AttendanceDetail detail, boolean updateRecord) {

        boolean retVal = false;
        try {

            // Update or insert is chosen by the caller. Any exception is printed and not rethrown,
            // so a failed save returns false and captureAttendance then skips the upload.
            retVal = updateRecord ? MonefsmApp.getDatabaseHelper().updateAttendanceDetail(detail)
                    : MonefsmApp.getDatabaseHelper().insertAttendanceDetail(detail);

        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return retVal;
    }

    /**
     * Runs for result code 1002. Progress is dismissed and menu visibility refreshed first; then
     * the complete flag is set before the toolbar and fragment switch, the catalogue badge and the
     * attendance check run again.
     */
    public final void onSyncComplete() {
        dismissProgressDialog();
        updateMenuVisibility();
        isSyncComplete = true;
        updateToolbarAndNav();
        updateCatalogueBadge();
        checkAttendanceStatus();
    }

    public final int saveAttendanceRecord(Attendance attendance, boolean updateRecord) {

        int attendanceNo = 0;
        try {

            // Returns the attendance number from the helper, or 0 if it throws. captureAttendance
            // stores this number on the detail row, so a failed header insert gives a detail with
            // attendance number 0.
            attendanceNo = updateRecord ? MonefsmApp.getDatabaseHelper().updateAttendance(attendance)
                    : MonefsmApp.getDatabaseHelper().insertAttendance(attendance);

        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return attendanceNo;
    }

    public final void refreshHomeFragment() {
        // Acts only when the current tag is the dashboard tag and the fragment found under it is
        // the home screen; otherwise nothing happens. It runs after sync and when a result arrives
        // under code 1547.
        if (!StringUtils.sanitize(currentFragmentTag).equalsIgnoreCase("") && StringUtils.sanitize(currentFragmentTag).equalsIgnoreCase
                (FragmentTags.getDashboardTag())) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(FragmentTags.getDashboardTag());
            if (fragment instanceof HomeScreenFragment) {
                HomeScreenFragment dashboardFragment = (HomeScreenFragment) fragment;
                dashboardFragment.refreshTabs();
            }

        }
    }


    /**
     * Shared entry point for the header logout button and the sync retry callback once no sync
     * service is running.
     */
    public void onLogoutRequested() {
        showLogoutDialog();
    }


    /**
     * Runs when drawer index 0 is selected. The flexible update flow starts only when an update is
     * available and the flexible type is allowed; its result returns under
     * SettingsFragment.UPDATE_REQUEST. If the flow cannot start or the info query fails, the
     * update item goes back to its update-now text.
     */
    public final void checkForAppUpdate() {

        Task<AppUpdateInfo> appUpdateInfoTask = installManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo result) {
                if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && result.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    try {
                        installManager.startUpdateFlowForResult(result, AppUpdateType.FLEXIBLE, HomeActivity.this, SettingsFragment.UPDATE_REQUEST);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                        String message = "Setting App Update Exception" + e.getMessage();
                        updateAppUpdateProgress();
                    }
                }
            }
        });
        appUpdateInfoTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

                String message = "Setting App Update Exception" + e.getMessage();
                updateAppUpdateProgress();
            }
        });

    }


    public final void applyMenuFont(MenuItem mi) {
        // The typeface is loaded from assets on every call, so onCreate reads the font file once
        // per menu item and submenu item.
        Typeface font = Typeface.createFromAsset(getAssets(), "Roboto_Light.ttf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        // The span covers the whole title and is inclusive at both ends.
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    /**
     * Counts new products on the io scheduler and swaps the catalogue item's action view on the
     * main thread. Errors only build a message and leave the view as it was, and the outer catch
     * only guards setting up the chain.
     */
    public final void updateCatalogueBadge() {

        try {
            Observable.fromCallable(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    int count = MonefsmApp.getDatabaseHelper().getNewProductCount();

                    return count > 0;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable t) {

                            String message = "Home Activity New Product Error" + t.getMessage();
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {

                            MenuItem menuItem = viewHolder.navigationView.getMenu().findItem(R.id.nav_catelog);
                            if (aBoolean) {

                                // Any count above zero shows the notification layout. Zero or less
                                // puts back the plain arrow layout, so the badge clears once the
                                // new products are gone.
                                menuItem.setActionView(R.layout.navigation_catalogue_notification);

                            } else {
                                menuItem.setActionView(R.layout.menu_arrow_item);
                            }

                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            // compositeDisposable is created on first use, so whichever subscriber
                            // arrives first creates it.
                            if (compositeDisposable == null) {
                                compositeDisposable = new CompositeDisposable();
                            }
                            compositeDisposable.add(d);
                        }
                    });

        } catch (Exception exc) {
            String message = "" + exc;
        }
    }

    /**
     * First step of the automatic punch-in chain: location permissions, then readBatteryLevel,
     * then captureLocation, then captureAttendance, then startAutoPunchService. A denial stops
     * quietly; missing permissions show the rationale and nothing is captured.
     */
    public final void startAutoPunchIn() {

        startPermissionRequest(locationPermissions(), new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {

                readBatteryLevel(HomeActivity.this);
            }

            @Override
            public void onPermissionsDenied(List<String> deniedPermissions) {

            }

            @Override
            public void onPermissionsMissing(List<String> missingPermissions) {

                showPermissionRationale();
            }
        });
    }

    /**
     * Waits 5 seconds on the main-thread scheduler, then starts the internet sync trigger only
     * when neither the main service nor the download sync service is running. The two syncs
     * therefore never start on top of each other from here. The timer subscription joins
     * compositeDisposable, which is created lazily.
     */
    public final void scheduleServiceCheck() {

        // The timer runs on the main-thread scheduler, so the service checks and the sync trigger
        // below run on the main thread after the five seconds.
        Completable timer = Completable.timer(5L, TimeUnit.SECONDS, AndroidSchedulers.mainThread());

        timer.subscribe(new CompletableObserver() {
            @Override
            public void onComplete() {

                boolean isRunning = BackgroundLocationHelper.hasRunningService(HomeActivity.this, MainIntentService.class);
                boolean isServiceRunning = BackgroundLocationHelper.hasRunningService(HomeActivity.this, DownloadSyncIntentService.class);

                String message = "Worker MainIntent Service Running" + isRunning;

                message = "Worker Download Sync Service Running" + isServiceRunning;
                if (!isRunning && !isServiceRunning) {
                    initSyncViewModel();
                }

            }

            @Override
            public void onError(Throwable e) {

                String message = "Worker Check Service running exception" + e.getMessage();
            }

            @Override
            public void onSubscribe(Disposable d) {

                if (compositeDisposable == null) {
                    compositeDisposable = new CompositeDisposable();
                }
                compositeDisposable.add(d);
            }
        });
    }


    /**
     * Queues the main service work with the attendance action and the result receiver, so its
     * codes reach onResult. 3001 is passed to enqueueMainWork, the same number the wipe-out start
     * uses.
     */
    public final void startAutoPunchService() {
        Intent autoPunchIntent = new Intent(context, MainIntentService.class);
        autoPunchIntent.putExtra("ADD_AUTO_PUNCH_RECEIVER", resultReceiver);
        autoPunchIntent.putExtra(AppConstants.actionAddAttendance, AppConstants.actionAddAttendance);
        MainIntentService.enqueueMainWork(this, autoPunchIntent, 3001);
    }

    /**
     * Active only after a login or forced download flow. The observer watches the unique work
     * named sync_all_data_wipe_out_job: no work info at all, or a first entry in a finished state,
     * schedules the delayed service check that starts the internet sync. The observer stays
     * attached for the activity's lifecycle and can fire more than once.
     */
    public final void runWipeOutIfNeeded() {

        // Wipe + resync flow when the user came via login/download flow
        if (this.isFromLogin) {

            WorkManager.getInstance(this)
                    .getWorkInfosForUniqueWorkLiveData("sync_all_data_wipe_out_job")
                    .observe(this, new androidx.lifecycle.Observer<List<WorkInfo>>() {
                        @Override
                        public void onChanged(List<WorkInfo> infoList) {

                            if (infoList == null || infoList.isEmpty()) {

                                scheduleServiceCheck();
                                return;
                            }

                            WorkInfo workInfo = infoList.get(0);
                            String message = "Worker Location Job Status" + workInfo.getState();

                            workInfo.getState().ordinal();

                            // isFinished is true for succeeded, failed and cancelled, so any end
                            // state of the wipe-out job leads to the check.
                            if (infoList != null && workInfo.getState().isFinished()) {
                                // Job finished
                                scheduleServiceCheck();
                            }
                        }
                    });

            // Cleared right after registering, so later calls to this method do nothing. A
            // recreation also saves the cleared value.
            isFromLogin = false;
        }
    }


    /**
     * Handles the codes that the sync and wipe-out services send to resultReceiver. Most codes
     * only replace the progress text with the stage being downloaded. 1002 completes the sync,
     * 2066 only closes the progress, 2073 hands off to the download screen, 1404 shows the
     * forbidden error and 1110 shows the service's own message. Codes not listed are ignored.
     */
    @Override
    public void onResult(int resultCode, Bundle resultData) {
        String message = " onReceiveResult() ok=" + resultCode;
        switch (resultCode) {
            case 1005:
                showProgressMessage(getString(R.string.intentservice_msg_retailer));
                break;
            case 1007:
                showProgressMessage(getString(R.string.intentservice_msg_routes));
                break;
            case 1011:
                showProgressMessage(getString(R.string.intentservice_msg_product));
                break;
            case 1009:
                showProgressMessage(getString(R.string.intentservice_msg_product_cat));
                break;
            case 1003:
                showProgressMessage(getString(R.string.intentservice_msg_stockists));
                break;
            case 1013:
                showProgressMessage(getString(R.string.intentservice_msg_product_detail));
                break;
            case 1015:
                showProgressMessage(getString(R.string.intentservice_msg_survey));
                break;
            case 1017:
                showProgressMessage(getString(R.string.intentservice_msg_assignedarea));
                break;
            case 1019:
                showProgressMessage(getString(R.string.intentservice_msg_invoice));
                break;
            case 1021:
                showProgressMessage(getString(R.string.intentservice_msg_orderhistory));
                break;
            case 1025:
                showProgressMessage(getString(R.string.intentservice_msg_territories));
                break;
            case 1027:
                showProgressMessage(getString(R.string.intentservice_msg_attendance));
                break;
            case 1029:
                showProgressMessage(getString(R.string.intentservice_msg_download_outstandings));
                break;

            case 1031:
                showProgressMessage(getString(R.string.intentservice_msg_download_outstandingcollections));
                break;

            case 1033:
                showProgressMessage(getString(R.string.intentservice_msg_download_retailertypes));
                break;

            case 2020:
                showProgressMessage(getString(R.string.intentservice_msg_distributor));
                break;
            case 2022:
                showProgressMessage(getString(R.string.intentservice_msg_stock));
                break;
            case 2024:
                showProgressMessage(getString(R.string.intentservice_msg_manufacturer));
                break;

            case 2031:
                showProgressMessage(getString(R.string.intentservice_msg_no_order_types));
                break;

            case 2018:
                showProgressMessage(getString(R.string.intentservice_msg_orderstatus));
                break;

            case 2029:
                showProgressMessage(getString(R.string.intentservice_msg_schemes));
                break;
            case 2033:
                showProgressMessage(getString(R.string.intentservice_msg_complaint_types));
                break;
            case 1002:
                onSyncComplete();
                break;

            // 2073 asks for a download with the flags the service supplies. isForcePassword
            // defaults to false when absent. Joint visit identifiers are attached only when the
            // check on visitViewModel.getFlag() holds, so accepting a visit survives the download round
            // trip.
            case 2073:
                dismissProgressDialog();
                // getBoolean gives false for any absent key, so each flag the service leaves out
                // reaches the download screen as false.
                boolean isFromLogin = resultData.getBoolean("isFromLogin");
                boolean isForcePassword = resultData.containsKey("isForcePassword")
                        ? resultData.getBoolean("isForcePassword") : false;

                boolean isDownloadData = resultData.getBoolean("isDownloadData");
                boolean isResyncAllData = resultData.getBoolean("isResyncAllData");


                Bundle extraBundle = new Bundle();
                extraBundle.putBoolean("isFromLogin", isFromLogin);
                extraBundle.putBoolean("isForcePassword", isForcePassword);
                extraBundle.putBoolean("isDownloadData", isDownloadData);
                extraBundle.putBoolean("isResyncAllData", isResyncAllData);

                // Joint visit values come from the fields that restoreState, onNewIntent or
                // readJointVisitExtras filled. They are sent on only when the flag's current value
                // is true.
                if (visitViewModel.getFlag().getValue()) {
                    extraBundle.putInt("routeId", jointRouteId);
                    extraBundle.putInt("retailerId", jointRetailerId);
                    extraBundle.putInt("joint_visit_id", jointVisitId);
                    extraBundle.putString("message_text", jointMessage);
                    extraBundle.putBoolean("joint_visit_request_accept_status", true);
                }
                startDownloadDataActivity(extraBundle);

                break;
            case 2035:
                showProgressMessage(getString(R.string.intentservice_msg_targets));
                break;
            case 2037:
                showProgressMessage(getString(R.string.intentservice_msg_order_fulfillment_history));
                break;
            case 1001:
                showProgressMessage(getString(R.string.intentservice_msg_uploading));
                break;

            case 2039:
                showProgressMessage(getString(R.string.intentservice_msg_retailer_category));
                break;
            case 2066:
                // Closes the progress dialog without any message or further step.
                dismissProgressDialog();
                break;


            case 2041:
                showProgressMessage(getString(R.string.intentservice_msg_expense_category));
                break;

            case 2047:
                showProgressMessage(getString(R.string.intentservice_msg_expense_policies));
                break;

            case 2061:
                showProgressMessage(getString(R.string.intentservice_msg_visits));
                break;
            case 2069:
                showProgressMessage(getString(R.string.intentservice_msg_survey_feedback));
                break;

            case 2063:
                showProgressMessage(getString(R.string.intentservice_msg_complain_history));
                break;

            case 2067:
                showProgressMessage(getString(R.string.intentservice_msg_download_notification));
                break;


            case 1404: {
                // The progress dialog is dismissed before the error is shown, so the two never
                // appear together; the break after the block ends this case.
                dismissProgressDialog();
                CommonUtils.showError403(this);
            }

            break;
            case 1110: {

                dismissProgressDialog();
                // Shows the service's userMessage as it was sent.
                String userMessage = resultData.getString("userMessage");
                showErrorDialog(getString(R.string.error_alert), userMessage);
            }
        }
    }


    /**
     * Starts the wipe-out service with the same receiver, so its result codes are handled by
     * onResult like those of the sync service.
     */
    public final void startWipeOutService() {

        Intent intent = new Intent(this, WipeOutIntentService.class);
        intent.putExtra("action_name", AppConstants.actionWipeout);
        intent.putExtra("DASHBOARD-RECEIVER", resultReceiver);
        WipeOutIntentService.startWipeOut(this, intent, 3001);
    }

    /**
     * Sets both login and download flags before the wipe, so DataLoadTask, checkAttendanceStatus
     * and runWipeOutIfNeeded treat the session as a fresh download until the code 201 result
     * clears them. Offline, it shows a toast and changes no state.
     */
    public void startFullSync() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            this.isFromLogin = true;
            this.isDownloadData = true;
            showProgressDialog(getString(R.string.progress_loading), getString(R.string.processing_data));
            startWipeOutService();
        } else {
            CommonUtils.showToast(this, getString(R.string.login_error_network_error));
        }
    }

    /**
     * Inserts the attendance header and then its detail on the io scheduler, and delivers
     * the result on the main thread. The detail uses the number returned by the header insert, which
     * is 0 if the insert threw. The upload service starts only when the detail saved and the
     * network is up. Otherwise the record stays unsynced locally.
     */
    public final void captureAttendance(final float batteryStatus, final double latitude, final double longitude) {

        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {

                Attendance attendance = new Attendance();
                attendance.setBackEndUserId(AppUtils.getUserId());
                // The timestamp uses the pattern yyyy-MM-dd HH:mm:ss in the helper's default time
                // zone. The header starts unsynced.
                attendance.setAttendanceDateTime(DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss",
                        DateTimeUtils.getDefaultTimeZone()));
                attendance.setSync(false);
                int attendanceNo = saveAttendanceRecord(attendance, false);

                AttendanceDetail detail = new AttendanceDetail();
                detail.setAttendanceNo(attendanceNo);
                fillAttendanceDetail(detail, latitude, longitude, batteryStatus);

                // The detail carries the punch-in time, position and battery. The returned boolean
                // is only the detail save's result; a failed header save is not reported.
                return saveAttendanceDetailRecord(detail, false);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable t) {

                        String message = "Attendance Capture Error" + t.getMessage();
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {


                        // The upload service starts only when the detail was saved and a network
                        // is available at delivery time. Otherwise the row stays unsynced until a
                        // later sync.
                        if (aBoolean && NetworkUtils.isNetworkAvailable(context)) {

                            startAutoPunchService();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {


                    }
                });

    }

    /**
     * Runs after the download screen returns. The unsynced count refresh calls
     * updateMenuVisibility again when it completes, so the menu is updated twice: once now, once
     * with the count.
     */
    public void refreshAfterSync() {
        this.refreshUnsyncCount();
        this.updateMenuVisibility();
        this.updateCatalogueBadge();
        this.checkAttendanceStatus();
        this.refreshHomeFragment();
    }


    public final boolean isActivityGone() {
        //If activity is in a finishing state or destroyed (API 18+)
        if (isFinishing()) {
            //If activity is in a finishing state (most definitive check)
            return true;
        }
        // isDestroyed exists only from API 18, so older devices rely on isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) //Equal to API 18
        {
            if (isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decides whether the drawer's update item shows. Three stored strings are used: the installed
     * name (11.3 when missing), the server's latest and an actual real latest. The item can appear
     * only if all three are non-empty, the chosen server version compares above the installed one,
     * and the update service reports a flexible update. Every other path hides it.
     */
    public final void checkAppVersion() {

        String installVersionName = AppPreferences.getInstance().getDecodedString("AppVersionName", "11.3");
        String serverLatestVersion = AppPreferences.getInstance().getRawString("AppLatestVersionNumber");
        String serverAppActualRealLatestVersion = AppPreferences.getInstance().getRawString("AppActualRealLatestVersionNumber");

        Version minAppVersion = null, serverNewAppVersion = null, serverAppActualRealLatestVersion2 = null;

        String message;


        //Installable version
        if (!StringUtils.sanitize(installVersionName).equalsIgnoreCase("")) {
            minAppVersion = new Version(installVersionName);
            message = "App Version Check App Install" + installVersionName;
        } else {
            message = "App Version Check App Install Null" + installVersionName;
        }
        //Server Mechanism Version
        if (!StringUtils.sanitize(serverLatestVersion).equalsIgnoreCase("")) {
            serverNewAppVersion = new Version(serverLatestVersion);

            message = "App Version Check Latest From Server" + serverLatestVersion;
            // An empty actual real latest is seeded from the server latest and saved, so from then
            // on the two are equal unless the server side changes them.
            if (StringUtils.sanitize(serverAppActualRealLatestVersion).equalsIgnoreCase("")) {
                AppPreferences.getInstance().saveString("AppActualRealLatestVersionNumber", serverLatestVersion);
                serverAppActualRealLatestVersion = serverLatestVersion;
            }
        } else {
            message = "App Version Check App Latest Version From Server" + serverLatestVersion;

        }
        //Actual Real Server Version
        if (!StringUtils.sanitize(serverAppActualRealLatestVersion).equalsIgnoreCase("")) {
            serverAppActualRealLatestVersion2 = new Version(serverAppActualRealLatestVersion);
            message = "App Version Check App Actual Real Latest Version From Server" + serverAppActualRealLatestVersion;
        } else {
            message = "App Version Check App Actual Real Latest From Server" + serverLatestVersion;

        }
        int versionComparison = 0;
        // Example: installed 11.3, latest 11.5, actual real 11.4. Latest and actual real differ,
        // so 11.4 is compared with 11.3; if Version ranks 11.4 higher, the result is positive and
        // the update service is queried.
        if (serverNewAppVersion != null && serverAppActualRealLatestVersion2 != null && minAppVersion != null) {
            versionComparison = serverNewAppVersion.compareTo(minAppVersion);
            message = "App Version Check Server New Version Old Version Comparison" + versionComparison;

            // When the two server values differ, the actual real version replaces the first
            // comparison entirely.
            if (!serverNewAppVersion.equals(serverAppActualRealLatestVersion2)) {
                versionComparison = serverAppActualRealLatestVersion2.compareTo(minAppVersion);
                message = "App Version Check Server New Version Actual Real Old Version Comparison" + versionComparison;
            }



            if (versionComparison > 0) {

                // Below API 21 the item is simply hidden.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) //Equal to API 21
                {

                    Task<AppUpdateInfo> appUpdateInfoTask = installManager.getAppUpdateInfo();
                    appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                        @Override
                        public void onSuccess(AppUpdateInfo result) {
                            if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && result.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {

                                setAppUpdateMenuVisible(true);
                            } else {

                                setAppUpdateMenuVisible(false);
                            }

                        }
                    });
                    appUpdateInfoTask.addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {

                            String message = "Setting App Update Exception" + e.getMessage();
                            setAppUpdateMenuVisible(false);
                        }
                    });

                } else {
                    setAppUpdateMenuVisible(false);
                }

            } else {
                setAppUpdateMenuVisible(false);
            }
        } else {
            setAppUpdateMenuVisible(false);
        }
    }

    public final void restoreState(Bundle savedInstanceState) {


        // The receiver is built first, so any service started later on this launch can report back
        // to onResult.
        resultReceiver = new MyResultReceiver(new Handler());
        resultReceiver.setListener(HomeActivity.this);

        // A fresh launch reads its flags and joint visit data from the intent extras. A recreation
        // reads the values saved in onSaveInstanceState instead, and the intent is not read again.
        if (savedInstanceState == null) {
            Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                isFromLogin = extras.getBoolean("isFromLogin");
                isDownloadData = extras.getBoolean("isDownloadData");
                isForcePassword = extras.getBoolean("isForcePassword");
                // Joint visit fields are read only when the notification key exists; the message
                // keeps its earlier value when its key is absent.
                if (extras.containsKey("come_from_notification")) {
                    openedFromNotification = extras.getBoolean("come_from_notification", false);
                    jointRouteId = extras.getInt("routeId");
                    jointRetailerId = extras.getInt("retailerId");
                    jointVisitId = extras.getInt("joint_visit_id");
                    if (extras.containsKey("message_text")) {
                        jointMessage = extras.getString("message_text");
                    }
                    jointVisitAccepted = extras.getBoolean("joint_visit_request_accept_status", false);
                }

                if (extras.containsKey("isShowSyncDialog")) {
                    boolean showSyncDialog = extras.getBoolean("isShowSyncDialog");
                    if (showSyncDialog) {
                        // Both callbacks of this confirm dialog are empty, so it only informs the
                        // user.
                        showSyncConfirmDialog(new DialogCallback() {
                            @Override
                            public void onConfirm(DialogInterface dialog) {

                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {

                            }
                        });
                    }

                }

            }
        } else {
            // Restore value of members from saved state
            isFromLogin = savedInstanceState.getBoolean("isFromLogin");
            isDownloadData = savedInstanceState.getBoolean("isDownloadData");

            // Tag, index and force password are restored only when present. Missing keys keep the
            // field defaults, such as -1 for the index.
            if (savedInstanceState.containsKey("current_fragment_tag")) {
                currentFragmentTag = savedInstanceState.getString("current_fragment_tag");
            }

            if (savedInstanceState.containsKey("navigation_item_index")) {

                navigationItemIndex = savedInstanceState.getInt("navigation_item_index");
            }
            if (savedInstanceState.containsKey("isForcePassword")) {
                isForcePassword = savedInstanceState.getBoolean("isForcePassword");
            }
        }

        String msg = "isForcePassword=" + isForcePassword;
        int oldDB = AppPreferences.getInstance().getIntOrDefault("OldDatabaseVersion", 0);
        int newDB = AppPreferences.getInstance().getIntOrDefault("NewDatabaseVersion", 0);
        // Example: stored old 3 and new 4 differ, so both are zeroed and a full download is forced
        // through the two flags. A 0 on either side means no recorded upgrade, and equal values do
        // nothing. Zeroing makes this a one-time trigger.
        if (oldDB != 0 && newDB != 0 && oldDB != newDB) {

            AppPreferences.getInstance().saveInt("NewDatabaseVersion", 0);
            AppPreferences.getInstance().saveInt("OldDatabaseVersion", 0);

            this.isFromLogin = true;
            this.isDownloadData = true;
        }
    }

    /**
     * Puts the update item's action view back to its update-now text with the spinner hidden. It
     * runs when the flow fails to start, the info query fails, or the update result is not OK. The
     * action view must contain progressBar and tv_app_update.
     */
    public final void updateAppUpdateProgress() {

        if (appUpdateMenuItem != null) {

            View view = appUpdateMenuItem.getActionView();
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            final CustomTextView appUpdateTextView = (CustomTextView) view.findViewById(R.id.tv_app_update);
            progressBar.setVisibility(View.GONE);
            appUpdateTextView.setVisibility(View.VISIBLE);
            appUpdateTextView.setText(getString(R.string.update_now));
        }
    }

    public final void checkAttendanceStatus() {


        // Skipped during a full download. Those flags are cleared by the 201 result, whose
        // refreshAfterSync runs this check again.
        if (!isDownloadData) {

            String attendanceStartDate = DateTimeUtils.formatStartOfDay(DateTimeUtils.getCurrentDate());
            String attendanceEndDate = DateTimeUtils.endOfDayDate(DateTimeUtils.getCurrentDate());


            boolean isAttendanceEnabled = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "attendance_tatus");
            boolean isAttendanceMandatory = AppPreferences.getInstance().getBooleanOrDefault("IsAttendanceMandatory", false);
            // Mandatory attendance goes through the view model, whose observer sets
            // attendancePending and may open the attendance screen.
            if (isAttendanceEnabled && isAttendanceMandatory) {
                attendanceViewModel.checkAttendance(attendanceStartDate, attendanceEndDate);

            } else {
                // Optional attendance never blocks navigation. If attendance is enabled at all, an
                // automatic punch-in may still start.
                attendancePending = false;
                if (isAttendanceEnabled) {
                    autoPunchInIfAllowed(attendanceStartDate, attendanceEndDate);
                }

            }
        }
    }

    public final void autoPunchInIfAllowed(final String attendanceStartDate, final String attendanceEndDate) {

        boolean isAutoPunchInEnabled = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "AllowAutoPunchIn");
        if (isAutoPunchInEnabled) {
            int attendCheck = MonefsmApp.getDatabaseHelper().getAttendanceCount(attendanceStartDate, attendanceEndDate, 1);
            // Today's count from the helper, with 1 as its last argument, has to be zero or less;
            // any earlier matching record today stops the automatic punch-in.
            if (attendCheck <= 0) {
                startAutoPunchIn();
            }
        }

    }

    public final void requestBatteryLevel() {
        float batteryLevel = AppUtils.getBatteryPercent(this);
        // Only a positive reading is used directly. Zero or a negative value waits for the battery
        // broadcast instead.
        if (batteryLevel != 0 && batteryLevel > 0) {
            captureLocation(batteryLevel);
        } else {

            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver is normally handed the
            // current battery state straight after registering.
            registerBatteryReceiver();
        }
    }

    /**
     * While attendance is pending and the view model has not reported progress, accepting a joint
     * visit is deferred. Confirming sets jointVisitPending, and the inProgress observer creates
     * the visit once progress turns true. A request whose retailer has been checked goes on.
     */
    @Override
    public void handleJointVisitRequest(Bundle extras, boolean retailerChecked) {


        // The joint visit is deferred only when the retailer has not been checked, attendance is
        // pending, and the in-progress value has not turned true.
        if (!retailerChecked && attendancePending && !attendanceCaptured) {
            showAlertDialog(getString(R.string.error_alert),
                    "Please capture attendance first.You can only accept joint visit request after capture attendance"
                    , getString(R.string.settings_btn_ok), getString(R.string.label_cancel)
                    , false, new DialogCallback() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            jointVisitPending = true;
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    });
        } else {
            // A retailer-checked request, or any request while attendance is not blocking, goes to
            // the base handling.
            super.handleJointVisitRequest(extras, retailerChecked);

        }

    }


    public final void captureLocation(float batteryLevel) {

        //Retrieve location data and capture it
        if (locationManager == null) {
            // Refetched here because this method can run from a permission callback or a
            // broadcast.
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        }

        boolean isGpsEnabled = false, isNetworkEnabled = false;
        if (locationManager != null) {
            /*Check if gps is enabled*/
            isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            /*Check if network client is enabled */
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        Location location = null;
        if (locationManager != null) {


            MonefsmApp app = (MonefsmApp) context.getApplicationContext();
            // The application object's cached last location is tried first, before any provider is
            // asked.
            location = app.getLastKnownLocation();

            // The GPS provider's last fix is tried only if GPS is enabled and the cache was empty.
            if (isGpsEnabled && location == null) {

                // Returns only when both fine and coarse permission are missing; either one is
                // enough to read last known locations. This return shows no dialog.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                if (location == null && locationManager != null) {
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                }

            }

            // The network provider is the last fallback, used only when it is enabled and nothing
            // was found so far.
            if (isNetworkEnabled && location == null) {

                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                if (locationManager != null) {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }

            }

        }
        if (locationManager != null) {
            if (location != null) {

                captureAttendance(batteryLevel, location.getLatitude(), location.getLongitude());
            } else {
                // With no location found, GPS off leads to a prompt that opens location settings.
                // GPS on leads to a plain could-not-get-location message.
                if (!isGpsEnabled) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
                    builder.setMessage(getResources().getString(R.string.open_location_settings));
                    builder.setTitle(getResources().getString(R.string.gps_network_not_enabled));
                    builder.setPositiveButton(getResources().getString(R.string.settings_btn_ok),
                            new DialogInterface
                                    .OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.dismiss();
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(intent);
                                }
                            });


                    builder.setCancelable(false);
                    builder.show();

                } else {


                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
                    builder.setMessage(getString(R.string.unable_to_upload, getString(R.string.get), getString(R.string.location)));
                    builder.setPositiveButton(getResources().getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();

                }
            }
        }
    }

    /**
     * Counts unsynced rows on the io scheduler and applies the result on the main thread.
     * updateMenuVisibility always runs at the end, so the order history item follows the new
     * value.
     */
    public final void refreshUnsyncCount() {
        Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                return MonefsmApp.getDatabaseHelper().getUnsyncedRecordCount();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable t) {

                        String message = "Dashboard Fragment UnSync Data Error" + t.getMessage();
                    }

                    @Override
                    public void onNext(Integer unsyncedCount) {

                        // Example: 3 unsynced rows with neither offline retailers nor offline
                        // melvero enabled still gives hasUnsyncedData false. The same 3 rows with
                        // offline retailers enabled gives true.
                        if (unsyncedCount != null && unsyncedCount.intValue() > 0) {
                            // Unsynced data only counts when offline retailers or stockists are allowed
                            if (!AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsOfflineRetailerEnabled")
                                    && !AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsOfflineMelveroEnabled")) {
                                hasUnsyncedData = false;
                            } else {
                                hasUnsyncedData = true;
                            }
                        } else {
                            hasUnsyncedData = false;
                        }
                        updateMenuVisibility();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    @Override
    public void onInstallStateUpdated(InstallState state) {
        super.onInstallStateUpdated(state);

        // Nothing changes here until setAppUpdateMenuVisible has cached the item; before that only
        // the base class sees install states.
        if (appUpdateMenuItem != null) {

            View view = appUpdateMenuItem.getActionView();
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            CustomTextView appUpdateTextView = (CustomTextView) view.findViewById(R.id.tv_app_update);
            // Install states map to the update entry's action view: downloading shows the spinner,
            // the other listed states their word. Other values leave the view unchanged.
            int installStatus = state.installStatus();
            switch (installStatus) {
                case InstallStatus.DOWNLOADING:
                    view.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.tv_app_update).setVisibility(View.GONE);
                    break;
                case InstallStatus.INSTALLING:
                    progressBar.setVisibility(View.GONE);
                    appUpdateTextView.setVisibility(View.VISIBLE);
                    appUpdateTextView.setText(getString(R.string.installing));
                    break;
                case InstallStatus.INSTALLED:
                    progressBar.setVisibility(View.GONE);
                    appUpdateTextView.setVisibility(View.VISIBLE);
                    appUpdateTextView.setText(getString(R.string.installed));
                    break;
                case InstallStatus.FAILED:
                    progressBar.setVisibility(View.GONE);
                    appUpdateTextView.setVisibility(View.VISIBLE);
                    appUpdateTextView.setText(getString(R.string.failed));
                    break;
                case InstallStatus.CANCELED:
                    progressBar.setVisibility(View.GONE);
                    appUpdateTextView.setVisibility(View.VISIBLE);
                    appUpdateTextView.setText(getString(R.string.cancelled));
                    break;
                case InstallStatus.DOWNLOADED:
                    progressBar.setVisibility(View.GONE);
                    appUpdateTextView.setVisibility(View.VISIBLE);
                    appUpdateTextView.setText(getString(R.string.downloaded));
                    break;
                default:
                    break;
            }
        }
    }

    public final void registerBatteryReceiver() {
        //Battery Status;
        registerReceiver(new BroadcastReceiver() {
                             public void onReceive(Context ctxt, Intent intent) {
                                 // One-shot: the receiver unregisters itself on the first
                                 // broadcast before it reads anything, so later battery changes
                                 // start no further captures.
                                 ctxt.unregisterReceiver(this);

                                 int rawlevel = intent.getIntExtra("level", 0);
                                 int scale = intent.getIntExtra("scale", -1);
                                 // Scales the raw level to a percent. Example: level 45 with scale
                                 // 100 gives 45.0, and level 90 with scale 200 also gives 45.0.
                                 float batteryLevel = (float) (rawlevel * 100) / scale;

                                 captureLocation(batteryLevel);
                             }
                         },
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public final void readBatteryLevel(Context context) {

        // From API 21 the capacity property is read directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            BatteryManager mBatteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            if (mBatteryManager != null) {
                int batteryLevel = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                // A reading of zero or less, a missing manager or an older API falls back to
                // requestBatteryLevel, which may then wait for the battery broadcast.
                if (batteryLevel <= 0) {
                    requestBatteryLevel();
                } else {
                    captureLocation(batteryLevel);
                }
            } else {
                requestBatteryLevel();
            }
        } else {
            requestBatteryLevel();
        }

    }


    /**
     * Hides the action bar title, then starts a new DataLoadTask; mode decides whether a progress
     * dialog appears first. Every call starts another task.
     */
    public final void loadDataTask(boolean mode) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        }
        new DataLoadTask(mode, this).execute();
    }

    /**
     * Maps navigationItemIndex to a new fragment instance. Indexes 0, 16 and 17 run an action and
     * return null, so showCurrentFragment stops there. -1 and any unknown value fall through to
     * the home screen.
     */
    public final DialogFragmentBase createFragmentForIndex() {

        switch (navigationItemIndex) {
            case 0:
                // Only starts the update check; the current screen stays in place.
                checkForAppUpdate(); // ALERT : Don't open any fragment
                return null;
            case 1:
                return HomeScreenFragment.newInstance();
            case 2:
                return AttendanceFragment.newInstance();

            case 3:
                return LeaveListingFragment.newInstance();

            case 4:
                return RoutePlanFragment.newInstance();

            case 5:
                return new ModernTradeListFragment();

            case 6:
                return CatalogueFragment.newInstance(1, 0, 0);

            case 7:
                // Reads the redirect flag set by openOrderHistory; showCurrentFragment resets it
                // after committing.
                if (isReDirectOnUnSync) {
                    Bundle args = new Bundle();
                    args.putBoolean("reDirectOnUnSync", true);
                    return OrderListingFragment.newInstanceWithArguments(args);

                } else {
                    return OrderListingFragment.newInstance();
                }
            case 8:
                return SchemeFragment.newInstance(1);

            case 9:
                return OrderFulfillmentHistoryFragment.newInstance();


            case 10:
                return AddRetailerFragment.newInstance();
            case 11:

                return MelveroFragment.newInstance();

            case 12:

                return TargetFragment.newInstance();
            case 13: {
                // Offline, a snackbar warns, but the expense screen is still returned.
                if (!NetworkUtils.isNetworkAvailable(this)) {

                    CommonUtils.showSnackbar(viewHolder.coordinatorLayout, getString(R.string.internet_required_for_msg, getString(R.string.dashboard_btn_addretailer)), 0);
                }
                return ExpenseManagementFragment.newInstance();
            }
            case 14:
                return UserLocationFragment.newInstance();
            case 15:
                return SettingsFragment.newInstance();
            case 16:
                showHelpDialog();

                return null;

            case 17:
                showLogoutDialog();
                return null;
            default:
                return HomeScreenFragment.newInstance();
        }
    }

    /**
     * Retry loops: while a sync service still runs, the dialog is shown again with this same
     * callback, so logout goes ahead only once both services are idle. Cancel does nothing.
     */
    public HomeActivity.SyncDialogCallback createSyncCallback() {
        return new HomeActivity.SyncDialogCallback() {
            @Override
            public void onRetry() {

                boolean isRunning = BackgroundLocationHelper.hasRunningService(HomeActivity.this, MainIntentService.class);
                boolean isServiceRunning = BackgroundLocationHelper.hasRunningService(HomeActivity.this, DownloadSyncIntentService.class);
                if (isServiceRunning || isRunning) {

                    showSyncDialog(getString(R.string.error_alert), getString(R.string.sync_process_running), this);

                } else {
                    onLogoutRequested();
                }
            }

            @Override
            public void onCancelled() {

            }
        };
    }

    /**
     * Any failure to start the intent is printed and swallowed, so the caller carries on as if
     * nothing happened.
     */
    public final void launchIntentSafely(Intent intent) {
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            String message = "Home Activity Battery Optimize Exception" + e.getMessage();
        }
    }

    /**
     * Central switch after the index and tag change. For fragment-backed tags it first checks the
     * drawer item and sets the title. The steps after that depend on whether a fragment with the
     * current tag is already attached.
     */
    public final void updateToolbarAndNav() {
        if (!StringUtils.sanitize(currentFragmentTag).equalsIgnoreCase
                ("App_Update_Available") && !StringUtils.sanitize
                (currentFragmentTag).equalsIgnoreCase("Help") &&
                !StringUtils.sanitize(currentFragmentTag).equalsIgnoreCase
                        ("Logout")
                ) {
            checkNavigationItem();
            updateTitle();
        }
        // True when a fragment with the current tag already exists, so in this branch the existing
        // fragment is normally kept rather than replaced.
        final boolean shouldReplaceFragment = getSupportFragmentManager().findFragmentByTag(currentFragmentTag) != null;
        if (shouldReplaceFragment) {
            //Closing drawer on item click
            viewHolder.drawerLayout.closeDrawers();
            //Refresh toolbar menu
            if (!StringUtils.sanitize(currentFragmentTag).equalsIgnoreCase
                    (FragmentTags.getNotificationTag()) &&
                    !StringUtils.sanitize(currentFragmentTag).equalsIgnoreCase
                            ("App_Update_Available") &&
                    !StringUtils.sanitize(currentFragmentTag).equalsIgnoreCase
                            ("Help") &&
                    !StringUtils.sanitize(currentFragmentTag).equalsIgnoreCase
                            ("Logout")) {

                // With a back stack, the fragment in content_home is compared by class simple name
                // with the one registered under the tag. On a mismatch or a missing fragment the
                // whole stack is popped and the current fragment is rebuilt.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    final Runnable backStack = new Runnable() {
                        @Override
                        public void run() {
                            invalidateOptionsMenu();
                            Fragment currFragment = getCurrentFragment();
                            Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
                            if (fragment == null || currFragment == null || !fragment.getClass().getSimpleName().equals(currFragment.getClass().getSimpleName())) {
                                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                showCurrentFragment();
                            }
                        }
                    };
                    // The 270 ms delay runs the check after the drawer close has started. The
                    // early return skips updateVisitFragment on this path.
                    handler.postDelayed(backStack, 270L);
                    return;
                }


                invalidateOptionsMenu();
            }


            // When an existing fragment is kept, the home screen's visit tabs are refreshed from
            // preferences.
            updateVisitFragment();


        } else {
            viewHolder.drawerLayout.closeDrawers();
            if (!StringUtils.sanitize(currentFragmentTag).equalsIgnoreCase
                    ("App_Update_Available") || !StringUtils.sanitize
                    (currentFragmentTag).equalsIgnoreCase("Help") ||
                    !StringUtils.sanitize(currentFragmentTag).equalsIgnoreCase
                            ("Logout")) {
                invalidateOptionsMenu();
            }

            // No fragment has the tag yet, so one is built and committed after the same 270 ms
            // delay.
            final Runnable mPendingRunnable = new Runnable() {
                @Override
                public void run() {
                    showCurrentFragment();
                }
            };
            handler.postDelayed(mPendingRunnable, 270L);

        }

    }

    /**
     * Passes one image entry, labelled 2 with the stored picture path, at position 0. With an
     * empty path the list is empty, but the viewer intent is still prepared.
     */
    public void openProfilePicture(String profilePicture) {

        ArrayList<LabelledValue> items = new ArrayList<LabelledValue>();
        if (!StringUtils.sanitize(profilePicture).equalsIgnoreCase("")) {

            LabelledValue labelledValue = new LabelledValue(2, profilePicture);
            items.add(labelledValue);
        }

        if (context != null) {
            Intent intent = new Intent(context, ImageViewPagerActivity.class);
            intent.putExtra("position", 0);
            intent.putParcelableArrayListExtra("image", new ArrayList<>(items));
            // The picture viewer belongs to another part of the app; without it nothing opens.
            if (intent.resolveActivity(getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Unlike showCurrentFragment, this adds the transaction to the back stack under Notification.
     * updateToolbarAndNav later skips the menu refresh for the notification tag.
     * commitAllowingStateLoss lets the transaction run even after state has been saved.
     */
    public void showNotificationFragment() {

        currentFragment = NotificationFragment.newInstance();
        if (!isFinishing()) {

            currentFragmentTag = FragmentTags.getNotificationTag();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            transaction.replace(R.id.content_home, currentFragment, currentFragmentTag);
            transaction.addToBackStack("Notification");
            transaction.commitAllowingStateLoss();
        }

    }

    public final void showCurrentFragment() {
        currentFragment = createFragmentForIndex();

        // A null fragment means an action index, and a finishing activity cannot take a
        // transaction; both stop before anything is committed.
        if (currentFragment == null || isFinishing()) {
            return;
        }
        // The home screen always gets the dashboard tag, so paths that never set the tag, such as
        // a default index, still produce a fragment that findFragmentByTag can find.
        if (currentFragment instanceof HomeScreenFragment) {
            currentFragmentTag = FragmentTags.getDashboardTag();
        }
        initServices();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(R.id.content_home, currentFragment, currentFragmentTag);
        // No back stack entry is added, so back is handled by onBackPressed's own
        // return-to-dashboard rule.
        transaction.commitAllowingStateLoss();
        isReDirectOnUnSync = false;

    }

    @Override
    public void showHelpDialog() {
        super.showHelpDialog();
    }

    /**
     * Chooses a help page by an exact, case-sensitive Build.MANUFACTURER match. One maker gets a
     * separate page from API 29. Any other maker opens the battery optimisation prompt instead.
     * The web view screen is started in every case, and auto_start_status is saved as true, so
     * onCreate will skip the auto start dialog next time.
     */
    public final void openOptimisationPage() {

        String manufacturer = Build.MANUFACTURER;
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", getString(R.string.lbl_optimisation));

        switch (manufacturer) {
            case "Xiaomi":
                intent.putExtra("web_page_url", "http://help.example/Optimisation/MI_optimization-page.html");
                break;
            case "vivo":
                intent.putExtra("web_page_url", "http://help.example/Optimisation/Vivo_optimization-page.html");
                break;

            case "OPPO":
                intent.putExtra("web_page_url", "http://help.example/Optimisation/Oppo_optimization-page.html");
                break;

            case "samsung":

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    intent.putExtra("web_page_url", "http://help.example/Optimisation/Samsung_optimization-page_Q.html");
                } else {
                    intent.putExtra("web_page_url", "http://help.example/Optimisation/Samsung_optimization-page.html");
                }
                break;

            case "OnePlus":
                intent.putExtra("web_page_url", "http://help.example/Optimisation/OnePlus_optimization-page.html");
                break;

            case "HUAWEI":
                intent.putExtra("web_page_url", "http://help.example/Optimisation/Honor_Optimization_page.html");
                break;

            default:
                openAutoStartSettings();
                break;
        }
        context.startActivity(intent);
        AppPreferences.getInstance().saveBoolean("auto_start_status", true);
    }

    public final void initSyncViewModel() {

        // The provider is scoped to this activity, so every call returns the same trigger instance
        // and calls startSync on it again.
        ViewModelProvider vm = new ViewModelProvider(this);
        InternetSyncTrigger syncTrigger = vm.get(InternetSyncTrigger.class);
        syncTrigger.startSync();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        // While attendance is pending and not captured, only dashboard, attendance, logout and
        // help get through.
        if (attendancePending && !attendanceCaptured && menuItem.getItemId() != R.id.nav_dashboard
                && menuItem.getItemId() != R.id.nav_attendance
                && menuItem.getItemId() != R.id.nav_logout
                && menuItem.getItemId() != R.id.nav_help) {


            // The tapped item is unchecked and attendance is checked instead. Returning false
            // keeps the tapped item from being shown as selected; index and tag stay unchanged.
            menuItem.setChecked(false);
            selectedMenuItem = viewHolder.navigationView.getMenu().findItem(R.id.nav_attendance);
            selectedMenuItem.setChecked(true);
            if (viewHolder.drawerLayout.isDrawerOpen(Gravity.START)) {
                viewHolder.drawerLayout.closeDrawers();
            }


            showAttendanceRequiredDialog();
            return false;
        }
        // From here each known item sets its index and tag, and selectNavigationItem performs the
        // switch.
        selectedMenuItem = menuItem;


        switch (menuItem.getItemId()) {
            case R.id.nav_app_update:
                navigationItemIndex = 0;
                currentFragmentTag = "App_Update_Available";


                break;
            case R.id.nav_dashboard:
                navigationItemIndex = 1;
                currentFragmentTag = FragmentTags.getDashboardTag();

                break;


            case R.id.nav_attendance:
                navigationItemIndex = 2;
                currentFragmentTag = FragmentTags.getAttendanceTag();

                break;


            case R.id.nav_leave:
                navigationItemIndex = 3;
                currentFragmentTag = FragmentTags.leaveTag;

                break;

            case R.id.nav_routes:
                navigationItemIndex = 4;
                currentFragmentTag = FragmentTags.getRouteTag();

                break;

            case R.id.nav_modern_trade:
                navigationItemIndex = 5;
                currentFragmentTag = FragmentTags.getModernTradeTag();

                break;

            case R.id.nav_catelog:
                navigationItemIndex = 6;
                currentFragmentTag = FragmentTags.getCatalogueTag();

                break;

            case R.id.nav_order_history:
                navigationItemIndex = 7;
                currentFragmentTag = FragmentTags.getOrderHistoryTag();

                break;

            case R.id.nav_schemes:
                navigationItemIndex = 8;
                //Scheme
                currentFragmentTag = "SchemeFragment";

                break;
            case R.id.nav_order_fulfillment:
                navigationItemIndex = 9;
                currentFragmentTag = FragmentTags.getOrderFulfillmentTag();
                break;


            case R.id.nav_add_retailer:

                // Adding a retailer works offline only when offline retailers are enabled;
                // otherwise it needs a network.
                if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsOfflineRetailerEnabled")
                        || NetworkUtils.isNetworkAvailable(this)) {

                    navigationItemIndex = 10;
                    currentFragmentTag = FragmentTags.getAddRetailerTag();

                } else {

                    CommonUtils.showSnackbar(viewHolder.drawerLayout, getString(R.string.internet_required_for_msg, getString(R.string.dashboard_btn_addretailer)), 0);
                    // Returning true without touching index or tag leaves the current screen in
                    // place after the snackbar.
                    return true;
                }
                break;
            case R.id.nav_add_melvero:
                navigationItemIndex = 11;
                currentFragmentTag = FragmentTags.getMelveroTag();
                break;
            case R.id.nav_target:
                navigationItemIndex = 12;
                currentFragmentTag = FragmentTags.getTargetTag();

                break;
            case R.id.nav_expense_management:
                // Expense management always needs a network. The else branch ends with its own
                // break, so it never falls into the next case.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    CommonUtils.showSnackbar(viewHolder.drawerLayout, getString(R.string.required_network), 0);
                    return true;
                } else {
                    navigationItemIndex = 13;
                    currentFragmentTag = FragmentTags.getExpenseTag();
                    break;
                }
            case R.id.nav_user_location_track:
                navigationItemIndex = 14;
                currentFragmentTag = "UserLocationTrackFragment";

                break;
            case R.id.nav_setting:
                navigationItemIndex = 15;
                currentFragmentTag = FragmentTags.settingsTag;

                break;
            case R.id.nav_help:
                navigationItemIndex = 16;
                currentFragmentTag = "Help";
                break;

            case R.id.nav_logout:
                navigationItemIndex = 17;
                currentFragmentTag = "Logout";


                break;


        }

        // An unknown item id keeps the previous index and tag, so this shows the current screen
        // again.
        selectNavigationItem();


        return true;
    }

    public final void selectNavigationItem() {


        // Services are re-initialised on every selection, before the drawer closes.
        initServices();

        //Closing drawer on item click
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(Gravity.START);

        //Checking need to be done for those menu which opens other activities,
        // Need to specially mark them from navigation
        // Logout Adjust accordingly
        if (!StringUtils.sanitize(currentFragmentTag).equalsIgnoreCase
                ("App_Update_Available")
                && !StringUtils.sanitize(currentFragmentTag).equalsIgnoreCase("Help")
                && !StringUtils.sanitize(currentFragmentTag).equalsIgnoreCase("Logout")) {


            if (this.selectedMenuItem != null) {

                //Other Activities check because selected state not found for these menu

                if (this.selectedMenuItem.isChecked()) {
                    this.selectedMenuItem.setChecked(false);
                } else {
                    this.selectedMenuItem.setChecked(true);
                }
                this.selectedMenuItem.setChecked(true);

            }

        }

        updateToolbarAndNav();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        Fragment settingsFragment;
        // The settings fragment receives every result first, even when the activity is finishing.
        settingsFragment = getSupportFragmentManager().findFragmentByTag(FragmentTags.settingsTag);

        if (settingsFragment != null && settingsFragment instanceof SettingsFragment) {
            settingsFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (isActivityGone()) {
            return;
        }

        // Check which request we're responding to
        switch (requestCode) {
            case 1:
                super.onActivityResult(requestCode, resultCode, data);
                break;

            // Any result other than OK puts the update item back to its update-now text.
            case SettingsFragment.UPDATE_REQUEST:
                if (resultCode != RESULT_OK) {
                    final String msg = "Update flow failed! Result code: " + resultCode;
                    updateAppUpdateProgress();
                }
                break;

            // The forced password change has returned, so the force flag is cleared and
            // DataLoadTask runs again without progress, this time choosing a screen.
            case 510:
                isForcePassword = false;
                loadDataTask(false);
                break;
            case 1544:
                openOptimisationPage();
                break;
            case 1547:
                refreshHomeFragment();
                break;
            case 201:


                // Cleared before the gone check, so the flags are reset even if the method returns
                // here.
                isFromLogin = false;
                isDownloadData = false;
                if (isActivityGone()) {
                    return;
                }


                if (data != null) {



                    Bundle extras = data.getExtras();
                    if (extras != null && extras.containsKey("sync_status_all_api")) {

                        boolean isSyncFully = extras.getBoolean("sync_status_all_api");

                        // A fully successful sync asks for confirmation before routing the joint
                        // visit; a partial sync routes it straight away. Without joint visit keys,
                        // neither path opens route details.
                        if (isSyncFully) {

                            showSyncConfirmDialog(new DialogCallback() {
                                @Override
                                public void onConfirm(DialogInterface dialog) {

                                    if (extras.containsKey("joint_visit_request_accept_status")
                                            || extras.containsKey("come_from_notification")) {

                                        readJointVisitExtras(extras);
                                    }

                                }

                                @Override
                                public void onCancel(DialogInterface dialog) {

                                }
                            });
                        } else {

                            if (extras.containsKey("joint_visit_request_accept_status")
                                    || extras.containsKey("come_from_notification")) {


                                readJointVisitExtras(extras);

                            }
                        }
                    }

                }
                // Runs whether or not any data came back, so the menu, counts and attendance check
                // always refresh after the download screen.
                refreshAfterSync();
                initServices();
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }

    }


    @Override
    public void onBackPressed() {
        // An open drawer closes first and consumes the back press.
        if (viewHolder.drawerLayout.isDrawerOpen(Gravity.START)) {
            viewHolder.drawerLayout.closeDrawers();
            return;
        }

        // This code loads home fragment when back key is pressed
        // when user is in other fragment than home
        if (navigationItemIndex != 1) {
            navigationItemIndex = 1;
            currentFragmentTag = FragmentTags.getDashboardTag();

            // A dismissible current fragment shows the attendance dialog instead of switching,
            // even though index and tag already point to the dashboard.
            if (currentFragment != null && currentFragment.isDismissible()) {

                showAttendanceRequiredDialog();
            } else {
                navigationItemIndex = 1;
                currentFragmentTag = FragmentTags.getDashboardTag();
                updateToolbarAndNav();
            }
            return;
        }

        // Only on the dashboard does back reach the base class and leave the activity.
        currentFragment = null;
        super.onBackPressed();
    }

    /**
     * The order matters. The view holder and toolbar must exist before setupToolbar and the view
     * model, and restoreState must set the flags before the attendance check in initViewModel and
     * loadDataTask read them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Static flag on the application class, set as soon as the content view exists.
        MonefsmApp.isHomeStarted = true;
        context = this;


        toolbar = findViewById(R.id.toolbar);

        viewHolder = new HomeViewHolder(this);


        handler = new Handler();


        navTitles = getResources().getStringArray(R.array.nav_item_activity_titles);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);


        setupToolbar(toolbar);

        restoreState(savedInstanceState);
        initViewModel();


        float cardElevation = context.getResources().getDimension(R.dimen.cardElevation);
        ViewCompat.setElevation(this.getAppBarLayout(), cardElevation);

        // Menu visibility is applied now from preferences, and again when the unsynced count
        // arrives.
        refreshUnsyncCount();
        updateMenuVisibility();
        setupDrawer();
        // false means no progress dialog. The task's post-execute opens the first screen or the
        // password change.
        loadDataTask(false);






        initServices();
        this.updateCatalogueBadge();

        navMenu = viewHolder.navigationView.getMenu();
        // The font goes to every top-level item and to each item of any submenu.
        for (int i = 0; i < navMenu.size(); i++) {
            MenuItem mi = navMenu.getItem(i);

            //for applying a font to subMenu ...
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);

                    applyMenuFont(subMenuItem);

                }
            }

            //the method we have create in activity
            applyMenuFont(mi);

        }

        // When no true has been stored, the auto start dialog appears; after openOptimisationPage
        // has stored true, the battery optimisation prompt opens directly.
        boolean autoStartStatus = AppPreferences.getInstance().getBooleanOrDefault("auto_start_status", false);
        if (!autoStartStatus) {
            showAutoStartDialog();
        } else {
            openAutoStartSettings();
        }


        // The birthday alarm follows the preference on every start: scheduled when enabled,
        // cancelled otherwise.
        boolean isBirthdayAnniversaryEnabled = AppPreferences.getInstance()
                .getBoolean("IsBirthdayAnniversaryEnabled");
        if (isBirthdayAnniversaryEnabled) {

            LocationTrackingScheduler.ensureBirthdayAlarm(this);

        } else {

            LocationTrackingScheduler.cancelBirthdayAlarm(this);
        }

        // The sync alarm is scheduled only if it has not already run today.
        boolean hasRunSyncAlarmToday = LocationTrackingScheduler.syncAlarmRanToday();
        if (!hasRunSyncAlarmToday) {

            LocationTrackingScheduler.ensureSyncAlarm(this);
        }

        // Must run after restoreState, which is where isFromLogin may have been set, including by
        // a database version change.
        runWipeOutIfNeeded();

        // A notification launch opens route details last, after the drawer, view model and
        // services are ready.
        if (this.openedFromNotification) {

            this.openRouteDetails();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated. Returning true still shows one, and each invalidateOptionsMenu runs
        // this again, which refreshes the unsynced count.
        refreshUnsyncCount();

        return true;
    }

    @Override
    public void onDestroy() {
        // The view model's pending attendance request is cancelled before the base teardown.
        attendanceViewModel.cancelRequest();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // A redirection value of 1 sends a non-dashboard screen back to the dashboard and
            // returns before the new intent is stored or passed on.
            if (bundle.containsKey("scrrenRedirection")) {
                int screenRedirection = bundle.getInt("scrrenRedirection");
                if (screenRedirection == 1) {
                    if (navigationItemIndex != 1) {
                        navigationItemIndex = 1;
                        currentFragmentTag = FragmentTags.getDashboardTag();
                        updateToolbarAndNav();
                        return;
                    }
                }
            }
        }
        // on home fragment(ModernTradeListFragment)
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FragmentTags.getModernTradeTag());
        if (fragment != null && fragment instanceof ModernTradeListFragment) {
            ModernTradeListFragment modernTradeListFragment = (ModernTradeListFragment) fragment;
            if (modernTradeListFragment != null) {
                modernTradeListFragment.refreshOrdersOnResult(intent);
            }
        }
        // The new intent becomes the one getIntent returns from now on.
        setIntent(intent);

        this.initServices();

        // An accept-status key fills the joint visit fields and opens route details through the
        // attendance gate. Without it, the base class handles the intent.
        if (bundle != null && bundle.containsKey("joint_visit_request_accept_status")) {

            jointRouteId = bundle.getInt("routeId");
            jointRetailerId = bundle.getInt("retailerId");
            jointVisitId = bundle.getInt("joint_visit_id");
            if (bundle.containsKey("message_text")) {
                jointMessage = bundle.getString("message_text");
            }
            jointVisitAccepted = bundle.getBoolean("joint_visit_request_accept_status", false);
            openRouteDetails();
        } else {
            super.onNewIntent(intent);
        }

    }


    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    public void onResume() {
        // The progressDialog lines only query state and change nothing.
        super.onResume();
        if (!isSyncComplete) {
            if (progressDialog != null) {
                progressDialog.isShowing();
            }
        }

        // The unsynced count and services are refreshed each time the screen returns to the
        // foreground.
        refreshUnsyncCount();
        this.initServices();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // save current fragment tag
        outState.putString("current_fragment_tag", currentFragmentTag);
        // Saves the keys that restoreState reads back on recreation.
        outState.putInt("navigation_item_index", navigationItemIndex);
        outState.putBoolean("isFromLogin", isFromLogin);
        outState.putBoolean("isDownloadData", isDownloadData);
        outState.putBoolean("isForcePassword", isForcePassword);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returning false consumes nothing, so toolbar item clicks carry on to the fragments.
        return false;
    }

    /**
     * Opens order history in code without going through the attendance gate, and sets the one-shot
     * redirect flag for the listing.
     */
    public void openOrderHistory() {
        isReDirectOnUnSync = true;
        navigationItemIndex = 7;
        currentFragmentTag = FragmentTags.getOrderHistoryTag();
        selectedMenuItem = viewHolder.navigationView.getMenu().findItem(R.id.nav_order_history);
        selectNavigationItem();
    }

    /**
     * Opens attendance directly; the attendance check observer calls it whenever attendance is
     * pending.
     */
    public void openAttendance() {
        navigationItemIndex = 2;
        currentFragmentTag = FragmentTags.getAttendanceTag();
        selectedMenuItem = viewHolder.navigationView.getMenu().findItem(R.id.nav_attendance);
        selectNavigationItem();
    }

    public Fragment getCurrentFragment() {
        // Returns whatever occupies content_home, regardless of its tag.
        return getSupportFragmentManager().findFragmentById(R.id.content_home);
    }

    public AppBarLayout getAppBarLayout() {
        return viewHolder.appBarHome;
    }

    public final void checkNavigationItem() {
        // The index is used as a position in the top-level menu, so the drawer's item order must
        // match the numbers assigned in onNavigationItemSelected. -1 checks nothing.
        if (navigationItemIndex != -1) {

            Menu view = viewHolder.navigationView.getMenu();
            MenuItem menuItem = view.getItem(navigationItemIndex);
            menuItem.setChecked(true);
        } else {
            String message = "Drawer Item Select Position Issue Item Position" + navigationItemIndex;


        }
    }

    /**
     * Packs the stored joint visit fields into a bundle and calls handleJointVisitRequest with
     * retailerChecked false, so the attendance gate always applies here.
     */
    public final void openRouteDetails() {
        Bundle bundle = new Bundle();
        bundle.putInt("routeId", jointRouteId);
        bundle.putInt("retailerId", jointRetailerId);
        bundle.putInt("joint_visit_id", jointVisitId);
        bundle.putBoolean("joint_visit_request_accept_status", jointVisitAccepted);
        bundle.putString("message_text", jointMessage);
        handleJointVisitRequest(bundle, false);
    }

    /**
     * Fills the punch-in side only: in time, position and battery are set, working hours and image
     * are left empty, and both sync flags are false.
     */
    public void fillAttendanceDetail(AttendanceDetail detail, double latitude, double longitude, float batteryStatus) {
        detail.setInTime(DateTimeUtils.getCurrentTime());
        detail.setWorkingHours("");
        detail.setInLatitude(latitude);
        detail.setInLongitude(longitude);
        detail.setInImage("");

        // This is to save the Battery Status
        detail.setInBatteryStatus(batteryStatus);

        detail.setSync(false);
        detail.setPunchInSync(false);
    }

    public void updateTitle() {


        try {
            if (getSupportActionBar() != null) {
                try {
                    // navTitles is indexed directly. An index of -1, or one past the array,
                    // throws, is caught and printed, and the old title stays.
                    getSupportActionBar().setTitle(navTitles[navigationItemIndex]);
                } catch (Exception exception) {
                    String message = "Home Activity Title Error" + exception.getMessage();

                    exception.printStackTrace();
                }
            }
        } catch (Throwable throwable) {
            // Reached only for errors that escape the inner catch, such as one thrown by
            // getSupportActionBar itself; the title then falls back to the app name.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(getString(R.string.app_name));
            }
        }
    }

    /**
     * Receives the two buttons of showSyncDialog. Passing null instead makes Retry restart the
     * sync.
     */
    public interface SyncDialogCallback {
        void onRetry();

        void onCancelled();
    }

    /**
     * Needs a network. A forced change starts for result 510, whose return clears isForcePassword
     * and reloads. An optional change starts without waiting for a result.
     */
    @Override
    public void onPasswordChangeRequested(boolean isForcePassword) {

        if (NetworkUtils.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, ChangePasswordActivity.class);
            intent.putExtra("isForcePassword", isForcePassword);
            if (isForcePassword) {
                startActivityForResult(intent, 510);
            } else {
                startActivity(intent);
            }
        } else {
            CommonUtils.showToast(getApplicationContext(), getString(R.string.login_error_network_error));
        }
    }

    /**
     * Connects the hamburger toggle to the drawer and toolbar. syncState aligns the icon with the
     * drawer's current state. The overridden drawer callbacks only call through to the toggle.
     */
    public final void setupDrawer() {

        // Creating ActionBarDrawerToggle
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, viewHolder.drawerLayout, viewHolder.toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

                super.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerOpened(View drawerView) {

                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {

                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

                super.onDrawerStateChanged(newState);
            }
        };
        viewHolder.drawerLayout.addDrawerListener(actionBarDrawerToggle);
        //Syncstate()
        actionBarDrawerToggle.syncState();
        // Checked and unchecked states get the same colour, so selection changes neither the text
        // nor the icon colour.
        int[][] states = new int[][]{

                new int[]{android.R.attr.state_checked}, // checked
                new int[]{-android.R.attr.state_checked}, // unchecked

        };
        int[] colors = new int[]{
                getResources().getColor(R.color.sub_title_text),
                getResources().getColor(R.color.sub_title_text)
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        int[][] iconStates = new int[][]{

                new int[]{android.R.attr.state_checked}, // checked
                new int[]{-android.R.attr.state_checked}, // unchecked

        };
        int[] iconColors = new int[]{
                getResources().getColor(R.color.slidemenu_icon),
                getResources().getColor(R.color.slidemenu_icon)
        };
        ColorStateList iconColorList = new ColorStateList(iconStates, iconColors);

        viewHolder.navigationView.setItemTextColor(colorStateList);
        viewHolder.navigationView.setItemIconTintList(iconColorList);
        // ViewCompat.setElevation takes pixels, so this is 5 px, not 5 dp.
        float navigationViewCardElevation = 5;
        ViewCompat.setElevation(viewHolder.navigationView, navigationViewCardElevation);
        // This activity becomes the item listener only after the toggle and colours are set, and
        // then the header is filled.
        viewHolder.navigationView.setNavigationItemSelectedListener(this);
        bindNavigationHeader();


    }

    public final void initViewModel() {

        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        attendanceViewModel = viewModelProvider.get(AttendanceViewModel.class);
        // The check runs before the observers are attached. LiveData delivers its latest value to
        // an observer once the owner is active, so a fast result is still seen.
        this.checkAttendanceStatus();
        attendanceViewModel.getInProgress().observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean inProgress) {
                // Once this turns true with a deferred joint visit pending, the visit is built
                // from the stored fields and created, and the pending flag is cleared first so it
                // runs only once.
                attendanceCaptured = inProgress;
                if (attendanceCaptured && jointVisitPending) {
                    jointVisitPending = false;
                    Bundle bundle = createJointVisitBundle();
                    createJointVisitIfNeeded(bundle);
                }

            }
        });
        attendanceViewModel.getAttendanceCheck().observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean attendanceCheck) {
                // A pending result opens the attendance screen directly, which also moves the
                // drawer selection there.
                attendancePending = attendanceCheck;
                if (attendancePending) {
                    openAttendance();
                }

            }
        });
        // Errors are observed, but nothing is shown to the user.
        attendanceViewModel.getErrorMessage().observe(this, new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(String message) {

            }
        });

    }

    public final void bindNavigationHeader() {
        // Name and role come from the plain preferences, the picture path from the decoded store.
        getNameView(viewHolder).setText(
                AppPreferences.getInstance().getPreferences().getString("NAME", ""));
        getRoleView(viewHolder).setText(AppPreferences.getInstance().getPreferences().getString("role", ""));
        String profilePicture = AppPreferences.getInstance().getDecodedString("user_profile_picture", "");
        if (!StringUtils.sanitize(profilePicture).equalsIgnoreCase("")) {


            // Loads the server base URL plus the stored path, circle-cropped, with the user icon
            // as both placeholder and error image, and caches the source data on disk.
            Glide.with(this).load(CommonUtils.getImageServerUrl() + profilePicture)
                    .placeholder(R.drawable.ic_user)
                    .error(R.drawable.ic_user)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .apply(RequestOptions.circleCropTransform())
                    .into(getProfileImageView(viewHolder));

        } else {
            // Without a picture, the default image gets 5 dp of padding on every side.
            int padding = ScreenUtils.dpToPx(5, this);
            getProfileImageView(viewHolder).setPadding(padding, padding, padding, padding);
        }

    }

    public final void updateMenuVisibility() {
        // Recomputes every optional drawer item from preferences on each call. Attendance
        // visibility depends only on its enabled flag.
        boolean menuItemVisible = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "attendance_tatus");

        viewHolder.navigationView.getMenu().findItem(R.id.nav_attendance).setVisible(menuItemVisible);

        // Leave shows only when isSyncEnabled is true and its own flag is on.
        boolean isLeaveApplyMenuVisible = isSyncEnabled();
        if (isLeaveApplyMenuVisible) {
            menuItemVisible = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsLeaveApplicationEnabled");
            viewHolder.navigationView.getMenu().findItem(R.id.nav_leave).setVisible(menuItemVisible);
        } else {
            viewHolder.navigationView.getMenu().findItem(R.id.nav_leave).setVisible(false);
        }


        boolean isModernTradeAvailable = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsModernTradeEnabled");
        boolean isModernTradeUser = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsModernTradeUser");
        menuItemVisible = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsAddRetailerEnabled");
        viewHolder.navigationView.getMenu().findItem(R.id.nav_add_retailer).setVisible(menuItemVisible);
        menuItemVisible = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsTargetEnabled");
        viewHolder.navigationView.getMenu().findItem(R.id.nav_target).setVisible(menuItemVisible);
        // Fulfillment needs both its own flag and orders enabled.
        boolean isOrderFulfillmentEnabled = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsOrderFulfillmentEnabled")
                && AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "isOrderEnabled");

        viewHolder.navigationView.getMenu().findItem(R.id.nav_order_fulfillment).setVisible(isOrderFulfillmentEnabled);

        // Applied after the line above, so this preference hides fulfillment even when both
        // enabling flags are on.
        boolean hideFulfillment = AppPreferences.getInstance().getBoolean("IsDistOrderStatusChangeEnable");
        if (hideFulfillment) {
            viewHolder.navigationView.getMenu().findItem(R.id.nav_order_fulfillment).setVisible(false);
        }

        menuItemVisible = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsExpenseEnabled");
        viewHolder.navigationView.getMenu().findItem(R.id.nav_expense_management).setVisible(menuItemVisible);

        // Order history shows if any one of orders, no-order, complaints, survey or unsynced data
        // applies.
        menuItemVisible = (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "isOrderEnabled"))
                || AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsNoOrderEnabled")
                || AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "isComplaintEnabled")
                || AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsSurveyEnable")
                || hasUnsyncedData;

        viewHolder.navigationView.getMenu().findItem(R.id.nav_order_history).setVisible(menuItemVisible);


        // Modern trade needs isAppReady plus both the feature flag and the user flag.
        if (isAppReady()) {
            menuItemVisible = isModernTradeAvailable && isModernTradeUser;
            viewHolder.navigationView.getMenu().findItem(R.id.nav_modern_trade).setVisible(menuItemVisible);

        } else {

            viewHolder.navigationView.getMenu().findItem(R.id.nav_modern_trade).setVisible(false);
        }
        // Cached here for applyHomeButtonsState, which assumes this method has already run.
        logoutMenuItem = viewHolder.navigationView.getMenu().findItem(R.id.nav_logout);

        boolean schemeHide = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsSchemeHideForSunshine");
        viewHolder.navigationView.getMenu().findItem(R.id.nav_schemes).setVisible(!schemeHide);

        // Every visibility refresh also re-runs the version check, which may query the update
        // service again.
        this.checkAppVersion();





    }

    /**
     * OK dismisses and opens the settings intent through launchIntentSafely; Cancel only
     * dismisses.
     */
    public final void showBatteryOptimizationDialog(Intent intent) {
        AlertDialog.Builder alertDialogNoInternet = new AlertDialog.Builder(HomeActivity.this);
        alertDialogNoInternet.setTitle(R.string.ignore_battery_optimizations);
        alertDialogNoInternet.setMessage(getString(R.string.let_app) + " "
                + getString(R.string.error_alert) + " "
                + getString(R.string.use_more_battery));
        alertDialogNoInternet.setPositiveButton(R.string.settings_btn_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                launchIntentSafely(intent);
            }
        });
        alertDialogNoInternet.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        alertDialogNoInternet.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog,
                                 int keyCode, KeyEvent event) {
                // Consuming the back key's release, with outside touches off, leaves the two
                // buttons as the way to close the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK &&
                        event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                return false;
            }
        });
        Dialog dialog = alertDialogNoInternet.create();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

    }

    /**
     * Most tags are class simple names, matching what the fragment transactions used. The route
     * tag is a fixed string.
     */
    public static final class FragmentTags {
        public static final String attendanceTag = DashboardFragment.class.getSimpleName();
        public static final String routeTag = "RouteDatesActivity";
        public static final String catalogueTag = CategoryProductActivity.class.getSimpleName();
        public static final String orderHistoryTag = OrderHistoryFragment.class.getSimpleName();
        public static final String orderFulfillmentTag = OrderFulfillmentHistoryFragment.class.getSimpleName();
        public static final String addRetailerTag = AddRetailerFragment.class.getSimpleName();
        public static final String settingsTag = SettingsFragment.class.getSimpleName();
        public static final String notificationTag = NotificationFragment.class.getSimpleName();
        public static final String modernTradeTag = ModernTradeListFragment.class.getSimpleName();
        public static final String attendanceTagName = AttendanceFragment.class.getSimpleName();
        public static final String leaveTag = LeaveListingFragment.class.getSimpleName();
        public static final String melveroTag = MelveroFragment.class.getSimpleName();

        public static final String targetTag = TargetFragment.class.getSimpleName();
        public static final String expenseTag = ExpenseManagementFragment.class.getSimpleName();

        public static String getAttendanceTag() {
            return attendanceTagName;
        }

        public static String getRouteTag() {
            return routeTag;
        }

        public static String getCatalogueTag() {
            return catalogueTag;
        }

        public static String getOrderHistoryTag() {
            return orderHistoryTag;
        }

        public static String getOrderFulfillmentTag() {
            return orderFulfillmentTag;
        }

        public static String getExpenseTag() {
            return expenseTag;
        }

        public static String getTargetTag() {
            return targetTag;
        }

        public static String getAddRetailerTag() {
            return addRetailerTag;
        }

        public static String getMelveroTag() {
            return melveroTag;
        }

        public static String getNotificationTag() {
            return notificationTag;
        }

        /**
         * Returns DashboardFragment's simple name, while the dashboard index builds a
         * HomeScreenFragment. Every place that looks for the home screen uses this same tag.
         */
        public static String getDashboardTag() {
            return attendanceTag;
        }

        public static String getModernTradeTag() {
            return modernTradeTag;
        }
    }

    public static ImageView getLogoutButton(HomeViewHolder viewHolder) {
        return viewHolder.logoutButton;
    }

    public static CustomTextView getRoleView(HomeViewHolder viewHolder) {
        return viewHolder.roleView;
    }

    public static CustomTextView getNameView(HomeViewHolder viewHolder) {
        return viewHolder.nameView;
    }

    public static ImageView getProfileImageView(HomeViewHolder viewHolder) {
        return viewHolder.profileImageView;
    }

    /**
     * Holds the main views and the navigation header views. The constructor attaches the header's
     * click handlers.
     */
    public class HomeViewHolder {
        @BindView(R.id.appBarHome)
        public AppBarLayout appBarHome;
        @BindView(R.id.drawer_layout)
        public DrawerLayout drawerLayout;
        @BindView(R.id.nav_view)
        public NavigationView navigationView;
        @BindView(R.id.toolbar)
        public Toolbar toolbar;
        @BindView(R.id.coordinatorLayout)
        public CoordinatorLayout coordinatorLayout;
        public final CustomTextView nameView;
        public final CustomTextView roleView;
        public final ImageView logoutButton;
        public final ImageView profileImageView;


        public HomeViewHolder(Activity activity) {

            // ButterKnife must bind first, because the header views come from the bound
            // navigationView's first header.
            ButterKnife.bind(this, activity);
            View navHeader = navigationView.getHeaderView(0);
            nameView = navHeader.findViewById(R.id.nav_name);
            roleView = navHeader.findViewById(R.id.nav_role);
            logoutButton = navHeader.findViewById(R.id.nav_logout);
            profileImageView = navHeader.findViewById(R.id.iv_user_profile_picture);

            // Debounced, so quick repeated taps do not open the viewer twice. An empty stored path
            // does nothing.
            profileImageView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    String profilePicture = AppPreferences.getInstance().getDecodedString("user_profile_picture", "");
                    if (!StringUtils.sanitize(profilePicture).equalsIgnoreCase("")) {

                        openProfilePicture(profilePicture);
                    }
                }
            });
            logoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Uses the same running-service check as startDataSync. While a sync runs, the
                    // dialog's Retry keeps looping through createSyncCallback until logout can
                    // proceed.
                    boolean isRunning = BackgroundLocationHelper.hasRunningService(HomeActivity.this, MainIntentService.class);
                    boolean isServiceRunning = BackgroundLocationHelper.hasRunningService(HomeActivity.this, DownloadSyncIntentService.class);
                    if (isServiceRunning || isRunning) {

                        showSyncDialog(getString(R.string.error_alert), getString(R.string.sync_process_running), createSyncCallback());

                    } else {
                        onLogoutRequested();
                    }
                }
            });

        }

    }

    /**
     * Runs the one-time preference wipe off the main thread, then chooses the first screen on the
     * main thread. The weak reference is checked before any UI work.
     */
    public class DataLoadTask extends AsyncTask<Void, Void, Void> {

        public boolean isProgressShown;
        public WeakReference<Activity> activityRef;


        public DataLoadTask(boolean progressShown, Activity activity) {
            this.isProgressShown = progressShown;
            this.activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public Void doInBackground(Void... params) {

            // wipeDataOnce is called on every run of this task.
            SyncPrefsReset.wipeDataOnce(HomeActivity.this);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            // A cleared reference stops here, before any screen is chosen.
            if (activityRef.get() == null) {
                return;
            }

            // The forced password change takes priority. Otherwise the dashboard is picked when
            // nothing is selected, unless this is a fresh login that also downloads, which waits
            // for the download flow. Example: isFromLogin true and isDownloadData false still
            // opens the dashboard.
            if (HomeActivity.this.isForcePassword) {
                onPasswordChangeRequested(true);
            } else if (!HomeActivity.this.isFromLogin || !HomeActivity.this.isDownloadData) {

                if (navigationItemIndex == -1) {
                    navigationItemIndex = 1;
                    currentFragmentTag = FragmentTags.getDashboardTag();

                }
                // The complete flag is set before the switch so later checks see the session as
                // ready.
                HomeActivity.this.isSyncComplete = true;
                updateToolbarAndNav();

            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Progress shows only when the caller asked for it and the activity is still
            // referenced.
            if (this.isProgressShown && activityRef.get() != null) {

                HomeActivity.this.showProgressDialog(HomeActivity.this.getString(R.string.progress_loading),
                        HomeActivity.this.getString(R.string.progress_loading_data));
            }
        }

    }

}
