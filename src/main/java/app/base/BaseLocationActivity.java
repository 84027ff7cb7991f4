/*
 * Base activity that gives each screen the same localized context, toolbar arrows, a single
 * progress dialog and a single alert slot, text length counters, one-shot location requests and
 * joint visit handling. The lifecycle ties these parts together. onCreate builds the visit view
 * model and registers the update listener. onResume subscribes to pushed joint visit events until
 * onPause. onDestroy stops any pending location request, unregisters the receiver and listener,
 * clears subscriptions and closes dialogs. A location request goes through a permission check, a
 * provider check and an optional recent stored fix, then races provider listeners against a
 * timeout, and the first to arrive wins. A joint visit answer passes from the alert or the extras
 * through a background retailer lookup to handleJointVisitRequest, which sends it and opens the
 * retailer.
 */
package app.base;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.HomeActivity;
import com.mivavan.field_sales.dialogs.HelpOptionDialog;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.activities.RetailerDetailNewActivity;
import com.mivavan.field_sales.activities.RetailerListActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.location.provider.LocationRequestConfig;
import app.ui2.LocationCallback;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.NetworkUtils;
import app.util2.RxBus;
import app.viewmodel.UserSendViewModel;
import e.c.a.permission.PermissionActivity;
import e.c.a.permission.PermissionCallback;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the app's screens: toolbar set-up, one progress dialog and the common alerts, text
 * counters, permission and single location requests, joint visit state and the requests pushed
 * while the screen is shown, and the in-app update manager.
 */
public class BaseLocationActivity extends PermissionActivity implements InstallStateUpdatedListener {

    /**
     * How long a location request waits for a fix before it gives up.
     */
    public static final long LOCATION_TIMEOUT_MS = 30000;

    /**
     * Evaluated per instance, so it holds the runtime subclass's simple name, for example
     * "HomeActivity" for a HomeActivity instance, not the name of this base class.
     */
    public String tag = getClass().getSimpleName();

    /**
     * Subscriptions of the screen; disposed in onDestroy.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Created lazily by showProgressDialog and then reused, so it stays null until the first
     * progress dialog is shown.
     */
    public ProgressDialog progressDialog;
    /**
     * The screen's only alert. showAlertDialog replaces it and dismissAlertDialog sets it back to
     * null.
     */
    public AlertDialog alertDialog;

    /**
     * Joint visit acceptance: the flag is true while an accepted request is being handled.
     */
    public UserSendViewModel visitViewModel;

    /**
     * Created in onCreate and null before then, which is why onDestroy checks it before
     * unregistering.
     */
    public AppUpdateManager installManager;

    /**
     * Both ids default to 0 until their setters run. isVisitInProgress compares stored prefs
     * against retailerId.
     */
    public int routeId;
    public int retailerId;

    // Joint visit request read from a notification or the intent extras.
    public int jointRouteId;
    public int jointRetailerId;
    public int jointVisitId;
    public String jointMessage;
    /**
     * Set by the joint visit alert's buttons before createJointVisitBundle copies it into the
     * bundle.
     */
    public boolean jointVisitAccepted;
    public boolean openedFromNotification;

    /**
     * Joint visit requests pushed while this screen is shown (subscribed from onResume to onPause).
     */
    public Disposable jointVisitRequests;

    /**
     * Runs on the main looper so the timeout runs on the same thread as the location callbacks.
     * stopLocationRequest removes every callback on this handler, so anything else posted here
     * would be cancelled too.
     */
    public final Handler locationHandler = new Handler(Looper.getMainLooper());
    /**
     * Identity token of the current request. The listener and the timeout each act only while this
     * still refers to their own request, and stopLocationRequest sets it to null.
     */
    public LocationListener activeLocationListener;

    /**
     * Length callback of the text counters: the counter view's visibility (VISIBLE while the field
     * holds text, else GONE) and the current length.
     */
    public interface TextLengthCallback {
        void onVisibilityChanged(int visibility, int length);
    }

