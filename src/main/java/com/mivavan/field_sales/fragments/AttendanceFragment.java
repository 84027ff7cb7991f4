/*
 * Runs an attendance screen where the user takes a photo, records a punch-in or punch-out with
 * location and battery level, and browses past days in a calendar. Capture runs launchCamera →
 * onActivityResult → compressCapturedImage, which leaves the compressed path in captureImagePath.
 * A punch tap passes through permission, location, photo, battery and location-fix steps into
 * savePunchAttendance, which runs recordPunch off the main thread. punchState, lastAttendance and
 * lastAttendanceDate are refreshed by fetchLastAttendance and decide both the button label and
 * which rows get written. Service results and event-bus bundles re-enable the views and reload the
 * last record.
 */
package com.mivavan.field_sales.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.AttendanceDetailActivity;
import com.mivavan.field_sales.activities.HomeActivity;
import com.mivavan.field_sales.httpmodel.Attendance;
import com.mivavan.field_sales.httpmodel.AttendanceDetail;
import com.mivavan.field_sales.httpmodel.AttendanceDetailHashMap;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.intentservice.MyResultReceiver;

import app.database.DatabaseHelper;
import app.base.BaseLocationActivity;
import app.ui.dialog.DialogFragmentBase;
import app.util2.RxBus;
import core.common.app.calendar.view.CalendarFragment;
import core.common.app.calendar.view.CalendarListener;
import image.compress.ImageCompressor;
import app.dialog.CustomAlert.AlertActionListener;
import app.dialog.CustomAlert.AlertBuilder;
import app.ui2.LocationCallback;
import app.ui2.PunchButtonHelper;
import app.sync.ResultListener;
import e.c.a.permission.PermissionCallback;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.DebouncedClickListener;
import app.util.NetworkUtils;
import app.util.StringUtils;
import e.c.a.viewmodel.AttendanceViewModel;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * Fragment responsible for capturing and maintaining record of user attendance.
 */
public class AttendanceFragment extends DialogFragmentBase implements ResultListener {

    public static final String TAG = AttendanceFragment.class.getSimpleName();
    public static boolean sCaptureFlag = false;
    public DatabaseHelper dataManager;
    public MyResultReceiver resultReceiver;
    public AlertDialog.Builder alertDialog;
    /**
     * Built in onCreateView. Its constructor also sets unbinder, so a new view replaces both
     * together.
     */
    public AttendanceViewHolder viewHolder;
    public CalendarFragment calendarFragment;
    public Context context;
    public Activity hostActivity;
    public View rootView;
    public Unbinder unbinder;
    /**
     * Path of the empty file handed to the camera as its output. It is kept across recreation
     * through onSaveInstanceState.
     */
    public String tempImagePath = "";
    /**
     * Path of the photo used for the next punch. It holds the camera file first and the compressed
     * copy once compression succeeds. An empty value means no photo is available, so
     * fillPunchInDetail and fillPunchOutDetail write nothing.
     */
    public String captureImagePath = "";
    /**
     * Checked by startPunchCapture before any punch. It is set in compressCapturedImage and
     * cleared by resetCaptureImage.
     */
    public boolean isImageCaptured = false;
    /**
     * Turns a calendar day into the yyyy-MM-dd key used by attendanceMap and passed to the detail
     * screen.
     */
    public final SimpleDateFormat dateFormat = DateTimeUtils.newFormatter("yyyy-MM-dd", DateTimeUtils.getDefaultTimeZone());
    public List<AttendanceDetail> dayAttendanceList = null;
    public int punchState = 0; // 1: punch-in and 2: punch-out.
    /**
     * The latest record from getLastAttendanceRecord. For a same-day punch-out, recordPunch edits
     * this object in place and saves it back.
     */
    public AttendanceDetail lastAttendance = null;
    public String lastAttendanceDate = "";
    /**
     * Holds the fragment's Rx subscriptions so that disposeSubscriptions can cancel them together.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public PunchButtonHelper punchButton;
    /**
     * Keyed by day in yyyy-MM-dd form. The second element of each pair lists that day's details,
     * which onDateSelected uses to decide whether the detail screen can open.
     */
    public HashMap<String, Pair<Boolean, List<AttendanceDetail>>> attendanceMap;
    /**
     * Non-null only after recreation. It makes setupCalendar restore the calendar instead of
     * building fresh arguments.
     */
    public Bundle savedState;
    /**
     * Created in onCreate only when an activity is present. showPunchResult and isDismissible read
     * and write its captured flag.
     */
    public AttendanceViewModel attendanceViewModel;

