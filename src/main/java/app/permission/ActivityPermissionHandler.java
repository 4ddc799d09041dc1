package app.permission;

import android.app.Activity;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.PermissionFragment;

import java.util.List;

/**
 * 权限结果处理器对象。
 */
public final class ActivityPermissionHandler implements IPermissionInterceptor {

    /**
     * Handle permission denied.
     *
     * @param activity  the activity of requesting permissions
     * @param allPermissions  all request permissions
     * @param deniedPermissions  the denied permissions
     * @param isDoNotAskAgain    true if have one or above permissions are DoNotAskAgain.
     * @param callback           the callback.
     */
    @Override
    public void deniedPermissionRequest(Activity activity, List<String> allPermissions, List<String> deniedPermissions, boolean isDoNotAskAgain, OnPermissionCallback callback) {
        // Without a callback the denial is dropped with no other effect.
        if (callback == null) {
            return;
        }
        // The callback receives only the denied permissions, together with the
        // do-not-ask-again flag.
        callback.onDenied(deniedPermissions, isDoNotAskAgain);
    }

    /**
     * Handle permissions granted.
     *
     * @param activity  the activity of requesting permissions
     * @param allPermissions  all request permissions
     * @param grantedPermissions  the granted permissions
     * @param allGranted         true if all permissions are granted.
     * @param callback           the callback.
     */
    @Override
    public void grantedPermissionRequest(Activity activity,List<String> allPermissions, List<String> grantedPermissions, boolean allGranted, OnPermissionCallback callback) {
        // Without a callback the grant result is dropped.
        if (callback == null) {
            return;
        }
        // Only the granted permissions are passed on, and allGranted tells a full grant from a
        // partial one.
        callback.onGranted(grantedPermissions, allGranted);
    }

    /**
     * Start the permission request.
     *
     * @param activity  the activity of requesting permissions
     * @param callback           the callback.
     * @param prev               the permissions to request.
     */
    @Override
    public void launchPermissionRequest(Activity activity, OnPermissionCallback callback, List<String> prev) {
        PermissionFragment.beginRequest(activity, prev, this, callback);
    }
}
