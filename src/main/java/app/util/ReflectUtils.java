/*
 * Looks up and calls one method by name through Java reflection, turning any failure into a logged
 * warning and a null result.
 */
package app.util;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * 反射调用工具.
 */
public class ReflectUtils
{
	/**
	 * 在 target 上调用 declaringClass 中声明的方法（可为非 public），出错时记录日志并返回 null.
	 *
	 * @param forceAccess 为 true 时先 setAccessible(true)
	 */
	public static Object invokeMethod(Class<?> declaringClass, Object target, String methodName
			, Class<?>[] paramTypes, Object[] args, boolean forceAccess)
	{
		try
		{
			// getDeclaredMethod searches only declaringClass itself, not its supertypes, and the
			// parameter types must match exactly.
			Method m = declaringClass.getDeclaredMethod(methodName, paramTypes);
			if (forceAccess)
				m.setAccessible(true);
			// A void method also returns null, so null alone does not tell success from failure.
			return m.invoke(target, args);
		}
		catch (Exception e)
		{
			Log.w(ReflectUtils.class.getSimpleName(), "反射调用" + declaringClass.getName() + "." + methodName + "失败", e);
			return null;
		}
	}
}
