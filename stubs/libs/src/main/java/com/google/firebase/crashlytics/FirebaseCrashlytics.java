/*
 * Stand-in for Firebase Crashlytics (not the Firebase library): the crash-report service can't be
 * reached here, so the breadcrumbs and exceptions the app reports are written to the Android log
 * under the tag "Crashlytics". Only the members the app calls.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    /**
     * Unlike Crashlytics, needs no FirebaseApp initialised first.
     */
    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i("Crashlytics", String.valueOf(message));
    }

    public void recordException(Throwable throwable) {
        Log.e("Crashlytics", "non-fatal", throwable);
    }
}