    /**
     * Buttons of the two-button alerts.
     */
    public interface DialogCallback {
        void onConfirm(DialogInterface dialog);

        void onCancel(DialogInterface dialog);
    }

    /**
     * Every screen runs in the language chosen on ChooseLanguageActivity (as the services do).
     */
    @Override
    public void attachBaseContext(Context newBase) {
        // The context is wrapped before super sees it, so every resource lookup through this
        // activity, such as getString, uses the locale the prefs helper returns.
        super.attachBaseContext(MonefsmApp.getPrefsHelper(newBase).getLocalizedContext(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider is scoped to this activity, so the same view model instance survives
        // configuration changes.
        visitViewModel = new ViewModelProvider(this).get(UserSendViewModel.class);
        // The answer to a joint visit request (loadUser) is sent while its result is observed.
        visitViewModel.getResult().observe(this, result -> {
        });
        // Registered here and unregistered in onDestroy. Updates reach subclasses through
        // onStateUpdate and then onInstallStateUpdated.
        installManager = AppUpdateManagerFactory.create(this);
        installManager.registerListener(this);
    }

    /**
     * A joint visit request pushed while the app is shown (MyFirebaseMessagingService, type 8)
     * reaches the screen in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Resubscribed on every resume and kept only for JSON events whose type is 8. optInt
        // yields 0 for a missing type, so such events are dropped. Results are observed on the
        // main thread because showJointVisitRequest builds a dialog. Events emitted while the
        // screen is paused never reach this subscription.
        jointVisitRequests = RxBus.getInstance().getPublishSubject()
                .filter(event -> event instanceof JSONObject && ((JSONObject) event).optInt("type") == 8)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> showJointVisitRequest((JSONObject) event));
    }

    @Override
    public void onPause() {
        // Disposed before super so no pushed request opens a dialog on a screen that is leaving
        // the foreground.
        if (jointVisitRequests != null) {
            jointVisitRequests.dispose();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The location request is stopped first, so neither a pending listener nor the timeout can
        // call back into a destroyed screen.
        stopLocationRequest();
        // The receiver exists only if initServices ran. It is set back to null after
        // unregistering.
        if (serviceStateReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(serviceStateReceiver);
            serviceStateReceiver = null;
        }
        if (installManager != null) {
            installManager.unregisterListener(this);
        }
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        // Showing dialogs are closed before the window goes away. dismissProgressDialog cannot be
        // used here because it skips the dismiss once the activity reports it is destroyed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        dismissAlertDialog();
        super.onDestroy();
    }

    /**
     * Final, so subclasses react to update progress by overriding onInstallStateUpdated instead.
     */
    @Override
    public final void onStateUpdate(InstallState state) {
        onInstallStateUpdated(state);
    }

    /**
     * Progress of an in-app update started through installManager.
     */
    public void onInstallStateUpdated(InstallState state) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action bar's up item. It goes to the home screen rather than
        // one step back.
        if (item.getItemId() == android.R.id.home) {
            navigateToHome();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ---------------------------------------------------------------------------------------
    // Toolbar

    /**
     * Toolbar as action bar with an up arrow that leads to navigateToHome().
     */
    public void setupToolbar(Toolbar toolbar) {
        setupToolbarArrow(toolbar, v -> navigateToHome());
    }

    /**
     * Toolbar as action bar whose arrow goes one step back (onNavigationBackPressed()).
     */
    public void setupToolbarBack(Toolbar toolbar) {
        setupToolbarArrow(toolbar, v -> onNavigationBackPressed());
    }

    /**
     * Shared by both arrow variants. The toolbar is set as the action bar and the up display is
     * turned on, then the navigation click is replaced with onArrow, so the arrow runs onArrow
     * directly.
     */
    private void setupToolbarArrow(Toolbar toolbar, View.OnClickListener onArrow) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(onArrow);
    }

    /**
     * Mode 0 (the screen opened on its own, e.g. on first start) shows no up arrow; any other mode
     * (opened from another screen) does.
     */
    public void setupToolbarForMode(Toolbar toolbar, int mode) {
        // setupToolbar runs first and mode 0 then takes the arrow back out. For example, mode 0
        // leaves no icon, while mode 1 keeps an arrow that leads home.
        setupToolbar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && mode == 0) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            toolbar.setNavigationIcon(null);
        }
    }

