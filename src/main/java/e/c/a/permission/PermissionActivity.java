/*
 * Requests Android runtime permissions for screens built on this activity and reports the outcome
 * to a PermissionCallback. startPermissionRequest keeps a copy of the requested list and the
 * callback. It then calls requestMissingPermissions, which drops permissions already held and
 * either reports success at once or asks the system under request code 200.
 * onRequestPermissionsResult sorts refused permissions into ones the app may still ask for again
 * and ones it may not. The first kind gets a retry dialog that reuses the stored list and
 * callback; the second is reported as missing.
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
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PermissionActivity extends AppCompatActivity {

    /**
     * Set by startPermissionRequest and null before that; while it is null,
     * onRequestPermissionsResult reports nothing and shows no dialog.
     */
    public PermissionCallback permissionCallback;
    public MonefsmApp app;

    /**
     * Copy of the last full request; the retry button asks again for this whole list, and
     * requestMissingPermissions filters out the ones granted meanwhile.
     */
    public List<String> pendingPermissions;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the application object is of any other class; the
        // two flag getters below depend on this field.
        app = (MonefsmApp) this.getApplication();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Below API 23 (M), permissions are granted at install time, so the check short-circuits to
     * true without asking ContextCompat.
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

    /**
     * Opens the system app-details screen for the given context's package, where the user can
     * grant permissions that a request dialog can no longer show; the data URI uses the "package:"
     * scheme that this action reads.
     */
    public void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 200, the code requestMissingPermissions uses, is handled; any other code gets
        // just the super call.
        switch (requestCode) {
            case 200:
                boolean success = grantResults.length > 0;
                List<String> permissionsDenied = new LinkedList<String>();
                List<String> permissionBlocked = new LinkedList<>();
                List<String> permissionDenied = new LinkedList<>();
                // grantResults and permissions are parallel arrays; an empty result array reports
                // no grant.
                for (int i = 0; i < grantResults.length; i++) {

                    // Example: permissions [CAMERA, READ_EXTERNAL_STORAGE] with results [GRANTED,
                    // DENIED] gives permissionsDenied = [READ_EXTERNAL_STORAGE] and success =
                    // false.
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permissionsDenied.add(permissions[i]);
                        success = false;
                    }
                }

                // Without a callback the whole outcome is dropped, including the retry dialog.
                if (permissionCallback != null)
                    if (success) {
                        permissionCallback.onPermissionsGranted();
                    } else {
                        // Both checks ask the same question, so each refused permission lands in
                        // exactly one list: blocked when the platform reports no rationale should
                        // be shown (as after "don't ask again"), denied when it reports one
                        // should.
                        for (String permission : permissionsDenied) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                                permissionBlocked.add(permission);
                            }
                            if (ActivityCompat.shouldShowRequestPermissionRationale(PermissionActivity.this, permission))
                                permissionDenied.add(permission);
                        }

                        // Permissions that may still be asked take priority. With CAMERA
                        // (rationale true) and READ (rationale false) refused, only the dialog
                        // appears, and onPermissionsMissing is not called in this pass.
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
                                                    // Retry re-runs the full pending list with the
                                                    // callback read at click time, which can produce
                                                    // another result under code 200.
                                                    startPermissionRequest(pendingPermissions, getCallback(PermissionActivity.this));
                                                    break;
                                                case Dialog.BUTTON_NEGATIVE:
                                                    // Only the permissions that can still be asked are
                                                    // reported here; blocked ones from the same result
                                                    // are not passed on.
                                                    getCallback(PermissionActivity.this).onPermissionsDenied(permissionDenied);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                            );
                        } else if (!(permissionBlocked.isEmpty())) {
                            if (permissionCallback != null) {
                                permissionCallback.onPermissionsMissing(permissionBlocked);
                            }
                        }
                    }
                break;
        }
    }

    /**
     * Reads the field when called, so the anonymous listeners use whichever callback is current
     * when a button is clicked.
     */
    public static PermissionCallback getCallback(PermissionActivity activity) {
        return activity.permissionCallback;
    }

    /**
     * Both buttons share one listener, which tells them apart by the which argument.
     * setCancelable(false) plus the key listener keep the dialog open until a button is chosen.
     */
    public final void showPermissionDialog(String title, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.settings_btn_ok), listener);
        builder.setNegativeButton(getString(R.string.label_cancel), listener);

        builder.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the release of Back is consumed; the press event and every other key return
                // false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    return true; // Consume the event
                }
                return false; // Let the system handle the event
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The OK button sends the user to the app settings screen; Cancel has a null listener and only
     * closes the dialog.
     */
    public void showPermissionRationale() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.setTitle(R.string.attention);
        builder.setMessage(R.string.messageperm);
        builder.setPositiveButton(R.string.settings_btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings(PermissionActivity.this);
            }
        });
        builder.setNegativeButton(getString(R.string.label_cancel), null);
        builder.show();
    }


    public void startPermissionRequest(List<String> permissions, PermissionCallback callback) {
        // The copy keeps later changes to the caller's list from altering what a retry asks for.
        pendingPermissions = new ArrayList<>(permissions);
        this.permissionCallback = callback;

        requestMissingPermissions(pendingPermissions);
    }

    /**
     * Example: [CAMERA, WRITE, READ] with CAMERA already held requests [WRITE, READ] under code
     * 200. If all are held, onPermissionsGranted runs right away and onRequestPermissionsResult is
     * never called.
     */
    public final void requestMissingPermissions(List<String> permissions) {
        ArrayList<String> needPermissions = new ArrayList<String>();

        for (String permission : permissions) {
            if (!isPermissionGranted(PermissionActivity.this, permission)) {
                needPermissions.add(permission);
            }
        }

        if (needPermissions.isEmpty()) {
            if (permissionCallback != null) {
                permissionCallback.onPermissionsGranted();
            }
        } else {
            ActivityCompat.requestPermissions(PermissionActivity.this,
                    needPermissions.toArray(new String[needPermissions.size()]),
                    200);
        }
    }

    /**
     * Each of these helpers returns a new mutable list, so callers may change it without affecting
     * later calls.
     */
    public List<String> storagePermissions() {

        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        return permissions;

    }

    public List<String> locationPermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        return permissions;
    }

    /**
     * Includes the two storage permissions, so a camera request also asks for storage access.
     */
    public List<String> cameraPermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        return permissions;
    }

}
