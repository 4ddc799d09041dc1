/*
 * Base class for holding named RestService instances. Subclasses decide in getService how a name
 * resolves, and can register instances with addService. A static helper turns a server result into
 * a boolean and an error toast.
 */
package app.task;

import android.content.Context;

import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;

import java.util.HashMap;
import java.util.Map;

/**
 * REST 服务对象的管理基类（按名称缓存 {@link RestService}），并提供服务端返回结果的统一检查.
 */
public abstract class ResponseChecker
{
	/** 网络请求失败时给用户看的提示文字（由子类在首次使用前设置） */
	protected static String networkFailedMessage = "Network request failed";

	/**
	 * Each ResponseChecker instance has its own registry. Only networkFailedMessage is shared
	 * across all subclasses.
	 */
	private final Map<String, RestService> services = new HashMap<String, RestService>();

	/** 按名称取得服务对象（没有时由子类决定是否创建）. */
	public abstract RestService getService(String serviceName);

	/** 默认服务（名称为 "default_service"）. */
	public RestService getDefaultService()
	{
		return getService("default_service");
	}

	protected Map<String, RestService> getServices()
	{
		return services;
	}

	protected void addService(String serviceName, RestService service)
	{
		// A second service under the same name replaces the first.
		services.put(serviceName, service);
	}

	public static String getNetworkFailedMessage()
	{
		return networkFailedMessage;
	}

	/**
	 * 检查服务端返回结果：成功返回 true；失败时提示用户（服务端给出的错误信息，没有时为网络失败提示）并返回 false.
	 */
	public static boolean checkSuccess(DataFromServer dfs, Context context)
	{
		// A null result counts as a failure, like an unsuccessful one.
		if (dfs != null && dfs.isSuccess())
			return true;
		if (context != null)
		{
			// The toast shows the server's return value when it has one. Otherwise, including when
			// dfs is null, it shows networkFailedMessage. With a null context nothing is shown,
			// but false is still returned.
			Object err = dfs == null ? null : dfs.getReturnValue();
			WidgetUtils.showToast(context, err != null ? String.valueOf(err) : networkFailedMessage, WidgetUtils.ToastType.ERROR);
		}
		return false;
	}
}