    /**
     * Bundles on the bus drive the punch views in three cases. An is_upload_data event only
     * re-enables them. A bundle with is_sync_running false reloads the last record, then
     * re-enables. Any other bundle, where sync is running, disables them. Non-Bundle events are
     * ignored.
     */
    public io.reactivex.Observer<Object> eventBusObserver = new io.reactivex.Observer<Object>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Throwable e) {
            // Under the Rx contract no further events arrive after onError, so bus updates stop
            // until subscribeEvents runs again with a new view.
            Log.e(TAG, "RxJava Event Bus Error" + e.getMessage());
        }

        @Override
        public void onNext(Object event) {
            if (event instanceof Bundle) {
                Bundle bundle = (Bundle) event;
                boolean isSyncRunning = bundle.getBoolean("is_sync_running");
                boolean isUploadDataEvent = bundle.containsKey("is_upload_data") && bundle.getBoolean("is_upload_data");

                if (isUploadDataEvent) {
                    enablePunchViews();
                } else if (!isSyncRunning) {
                    onFinishPunch(true, false);
                    enablePunchViews();
                } else {
                    disablePunchViews();
                }
            }
        }

        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable d) {
            // The subscription goes into disposables, so disposeSubscriptions in onDestroyView stops bus
            // delivery after the view is torn down.
            disposables.add(d);
        }

    };

    /**
     * Calculate the difference between two dates and get the difference in seconds
     * then return the difference.
     *
     * @param fullStartDate Starting date
     * @param endDate       Ending date
     * @return Difference between starting date and ending date in seconds
     */
    public static double getSecondsBetween(String fullStartDate, String endDate) {
        // Both strings must match yyyy-MM-dd HH:mm:ss. The result is the first time minus the
        // second, so isTwoMinutesPassed passes the current time first. Example: 10:05:00 minus
        // 10:02:00 is 180000 ms, which becomes 180.0 seconds.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date startDate = null;
        Date endDateV = null;
        double difference = 0;
        try {
            endDateV = sdf.parse(endDate);
            startDate = sdf.parse(fullStartDate);
            if (startDate != null && endDateV != null) {
                difference = (startDate.getTime() - endDateV.getTime());
            }
            if (difference != 0) {
                difference = difference / 1000;
            }
            Log.i("log_tag", " Seconds: " + difference);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return difference;
    }

    public static AttendanceFragment newInstance() {
        return new AttendanceFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            // The host must be HomeActivity, or this cast throws ClassCastException. An elevation
            // of 0 removes the app bar's shadow while this screen is shown.
            ViewCompat.setElevation(((HomeActivity) getActivity()).getAppBarLayout(), 0);
        }
        // Restores the camera paths kept in onSaveInstanceState. If a photo was taken before the process was
        // recreated, it is compressed again so the preview and isImageCaptured come back.
        if (savedInstanceState != null) {
            savedState = savedInstanceState;
            if (savedState.containsKey("temp_image_path"))
                tempImagePath = savedInstanceState.getString("temp_image_path", "");
            if (savedState.containsKey("capture_attendanace_image_path")) {
                captureImagePath = savedInstanceState.getString("capture_attendanace_image_path", "");
                if (!StringUtils.sanitize(captureImagePath).equalsIgnoreCase(""))
                    compressCapturedImage();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3001 is the request code used by launchCamera.
        if (requestCode == 3001) {
            if (resultCode == Activity.RESULT_OK) {
                if (!canShowDialog()) return;
                if (!canShowDialog()) return;
                // The camera wrote into tempImagePath, so that file becomes the punch photo. The
                // compression step later swaps in the compressed copy.
                captureImagePath = tempImagePath;
                compressCapturedImage();
            } else {
                if (!canShowDialog()) return;
                // On cancel or failure the unused camera file is deleted, unless its path is
                // already the current punch photo.
                if (tempImagePath.length() != 0 && !StringUtils.sanitize(captureImagePath).equalsIgnoreCase(tempImagePath)) {
                    File imgFile = new File(tempImagePath);
                    if (imgFile.exists()) {
                        imgFile.delete();
                        Log.i(TAG, "delete old file=" + tempImagePath);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // context and hostActivity are captured once here. Dialogs and isLocationEnabled use them
        // later, after this point.
        context = getActivity();
        hostActivity = getActivity();
        dataManager = MonefsmApp.getDatabaseHelper();
        attendanceMap = new HashMap<>();

        if (getActivity() != null) {
            // The ViewModel is scoped to the activity, so fragments of the same activity share the
            // captured flag that isDismissible reads.
            attendanceViewModel = new ViewModelProvider(getActivity()).get(AttendanceViewModel.class);
        }
    }

    @SuppressLint("CheckResult")
    public void subscribeEvents() {
        // This runs from onCreateView each time a view is made. observeOn delivers events on the
        // main thread, where the observer touches views. The subscription is collected through the
        // observer's onSubscribe.
        RxBus.getInstance().getBehaviorSubject().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(eventBusObserver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_attendance, container, false);
        // Order matters here. The holder constructor binds the views and sets unbinder, and
        // setupPunchButton then reads those views.
        viewHolder = new AttendanceViewHolder(rootView);

        setupPunchButton();

        subscribeEvents();
        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Rx callbacks are cancelled before unbinding, so pending work stops before unbind nulls
        // the holder's view fields.
        disposeSubscriptions();
        if (punchButton != null) {
            punchButton = null;
        }
        // unbinder was set by the AttendanceViewHolder constructor for the current view.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clears every item already in the menu, so nothing from the host's menu shows while this
        // fragment is displayed.
        if (menu != null)
            menu.clear();
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!canShowDialog()) return;

        // Shows the loading strip. After 500 ms the last record is loaded, and after 100 ms more
        // the strip is hidden again. Each delayed step rechecks canShowDialog and the activity,
        // because the fragment may have left the screen during the delay.
        viewHolder.lnr_progress.setVisibility(View.VISIBLE);
        viewHolder.divider.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!canShowDialog()) return;

                if (hostActivity == null || hostActivity.isFinishing())
                    return;
                // If the holder is missing, it is rebuilt from the existing rootView. That rebinds
                // the views and replaces unbinder.
                if (viewHolder == null) viewHolder = new AttendanceViewHolder(rootView);

                if (!canShowDialog()) return;

                loadLastAttendance();

                // Run second step after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (!canShowDialog()) return;

                        if (hostActivity == null || hostActivity.isFinishing()) return;

                        if (viewHolder != null) {
                            viewHolder.lnr_progress.setVisibility(View.GONE);
                            viewHolder.divider.setVisibility(View.VISIBLE);
                        }

                    }
                }, 100);
            }
        }, 500);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Both paths are saved so a camera round-trip survives process death. onActivityCreated reads them back
        // under the same keys.
        bundle.putString("temp_image_path", tempImagePath);
        bundle.putString("capture_attendanace_image_path", captureImagePath);
        // The calendar writes its state under the SAVED_STATE key. setupCalendar restores it from
        // savedState under the same key.
        if (calendarFragment != null)
            calendarFragment.saveState(bundle, "SAVED_STATE");
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResult(int eventId, Bundle bundle) {
        // Receives the MainIntentService result through resultReceiver, which setupPunchButton
        // wires to this listener. eventId and bundle are not read. Every result reloads the last
        // record, drops the used photo and closes the host's progress dialog.
        loadLastAttendance();
        resetCaptureImage();
        if (getActivity() != null && getActivity() instanceof HomeActivity)
            ((HomeActivity) getActivity()).dismissProgressDialog();
    }

    public final void captureLocationOrBattery() {
        if (!canShowDialog()) return;
        float battery_per = AppUtils.getBatteryPercent(getActivity());

        // A reading above 0 goes straight to the location step. A reading of 0 or below counts as
        // no reading and falls back to listening for the battery broadcast.
        if (battery_per != 0 && battery_per > 0) {

            captureLocation(battery_per);

        } else {
            registerBatteryReceiver();
        }
    }

    public final void registerBatteryReceiver() {
        BroadcastReceiver bat_receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctxt, Intent intent) {
                // Unregistering on the first delivery makes this a one-shot read.
                ctxt.unregisterReceiver(this);
                int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                float level = -1;
                // Computes the level as a percent. Raw 45 with scale 100 gives 45.0, and raw 3
                // with scale 4 gives 75.0. A missing or non-positive scale leaves -1, which is
                // still passed to captureLocation.
                if (rawlevel >= 0 && scale > 0) {
                    level = (float) (rawlevel * 100) / scale;
                }

                captureLocation(level);
            }
        };

        if (!canShowDialog()) return;

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current value is delivered right
        // after registering.
        IntentFilter batfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        if (getActivity() != null) {
            getActivity().registerReceiver(bat_receiver, batfilter);
        }
    }

    /**
     * Battery step of the punch flow, called from startPunchCapture. On API 21 and up it reads
     * capacity from BatteryManager. A non-positive value, a missing manager or an older API falls
     * back to captureLocationOrBattery.
     */
    public final void getBatteryLevel(Context mContext) {
        float value = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager bm = (BatteryManager) mContext.getSystemService(Context.BATTERY_SERVICE);
            if (bm != null) {
                value = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                if (value > 0) {
                    captureLocation(value);
                } else {
                    captureLocationOrBattery();
                }
            } else {
                captureLocationOrBattery();
            }
        } else {
            captureLocationOrBattery();
        }
    }

    /**
     * The host must be a BaseLocationActivity. Only showLocation with a non-null fix goes on to
     * savePunchAttendance. The error, mock-location, accuracy and message callbacks re-enable the
     * punch views and end this attempt.
     */
    public final void captureLocation(final float batteryLevel) {
        if (getActivity() == null) return;
        ((BaseLocationActivity) getActivity()).requestLocation(true, true, new LocationCallback() {

            @Override
            public void clear() {
            }

            @Override
            public void showError(String message) {
                enablePunchViews();
            }

            @Override
            public void showLocation(Location location) {
                if (location != null) {
                    savePunchAttendance(batteryLevel, location.getLatitude(), location.getLongitude());
                } else {
                    showLocationErrorDialog();
                    enablePunchViews();
                }
            }

            @Override
            public void hideLoading() {
                if (getActivity() != null)
                    ((BaseLocationActivity) getActivity()).dismissProgressDialog();
            }

            @Override
            public void showConfirmDialog(View.OnClickListener listener, DialogInterface.OnClickListener customBuliderListener) {
                // This path shows the mock-location settings dialog in place of saving.
                enablePunchViews();
                if (getActivity() != null) {
                    ((BaseLocationActivity) getActivity()).dismissProgressDialog();
                    ((BaseLocationActivity) getActivity()).showSettingsDialog(getString(R.string.mock_location_enabled),
                            getString(R.string.please_disable_mock_location));
                }
            }

            @Override
            public void dismissDialog() {

            }

            @Override
            public void showMessage(String message) {
                enablePunchViews();
            }

            @Override
            public void setAccuracy(float accuracy) {
                // The accuracy value is not read here. Any call ends the attempt with the
                // high-accuracy error dialog.
                enablePunchViews();
                if (getActivity() != null) {
                    ((BaseLocationActivity) getActivity()).dismissProgressDialog();
                    ((BaseLocationActivity) getActivity()).showErrorDialog(getString(R.string.error_alert),
                            getString(R.string.high_accuracy_location_not_available));
                }
            }
        }, false, true);
    }

    public final void showLocationErrorDialog() {
        // Uses the context captured in onCreate. The single button only closes the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogCustom);

        alertDialog.setMessage(getString(R.string.unable_to_upload, getString(R.string.get), getString(R.string.location)));

        alertDialog.setPositiveButton(getResources().getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    public final void setupCalendarRange() {
        String date = new SimpleDateFormat("yyyy-MM-dd",
                Locale.ENGLISH).format(new Date());

        SimpleDateFormat month_date = new SimpleDateFormat("yyyy-MM-dd",
                Locale.ENGLISH);
        Calendar cal = Calendar.getInstance(DateTimeUtils.getDefaultTimeZone()); // creates calendar
        try {
            cal.setTime(month_date.parse(date)); // sets calendar time/date
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cal.add(Calendar.DATE, 365);

        try {
            cal.setTime(month_date.parse(date)); // sets calendar time/date
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cal.add(Calendar.DATE, -365);
    }

    /**
     * Reloads all attendance from the database and builds a new CalendarFragment on each call,
     * then places it through addCalendarFragment. It runs after each last-record load and after an
     * online punch, so new rows appear in the calendar.
     */
    public final void setupCalendar() {
        try {
            // On failure, attendanceMap keeps its previous value, which may be the empty map from
            // onCreate.
            attendanceMap = dataManager.getAttendanceWithDetails();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        calendarFragment = new CalendarFragment();

        // After recreation the map is added to savedState, and the calendar restores from the
        // SAVED_STATE prefix written in onSaveInstanceState. If the map is empty in this case, the
        // calendar receives neither restored state nor arguments.
        if (savedState != null) {
            if (attendanceMap != null && !attendanceMap.isEmpty()) {
                AttendanceDetailHashMap serializableParcelableMap = new AttendanceDetailHashMap();
                serializableParcelableMap.setArrAttendanceEvent(attendanceMap);
                savedState.putParcelable("attendance_list", serializableParcelableMap);
                calendarFragment.restoreState(savedState, "SAVED_STATE");
            }
        } else {

            Bundle args = new Bundle();
            Calendar cal = Calendar.getInstance(DateTimeUtils.getDefaultTimeZone());
            // Calendar.MONTH is zero-based, so adding 1 sends 1 to 12. March has index 2 and is
            // sent as 3.
            args.putInt("month", cal.get(Calendar.MONTH) + 1);
            args.putInt("year", cal.get(Calendar.YEAR));
            args.putBoolean("enableSwipe", true);
            args.putBoolean("sixWeeksInCalendar", false);

            // An empty or null map adds no attendance_list argument at all.
            if (attendanceMap != null && !attendanceMap.isEmpty()) {
                AttendanceDetailHashMap serializableParcelableMap = new AttendanceDetailHashMap();
                serializableParcelableMap.setArrAttendanceEvent(attendanceMap);
                args.putParcelable("attendance_list", serializableParcelableMap);
            }

            calendarFragment.setArguments(args);
        }

        setupCalendarRange();
        addCalendarFragment();

        Date currentTime = Calendar.getInstance(DateTimeUtils.getDefaultTimeZone()).getTime();
        System.out.println("Current time => " + currentTime);

    }

    /**
     * Resizes and compresses the photo at captureImagePath and delivers the result on the main
     * thread. The capture and punch areas stay disabled while it runs. On success captureImagePath
     * moves to the compressed file and the sync-pending flag set by launchCamera is cleared. On
     * failure the uncompressed image is shown instead.
     */
    public void compressCapturedImage() {
        ImageCompressor imageCompressor = new ImageCompressor(getActivity());
        imageCompressor.setResizeEnabled(true);
        imageCompressor.setCompressEnabled(true);
        io.reactivex.disposables.Disposable compressedImage = imageCompressor.compress(new File(captureImagePath))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new io.reactivex.functions.Consumer<org.reactivestreams.Subscription>() {
                    @Override
                    public void accept(org.reactivestreams.Subscription subscription) {
                        if (!canShowDialog()) return;

                        viewHolder.progressBarAttendance.setVisibility(View.VISIBLE);

                        viewHolder.llPunchInOut.setEnabled(false);
                        viewHolder.img_captureAttendance.setEnabled(false);
                        viewHolder.img_captureImage.setEnabled(false);
                        viewHolder.rlAttendance.setEnabled(false);
                    }
                })
                .subscribe(new io.reactivex.functions.Consumer<File>() {
                    @Override
                    public void accept(File imageFile) {
                        if (!canShowDialog()) return;
                        captureImagePath = imageFile.getAbsolutePath();
                        displayCapturedImage();
                        hideProgressAndEnable();
                        viewHolder.img_captureAttendance.getParent().requestChildFocus(viewHolder.img_captureAttendance, viewHolder.img_captureAttendance);
                        MonefsmApp.setSyncPending(false);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        displayCapturedImage();
                        if (!canShowDialog()) return;
                        hideProgressAndEnable();
                    }
                });

        // Adding the subscription to disposables lets onDestroyView cancel a compression that is
        // still running.
        if (disposables == null) disposables = new io.reactivex.disposables.CompositeDisposable();
        disposables.add(compressedImage);
        // The flag is set as soon as compression starts. The path it refers to is updated later by
        // the success callback.
        isImageCaptured = true;
    }

    /**
     * Undoes the doOnSubscribe blocks in compressCapturedImage and fetchLastAttendance. It leaves
     * the punch button's own progress alone, which enablePunchViews handles. It does no
     * canShowDialog check, so each caller checks first.
     */
    public void hideProgressAndEnable() {
        viewHolder.progressBarAttendance.setVisibility(View.GONE);
        viewHolder.llPunchInOut.setEnabled(true);
        viewHolder.img_captureAttendance.setEnabled(true);
        viewHolder.img_captureImage.setEnabled(true);
        viewHolder.rlAttendance.setEnabled(true);
    }

    public final void displayCapturedImage() {
        if (!canShowDialog()) return;
        // BitmapFactory.decodeFile returns null for a file it cannot decode, which leaves the
        // preview empty.
        viewHolder.img_captureAttendance.setImageBitmap(BitmapFactory.decodeFile(captureImagePath));
        viewHolder.img_captureAttendance.getParent().requestChildFocus(viewHolder.img_captureAttendance, viewHolder.img_captureAttendance);
        Log.i(TAG, "Compressed image save in " + captureImagePath);
    }

    /**
     * Add selected Layout to the parent .
     */

    public final void addCalendarFragment() {
        // replace swaps out any earlier calendar in calendar1, so repeated setupCalendar calls
        // leave a single calendar. The commit runs later on the main thread, after this method has
        // attached the listener below.
        FragmentTransaction mFragmentManager = getChildFragmentManager().beginTransaction();
        mFragmentManager.replace(R.id.calendar1, calendarFragment, calendarFragment.getClass()
                .getName());
        mFragmentManager.commit();

        CalendarListener calendarListener = new CalendarListener() {
            @Override
            public void onCalendarViewCreated() {
                // The capture icon appears only once the calendar view exists.
                viewHolder.img_captureImage.setVisibility(View.VISIBLE);
                calendarFragment.setupView();
            }

            @Override
            public void onMonthChanged(int month, int year) {
                String log_data = "month: " + month + " year: " + year;
                Log.i(TAG, log_data);
            }

            @Override
            @SuppressLint("NewApi")
            public void onDateLongClicked(Date date, View view) {

            }

            @Override
            public void onDateSelected(Date date , View view) {
                // A day opens AttendanceDetailActivity only when attendanceMap has an entry for
                // its yyyy-MM-dd key with a non-empty detail list. Otherwise a not-available
                // dialog appears, and its OK button clears the selection and redraws the calendar.
                dayAttendanceList = new ArrayList<>();
                if (attendanceMap != null && attendanceMap.get(dateFormat.format(date)) != null) {
                    String selectedDate = dateFormat.format(date);
                    if (!StringUtils.sanitize(selectedDate).equalsIgnoreCase("")) {
                        Pair<Boolean, List<AttendanceDetail>> attendance = attendanceMap.get(selectedDate);
                        if (attendance != null) {
                            dayAttendanceList = attendance.second;
                        }
                    }

                    if (dayAttendanceList != null && !dayAttendanceList.isEmpty()) {

                        if (!canShowDialog()) return;

                        Intent inetent = new Intent(context, AttendanceDetailActivity.class);
                        inetent.putExtra("attendance_date",
                                dateFormat.format(date));
                        startActivity(inetent);
                    } else {
                        alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
                        alertDialog.setMessage(getResources().getString(R.string.attendance_image_not_available));

                        alertDialog.setPositiveButton(getResources().getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                calendarFragment.clearSelectedDates();
                                calendarFragment.refreshView();
                            }
                        });
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    }
                } else {

                    alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
                    alertDialog.setMessage(getResources().getString(R.string.attendance_image_not_available));

                    alertDialog.setPositiveButton(getResources().getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            calendarFragment.clearSelectedDates();
                            calendarFragment.refreshView();
                        }
                    });
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                }
            }
        };
        calendarFragment.setCalendarListener(calendarListener);
    }

    /**
     * Shared entry point used by onResume, onResult and onFinishPunch.
     */
    public final void loadLastAttendance() {
        fetchLastAttendance();
    }

    /**
     * Reads the last record for today's date on an io thread and applies it on the main thread.
     * The capture and punch areas are disabled until onComplete or onError re-enables them. In
     * RxJava 2 a null return from fromCallable arrives as onError, so in that case neither the
     * punch state nor the calendar is updated.
     */
    public final void fetchLastAttendance() {
        Observable.fromCallable(new Callable<Pair<String, AttendanceDetail>>() {
            @Override
            public Pair<String, AttendanceDetail> call() {
                String today = DateTimeUtils.getCurrentDate();
                return dataManager.getLastAttendanceRecord(today);
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) {

                        if (!canShowDialog()) return;

                        viewHolder.progressBarAttendance.setVisibility(View.VISIBLE);

                        viewHolder.llPunchInOut.setEnabled(false);
                        viewHolder.img_captureAttendance.setEnabled(false);
                        viewHolder.img_captureImage.setEnabled(false);
                        viewHolder.rlAttendance.setEnabled(false);
                    }
                })
                .subscribe(new io.reactivex.Observer<Pair<String, AttendanceDetail>>() {

                    @Override
                    public void onComplete() {
                        if (!canShowDialog()) return;
                        hideProgressAndEnable();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Attendance Capture Punch In,Out Last Record Fetch Error" + e.getMessage());
                        if (!canShowDialog()) return;
                        hideProgressAndEnable();
                    }

                    @Override
                    public void onNext(Pair<String, AttendanceDetail> stringAttendanceDetailPair) {
                        // onNext runs before onComplete, so punchState and the label are set
                        // before the views are re-enabled.
                        applyAttendanceRecord(stringAttendanceDetailPair);
                        viewHolder.attendanceCalendar.setVisibility(View.VISIBLE);
                        setupCalendar();
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        if (disposables == null) disposables = new io.reactivex.disposables.CompositeDisposable();
                        disposables.add(d);
                    }

                });
    }

    @Override
    public boolean isDismissible() {
        // Returns true only when the IsAttendanceMandatory preference is set and attendance has
        // not been captured, or no ViewModel exists. In every other case it returns false.
        if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsAttendanceMandatory")) {
            if (attendanceViewModel == null || !attendanceViewModel.isAttendanceCaptured()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Derives punchState from the latest record. In-time set with no out-time gives 2, which means
     * punch-out next. Every other combination, or no record, gives 1. A null pair keeps the
     * previously stored record and date.
     */
    public final void applyAttendanceRecord(Pair<String, AttendanceDetail> attendanceDetailPair) {
        if (attendanceDetailPair != null) {
            lastAttendanceDate = attendanceDetailPair.first;
            lastAttendance = attendanceDetailPair.second;
        }

        if (lastAttendance != null) {
            String in_time = lastAttendance.getInTime();
            String out_time = lastAttendance.getOutTime();
            if (!StringUtils.sanitize(in_time).equalsIgnoreCase("") && StringUtils.sanitize(out_time).equalsIgnoreCase("")) {
                punchState = 2;
                // The text is left alone while the button shows progress, so the spinner is not
                // overwritten. enablePunchViews later sets the label from punchState.
                if (punchButton == null || !punchButton.isLoading())
                    viewHolder.btn_punchInOut.setText(getString(R.string.punchout));
            } else if (!StringUtils.sanitize(in_time).equalsIgnoreCase("") && !StringUtils.sanitize(out_time).equalsIgnoreCase("")) {
                punchState = 1;
                if (punchButton == null || !punchButton.isLoading())
                    viewHolder.btn_punchInOut.setText(getString(R.string.punchin));
            } else {
                punchState = 1;
                if (punchButton == null || !punchButton.isLoading())
                    viewHolder.btn_punchInOut.setText(getString(R.string.punchin));
            }
            String today = DateTimeUtils.getCurrentDateTime("yyyy-MM-dd", DateTimeUtils.getDefaultTimeZone());
            // Example: a record dated the day before, with in-time set and no out-time, gives 2
            // above and is reset to 1 here. A new day therefore starts with the punch-in label.
            if (punchState == 2 && !StringUtils.sanitize(lastAttendanceDate).equalsIgnoreCase("") && !lastAttendanceDate.equalsIgnoreCase(today)) {
                punchState = 1;
                if (punchButton == null || !punchButton.isLoading())
                    viewHolder.btn_punchInOut.setText(getString(R.string.punchin));
            }

        } else {
            punchState = 1;
            if (punchButton == null || !punchButton.isLoading())
                viewHolder.btn_punchInOut.setText(getString(R.string.punchin));
        }
    }

    public final void setupPunchButton() {
        // The calendar stays hidden until fetchLastAttendance shows it. The receiver created next
        // routes MainIntentService results to onResult.
        viewHolder.attendanceCalendar.setVisibility(View.GONE);
        resultReceiver = new MyResultReceiver(new Handler());
        resultReceiver.setListener(this);

        // onDestroyView nulls punchButton, so each new view gets a helper wrapping its own button
        // and progress bar.
        if (punchButton == null)
            punchButton = new PunchButtonHelper(viewHolder.btn_punchInOut, viewHolder.progressBarPunchInPunchOUt);

        punchButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (viewHolder != null) {
                    // Punching is refused with an alert while the stored getAttendanceLastSync
                    // value is empty.
                    if (!StringUtils.sanitize(AppPreferences.getInstance().getDecodedString("getAttendanceLastSync", "")).equalsIgnoreCase("")) {
                        viewHolder.onPunchClicked();
                    } else {
                        showMessage(getString(R.string.error_alert), getString(R.string.please_sync_attendnace));
                    }
                }
            }
        });
    }

    public final void showMessage(String title, String message) {

        if (!canShowDialog()) return;

        // Both buttons only close the alert, because the listener does nothing.
        AlertBuilder alertBuilder = new AlertBuilder();
        alertBuilder.setTitle(title);
        alertBuilder.setMessage(message);
        alertBuilder.setShowNegative(true);
        alertBuilder.setPositiveText(getString(R.string.settings_btn_ok));
        alertBuilder.setNegativeText(getString(R.string.label_cancel));
        alertBuilder.setCancelable(false);
        alertBuilder.setListener(new AlertActionListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {

            }

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        alertBuilder.build().show(getActivity(), true);
    }

    public final String getPunchLabel() {
        // Any value other than 2, including the initial 0, gives the punch-in label.
        switch (punchState) {
            case 1:
                return getString(R.string.punchin);

            case 2:
                return getString(R.string.punchout);

            default:
                return getString(R.string.punchin);
        }
    }

    /**
     * Returns true when no addDataBaseTime is stored, or when more than 120 seconds have passed
     * since it. Example: with 10:02:00 stored, a current time of 10:04:01 gives 121 s and true,
     * while 10:04:00 gives exactly 120 and false. A parse failure yields 0 and therefore false.
     */
    public final boolean isTwoMinutesPassed() {
        String currentDateTime = DateTimeUtils.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone());
        String lastDataBaseTime = AppPreferences.getInstance().getDecodedString("addDataBaseTime", "");
        if (!StringUtils.sanitize(lastDataBaseTime).equalsIgnoreCase("")) {
            double differcSeconds = AttendanceFragment.getSecondsBetween(currentDateTime, lastDataBaseTime);
            return differcSeconds > 120.0;
        } else {
            return true;
        }
    }

    /**
     * Setting image resource 0 clears the preview. After this, startPunchCapture asks for a new
     * photo before any punch.
     */
    public final void resetCaptureImage() {

        if (!canShowDialog()) return;

        isImageCaptured = false;
        captureImagePath = "";
        viewHolder.img_captureAttendance.setImageResource(0);
    }

    public final void createImageFile() {
        try {
            if (tempImagePath.length() != 0) {
                new File(tempImagePath);
            }
            // File.createTempFile adds random characters between the image_<timestamp>_ prefix and
            // the .png suffix, so two captures in the same second still get different names. On
            // any failure tempImagePath keeps its earlier value.
            String timestamp = DateTimeUtils.newFormatter("yyyyMMdd_HHmmss", DateTimeUtils.getDefaultTimeZone()).format(new Date());
            String imageFileName = "image_" + timestamp + "_";
            File albumF = new File(AppConstants.getStorageDir(getActivity(), Environment.DIRECTORY_PICTURES));
            if (!albumF.exists()) {
                if (albumF.mkdirs())
                    Log.d(TAG, "Successfully created the parent dir:" + albumF.getName());
                else
                    Log.e(TAG, "Failed to create the parent dir:" + albumF.getName());
            }
            File imageF = File.createTempFile(imageFileName, ".png", albumF);
            tempImagePath = imageF.getPath();
            Log.i(TAG, "Compress File Actual" + tempImagePath);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i(TAG, "profileImage=" + tempImagePath);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Runs after location permission is granted. Location must be on, otherwise isLocationEnabled
     * has already shown its dialog, and a photo must be captured. Only then does the battery step
     * start. The no-location and no-photo exits re-enable the views that requestPunchPermissions
     * disabled.
     */
    public final void startPunchCapture() {
        if (isLocationEnabled()) {
            if (isImageCaptured) {
                if (!canShowDialog()) return;
                if (getActivity() != null) {
                    getBatteryLevel(getActivity());
                }
            } else {
                enablePunchViews();
                if (!canShowDialog()) return;
                alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
                alertDialog.setMessage(getResources().getString(R.string.capture_image_alert));
                alertDialog.setTitle(getResources().getString(R.string.error_alert));

                alertDialog.setPositiveButton(getResources().getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        } else {
            enablePunchViews();
        }
    }

    public final boolean isLocationEnabled() {
        // hostActivity is set in onCreate. The method shows the settings dialog itself when both
        // providers are off.
        LocationManager locationManager = (LocationManager) hostActivity.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        if (locationManager != null) {
            // Any exception while querying leaves both flags false, which counts as location being
            // off.
            try {
                gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
            }
        }

        if (!gps_enabled && !network_enabled) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
            alertDialog.setMessage(getResources().getString(R.string.open_location_settings));
            alertDialog.setTitle(getResources().getString(R.string.gps_network_not_enabled));

            alertDialog.setPositiveButton(getResources().getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (!canShowDialog()) return;
                    dialog.dismiss();
                    // Opens the system location settings screen. The punch is not retried
                    // afterwards, so the user taps again.
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(myIntent);
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
            return false;
        } else
            return true;
    }

    /**
     * Asks for camera and location together before the camera opens. Granted opens the camera.
     * Permanently denied shows the rationale. A plain denial changes nothing.
     */
    public final void requestCapturePermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.addAll(cameraPermissions());
        permissions.addAll(locationPermissions());
        startPermissionRequest(permissions, new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                launchCamera();
            }

            @Override
            public void onPermissionsMissing(List<String> permanentlyDeniedPermissions) {
                if (!canShowDialog()) return;
                showPermissionRationale();
            }

            @Override
            public void onPermissionsDenied(List<String> deniedPermissions) {

            }
        });
    }

    public final void requestPunchPermissions() {
        // The punch views are disabled first, so the button shows progress for the whole flow. A
        // plain denial re-enables them.
        disablePunchViews();
        startPermissionRequest(locationPermissions(), new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                startPunchCapture();
            }

            @Override
            public void onPermissionsMissing(List<String> permanentlyDeniedPermissions) {
                showPermissionRationale();
            }

            @Override
            public void onPermissionsDenied(List<String> deniedPermissions) {
                enablePunchViews();
            }
        });

    }

    public final void launchCamera() {
        // createImageFile must run first, because the camera writes into tempImagePath.
        createImageFile();
        // The app-level sync-pending flag is set while the camera is open. compressCapturedImage
        // clears it on success.
        MonefsmApp.setSyncPending(true);
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File image = new File(tempImagePath);
        Uri imageUri = null;
        // Build.VERSION_CODES.M is 23, so this branch covers API 24 and up. There a FileProvider
        // content URI with authority <package>.provider is used, because file URIs cannot be
        // shared across apps. Older versions pass a file URI.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (canShowDialog() && getActivity() != null)
                imageUri = FileProvider.getUriForFile(getActivity(), AppConstants.packageName + ".provider", image);
        } else {
            imageUri = Uri.fromFile(image);
        }

        if (imageUri != null) {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                takePictureIntent.setClipData(ClipData.newRawUri("", imageUri));
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // These extras ask the camera app to open the front lens. A camera app that ignores
            // them opens its default lens.
            takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            takePictureIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
            takePictureIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
            // Ensure that there's a camera activity to handle the intent
            if (getActivity() != null && takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {

                if (!canShowDialog()) return;

                // The result arrives in onActivityResult with request code 3001.
                startActivityForResult(takePictureIntent, 3001);
            }
        }

    }

    /**
     * Queues work on MainIntentService, marked with the actionAddAttendance extra. resultReceiver
     * carries the outcome back to onResult.
     */
    public final void startAttendanceService() {
        Intent intent = new Intent(context, MainIntentService.class);
        intent.putExtra("ADDATTENDANCE-RECEIVER", resultReceiver);
        String addAttendance = AppConstants.actionAddAttendance;
        intent.putExtra(addAttendance, addAttendance);
        MainIntentService.enqueueMainWork(context, intent, 3001);
    }

    public final void disablePunchViews() {
        // Puts the punch button into its progress state and disables the capture areas.
        // enablePunchViews undoes both.
        if (!canShowDialog()) return;
        if (punchButton != null)
            punchButton.showProgress();
        if (viewHolder != null) {
            viewHolder.llPunchInOut.setEnabled(false);
            viewHolder.img_captureAttendance.setEnabled(false);
            viewHolder.img_captureImage.setEnabled(false);
            viewHolder.rlAttendance.setEnabled(false);
        }
    }

    public void enablePunchViews() {
        if (!canShowDialog()) return;
        if (punchButton != null) {
            punchButton.hideProgress();
            // The label is rebuilt from punchState, so it reflects any change made while the
            // button was loading.
            punchButton.setText(getPunchLabel());
        }

        if (viewHolder != null) {
            viewHolder.llPunchInOut.setEnabled(true);
            viewHolder.img_captureAttendance.setEnabled(true);
            viewHolder.img_captureImage.setEnabled(true);
            viewHolder.rlAttendance.setEnabled(true);
        }
    }

    public void disposeSubscriptions() {
        try {
            if (disposables != null && !disposables.isDisposed()) {
                // clear, rather than dispose, keeps the composite usable. Subscriptions added
                // after the view is recreated are then kept instead of being disposed at once.
                disposables.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on an io thread from savePunchAttendance. Nothing is written within two minutes of the
     * stored addDataBaseTime. Otherwise that time is refreshed and one branch below writes rows.
     * Returns true only when the detail row was inserted or updated.
     */
    public final Boolean recordPunch(double latitude, double longitude, float batteryLevel) {
        Boolean created = false;
        boolean canSaveRecord = isTwoMinutesPassed();

        if (canSaveRecord) {
            // The timestamp is stored before any row is written, so even a failed save starts a
            // new two-minute window.
            AppPreferences.getInstance().saveString("addDataBaseTime", DateTimeUtils.getCurrentDateTime(
                    "yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone()));

            if (lastAttendance != null) {
                String today = DateTimeUtils.getCurrentDateTime("yyyy-MM-dd", DateTimeUtils.getDefaultTimeZone());
                // Last record closed and punch-in next. On a new day a fresh attendance header is
                // inserted and its id links the detail. On the same day the detail joins the
                // existing header, which is marked unsynced.
                if (!StringUtils.sanitize(lastAttendance.getInTime()).equalsIgnoreCase("")
                        && !StringUtils.sanitize(lastAttendance.getOutTime()).equalsIgnoreCase("")
                        && punchState == 1) {
                    AttendanceDetail attendanceDetail = new AttendanceDetail();
                    if (!StringUtils.sanitize(lastAttendanceDate).equalsIgnoreCase("") && !lastAttendanceDate.equalsIgnoreCase(today)) {
                        Attendance attendance = new Attendance();
                        attendance.setBackEndUserId(AppUtils.getUserId());
                        attendance.setAttendanceDateTime(DateTimeUtils.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone()));
                        attendance.setSync(false);
                        attendanceDetail.setAttendanceNo(saveAttendanceRecord(attendance, false));
                    } else {
                        attendanceDetail.setAttendanceNo(lastAttendance.getAttendanceNo());
                        attendanceDetail.setAttendanceId(lastAttendance.getAttendanceId());
                        MonefsmApp.getDatabaseHelper().updateAttendanceSync(lastAttendance.getAttendanceNo(), lastAttendance.getAttendanceId(), false);
                    }
                    fillPunchInDetail(attendanceDetail, latitude, longitude, batteryLevel);
                    created = savePunchDetail(attendanceDetail, false);
                } else if (!StringUtils.sanitize(lastAttendance.getInTime()).equalsIgnoreCase("")
                        && StringUtils.sanitize(lastAttendance.getOutTime()).equalsIgnoreCase("")
                        && punchState == 2) {
                    // An open punch-in from an earlier day is stored as a fresh punch-in under a
                    // new header. punchState becomes 1, so savePunchDetail checks only the
                    // in-image.
                    if (!StringUtils.sanitize(lastAttendanceDate).equalsIgnoreCase("") && !lastAttendanceDate.equalsIgnoreCase(today)) {
                        punchState = 1;
                        Attendance attendance = new Attendance();
                        attendance.setBackEndUserId(AppUtils.getUserId());
                        attendance.setAttendanceDateTime(DateTimeUtils.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone()));
                        attendance.setSync(false);
                        int attendanceNo = saveAttendanceRecord(attendance, false);
                        AttendanceDetail attendanceDetail = new AttendanceDetail();
                        attendanceDetail.setAttendanceNo(attendanceNo);
                        fillPunchInDetail(attendanceDetail, latitude, longitude, batteryLevel);
                        created = savePunchDetail(attendanceDetail, false);
                    } else {
                        // A same-day punch-out completes lastAttendance in place and updates its
                        // existing detail row, not a new one.
                        fillPunchOutDetail(latitude, longitude, batteryLevel);
                        MonefsmApp.getDatabaseHelper().updateAttendanceSync(lastAttendance.getAttendanceNo(), lastAttendance.getAttendanceId(), false);
                        created = savePunchDetail(lastAttendance, true);
                    }
                }

            } else if (punchState == 1) {
                // With no earlier record, the first punch-in creates both the header and the
                // detail. With no record and punchState 2, nothing is written and the result stays
                // false.
                int attendance_id = 0;
                Attendance attendance = new Attendance();
                attendance.setBackEndUserId(AppUtils.getUserId());
                attendance.setAttendanceDateTime(DateTimeUtils.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone()));
                attendance.setSync(false);
                attendance_id = saveAttendanceRecord(attendance, false);
                AttendanceDetail attendanceDetail = new AttendanceDetail();
                attendanceDetail.setAttendanceNo(attendance_id);
                fillPunchInDetail(attendanceDetail, latitude, longitude, batteryLevel);
                created = savePunchDetail(attendanceDetail, false);
            }

            // Upload starts only when a row was written and the network is up. Offline rows keep
            // their unsynced flags.
            if (created && NetworkUtils.isNetworkAvailable(context)) {
                startAttendanceService();
            }
        }
        return created;
    }

    /**
     * Handles three outcomes on the main thread. A failure or an offline success reloads the last
     * record, clears the photo and re-enables the views. An online success refreshes the calendar
     * and clears the photo but leaves the views disabled until onResult or a bus event arrives.
     */
    public final void savePunchAttendance(float batteryLevel, double latitude, double longitude) {
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {

                return recordPunch(latitude, longitude, batteryLevel);
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Boolean>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Attendance Capture Data Error" + e.getMessage());
                        enablePunchViews();
                    }

                    @Override
                    public void onNext(Boolean created) {
                        if (!created) {
                            showPunchResult(created);
                            onFinishPunch(created, true);
                            enablePunchViews();
                        } else if (created && !NetworkUtils.isNetworkAvailable(getActivity())) {
                            showPunchResult(created);
                            onFinishPunch(created, true);
                            enablePunchViews();
                        } else {
                            showPunchResult(created);
                            setupCalendar();
                            resetCaptureImage();
                        }
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        if (disposables == null) disposables = new io.reactivex.disposables.CompositeDisposable();
                        disposables.add(d);
                    }

                });
    }

    /**
     * created is not read. With isSyncRunning true, the path from savePunchAttendance, the photo
     * is also cleared. The bus observer passes false, which keeps the photo.
     */
    public final void onFinishPunch(Boolean created, boolean isSyncRunning) {
        if (!canShowDialog()) return;
        loadLastAttendance();
        if (isSyncRunning)
            resetCaptureImage();
        if (getActivity() != null)
            ((BaseLocationActivity) getActivity()).dismissProgressDialog();
    }

    public final int saveAttendanceRecord(Attendance attendance, boolean isUpdate) {
        // Returns the id from the insert or update, or 0 when either throws. recordPunch uses this
        // value as the detail's attendance number.
        int id = 0;
        try {
            if (!isUpdate) {
                id = dataManager.insertAttendance(attendance);
            } else {
                id = dataManager.updateAttendance(attendance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public void fillPunchOutDetail(double latitude, double longitude, float batteryLevel) {
        // Does nothing without a photo. The out-image then stays empty, so savePunchDetail rejects
        // the punch-out. Working hours are computed from the new out-time and the stored in-time.
        if (!StringUtils.sanitize(captureImagePath).equalsIgnoreCase("")) {
            // Fill all remaining data i.e. end time and longitude/latitude
            lastAttendance.setOutTime(DateTimeUtils.getCurrentTime());
            lastAttendance.setWorkingHours(DateTimeUtils.hoursBetweenTimes(lastAttendance.getOutTime(), lastAttendance.getInTime()));
            lastAttendance.setOutLatitude(latitude);
            lastAttendance.setOutLongitude(longitude);
            lastAttendance.setOutImage(captureImagePath);
            if (!StringUtils.sanitize(captureImagePath).equalsIgnoreCase(""))
                lastAttendance.setPunchOutImageType(1);
            lastAttendance.setSync(false);
            lastAttendance.setPunchOutSync(false);
            lastAttendance.setOutBatteryStatus(batteryLevel);
        }
    }

    public void fillPunchInDetail(AttendanceDetail attendanceDetail, double latitude, double longitude, float batteryLevel) {
        // Does nothing without a photo. The in-image then stays empty, so savePunchDetail rejects
        // the punch-in. Working hours start empty until a punch-out fills them.
        if (!StringUtils.sanitize(captureImagePath).equalsIgnoreCase("")) {
            attendanceDetail.setInTime(DateTimeUtils.getCurrentTime());
            attendanceDetail.setWorkingHours("");
            attendanceDetail.setInLatitude(latitude);
            attendanceDetail.setInLongitude(longitude);
            attendanceDetail.setInImage(captureImagePath);
            if (!StringUtils.sanitize(captureImagePath).equalsIgnoreCase(""))
                attendanceDetail.setPunchInImageType(1);
            attendanceDetail.setInBatteryStatus(batteryLevel);
            attendanceDetail.setSync(false);
            attendanceDetail.setPunchInSync(false);
        }
    }

    public final boolean savePunchDetail(AttendanceDetail attendanceDetail, boolean isUpdate) {
        boolean isRecorded = false;
        try {
            // A punch-out (state 2) needs both images, and a punch-in (state 1) needs the
            // in-image. Anything else returns false without touching the database. Exceptions are
            // logged and also give false.
            if (punchState == 2 && !StringUtils.sanitize(attendanceDetail.getInImage())
                    .equalsIgnoreCase("") && !StringUtils.sanitize(attendanceDetail.getOutImage())
                    .equalsIgnoreCase("")) {
                if (!isUpdate) {
                    isRecorded = dataManager.insertAttendanceDetail(attendanceDetail);
                } else {
                    isRecorded = dataManager.updateAttendanceDetail(attendanceDetail);
                }
            } else if (punchState == 1 && !StringUtils.sanitize(attendanceDetail.getInImage())
                    .equalsIgnoreCase("")) {
                if (!isUpdate) {
                    isRecorded = dataManager.insertAttendanceDetail(attendanceDetail);
                } else {
                    isRecorded = dataManager.updateAttendanceDetail(attendanceDetail);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isRecorded;
    }

    public final void updateAttendanceState(boolean isPunchedIn) {
        // Throws NullPointerException if getActivity() was null in onCreate, because the ViewModel is then never
        // created.
        attendanceViewModel.setAttendanceCaptured(isPunchedIn);
    }

    public final void showPunchResult(Boolean created) {
        if (!canShowDialog()) return;
        // On success the captured flag is set in the shared ViewModel. On failure the message is
        // chosen by calling isTwoMinutesPassed again at display time.
        if (created) {
            updateAttendanceState(created);
            CommonUtils.showToast(getActivity(), getString(R.string.attendance_cptured_successfully));
        } else if (!isTwoMinutesPassed()) {
            CommonUtils.showToast(getActivity(), "Time difference is less than 2 min");
        } else {
            CommonUtils.showToast(getActivity(), getString(R.string.err_attendance_cptured));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public class AttendanceViewHolder {

        @BindView(R.id.img_captureAttendance)
        public ImageView img_captureAttendance;
        @BindView(R.id.btn_punchInOut)
        public AppCompatButton btn_punchInOut;
        @BindView(R.id.lnr_bottomPart)
        public FrameLayout llPunchInOut;
        @BindView(R.id.img_captureImage)
        public ImageView img_captureImage;
        @BindView(R.id.calendar1)
        public LinearLayout attendanceCalendar;
        @BindView(R.id.lnr_progress)
        public LinearLayout lnr_progress;
        @BindView(R.id.divider_attendance)
        public View divider;
        @BindView(R.id.progressAttendance)
        public ProgressBar progressBarAttendance;
        @BindView(R.id.rl_attendance)
        public RelativeLayout rlAttendance;
        @BindView(R.id.progress_bar_punch_in_upload)
        public ProgressBar progressBarPunchInPunchOUt;

        public AttendanceViewHolder(View view) {
            // The binding is written into the outer fragment's unbinder, and onDestroyView unbinds it.
            unbinder = ButterKnife.bind(this, view);
            bindClickListeners();
        }

        public final void bindClickListeners() {
            // All three capture areas start the same permission-then-camera flow. Each one checks
            // canShowDialog first.
            img_captureAttendance.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (!canShowDialog()) return;
                    requestCapturePermissions();
                }
            });

            img_captureImage.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (!canShowDialog()) return;
                    requestCapturePermissions();
                }
            });

            rlAttendance.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (!canShowDialog()) return;
                    requestCapturePermissions();
                }
            });

        }

        public void onPunchClicked() {
            // Reached from the punch button only after the sync check in setupPunchButton passes.
            requestPunchPermissions();
        }

    }
}
