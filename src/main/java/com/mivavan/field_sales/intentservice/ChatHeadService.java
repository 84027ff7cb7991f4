/*
 * Runs a visit timer as a floating chat head drawn over other apps through WindowManager, and
 * closes the visit when the service ends. onStartCommand either handles a stop request or reads
 * the visit extras, starts foreground with a notification when asked, and builds the overlay once.
 * Touches move the head and snap it to the nearer edge with a damped slide; taps open the retailer
 * detail or stop the visit. onDestroy reads the visit ids from preferences, removes the views and
 * runs finishVisit on an IO thread, which stores the end time, duration and location and then
 * queues sync work or posts bus events. The stopRequested, resetVisitData, syncOnline and action
 * flags, set by the intents and the event bus, decide what onDestroy saves, resets and
 * reschedules.
 */
package com.mivavan.field_sales.intentservice;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.HomeActivity;
import com.mivavan.field_sales.activities.RetailerDetailNewActivity;
import com.mivavan.field_sales.customview.CustomRelativeLayout;
import com.mivavan.field_sales.httpmodel.AddVisit;
import com.mivavan.field_sales.httpmodel.AddVisitDetails;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.locationservice.receiver.LocationTrackStatusChangeReceiver;
import com.mivavan.field_sales.visit.jointVisit.model.JointVisit;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DateTimeUtils;
import app.util.ElapsedTimer;
import app.util.NetworkUtils;
import app.util.StringUtils;
import app.util2.RxBus;
import app.visit.db.JointVisitDao;

import androidx.core.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

/**
 * Service showing the visit chat head over other apps: the chat head can be dragged, snaps to the
 * left or right screen edge, opens the retailer detail on tap and saves the visit when stopped.
 **/
public class ChatHeadService extends Service {
    /**
     * Class name used as tag
     */
    public static final String TAG = ChatHeadService.class.getSimpleName();
    /**
     * Text view showing the running visit time
     */
    public TextView visitCountText;

    /**
     * Display size in pixels, filled by createViews and refreshed by onConfigurationChanged; the
     * vertical clamping, the edge snapping and the remove-area test all measure against it.
     */
    public Point screenSize = new Point();
    /**
     * Stop watch of the running visit
     */
    public ElapsedTimer stopwatch = new ElapsedTimer();

    /**
     * Chat head layout with top and bottom layouts
     */
    public RelativeLayout chatHeadLayout;

    /**
     * Top part of the chat head
     */
    public CustomRelativeLayout topLayout;
    /**
     * Bottom part of the chat head
     */
    public LinearLayout bottomLayout;
    /**
     * Chat head icon view
     */
    public TextView chatHeadImage;

    /**
     * Window manager reference public field
     */
    public WindowManager windowManager;
    /**
     * Layout remove of drag and drop chat head
     */
    public RelativeLayout removeLayout;

    /**
     * Image view of removed icon
     */
    public ImageView removeImage;

    /**
     * Loaded in onDestroy from the "joint_visit_add_sync_status" preference; finishVisit uses it
     * to pick the "JointVisitId" or the "JointVisitNo" lookup key and to choose the sync call.
     */
    public boolean jointVisitSynced = false;
    /**
     * Detects single taps on the chat head
     */
    public GestureDetector gestureDetector;
    /**
     * Chat head x position on touch down
     */
    public int startParamX;
    /**
     * Chat head y position on touch down
     */
    public int startParamY;
    /**
     * Initial Down raw x and raw y value public field
     */
    public int downRawX, downRawY;
    /**
     * Visit start time public field
     */
    public long visitStartTime;
    /**
     * Visit id public field
     */
    public int visitId;
    /**
     * Joint visit id from the start extras, or from preferences in onDestroy; 0 means a plain
     * visit and skips all joint visit handling in finishVisit and createViews.
     */
    public int jointVisitId;
    /**
     * Route id of the visit
     */
    public int routeId;
    /**
     * Retailer id of the visit
     */
    public int retailerId;
    /**
     * Timer that repeats the visit notification
     */
    public CountDownTimer visitTimer;
    /**
     * Visit notification public field
     */
    public NotificationManager notificationManager;
    /**
     * Foreground notification built once in readIntentExtras and reused on later starts; stopVisit
     * clears it so the next start builds a new one.
     */
    public Notification notification;
    /**
     * Skips the notification on the first timer tick
     */
    public boolean tickReady = false;
    /**
     * Holds the last "show_notification" extra read by readIntentExtras.
     */
    public boolean showNotification = false;
    /**
     * Disposable of the visit save task
     */
    public Disposable disposable;

    /**
     * Event bus subscriptions
     */
    public CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Starts true and becomes false when an AddVisitDetails object arrives on the event bus;
     * finishVisit then posts bus events instead of queuing MainIntentService work and skips
     * notifyVisitStopped.
     */
    public boolean syncOnline = true;
    /**
     * Set by stopVisit or by a "stop_foreground_service" extra; while true,
     * scheduleIfForegroundAction does not set the restart alarm.
     */
    public boolean stopRequested;
    /**
     * When true, onDestroy clears the stored visit preferences and finishVisit runs its sync and
     * notify steps; when false, the visit row is still updated but nothing else follows.
     */
    public boolean resetVisitData;
    /**
     * From the "after_stop_start_new_visit_in_same_screen" extra; when true, stopVisit skips the
     * stop broadcast and leaves action unchanged.
     */
    public boolean startNewVisitSameScreen;
    /**
     * Action of the start intent
     */
    public String action;

    /**
     * On Touch event handler for touching layout
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Press and release times in milliseconds; their difference is one of the two tests for a
        // quick tap in ACTION_UP.
        public long downTime = 0L;
        // Set only when the release stays within 5 px of the press.
        public long upTime = 0L;
        /**
         * Aware of touch move
         */
        public boolean dragging = false;

        /**
         * Remove icon size captured on touch down
         */
        public int downWidth = 0, downHeight = 0;

