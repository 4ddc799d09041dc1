package app.permission;

import android.app.Activity;

import b.j.a.e_2;

import java.util.List;

/**
 * 权限结果处理器对象。
 */
public final class ActivityPermissionHandler implements b.j.a.c_2 {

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
    public void a(Activity activity, List<String> allPermissions, List<String> deniedPermissions, boolean isDoNotAskAgain, e_2 callback) {
        // Without a callback the denial is dropped with no other effect.
        if (callback == null) {
            return;
        }
        // The callback receives the whole requested list, not deniedPermissions, together with the
        // do-not-ask-again flag.
        callback.onDenied(allPermissions, isDoNotAskAgain);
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
    public void b(Activity activity,List<String> allPermissions, List<String> grantedPermissions, boolean allGranted, e_2 callback) {
        // Without a callback the grant result is dropped.
        if (callback == null) {
            return;
        }
        // Here too the whole requested list is passed on, and allGranted tells a full grant from a
        // partial one.
        callback.onGranted(allPermissions, allGranted);
    }

    /**
     * Start the permission request.
     *
     * @param activity  the activity of requesting permissions
     * @param callback           the callback.
     * @param prev               the permissions to request.
     */
    @Override
    public void c(Activity activity, e_2 callback, List prev) {
        b.j.a.b_2.c(this, activity, callback, prev);
    }
}
