/*
 * Holds a service's name and root URL and declares the single blocking call for sending a request
 * to the server.
 */
package app.task;

import com.selsatec.framework.dto.DataFromClient;
import com.selsatec.framework.dto.DataFromServer;

/**
 * 一个 RESTful 业务调用服务：把 {@link DataFromClient} 提交给服务端并取回 {@link DataFromServer}.
 */
public abstract class RestService
{
	/**
	 * Both values are fixed at construction and only exposed through getters.
	 */
	private final String serviceName;
	private final String rootUrl;

	protected RestService(String serviceName, String rootUrl)
	{
		this.serviceName = serviceName;
		this.rootUrl = rootUrl;
	}

	public String getServiceName()
	{
		return serviceName;
	}

	public String getRootUrl()
	{
		return rootUrl;
	}

	/** 同步提交请求（须在后台线程调用），网络或服务端出错时返回失败结果（不返回 null）. */
	public abstract DataFromServer sendToServer(DataFromClient dfc);
}
