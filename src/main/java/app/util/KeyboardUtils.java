/*
 * Hides the soft keyboard through InputMethodManager for an activity, a view or an EditText. Each
 * variant passes a view's window token, because the keyboard is hidden per window.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    /**
     * Can hide keyboard from anywhere by just passing current activity
     *
     * @param activity activity from which keyboard needs to be hidden
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }

        // peekDecorView does not create the decor view; when there is none, a new unattached View
        // is used below, and its window token is null.
        View view = activity.getWindow().peekDecorView();

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if(view == null) { view = new View(activity); }

            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideViewKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        view.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // With HIDE_IMPLICIT_ONLY the keyboard is hidden only if the user did not open it
            // explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * The view must be non-null, because this variant makes no null check.
     */
    public static void hideEditTextKeyboard(Context context, EditText view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
