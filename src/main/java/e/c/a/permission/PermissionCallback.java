package e.c.a.permission;

import java.util.List;

/**
 * Results of a permission request started through PermissionActivity or PermissionFragment.
 */
public interface PermissionCallback {
    /**
     * Callback received when a permissions request has been completed.
     */
    void onPermissionsGranted();
    /**
     * Denied permissions the user could still be asked for again.
     */
    void onPermissionsDenied(List<String> permissions);
    /**
     * Denied permissions that are blocked and can only be granted from app settings.
     */
    void onPermissionsMissing(List<String> permissions);

}
