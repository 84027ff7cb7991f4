/*
 * Extends LocationListener with what a location screen needs while fetching a fix: errors, loading
 * state, a confirm dialog, the found location and its accuracy.
 */
package app.ui2;

import android.content.DialogInterface;
import android.location.Location;
import android.view.View;

public interface LocationCallback extends LocationListener {
    void showError(String message);
    void hideLoading();
    void showConfirmDialog(View.OnClickListener positiveBtn, DialogInterface.OnClickListener negativeBtn);
    void showLocation(Location location);
    void dismissDialog();
    void setAccuracy(float accuracy);
}
