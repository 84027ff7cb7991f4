/*
 * Does the same permission flow as the activity version, but hosted in a fragment.
 * Fragment.requestPermissions delivers results to this fragment, while the grant and rationale
 * checks and the dialogs use the host activity. startPermissionRequest stores the pending list and
 * the callback that onRequestPermissionsResult and its retry dialog reuse. Unlike the activity
 * version, the retry dialog can be dismissed without a button, and then no callback fires.
 */
package e.c.a.permission;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AlertDialog;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PermissionFragment extends Fragment {
    /**
     * Null until startPermissionRequest runs; while it is null, onRequestPermissionsResult reports
     * nothing.
     */
    public PermissionCallback permissionCallback;
    /**
     * Full list from the last request, re-requested by the dialog's retry button.
     */
    public List<String> pendingPermissions;
    public MonefsmApp app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes false to setRetainInstance before the application reference is read.
        this.setRetainInstance(false);
        // The fragment is attached during onCreate, so getActivity returns the host here; the cast
        // requires the application object to be that class.
        app = (MonefsmApp) getActivity().getApplication();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Below API 23 (M) permissions are install-time, so the check returns true without asking
     * ContextCompat.
     */
    public boolean isPermissionGranted(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isAppReady() {
        return app.isTestBuild();
    }

    public boolean isSyncEnabled() {
        return app.isEnabled();
    }

    public void openAppSettings(Context context) {
        // On releases older than API 9 (GINGERBREAD) the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + context.getPackageName());
            intent.setData(uri);
            startActivity(intent);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 200, used by requestMissingPermissions, is handled.
        switch (requestCode) {
            case 200:
                boolean success = grantResults.length > 0;
                List<String> permissionsDenied = new LinkedList<String>();
                List<String> permissionBlocked = new LinkedList<>();
                List<String> permissionDenied = new LinkedList<>();
                for (int i = 0; i < grantResults.length; i++) {

                    // The length check never fails inside the loop; an empty result array is
                    // covered by the initial value of success.
                    if (grantResults.length <= 0
                            || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permissionsDenied.add(permissions[i]);
                        success = false;
                    }
                }

                // This null check guards every callback call below, including
                // onPermissionsMissing.
                if (permissionCallback != null) {
                    if (success) {
                        permissionCallback.onPermissionsGranted();
                    } else {
                        // The two rationale checks are complementary: no rationale means blocked,
                        // a rationale means it can still be asked for.
                        for (String permission : permissionsDenied) {
                            if (!(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission))) {
                                permissionBlocked.add(permission);
                            }
                            if ((ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)))
                                permissionDenied.add(permission);


                        }

                        // If any permission can still be asked for, the dialog is shown, and
                        // blocked permissions from this result are not reported.
                        if (!(permissionDenied.isEmpty())) {
                            // for pop up
                            showPermissionDialog(
                                    getString(R.string.permissions_mandatory),
                                    getString(R.string.all_permission_required_for_app),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case Dialog.BUTTON_POSITIVE:
                                                    // Re-requests the whole pending list with the
                                                    // callback current at click time.
                                                    startPermissionRequest(pendingPermissions, getCallback(PermissionFragment.this));
                                                    break;
                                                case Dialog.BUTTON_NEGATIVE:
                                                    // Reports only the askable refusals, not the blocked
                                                    // ones.
                                                    getCallback(PermissionFragment.this).onPermissionsDenied(permissionDenied);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                            );
                        } else if (!(permissionBlocked.isEmpty())) {
                            permissionCallback.onPermissionsMissing(permissionBlocked);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Static accessor that the anonymous listeners use to read the callback when a button is
     * clicked.
     */
    public static PermissionCallback getCallback(PermissionFragment fragment) {
        return fragment.permissionCallback;
    }

    /**
     * The dialog keeps the default cancelable setting, so Back or a tap outside closes it without
     * calling the listener.
     */
    public final void showPermissionDialog(String title, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.settings_btn_ok), listener);
        builder.setNegativeButton(getString(R.string.label_cancel), listener);
        Dialog dialog = builder.create();
        dialog.show();
    }

    public void showPermissionRationale() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
        builder.setTitle(R.string.attention);
        builder.setMessage(R.string.messageperm);
        builder.setPositiveButton(R.string.settings_btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Passes the host activity as context, so the settings screen opens for this app's
                // package.
                openAppSettings(getActivity());
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }


    public void startPermissionRequest(List<String> permissions, PermissionCallback callback) {
        // Copies the list so a retry keeps the caller's original request even if the caller later
        // changes its list.
        pendingPermissions = new ArrayList<>(permissions);
        this.permissionCallback = callback;
        requestMissingPermissions(pendingPermissions);
    }

    /**
     * Example: [ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION] with coarse already held requests
     * only fine. If both are held, onPermissionsGranted runs immediately.
     */
    public final void requestMissingPermissions(List<String> permissions) {
        ArrayList<String> needPermissions = new ArrayList<String>();

        for (String permission : permissions) {
            if (!isPermissionGranted(getActivity(), permission)) {
                needPermissions.add(permission);
            }
        }

        if (needPermissions.isEmpty()) {
            if (permissionCallback != null) {
                permissionCallback.onPermissionsGranted();
            }
        } else {
            // Fragment.requestPermissions sends the result to this fragment's
            // onRequestPermissionsResult under code 200.
            requestPermissions(needPermissions.toArray(new String[needPermissions.size()]), 200);
        }
    }

    public List<String> locationPermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        return permissions;
    }

    /**
     * Camera requests also carry both storage permissions.
     */
    public List<String> cameraPermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        return permissions;
    }
}
