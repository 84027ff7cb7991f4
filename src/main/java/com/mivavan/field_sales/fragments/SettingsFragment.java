/*
 * Builds the settings screen from a layout and wires each row either to a new activity or to a
 * call on the hosting HomeActivity, so the fragment only works while attached to HomeActivity. The
 * update check uses Home's installManager: it fetches the update info asynchronously, and when an
 * immediate update is allowed it starts that flow with Home as the launching activity and code
 * 601. Every path that does not start the flow ends in noUpdate. A 601 result that reaches
 * onActivityResult with anything but RESULT_OK ends there too, so a declined update and a missing
 * one show the same toast.
 */
package com.mivavan.field_sales.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.ChooseLanguageActivity;
import com.mivavan.field_sales.activities.HomeActivity;
import com.mivavan.field_sales.activity.ProfileActivity;
import com.mivavan.field_sales.activity.SendLogActivity;

import android.content.DialogInterface;
import android.content.IntentSender;

import app.ui.dialog.DialogFragmentBase;
import app.util.CommonUtils;

/**
 * Home's settings screen: language, profile, MPIN change, sync and full resync, send log, and the
 * in-app update check (request 601, answered in Home's onActivityResult, which passes results here
 * first).
 */
public class SettingsFragment extends DialogFragmentBase {

    /**
     * Request code given to startUpdateFlowForResult; onActivityResult compares against it to tell
     * an update outcome from other results.
     */
    public static final int UPDATE_REQUEST = 601;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        ((TextView) view.findViewById(R.id.settings_txt_version)).setText(
                getString(R.string.settings_version, CommonUtils.getAppVersionName(requireContext())));
        view.findViewById(R.id.settings_language).setOnClickListener(v -> {
            Intent intent = new Intent(requireContext(), ChooseLanguageActivity.class);
            intent.putExtra("fromScreen", 1);
            startActivity(intent);
        });
        view.findViewById(R.id.settings_profile).setOnClickListener(v -> startActivity(new Intent(requireContext(), ProfileActivity.class)));
        view.findViewById(R.id.settings_change_mpin).setOnClickListener(v -> home().onPasswordChangeRequested(false));
        view.findViewById(R.id.settings_sync).setOnClickListener(v -> home().startDataSync());
        // The full resync starts only from the dialog's confirm callback; the cancel callback is
        // empty, so declining changes nothing.
        view.findViewById(R.id.settings_resync).setOnClickListener(v -> showDialog(getString(R.string.settings_resync),
                getString(R.string.settings_resync_message), getString(R.string.productCat_btn_yes), getString(R.string.productCat_btn_no), true,
                new DialogListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        home().startFullSync();
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                }));
        view.findViewById(R.id.settings_send_log).setOnClickListener(v -> startActivity(new Intent(requireContext(), SendLogActivity.class)));
        view.findViewById(R.id.settings_check_update).setOnClickListener(v -> checkForUpdate());
        return view;
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is detached, and the
     * unchecked cast throws ClassCastException under any other host activity.
     */
    public HomeActivity home() {
        return (HomeActivity) requireActivity();
    }

    /**
     * Asks the store for an update; without one offered (or without a store) the user is told so.
     */
    public void checkForUpdate() {
        final HomeActivity home = home();
        // A missing installManager is reported to the user as "no update", not as an error.
        if (home.installManager == null) {
            noUpdate();
            return;
        }
        home.installManager.getAppUpdateInfo()
                .addOnSuccessListener(info -> {
                    // The flow starts only when an update is available and allowed as IMMEDIATE;
                    // an update offered only as flexible also falls through to noUpdate.
                    if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                            && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        try {
                            // Home is passed as the activity, so the flow's result arrives in
                            // Home's onActivityResult with request code 601.
                            home.installManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, home, UPDATE_REQUEST);
                        } catch (IntentSender.SendIntentException e) {
                            noUpdate();
                        }
                    } else {
                        noUpdate();
                    }
                })
                .addOnFailureListener(e -> noUpdate());
    }

    public void noUpdate() {
        // The store callbacks can arrive after the screen is gone, so the toast is shown only when
        // canShowDialog allows it.
        if (canShowDialog()) {
            Toast.makeText(requireContext(), R.string.settings_no_update, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for 601 other than RESULT_OK, such as RESULT_CANCELED, shows the no-update
        // toast; other request codes only reach super.
        if (requestCode == UPDATE_REQUEST && resultCode != android.app.Activity.RESULT_OK) {
            noUpdate();
        }
    }
}
