/*
 * Holds one app-wide permission interceptor. The setter both stores it and installs it in
 * XXPermissions, so the getter returns whichever handler was last installed here.
 */
package core.permission.grant;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.XXPermissions;

/**
 * 运行时权限请求组件的全局设置：应用启动时设置统一的权限结果处理器.
 */
public class PermissionGen
{
	private static IPermissionInterceptor activityPermissionHandler = null;

	public static void setActivityPermissionHandler(IPermissionInterceptor handler)
	{
		activityPermissionHandler = handler;
		XXPermissions.setInterceptor(handler);
	}

	public static IPermissionInterceptor getActivityPermissionHandler()
	{
		return activityPermissionHandler;
	}
}
