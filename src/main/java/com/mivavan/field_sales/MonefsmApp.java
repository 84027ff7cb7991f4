/*
 * Holds process-wide state for the app and infers from activity lifecycle callbacks, screen-off
 * broadcasts and memory-trim levels whether the app is in the background or visible. onCreate
 * wires everything together in order: a weak self reference, network and process-lifecycle
 * listeners, logging, the file-transfer service, the data directory, lifecycle callback
 * registration and a Google API client whose connection starts fused location updates into
 * lastLocation. Static singletons (the database helper, language preferences, a product cache and
 * a list of id pairs) are shared by the rest of the app through static accessors. getManager needs
 * instance, which is set only partway through onCreate. Helpers also start and stop the foreground
 * chat-head service, clear app storage and schedule a daily repeating alarm.
 */
package com.mivavan.field_sales;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Pair;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.mivavan.field_sales.broadcastreceivers.AlarmReceiver;
import com.mivavan.field_sales.httpmodel.Product;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.intentservice.ChatHeadService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import app.database.DatabaseHelper;
import app.database.NetworkWatcher;
import app.common.core.logging.LogConfig;
import app.common.core.logging.LogManager;
import app.network.monitor.InternetObserver;
import app.network.NetworkChangeCallback;
import app.complain.DeviceSession;
import e.c.a.sync.SyncJobManager;
import app.util.AesStringCrypto;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.DateTimeUtils;
import app.util.LanguagePrefs;
import app.util.NetworkUtils;
import app.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Registers itself as its own activity-lifecycle, Google API connection, location and memory
 * callback, so all of these share the instance fields below.
 */
