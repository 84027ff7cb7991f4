package com.mivavan.field_sales.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.dialogs.ComplainTypeDialog;
import com.mivavan.field_sales.httpmodel.Complain;

import app.base.BaseLocationActivity;
import app.database.Reloadable;

/**
 * Screen for a new complaint of one retailer: hosts AddComplainFragment. Extras (from
 * RetailerDetailNewActivity through Navigator.openComplain): retailerId, routeId, retailerName
 * (and userid). The complaint-type dialog and the fragment's error dialog report to this
 * activity, which hands both on to the fragment.
 */
public class ComplainActivity extends BaseLocationActivity
        implements ComplainTypeDialog.OnComplainSelectedListener, Reloadable {

    /**
     * The fragment is looked up again by this tag, including after a re-creation.
     */
    public static final String fragmentTag = "AddComplainFragment";

    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.fab_add_complaint));
        setupToolbarBack(toolbar);

        Bundle extras = getIntent().getExtras();
        // Missing extras give ids of 0 and no retailer name.
        int retailerId = extras != null ? extras.getInt("retailerId", 0) : 0;
        int routeId = extras != null ? extras.getInt("routeId", 0) : 0;
        String retailerName = extras != null ? extras.getString("retailerName") : null;
        setRetailerId(retailerId);
        setRouteId(routeId);
        // The subtitle is set only when a name was passed.
        if (retailerName != null) {
            toolbar.setSubtitle(retailerName);
        }

        // After a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.complain_container, AddComplainFragment.newInstance(retailerId, routeId, retailerName), fragmentTag)
                    .commit();
        }
    }

    /**
     * Returns null when no AddComplainFragment is attached under the tag. Callers then drop the
     * call.
     */
    private AddComplainFragment getComplainFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        return fragment instanceof AddComplainFragment ? (AddComplainFragment) fragment : null;
    }

    /**
     * This is a public way in for the fragment to close the base activity's progress dialog.
     */
    public void hideProgressDialog() {
        dismissProgressDialog();
    }

    /**
     * Mock location found: the user is offered the developer settings to switch it off.
     */
    public void showMockLocationAlert(String title, String message) {
        showSettingsDialog(title, message);
    }

    public void showAlertDialog(String title, String message) {
        // Passes the fragment's error on to the base activity's error dialog.
        showErrorDialog(title, message);
    }

    @Override
    public void onComplainSelected(Complain complain) {
        AddComplainFragment fragment = getComplainFragment();
        if (fragment != null) {
            // The chosen type is handed on only while the fragment is attached.
            fragment.onComplainSelected(complain);
        }
    }

    @Override
    public void refresh() {
        AddComplainFragment fragment = getComplainFragment();
        if (fragment != null) {
            // A reload request is forwarded to the fragment, if there is one.
            fragment.refresh();
        }
    }
}
