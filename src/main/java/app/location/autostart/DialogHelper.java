/*
 * Builds a dialog asking the user to enable auto start for the app. It first asks the package
 * manager for a vendor auto-start settings screen, trying a component list in priority order and a
 * separate fallback intent array; if neither resolves, no dialog is built. On one manufacturer at
 * API 25 or lower, the OK button opens the found screen and records this in preferences; on other
 * devices it hands control to the caller's RetryCallback.
 */
package app.location.autostart;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.KeyEvent;

import com.mivavan.field_sales.R;

import app.util.AppPreferences;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class DialogHelper {
    public static final String TAG = "a";

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns an unshown dialog or null, so the caller must check for null and call show() itself;
     * either callback may be null.
     */
    public static AlertDialog showAutoStartDialog(final Context context, final RetryCallback retryCallback, final CancelCallback cancelCallback) {
        // all possible locations
        final Intent fallbackIntent = resolveFirstIntent(
                context,
                new Intent[]{
                        // Xiaomi
                        new Intent("miui.intent.action.OP_AUTO_START").addCategory(Intent.CATEGORY_DEFAULT),
                        new Intent("miui.intent.action.POWER_HIDE_MODE_APP_LIST").addCategory(Intent.CATEGORY_DEFAULT),
                        new Intent().setComponent(new ComponentName("com.miui.securitycenter", "com.miui.powercenter.PowerSettings")),
                        // Asus
                        new Intent().setComponent(new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity")).setData(android.net.Uri.parse("mobilemanager://function/entry/AutoStart"))
                }
        );

        final ComponentName componentName = resolveAutoStartComponent(context);

        // Nothing can be opened on this device, so no dialog is offered.
        if (componentName == null && fallbackIntent == null) {
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        AlertDialog alertDialog;

        builder.setTitle(R.string.notification_settings);
        // The message joins three string resources around Build.MANUFACTURER with single spaces.
        builder.setMessage(
                context.getString(R.string.are_using_device) + " " + (Build.MANUFACTURER) + " " + context.getString(R.string.phone) + " " + context.getString(R.string.turn_on_auto_start_to_receive_notification)
        );

        builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // With a null cancel callback the button only closes the dialog.
                if (null != cancelCallback) {
                    cancelCallback.onCancel();
                }
            }
        });


        builder.setPositiveButton(context.getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only on that manufacturer at API 25 or lower is a settings screen launched, and
                // componentName takes precedence over fallbackIntent.
                if (Build.MANUFACTURER.equalsIgnoreCase("samsung") & Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                    try {
                        // fallbackIntent is non-null whenever componentName is null here, because
                        // the method returned early when both were null.
                        if (null != componentName) {
                            Intent intent = new Intent();
                            intent.setComponent(componentName);
                            context.startActivity(intent);
                        } else {
                            context.startActivity(fallbackIntent);
                        }
                    } catch (Exception e) {
                        // A failed launch is only printed, and the handler carries on.
                        e.printStackTrace();
                        getTag();
                        String message = "Auto Start Open Exception" + e.getMessage();
                    }
                    // Saved after the try block, so the flag becomes true even when the launch
                    // threw.
                    AppPreferences.getInstance().saveBoolean("auto_start_status", true);
                } else if (retryCallback != null) {
                    retryCallback.onConfirm();
                }
            }
        });

        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key's release; every other key event, including
                // the back key's press, returns false and is passed on.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    return true; // Consume the back key release
                }
                return false; // Propagate
            }
        });

        alertDialog = builder.create();
        return alertDialog;
    }

    /**
     * Builds a fresh list on each call. Its order is the priority that resolveAutoStartComponent
     * follows, since that method returns the first entry that resolves.
     */
    public static List<ComponentName> getAutoStartComponents() {
        List<ComponentName> autoStartComponents = new ArrayList<>();

        // OnePlus, placed on top
        autoStartComponents.add(new ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListAct\u200c\u200bivity"));

        // Xiaomi
        autoStartComponents.add(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));

        // Xiaomi
        autoStartComponents.add(new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity"));

        // Letv
        autoStartComponents.add(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));

        // Huawei
        autoStartComponents.add(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));

        // Oppo
        autoStartComponents.add(new ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"));
        autoStartComponents.add(new ComponentName("com.coloros.safecenter", "com.oppo.safe.permission.startup.StartupAppListActivity"));
        autoStartComponents.add(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
        autoStartComponents.add(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"));
        autoStartComponents.add(new ComponentName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity"));

        // Vivo
        autoStartComponents.add(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
        autoStartComponents.add(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"));
        autoStartComponents.add(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"));
        autoStartComponents.add(new ComponentName("com.iqoo.secure", "com.iqoo.secure.MainGuideActivity"));

        // Asus
        autoStartComponents.add(new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.MainActivity"));
        autoStartComponents.add(new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"));

        // Samsung
        autoStartComponents.add(new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"));
        autoStartComponents.add(new ComponentName("com.samsung.android.sm", "com.samsung.android.sm.ui.battery.BatteryActivity"));
        autoStartComponents.add(new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.battery.ui.BatteryActivity"));
        autoStartComponents.add(new ComponentName("com.samsung.android.sm", "com.samsung.android.sm.battery.ui.BatteryActivity"));


        return autoStartComponents;
    }


    /**
     * Returns the first intent whose activity resolves with MATCH_DEFAULT_ONLY, or null when none
     * does or the array is empty; once one matches, later entries are not probed.
     */
    public static Intent resolveFirstIntent(final Context context, final Intent[] intents) {
        for (Intent intent : intents) {
            if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                return intent;
            }
        }

        return null;
    }

    /**
     * Walks getAutoStartComponents in order and returns the first component that an explicit
     * intent resolves to, or null.
     */
    public static ComponentName resolveAutoStartComponent(final Context context) {

        for (ComponentName componentName : getAutoStartComponents()) {
            Intent intent = new Intent();
            intent.setComponent(componentName);

            // For this manufacturer the first loop pass returns a fixed component without asking
            // the package manager, so the result is never null there.
            if (Build.MANUFACTURER.equalsIgnoreCase("OnePlus")) {
                return new ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListAct\u200c\u200bivity");
            } else {
                if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    return componentName;
                }
            }
        }

        return null;
    }

    /**
     * Called when OK is pressed on devices that do not take the settings-launch branch.
     */
    public interface RetryCallback {

        void onConfirm();
    }

    /**
     * Called from the dialog's cancel button.
     */
    public interface CancelCallback {

        void onCancel();
    }
}
