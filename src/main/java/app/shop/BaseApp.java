/*
 * Holds the shop's per-application state: the server and picture roots, the loaded product list,
 * the local shop car and a data service made on first use. The host subclass supplies the
 * signed-in user's identity and the request extras. Screens reach the single instance through
 * getApp, which relies on the host Application implementing AppProvider.
 */
package app.shop;

import android.app.Activity;
import android.content.Context;

import app.shop.core.DataService;
import mall.orderconfirm.DeviceListProvider;

import java.util.Map;

/**
 * 商城模块与宿主应用之间的接口：商城所需的服务地址、当前用户的标识、请求头等由宿主应用提供.
 * 宿主的 Application 实现 {@link AppProvider}，商城通过 {@link #getApp(Context)} 取得本对象.
 */
public abstract class BaseApp
{
	/** 宿主应用（Application）实现本接口以提供 BaseApp */
	public interface AppProvider
	{
		BaseApp getApp();
	}

	private final String baseUrl;
	private final String mallUrl;

	/** 在售商品列表（从服务端加载） */
	private final DeviceListProvider deviceProvider = new DeviceListProvider();
	/** 本地购物车 */
	private final ShopCar shopCar = new ShopCar();
	/** 访问服务端（baseUrl + "rest_post"）的服务对象 */
	private DataService httpService = null;

	public BaseApp(String baseUrl, String mallUrl)
	{
		this.baseUrl = baseUrl;
		this.mallUrl = mallUrl;
	}

	public static BaseApp getApp(Context context)
	{
		// Throws ClassCastException if the Application does not implement AppProvider.
		return ((AppProvider) context.getApplicationContext()).getApp();
	}

	/** 服务端的根地址 */
	public String getBaseUrl()
	{
		return baseUrl;
	}

	/** 商城临时文件（如商品图片）的根地址：商品图片地址 = 本地址 + 图片的 pic_path */
	public String getGoodsPicRootUrl()
	{
		return mallUrl;
	}

	public DeviceListProvider getDeviceProvider()
	{
		return deviceProvider;
	}

	public ShopCar getShopCar()
	{
		return shopCar;
	}

	public synchronized DataService getHttpService()
	{
		// Created on first use and reused afterwards; the method is synchronized so two threads
		// cannot each create one.
		if (httpService == null)
			httpService = new DataService(baseUrl);
		return httpService;
	}

	/** 当前是否有登录用户 */
	public boolean isLoggedIn()
	{
		// Login state comes only from getToken returning a non-null value.
		return getToken() != null;
	}

	/** 商城需要（重新）登录时交给宿主处理（如确认注销后回到登录界面） */
	public abstract void closeActivity(Activity activity);

	/** 商城本地缓存目录（没有时为 null） */
	public abstract String getDefaultTitle();

	/** 当前用户的账号（邮箱），未登录时为 null */
	public abstract String getServiceName();

	/** 当前用户的标识（uid），未登录时为 null */
	public abstract String getToken();

	/** 支付等请求所需的附加参数 */
	public abstract Map<String, String> getHeaders();
}