        // Handles every touch on the chat head and always returns true, so the overlay consumes
        // the whole gesture. Taps are sorted out first by the gesture detector, then down, up and
        // move drive the drag.
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // The live params object of the overlay: the cases below mutate it in place and then
            // push it with updateViewLayout, so each change builds on the last position.
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) chatHeadLayout.getLayoutParams();
            int x_cord = (int) event.getRawX();
            int y_cord = (int) event.getRawY();
            // SingleTapListener returns true from onSingleTapUp, so a release the detector reports
            // as a single tap returns here. The ACTION_UP case below then only runs for releases
            // the detector does not count as a tap, such as after a drag.
            if (gestureDetector.onTouchEvent(event)) {
                // Raw screen coordinates are tested against the top part's on-screen rectangle: a
                // tap there goes to the retailer check, and a tap anywhere else on the head ends
                // the visit.
                if (isPointInView(topLayout, (int) event.getRawX(), (int) event.getRawY())) {
                    checkRetailerIfAllowed();
                } else {
                    stopVisit();
                }
                return true;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Press time, used with upTime to measure how long the finger stayed down.
                    downTime = System.currentTimeMillis();
                    // Keeps the remove icon's size at the press so ACTION_UP can restore it and
                    // the remove-area bounds use a stable size.
                    downWidth = removeImage.getLayoutParams().width;
                    downHeight = removeImage.getLayoutParams().height;

                    // The head's position at the press; each move adds the finger's travel to this
                    // base instead of adding up small steps.
                    startParamX = layoutParams.x;
                    startParamY = layoutParams.y;

                    // Raw finger position at the press, the origin for the x and y differences in
                    // ACTION_UP and ACTION_MOVE.
                    downRawX = x_cord;
                    downRawY = y_cord;

                    // Hides the bottom part while the head is handled and cancels any pending
                    // hideRunnable, so a delayed hide cannot fire in the middle of a drag.
                    if (bottomLayout != null) {
                        bottomLayout.setVisibility(View.GONE);
                        handler.removeCallbacks(hideRunnable);
                    }
                    break;

                case MotionEvent.ACTION_UP:

                    // Ends the drag, then hides the remove target and puts the icon back to the
                    // size captured on the press.
                    dragging = false;

                    removeLayout.setVisibility(View.GONE);
                    removeImage.getLayoutParams().height = downHeight;
                    removeImage.getLayoutParams().width = downWidth;

                    // Total finger travel since the press, in raw pixels.
                    int x_diff = x_cord - downRawX;
                    int y_diff = y_cord - downRawY;

                    // A release within 5 px of the press on both axes and less than 300 ms after
                    // it counts as a tap, e.g. 3 px across and 180 ms; 6 px or 320 ms does not.
                    if (Math.abs(x_diff) < 5 && Math.abs(y_diff) < 5) {
                        upTime = System.currentTimeMillis();
                        if (upTime - downTime < 300) {
                            onTap();
                        }
                    }

                    // The y difference becomes the new absolute y: press y plus travel, e.g. 100 +
                    // (-150) = -50.
                    y_diff = startParamY + y_diff;

                    // 25dp in pixels, kept as a margin below the head so it is not placed flush
                    // with the bottom of the screen.
                    int barHeight = getHeadSizePx();

                    // Clamps y into the screen: -50 becomes 0; with a 1920 px tall screen, a 150
                    // px head and a 66 px margin, any y above 1920 - 216 = 1704 becomes 1704.
                    if (y_diff < 0) {
                        y_diff = 0;
                    } else if ((y_diff + chatHeadLayout.getHeight() + barHeight) > screenSize.y) {
                        y_diff = screenSize.y - (chatHeadLayout.getHeight() + barHeight);
                    }

                    // Only y is written here; snapToEdge sets x by animating the head to an edge.
                    layoutParams.y = y_diff;

                    // The side is chosen from the finger's raw x at release, not from the head's
                    // left edge.
                    snapToEdge(x_cord);

                    break;
                case MotionEvent.ACTION_MOVE:

                    // The head follows the finger: the new position is the press position plus the
                    // finger's travel, e.g. start (0, 100) with travel (+40, -30) gives (40, 70).
                    int x_diff_move = x_cord - downRawX;
                    int y_diff_move = y_cord - downRawY;

                    int x = startParamX + x_diff_move;
                    int y = startParamY + y_diff_move;

                    if (dragging) {

                        /*
                         * Check whether the finger is over the remove icon area
                         */
                        if (x_cord >= (screenSize.x / 2 - (int) (downWidth * 1.5))
                                && x_cord <= (screenSize.x / 2 + (int) (downWidth * 1.5))
                                && y_cord >= (screenSize.y - (int) (downHeight * 1.5))) {

                            int x_cord_Destination = (int) ((screenSize.x - (downHeight * 1.5)) / 2);
                            int y_cord_Destination;

                            y_cord_Destination = (int) (screenSize.y - (downWidth * 1.5 + getHeadSizePx()));

                            if (removeImage.getLayoutParams().height == downHeight) {
                                removeImage.getLayoutParams().height = (int) (downHeight * 1.5);
                                removeImage.getLayoutParams().width = (int) (downWidth * 1.5);

                                WindowManager.LayoutParams param_remove = (WindowManager.LayoutParams) removeLayout.getLayoutParams();
                                param_remove.x = x_cord_Destination;
                                param_remove.y = y_cord_Destination;

                                if (removeLayout.getWindowToken() != null) {
                                    try {
                                        windowManager.updateViewLayout(removeLayout, param_remove);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        String log = "Chat Head Service Exception" + e.getMessage();
                                    }
                                }
                            }

                            layoutParams.x = x_cord_Destination + Math.abs(removeLayout.getWidth() - chatHeadLayout.getWidth()) / 2;
                            layoutParams.y = y_cord_Destination + Math.abs(removeLayout.getHeight() - chatHeadLayout.getHeight()) / 2;

                            //Update the layout with new X & Y coordinate
                            if (chatHeadLayout.getWindowToken() != null) {
                                try {
                                    windowManager.updateViewLayout(chatHeadLayout, layoutParams);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    String log = "Chat Head Service Exception" + e.getMessage();
                                }
                            }
                            break;
                        } else {
                            //Finger is outside the remove area: restore the remove icon
                            removeImage.getLayoutParams().height = downHeight;
                            removeImage.getLayoutParams().width = downWidth;

                            WindowManager.LayoutParams param_remove = (WindowManager.LayoutParams) removeLayout.getLayoutParams();
                            int x_cord_Destination = (screenSize.x - removeLayout.getWidth()) / 2;
                            int y_cord_Destination = screenSize.y - (removeLayout.getHeight() + getHeadSizePx());

                            param_remove.x = x_cord_Destination;
                            param_remove.y = y_cord_Destination;

                            if (removeLayout.getWindowToken() != null) {
                                try {
                                    windowManager.updateViewLayout(removeLayout, param_remove);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    String log = "Chat Head Service Exception" + e.getMessage();
                                }
                            }
                        }
                    }


                    // Applies the dragged position; updateViewLayout makes the window manager move
                    // the overlay to it.
                    layoutParams.x = x;
                    layoutParams.y = y;

                    /*
                     * Update the layout with the new X & Y coordinate
                     */
                    if (chatHeadLayout.getWindowToken() != null) {
                        // Only attached views are updated, since WindowManager rejects
                        // updateViewLayout for a view it does not hold; the catch keeps a failure
                        // from ending the touch stream.
                        try {
                            windowManager.updateViewLayout(chatHeadLayout, layoutParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                            String log = "Chat Head Service Exception" + e.getMessage();
                        }
                    }

                    break;
                default:
                    break;
            }

            return true;
        }
    };

    /**
     * Calling handler to hide runnable for delay task.
     */
    public Handler handler = new Handler();

    /**
     * Hides the bottom part when posted on handler; ACTION_DOWN removes any pending post of it.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (bottomLayout != null)
                bottomLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Saves a new joint visit record with the given end time.
     *
     * @param visitEndTime visit end time
     */
    public final void saveJointVisitEnd(String visitEndTime) {
        // Builds a new record instead of loading one: only the id, end time and duration are set,
        // and sync is false so the row counts as not yet uploaded.
        JointVisit jointVisit = new JointVisit();
        jointVisit.setJointVisitId(jointVisitId);
        jointVisit.setEndTime(visitEndTime);
        setJointVisitDuration(visitEndTime, jointVisit);
        jointVisit.setSync(false);
        // Inserts a new row through the DAO; finishVisit calls this when no stored joint visit
        // matches the id.
        long jointVisitNo = JointVisitDao.getInstance().insertVisit(jointVisit);
        String log = "Chat Head Service Joint Visit No" + jointVisitNo;
    }

    /**
     * Gesture listener that reports single taps
     */
    public class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
        public SingleTapListener() {
        }

        /**
         * Returning true marks the tap as handled, which makes gestureDetector.onTouchEvent return
         * true for it in touchListener.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

    }

    /**
     * Gives the offset of the snap animation at a step: force times exp(-0.055 * step) times
     * cos(0.08 * step). It starts at the full force at step 0, swings past zero near step 20 and
     * dies away; with force 880, step 10 gives 880 * 0.577 * 0.697, about 354.
     */
    public final double dampedOscillation(long interval, long force) {
        final double fric_spring_table = -0.055;
        final double ang_vel = 0.08;
        double stretch = force;
        double time = interval;
        // Decay factor: exp(-0.055 * 10) is about 0.577, and at step 100 (the end of a 500 ms
        // slide) it falls to about 0.004.
        double damped = Math.exp(fric_spring_table * time);
        // The cosine makes the head overshoot the edge and settle back, since the product changes
        // sign as the angle passes 90 degrees.
        return stretch * damped * Math.cos(ang_vel * time);
    }

    public final void onTap() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Overriding on create method
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * This method start retailer detail activity
     *
     * @param retailerId Retailer id
     */
    public final void openRetailerDetail(int retailerId) {
        // The same "retailerId" and "routeId" keys that readIntentExtras reads; the route comes
        // from this service's field, not from a parameter.
        Bundle bundle = new Bundle();
        bundle.putInt("retailerId", retailerId);
        bundle.putInt("routeId", routeId);
        // A service has no activity task, so FLAG_ACTIVITY_NEW_TASK is needed to start an activity
        // from here.
        Intent detailsIntent = new Intent(ChatHeadService.this, RetailerDetailNewActivity.class);
        detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        detailsIntent.putExtras(bundle);
        startActivity(detailsIntent);
    }

    public void checkRetailerIfAllowed() {
        // When the retailer detail screen is already registered with the application, the tap does
        // nothing.
        if (((MonefsmApp) getApplication()).isClassRegistered(RetailerDetailNewActivity.class)) {
            return;
        }
        // Otherwise the check runs only when the home screen is registered; if neither is
        // registered the tap is ignored.
        if (((MonefsmApp) getApplication()).isClassRegistered(HomeActivity.class)) {
            checkRetailerActive(retailerId);
        }

    }

    public final void checkRetailerActive(final int retailerId) {
        // Looks the retailer up on an IO thread and handles the result on the main thread, which
        // the activity launch and the service stop need. In RxJava 2, a null from the callable
        // reaches onError, not onNext.
        Observable.fromCallable(new Callable<Retailer>() {
                    @Override
                    public Retailer call() {
                        return MonefsmApp.getDataManager().getRetailerById(retailerId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Retailer>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Retailer activeResult) {
                        // An active retailer opens its detail screen; an inactive one ends the
                        // visit instead.
                        if (activeResult.getActive()) {
                            openRetailerDetail(retailerId);
                        } else {
                            stopVisit();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        String log = "Retailer Data Fetch Error Exception" + throwable.getMessage();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Marks the visit as stopped and stops the service
     */
    public void stopVisit() {
        // These flags tell onDestroy to reset the stored visit and tell finishVisit to run its
        // sync and notify steps; stopRequested also blocks the restart alarm.
        stopRequested = true;
        resetVisitData = true;
        // When a new visit is about to start on the same screen, the broadcast is skipped and
        // action keeps its value.
        if (!startNewVisitSameScreen) {
            action = "stop_foreground_action";
            AppUtils.sendLocalBroadcast(this, "broadcast_stop_visit", true, screenRedirection);
        }
        // stopSelf leads to onDestroy, which saves the visit end in the background.
        stopSelf();
        // Cleared so that a later start builds a fresh foreground notification.
        notification = null;
    }

    /**
     * This method saves the visit end and stops the service
     *
     * @param visitId visit id
     */
    public void finishVisit(int visitId) {
        String log;
        // Keeps the server-zone timestamp from index 11 onward; the same string is stored as the
        // end time and compared with the stored start time by secondsBetweenTimes.
        String visitEndTime = DateTimeUtils.getNowInServerZone().substring(11);
        log = "Chat Head Service Visit Id Destroy End Time" + visitEndTime;

        // Set when a synced joint visit has no local row and a new one is inserted; it then
        // selects a fetch of that single joint visit instead of an update, and prevents a second
        // insert below.
        boolean isFetchJointVisitDetail = false;
        //Joint visit end: two paths, synced with server or not synced yet
        if (jointVisitId != 0) {
            log = "Chat Head Service Joint Visit Id" + jointVisitId;
            JointVisit jointVisit;
            //Joint visit synced with server
            if (jointVisitSynced) {
                // A synced joint visit is looked up by its "JointVisitId" column; a missing row is
                // inserted right away with the end time.
                jointVisit = JointVisitDao.getInstance().getJointVisitBy(jointVisitId, "JointVisitId");
                if (jointVisit == null) {
                    saveJointVisitEnd(visitEndTime);
                    isFetchJointVisitDetail = true;
                } else {
                    log = "Chat Head Service Joint Visit Data Sync" + jointVisit.toString();
                }
            }
            //Joint visit not synced yet
            else {
                // A joint visit not yet synced is looked up by "JointVisitNo" using the same
                // jointVisitId value.
                jointVisit = JointVisitDao.getInstance().getJointVisitBy(jointVisitId, "JointVisitNo");
                log = "Chat Head Service Joint Visit Data Not Sync with Server" + jointVisit;
            }

            // A found row gets the end time, the duration and sync false, and is updated by the
            // key used to find it.
            if (jointVisit != null) {
                jointVisit.setEndTime(visitEndTime);
                // For a synced visit the id column is rewritten with jointVisitId before the
                // update.
                if (jointVisitSynced) {
                    jointVisit.setJointVisitId(jointVisitId);
                }
                setJointVisitDuration(visitEndTime, jointVisit);
                jointVisit.setSync(false);
                boolean status = false;
                // The update uses the same key column as the lookup, so a row found by number is
                // written back by number.
                if (jointVisitSynced) {
                    status = JointVisitDao.getInstance().updateEndTime(jointVisit, jointVisitId, "JointVisitId");
                } else {
                    status = JointVisitDao.getInstance().updateEndTime(jointVisit, jointVisitId, "JointVisitNo");
                }
                if (status) {
                    log = "Chat Head Service Joint Visit Success" + status;
                }
            } else if (!isFetchJointVisitDetail) {
                //Actual joint visit data not found
                saveJointVisitEnd(visitEndTime);
            }
        }

        log = "Chat Head Service Visit Id Destroy " + visitId;

        // Read before the visit row is touched; null from getLastKnownLocation leads to the fixed
        // end coordinates further down.
        Location location = getLastKnownLocation();

        // A visitId of 0 skips the visit row entirely; the method then only notifies when
        // syncOnline and resetVisitData are both set, and stops.
        if (visitId != 0) {
            AddVisit addVisit = MonefsmApp.getDataManager().getAddVisitBy(visitId, "VisitNo");
            // With no stored row there is nothing to close, so listeners are told the visit
            // stopped and the method returns before the sync steps.
            if (addVisit == null) {
                notifyVisitStopped();
                stopSelf();
                return;
            }

            // Links the visit to the joint visit only when the row has no joint visit id yet, and
            // records whether that joint visit was already synced.
            if (jointVisitId != 0 && addVisit.getJointVisitId() == 0) {
                if (jointVisitSynced) {
                    addVisit.setSyncAddJointVisit(true);
                } else {
                    addVisit.setSyncAddJointVisit(false);
                }
                addVisit.setJointVisitId(jointVisitId);
            }

            // The joint visit number is filled the same way, again only when it is still 0.
            if (jointVisitId != 0 && addVisit.getJointVisitNo() == 0) {
                addVisit.setJointVisitNo(jointVisitId);
            }

            try {
                addVisit.setEndTime(visitEndTime);

                log = "Chat Head Service Vit Id Destroy Visit Start Time" + addVisit.getStartTime();
                // Duration in seconds between the start time stored on the row and the end time
                // computed above, cut to an int when stored.
                double totalTime = DateTimeUtils.secondsBetweenTimes(visitEndTime, addVisit.getStartTime());
                log = "Chat Head Service Visit Id Destroy Visit Time Total Time" + DateTimeUtils.secondsBetweenTimes(visitEndTime, addVisit.getStartTime());

                addVisit.setDuration((int) totalTime);

                // The end position is the last known fix; without one both coordinates are written
                // as 1000.0.
                if (location != null) {
                    addVisit.setEndLatitude(location.getLatitude());
                    addVisit.setEndLongitude(location.getLongitude());
                } else {
                    addVisit.setEndLatitude(1000.0);
                    addVisit.setEndLongitude(1000.0);
                }

                // Keeps an existing visit id and fills it from the local number only when it is
                // still 0.
                if (addVisit.getVisitId() == 0) {
                    addVisit.setVisitId(visitId);
                }
                // Marked as not synced so the upload path sends the changed row.
                addVisit.setSync(false);

                // The row is saved locally first; each sync or event step below requires this
                // update to have succeeded.
                boolean status = MonefsmApp.getDataManager().updateVisit(addVisit);
                // Sync and events follow only when the visit data is being reset; otherwise the
                // row is saved and nothing else happens.
                if (resetVisitData) {
                    // Online with a network: joint visits go to a fetch or an update job, plain
                    // visits go to the add-visit job, all queued on MainIntentService.
                    if (syncOnline && status && NetworkUtils.isNetworkAvailable(this)) {
                        if (jointVisitId != 0) {
                            if (jointVisitSynced) {
                                // A synced joint visit that had no local row is fetched by id; a
                                // synced one that was found is updated by id; an unsynced one is
                                // updated by number.
                                if (isFetchJointVisitDetail) {
                                    //Fetch joint visit and save to local with respect to Joint Visit Id.
                                    startFetchJointVisit(jointVisitId);
                                } else {
                                    //Joint visit already synced: update by joint visit id
                                    startJointVisitUpdate(jointVisitId, true);
                                }
                            } else {
                                //Joint visit not synced yet: update by joint visit number
                                startJointVisitUpdate(jointVisitId, false);
                            }
                        }
                        //Save visit in case of common visit
                        else {
                            // Plain visits queue the add-visit job, which uploads the rows.
                            startVisitFetch();
                        }
                    } else if (!syncOnline && status) {
                        // Offline mode, set by an AddVisitDetails bus event: a JointVisit or an
                        // AddVisit event is posted on the bus instead of queuing work.
                        if (jointVisitId != 0) {
                            // The joint visit event carries the id and the fetch flag.
                            JointVisit jointVisitEvent = new JointVisit();
                            jointVisitEvent.setJointVisitId(jointVisitId);
                            jointVisitEvent.setFetchJointVisitDetail(isFetchJointVisitDetail);
                            RxBus.getInstance().publish(jointVisitEvent);
                        } else {
                            // A plain visit gets an AddVisit event on the bus.
                            AddVisit visitEvent = new AddVisit();
                            visitEvent.setFetchJointVisitDetail(isFetchJointVisitDetail);
                            RxBus.getInstance().publish(new AddVisit());
                        }
                    } else if (syncOnline && status && !NetworkUtils.isNetworkAvailable(this)) {
                        // Online mode with no network: a bundle with "visit_upload" false is
                        // posted on the bus.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("visit_upload", false);
                        RxBus.getInstance().publish(bundle);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                log = "Chat Head Service Exception" + e.getMessage();
            }
        }

        // Sends the stop broadcast only in online mode with a reset; the early return for a
        // missing row always sends it.
        if (syncOnline && resetVisitData) {
            notifyVisitStopped();
        }
        // Also runs when finishVisit is reached from onDestroy.
        stopSelf();
    }

    public final void startFetchJointVisit(int jointVisitId) {
        // The action constant is both the extra key and its value; the extras below limit the job
        // to the one joint visit.
        Intent intent = new Intent(this, MainIntentService.class);
        intent.putExtra(AppConstants.actionFetchSingleJointVisit, AppConstants.actionFetchSingleJointVisit);
        intent.putExtra("fetch_only_single_joint_visit_detail", true);
        intent.putExtra("joint_visit_id", jointVisitId);
        // Queued as work with job id 3001, the id shared by all three enqueue helpers here.
        MainIntentService.enqueueMainWork(this, intent, 3001);
    }

    public final void startVisitFetch() {
        Intent intent = new Intent(this, MainIntentService.class);
        intent.putExtra(AppConstants.actionAddVisit, AppConstants.actionAddVisit);
        MainIntentService.enqueueMainWork(this, intent, 3001);
    }

    /**
     * The boolean picks the key: true sends the value as "joint_visit_id" for a synced joint
     * visit, false sends it as "joint_visit_no" for one identified only by its local number.
     */
    public final void startJointVisitUpdate(int jointVisitId, boolean updatedJointVisitData) {
        Intent intent = new Intent(this, MainIntentService.class);
        intent.putExtra(AppConstants.actionAddJointVisit, AppConstants.actionAddJointVisit);
        intent.putExtra("update_joint_visit", updatedJointVisitData);

        // Exactly one of the two id extras is set, so the job can tell from the keys which column
        // to match.
        if (updatedJointVisitData) {
            intent.putExtra("joint_visit_id", jointVisitId);
        } else {
            intent.putExtra("joint_visit_no", jointVisitId);
        }
        MainIntentService.enqueueMainWork(this, intent, 3001);
    }

    /**
     * Saves the visit end on a background thread
     */
    public void saveVisitAsync(final int visitId) {
        // finishVisit runs inside the callable on an IO thread, keeping its database and date work
        // off the main thread; the Boolean result is never used.
        Observable<Boolean> observable = Observable.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        // The id comes from onDestroy, read from preferences before they were
                        // reset.
                        finishVisit(visitId);
                        return Boolean.FALSE;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // Observes on the main thread, so cleanup runs there after finishVisit returns.
        DisposableObserver<Boolean> observer = new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean fileData) {
                String log = "Chat Head Service Visit On Next Called" + fileData;

            }

            @Override
            public void onError(Throwable throwable) {
                String log = "Chat Head Service Visit Error Message" + throwable.getMessage();
            }

            @Override
            public void onComplete() {
                // Cleanup after a successful save: cancels notification id 0 and the repeating
                // visit timer, then disposes this observer.
                if (notificationManager != null) {
                    notificationManager.cancel(0);
                }
                if (visitTimer != null) {
                    visitTimer.cancel();
                }
                // Dispose the save task
                if (ChatHeadService.this.disposable != null && !ChatHeadService.this.disposable.isDisposed()) {
                    ChatHeadService.this.disposable.dispose();
                }
            }
        };
        // subscribe only schedules the work; finishVisit runs later on the IO scheduler.
        observable.subscribe(observer);
        // The observer itself is kept as the disposable, which onComplete disposes.
        disposable = observer;
    }

    /**
     * This method unsubscribe all subscribed event to event bus
     */
    public void disposeSubscriptions() {
        // Disposes every bus subscription added in createEventObserver; once a CompositeDisposable
        // is disposed, any disposable added to it later is disposed at once.
        try {
            if (subscriptions != null && !subscriptions.isDisposed())
                subscriptions.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the remove view and the chat head view and adds them to the window
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public final void createViews() {

        // Subscribes first, so an AddVisitDetails event posted after this point switches the
        // service to offline mode.
        subscribeToEventBus(createEventObserver());

        //Set the gesture detector for single taps
        gestureDetector = new GestureDetector(ChatHeadService.this, new SingleTapListener());

        // Both overlays use the same window type: TYPE_APPLICATION_OVERLAY from Android O on,
        // where the older TYPE_SYSTEM_ALERT is not allowed for apps, and TYPE_SYSTEM_ALERT before
        // it.
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        int layout_parms;

        // Drawing either type needs the permission to draw over other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layout_parms = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layout_parms = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        /*
         * Add {@link RelativeLayout} for remove view
         */
        if (layoutInflater != null)
            removeLayout = (RelativeLayout) layoutInflater.inflate(R.layout.remove, null);

        // Not focusable, so keys and input still go to the app underneath; FLAG_LAYOUT_NO_LIMITS
        // lets the window be placed partly off screen, which the snap overshoot needs.
        WindowManager.LayoutParams param_remove = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                layout_parms,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);

        // x counts from the left edge and y from the vertical center under this gravity, until the
        // snap code switches it to TOP | LEFT.
        param_remove.gravity = Gravity.CENTER_VERTICAL | Gravity.START;

        // Added hidden; it becomes visible only while a drag is near it, and ACTION_UP hides it
        // again.
        removeLayout.setVisibility(View.GONE);
        removeImage = (ImageView) removeLayout.findViewById(R.id.remove_img);

        // A failed addView is logged and setup carries on, so the chat head is still added.
        try {
            windowManager.addView(removeLayout, param_remove);
        } catch (Exception e) {
            e.printStackTrace();
            String log = "Chat Head Service Exception" + e.getMessage();
        }
        /*
         * Add {@link RelativeLayout} of the chat head to the window manager
         */
        if (layoutInflater != null)
            chatHeadLayout = (RelativeLayout) layoutInflater.inflate(R.layout.chathead, null);

        // Shows the joint visit label only for joint visits, where jointVisitId is not 0.
        TextView textView = (TextView) chatHeadLayout.findViewById(R.id.chTxtVisitType);
        // The label text is the joint_visit_shortcut string resource.
        if (jointVisitId != 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(R.string.joint_visit_shortcut);
        } else {
            textView.setVisibility(View.GONE);
        }

        // topLayout is the tap target that opens the retailer detail; taps elsewhere on the head
        // stop the visit.
        topLayout = (CustomRelativeLayout) chatHeadLayout.findViewById(R.id.rlFirstTop);
        CustomRelativeLayout bottomPartLayout = (CustomRelativeLayout) chatHeadLayout.findViewById(R.id.rlSecondBottomPart);
        chatHeadImage = (TextView) chatHeadLayout.findViewById(R.id.chathead_img);
        visitCountText = (TextView) chatHeadLayout.findViewById(R.id.chTxtCount);

        chatHeadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopVisit();
            }
        });


        /*
         * Start stop watch task
         */
        if (visitStartTime != 0) {
            // A known start time resumes the stopwatch from that moment, so a restarted service
            // shows the full visit time.
            String log = "Chat Head Service Start Time Not Zero" + visitStartTime;
            stopwatch.startFrom(visitStartTime);
        } else {
            // A new visit starts timing now and saves the start moment to preferences, so a later
            // start can resume from it.
            stopwatch.start();
            AppPreferences.getInstance().saveLong("start_time_in_millisecond", System.currentTimeMillis());

            // Starts the repeating reminder with four periods for a new visit.
            startVisitTimer(visitId, 4);

        }
        // A known visit id starts the timer too; startVisitTimer cancels any timer already
        // running, so at most one survives when both branches run.
        if (visitId != 0) {
            String log = "Chat Head Service Visit Id" + visitId;
            startVisitTimer(visitId, 4);
        }

        // Each stopwatch tick writes the formatted elapsed time into the count text.
        stopwatch.setListener(new ElapsedTimer.TickListener() {
            @Override
            public void onTick(String timestamp, long duration, long delay) {
                visitCountText.setText(timestamp);
            }
        });

        // Reads the screen size before the first placement; every clamp and snap after this uses
        // it.
        windowManager.getDefaultDisplay().getSize(screenSize);

        /*
         * Add {@link LayoutParams} for the chat head
         */
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                layout_parms,
                (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH),
                PixelFormat.TRANSLUCENT);

        /*
         * Set the gravity of the layout params
         */
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.START;

        /*
         * Set the start position of the layout params
         */
        params.x = 0;
        // Starts at the left edge, 100 px below the vertical center under the gravity set above.
        params.y = 100;

        /*
         * Adding the view to the window manager
         */
        try {
            // The touch listener is set after addView, so the live params it reads belong to an
            // attached view.
            windowManager.addView(chatHeadLayout, params);
        } catch (Exception e) {
            e.printStackTrace();
            String log = "Chat Head Service Exception" + e.getMessage();
        }
        /*
         * This method set on touch listener to view
         */
        chatHeadLayout.setOnTouchListener(touchListener);
    }

    /**
     * Check whether point in view or not
     *
     * @param view of child layout
     * @param x    axis location position x,y of view
     * @param y    axis location position x,y of view
     * @return true if Point intersect with layout reference, otherwise false
     */
    public boolean isPointInView(View view, int x, int y) {
        /*
         * Initialize a rectangle object for the get drawing rectangle
         */
        Rect rect = new Rect();
        /*
         * Initialize a temporary location array object for temporary location coordinate
         */
        int[] loc = new int[2];
        // getDrawingRect gives the view's bounds in its own coordinates; shifting them by the
        // on-screen location turns them into screen coordinates that match getRawX and getRawY.
        view.getDrawingRect(rect);
        view.getLocationOnScreen(loc);
        // e.g. a 0..120 by 0..80 rect with the view at (40, 300) on screen becomes 40..160 by
        // 300..380.
        rect.offset(loc[0], loc[1]);
        return rect.contains(x, y);
    }

    /**
     * This method will continuously slide chat head view to left corner if current location lower half of screen size width
     *
     * @param x position view horizontal location position
     */
    public final void slideToLeft(final int x) {

        // The starting swing is the distance from the release x to the right screen edge, e.g.
        // 1080 - 200 = 880.
        final int diff = screenSize.x - x;
        // Runs for 500 ms, ticking every 5 ms, up to 100 steps.
        new CountDownTimer(500, 5) {
            public WindowManager.LayoutParams params = (WindowManager.LayoutParams) chatHeadLayout.getLayoutParams();

            public void onTick(long t) {
                // Converts remaining time to elapsed steps: with 400 ms left, (500 - 400) / 5 =
                // 20.
                long step = (500 - t) / 5;
                // Negated, so the head starts off screen to the left and swings around x = 0; at
                // step 10 with a swing of 880, x is about -354.
                params.x = 0 - (int) (dampedOscillation(step, diff));
                if (chatHeadLayout.getWindowToken() != null) {
                    // Moves to TOP | LEFT so x and y count from the top-left corner, matching the
                    // pixel values computed here.
                    params.gravity = Gravity.TOP | Gravity.LEFT;
                    windowManager.updateViewLayout(chatHeadLayout, params);
                }

            }

            public void onFinish() {
                // Ends exactly at 0, since the timer may stop before the swing has fully died
                // away.
                params.x = 0;
                if (chatHeadLayout.getWindowToken() != null) {
                    params.gravity = Gravity.TOP | Gravity.LEFT;
                    try {
                        windowManager.updateViewLayout(chatHeadLayout, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                        String log = "Chat Head Service Exception" + e.getMessage();
                    }
                }
            }
        }.start();
    }

    /**
     * This method will continuously slide chat head view to right corner if current location greater than half of screen size width
     *
     * @param diff position view horizontal location position
     */
    public final void slideToRight(final int diff) {

        // Same 500 ms, 5 ms animation as slideToLeft; here the parameter is the release x itself,
        // used as the starting swing.
        new CountDownTimer(500, 5) {
            public WindowManager.LayoutParams params = (WindowManager.LayoutParams) chatHeadLayout.getLayoutParams();

            public void onTick(long t) {
                // Same step count as slideToLeft: (500 - t) / 5.
                long step = (500 - t) / 5;
                // Rests at screenSize.x minus the head width, the x that puts the head's right
                // edge on the screen edge, plus the damped swing; at step 0 with a release at 700
                // on a 1080 screen and a 150 px head, x is 1080 + 700 - 150 = 1630.
                params.x = screenSize.x + (int) (dampedOscillation(step, diff)) - chatHeadLayout.getWidth();
                if (chatHeadLayout.getWindowToken() != null) {
                    try {
                        params.gravity = Gravity.TOP | Gravity.LEFT;
                        try {
                            if (chatHeadLayout != null && chatHeadLayout.getWindowToken() != null) {
                                windowManager.updateViewLayout(chatHeadLayout, params);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            String log = "Chat Head Service Exception" + e.getMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        String log = "Chat HeadService Exception" + e.getMessage();
                    }
                }

            }

            public void onFinish() {
                // Ends exactly at the right edge position, e.g. 1080 - 150 = 930.
                params.x = screenSize.x - chatHeadLayout.getWidth();
                if (chatHeadLayout.getWindowToken() != null) {
                    params.gravity = Gravity.TOP | Gravity.LEFT;
                    try {
                        windowManager.updateViewLayout(chatHeadLayout, params);

                    } catch (Exception e) {
                        e.printStackTrace();
                        String log = "Chat Head Service Exception" + e.getMessage();
                    }
                }
            }
        }.start();
    }

    /**
     * Converts 25dp into pixels using the display density
     *
     * @return 25dp in pixels
     */
    public final int getHeadSizePx() {
        // Density is pixels per dp, e.g. 2.0 on an xhdpi screen.
        float displayDensity = getApplicationContext().getResources()
                .getDisplayMetrics().density;
        // Rounds up: 25 * 2.0 = 50 px, and 25 * 2.625 = 65.625, which gives 66 px.
        return (int) Math.ceil(25.0f * displayDensity);
    }

    /**
     * change the view position to left or right according to existing location attached to window manager
     *
     * @param x horizontal location position
     */
    public final void snapToEdge(int x) {
        // The middle goes left: on a 1080 px screen, x = 540 slides left and x = 541 slides right.
        if (x <= screenSize.x / 2) {
            //View will slide to left corner
            slideToLeft(x);
        } else {
            //View will slide to right corner
            slideToRight(x);
        }
    }

    /**
     * Reset preferences
     */

    public void resetVisitPreferences() {
        // Zeroes the stored visit, retailer, route and start time, so the next start sees no
        // running visit.
        AppPreferences.getInstance().saveInt("visit_id", 0);
        AppPreferences.getInstance().saveInt("visit_retailer_id", 0);
        AppPreferences.getInstance().saveInt("visit_route_id", 0);
        AppPreferences.getInstance().saveLong("start_time_in_millisecond", 0L);
        // The start time is read back after the reset, so the value logged is the stored one.
        long startTime = AppPreferences.getInstance().getLongOrDefault("start_time_in_millisecond", 0L);
        String log = "Chat Head Service Start Time Millisecond  Reset " + startTime;

        // Clears the joint visit id, its sync flag and the joint visit request flag as well.
        AppPreferences.getInstance().saveInt("joint_visit_id", 0);
        AppPreferences.getInstance().saveBoolean("joint_visit_add_sync_status", false);
        AppPreferences.getInstance().saveBoolean("userComeInJointVisitAfterAcceptRequest", false);
    }

    /**
     * Saves the visit, removes the views and releases the subscriptions
     */
    @Override
    public void onDestroy() {

        // Read before resetVisitPreferences zeroes it; the local copy is what reaches finishVisit.
        int visitId = AppPreferences.getInstance().getIntOrDefault("visit_id", 0);

        // A synced joint visit always takes the stored id; an unsynced one keeps the field and
        // falls back to preferences only when the field is 0.
        jointVisitSynced = AppPreferences.getInstance().getBoolean("joint_visit_add_sync_status");
        if (jointVisitSynced) {
            jointVisitId = AppPreferences.getInstance().getIntOrDefault("joint_visit_id", 0);
        } else {
            if (jointVisitId == 0) {
                jointVisitId = AppPreferences.getInstance().getIntOrDefault("joint_visit_id", 0);
            }
        }
        // Only a stop with reset clears the stored visit; other destroys leave it for a restart to
        // pick up.
        if (resetVisitData)
            resetVisitPreferences();
        // Each overlay is removed only while attached to a window, since removeView fails for a
        // view the window manager does not hold.
        if (chatHeadLayout != null) {
            if (chatHeadLayout.getWindowToken() != null)
                windowManager.removeView(chatHeadLayout);
        }
        if (bottomLayout != null) {
            if (bottomLayout.getWindowToken() != null)
                windowManager.removeView(bottomLayout);
        }
        if (removeLayout != null) {
            if (removeLayout.getWindowToken() != null)
                windowManager.removeView(removeLayout);
        }

        // Saving runs in the background after the views are gone; it uses the id and joint visit
        // fields captured above, not the cleared preferences.
        saveVisitAsync(visitId);

        // Ends the bus subscriptions, so events posted after this point no longer change
        // syncOnline.
        disposeSubscriptions();
        // A service started with the start action and not stopped on purpose schedules its own
        // restart.
        scheduleIfForegroundAction();
        super.onDestroy();
    }

    /**
     * Schedules the location alarm when the service was started with the start foreground action and not stopped
     */
    public final void scheduleIfForegroundAction() {
        // All three conditions are needed: no stop request, a non-empty action, and exactly
        // "start_foreground_action". stopVisit sets stopRequested, and unless a new visit follows
        // on the same screen it also changes action.
        if (!stopRequested
                && !StringUtils.sanitize(action).equalsIgnoreCase("")
                && action.equals("start_foreground_action")) {
            scheduleLocationAlarm();
        }
    }

    /**
     * This method schedules {@link LocationTrackStatusChangeReceiver} to start the foreground service
     * again in five seconds.
     */
    public final void scheduleLocationAlarm() {
        // Goes to LocationTrackStatusChangeReceiver with the start foreground action and a
        // "start_foreground_service" flag.
        Intent intent = new Intent(this, LocationTrackStatusChangeReceiver.class);
        intent.setAction(AppConstants.ForegroundActions.startForegroundAction);
        Bundle bundle = new Bundle();
        // "retailerId" is always put here; the later conditional put writes the same value again.
        bundle.putInt("retailerId", retailerId);
        bundle.putBoolean("start_foreground_service", true);
        // Uses the extra keys readIntentExtras reads, including the "scrrenRedirection" spelling,
        // and skips zero values, so a service started from this intent gets the same visit back.
        if (routeId != 0) {
            bundle.putInt("routeId", routeId);
        }
        if (screenRedirection != 0) {
            bundle.putInt("scrrenRedirection", screenRedirection);
        }
        if (retailerId != 0) {
            bundle.putInt("retailerId", retailerId);
        }
        if (visitStartTime != 0) {
            bundle.putLong("visit_start_time_millisecond", visitStartTime);
        }
        if (visitId != 0) {
            bundle.putInt("visit_id", visitId);
        }
        // The broadcast pending intent built next uses request code 4 with FLAG_UPDATE_CURRENT, so
        // scheduling again updates these extras on the existing intent.
        intent.putExtras(bundle);
        /*
        Target audience in this case broadcast receiver it self
        */
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // No alarm is set when the alarm service is missing.
        if (alarmManager != null) {
            /*
            Exact alarm API by platform level:
            API 23: setExactAndAllowWhileIdle
            API 19: setExact
            Older: set
            */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Fires 5 seconds from now on the elapsed-realtime clock and wakes the device;
                // from Android M on, setExactAndAllowWhileIdle also fires in Doze.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 5000, pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 5000, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 5000, pendingIntent);
            }
        }
    }

    /**
     * Notify that visit is stopped
     */
    public final void notifyVisitStopped() {
        // Joint visits get the joint visit accept broadcast; plain visits get the remove
        // broadcast.
        if (jointVisitId != 0) {
            AppUtils.sendJointVisitAcceptBroadcast(this, false, true);
        } else {
            AppUtils.sendRemoveBroadcast(this, false);
        }
    }

    /**
     * Builds the visit notification and also posts it under id 1290, the id startForeground uses,
     * so a later call replaces the foreground notification instead of adding one.
     */
    public final Notification buildVisitNotification(String title, String msg, int visitId) {
        // From Android O on, a notification needs a channel; creating the "visit_id" channel again
        // when it exists leaves it unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel("visit_id", getString(R.string.visit), importance);
            mChannel.setLightColor(Color.GREEN);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            getNotificationManager().createNotificationChannel(mChannel);
        }
        // The local variable shadows the field; the returned value is stored by the caller.
        Notification notification = null;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ExpenseNotification", true);
        intent.putExtra("ExpenseReportId", visitId);
        // The intent names no component and carries the "ExpenseNotification" and
        // "ExpenseReportId" extras; FLAG_ONE_SHOT allows it to be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        // Large icon
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification.Builder builder;
        // The channel constructor is needed from O on; older releases use the plain builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this, "visit_id");
        } else {
            builder = new Notification.Builder(this);
        }
        builder
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_actionbar)
                .setLargeIcon(Bitmap.createScaledBitmap(icon, 100, 100, false))
                .setSound(defaultSound)
                .setContentIntent(pendingIntent);
        // Posts first under 1290; the build on the next line is a separate object, which is the
        // one returned.
        getNotificationManager().notify(1290, builder.build());
        // Returned to readIntentExtras for startForeground; startVisitTimer discards it.
        notification = builder.build();
        return notification;
    }

    /**
     * Only AddVisitDetails events matter: any one of them switches the service to offline mode for
     * the rest of its life.
     */
    public final Observer<Object> createEventObserver() {
        return new Observer<Object>() {
            @Override
            public void onNext(Object o) {
                // Other objects on the bus, including the events this service posts, are ignored.
                if (o instanceof AddVisitDetails) {
                    syncOnline = false;
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Adds the bus subscription to the composite, so disposeSubscriptions can end it
                // in onDestroy.
                subscriptions.add(disposable);
            }

            @Override
            public void onError(Throwable e) {
                String log = "Chat Head Service RxJava Event Bus Error" + e.getMessage();
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * Looks up the system service once and keeps it in the field; saveVisitAsync reads the field
     * directly and only cancels when it has been set.
     */
    public final NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Last known location from the app cache, the GPS provider or the network provider
     */
    public final Location getLastKnownLocation() {
        // Provider flags stay false when the manager is null, so the method then returns only the
        // application's cached location.
        LocationManager locationManager = (LocationManager) getApplicationContext()
                .getSystemService(LOCATION_SERVICE);
        boolean isGPSEnabled = false;
        boolean isNetworkEnabled = false;
        if (locationManager != null) {
            isGPSEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        // The application's cached fix takes priority; the providers are asked only when it is
        // null.
        MonefsmApp monefsmApp = (MonefsmApp) getApplicationContext();
        Location location = monefsmApp.getLastKnownLocation();
        // GPS is tried next, but only if enabled and the cache was empty; the network provider is
        // tried after that, only if the location is still null.
        if (isGPSEnabled) {
            if (location == null) {
                // Returns null when neither fine nor coarse location permission is granted; either
                // one is enough to read the last fix.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return null;
                }
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        }
        if (isNetworkEnabled) {
            if (location == null) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return null;
                }
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }

        // May be null, and finishVisit handles that by writing fixed end coordinates.
        return location;
    }

    /**
     * This method calculate and set joint visit total time
     *
     * @param visitEndTime visit end time
     * @param jointVisit   joint visit to update
     */

    public final void setJointVisitDuration(String visitEndTime, JointVisit jointVisit) {
        // Duration is set only when a start time is present; otherwise the joint visit keeps
        // whatever duration it had.
        if (!StringUtils.sanitize(jointVisit.getStartTime()).equalsIgnoreCase(""))
            jointVisit.setDuration((long) DateTimeUtils.secondsBetweenTimes(visitEndTime, jointVisit.getStartTime()));
    }

    /**
     * Rotation changes the screen size, so the head is moved back into view and to an edge;
     * nothing happens if createViews never ran.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // windowManager is set in createViews, so a null here means no overlay exists yet.
        if (windowManager == null) {
            return;
        }
        // Refreshes the size so the checks below use the new orientation.
        windowManager.getDefaultDisplay().getSize(screenSize);
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) chatHeadLayout.getLayoutParams();
        // Switches to top-left positioning, the same basis the slide animations use.
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:

                if (bottomLayout != null)
                    bottomLayout.setVisibility(View.GONE);

                // A head whose bottom plus the 25dp margin would be past the new height is lifted
                // to fit, e.g. y 1500 on a 1080 px tall landscape screen becomes 1080 - (150 + 66)
                // = 864.
                int height = layoutParams.y + (chatHeadLayout.getHeight() + getHeadSizePx());
                if (height > screenSize.y) {
                    layoutParams.y = screenSize.y - (chatHeadLayout.getHeight() + getHeadSizePx());

                    if (chatHeadLayout.getWindowToken() != null) {
                        try {
                            windowManager.updateViewLayout(chatHeadLayout, layoutParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                            String log = "Chat Head Service Exception" + e.getMessage();
                        }
                    }

                }

                /*
                 * Chat head is not at the left edge: snap it to the right edge
                 */
                if (layoutParams.x != 0 && layoutParams.x < screenSize.x) {
                    // Any x other than 0 but still inside the new width slides right, since
                    // screenSize.x is always past the midpoint; a head at x = 0 stays left.
                    snapToEdge(screenSize.x);
                }

                break;
            case Configuration.ORIENTATION_PORTRAIT:

                if (bottomLayout != null)
                    bottomLayout.setVisibility(View.GONE);

                // In portrait, only a head now beyond the narrower width is pulled back to the
                // right edge.
                if (layoutParams.x > screenSize.x) {
                    snapToEdge(screenSize.x);
                }

                break;
        }
    }

    /**
     * Passed along in the stop broadcast and in the restart alarm under the "scrrenRedirection"
     * key; 0 leaves it out of the alarm.
     */
    public int screenRedirection = 0;

    /**
     * Read from bundle that get from in-coming intent
     *
     * @param bundle from in-coming intent
     */
    public void readIntentExtras(Bundle bundle) {
        // Each value is replaced only when its key is present, so a later start with fewer extras
        // keeps the earlier values.
        if (bundle.containsKey("routeId")) {
            routeId = bundle.getInt("routeId");
        }
        if (bundle.containsKey("retailerId")) {
            retailerId = bundle.getInt("retailerId");
        }
        if (bundle.containsKey("scrrenRedirection")) {
            screenRedirection = bundle.getInt("scrrenRedirection");
        }
        if (bundle.containsKey("visit_start_time_millisecond")) {
            visitStartTime = bundle.getLong("visit_start_time_millisecond");
        }
        if (bundle.containsKey("visit_id")) {
            visitId = bundle.getInt("visit_id");
        }
        if (bundle.containsKey("joint_visit_id")) {
            jointVisitId = bundle.getInt("joint_visit_id");
        }
        if (bundle.containsKey("show_notification")) {
            // Stores the flag and tests the stored value; when it is true the service starts in
            // the foreground.
            if (showNotification = bundle.getBoolean("show_notification")) {
                // The notification is built once and reused; startForeground then keeps the
                // service running while the app is in the background.
                if (notification == null) {
                    notification = buildVisitNotification(getString(R.string.visit),
                            getString(R.string.visit) + " " + getString(R.string.is_running),
                            visitId);
                }
                // Id 1290 matches the id buildVisitNotification posts under.
                startForeground(1290, notification);
            }
        }
    }

    /**
     * Wraps the base context with the app's preference helper
     *
     * @param newBase referencing value
     */
    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is replaced by the one the prefs helper returns, so getString and the
        // other resources here resolve through it.
        super.attachBaseContext(MonefsmApp.getPrefsHelper(newBase).getLocalizedContext(newBase));
    }

    /**
     * Reads the start extras, stops the visit when requested, otherwise shows the chat head
     *
     * @param intent  start intent
     * @param flags   start flags
     * @param startId start id
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent, as on a system restart, skips straight to saving the process id and
        // building the views.
        if (intent != null) {
            action = intent.getAction();
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A stop request is handled before any other extra: stopVisit runs and the start
                // ends without reading the visit extras or creating views.
                if (bundle.containsKey("stop_foreground_service")) {
                    stopRequested = intent.getBooleanExtra("stop_foreground_service", false);
                    resetVisitData = intent.getBooleanExtra("reset_visit_data", false);
                    if (bundle.containsKey("after_stop_start_new_visit_in_same_screen")) {
                        startNewVisitSameScreen = bundle.getBoolean("after_stop_start_new_visit_in_same_screen");
                    }
                    // With the key present but false, the flags are still recorded and the start
                    // goes on normally.
                    if (stopRequested) {
                        stopVisit();
                        return START_NOT_STICKY;
                    }
                }
                // Runs on every start with extras, so a running service takes new visit fields and
                // may enter the foreground.
                readIntentExtras(bundle);
            }
        }
        // Saves the current process id under "app_process_id" in the "mivavan_shared_pref" file.
        int currentPID = android.os.Process.myPid();
        String log = "Chat Head Service Current Process ID" + currentPID;
        AppPreferences.getInstance().saveIntInFile("mivavan_shared_pref", "app_process_id", currentPID);
        // Views are built only once; later starts update the fields without adding a second
        // overlay.
        if (chatHeadLayout == null)
            this.createViews();
        return START_NOT_STICKY;
    }

    /**
     * Repeats the visit notification every MaxVisitDuration minutes for mTimer periods. The stored
     * value is taken as minutes: 30 gives 1,800,000 ms per period and 7,200,000 ms in total when
     * mTimer is 4.
     */
    public void startVisitTimer(final int visitId, int mTimer) {
        int maxVisitDuration = AppPreferences.getInstance().getIntFrom("mivavan_shared_pref", "MaxVisitDuration");
        // Converts minutes to milliseconds: minutes * 1000 * 60.
        int duration = (maxVisitDuration * 1000) * 60;
        // Only one timer runs at a time; a second call replaces the first.
        if (visitTimer != null) {
            visitTimer.cancel();
        }
        // Total length is mTimer periods with one tick per period.
        visitTimer = new CountDownTimer(mTimer * duration, duration) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The first tick only sets tickReady, so no notification is posted then; as a
                // field it stays true for timers started later.
                if (tickReady) {
                    try {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                //create and show notification
                                buildVisitNotification(getString(R.string.visit),
                                        getString(R.string.visit) + " " + getString(R.string.is_running),
                                        visitId);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        String log = "Chat Head Expense Visit Exception" + e.getMessage();
                    }

                } else {
                    // Setting this arms the later ticks to post the notification.
                    tickReady = true;
                }
            }

            @Override
            public void onFinish() {
                // Cancels this timer at the end of its run; it is not restarted here.
                if (visitTimer != null)
                    visitTimer.cancel();
            }
        };
        visitTimer.start();
    }

    /**
     * Subscribes the given observer to the event bus, delivering on the main thread
     *
     * @param statusEventBusListener observer of the event bus
     */
    public void subscribeToEventBus(Observer<Object> statusEventBusListener) {
        // The publish subject sends a subscriber only events published after it subscribes, and
        // observeOn delivers them on the main thread, where syncOnline is read.
        RxBus.getInstance().getPublishSubject().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(statusEventBusListener);
    }
}