    /**
     * Up arrow of setupToolbar: back to the home screen, closing the screens above it.
     */
    public void navigateToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        // If HomeActivity is already in the task, CLEAR_TOP closes the screens above it and
        // SINGLE_TOP delivers the intent to it instead of recreating it. This screen then finishes
        // in either case.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Hook for the back arrow of setupToolbarBack. By default it behaves like the system back
     * button.
     */
    public void onNavigationBackPressed() {
        onBackPressed();
    }

    // ---------------------------------------------------------------------------------------
    // Services

    /**
     * Listens (once per screen) to the sync service's running/stopped broadcast, reported to
     * onServiceStateChanged.
     */
    public void initServices() {
        // A second call returns at once, so a screen never registers two receivers.
        if (serviceStateReceiver != null) return;
        serviceStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the extra counts as stopped (false).
                onServiceStateChanged(intent.getBooleanExtra("service_status", false));
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(serviceStateReceiver,
                new IntentFilter(AppConstants.ServiceActions.serviceStatusAction));
    }

    /**
     * Null until initServices registers it, and set back to null in onDestroy after unregistering.
     */
    public BroadcastReceiver serviceStateReceiver;

    /**
     * The sync service started (true) or stopped (false).
     */
    public void onServiceStateChanged(boolean isRunning) {
    }

    /**
     * Screens that can start a data sync do it here.
     */
    public void startDataSync() {
    }

    /**
     * Screens that offer the password change open it here (forced when the server asks).
     */
    public void onPasswordChangeRequested(boolean isForcePassword) {
    }

    // ---------------------------------------------------------------------------------------
    // State

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    public void setRetailerId(int retailerId) {
        this.retailerId = retailerId;
    }

    /**
     * Not finishing and not destroyed, so dialogs can still be shown.
     */
    public boolean isActivityAlive() {
        // Used as the guard before showing any dialog, because showing one on a finishing or
        // destroyed activity fails.
        return !isFinishing() && !isDestroyed();
    }

