/*
 * Shows a toast whose view is inflated from a custom layout, with the message placed in its
 * toastMsg text view. showToast places it at the bottom, while showToastWithGravity accepts any
 * gravity.
 */
package app.ui2;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivavan.field_sales.R;

public class ToastHelper {

    public static void showToast(Context context, String text, int toastLength) {
        showToastWithGravity(context, text, toastLength, Gravity.BOTTOM);
    }

    public static void showToastWithGravity(Context context, String text, int toastLength, int marginBottom) {

        View toastLayout = LayoutInflater.from(context).inflate(R.layout.layout_toast, null, false);

        TextView toastMsg = toastLayout.findViewById(R.id.toastMsg);
        toastMsg.setText(text);

        Toast toast = new Toast(context);

        toast.setDuration(toastLength);
        // The marginBottom argument is used as the gravity flags, e.g. Gravity.BOTTOM, with zero x
        // and y offsets.
        toast.setGravity(marginBottom, 0, 0);
        toast.setView(toastLayout);

        toast.show();
    }
}