public class MonefsmApp extends Application implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener,
        LifecycleObserver, androidx.work.Configuration.Provider {

    /**
     * Set true when the last started activity stops outside a configuration change, when the
     * screen turns off, or when a memory trim arrives after a Stop or at the UI-hidden level;
     * create, start and resume clear it.
     */
    public boolean inBackground = false;
    /**
     * Name of the most recent lifecycle event ("Create", "Destroy", "Pause", "Resume", "Start" or
     * "Stop"); onTrimMemory reads it to decide whether the app has gone to the background.
     */
    public static String lifecycleState = "";
    public boolean uiVisible = false;
    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped; when it falls to zero
     * outside a configuration change, the app counts as backgrounded.
     */
    public int startedActivityCount = 0;
    /**
     * Counts distinct activities created since the last reset; onActivityCreated resets it to 1
     * and restarts network monitoring for the first activity or after saved state.
     */
    public int createdActivityCount = 0;
    /**
     * Copied from the activity in start and stop, so a rotation that stops and restarts an
     * activity does not flip inBackground.
     */
    public boolean changingConfig = false;

    /**
     * Weak reference to this application, set first in onCreate; every service start goes through
     * it and skips the work if it has been cleared.
     */
    public WeakReference<Context> contextRef;
    /**
     * Volatile so the double-checked locking in getManager never sees a half-published helper.
     */
    public static volatile DatabaseHelper dataManager;
    /**
     * Assigned in onCreate only after the transfer service has started; getInstance and getManager
     * depend on it.
     */
    public static MonefsmApp instance;
    public static LanguagePrefs prefsHelper;
    /**
     * Pairs of (first, second) ids searched by containsIdPair and getSecondValues; null is treated
     * as empty.
     */
    public static List<Pair<Integer, Integer>> idPairs;

    /**
     * Used as a set: registerClass skips duplicates, so each class appears at most once.
     */
    public ArrayList<Class> registeredClasses = new ArrayList<Class>();
    /**
     * LinkedHashMap keyed by product id; updateProductCache removes and re-puts entries, so
     * updated products move to the end of iteration order.
     */
    public static LinkedHashMap<Integer, Product> productCache = new LinkedHashMap<Integer, Product>();

    public static int sessionCount;
    /**
     * True between onActivitySaveInstanceState and the next create, pause or restart of the same
     * activity class; it decides how onActivityCreated and onActivityDestroyed adjust
     * createdActivityCount.
     */
    public boolean stateSaved;
    public Activity currentActivity;
    public CompositeDisposable subscriptions;
    /**
     * Latest fix, written by onConnected, onLocationChanged and getLastKnownLocation.
     */
    public Location lastLocation = null;
    public GoogleApiClient apiClient;
    public LocationManager locationManager;
    public DeviceSession preferenceStore;

    public static boolean isHomeStarted;
    public static int territoryId;
    public static boolean debugFlag;
    public static boolean syncPending, appFlagT = false, appFlagU = false, appFlagV = false;
    public static String bucketName;

    /**
     * Registered with NetworkWatcher in onCreate; when the network returns and a sync is pending,
     * the flag is cleared on a separate thread.
     */
    public NetworkWatcher.Listener networkListener = new NetworkWatcher.Listener() {
        @Override
        public void onNetworkAvailable() {
            if (!appFlagT && !appFlagU && appFlagV) {
            }
            if (syncPending) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        syncPending = false;
                    }
                }).start();
            }
        }

        @Override
        public void onNetworkLost() {
        }
    };

    /**
     * Creates the helper from the first context passed in and reuses it afterwards;
     * attachBaseContext calls this before onCreate runs.
     */
    public static LanguagePrefs getPrefsHelper(Context ctx) {

        if (prefsHelper == null) {
            prefsHelper = LanguagePrefs.getInstance(ctx);
        }

        return prefsHelper;
    }

    /**
     * WorkManager is set up on first use with the default configuration (no manifest merge brings
     * its start-up provider here).
     */
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        return new androidx.work.Configuration.Builder().build();
    }

    /**
     * Loads a new Typeface from the asset root on every call; nothing is cached.
     */
    public Typeface getTypeface(String fileName) {
        return Typeface.createFromAsset(getAssets(), fileName);
    }

    public DeviceSession getPreferenceStore() {
        return preferenceStore;
    }

    public void registerClass(Class clz) {
        if (!registeredClasses.contains(clz))
            registeredClasses.add(clz);

    }

    public boolean isClassRegistered(Class clz) {
        return registeredClasses.contains(clz);
    }

    /**
     * Does nothing for an empty list or a class that was never registered.
     */
    public void unregisterClass(Class clz) {
        if (registeredClasses != null && !registeredClasses.isEmpty()) {
            if (registeredClasses.contains(clz)) {
                registeredClasses.remove(clz);
            }
        }
    }

    /**
     * Matches services by fully qualified class name against the running-service list, with no cap
     * on how many entries are asked for; returns false when the context reference is gone or no
     * name matches.
     */
    public boolean isServiceRunning(Class<?> serviceClass) {
        if (contextRef.get() != null) {
            ActivityManager manager = (ActivityManager) contextRef.get().getSystemService(Context.ACTIVITY_SERVICE);

            if (manager != null) {
                for (ActivityManager.RunningServiceInfo service : manager
                        .getRunningServices(Integer.MAX_VALUE)) {
                    if (serviceClass.getName().equals(service.service.getClassName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A true value is stored at once on the caller's thread, while false is written later from a
     * new thread, so a read straight after setSyncPending(false) can still see true.
     */
    public static void setSyncPending(final boolean pending) {

        if (pending)
            syncPending = pending;
        else {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    syncPending = pending;
                }
            }).start();
        }
    }

    public static void setTerritoryId(int territoryId) {
        MonefsmApp.territoryId = territoryId;
    }

    public static void setSessionCount(int mSessionCount) {
        MonefsmApp.sessionCount = mSessionCount;
    }

    public boolean isEnabled() {

        return true;
    }

    public boolean isTestBuild() {

        return false;
    }

    /**
     * Example: the first activity arrives with currentActivity null and takes the reset branch, so
     * the count becomes 1 and network monitoring starts; a different activity created next without
     * saved state raises it to 2.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        inBackground = false;
        lifecycleState = "Create";
        if (currentActivity != null) {
            // An activity with the same class name as the current one, such as a recreated one,
            // leaves the count unchanged.
            if (!activity.getLocalClassName().equalsIgnoreCase(currentActivity.getLocalClassName())) {
                // Without saved state this is one more activity on the stack; with saved state the
                // stack is treated as restored, so counting restarts at 1 and the network observer
                // is set up again.
                if (!isStateSaved() && currentActivity != null) {
                    createdActivityCount++;
                } else {
                    createdActivityCount = 0;
                    initNetworkMonitor();
                    createdActivityCount++;
                }
            }
        } else {
            // currentActivity is null in this branch, so this test is always false and the reset
            // branch runs.
            if (!isStateSaved() && currentActivity != null) {
                createdActivityCount++;
            } else {
                createdActivityCount = 0;
                initNetworkMonitor();
                createdActivityCount++;
            }
        }
        String logMessage = "App Crash Application Lifecycle onActivityCreated Count" + createdActivityCount;
        // Saved state is used up once a new activity is created, so later callbacks see stateSaved
        // as false.
        stateSaved = false;
        currentActivity = activity;
        logMessage = "App Crash Application Lifecycle onActivityCreated App Is In Background" + inBackground;
        logMessage = "App Crash Application Lifecycle onActivityCreated" + currentActivity;
    }

    /**
     * Decrements when a different class from the current one is destroyed without saved state, or
     * when the current activity is destroyed after saving state while it is the only counted one.
     * Example: A and B created gives 2; destroying A while B is current leaves 1.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        inBackground = false;
        lifecycleState = "Destroy";
        if (!isStateSaved() && !activity.getLocalClassName().equalsIgnoreCase(currentActivity.getLocalClassName())) {
            createdActivityCount--;
        } else {
            if (isStateSaved() && createdActivityCount == 1 && activity.getLocalClassName().equalsIgnoreCase(currentActivity.getLocalClassName())) {
                createdActivityCount--;
            }
        }

        String logMessage = "App Crash Application Lifecycle onActivityDestroyed" + activity + "\nCurrent Activity Name" + currentActivity.getLocalClassName() + "\nCreated Count" + createdActivityCount + "\nSaveInstanceState" + stateSaved;
        if (activity != null && currentActivity != null) {
            if (activity.getLocalClassName().equalsIgnoreCase(currentActivity.getLocalClassName())) {
                logMessage = "App Crash Application Lifecycle onActivityDestroyed SaveInstanceState" + stateSaved + "\n Current Activity" + activity + "\nCount Created Activity" + createdActivityCount;
            }
        }
    }

    /**
     * A paused activity is no longer visible, and it has not yet saved state for this cycle.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        stateSaved = false;
        lifecycleState = "Pause";
        String logMessage = "App Crash Application Lifecycle onActivityPaused" + activity;
        uiVisible = false;
        logMessage = "App Crash Application Lifecycle onActivityPaused App UI Visible" + uiVisible;
    }

    /**
     * A resume always means the app is visible in the foreground; the resumed activity becomes
     * currentActivity.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        String logMessage;
        if (inBackground) {
            inBackground = false;
            logMessage = "App Crash Application Lifecycle onActivityResumed App Is In Background" + inBackground;
        }

        if (!uiVisible) {
            uiVisible = true;
            logMessage = "App Crash Application Lifecycle onActivityResumed App UI Visible" + uiVisible;
        }
        currentActivity = activity;
        lifecycleState = "Resume";
        logMessage = "App Crash Application Lifecycle onActivityResumed" + currentActivity;
    }

    /**
     * Marks that the system may recreate the activity; onActivityCreated and onActivityDestroyed
     * read this flag.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        stateSaved = true;
        String logMessage = "App Crash Application Lifecycle onActivitySaveInstanceState" + activity;
    }

    /**
     * Example: with no activities started and no configuration change, this start brings the app
     * to the foreground; the count then goes from 0 to 1.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        changingConfig = activity.isChangingConfigurations();
        if (currentActivity != null) {
            // The same activity class coming back after saving state is being restarted, not
            // recreated, so the saved flag is cleared.
            if (isStateSaved() && activity.getLocalClassName().equalsIgnoreCase(currentActivity.getLocalClassName())) {
                stateSaved = false;
            }
        }

        String logMessage;
        if (startedActivityCount == 0 && !changingConfig) {
            inBackground = false;
            logMessage = "App Crash Application Lifecycle onActivityStarted App Is In Background" + inBackground;
        }

        startedActivityCount++;
        currentActivity = activity;
        logMessage = "App Crash Application Lifecycle onActivityStarted" + currentActivity;
        lifecycleState = "Start";
    }

    /**
     * Example: A starts (1), B starts (2), A stops (1) so the app stays in the foreground, B stops
     * (0) so it is backgrounded, unless B is stopping for a rotation.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        lifecycleState = "Stop";
        changingConfig = activity.isChangingConfigurations();
        String logMessage;
        // The pre-decrement is tested with <= so a count that has dropped below zero still marks
        // the app as backgrounded.
        if (--startedActivityCount <= 0 && !changingConfig) {
            inBackground = true;
            logMessage = "App Crash Application Lifecycle onActivityStopped App Is In Background" + inBackground;
        }
        logMessage = "App Crash Application Lifecycle onActivityStopped" + activity + "\n Num of Activity" + startedActivityCount;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * The base context is replaced with a localized one before super stores it, so all resources
     * use the chosen language; MultiDex.install comes after super because it needs the attached
     * context.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(getPrefsHelper(base).getLocalizedContext(base));
        MultiDex.install(this);
    }

    /**
     * Locale is reapplied on each configuration change; the returned context is discarded, so only
     * side effects of getLocalizedContext remain.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getPrefsHelper(this).getLocalizedContext(this);
        String logMessage = "onConfigurationChanged: " + newConfig.locale.getLanguage();
    }

    /**
     * Returns without doing anything unless external storage is mounted; File.mkdir creates only
     * the last path segment, and its result is ignored.
     */
    public final void createDataDirectory() {
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        File f = new File(AppConstants.appDataDir);
        if (!f.exists() || !f.isDirectory()) {
            f.mkdir();
        }
    }

    /**
     * Sends the stop action through startService; the service reads the two boolean extras to
     * decide whether to reset visit data and whether to start a new visit on the same screen.
     */
    public void stopChatHeadService(boolean isResetVisitData, boolean startNewVisitInSameScreen) {
        if (contextRef.get() != null) {
            Intent intent = new Intent(contextRef.get(), ChatHeadService.class);
            intent.setAction("stop_foreground_action");
            intent.putExtra("stop_foreground_service", true);
            intent.putExtra("reset_visit_data", isResetVisitData);
            intent.putExtra("after_stop_start_new_visit_in_same_screen", startNewVisitInSameScreen);
            contextRef.get().startService(intent);
        }

    }

    /**
     * Double-checked locking creates the helper once on first use; instance must already have been
     * set by onCreate.
     */
    public static DatabaseHelper getManager() {
        if (dataManager == null) {
            synchronized (DatabaseHelper.class) {
                if (dataManager == null)
                    dataManager = DatabaseHelper.getInstance(instance.getApplicationContext());
            }
        }
        return dataManager;
    }

    /** The names the callers use for getManager. */
    public static DatabaseHelper getDataManager() { return getManager(); }

    public static DatabaseHelper getDatabaseHelper() { return getManager(); }

    public static DatabaseHelper getDatabase() { return getManager(); }

    public static DatabaseHelper getDataHelper() { return getManager(); }

    /**
     * After this, the next getManager call asks DatabaseHelper.getInstance for a helper again.
     */
    public static void clearDataManager() {
        if (dataManager != null) {
            dataManager = null;
        }
    }

    public ArrayList<Retailer> getRetailers() {

        return getManager().getActiveRetailers();
    }

    public boolean isUiVisible() {
        return uiVisible;
    }

    /**
     * Files are deleted at every depth, but a directory itself is never deleted, so the directory
     * tree stays behind, emptied of files. A null argument counts as success.
     */
    public static boolean deleteRecursively(File mFile) {
        boolean flag = true;

        if (mFile == null) {
            return flag;
        }

        if (mFile.isDirectory()) {
            String children[] = mFile.list();

            for (int i = 0; i < children.length; i++) {

                // Once any child fails, flag stays false for the remaining children, so the result
                // is true only if every deletion succeeded.
                if (!deleteRecursively(new File(mFile, children[i])) || !flag) {
                    flag = false;
                } else {
                    flag = true;

                }

            }

        } else {
            flag = mFile.delete();
        }

        return flag;
    }

    /**
     * The parent of the cache directory is the app's private data directory; every entry there
     * except lib is passed to deleteRecursively, which removes their files and leaves the folders.
     */
    public void clearAppCache() {

        File cacheDir = getCacheDir();
        File appDir = new File(cacheDir.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteRecursively(new File(appDir, s));

                }

            }

        }

    }

    public boolean isStateSaved() {
        return stateSaved;
    }

    public static void ensureInitialized() {
        if (instance == null) {
            throw new IllegalStateException(
                    "Application not created yet!");
        }
    }

    public static MonefsmApp getInstance() {
        ensureInitialized();
        return instance;
    }

    /**
     * Runs only on API 24 and above: it cancels the scheduled connectivity job and observes
     * connectivity instead. Each call adds one more subscription to the shared
     * CompositeDisposable.
     */
    public void initNetworkMonitor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SyncJobManager.getInstance().cancelConnectivityJob();
            if (subscriptions == null) {
                subscriptions = new CompositeDisposable();
            }

            // Observed on the io scheduler and delivered on the main thread; the emitted value is
            // not used, and availability is checked again through NetworkUtils before
            // NetworkChangeCallback is notified.
            Disposable disposable = InternetObserver.observe(getApplicationContext())
                    .subscribeOn(Schedulers.io())

                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean isOnline) throws Exception {
                            if (NetworkUtils.isNetworkAvailable(MonefsmApp.this.getApplicationContext())) {
                                NetworkChangeCallback.getInstance().handleNetworkAvailable(MonefsmApp.this.getApplicationContext());
                            }
                        }

                    }, new Consumer<Throwable>() {
                        // Errors end this subscription and are not rethrown.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            String logMessage = "NetworkChange Connection Exception" + throwable.getMessage();

                        }
                    });
            subscriptions.add(disposable);
        }

    }

    /**
     * Console logging on, file logging off.
     */
    public void initLogging() {
        LogConfig.Builder builder = new LogConfig.Builder(this);
        builder.setFileLogging(false);
        builder.setConsoleLogging(true);
        LogConfig config= builder.build();
        LogManager.getInstance().configure(config);
    }

     /**
      * Starts the transfer service as a plain started service; any exception, such as a refused
      * background start, is caught and printed, so onCreate goes on.
      */
     public void startTransferService() {
        try {

            if (contextRef.get() != null) {

                Intent intent = new Intent(contextRef.get(), TransferService.class);
                contextRef.get().startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String logMessage = "Amazon Transfer Service Exception" + e.getMessage();
        }
    }

    /**
     * The caller's extras are merged after the default flags, so a key in extras with the same
     * name overrides them. From API 26 the service is started with startForegroundService, which
     * requires it to call startForeground soon after starting.
     */
    public void startChatHeadService(Bundle extras) {
        if (contextRef.get() != null) {
            try {

                Intent intent = new Intent(contextRef.get(), ChatHeadService.class);
                intent.setAction(AppConstants.ForegroundActions.startForegroundAction);
                intent.putExtra("start_foreground_service", true);
                intent.putExtra("start_foreground_service", true);
                intent.putExtra("show_notification", true);
                intent.putExtras(extras);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    contextRef.get().startForegroundService(intent);
                } else {
                    contextRef.get().startService(intent);
                }

            } catch (Exception e) {
                e.printStackTrace();
                String logMessage = "Not allowed to start chat Head service in Background" + e.getMessage();
            }
        }
    }


    /**
     * contextRef is set before startTransferService because that method starts the service through
     * it; instance is set only afterwards, so getManager cannot run before that line.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        contextRef = new WeakReference<Context>(this);

        bucketName = "m1fsmline2";

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        NetworkWatcher.getInstance(this).addListener(networkListener);
        initLogging();

        startTransferService();
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        instance = this;
        preferenceStore = AppPreferences.getInstance();
        createDataDirectory();
        cleanupOrderHistoryFile();
        AppConstants.flag = 1;
        registerActivityLifecycleCallbacks(this);

        // SCREEN_OFF is delivered only to receivers registered at runtime, so the receiver is
        // registered here and not in the manifest.
        registerReceiver(new ScreenOffReceiver(), new IntentFilter("android.intent.action.SCREEN_OFF"));
        // Create a new Location Client for retrieving location.
        if (apiClient == null) {
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
            builder.addConnectionCallbacks(this);
            builder.addOnConnectionFailedListener(this);
            builder.addApi(LocationServices.API);
            apiClient = builder.build();
        }
        // connect is asynchronous; location work begins in onConnected.
        apiClient.connect();
    }

    /**
     * Either fine or coarse permission is enough. With one granted, the last known fix is stored,
     * then updates are requested every 10 s, at most every 5 s, at high accuracy, and delivered to
     * onLocationChanged.
     */
    @Override
    public void onConnected(Bundle bundle) {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }

        final FusedLocationProviderApi fusedLoc = LocationServices.FusedLocationApi;
        lastLocation = fusedLoc.getLastLocation(apiClient);

        final LocationRequest request = new LocationRequest();
        request.setInterval(10000);
        request.setFastestInterval(5000);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }

        fusedLoc.requestLocationUpdates(apiClient, request, this);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Removing updates needs a connected client, which onTerminate checks before calling this.
     */
    public final void stopLocationUpdates() {
        final FusedLocationProviderApi fusedLocApi = LocationServices.FusedLocationApi;
        fusedLocApi.removeLocationUpdates(apiClient, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
    }


    /**
     * Inner class so it can set the outer inBackground flag; the app counts as backgrounded as
     * soon as the screen turns off, without waiting for onActivityStopped.
     */
    public class ScreenOffReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            inBackground = true;
            String logMessage = "App Crash Application Lifecycle ScreenOffReceiver App Is In Background" + inBackground;

        }
    }

    /**
     * Two independent rules: a trim that arrives while the last event was Stop marks the app
     * backgrounded, and the UI-hidden level also marks the UI invisible.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The state is passed through StringUtils.sanitize and must be non-empty before it is
        // compared with "Stop".
        if (!StringUtils.sanitize(lifecycleState).equalsIgnoreCase(""))
            if (lifecycleState.equals("Stop"))
                inBackground = true;
        String logMessage = "App Crash Application Lifecycle onTrimMemory" + "\nLevel" + level;
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            inBackground = true;
            uiVisible = false;
            logMessage = "App Crash Application Lifecycle onTrimMemory App UI Visible" + uiVisible;
            logMessage = "App Crash Application Lifecycle onTrimMemory App Is In Background" + inBackground;
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


    /**
     * Android calls onTerminate only in emulated processes, so on devices the location client is
     * left as it is when the process dies.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();

        if (apiClient != null) {
            // Updates can only be removed from a connected client.
            if (apiClient.isConnected()) {
                stopLocationUpdates();
            }
            apiClient.disconnect();
        }
    }

    /**
     * mkdirs creates any missing parent directories, then the order history file left from an
     * earlier run is deleted.
     */
    public final void cleanupOrderHistoryFile() {
        File f = new File(AppConstants.appDataDir);

        if (!f.exists()) {
            f.mkdirs();
        }

        File file = new File(AppConstants.appDataDir,
                "orderhistory.m1fsm");

        if (file.exists()) {
            file.delete();
        }

    }


    //----- Setters and getters--------------------------------------------//

    public static LinkedHashMap<Integer, Product> getProductCache() {
        return productCache;
    }

    /**
     * Each incoming product replaces any entry with the same id and is kept only if its quantity
     * is non-zero. Example: cache {5: qty 2}; id 5 with qty 0 removes it, id 7 with qty 3 is
     * appended, and id 5 with qty 4 is removed and reinserted at the end.
     */
    public static void updateProductCache(List<Product> products) {
        for (Product product : products) {
            if (productCache.containsKey(product.getId())) {
                final Product prod = productCache.get(product.getId());
                productCache.remove(product.getId());
                if (product.getQuantity() != 0)
                    productCache.put(product.getId(), product);
            } else {
                if (product.getQuantity() != 0)
                    productCache.put(product.getId(), product);
            }

        }
    }

    public static void removeProduct(int productId) {
        productCache.remove(productId);
    }

    public static void clearProductCache() {
        productCache.clear();
    }

    public static int getSessionCount() {
        return sessionCount;
    }

    public static boolean isInBackground(MonefsmApp monefsmApp) {
        return monefsmApp.inBackground;
    }

    /**
     * Returns the value it just assigned.
     */
    public static boolean setInBackground(MonefsmApp mApp, boolean inBackground) {
        return mApp.inBackground = inBackground;
    }

    /**
     * Reads the stored alarm time and schedules a daily repeating broadcast to AlarmReceiver at
     * that time.
     *
     * @param context Context Reference
     */
    public static void scheduleAlarm(Context context, int request_code) {
        AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
        intent.putExtra("RequestCode", request_code);
        // A call with the same request code matches the existing PendingIntent, so rescheduling
        // replaces the previous alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), request_code, intent, PendingIntent.FLAG_IMMUTABLE);

        Calendar alarmStartTime = Calendar.getInstance();
        alarmStartTime.setTimeInMillis(DateTimeUtils.nowMillis());

        // The default is given in encrypted form, like the stored values, so an unset preference
        // falls back to "23:00".
        String outtime = AppPreferences.getInstance().getDecodedString("alarmtime", AesStringCrypto.encryptValue("23:00"));

        String logMessage = "Alarm out time String " + outtime;
        // Expects "HH:mm"; for example, "23:00" gives hour 23 and minute 0, with seconds fixed at
        // 2.
        StringTokenizer st = new StringTokenizer(outtime, ":");
        String hourText = st.nextToken().toString();
        String minuteText = st.nextToken().toString();

        // Only the time of day is changed, so a time already past today gives a start time in the
        // past, which AlarmManager treats as due at once.
        alarmStartTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourText));
        alarmStartTime.set(Calendar.MINUTE, Integer.parseInt(minuteText));
        alarmStartTime.set(Calendar.SECOND, 2);
        logMessage = "Wipeout time" + hourText + "-" + minuteText;

        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day; from API 19 setRepeating alarms are
        // inexact, so delivery can drift from the set minute.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmStartTime.getTimeInMillis(), 24 * 60 * 60 * 1000, pendingIntent);
    }

    public static void placeholder(int requestcode) {
    }

    /**
     * pair.first is an Integer unboxed for ==, so values are compared, not references; null pairs
     * means no match.
     */
    public static boolean containsIdPair(int primaryId) {
        if (idPairs == null) {
            return false;
        }

        for (Pair<Integer, Integer> pair : idPairs) {
            if (pair.first == primaryId) {
                return true;
            }
        }

        return false;
    }

    /**
     * Always returns a new list, empty when idPairs is null or nothing matches; repeated matches
     * are all kept in list order.
     */
    public static List<Integer> getSecondValues(int primaryKey) {
        if (idPairs == null) {
            return new ArrayList<Integer>();
        }
        List<Integer> values = new ArrayList<Integer>();
        for (Pair<Integer, Integer> pair : idPairs) {
            if (pair.first == primaryKey) {
                values.add(pair.second);
            }
        }
        return values;
    }

    public static List<Pair<Integer, Integer>> getIdPairs() {
        return idPairs;
    }

    /**
     * Stores the caller's list reference as it is; later changes by the caller show through both
     * lookups.
     */
    public static void setIdPairs(List<Pair<Integer, Integer>> idPairs) {
        MonefsmApp.idPairs = idPairs;
    }

    /**
     * Returns null when the client is missing, permission is denied, the fix is null or has no
     * accuracy, or any exception is thrown; lastLocation is updated only with a fix that reports
     * accuracy.
     */
    public Location getLastKnownLocation() {
        final boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Location location = null;

        try {
            if (apiClient != null) {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this,
                                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                } else {
                    location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                    if (location != null && location.hasAccuracy()) {
                        lastLocation = location;
                    } else {
                        return null;
                    }
                }
            }

            return location;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
