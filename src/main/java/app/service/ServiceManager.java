/*
 * Lazily creates one shared manager that hands out REST service objects by name, caching each so
 * later lookups reuse it; only the default service is built on demand.
 */
package app.service;

import com.base.network.ServerConfig;

import app.task.RestService;
import app.task.ResponseChecker;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;

/**
 * RESTful风格HTTP访问的业务调用封装（类似RPC和SOAP）管理类（集中管理全局用到的各种访问功能功能调用对像）。
 *
 */
public class ServiceManager extends ResponseChecker
{
	/**
	 * 功能逻辑单例.
	 */
	private static ServiceManager instance;

	/**
	 * 本类的单例访问方法.
	 * 
	 * @return 功能逻辑的单例对像
	 */
	public static ServiceManager getInstance()
	{
		// 单例完成初始化
		if (instance == null)
		{
			// The network-failure message is read from app resources inside the null check, so it
			// is set only on the first call.
			networkFailedMessage = MyApplication.getInstance().getString(R.string.general_network_faild);
			instance = new ServiceManager();
		}
		return instance;
	}

	@Override
	public RestService getService(String serviceName)
	{
		// 先尝试从缓存中取出使用
		RestService res = (RestService) getServices().get(serviceName);
		
		if(res == null)
		{
			// Any other uncached name falls through and returns null.
			if("default_service".equals(serviceName))
			{
				res = new RestPostService(serviceName, ServerConfig.url("http://192.168.0.158:8080/rainbowchat_pro/"), "rest_post");
				// Caching here makes later calls for this name return the same object instead of
				// constructing another.
				addService(serviceName, res);
			}
		}
		
		return res;
	}
}
