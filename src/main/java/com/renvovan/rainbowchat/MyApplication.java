/*
 * Gives the app process a single place to keep server endpoints and long-lived managers. Every
 * endpoint is built by passing a default through ServerConfig and, for most, adding a servlet path
 * to SERVER_ROOT_URL. On process start, onCreate records the static instance and sets up routing,
 * HxApi and permission handling. It then puts a crash handler in front of the previous default
 * handler and creates the user, upload, big-file download, revoke and mall managers. The getters
 * only return these fields, so they yield null until onCreate has run.
 */
package com.renvovan.rainbowchat;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import core.app.chat.UserManager;
import app.chat.ui.revoke.RevokeManager;
import app.permission.ActivityPermissionHandler;
import app.upload.UploadManager;
import app.ui.CommonUtils;
import app.shop.BaseApp;
import core.permission.grant.PermissionGen;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valtenex.net.HxApi;
import com.base.network.ServerConfig;
import com.selsatec.android.ApplicationRoot;
import com.selsatec.android.widget.WidgetUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.renvovan.rainbowchat.logic.launch.LoginActivity;
import com.renvovan.rainbowchat.network.http.bigfile.BigFileDownloadManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MyApplication extends ApplicationRoot implements BaseApp.AppProvider
{
	public static final String WEBSITE_URL = ServerConfig.url("http://www.chatvendor.example");
	
	  public static final String SELLER_ACCOUNT = "seller@chatvendor.example";
	  public static final String CONTACT_MAIL = "seller@chatvendor.example";
	  public static final String PAYPAL_CHECKOUT_URL = ServerConfig.url("https://www.paypal.com/cgi-bin/webscr");
	  public static final String PAYPAL_RETURN_URL = ServerConfig.url("http://192.168.0.158:8080/rainbowchat_pro/paypal/result.jsp");
	  /**
	   * Static, so it keeps its value for the whole process; -1 is its starting value and onCreate
	   * never resets it.
	   */
	  public static int selectedIndex = -1;

	public static final boolean DEBUG_ENABLED = false;

	  /**
	   * Most constants below append a bare servlet name or path to this value, so whatever
	   * ServerConfig.url returns here must end with '/'.
	   */
	  public static final String SERVER_ROOT_URL = ServerConfig.url("http://192.168.0.158:8080/rainbowchat_pro/");

 	 public static final String SERVER_HOST = ServerConfig.host("192.168.0.158");
	  /**
	   * The "im" key and 9903 are both handed to ServerConfig.port, which decides the final port.
	   */
	  public static final int SERVER_PORT = ServerConfig.port("im", 9903);
	  
	  /**
	   * Holds the same string as SERVER_ROOT_URL.
	   */
	  public static final String APP_BASE_URL = SERVER_ROOT_URL ;

	  public static final String AVATAR_UPLOAD_URL = SERVER_ROOT_URL + "UserAvatarUploader";
	  public static final String AVATAR_DOWNLOAD_URL = SERVER_ROOT_URL + "UserAvatarDownloader";
	  public static final String MSG_IMAGE_UPLOAD_URL = SERVER_ROOT_URL + "MsgImageUploader";
	  public static final String MSG_VOICE_UPLOAD_URL = SERVER_ROOT_URL + "MsgVoiceUploader";
	  
	  public static final String PHOTO_UPLOAD_URL = SERVER_ROOT_URL + "MyPhotoUploder";
	  public static final String VOICE_UPLOAD_URL = SERVER_ROOT_URL + "MyVoiceUploader";
	  public static final String BINARY_DOWNLOAD_URL = SERVER_ROOT_URL + "BinaryDownloader";

	public static final String BIG_FILE_UPLOAD_URL = SERVER_ROOT_URL + "BigFileUploader";
	  public static final String BIG_FILE_DOWNLOAD_URL = SERVER_ROOT_URL + "BigFileDownloader";

	// 短视频上传和下载
	  public static final String SHORT_VIDEO_UPLOAD_URL = SERVER_ROOT_URL + "ShortVideoUploader";
	  public static final String SHORT_VIDEO_DOWNLOAD_URL = SERVER_ROOT_URL + "ShortVideoDownloader";
	  public static final String SHORT_VIDEO_THUMB_UPLOAD_URL = SERVER_ROOT_URL + "ShortVideoThumbUploader";
	  public static final String SHORT_VIDEO_THUMB_DOWNLOAD_URL = SERVER_ROOT_URL + "ShortVideoThumbDownloader";
	 // 地理位置信息的小图预览上传
	  public static final String LOCATION_PREVIEW_UPLOAD_URL = SERVER_ROOT_URL + "LocationPreviewUploader";

	  /**
	   * Passed as the second constructor argument of the mall BaseApp in createPaymentManager.
	   */
	  public static final String MALL_TEMP_URL = SERVER_ROOT_URL + "temp_for_mall/";
    /**
     * Clause pages come in pairs, a default page and a _cn page; nothing here chooses between
     * them.
     */
    public static final String AGREEMENT_URL = SERVER_ROOT_URL + "clause/agreement.html";
    public static final String AGREEMENT_CN_URL = SERVER_ROOT_URL + "clause/agreement_cn.html";
    public static final String PRIVACY_URL = SERVER_ROOT_URL + "clause/privacy.html";
    public static final String PRIVACY_CN_URL = SERVER_ROOT_URL + "clause/privacy_cn.html";

    public static final String QNA_CN_URL = SERVER_ROOT_URL + "clause/qna_cn.html";
	public static final String QNA_URL = SERVER_ROOT_URL + "clause/qna.html";

	/**
	 * Assigned in onCreate, so getInstance returns null before that.
	 */
	private static MyApplication instance;

	private UserManager userManager = null;

	private UploadManager messageManager = null;

	private BigFileDownloadManager bigFileDownloadManager = null;

	private RevokeManager networkStateManager = null;
	private BaseApp paymentManager = null;
	/**
	 * The handler that was the default before onCreate replaced it; crashes are forwarded to it,
	 * and getDefaultExceptionHandler exposes it.
	 */
	private Thread.UncaughtExceptionHandler defaultExceptionHandler = null;

	/**
	 * The order is logging first, then the exit and logout, then the previous handler, so the
	 * platform's normal crash handling still runs last.
	 */
	private Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler()
	{
		@Override
		public void uncaughtException(Thread thread, Throwable ex)
		{
			// A null Throwable skips logging, because ex.getMessage() would throw inside the
			// handler itself.
			if(ex != null)
			{
				Log.e("_unCaughtExHandler", ex.getMessage(), ex);
			}
			// 出现未捕获异常时先退出登录
			LoginActivity.exitApp(MyApplication.this, true);

			// 再交给原先的默认异常处理器处理
			defaultExceptionHandler.uncaughtException(thread, ex);
		}
	};

    /**
     * Lives on the Application, so its value survives activity recreation until the process ends.
     */
    private boolean needRefreshPhotoListForUpdate = false;

	/**
	 * Runs when the class loads, before onCreate, so WidgetUtils.apiLevel is already 31 when any
	 * widget code runs.
	 */
	static
	{
		// 类加载时设置控件工具的配置
		WidgetUtils.apiLevel = 31;
	}
    
	/**
	 * 从Context取得本Application实例.
	 * 
	 * @param context
	 * @return
	 */
	public static MyApplication from(Context context)
	{
		// The cast succeeds only when this class is the app's registered Application; otherwise it
		// throws ClassCastException.
		return (MyApplication) context.getApplicationContext();
	}
	
	public static MyApplication getInstance()
	{
		return instance;
	}

	@Override
	public BaseApp getApp() {
		// Returns null until onCreate has called createPaymentManager.
		return this.paymentManager;
	}

	public BigFileDownloadManager getBigFileDownloadManager()
	{
		return bigFileDownloadManager;
	}

	public UploadManager getMessageManager()
	{
		return messageManager;
	}

	public UserManager getUserManager()
	{
		return userManager;
	}

	public RevokeManager getNetworkStateManager()
	{
		return networkStateManager;
	}

	public boolean isNeedRefreshPhotoListForUpdate() {
        return needRefreshPhotoListForUpdate;
    }

    public void setNeedRefreshPhotoListForUpdate(boolean needRefreshPhotoListForUpdate) {
        this.needRefreshPhotoListForUpdate = needRefreshPhotoListForUpdate;
    }

	@Override
	public void onCreate()
	{
		super.onCreate();

		// Assigned first, so anything the following initializers call can already reach
		// getInstance.
		instance = this;
		ARouter.init(this);
		HxApi.INSTANCE.init(this);

        // 权限请求组件初始化
		PermissionGen.setActivityPermissionHandler(new ActivityPermissionHandler());

		// 保存原先的默认异常handler，并换成本类的handler
		defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		// The previous default must be read before this swap; swapping first would store this
		// handler as its own delegate, and it would then call itself on every crash.
		Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);

		// 用户管理对象初始化
		userManager = new UserManager(this);

		// 消息管理对象初始化
		messageManager = new UploadManager(this);

		bigFileDownloadManager = new BigFileDownloadManager(this);

		networkStateManager = new RevokeManager();

		// Built after userManager, which the callbacks of the returned BaseApp read on every call.
		paymentManager = createPaymentManager();

        // The last argument turns off the crash-report library's debug mode.
        CrashReport.initCrashReport(getApplicationContext(), "###########", false);

	}

	/**
	 * Returns an anonymous BaseApp bound to the server root and mall temp URL, whose callbacks
	 * draw on the login flow, the cache directory and the current local user.
	 */
	private BaseApp createPaymentManager()
    {
        String baseUrl = SERVER_ROOT_URL;
        String mallTempUrl = MyApplication.MALL_TEMP_URL;
        return new BaseApp(baseUrl, mallTempUrl)
        {
            @Override
            public void closeActivity(final Activity activity)
            {
                // Closing goes through the logout confirmation instead of finishing the activity
                // directly.
                LoginActivity.confirmLogout(activity, true, null);
            }

            @Override
            public String getDefaultTitle()
            {
                File localFile = CommonUtils.getDefaultCacheDirectory();
                // Returns null when there is no cache directory or it does not exist, so callers
                // must handle a missing path.
                if (localFile != null && localFile.exists()) {
                    return localFile.getAbsolutePath() + "/rainbowchatx_pro/mall/";
                }
                return null;
            }

            @Override
            public String getServiceName()
            {
                // Reads the local user twice; returns null while no local user is loaded.
                return MyApplication.getUserManager(MyApplication.this).getLocalUserInfo() != null
                        ?MyApplication.getUserManager(MyApplication.this).getLocalUserInfo().getUser_mail()
                        :null;
            }

            @Override
            public String getToken()
            {
                // The token given to the mall is the user's uid, not RosterElementEntity.token.
                return MyApplication.getUserManager(MyApplication.this).getLocalUserInfo() != null
                        ?MyApplication.getUserManager(MyApplication.this).getLocalUserInfo().getUser_uid()
                        :null;
            }

            @Override
            public Map<String, String> getHeaders()
            {
                // A new map is built on each call, so callers can change it without affecting
                // later calls; the keys are sent exactly as spelled here.
                Map<String, String> localHashMap = new HashMap<>();
                localHashMap.put("__seller_acount__", SELLER_ACCOUNT);
                localHashMap.put("__express_check_out_url__", PAYPAL_CHECKOUT_URL);
                localHashMap.put("__express_check_out_return_url__", PAYPAL_RETURN_URL);

                return localHashMap;
            }
        };
    }

	public static Thread.UncaughtExceptionHandler getDefaultExceptionHandler(MyApplication mApp)
	{
		return mApp.defaultExceptionHandler;
	}
	
	/**
	 * Delegates to the instance getter, so it returns null if called before onCreate.
	 */
	public static UserManager getUserManager(MyApplication mApp)
	{
		return mApp.getUserManager();
	}


}
