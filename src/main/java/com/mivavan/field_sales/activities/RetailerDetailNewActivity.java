/*
 * Shows one retailer's stored details and starts the work done at that retailer: orders, no-order
 * entries, order history, location updates, map directions and a bottom-sheet menu of further
 * screens. On a fresh start with visits enabled, it runs a chain of steps: overlay permission,
 * then location permission, then a fresh location fix, then a StartVisitDialog. Database reads run
 * on an io thread through RxJava, and their results are bound on the main thread. The broadcast
 * receiver registered in onCreate closes the visit dialog or leaves the screen. handleBackPress
 * picks the exit route from routeId and screenRedirection.
 */
package com.mivavan.field_sales.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activity.AddRetailerActivity;
import com.mivavan.field_sales.activity.ImageViewPagerActivity;
import com.mivavan.field_sales.activity.NoOrderActivity;
import com.mivavan.field_sales.activity.OutstandingCollectionActivity;
import com.mivavan.field_sales.adapter.ImageListAdapter;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.fragments.ImageViewFragment;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.RetailerField;
import com.mivavan.field_sales.httpmodel.RetailerFieldOptions;
import com.mivavan.field_sales.httpmodel.RetailerFieldValues;
import com.mivavan.field_sales.httpmodel.RetailerLatLong;
import com.mivavan.field_sales.httpmodel.RetailerRating;
import com.mivavan.field_sales.intentservice.ChatHeadService;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.melvero.domain.model.Melvero;
import com.mivavan.field_sales.survey.SurveyActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import ui.textinput.SpacingItemDecoration;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.database.DatabaseHelper;
import app.base.BaseLocationActivity;
import app.dialog.CustomAlert;
import app.dialog.SearchDialog;
import app.ui2.LocationCallback;
import app.model.LabelledValue;
import app.nav.Navigator;
import e.c.a.permission.PermissionCallback;
import app.search.core.RetailerSelectionListener;
import app.search.core.SearchFilter;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.NetworkUtils;
import app.util.AppPreferences;
import app.util.StringUtils;
import app.ui.dialog.StartVisitDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public class RetailerDetailNewActivity extends BaseLocationActivity {
    /**
     * Set to this activity in onCreate. Dialog builders, intents and permission checks use it in
     * place of the activity reference.
     */
    public Context context;
    /**
     * Comes from the extras or saved state, and 0 means no route. When it is 0,
     * bindRetailerDetails takes the retailer's own route id, and handleBackPress follows a
     * different exit branch.
     */
    public int routeId;
    /**
     * Key for every database read on this screen, from the launch extras or saved state. When it
     * is 0, setRetailerId is skipped in onCreate and promptLocationUpdate does nothing.
     */
    public int retailerId;
    /**
     * The melvero picked for the next order. It is saved across recreation, read by
     * openPlaceOrder, and set back to null when the edit screen returns so that a later pick
     * starts fresh.
     */
    public Melvero melvero;
    /**
     * Request code used by requestOverlayPermission and openAppDetailsSettings. A return with this
     * code checks the overlay again, this time with an alert shown first instead of reopening
     * settings directly.
     */
    public static int appSettingsRequestCode = 1234;
    /**
     * Request code used by openAppSettings from the permission rationale. A return with this code
     * asks for location permission again, which restarts the chain that leads to the visit dialog.
     */
    public static int overlaySettingsRequestCode = 1212;

    public DatabaseHelper dataManager;
    /**
     * Null until loadRetailer delivers a row or saved state restores one. Most binding steps check
     * for null, so a missing retailer leaves placeholders on screen instead of values.
     */
    public Retailer retailer;
    public LocationManager locationManager;
    /**
     * A non-zero value marks a joint visit. It decides which broadcast onBackPressed sends, is
     * passed to the visit dialog, and, for users who can operate, decides isJointVisitEnabled.
     */
    public int jointVisitId;
    /**
     * Saved and passed under the key "scrrenRedirection", spelled that way in every place, so the
     * spelling must stay the same. handleBackPress acts only on 0, 1 and 4 when there is no route.
     */
    public int screenRedirection;
    public ViewHolder viewHolder;
    public ImageListAdapter imageListAdapter;
    public StartVisitDialog visitInitiatorFragment;
    /**
     * Stays null until onCreateOptionsMenu runs. That is why updateBottomControls checks it before
     * changing its visibility.
     */
    public MenuItem editMenuItem;
    public BroadcastReceiver dismissReceiver;
    public IntentFilter dismissIntentFilter;
    /**
     * Set when the broadcast receiver dismisses the visit dialog. onResume then dismisses any copy
     * of the dialog that the fragment manager restored, and the flag survives recreation through
     * the saved state.
     */
    public boolean hideVisitDialog = false;
    /**
     * Starts true. It becomes false when the visit service is already running at a fresh start, so
     * the next service-running broadcast only sets it back to true instead of showing the
     * stop-visit dialog.
     */
    public boolean visitPending = true;
    /**
     * Read from preferences in onCreate before the first bind. It decides edit visibility, FAB
     * rules, bottom controls and the joint-visit check.
     */
    public boolean canOperateOnRetailer = false;
    public boolean fromJointVisitRequest = false;
    public String logTag = RetailerDetailNewActivity.class.getSimpleName();
    /**
     * Null until setupBottomSheet runs from showFabBottomSheet. The FAB handler and the menu item
     * clicks call it, so the sheet must have been opened once before those calls.
     */
    public BottomSheetBehavior bottomSheetBehavior;


    /**
     * Built once by setupFabMenu. Each item's label string also serves as the key that
     * FabMenuAdapter uses to choose the screen to open.
     */
    public ArrayList<FabMenuItem> fabMenuItems;
    /**
     * Not null only while the menu dialog is showing. The dismiss listener sets it back to null so
     * menu clicks do not dismiss a stale dialog.
     */
    public BottomSheetDialog bottomSheetDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String requestMessage = "requestCode=" + requestCode;
        String resultMessage = "resultCode=" + resultCode;
        // Any result equal to AppConstants.maxAttempts is matched before the request code is
        // checked, whatever request produced it. The edit screen is started with that value as its
        // request code. The cached melvero is dropped and the retailer is re-read from the
        // database so edited details show.
        if (resultCode == AppConstants.maxAttempts) {
            melvero = null;
            loadRetailer();
        } else if (requestCode == appSettingsRequestCode) {
            // Back from overlay or app-details settings. The overlay is checked again with
            // isCancelable set to true, so a still-missing grant shows an alert rather than
            // jumping straight back into settings.
            checkOverlayPermission(true);
        } else if (requestCode == overlaySettingsRequestCode) {
            // Back from the app settings opened by the rationale dialog. Asking for location
            // permission again blocks touches and, once granted, fetches a location for the visit
            // dialog.
            requestLocationPermission();
        }
    }

    public final void showPermissionRationale() {
        // The dialog is not cancelable and offers only two ways out: OK opens the app settings,
        // whose result comes back under overlaySettingsRequestCode, and Cancel finishes the
        // screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.attention);
        builder.setMessage(R.string.messageperm);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.settings_btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings(RetailerDetailNewActivity.this);
            }
        });
        builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        // The key listener returns true for every key, so all keys are consumed. Only Back acts,
        // finishing the screen and dismissing the dialog.
        builder.show().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                    arg0.dismiss();
                }
                return true;
            }
        });
    }
    /**
     * Opens the interface to Application Details. From there the Permissions can be granted or removed.
     */
    private void openAppDetailsSettings() {
        final Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI is built from AppConstants.packageName, not from getPackageName(). The
        // settings page shown is the one for that constant's package.
        i.setData(Uri.fromParts("package", AppConstants.packageName, null));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The result arrives as appSettingsRequestCode, which leads back into
        // checkOverlayPermission(true).
        startActivityForResult(i, appSettingsRequestCode);
    }

    public final void checkOverlayPermission(boolean isCancelable) {
        // Below API 23 there is no overlay grant to check, so the chain goes straight to the
        // location permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (AppUtils.canDrawOverlays(this)) {
                requestLocationPermission();// call location permission here
            } else {
                // onCreate passes false, so a fresh start opens the overlay settings directly. A
                // return from settings passes true, so the user first sees an alert whose confirm
                // button reopens them.
                if (isCancelable) {
                    showPermissionAlert(false, getString(R.string.allow_display_over_other_app));
                } else {
                    requestOverlayPermission();
                }

            }
        } else {
            requestLocationPermission(); // call location permission here
        }
    }

    public void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // If the grant appeared in the meantime, nothing is started and no result arrives.
                // The chain then waits for a later trigger.
                if (!AppUtils.canDrawOverlays(this)) {
                    final Intent overlayIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    // This uses the same request code as app-details settings, so returning from
                    // either screen runs checkOverlayPermission(true).
                    startActivityForResult(overlayIntent, appSettingsRequestCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
                String logMessage = "Retailer Detail No Activity Handle Exception" + e.getMessage();
                showPermissionAlert(true, getString(R.string.manually_display_over_other_apps));
            }
        }
    }
    public final void showPermissionAlert(final boolean isSettings, String message) {
        CustomAlert.AlertBuilder alertBuilder = new CustomAlert.AlertBuilder();
        alertBuilder.setTitle(getString(R.string.error_alert));
        alertBuilder.setMessage(message);
        alertBuilder.setCancelable(false);
        // Only the positive button is shown and the alert is not cancelable, so confirming is the
        // only way forward. isSettings chooses between the overlay settings and the app-details
        // page.
        alertBuilder.setShowPositive(true);
        alertBuilder.setPositiveText(getString(R.string.productCat_btn_yes));
        alertBuilder.setNegativeText(getString(R.string.productCat_btn_no));
        alertBuilder.setShowNegative(false);
        alertBuilder.setListener(new CustomAlert.AlertActionListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {

                if (!isSettings) {
                    requestOverlayPermission();
                } else {
                    openAppDetailsSettings();
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
            }

        });
        alertBuilder.build().show(this, true);
    }

    public final void requestLocationPermission() {
        // Touches are blocked before the request. Only the location callbacks in retryLocation
        // re-enable them, and denial finishes the screen.
        blockTouches();
        startPermissionRequest(locationPermissions(), new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                // Granted permission leads to a location request, whose showLocation callback
                // opens the visit dialog.
                retryLocation();
            }

            @Override
            public void onPermissionsDenied(List<String> permissions) {
                // Denying any permission ends the screen, because a visit cannot start without
                // location.
                finish();
            }

            @Override
            public void onPermissionsMissing(List<String> list) {
                // Missing permissions lead to the rationale dialog, which either opens app
                // settings or finishes.
                showPermissionRationale();
            }
        });
    }

    /** Stops the window from receiving touch events while the visit is being prepared. */
    public final void blockTouches() {
        // The flag is set as both value and mask, so only that flag changes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void unblockTouches() {
        // Only the flag set by blockTouches is cleared. Other window flags stay as they are.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Asks the base class for a fresh location. On success the visit dialog opens and touches are
     * re-enabled. A location error or failure finishes the screen. A mock location or poor
     * accuracy dismiss the progress dialog and re-enable touches.
     */
    public final void retryLocation() {
        requestLocation(true, true, new LocationCallback() {
            @Override
            public void clear() {
            }

            @Override
            public void showError(String locationError) {
                // A location error is final here: the progress dialog closes and the screen
                // finishes, without re-enabling touches.
                dismissProgressDialog();
                finish();
            }

            @Override
            public void showLocation(final Location location) {
                // The fix is handed to the visit dialog before touches are re-enabled.
                // startVisitInitiator itself checks whether the screen is finishing or destroyed.
                startVisitInitiator(location);
                unblockTouches();
            }

            @Override
            public void hideLoading() {
                dismissProgressDialog();

            }

            @Override
            public void showConfirmDialog(View.OnClickListener onClickSettings, DialogInterface.OnClickListener onClickCancel) {
                dismissProgressDialog();
                unblockTouches();
                // Touches are re-enabled even when the screen is no longer running. The check only
                // prevents showing a dialog that would have no window.
                if (!isActivityRunning()) return;

                try {
                    // A failure while building the settings dialog is printed and otherwise
                    // ignored. The screen stays open without a visit dialog.
                    showSettingsDialog(getString(R.string.mock_location_enabled), getString(R.string.please_disable_mock_location));
                } catch (Exception e) {
                    e.printStackTrace();
                    String logErrorMsg = "Retailer Detail Mock Location Detected Exception" + e.getMessage();
                }
            }

            @Override
            public void dismissDialog() {
            }

            @Override
            public void showMessage(String error) {
                dismissProgressDialog();
                // A location message is handled the same way as an error: the progress dialog
                // closes and the screen finishes.
                finish();
            }

            @Override
            public void setAccuracy(float accuracy) {
                dismissProgressDialog();
                unblockTouches();
                if (!isActivityRunning()) return;
                // Poor accuracy shows an error-titled dialog through showJointVisitDialog, and the
                // visit dialog is not opened for this fix.
                showJointVisitDialog(getString(R.string.error_alert), getString(R.string.high_accuracy_location_not_available));
            }
        }, false, true);
    }

    public final boolean isJointVisitEnabled() {
        // The joint-visit operator and the role come from preferences. The role defaults to 1 when
        // it was never stored.
        String jointVisitOperation = AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "jointVisitOperatedBy");
        int userRoleType = AppPreferences.getInstance().getIntOrDefault("UserRoleType", 1);
        boolean isJointVisitEnabled = AppPreferences.getInstance().getBooleanOrDefault("IsJointVisitEnable", false);
        boolean userComeAfterAccept = AppPreferences.getInstance().getBooleanOrDefault("userComeInJointVisitAfterAcceptRequest", false);
        // With the feature switched off, the answer is false no matter what the role or request
        // state is.
        if (isJointVisitEnabled) {
            if (!canOperateOnRetailer) {
                if (jointVisitOperation.equalsIgnoreCase("Manager")) {
                    // Manager mode, worked example: role 1, arrived from a request, accepted. Then
                    // 1 == 0 is false, !true is false and !true is false, so the result is false.
                    return userRoleType == 0 || !fromJointVisitRequest || !userComeAfterAccept;
                } else if (jointVisitOperation.equalsIgnoreCase("FO")) {
                    // FO mode is true when any one of three holds: role 1, arrived from a request,
                    // or the accepted flag stored in preferences.
                    return userRoleType == 1 || fromJointVisitRequest || userComeAfterAccept;
                } else if (jointVisitOperation.equalsIgnoreCase("Both")) {
                    return true;
                }
            } else {

                // Users who can operate on the retailer count as enabled only while no joint visit
                // id is set.
                return jointVisitId == 0;
            }
        } else {
            return false;
        }

        // Reached when the operator value is none of Manager, FO or Both, ignoring case. Such
        // values disable joint visits.
        return false;

    }
    /**
     * Shows a searchable melvero picker with the item at index id preselected; -1 means none.
     * Picking one starts an order for it. A null pick keeps the dialog open and shows an error.
     */
    public final void showMelveroDialog(ArrayList<Melvero> arrayList, int id) {

        final String title = getString(R.string.search_title);
        String msg = getString(R.string.search_by_name_msg, getString(R.string.retailerdetails_lable_melvero));
        // The third constructor argument of SearchDialog is null and the index id marks the
        // preselected row. Picks come back through the listener below.
        new SearchDialog<>(this, title, msg, null, arrayList, id, new RetailerSelectionListener<Melvero>() {
            @Override
            public void onItemSelected(SearchFilter filter, Melvero retailer, int position) {
                // The callback's parameter named retailer holds a Melvero. A valid pick closes the
                // search dialog before the order flow starts.
                if (retailer != null) {
                    filter.dismiss();
                    onMelveroSelected(retailer);
                } else {
                    showErrorDialog(getString(R.string.error_alert), getString(R.string.please_select_oneMsg, getString(R.string.retailerdetails_lable_melvero)));
                }

            }

            @Override
            public void onItemsSelected(SearchFilter filter, ArrayList<Melvero> arrayList) {
                // The multi-select callback only closes the dialog, and the list it receives is
                // not used.
                filter.dismiss();
            }

            @Override
            public void onItemChecked(SearchFilter filter, Melvero retailer) {

            }
        }, false).show();
    }



    /** Update retailer location on click of yes
     */
    public final void promptLocationUpdate() {
        // Reached from openMapsDirections when the retailer has no stored coordinates, so that a
        // location can be captured first.
        CustomAlert.AlertBuilder alertBuilder = new CustomAlert.AlertBuilder();
        alertBuilder.setTitle(getString(R.string.error_alert));
        alertBuilder.setMessage(getString(R.string.update_retailer_location));
        alertBuilder.setShowPositive(true);
        alertBuilder.setPositiveText(getString(R.string.productCat_btn_yes));
        alertBuilder.setNegativeText(getString(R.string.productCat_btn_no));
        alertBuilder.setShowNegative(true);
        alertBuilder.setListener(new CustomAlert.AlertActionListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                // Confirming with retailerId 0 does nothing, so no row is written for an unknown
                // retailer.
                if (retailerId != 0) {
                    updateRetailerLocation(retailerId);
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        alertBuilder.build().show(this, true);
    }
    /**
     * Disposes the pending subscriptions
     */
    public void stopTimer() {
        try {
            // The field is read once into a local before the check. Once disposed,
            // compositeDisposable disposes anything added to it afterwards, as RxJava's
            // CompositeDisposable does, so subscriptions started later are cut off at once.
            CompositeDisposable disposable = compositeDisposable;
            if (disposable != null && !disposable.isDisposed()) {
                compositeDisposable.dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /** saving  the retailer Lat Long and update in   Retailer model*/

    public final void saveRetailerLatLong(final int retailerId, final double lat, final double longitude) {

        final RetailerLatLong retailerLatLong = new RetailerLatLong();
        retailerLatLong.setRetailerId(retailerId);
        // Coordinates are stored as text through String.valueOf, so a latitude of 12.5 is saved as
        // "12.5".
        retailerLatLong.setLatitude(String.valueOf(lat));
        retailerLatLong.setLongitude(String.valueOf(longitude));
        // The user id falls back to 0 when preferences have none.
        final int userId = AppPreferences.getInstance().getIntOrDefault("userId", 0);
        retailerLatLong.setBackEndUserId(userId);
        // uploadRetailerLocation's background callable uses this field, so it must be set before
        // that call.
        if (dataManager == null) dataManager = MonefsmApp.getDataManager();
        uploadRetailerLocation(retailerLatLong, lat, longitude);
    }

    public final void uploadRetailerLocation(final RetailerLatLong retailerLatLong, final double lat, final double longitude) {
        // Three writes run in order on the io thread: the new lat-long row, the retailer row's
        // location, and visit activity 2 for the screen's retailerId field.
        Observable.fromCallable(new Callable<Boolean>() {
                     @Override
                     public Boolean call() {
                         dataManager.insertRetailerLatLong(retailerLatLong);
                         dataManager.updateRetailerLocation(retailerLatLong);
                         dataManager.addVisitActivity(retailerId, 2);
                         return true;
                     }

                 }

        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed write only builds a message. No toast is shown and the
                        // in-memory retailer keeps its old coordinates.
                        String logErrorMsg = "Retailer Detail Update Location Exception" + e.getMessage();
                    }

                    @Override
                    public void onNext(Boolean updated) {
                        // The success toast is shown once the local writes succeed, whether or not
                        // the device is online.
                        CommonUtils.showToast(RetailerDetailNewActivity.this, getString(R.string.msg_uploaded_successfully, getString(R.string.lbl_retailer_location), getString(R.string.updated)));
                        // The in-memory retailer is updated as well, so openMapsDirections uses
                        // the new point without a reload.
                        if (retailer != null) {
                            retailer.setLatitude(lat);
                            retailer.setLongitude(longitude);
                        }

                        // Offline, the method stops after the local save and queues no work with
                        // MainIntentService.
                        if (!NetworkUtils.isNetworkAvailable(RetailerDetailNewActivity.this))
                            return;

                        Intent intent = new Intent(RetailerDetailNewActivity.this, MainIntentService.class);
                        intent.putExtra(AppConstants.actionUpdateRetailerLatLong, AppConstants.actionUpdateRetailerLatLong);
                        // The action extra carries its own constant as the value, and the work is
                        // queued through enqueueMainWork with job id 3001.
                        MainIntentService.enqueueMainWork(RetailerDetailNewActivity.this, intent, 3001);
                    }

                    @Override
                    public void onSubscribe(Disposable s) {

                    }
                });

    }

    /** Takes the best known device location and saves it as the retailer's location. */
    public final void updateRetailerLocation(int retailerId) {
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (locationManager != null) {
            // The app-wide cached location is tried first. Providers are asked only when it is
            // null.
            Location location = ((MonefsmApp) context.getApplicationContext()).lastLocation;
            if (gpsEnabled && location == null) {
                // GPS is asked only when it is enabled and no location was found yet. A second
                // identical query runs if the first returns null.
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location == null) {
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            }
            if (networkEnabled && location == null) {
                // The network provider is asked only when fine or coarse location is granted. If
                // both are missing, the method returns without a dialog.
                if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                saveRetailerLatLong(retailerId, location.getLatitude(), location.getLongitude());
            } else if (!gpsEnabled) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(getResources().getString(R.string.open_location_settings));
                builder.setTitle(getResources().getString(R.string.gps_network_not_enabled));
                builder.setPositiveButton(getResources().getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
                builder.setCancelable(false);
                builder.show();
            } else {
                // With GPS on but no fix from any source, a plain message explains that the
                // location could not be obtained.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(getString(R.string.unable_to_upload, getString(R.string.get), getString(R.string.location)));
                builder.setPositiveButton(getResources().getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }
        }
    }

    public final void showBottomSheet() {
        viewHolder.bottomSheet.setVisibility(View.VISIBLE);
        // The FAB is hidden while the menu sheet opens. Sliding the sheet or dismissing its dialog
        // shows it again.
        viewHolder.fabExtend.hide();
        showFabBottomSheet();

    }

    public final void setupBottomSheet(final View view) {
        // The behavior attaches to the inline bottom-sheet view, while the peek height comes from
        // the menu view that showFabBottomSheet has just inflated.
        bottomSheetBehavior = BottomSheetBehavior.from(viewHolder.bottomSheet);
        bottomSheetBehavior.setPeekHeight(view.getMeasuredHeight());
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // Any slide of the inline sheet brings the FAB back.
                viewHolder.fabExtend.show();
            }


            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                String stateMessage = "Retailer Detail Bottom Sheet State" + newState;
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN: {
                        break;
                    }
                    // Collapsed shows the inline sheet, and expanded makes it invisible while it
                    // keeps its layout space. Hidden changes nothing.
                    case BottomSheetBehavior.STATE_COLLAPSED: {
                        viewHolder.bottomSheet.setVisibility(View.VISIBLE);
                        break;
                    }
                    case BottomSheetBehavior.STATE_EXPANDED: {
                        viewHolder.bottomSheet.setVisibility(View.INVISIBLE);
                        break;
                    }
                }
            }
        });
    }

    public final void loadExtraFields() {
        Observable.fromCallable(new Callable<Pair<List<RetailerField>, List<RetailerFieldValues>>>() {
                     @Override
                     public Pair<List<RetailerField>, List<RetailerFieldValues>> call() {
                         // Active field definitions and this retailer's stored values are read
                         // together and paired, so showExtraFields receives both at once.
                         List<RetailerField> retailerFields = MonefsmApp.getDataManager().getActiveRetailerFields();
                         List<RetailerFieldValues> retailerFieldValues = MonefsmApp.getDataManager().getRetailerFieldValues(retailerId, "RetailerId");
                         return new Pair<>(retailerFields, retailerFieldValues);
                     }
                 }

        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<List<RetailerField>, List<RetailerFieldValues>>>() {
                    @Override
                    public void onComplete() {
                    }

                    // A failed read leaves the extra-field area as it was, with no message.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Pair<List<RetailerField>, List<RetailerFieldValues>> listListPair) {
                        List<RetailerField> retailerFields = listListPair.first;
                        List<RetailerFieldValues> retailerFieldValues = listListPair.second;
                        showExtraFields(retailerFields, retailerFieldValues);
                    }

                    @Override
                    public void onSubscribe(Disposable s) {

                    }
                });
    }
    public final void setupImageList(List<LabelledValue> imageList) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        viewHolder.rvImageList.setLayoutManager(layoutManager);
        // An empty or null list hides the image row but still installs an empty adapter, so the
        // click listeners below always have an adapter.
        if (imageList != null && !imageList.isEmpty()) {
            viewHolder.llRetailerMultipleImage.setVisibility(View.VISIBLE);
            imageListAdapter = new ImageListAdapter(this, imageList);
            // Images are shown read-only here, so the delete action is switched off.
            imageListAdapter.setDeletable(false);
        } else {
            viewHolder.llRetailerMultipleImage.setVisibility(View.GONE);
            imageListAdapter = new ImageListAdapter(this);
            imageListAdapter.setDeletable(false);
        }
        viewHolder.rvImageList.setAdapter(imageListAdapter);
        setupImageClickListeners();

    }

    public final void setupImageClickListeners() {
        imageListAdapter.setOnImageActionListener(new ImageListAdapter.OnImageListActionListener() {
            @Override
            public void onDeleteClick(int position, LabelledValue labelledValue) {
                // Deleting would only drop the entry from the adapter. No stored data changes.
                imageListAdapter.removeImage(position);
            }

            @Override
            public void onImageClick(View view, int position, LabelledValue labelledValue) {
                Intent intent = new Intent(context, ImageViewPagerActivity.class);
                intent.putExtra("position", position);
                // A copy of the adapter's current images and the tapped position go to the pager
                // screen.
                intent.putParcelableArrayListExtra("image", new ArrayList<>(imageListAdapter.getImages()));
                context.startActivity(intent);
            }
        });
    }


    /** Set up Retailer Details
     */
    public final void bindRetailerDetails() {
        if (retailer != null) {
            // The retailer's territory id is published app-wide before anything is bound.
            MonefsmApp.setTerritoryId(retailer.getTerritoryId());
        }

        if (retailer != null && !StringUtils.sanitize(retailer.getName()).equalsIgnoreCase("")) {
            // The name view is hidden in both branches. The name appears as the toolbar title
            // later in this method.
            viewHolder.mArdTvRetailerName.setVisibility(View.GONE);
            viewHolder.mArdTvRetailerName.setText(retailer.getName());
        } else {
            viewHolder.mArdTvRetailerName.setVisibility(View.GONE);
        }

        // A null retailer shows the unverified badge, the same as an unverified one.
        if (retailer != null && retailer.getVerified()) {
            viewHolder.mArdTvVerified.setText(getResources().getString(R.string.verified_label));
            viewHolder.mArdTvVerified.setBackgroundResource(R.drawable.bg_verified);
        } else {
            viewHolder.mArdTvVerified.setText(getResources().getString(R.string.unverified_label));
            viewHolder.mArdTvVerified.setBackgroundResource(R.drawable.bg_productmustsell);
        }

        if (retailer != null && !StringUtils.sanitize(retailer.getContactPerson()).equalsIgnoreCase(""))

        {

            viewHolder.mArdTvContactPerson.setVisibility(View.VISIBLE);

            viewHolder.mArdTvContactPerson.setText(StringUtils.sanitize(retailer.getContactPerson()));
        } else {
            viewHolder.mArdTvContactPerson.setVisibility(View.GONE);

        }

        if (retailer != null && !StringUtils.sanitize(retailer.getContact()).equalsIgnoreCase("")) {
            viewHolder.mArdTvContactNumber.setVisibility(View.VISIBLE);


            // The number is placed into an HTML string resource, and tapping it dials through
            // onClickNumber.
            viewHolder.mArdTvContactNumber.setText(CommonUtils.fromHtml(getString(R.string.contactnumber, retailer.getContact())));

            viewHolder.mArdTvContactNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickNumber();
                }
            });

        } else {
            viewHolder.mArdTvContactNumber.setVisibility(View.GONE);
        }

        final StringBuilder address = new StringBuilder();
        if (retailer != null && !StringUtils.sanitize(retailer.getAddressLine1()).equalsIgnoreCase("")) {
            address.append(retailer.getAddressLine1());
            address.append("\n");
        }
        if (retailer != null && !StringUtils.sanitize(retailer.getAddressLine2()).equalsIgnoreCase("")) {
            address.append(retailer.getAddressLine2());
            address.append("\n");
        }

        if (retailer != null && !StringUtils.sanitize(retailer.getPinCode()).equalsIgnoreCase("")) {
            address.append(CommonUtils.fromHtml("<font color='#90000000'>" + getString(R.string.pin_code) + "</font>"));
            address.append(" - ");
            address.append(retailer.getPinCode());
        }

        String address2 = "address=" + address.toString();


        // After trimming, an empty address hides the whole address block instead of showing a
        // blank row.
        if (TextUtils.isEmpty(address.toString().trim())) {
            viewHolder.ardLLAddress.setVisibility(View.GONE);
        } else {
            viewHolder.mArdTvAddress.setText(address.toString().trim());
        }

        // The name from the nested territories object comes first, then the retailer's own
        // territory name, then the placeholder " -  ".
        if (retailer != null && retailer.getTerritories() != null && !TextUtils.isEmpty(retailer.getTerritories().getTerritoryName())) {
            viewHolder.mArdTvTerritory.setText(retailer.getTerritories().getTerritoryName());
        } else if (retailer != null && !StringUtils.sanitize(retailer.getTerritoryName()).equalsIgnoreCase("")) {
            viewHolder.mArdTvTerritory.setText(retailer.getTerritoryName());
        } else {
            viewHolder.mArdTvTerritory.setText(" -  ");
        }

        if (retailer != null && retailer.getRouteName() != null && !TextUtils.isEmpty(retailer.getRouteName())) {
            viewHolder.mArdTvRoute.setText(retailer.getRouteName());
            // With no route given, the retailer's route id is stored in the field and also passed
            // to setRouteId in the same statement.
            if (routeId == 0) setRouteId(routeId = retailer.getRouteId());

        } else {
            viewHolder.mArdTvRoute.setText(" -  ");
        }
        if (retailer != null && retailer.getRetailerTypeNameList() != null && !retailer.getRetailerTypeNameList().isEmpty()) {
            String retailerTyp = null;
            StringBuilder builder = new StringBuilder();
            // Names are joined with ", ". For example, ["A", "B"] gives "A, B", and a single name
            // stays as it is.
            for (String name : retailer.getRetailerTypeNameList()) {
                if (!builder.toString().isEmpty()) {
                    builder.append(", ");
                }
                builder.append(name);
                retailerTyp = builder.toString();
            }
            viewHolder.mArdTvRetailerType.setText(retailerTyp);
        } else {
            viewHolder.mArdTvRetailerType.setText(" -  ");
        }

        if (retailer != null && retailer.getVat() != null && !TextUtils.isEmpty(retailer.getVat())) {
            viewHolder.mArdTvTaxNo.setText(retailer.getVat());
        } else {
            viewHolder.mArdTvTaxNo.setText(" -  ");
        }
        if (retailer != null && retailer.getRemarks() != null && !TextUtils.isEmpty(retailer.getRemarks())) {
            viewHolder.mArdTvRemarks.setText(retailer.getRemarks());
        } else {
            viewHolder.mArdTvRemarks.setText(" -  ");
        }
        updateMelveroLabel();
        if (retailer != null && retailer.getCreditDays() != null)
            viewHolder.mArdTvCreditDays.setText(String.valueOf(retailer.getCreditDays()));
        if (retailer != null && retailer.getCreditLimit() != null) {
            Double creditLimit = retailer.getCreditLimit();
            if (creditLimit != null) {
                // Pattern "0" with English symbols and up to 340 fraction digits prints without
                // grouping or trailing zeros. 1500.0 gives "1500" and 1500.25 gives "1500.25".
                DecimalFormat df = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                df.setMaximumFractionDigits(340);
                viewHolder.mArdTvCreditLimit.setText(df.format(creditLimit));
            }
        }

        if (retailer != null && retailer.getRetailerRatingId() != null) {
            // The rating name is filled in later by a background lookup keyed by the retailer's
            // rating id.
            loadRetailerRating();
        } else {
            viewHolder.mArdTvRetailerRating.setText("-  ");
        }
        viewHolder.mArdTvRetailerCode.setVisibility(View.VISIBLE);
        // The code is set without a null check on retailer, unlike the steps above.
        viewHolder.mArdTvRetailerCode.setText(retailer.getRetailerCode());
        if (retailer != null && retailer.getRetailerCategoryId() != 0) {
            try {
                // Any exception from the category lookup or from getName shows the placeholder
                // instead of failing the bind.
                viewHolder.mArdTvRetailerCategory.setText(dataManager.getRetailerCategoryById(retailer.getRetailerCategoryId()).getName());
            } catch (Exception e) {
                viewHolder.mArdTvRetailerCategory.setText("-  ");
            }
        } else {
            viewHolder.mArdTvRetailerCategory.setText("-  ");
        }

        if (retailer != null) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
            // The toolbar title is set before setSupportActionBar, so the retailer's name replaces
            // the generic title set in onCreate.
            viewHolder.mToolbar.setTitle(retailer.getName());
            setSupportActionBar(viewHolder.mToolbar);
        }
        List<LabelledValue> imageList = new ArrayList<>();
        if (retailer != null && retailer.getImageList() != null && !retailer.getImageList().isEmpty()) {
            for (String image : retailer.getImageList()) {
                // Each image string is wrapped as a LabelledValue with 2 as its first argument,
                // the same for every image.
                imageList.add(new LabelledValue(2, image));
            }
        }
        setupImageList(imageList);
        if (AppPreferences.getInstance().getBoolean("IsRetailerCustomFieldEnabled")) {
            // Custom fields are loaded only when the preference is on. Otherwise the extra-field
            // layout keeps its layout visibility.
            loadExtraFields();
        }
        updateOrderButtons();
    }
    public void updateOrderButtons() {
        if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "isOrderEnabled")) {
            viewHolder.llPlaceOrder.setVisibility(View.VISIBLE);
            viewHolder.llOrderHistory.setVisibility(View.VISIBLE);
            viewHolder.orderHistoryDivider.setVisibility(View.VISIBLE);
            // noOrderDivider is also set by the no-order block below, which runs later and wins.
            // For example, orders on and no-order off hides that divider.
            viewHolder.noOrderDivider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.llPlaceOrder.setVisibility(View.GONE);
            viewHolder.llOrderHistory.setVisibility(View.GONE);
            viewHolder.noOrderDivider.setVisibility(View.GONE);
            viewHolder.orderHistoryDivider.setVisibility(View.GONE);
        }

        if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsNoOrderEnabled")) {
            viewHolder.llNoOrder.setVisibility(View.VISIBLE);
            viewHolder.noOrderDivider.setVisibility(View.VISIBLE);

        } else {
            viewHolder.llNoOrder.setVisibility(View.GONE);
            viewHolder.noOrderDivider.setVisibility(View.GONE);
        }
        // The shadow under the toolbar shows only when at least one of place-order, no-order or
        // order-history is visible.
        if (viewHolder.llPlaceOrder.getVisibility() == View.GONE && viewHolder.llNoOrder.getVisibility() == View.GONE && viewHolder.llOrderHistory.getVisibility() == View.GONE) {
            viewHolder.viewToolbarShadow.setVisibility(View.GONE);
        } else {
            viewHolder.viewToolbarShadow.setVisibility(View.VISIBLE);
        }
    }
    public final void showExtraFields(List<RetailerField> retailerExtraFields, List<RetailerFieldValues> retailerFieldValuesList) {
        // Old rows are cleared first, so loading the fields again does not duplicate them.
        if (viewHolder.llExtraFields.getChildCount() > 0) {
            viewHolder.llExtraFields.removeAllViews();
            viewHolder.llExtraFields.invalidate();
        }
        if (retailerExtraFields != null && !retailerExtraFields.isEmpty()) {
            viewHolder.llExtraFields.setVisibility(View.VISIBLE);
            viewHolder.toolBarShadowExtraFields.setVisibility(View.VISIBLE);

            for (int i = 0; i < retailerExtraFields.size(); i++) {
                RetailerField retailerField = retailerExtraFields.get(i);
                RetailerFieldValues extraFieldsValues = null;
                if (retailerFieldValuesList != null && !retailerFieldValuesList.isEmpty()) {
                    for (RetailerFieldValues retailerFieldValues : retailerFieldValuesList) {
                        // The first value whose retailerFieldId equals the field id is used. Later
                        // duplicates are ignored.
                        if (retailerFieldValues.getRetailerFieldId() == retailerField.getId()) {
                            extraFieldsValues = retailerFieldValues;
                            break;
                        }
                    }
                }

                // A divider is inflated for every field but added only between rows, so 3 fields
                // give 3 rows and 2 dividers.
                View divider = getLayoutInflater().inflate(R.layout.view_divider, viewHolder.llExtraFields, false);
                divider.findViewById(R.id.view_divider);
                View v = getLayoutInflater().inflate(R.layout.layout_retailer_extra_field, viewHolder.llExtraFields, false);
                if (!TextUtils.isEmpty(retailerField.getLabel())) {
                    ((TextView) v.findViewById(R.id.tvFieldLabel)).setText(retailerField.getLabel());
                }
                TextView tvFieldValue = (TextView) v.findViewById(R.id.tvFieldValue);
                if (retailerField.getFieldType() == 4) {
                    if (extraFieldsValues != null) {
                        // Type 4 values are read as "MM/dd/yyyy hh:mm a" and shown as "dd MMM yyyy
                        // hh:mm a" in English, with a short month name. A parse failure shows "-
                        // ".
                        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH);
                        try {
                            SimpleDateFormat parser = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.ENGLISH);
                            tvFieldValue.setText(formatter.format(parser.parse(extraFieldsValues.getValue())));
                        } catch (Exception e) {
                            tvFieldValue.setText("-  ");
                        }
                    } else {
                        tvFieldValue.setText("-  ");
                    }
                } else if (retailerField.getFieldType() == 3) {
                    if (extraFieldsValues != null) {

                        try {
                            // The placeholder is set first, so no matching option leaves "-  ".
                            // The stored value is read as an option id, and text that is not a
                            // number falls into the catch.
                            tvFieldValue.setText("-  ");
                            for (RetailerFieldOptions retailerFieldOptions : retailerField.getRetailerFieldOptions()) {
                                if (retailerFieldOptions.getId() == Integer.parseInt(extraFieldsValues.getValue())) {
                                    tvFieldValue.setText(retailerFieldOptions.getText());
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            tvFieldValue.setText("-  ");
                        }

                    } else {
                        tvFieldValue.setText("-  ");
                    }
                } else {
                    // Any other type shows the raw stored value, and a null value shows the
                    // placeholder.
                    if (extraFieldsValues != null && extraFieldsValues.getValue() != null) {
                        try {
                            tvFieldValue.setText(extraFieldsValues.getValue());
                        } catch (Exception e) {
                            tvFieldValue.setText("-  ");
                        }

                    } else {
                        tvFieldValue.setText("-  ");
                    }
                }

                viewHolder.llExtraFields.addView(v);

                if (i != retailerExtraFields.size() - 1) {
                    viewHolder.llExtraFields.addView(divider);
                }
            }

            viewHolder.llExtraFields.invalidate();
        } else {
            viewHolder.llExtraFields.setVisibility(View.GONE);
            viewHolder.toolBarShadowExtraFields.setVisibility(View.GONE);

        }

    }

    public final void loadOrRefresh() {
        // A retailer restored from saved state is bound at once. Only a missing one triggers the
        // database read.
        if (retailer == null) {
            loadRetailer();
        } else {
            bindRetailerDetails();
            updateFabVisibility();
        }
    }
    public final void updateFabVisibility() {

        if (canOperateOnRetailer) {
            // For users who can operate, an unverified retailer hides the location button, the
            // FAB, the operation row and the toolbar shadow.
            if (retailer != null && retailer.getVerified()) {
                if (fabMenuItems != null && !fabMenuItems.isEmpty()) {
                    viewHolder.fabExtend.show();
                } else {
                    viewHolder.fabExtend.hide();

                }

            } else {
                viewHolder.rlUpdateLocation.setVisibility(View.GONE);
                viewHolder.fabExtend.hide();
                viewHolder.llRetailerOperation.setVisibility(View.GONE);
                viewHolder.viewToolbarShadow.setVisibility(View.GONE);
            }
        } else {

            // Users who cannot operate see the FAB whenever the menu has at least one item.
            if (fabMenuItems != null && !fabMenuItems.isEmpty()) {
                viewHolder.fabExtend.show();
            } else {
                viewHolder.fabExtend.hide();
            }
        }


    }
    /**
     * Used while a joint visit runs. Users who cannot operate on the retailer get the controls
     * shown or hidden as asked. Users who can operate always get them hidden. editMenuItem is
     * skipped while the options menu has not been created yet.
     */
    public final void updateBottomControls(boolean isVisible) {
        if (!canOperateOnRetailer) {

            if (isVisible) {
                viewHolder.rlUpdateLocation.setVisibility(View.VISIBLE);
                viewHolder.fabExtend.show();
                viewHolder.llRetailerOperation.setVisibility(View.VISIBLE);
                viewHolder.viewToolbarShadow.setVisibility(View.VISIBLE);
                if (editMenuItem != null) editMenuItem.setVisible(true);
            } else {
                viewHolder.rlUpdateLocation.setVisibility(View.GONE);
                viewHolder.fabExtend.hide();
                viewHolder.llRetailerOperation.setVisibility(View.GONE);
                viewHolder.viewToolbarShadow.setVisibility(View.GONE);
                if (editMenuItem != null) editMenuItem.setVisible(false);
            }
        } else {
            viewHolder.rlUpdateLocation.setVisibility(View.GONE);
            viewHolder.fabExtend.hide();
            viewHolder.llRetailerOperation.setVisibility(View.GONE);
            viewHolder.viewToolbarShadow.setVisibility(View.GONE);
            if (editMenuItem != null) editMenuItem.setVisible(false);
        }
    }


    public final void loadRetailer() {

        Observable.fromCallable(new Callable<Retailer>() {
                     @Override
                     public Retailer call() {
                         // The read runs on the io thread, and a null result is handled in onNext.
                         return MonefsmApp.getDataManager().getRetailerById(retailerId);
                     }
                 }

        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Retailer>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A read failure only builds a message, so the screen keeps whatever was
                        // bound before.
                        String logMessage = "Retailer Detail Error Message" + e.getMessage();
                    }

                    @Override
                    public void onNext(Retailer loadedRetailer) {
                        retailer = loadedRetailer;

                        if (retailer == null) {
                            CommonUtils.showToast(RetailerDetailNewActivity.this, getString(R.string.no_msg_found, getString(R.string.retailer)));
                            // An unknown retailer shows a toast, then calls onBackPressed, which
                            // sends the remove broadcast instead of finishing directly.
                            onBackPressed();
                            return;
                        }
                        bindRetailerDetails();

                        // The FAB rules run after binding because they depend on the retailer's
                        // verified flag.
                        updateFabVisibility();
                    }

                    @Override
                    public void onSubscribe(Disposable s) {

                    }
                });
    }

    /*Load retailer Rating*/
    public final void loadRetailerRating() {

        Observable.fromCallable(new Callable<RetailerRating>() {
                     @Override
                     public RetailerRating call() {
                         // The retailer field is read on the io thread, after bindRetailerDetails
                         // has confirmed its rating id is not null.
                         return MonefsmApp.getDataManager().getRetailerRating(retailer.getRetailerRatingId());
                     }
                 }

        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RetailerRating>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(RetailerRating retailerRating) {
                        // A null rating leaves whatever text the rating view already had.
                        if (retailerRating != null) {
                            viewHolder.mArdTvRetailerRating.setText(retailerRating.getName());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable s) {

                    }
                });
    }


    /**
     * Saves ids, flags and the loaded retailer and melvero, so a recreated screen skips the
     * database read and the visit flow. The jointVisitId key is saved only when non-zero, matching
     * the containsKey checks on restore.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("retailerId", retailerId);
        outState.putInt("routeId", routeId);
        // Omitting a zero id keeps onCreate's containsKey check from overwriting the field with 0.
        if (jointVisitId != 0) outState.putInt("joint_visit_id", jointVisitId);
        outState.putInt("scrrenRedirection", screenRedirection);
        if (melvero != null) {
            outState.putParcelable("retailer_melvero_id", melvero);
        }
        if (retailer != null) {
            outState.putParcelable("retailer", retailer);
        }
        // The request flag is saved here, but on restore it is not written back to preferences,
        // unlike on a fresh launch.
        outState.putBoolean("user_come_from_accept_joint_visit_request", fromJointVisitRequest);
        outState.putInt("routeId", routeId);
        outState.putBoolean("hide_visit_dialog", hideVisitDialog);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retailer_detail_new);
        // The receiver is registered before the views are bound. It touches views only when a
        // broadcast arrives.
        registerDismissReceiver();
        // ButterKnife binds the views from the content view, so setContentView must come first.
        viewHolder = new ViewHolder(this);
        context = this;
        viewHolder.mToolbar.setTitle(getString(R.string.retailerdetails_actionbar_title));
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        setSupportActionBar(viewHolder.mToolbar);

        if (savedInstanceState != null) {
            // Restore path: the retailer and melvero come back as parcels, so loadOrRefresh can
            // bind without a database read.
            retailerId = savedInstanceState.getInt("retailerId");
            melvero = savedInstanceState.getParcelable("retailer_melvero_id");
            retailer = savedInstanceState.getParcelable("retailer");
            routeId = savedInstanceState.getInt("routeId");
            hideVisitDialog = savedInstanceState.getBoolean("hide_visit_dialog");
            if (savedInstanceState.containsKey("joint_visit_id"))
                jointVisitId = savedInstanceState.getInt("joint_visit_id");
            if (savedInstanceState.containsKey("scrrenRedirection"))
                screenRedirection = savedInstanceState.getInt("scrrenRedirection");
            if (savedInstanceState.containsKey("user_come_from_accept_joint_visit_request")) {
                fromJointVisitRequest = savedInstanceState.getBoolean("user_come_from_accept_joint_visit_request");
            }

        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Launch path: missing extras leave both ids at 0, which skips setRouteId and
                // setRetailerId below.
                retailerId = bundle.getInt("retailerId");
                routeId = bundle.getInt("routeId");
                if (bundle.containsKey("joint_visit_id"))
                    jointVisitId = bundle.getInt("joint_visit_id");
                if (bundle.containsKey("scrrenRedirection"))
                    screenRedirection = bundle.getInt("scrrenRedirection");
                if (bundle.containsKey("user_come_from_accept_joint_visit_request")) {
                    fromJointVisitRequest = bundle.getBoolean("user_come_from_accept_joint_visit_request");
                    // The flag is also persisted because isJointVisitEnabled and the restarted
                    // visit service read it from preferences.
                    AppPreferences.getInstance().saveBoolean("userComeInJointVisitAfterAcceptRequest", fromJointVisitRequest);
                }
            }
        }

        if (routeId != 0) setRouteId(routeId);
        if (retailerId != 0) setRetailerId(retailerId);
        String logMessage = "retailerId=" + retailerId;
        dataManager = MonefsmApp.getDataManager();

        // The visit chain runs only on a fresh start, not after recreation.
        if (savedInstanceState == null) {
            int visitChatheadId = AppPreferences.getInstance().getIntOrDefault("visit_retailer_id", 0);
            if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsVisitEnable")) {
                boolean isServiceRunning = MonefsmApp.getInstance().isServiceRunning(ChatHeadService.class);
                if (isServiceRunning) visitPending = false;
                // The chain is skipped only when the service is running for this same retailer.
                // For example, a service running for retailer 7 with this screen opened for 9
                // still runs it.
                if (!isServiceRunning || retailerId != visitChatheadId) {
                    checkOverlayPermission(false);
                }
            }
        } else {
            // After recreation, a bundle is built to restart the visit service with the stored
            // visit state, in case the service has stopped.
            Bundle bundle = new Bundle();
            bundle.putInt("retailerId", retailerId);
            if (routeId != 0) bundle.putInt("routeId", routeId);
            if (screenRedirection != 0) bundle.putInt("scrrenRedirection", screenRedirection);
            bundle.putBoolean("start_foreground_service", true);
            if (retailerId != 0) bundle.putInt("retailerId", retailerId);
            if (jointVisitId != 0) {
                bundle.putInt("joint_visit_id", jointVisitId);
                // A joint visit already in progress shows the bottom controls again for users who
                // cannot operate.
                if (isJointVisitEnabled() && isVisitInProgress()) updateBottomControls(true);
            }
            // The visit start time kept in preferences is passed on when it is non-zero.
            long timerVisitStartTime = AppPreferences.getInstance().getLongOrDefault("start_time_in_millisecond", 0L);

            if (timerVisitStartTime != 0) {
                String logMessage1 = "Chat Head Service Retailer Detail Visit Start Time" + timerVisitStartTime;
                bundle.putLong("visit_start_time_millisecond", timerVisitStartTime);
            }
            int savedJointVisitId = AppPreferences.getInstance().getIntOrDefault("joint_visit_id", 0);
            String jointVisit = "Chat Head Service Joint Visit Id  " + savedJointVisitId;
            if (savedJointVisitId != 0) {
                // A joint visit id found in preferences replaces the one from the screen's own
                // state.
                bundle.putInt("joint_visit_id", savedJointVisitId);
                if (isJointVisitEnabled() && isVisitInProgress()) {
                    updateBottomControls(true);
                }
            }
            int visitId = AppPreferences.getInstance().getIntOrDefault("visit_id", 0);
            if (visitId != 0) {
                bundle.putInt("visit_id", visitId);
                String logMessage2 = "Chat Head Service Retailer Detail Visit Id" + visitId;
            }
            bundle.putBoolean("user_come_from_accept_joint_visit_request", AppPreferences.getInstance().getBooleanOrDefault("userComeInJointVisitAfterAcceptRequest", false));
            // The service is restarted only when retailer, route, visit id and start time are all
            // non-zero and it is not already running.
            if (retailerId != 0 && routeId != 0 && visitId != 0 && timerVisitStartTime != 0) {
                boolean isServiceRunning = MonefsmApp.getInstance().isServiceRunning(ChatHeadService.class);
                if (!isServiceRunning) {
                    String logMessage3 = "Chat Head Service Running Status" + isServiceRunning;
                    MonefsmApp.getInstance().startChatHeadService(bundle);
                }
            }

        }
        // The update-location button follows its preference. updateFabVisibility can still hide it
        // for unverified retailers.
        boolean operateLocation = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsUpdatelocationEnabled");
        if (operateLocation) {
            viewHolder.rlUpdateLocation.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rlUpdateLocation.setVisibility(View.GONE);
        }
        // This flag and the FAB menu are set up before loadOrRefresh, so a retailer restored from
        // saved state is bound with the stored flag and its visibility rules are not overridden.
        canOperateOnRetailer = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "CanDoOperationOnRetailer");
        // The menu items must exist before loadOrRefresh, because updateFabVisibility decides the
        // FAB from them.
        setupFabMenu();
        loadOrRefresh();
        setupListeners();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit, menu);
        boolean isEditEnabled = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsEditRetailerEnabled");
        editMenuItem = menu.findItem(R.id.retailerdetails_edit);
        // With no retailer yet, the edit item keeps the visibility given in the menu resource.
        if (retailer != null) {
            if (retailer.getVerified()) {
                editMenuItem.setVisible(isEditEnabled);
            } else if (!canOperateOnRetailer) {
                editMenuItem.setVisible(isEditEnabled);
            } else {
                // Users who can operate cannot edit an unverified retailer.
                editMenuItem.setVisible(false);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Up navigation goes through navigateToHome, which asks to stop a running visit first.
            navigateToHome();
        } else if (itemId == R.id.retailerdetails_edit) {
            // Editing needs a network connection unless offline retailers are enabled.
            if (!AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsOfflineRetailerEnabled")
                    && !NetworkUtils.isNetworkAvailable(this)) {
                CommonUtils.showSnackbar(viewHolder.coordinatorLayout, getString(R.string.internet_required_for_msg, getString(R.string.lbl_edit_retailer)), 0);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("newretailerId", retailerId);
                bundle.putInt("routeId", routeId);
                String logMessage = "route id=" + routeId;
                Intent intent = new Intent(this, AddRetailerActivity.class);
                intent.putExtras(bundle);
                // The edit screen uses AppConstants.maxAttempts as its request code. A result with
                // that same value triggers a reload in onActivityResult.
                startActivityForResult(intent, AppConstants.maxAttempts);
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // This must pair with registerDismissReceiver in onCreate. Then stopTimer disposes the
        // pending subscriptions.
        unregisterReceiver(dismissReceiver);
        stopTimer();
        super.onDestroy();

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    public void openAppSettings(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            final Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.parse("package:" + context.getPackageName()));
            // The result comes back as overlaySettingsRequestCode, which asks for location
            // permission again.
            startActivityForResult(i, overlaySettingsRequestCode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the receiver has dismissed the visit dialog, any copy restored under the same tag
        // is dismissed as well.
        if (hideVisitDialog) {
            Fragment fragmentDelete = getSupportFragmentManager().findFragmentByTag("Start_Visit_Initiator_Fragment");
            if (fragmentDelete != null) {
                ((StartVisitDialog) fragmentDelete).dismiss();
            }
        } else {
            Fragment fragmentDelete = getSupportFragmentManager().findFragmentByTag("Start_Visit_Initiator_Fragment");
            if (fragmentDelete != null) {
                // Otherwise a restored dialog is reattached to the field, so the receiver can
                // still dismiss it.
                visitInitiatorFragment = (StartVisitDialog) fragmentDelete;
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Back does not call super here. It only sends a broadcast through AppUtils, which differs
        // for joint and ordinary visits.
        if (jointVisitId != 0) {
            AppUtils.sendJointVisitAcceptBroadcast(this, false, true);
        } else {
            AppUtils.sendRemoveBroadcast(RetailerDetailNewActivity.this, false);
        }
    }

    /** Listens for the visit broadcast that closes the visit dialog or this screen. */
    public final void registerDismissReceiver() {
        dismissIntentFilter = new IntentFilter(AppConstants.visitActionName);
        dismissReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                try {
                    // Broadcasts that arrive while the screen is finishing are ignored.
                    if (isFinishing()) return;

                    if (intent != null && intent.getExtras() != null && intent.getExtras().getBoolean("isRemoveRequired", false)) {

                        if (isFinishing()) return;
                        // During a visit, a joint-visit removal shows or hides the bottom
                        // controls, depending on the joint-visit rules.
                        if (isVisitInProgress() && intent.getExtras().getBoolean("is_joint_visit", false)) {
                            if (isJointVisitEnabled()) {
                                AppPreferences.getInstance().saveBoolean("userComeInJointVisitAfterAcceptRequest", fromJointVisitRequest);
                                updateBottomControls(true);
                            } else {
                                updateBottomControls(false);
                            }
                        }
                        try {
                            // Only a dialog that is still added, shown and not being removed is
                            // dismissed.
                            if (visitInitiatorFragment != null && visitInitiatorFragment.getDialog() != null && !visitInitiatorFragment.isRemoving() && visitInitiatorFragment.isAdded() && !visitInitiatorFragment.isDetached() && !visitInitiatorFragment.isHidden()) {
                                hideVisitDialog = true;
                                if (visitInitiatorFragment.isResumed()) {
                                    visitInitiatorFragment.dismiss();
                                } else {
                                    // When the dialog is not resumed, it is dismissed allowing
                                    // state loss, so a late dismissal does not throw after state
                                    // has been saved.
                                    visitInitiatorFragment.dismissAllowingStateLoss();
                                }
                                if (getSupportActionBar() != null) {
                                    getSupportActionBar().show();
                                }
                                // In the removal branch, the screen is left only when the visit
                                // service is not running.
                                if (!MonefsmApp.getInstance().isServiceRunning(ChatHeadService.class)) {
                                    handleBackPress();
                                }
                            }
                        } catch (Exception e) {
                            String logErrorMsg = "Retailer Detail Dialog Dismiss Exception" + e.getMessage();
                            e.printStackTrace();
                        }
                    } else {
                        if (visitInitiatorFragment != null && visitInitiatorFragment.getDialog() != null && !visitInitiatorFragment.isRemoving() && visitInitiatorFragment.isAdded() && !visitInitiatorFragment.isDetached() && !visitInitiatorFragment.isHidden()) {
                            try {
                                hideVisitDialog = true;

                                if (visitInitiatorFragment.isResumed()) {
                                    visitInitiatorFragment.dismiss();
                                } else {
                                    visitInitiatorFragment.dismissAllowingStateLoss();
                                }
                                if (getSupportActionBar() != null) {
                                    getSupportActionBar().show();
                                }

                                // Both branches leave the screen, so after dismissing the dialog
                                // the exit happens whether or not the service runs.
                                if (!MonefsmApp.getInstance().isServiceRunning(ChatHeadService.class)) {
                                    handleBackPress();
                                } else {
                                    handleBackPress();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                String logErrorMsg = "Retailer Detail Dialog Dismiss Exception" + e.getMessage();
                            }

                        } else {

                            boolean isServiceRunning = MonefsmApp.getInstance().isServiceRunning(ChatHeadService.class);
                            if (isServiceRunning) {
                                // With the service running and a back-stack entry present, the
                                // image view is popped and the details shown again.
                                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                                    showImageFragment();
                                    viewHolder.rlImage.setVisibility(View.GONE);
                                    viewHolder.rlDetails.setVisibility(View.VISIBLE);
                                    if (getSupportActionBar() != null) {
                                        getSupportActionBar().show();
                                    }
                                } else {
                                    // The first broadcast after a fresh start that found the
                                    // service running only resets visitPending to true. Later ones
                                    // show the stop-visit dialog.
                                    if (!visitPending)
                                        visitPending = true;
                                    else
                                        showStopVisitDialog();

                                }
                            } else {
                                // With no visit service running, the broadcast leads straight to
                                // handleBackPress.
                                handleBackPress();

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String logErrorMsg = "Retailer Detail New Activity Exception" + e.getMessage();
                }

            }
        };

        // The receiver listens for AppConstants.visitActionName for as long as the activity lives.
        // onDestroy unregisters it.
        registerReceiver(dismissReceiver, dismissIntentFilter);
    }

    public final void showImageFragment() {
        try {
            Fragment fragmentDelete;
            FragmentManager fm;

            fragmentDelete = new ImageViewFragment();
            fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragmentDelete);
            ft.commit();
            // popBackStack removes the top back-stack entry. Any throwable from the transaction is
            // printed and ignored.
            fm.popBackStack();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void navigateToHome() {
        // While a visit service runs, leaving requires going through the stop-visit dialog.
        if (MonefsmApp.getInstance().isServiceRunning(ChatHeadService.class)) {
            showStopVisitDialog();
        } else {
            onBackPressed();
        }
    }

    /**
     * Where Back leads. With screenRedirection 1 and a route, the result is set and the screen
     * finishes. With any other redirection and a route, the retailer list for that route opens.
     * With no route, redirection 0 finishes, while 1 or 4 sets the result and the screen
     * finishes. The joint-visit flag is cleared after it has been used.
     */
    public final void handleBackPress() {
        boolean jointVisitFlag = false;
        if (visitViewModel != null && visitViewModel.getFlag() != null) {
            // The joint-visit flag comes from the inherited view model and is false when the model
            // or its flag is missing.
            jointVisitFlag = visitViewModel.getFlag().getValue();
        }
        if (screenRedirection == 1 && routeId != 0) {
            setVisitResult(jointVisitFlag);
            if (visitViewModel != null) {
                visitViewModel.setFlag(false);
            }
            // super.onBackPressed is used because this class's own onBackPressed only broadcasts.
            super.onBackPressed();
        } else if (routeId != 0) {
            // Opening the retailer list for the route does not finish this screen here.
            openRetailerScreen(routeId, retailerId, jointVisitFlag);
            if (visitViewModel != null) {
                visitViewModel.setFlag(false);
            }
        } else {
            // With no route and a screenRedirection other than 0, 1 or 4, for example 2, nothing
            // happens and the screen stays.
            if (screenRedirection == 0) {
                super.onBackPressed();

            } else if (screenRedirection == 1 || screenRedirection == 4) {
                setVisitResult(jointVisitFlag);
                finish();
            }
        }

    }

    public final void setVisitResult(boolean jointVisitFlag) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("retailerId", retailerId);
        bundle.putInt("routeId", routeId);
        if (screenRedirection != 0) {
            // Any non-zero redirection is reported back as 1. For example, 4 is returned as 1.
            bundle.putInt("scrrenRedirection", 1);
        }
        // Joint extras, when the flag is set, overwrite the route and retailer ids put just above.
        addJointVisitExtras(jointVisitFlag, bundle);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
    }

    public final void addJointVisitExtras(boolean jointVisitFlag, Bundle bundle) {
        if (jointVisitFlag) {
            // The joint route, retailer and message come from inherited fields, not from this
            // screen's own ids.
            bundle.putInt("routeId", jointRouteId);
            bundle.putInt("retailerId", jointRetailerId);
            bundle.putInt("joint_visit_id", jointVisitId);
            bundle.putString("message_text", jointMessage);
            bundle.putBoolean("joint_visit_request_accept_status", true);
        }
    }

    public final void updateMelveroLabel() {
        Observable.fromCallable(new Callable<ArrayList<Melvero>>() {
                     @Override
                     public ArrayList<Melvero> call() {
                         // This lookup uses the key "retailerId", while the extra-field read uses
                         // "RetailerId".
                         return dataManager.getStockistsForRetailer(retailerId, "retailerId");
                     }
                 }

        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<Melvero>>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(Disposable s) {
                    }

                    @Override
                    public void onNext(ArrayList<Melvero> arrayList) {
                        if (arrayList != null && !arrayList.isEmpty()) {
                            StringBuilder builder = new StringBuilder();
                            // Names are joined with ", ", with no separator after the last, so two
                            // names "A" and "B" show "A, B". An empty list keeps the old text.
                            for (int i = 0; i < arrayList.size(); i++) {
                                String label = arrayList.get(i).getName();
                                builder.append(label);
                                if (i != arrayList.size() - 1) {
                                    builder.append(", ");
                                }
                            }
                            viewHolder.mArdFlStockiest.setText(builder);
                        }
                        viewHolder.mArdFlStockiest.invalidate();
                    }
                });
    }

    public void openGoogleMaps() {
        openMapsDirections();
    }

    public final void openMapsDirections() {
        // A latitude or longitude of exactly 0 counts as missing and leads to the location update
        // prompt.
        if (retailer == null || retailer.getLatitude() == 0 || retailer.getLongitude() == 0) {
            promptLocationUpdate();
            return;
        }
        try {

            // Builds a Google Maps directions address over https with api=1 and the destination
            // "latitude,longitude". The empty path segment adds a trailing slash after dir.
            String uri = new Uri.Builder()
                    .scheme("https")
                    .authority("www.google.com")
                    .appendPath("maps")
                    .appendPath("dir")
                    .appendPath("")
                    .appendQueryParameter("api", "1")
                    .appendQueryParameter("destination", retailer.getLatitude() + "," + retailer.getLongitude())
                    .build().toString();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();

        }

    }


    public final void setupFabMenu() {
        // The order of these checks is the order of the grid cells, and each label later selects
        // the action in FabMenuAdapter.
        fabMenuItems = new ArrayList<>();
        boolean isPaymentEnabled = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsPaymentModuleEnabled");
        boolean isOutstandingEnabled = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsOutstandingModuleEnabled");
        boolean isSelfProductEnabled = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsSelfProductInfoEnabled");
        boolean isCompetitorInfoEnabled = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsCompetitorInfoEnabled");

        if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "isComplaintEnabled")) {
            fabMenuItems.add(new FabMenuItem(R.drawable.ic_playlist_add_48pt_3x, getString(R.string.fab_add_complaint)));
        }
        if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsSurveyEnable")) {
            fabMenuItems.add(new FabMenuItem(R.drawable.ic_assignment_black, getString(R.string.fab_fill_survey)));
        }
        if (isSelfProductEnabled) {
            fabMenuItems.add(new FabMenuItem(R.drawable.ic_box, getString(R.string.self_product_info)));
        }
        if (isCompetitorInfoEnabled) {
            fabMenuItems.add(new FabMenuItem(R.drawable.ic_contacts, getString(R.string.fab_competitors_info)));
        }
        if (isOutstandingEnabled) {
            fabMenuItems.add(new FabMenuItem(R.drawable.ic_coins_hand, getString(R.string.lbl_outstanding)));
        }
        if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsRetailerUpdateStockEnabled")) {
            fabMenuItems.add(new FabMenuItem(R.drawable.ic_inventory_definition, getString(R.string.update_stock_btn_update)));
        }

        if (fabMenuItems != null && !fabMenuItems.isEmpty()) {
            viewHolder.fabExtend.show();
        } else {
            viewHolder.fabExtend.hide();
        }

    }
    public final void showFabBottomSheet() {
        Context context = this;
        // A fresh menu view is inflated on each open and becomes the dialog's content.
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_retailer, null);
        RecyclerView rvbottom_sheet = view.findViewById(R.id.rvbottom_sheet);
        setupBottomSheet(view);
        // Three columns, so 5 menu items fill two rows: 3 cells and then 2.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        rvbottom_sheet.setLayoutManager(layoutManager);
        rvbottom_sheet.addItemDecoration(new SpacingItemDecoration(context));
        FabMenuAdapter adapter = new FabMenuAdapter(context, fabMenuItems);
        rvbottom_sheet.setAdapter(adapter);
        bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();

        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the reference keeps later menu clicks from dismissing a dialog that is
                // already gone, and the FAB returns.
                bottomSheetDialog = null;
                viewHolder.fabExtend.show();
            }
        });
    }

    public class ViewHolder {
        @BindView(R.id.toolbar)
        public Toolbar mToolbar;
        @BindView(R.id.ard_fl_stockiest)
        public CustomTextView mArdFlStockiest;

        @BindView(R.id.ard_tv_address)
        public CustomTextView mArdTvAddress;
        @BindView(R.id.ard_LL_address)
        public LinearLayout ardLLAddress;
        @BindView(R.id.rlUpdate_location)
        public CustomTextView rlUpdateLocation;

        @BindView(R.id.ard_tv_creditDays)
        public CustomTextView mArdTvCreditDays;
        @BindView(R.id.ard_tv_creditLimit)
        public CustomTextView mArdTvCreditLimit;
        @BindView(R.id.ard_tv_contactName)
        public CustomTextView mArdTvContactPerson;
        @BindView(R.id.ard_tv_contactNumber)
        public CustomTextView mArdTvContactNumber;
        @BindView(R.id.ard_tv_remarks)
        public CustomTextView mArdTvRemarks;
        @BindView(R.id.ard_tv_retailer_category)
        public CustomTextView mArdTvRetailerCategory;
        @BindView(R.id.ard_tv_retailer_type)
        public CustomTextView mArdTvRetailerType;
        @BindView(R.id.ard_tv_retailerCode)
        public CustomTextView mArdTvRetailerCode;
        @BindView(R.id.ard_tv_rating)
        public CustomTextView mArdTvRetailerRating;
        @BindView(R.id.ard_tv_route)
        public CustomTextView mArdTvRoute;
        @BindView(R.id.ard_tv_retailerName)
        public CustomTextView mArdTvRetailerName;
        @BindView(R.id.ard_tv_tax)
        public CustomTextView mArdTvTaxNo;
        @BindView(R.id.ard_tv_territory)
        public CustomTextView mArdTvTerritory;
        @BindView(R.id.ard_tv_verified)
        public CustomTextView mArdTvVerified;
        @BindView(R.id.ll_extra_fields)
        public LinearLayout llExtraFields;
        @BindView(R.id.ll_RetailerMultipleImage)
        public LinearLayout llRetailerMultipleImage;
        @BindView(R.id.included)
        public AppBarLayout mAppBarLayout;
        @BindView(R.id.view_toolbar_shadow)
        public View viewToolbarShadow;
        @BindView(R.id.include_bottom_shadow)
        public View toolBarShadowExtraFields;
        @BindView(R.id.compalint_view)
        public LinearLayout revealView;
        @BindView(R.id.rvImageList)
        public RecyclerView rvImageList;
        @BindView(R.id.iv_retailer_image)
        public ImageView ivRetailerImage;


        @BindView(R.id.ll_placeOrder)
        public LinearLayout llPlaceOrder;
        @BindView(R.id.ll_orderHistory)
        public LinearLayout llOrderHistory;
        @BindView(R.id.ll_no_order)
        public LinearLayout llNoOrder;
        @BindView(R.id.gridview)
        public GridView gridview;
        @BindView(R.id.retailerOptions)
        public LinearLayout layoutButtons;
        @BindView(R.id.fab_extend)
        public FloatingActionButton fabExtend;
        @BindView(R.id.coordinatorLayout)
        public CoordinatorLayout coordinatorLayout;
        @BindView(R.id.lin_layout)
        public LinearLayout llRetailerOperation;
        @BindView(R.id.ard_details_scrollview)
        public NestedScrollView rlDetails;
        @BindView(R.id.rlCurrent_latLong)
        public RelativeLayout currentLatLong;
        @BindView(R.id.bottom_sheet)
        public LinearLayout bottomSheet;
        @BindView(R.id.order_Historyviewline)
        public View orderHistoryDivider;
        @BindView(R.id.noOrderviewline)
        public View noOrderDivider;
        @BindView(R.id.rlImage)
        public RelativeLayout rlImage;
        @BindView(R.id.pager)
        public ViewPager pager;
        public ViewHolder(Activity ar) {
            ButterKnife.bind(this, ar);
        }

        @OnClick
        public void onClick(View view) {
            // Each bound row or button id leads to one action, and other ids are ignored.
            switch (view.getId()) {
                case R.id.ll_placeOrder: {
                    onClickMelvero();
                    break;
                }
                case R.id.ll_orderHistory: {
                    openOrderHistory(retailerId);
                    break;
                }
                case R.id.ll_no_order: {
                    openNoOrder(retailerId);
                    break;
                }
                case R.id.rlCurrent_latLong: {
                    openGoogleMaps();
                    break;
                }
                case R.id.rlUpdate_location: {
                    confirmUpdateLocation();
                    break;
                }
            }
        }
        @OnClick
        public void OnCLickOpenFloatingMenu() {
            // showBottomSheet creates bottomSheetBehavior through setupBottomSheet, so it must run
            // before the state change on the next line.
            showBottomSheet();
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }


    public void confirmUpdateLocation() {
        final CustomAlert.AlertBuilder alertBuilder = new CustomAlert.AlertBuilder();
        alertBuilder.setTitle(getString(R.string.error_alert));
        alertBuilder.setMessage(getString(R.string.are_you_sure_you_want_to_update_retailer_location));

        alertBuilder.setShowPositive(true);
        alertBuilder.setPositiveText(getString(R.string.productCat_btn_yes));
        alertBuilder.setNegativeText(getString(R.string.productCat_btn_no));
        alertBuilder.setShowNegative(true);
        alertBuilder.setListener(new CustomAlert.AlertActionListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                // Unlike promptLocationUpdate, this path does not skip retailerId 0.
                updateRetailerLocation(retailerId);
            }

            @Override
            public void onCancel(DialogInterface dialog) {
            }

        });
        alertBuilder.build().show(this, true);
    }

    @OnClick
    public void onClickNumber() {
        // This assumes the retailer is loaded. It is reached from the number view that is bound
        // only when a contact exists.
        AppUtils.dialNumber(this, retailer.getContact());
    }


    /**
     * One cell of the menu grid: a drawable resource id and the label that also selects its
     * action.
     */
    public class FabMenuItem {
        public int iconRes;
        public String label;

        public FabMenuItem(int iconRes, String label) {
            this.iconRes = iconRes;
            this.label = label;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getLabel() {
            return label;
        }

    }

    public class FabMenuAdapter extends RecyclerView.Adapter<FabMenuAdapter.FabMenuViewHolder> {
        /**
         * The list is kept by reference, not copied. The context argument is not stored.
         */
        public ArrayList<FabMenuItem> items;

        public FabMenuAdapter(Context context, ArrayList<FabMenuItem> items) {
            this.items = items;
        }

        @Override
        public FabMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated without a parent, so layout params from the row's root element are
            // not applied.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_fab_menu, null);
            return new FabMenuViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(FabMenuViewHolder holder, int position) {
            final FabMenuItem item = items.get(position);
            holder.labelView.setText(item.getLabel());
            holder.iconView.setImageResource(item.getIconRes());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Actions are chosen by comparing the label with the current string resources.
                    // A label must match the one used in setupFabMenu exactly, or the tap opens
                    // nothing.
                    if (item.getLabel().equals(getString(R.string.fab_add_complaint))) {

                        openInvoiceList(retailerId);

                    } else if (item.getLabel().equals(getString(R.string.fab_fill_survey))) {
                        openSurvey(retailerId);
                    } else if (item.getLabel().equals(getString(R.string.self_product_info))) {
                        openSelfProductCapture();
                    } else if (item.getLabel().equals(getString(R.string.fab_competitors_info))) {
                        openCompetitorsInfo();
                    } else if (item.getLabel().equals(getString(R.string.lbl_outstanding))) {
                        openOutstandingCollection(retailerId);
                    } else if (item.getLabel().equals(getString(R.string.update_stock_btn_update))) {
                        openUpdateStockSummary();
                    }

                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.dismiss();
                    }
                    // After any action, the dialog is dismissed, the inline sheet collapses if it
                    // was expanded, and the FAB is shown.
                    int state = bottomSheetBehavior.getState();
                    if (state == BottomSheetBehavior.STATE_EXPANDED) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                    viewHolder.fabExtend.show();
                }
            });

        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class FabMenuViewHolder extends RecyclerView.ViewHolder {
            public TextView labelView;
            public ImageView iconView;

            public FabMenuViewHolder(View itemView) {
                super(itemView);

                labelView = itemView.findViewById(R.id.tv_fabMenuName);
                iconView = itemView.findViewById(R.id.img_fabMenuIcon);
            }
        }

    }
    public final void openCompetitorsInfo() {
        // Competitor information needs a network connection. Offline, a snackbar is shown and
        // nothing opens.
        if (!NetworkUtils.isNetworkAvailable(RetailerDetailNewActivity.this)) {
            CommonUtils.showSnackbar(viewHolder.coordinatorLayout, getString(R.string.network_retailer_add_comptitior_info_error), 0);
            return;
        }
        Intent intent = new Intent(context, CompetitorsInfoActivity.class);
        intent.putExtra("retailerId", retailerId);
        intent.putExtra("routeId", routeId);
        startActivity(intent);
    }
    /**
     * Loads this retailer's stockists, marking the one chosen before. Exactly one melvero skips
     * the picker and starts the order. The subscription is added to compositeDisposable, so
     * stopTimer can dispose it.
     */
    public final void onClickMelvero() {
        Observable.fromCallable(new Callable<ArrayList<Melvero>>() {
                     @Override
                     public ArrayList<Melvero> call() {
                         // The stockist list is copied into a new list so the picker can mark an
                         // entry without touching the returned one.
                         return new ArrayList<>(dataManager.getStockistsForRetailer(retailerId, "retailerId"));
                     }
                 }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<Melvero>>() {
                    @Override
                    public void onComplete() { }

                    @Override
                    public void onError(Throwable e) {
                        String logErrorMsg = "Retailer Detail Melvero Error" + e.getMessage();
                    }

                    @Override
                    public void onSubscribe(Disposable s) {
                        // Adding the subscription lets stopTimer in onDestroy cut a slow read
                        // before it touches the views.
                        if (compositeDisposable != null) compositeDisposable.add(s);
                    }

                    @Override
                    public void onNext(ArrayList<Melvero> stockists) {
                        // selectedId is a list index, not a server id. For example, a previous
                        // pick whose server id matches the third entry gives 2, and no match keeps
                        // -1.
                        int selectedId = -1;
                        if (melvero != null) {
                            for (int i = 0; i < stockists.size(); i++) {
                                Melvero stockist = stockists.get(i);
                                if (stockist.getMelveroServerId() == melvero.getMelveroServerId()) {
                                    stockist.setSelectedMelvero(true);
                                    selectedId = i;
                                    break;
                                }
                            }
                        }
                        // The result is dropped if the screen is no longer running.
                        if (isActivityRunning()) {
                            // With exactly one entry, the picker is skipped and the order opens
                            // for it at once.
                            if (stockists != null && stockists.size() == 1) {
                                onMelveroSelected(stockists.get(0));
                                return;
                            }
                            showMelveroDialog(stockists, selectedId);
                        }
                    }
                });
    }


    /*
    * Open Place order screen
    * */

    public final void openPlaceOrder() {
        if (retailer == null) return;
        // Scheme product categories for this retailer's id, territory and types are published
        // app-wide before the order screen starts.
        MonefsmApp.setIdPairs(dataManager.getAvailableSchemeProductCategories(retailer.getRetailerId(), retailer.getTerritoryId(), retailer.getRetailerTypeList()));
        Bundle bundle = new Bundle();
        bundle.putInt("retailerId", retailerId);
        bundle.putInt("routeId", routeId);
        if (retailer != null && !StringUtils.sanitize(retailer.getRouteName()).equalsIgnoreCase("")) {
            bundle.putString("routename", retailer.getRouteName());
        }
        // melvero must already be set, which onMelveroSelected does before calling this method.
        bundle.putInt("retailer_melvero_id", melvero.getMelveroServerId());
        // The order screen is told it was opened from screen 4.
        bundle.putInt("fromScreen", 4);
        Intent intent = new Intent(this, PlaceOrderSummaryActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void onMelveroSelected(Melvero melvero) {
        this.melvero = melvero;
        // The data manager and any temporary orders are cleared before the new order screen opens,
        // so no earlier draft carries over.
        MonefsmApp.clearDataManager();
        MonefsmApp.getDataManager().clearTempOrders();
        openPlaceOrder();
    }


    /*
     * Open  the order History
     * */

    public final void openOrderHistory(int retailerId) {
        Bundle bundle = new Bundle();
        bundle.putInt("retailerId", retailerId);
        bundle.putInt("routeId", routeId);
        if (retailer != null && !StringUtils.sanitize(retailer.getRouteName()).equalsIgnoreCase("")) {
            bundle.putString("routename", retailer.getRouteName());
        }
        // The route name is added only when it is not blank, and Navigator handles the launch.
        Navigator.openOrderHistoryRetailer(this, bundle);
    }

    /*
     * Open NO order Screen
     * */
    public final void openNoOrder(int retailerId) {
        Bundle bundle = new Bundle();

        bundle.putInt("retailerId", retailerId);
        bundle.putInt("routeId", routeId);
        if (retailer != null && !StringUtils.sanitize(retailer.getRouteName()).equalsIgnoreCase("")) {
            bundle.putString("routename", retailer.getRouteName());
        }
        if (retailer != null && !StringUtils.sanitize(retailer.getName()).equalsIgnoreCase("")) {
            bundle.putString("retailerName", retailer.getName());
        }

        Intent intent = new Intent(this, NoOrderActivity.class);
        intent.putExtras(bundle);
        // AppConstants.storageRequestCode has no branch of its own in onActivityResult. Only a
        // result equal to maxAttempts reloads.
        startActivityForResult(intent, AppConstants.storageRequestCode);
    }
    public final void openSurvey(int retailerId) {
        // With no active surveys, a toast explains this and the survey screen is not opened.
        if (dataManager.countActiveNewSurveys() == 0) {
            CommonUtils.showToast(getApplicationContext(), getString(R.string.nosurvey_msg));
            return;
        }
        Intent intent = new Intent(this, SurveyActivity.class);
        intent.putExtra("retailerId", retailerId);
        intent.putExtra("routeId", routeId);
        intent.putExtra("retailerName", retailer.getName());
        startActivity(intent);
    }

    public final void openOutstandingCollection(int retailerId) {
        Bundle bundle = new Bundle();
        bundle.putInt("retailerId", retailerId);
        // This reads the retailer's name without a null check, so it expects the retailer to be
        // loaded.
        bundle.putString("retailerName", retailer.getName());
        bundle.putInt("routeId", routeId);
        Intent intent = new Intent(this, OutstandingCollectionActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public final void openInvoiceList(int retailerId) {
        // Complaints need a network connection. Offline, a snackbar is shown and the invoice list
        // is not opened.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            CommonUtils.showSnackbar(viewHolder.coordinatorLayout, getString(R.string.internet_required_for_msg, getString(R.string.fab_add_complaint)), 0);
            return;
        }
        String logMessage = "gotoInvoiceListActivity(): retailerId:" + retailerId;
        String LogMessage1 = "getName:" + retailer.getName();

        Bundle bundle = new Bundle();
        // The user id falls back to 0 when it is missing from preferences.
        bundle.putInt("userid", AppPreferences.getInstance().getIntOrDefault("userId", 0));
        bundle.putInt("retailerId", retailerId);
        bundle.putInt("routeId", routeId);
        if (retailer != null) {
            bundle.putString("retailerName", retailer.getName());
        }
        Navigator.openComplain(this, bundle);
    }
    /*
     Open New Update Stock Summary Screen
    * */
    public final void openUpdateStockSummary() {
        // Temporary orders are cleared, as before placing an order, and the stock screen is told
        // it was opened from screen 7.
        MonefsmApp.clearDataManager();
        MonefsmApp.getDataManager().clearTempOrders();

        Bundle bundle = new Bundle();
        bundle.putInt("retailerId", retailerId);
        bundle.putInt("routeId", routeId);
        bundle.putInt("fromScreen", 7);
        Intent intent = new Intent(this, UpdateStockSummaryActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    public final void startVisitInitiator(Location location) {
        // The location arrives asynchronously, so the screen may have finished or been destroyed
        // in the meantime. Showing a dialog then is skipped.
        if (isFinishing())
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && isDestroyed()) {
            return;
        }

        // The new dialog replaces the field. Its tag is the one onResume uses to find it after
        // recreation.
        visitInitiatorFragment = new StartVisitDialog();
        Bundle args = new Bundle();
        args.putInt("retailerId", retailerId);
        args.putParcelable("location", location);
        args.putInt("routeId", routeId);
        // Optional ids are added only when non-zero, so the dialog sees missing keys rather than
        // zeros.
        if (jointVisitId != 0) args.putInt("joint_visit_id", jointVisitId);
        if (screenRedirection != 0) args.putInt("scrrenRedirection", screenRedirection);
        visitInitiatorFragment.setArguments(args);
        visitInitiatorFragment.show(getSupportFragmentManager(), "Start_Visit_Initiator_Fragment");
    }
    public final void setupListeners() {
    }

    public final void openSelfProductCapture() {
        // Capturing own product information needs a network connection, and the retailer and route
        // ids go along as extras.
        if (!NetworkUtils.isNetworkAvailable(RetailerDetailNewActivity.this)) {
            CommonUtils.showSnackbar(viewHolder.coordinatorLayout, getString(R.string.network_retailer_add_self_product_error), 0);
            return;
        }
        Intent intent = new Intent(context, SelfProductCaptureActivity.class);
        intent.putExtra("retailerId", retailerId);
        intent.putExtra("routeId", routeId);
        startActivity(intent);
    }

}
