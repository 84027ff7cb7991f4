/*
 * Keeps no instance state. The only shared state is the two static dialog references, which the
 * show methods replace and the dismiss methods clear, so each kind of dialog has at most one
 * tracked window. The UI helpers first check whether the context leads to a live activity and
 * otherwise fall back to a toast or do nothing. showAlertDialog, showToastOnMainThread and
 * setProgress move their work onto the main thread when called from elsewhere. The remaining
 * helpers work without state over the preferences, the package manager, spans, a regex and
 * intents.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.mivavan.field_sales.R;

import java.text.DecimalFormat;
import java.util.Random;
import java.net.MalformedURLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Static helpers shared by the screens and services: server addresses from the preferences,
 * messages (toast, snackbar, alert), the 403/503 error messages, the shared loading and
 * progress dialogs, HTML text, and small formatting helpers.
 */
public class CommonUtils {

    /**
     * Group 1 captures the 11-character id that follows youtu.be/, or youtube.com/ followed by
     * watch?...v=, embed/, v/ or shorts/; find() lets the link sit anywhere inside a longer text.
     */
    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "(?:youtu\\.be/|youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/|shorts/))([A-Za-z0-9_-]{11})");

    private static final Random RANDOM = new Random();

    // The one loading dialog (showLoadingDialog) and the one download progress dialog
    // (showProgressDialog) that the app shows at a time.
    private static ProgressDialog loadingDialog;
    private static ProgressDialog progressDialog;

    /**
     * Private constructor: the class only holds static methods.
     */
    private CommonUtils() {
    }

    /** Base address of the API, as stored by server discovery (pref "serverUrl"). */
    public static String getServerUrl() {
        // Passes "" as the default for when nothing has been stored yet.
        return AppPreferences.getInstance().getDecodedString("serverUrl", "");
    }

    /** Base address of the image server (pref "serverUrlImage"). */
    public static String getImageServerUrl() {
        return AppPreferences.getInstance().getDecodedString("serverUrlImage", "");
    }

    /** True when the context is an activity (or wraps one) that is not finishing or destroyed. */
    public static boolean isActivityAlive(Context context) {
        Activity activity = findActivity(context);
        // A plain application or service context gives null from findActivity and so counts as not
        // alive.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private static Activity findActivity(Context context) {
        // Walks the chain of wrapped base contexts until it meets an Activity; a context that is
        // not a ContextWrapper ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static Spanned fromHtml(String html) {
        if (html == null) {
            html = "";
        }
        // From API 24 the mode-taking overload is used; legacy mode matches the output of the
        // one-argument call used below that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    public static void showToast(Context context, String message) {
        if (context == null) {
            return;
        }
        // Uses the application context, so the toast keeps no reference to the activity that was
        // passed in.
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** Same as showToast, for callers on background threads (network callbacks, services). */
    public static void showToastOnMainThread(final Context context, final String message) {
        // On the main thread the toast is shown at once; from any other thread it is posted to the
        // main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast(context, message);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showToast(context, message);
            }
        });
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    /** Snackbar message under the given view, shown for the long duration. */
    public static void showMessage(View view, String message) {
        showSnackbar(view, message, Snackbar.LENGTH_LONG);
    }

    public static void showSnackbar(View view, String message, int duration) {
        if (view == null) {
            return;
        }
        Snackbar.make(view, message, duration).show();
    }

    /**
     * Alert with an OK button. Shown on a live activity; from any other context (a service, the
     * application) the message is shown as a toast, since no window can be opened there.
     */
    public static void showAlertDialog(final Context context, final String title, final String message) {
        // Calls itself again on the main thread, so the checks below always run there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showAlertDialog(context, title, message);
                }
            });
            return;
        }
        // A service or application context, or a finishing activity, gets a toast instead, and the
        // title is dropped.
        if (!isActivityAlive(context)) {
            showToast(context, message);
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** The server answered 403/404: the session or the address is no longer valid. */
    public static void showError403(Context context) {
        // With a null context nothing is shown, because the strings cannot be loaded.
        if (context == null) {
            return;
        }
        showAlertDialog(context, context.getString(R.string.error_alert),
                context.getString(R.string.err_code_403_msg));
    }

    /** The server answered 503: the service is unavailable. */
    public static void showError503(Context context) {
        if (context == null) {
            return;
        }
        showAlertDialog(context, context.getString(R.string.error_alert),
                context.getString(R.string.err_code_503_msg));
    }

    public static void showLoadingDialog(Context context, String title, String message) {
        // Any earlier loading dialog is closed first, so a second call replaces it instead of
        // stacking windows; on a dead activity the old one is still closed and no new one is
        // shown.
        dismissLoadingDialog();
        if (!isActivityAlive(context)) {
            return;
        }
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setTitle(title);
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(false);
        // Indeterminate and not cancelable, so it stays up until dismissLoadingDialog is called.
        loadingDialog.setIndeterminate(true);
        loadingDialog.show();
    }

    public static void dismissLoadingDialog() {
        if (loadingDialog != null) {
            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                // the window's activity is already gone
            }
            // Cleared even if dismiss threw, so the next show starts from nothing.
            loadingDialog = null;
        }
    }

    /** Horizontal 0-100 progress dialog for a download; setProgress moves it. */
    public static void showProgressDialog(Context context, String message) {
        dismissProgressDialog();
        if (!isActivityAlive(context)) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void setProgress(final int progress) {
        // Copied to a local, so the posted task updates the dialog that was current at call time
        // even if the field is replaced or cleared before the task runs.
        final ProgressDialog dialog = progressDialog;
        if (dialog == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // progress is on the 0-100 scale set by showProgressDialog.
                dialog.setProgress(progress);
            }
        });
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                // the window's activity is already gone
            }
            progressDialog = null;
        }
    }

    /** Positive random int, used for notification ids. */
    public static int generateRandomNumber() {
        // nextInt(MAX_VALUE - 1) gives 0 to MAX_VALUE - 2, so adding 1 yields 1 to MAX_VALUE - 1
        // and never 0.
        return RANDOM.nextInt(Integer.MAX_VALUE - 1) + 1;
    }

    /** Byte count as text: "512 B", "1.5 KB", "2.25 MB". */
    public static String formatSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // group is the largest power of 1024 not above size. Example: 1536 gives
        // log10(1536)/log10(1024) ≈ 1.06, so group 1, and 1536/1024 = 1.5 prints "1.5 KB".
        int group = (int) (Math.log10(size) / Math.log10(1024));
        // Caps the unit at TB, so a size of 1024^5 bytes prints as "1,024 TB".
        if (group >= units.length) {
            group = units.length - 1;
        }
        return new DecimalFormat("#,##0.##").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    /** Shows the text followed by an info icon, as one span so a later setText replaces both. */
    public static void setTextWithInfoIcon(Context context, String text, TextView textView) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        Drawable icon = context.getResources().getDrawable(android.R.drawable.ic_dialog_info, context.getTheme());
        if (icon != null) {
            // The icon is sized to the text's pixel size, so it scales with the TextView's font.
            int size = (int) textView.getTextSize();
            icon.setBounds(0, 0, size, size);
            // Two spaces are appended and the icon replaces only the second, which leaves one
            // plain space between the text and the icon.
            int start = builder.length();
            builder.append("  ");
            builder.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM), start + 1, start + 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Looks up the app's own package; NameNotFoundException is still caught and turned
            // into null, which the callers map to "" or 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The 11-character video id of a YouTube link, or null when the text is not one. */
    public static String extractYoutubeId(String url) throws MalformedURLException {
        if (url == null) {
            return null;
        }
        Matcher matcher = YOUTUBE_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** Opens the video in the YouTube app, or in the browser when the app is missing. */
    public static void openYoutubeVideo(Context context, String videoId) {
        // The vnd.youtube: URI targets an installed YouTube app; webIntent is used only if
        // starting the app intent throws.
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/watch?v=" + videoId));
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, so both intents get it in that case.
        if (!(context instanceof Activity)) {
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(appIntent);
        } catch (ActivityNotFoundException e) {
            // If no browser can handle the link either, this second call throws
            // ActivityNotFoundException to the caller.
            context.startActivity(webIntent);
        }
    }

    public static String getEmojiByUnicode(int unicode) {
        // toChars returns a surrogate pair for code points above U+FFFF, so such emoji come out as
        // two chars in the String.
        return new String(Character.toChars(unicode));
    }

    /** Enables or disables clicks on the view and every view inside it. */
    public static void setClickableRecursive(View view, boolean clickable) {
        // Both clickable and enabled follow the flag, so views that respond to their enabled state
        // are switched as well.
        view.setClickable(clickable);
        view.setEnabled(clickable);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Recurses depth-first through every descendant.
                setClickableRecursive(group.getChildAt(i), clickable);
            }
        }
    }
}
