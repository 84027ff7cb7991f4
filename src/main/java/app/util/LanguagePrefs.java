/*
 * Stores the chosen language code in the default SharedPreferences and builds contexts whose
 * resources use it. setLanguage saves the code and then calls updateLocale. getLocalizedContext
 * reads the saved code, which defaults to "en", and does the same. updateLocale also sets the JVM
 * default Locale. Depending on the API level, it either returns a new configuration context or
 * changes resources in place.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LanguagePrefs {
    public static LanguagePrefs instance;
    public final SharedPreferences prefs;

    public LanguagePrefs(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Creates the one shared instance lazily; later calls ignore their context argument.
     */
    public static synchronized LanguagePrefs getInstance(Context context) {
        if (instance == null)
            instance = new LanguagePrefs(context);
        return instance;
    }

    public String getLanguage() {
        return prefs.getString("language_key", "en"); // "en" is the default
        // locale
    }

    @SuppressLint("ApplySharedPref")
    public final void saveLanguage(Context context, String localeKey) {
        // commit writes synchronously, so the value is stored before updateLocale runs.
        prefs.edit().putString("language_key", localeKey).commit();
    }

    public Context getLocalizedContext(Context context) {
        return updateLocale(context, getLanguage());
    }

    /**
     * Saves the language chosen by the user and returns a context that uses it
     */
    public Context setLanguage(Context context, String newLocale) {
        saveLanguage(context, newLocale);
        return updateLocale(context, newLocale);
    }

    public final Context updateLocale(Context context, String newLocale) {

        // The Locale is built from the code alone, so "hi" gives language hi with no country.
        Locale locale = new Locale(newLocale);
        // This changes the process-wide default Locale too, which affects locale-sensitive
        // formatting everywhere in the app.
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        // A new Configuration starts empty and acts as a delta, so only the locale fields set
        // below override the base configuration.
        Configuration configuration = new Configuration();
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);

            LocaleList localeList = new LocaleList(locale);
            configuration.setLocales(localeList);
            // The layout direction follows the locale, so right-to-left languages mirror their
            // layouts.
            configuration.setLayoutDirection(locale);

            // createConfigurationContext returns a new context and leaves the original's resources
            // untouched, so callers must use the returned value.
            context = context.createConfigurationContext(configuration);
            Context appcon = context.getApplicationContext();
            if(appcon != null) appcon.createConfigurationContext(configuration);
        }
        // For devices on lower API versions, do not use locale list
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
            configuration.setLayoutDirection(locale);
            // Below N, the resources of the given context and of the application are updated in
            // place, so the returned context is the same object that was passed in.
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());

            Context appcon = context.getApplicationContext();
            if(appcon != null) {
                Resources appRes = context.getApplicationContext().getResources();
                appRes.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
        else {
            // The oldest branch sets the public locale field directly, because setLocale and
            // layout direction are used only from JELLY_BEAN_MR1 on.
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());

            Context appcon = context.getApplicationContext();
            if(appcon != null) {
                Resources appRes = context.getApplicationContext().getResources();
                appRes.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }

        return context;
    }
}