    /**
     * Started and not finishing: the screen is in the foreground.
     */
    public boolean isActivityRunning() {
        // isAtLeast(STARTED) also holds in RESUMED, so both states count as running.
        return isActivityAlive() && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    /**
     * A visit is running for this screen's retailer (its ids are stored while the visit runs).
     */
    public boolean isVisitInProgress() {
        // Both prefs default to 0. For example, visit_id 42 with visit_retailer_id 7 is true only
        // when retailerId is 7. With visit_id set, no stored retailer, and retailerId never set, 0
        // equals 0 and the result is true.
        AppPreferences prefs = AppPreferences.getInstance();
        return prefs.getIntOrDefault("visit_id", 0) != 0
                && prefs.getIntOrDefault("visit_retailer_id", 0) == retailerId;
    }

    // ---------------------------------------------------------------------------------------
    // Progress

    /**
     * One progress dialog per screen; a second call only changes its texts.
     */
    public void showProgressDialog(String title, String message) {
        // Returns without a dialog when the screen is finishing or destroyed, so callers need not
        // check this themselves.
        if (!isActivityAlive()) return;
        if (progressDialog == null) {
            // Not cancelable by back or an outside touch, so only dismissProgressDialog or
            // onDestroy closes it.
            progressDialog = new ProgressDialog(this, R.style.AlertDialogCustom);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        // show() is called only when the dialog is hidden, so repeated calls just update the title
        // and message.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Changes the message of the progress dialog, showing it if it is not up.
     */
    public void showProgressMessage(String message) {
        // When the dialog is hidden or was never created, the full dialog is shown instead, with
        // the default loading title.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        } else {
            showProgressDialog(getString(R.string.progress_loading), message);
        }
    }

    public void dismissProgressDialog() {
        // Skipped once the activity is destroyed. onDestroy closes the dialog itself before
        // calling super.
        if (progressDialog != null && progressDialog.isShowing() && !isDestroyed()) {
            progressDialog.dismiss();
        }
    }

    public boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    // ---------------------------------------------------------------------------------------
    // Dialogs

    /**
     * Two-button alert; the buttons report to callback. Any earlier alert of this screen is
     * closed first.
     */
    public void showAlertDialog(String title, String message, String positiveText, String negativeText,
                                boolean cancelable, final DialogCallback callback) {
        // On a dead screen nothing is shown and neither callback method ever runs.
        if (!isActivityAlive()) return;
        // Closing the previous alert first keeps at most one alert per screen.
        dismissAlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is closed before the callback runs, so the callback can open another
                // alert through showAlertDialog.
                dialog.dismiss();
                if (callback != null) callback.onConfirm(dialog);
            }
        });
        // A null negative text gives a single-button alert. When cancelable, back or an outside
        // touch closes the alert without calling either callback method, because no cancel
        // listener is set.
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (callback != null) callback.onCancel(dialog);
                }
            });
        }
        // Stored so that dismissAlertDialog and the next showAlertDialog can close it.
        alertDialog = builder.create();
        alertDialog.show();
    }

    public void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        // Reset to null even when the alert was already hidden, so a dismissed alert is never
        // shown again from this field.
        alertDialog = null;
    }

    /**
     * Message with an OK button that only closes it.
     */
    public void showErrorDialog(String title, String message) {
        // Cancelable, with no second button and no callback, so closing it has no further effect.
        showAlertDialog(title, message, getString(R.string.settings_btn_ok), null, true, null);
    }

    /**
     * Alert with one button that opens the given settings screen.
     */
    public final void showSettingsAlert(String title, String message, final String settingsAction) {
        // Not cancelable, so the user has to choose either the settings button or cancel.
        showAlertDialog(title, message, getString(R.string.settings), getString(R.string.label_cancel), false,
                new DialogCallback() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        // Request code 0. Nothing in this class reads the result.
                        startActivityForAction(settingsAction, 0);
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
    }

    /**
     * Mock location found: offers the developer settings, where mock locations are switched off.
     */
    public void showSettingsDialog(String title, String message) {
        showSettingsAlert(title, message, Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
    }

    /**
     * No fix accurate enough: offers the location settings (high accuracy mode).
     */
    public void showJointVisitDialog(String title, String message) {
        showSettingsAlert(title, message, Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    public void showHighAccuracyError() {
        showJointVisitDialog(getString(R.string.error_alert), getString(R.string.high_accuracy_location_not_available));
    }

    /**
     * Location cannot be had for a device reason (e.g. flight mode). openSettings adds a button to
     * the flight mode settings; finishOnClose closes the screen with the dialog.
     */
    public void showLocationErrorDialog(String message, boolean cancelable, boolean showCancel,
                                        boolean finishOnClose, boolean openSettings) {
        // openSettings changes the positive label from OK to Settings. showCancel false passes
        // null, which gives a single-button alert.
        showAlertDialog(getString(R.string.error_alert), message,
                getString(openSettings ? R.string.settings : R.string.settings_btn_ok),
                showCancel ? getString(R.string.label_cancel) : null, cancelable,
                new DialogCallback() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        // Settings is started before finish(), so the settings screen opens even
                        // though this screen is closing.
                        if (openSettings) startActivityForAction(Settings.ACTION_AIRPLANE_MODE_SETTINGS, 0);
                        if (finishOnClose) finish();
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (finishOnClose) finish();
                    }
                });
    }

    /**
     * No network: offers the internet settings panel (Android 10+) or the wireless settings.
     */
    public void showInternetConnectionDialog() {
        showAlertDialog(getString(R.string.error_alert), getString(R.string.required_network),
                getString(R.string.settings), getString(R.string.label_cancel), true, new DialogCallback() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        // Settings.Panel exists only from Android 10 (Q). Both branches use
                        // request code 1544, so a subclass's onActivityResult can tell when the
                        // user returns from the settings.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            startActivityForAction(Settings.Panel.ACTION_INTERNET_CONNECTIVITY, 1544);
                        } else {
                            startActivityForAction(Settings.ACTION_WIRELESS_SETTINGS, 1544);
                        }
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
    }

    /**
     * A sync has finished: tells the user, OK reports to callback.
     */
    public void showSyncConfirmDialog(DialogCallback callback) {
        showAlertDialog(getString(R.string.sync), getString(R.string.all_data_are_synced),
                getString(R.string.settings_btn_ok), null, false, callback);
    }

    /**
     * Back was pressed while a visit runs: the visit must be stopped (from its floating bubble)
     * before the screen can be left.
     */
    public void showStopVisitDialog() {
        showErrorDialog(getString(R.string.error_alert), getString(R.string.base_stop_visit_first));
    }

    public void showHelpDialog() {
        if (!isActivityAlive()) return;
        // A new dialog is built on each call. It is not stored in alertDialog, so
        // dismissAlertDialog does not close it.
        new HelpOptionDialog(this).show();
    }

    /**
     * Asks before signing out. Signing out needs the network: the sync service uploads what is
     * left and then drops the session (extra "logout_user").
     */
    public void showLogoutDialog() {
        showAlertDialog(getString(R.string.base_logout_title), getString(R.string.base_logout_message),
                getString(R.string.productCat_btn_yes), getString(R.string.productCat_btn_no), true,
                new DialogCallback() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        // The network is checked only when Yes is pressed. Offline, the alert is
                        // already closed and only a toast is shown, and nothing is queued.
                        if (!NetworkUtils.isNetworkAvailable(BaseLocationActivity.this)) {
                            Toast.makeText(BaseLocationActivity.this, R.string.login_error_network_error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(BaseLocationActivity.this, MainIntentService.class);
                        intent.putExtra(AppConstants.actionNetwork, AppConstants.actionNetwork);
                        intent.putExtra("logout_user", true);
                        // The intent carries the network action extra, whose value is the same
                        // constant, and the logout flag. 3001 is the work id passed to
                        // enqueueMainWork.
                        MainIntentService.enqueueMainWork(BaseLocationActivity.this, intent, 3001);
                        // Nothing in this class dismisses this progress dialog, so it stays up
                        // until the screen or a subclass closes it.
                        showProgressDialog(getString(R.string.progress_loading), getString(R.string.please_wait_data_are_sync));
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
    }

    /**
     * Starts a settings screen (or any action) for a result; does nothing where the device has no
     * screen for the action.
     */
    public void startActivityForAction(String action, int requestCode) {
        try {
            // Request codes are passed through so callers can match the result in
            // onActivityResult.
            startActivityForResult(new Intent(action), requestCode);
        } catch (ActivityNotFoundException e) {
            // A device without a screen for the action shows the action string in a toast instead
            // of crashing.
            Toast.makeText(this, action, Toast.LENGTH_SHORT).show();
        }
    }

    // ---------------------------------------------------------------------------------------
    // Text counters

    /**
     * Limits field to maxLength characters and reports its length on every change (and once
     * now), so the caller can show "length/max".
     */
    public void setupLengthCounter(EditText field, int maxLength, final TextLengthCallback callback) {
        // setFilters replaces any filters the field already had, so this length filter becomes the
        // only one.
        field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. For example, typing a first character reports VISIBLE and
                // 1, and clearing the field reports GONE and 0.
                callback.onVisibilityChanged(s.length() > 0 ? View.VISIBLE : View.GONE, s.length());
            }
        });
        // The initial report makes the counter match any text already in the field before the
        // first edit.
        int length = field.getText().length();
        callback.onVisibilityChanged(length > 0 ? View.VISIBLE : View.GONE, length);
    }

    /**
     * Counter of a TextInputLayout: the layout shows "length/max" and the field takes at most max
     * characters.
     */
    public void setupCharacterCounter(TextInputLayout layout, EditText field, int maxLength) {
        layout.setCounterEnabled(true);
        layout.setCounterMaxLength(maxLength);
        // The layout's counter only displays the count. The filter is what stops input at
        // maxLength, and it replaces the field's existing filters.
        field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    // ---------------------------------------------------------------------------------------
    // Location

    public boolean isLocationProviderEnabled() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // True when either provider is on. A missing LocationManager counts as off.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Location is off: offers the location settings.
     */
    public void checkLocationProvidersEnabled() {
        if (!isLocationProviderEnabled()) {
            showSettingsAlert(getString(R.string.error_alert), getString(R.string.open_location_settings),
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        }
    }

    /**
     * One location fix for the screen, reported to callback in this order: clear() when the
     * request starts; then showLocation(fix), or showConfirmDialog(...) for a mock fix when
     * checkMock, or setAccuracy(metres) when checkAccuracy and the fix is less accurate than
     * LocationRequestConfig's accuracy; showError(text) when permission is refused, showMessage(text)
     * when location is off or no fix came in time, hideLoading() when the request is given up;
     * dismissDialog() at the end. showProgress shows the progress dialog while waiting (the
     * callback closes it); acceptLastKnown takes a recent stored fix of the platform without
     * waiting for a new one.
     */
    public void requestLocation(final boolean showProgress, final boolean checkMock, final LocationCallback callback,
                                final boolean acceptLastKnown, final boolean checkAccuracy) {
        // clear() runs before the permission check, so the callback is reset even when the request
        // later fails.
        callback.clear();
        // The request resolves in exactly one of three ways: granted, denied, or missing (which
        // also shows the rationale). Every path ends with dismissDialog except the granted path,
        // which hands over to startLocationRequest.
        startPermissionRequest(locationPermissions(), new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                // Providers are checked only after permission is granted. When location is off the
                // callback gets a message and the user also gets the settings alert.
                if (!isLocationProviderEnabled()) {
                    callback.showMessage(getString(R.string.open_location_settings));
                    checkLocationProvidersEnabled();
                    callback.dismissDialog();
                    return;
                }
                // The progress dialog goes up before the request starts and is closed by the
                // callback, not by this class.
                if (showProgress) {
                    showProgressDialog(getString(R.string.progress_loading), getString(R.string.base_fetching_location));
                }
                startLocationRequest(checkMock, callback, acceptLastKnown, checkAccuracy);
            }

            @Override
            public void onPermissionsDenied(List<String> permissions) {
                callback.showError(getString(R.string.please_enable_location_permission));
                callback.dismissDialog();
            }

            @Override
            public void onPermissionsMissing(List<String> permissions) {
                showPermissionRationale();
                callback.showError(getString(R.string.please_enable_location_permission));
                callback.dismissDialog();
            }
        });
    }

    /**
     * Overridden by screens that refresh after a location request; the base only drops a request
     * still waiting.
     */
    public void requestLocationWithListener() {
        // Cancels the listener and timeout of any request still waiting.
        stopLocationRequest();
    }

    /**
     * Lint is suppressed because requestLocation has already obtained the permission. Direct
     * callers must hold it themselves.
     */
    @SuppressLint("MissingPermission")
    public final void startLocationRequest(final boolean checkMock, final LocationCallback callback,
                                           boolean acceptLastKnown, final boolean checkAccuracy) {
        // Any earlier request is dropped, so only one listener and one timeout are ever pending.
        stopLocationRequest();
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        final LocationRequestConfig config = LocationRequestConfig.DEFAULT;
        List<String> providers = new ArrayList<>();
        // Only providers allowed by the config and currently enabled are used. With an empty list
        // no updates are registered, and only the timeout fires after LOCATION_TIMEOUT_MS.
        if (config.isUseGps() && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (config.isUseNetwork() && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        // GPS is tried before network. A stored fix younger than getMinTime() is delivered at once
        // and no listener or timeout starts. For example, with a minimum time of 60000 ms, a fix
        // taken 20000 ms ago is used.
        if (acceptLastKnown) {
            for (String provider : providers) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && System.currentTimeMillis() - last.getTime() < config.getMinTime()) {
                    deliverLocation(last, checkMock, callback, checkAccuracy);
                    return;
                }
            }
        }
        final LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // A listener that a newer request has replaced ignores fixes that were already
                // queued for it.
                if (activeLocationListener != this) return;
                // The request is stopped before delivery, so the first fix from any provider wins,
                // and the other provider and the timeout are cancelled.
                stopLocationRequest();
                deliverLocation(location, checkMock, callback, checkAccuracy);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // The token is set before registration so that the first fix already matches it.
        activeLocationListener = listener;
        for (String provider : providers) {
            // Zero minimum time and distance ask for fixes as soon as the provider has them.
            // Callbacks come on the main looper, the same thread as the timeout, so the two checks
            // never race.
            manager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
        }
        locationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The same identity check as the listener: a timeout left over from a finished or
                // replaced request does nothing.
                if (activeLocationListener != listener) return;
                stopLocationRequest();
                callback.showMessage(getString(R.string.high_accuracy_location_not_available));
                callback.hideLoading();
                callback.dismissDialog();
            }
        }, LOCATION_TIMEOUT_MS);
    }

    public final void deliverLocation(Location location, boolean checkMock, LocationCallback callback, boolean checkAccuracy) {
        // Checks run in a fixed order: mock first, then accuracy, and only then acceptance. A mock
        // fix is neither saved nor shown, and its dialog offers the developer settings.
        if (checkMock && isMockLocation(location)) {
            callback.showConfirmDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForAction(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, 0);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else if (checkAccuracy && (!location.hasAccuracy()
                || location.getAccuracy() > LocationRequestConfig.DEFAULT.getAccuracy())) {
            callback.setAccuracy(location.getAccuracy());
        } else {
            // Only an accepted fix is stored as the last known location.
            AppPreferences.getInstance().saveLastKnownLocation(location);
            callback.showLocation(location);
        }
        // Runs after every branch, so the callback always closes its dialog once a fix has been
        // judged.
        callback.dismissDialog();
    }

    public static boolean isMockLocation(Location location) {
        // isMock() exists only from Android 12 (S). Older releases use isFromMockProvider().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return location.isMock();
        }
        return location.isFromMockProvider();
    }

    public final void stopLocationRequest() {
        // The null token removes every pending callback on the handler, which here is the timeout.
        locationHandler.removeCallbacksAndMessages(null);
        if (activeLocationListener != null) {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // removeUpdates unregisters the listener from every provider it was requested on.
            if (manager != null) manager.removeUpdates(activeLocationListener);
            activeLocationListener = null;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Joint visit

    public Bundle createJointVisitBundle() {
        Bundle bundle = new Bundle();
        // These keys are the ones createJointVisitIfNeeded, handleJointVisitRequest and
        // openRetailerDetails read back.
        bundle.putInt("routeId", jointRouteId);
        bundle.putInt("retailerId", jointRetailerId);
        bundle.putInt("joint_visit_id", jointVisitId);
        bundle.putString("message_text", jointMessage);
        bundle.putBoolean("joint_visit_request_accept_status", jointVisitAccepted);
        return bundle;
    }

    /**
     * The request a push message brings, offered with the notification's Accept and Reject; the
     * answer goes on as the notification's does (handleJointVisitRequest).
     */
    public void showJointVisitRequest(JSONObject message) {
        // Missing ids become 0. The fields are overwritten, so a newer pushed request replaces an
        // older one's data, and showAlertDialog closes the older alert.
        jointRouteId = message.optInt("routeId");
        jointRetailerId = message.optInt("retailerId");
        jointVisitId = message.optInt("jointVisitId");
        jointMessage = message.optString("body");
        showAlertDialog(getString(R.string.joint_visit), jointMessage, getString(R.string.notification_accept),
                getString(R.string.notification_reject), false, new DialogCallback() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        // The flag is set before createJointVisitBundle, because the bundle copies
                        // it.
                        jointVisitAccepted = true;
                        // false routes the answer through createJointVisitIfNeeded, so an accepted
                        // request is checked against the local retailer first.
                        handleJointVisitRequest(createJointVisitBundle(), false);
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        jointVisitAccepted = false;
                        handleJointVisitRequest(createJointVisitBundle(), false);
                    }
                });
    }

    /**
     * An answered joint visit request: true once its retailer has been checked (RetailerCallback),
     * which sends the acceptance and opens the retailer; else checks it first.
     */
    public void handleJointVisitRequest(Bundle bundle, boolean retailerChecked) {
        // Dispatches on retailerChecked: true handles the request directly, false goes through the
        // check first.
        if (retailerChecked) {
            handleJointVisitRequest(bundle);
        } else {
            createJointVisitIfNeeded(bundle);
        }
    }

    /**
     * A rejected joint visit request is sent (when online) and opens nothing. An accepted one:
     * checks in the local database that the retailer is still active (RetailerCallback), which
     * then handles the request or answers it with a refusal.
     */
    public void createJointVisitIfNeeded(final Bundle bundle) {
        // A null bundle is ignored without any answer being sent.
        if (bundle == null) {
            return;
        }
        // A bundle without the flag counts as a rejection.
        if (!bundle.getBoolean("joint_visit_request_accept_status", false)) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                // An offline rejection is neither sent nor queued by this class.
                visitViewModel.loadUser(bundle);
            }
            return;
        }
        final int id = bundle.getInt("retailerId");
        // The lookup runs on the io scheduler and its result is observed on the main thread. A
        // missing retailer throws, so the failure reaches RetailerCallback as an error rather than
        // a null retailer.
        Observable.fromCallable(() -> {
                    Retailer retailer = MonefsmApp.getDataManager().getRetailerById(id);
                    if (retailer == null) {
                        throw new IllegalStateException("Retailer " + id + " not found");
                    }
                    return retailer;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetailerCallback(this, bundle));
    }

    /**
     * The retailer of an accepted joint visit is active: sends the acceptance (when online) and
     * opens the retailer.
     */
    public void handleJointVisitRequest(Bundle bundle) {
        // The flag goes up before the answer is sent, matching the field's rule that it is true
        // while an accepted request is handled.
        visitViewModel.setFlag(true);
        if (NetworkUtils.isNetworkAvailable(this)) {
            visitViewModel.loadUser(bundle);
        }
        // The retailer opens even when offline and the acceptance was not sent.
        openRetailerDetails(bundle.getInt("retailerId"), bundle);
    }

    /**
     * Opens the retailer detail screen for retailerId with the given extras.
     */
    public void openRetailerDetails(int retailerId, Bundle extras) {
        // The extras are copied so the caller's bundle stays unchanged. retailerId overrides any
        // retailerId already in the extras.
        Bundle bundle = extras == null ? new Bundle() : new Bundle(extras);
        bundle.putInt("retailerId", retailerId);
        Intent intent = new Intent(this, RetailerDetailNewActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Back from a retailer to the retailer list of its route, reusing a list already open.
     */
    public void openRetailerScreen(int routeId, int retailerId, boolean jointVisit) {
        Bundle bundle = new Bundle();
        // With jointVisit the joint fields win and the arguments are ignored. For example, with
        // jointRouteId 5 the route is 5 whatever routeId was passed.
        bundle.putInt("routeId", jointVisit ? jointRouteId : routeId);
        bundle.putInt("retailerId", jointVisit ? jointRetailerId : retailerId);
        if (jointVisit) {
            bundle.putInt("joint_visit_id", jointVisitId);
            bundle.putString("message_text", jointMessage);
            bundle.putBoolean("joint_visit_request_accept_status", true);
        }
        Intent intent = new Intent(this, RetailerListActivity.class);
        // An open RetailerListActivity is reused: the screens above it close, it receives the
        // intent, and this screen finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
}
