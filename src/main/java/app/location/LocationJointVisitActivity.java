package app.location;

import android.app.Activity;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.mivavan.field_sales.R;

import app.base.BaseLocationActivity;

/**
 * Base of the retailer-visit screens (order history, no order, invoices, collections, retailer
 * form): a BaseLocationActivity whose toolbar is found by id and whose up arrow calls openHome().
 */
public class LocationJointVisitActivity extends BaseLocationActivity {

    /**
     * The layout's R.id.toolbar as action bar, titled title.
     */
    public void setupToolbar(String title) {
        // findViewById returns null, and setTitle throws, if the layout has no R.id.toolbar. Call
        // this after setContentView.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setupToolbar(toolbar);
    }

    @Override
    public void navigateToHome() {
        // Routes the up arrow through openHome, so subclasses override that one method.
        openHome();
    }

    /**
     * Up arrow: back to the home screen unless the screen overrides it.
     */
    public void openHome() {
        // Calls super rather than this.navigateToHome, which would call openHome again and
        // recurse.
        super.navigateToHome();
    }

    /**
     * Toast that is skipped once the activity is finishing or gone.
     */
    public void showToastSafely(Activity activity, String message) {
        if (activity == null || activity.isDestroyed()) return;
        // Uses the application context, so the toast does not hold on to the activity.
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
