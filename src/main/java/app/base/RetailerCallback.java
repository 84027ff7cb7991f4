/*
 * Reacts to one fetched Retailer record during a joint visit request. An active retailer lets the
 * activity handle the request; an inactive one or a failed fetch shows a "cannot accept" alert
 * instead. The activity and bundle are public so the alert's VisitDialogListener can reach them.
 */
package app.base;

import android.os.Bundle;
import android.util.Log;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.HomeActivity;
import com.mivavan.field_sales.httpmodel.Retailer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class RetailerCallback implements Observer<Retailer> {


    public final BaseLocationActivity activity;
    public final Bundle bundle;

    public RetailerCallback(BaseLocationActivity activity, Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Retailer value) {
        // HomeActivity gets the two-argument handleJointVisitRequest with true; any other
        // BaseLocationActivity gets the one-argument form.
        if (value.getActive()) {
            if (activity instanceof HomeActivity)
                ((HomeActivity) activity).handleJointVisitRequest(bundle, true);
            else
                activity.handleJointVisitRequest(bundle);
        } else {
            showCannotAcceptAlert();
        }
    }

    @Override
    public void onError(Throwable e) {
        String tag = activity.tag;
        String message = "Retailer Data Fetch Error Exception" + e.getMessage();
        Log.e(tag, message, e);
        showCannotAcceptAlert();
    }

    private void showCannotAcceptAlert() {
        // Any dialog already open is dismissed first so the alert does not stack on it; confirming
        // the alert runs VisitDialogListener with this callback.
        activity.dismissAlertDialog();
        activity.showAlertDialog(
                activity.getString(R.string.error_alert),
                activity.getString(R.string.fo_cannot_accept_joint_visit_request),
                activity.getString(R.string.settings_btn_ok),
                activity.getString(R.string.label_cancel),
                false,
                new VisitDialogListener(this));
    }

    @Override
    public void onComplete() {
        String tag = activity.tag;
    }
}
