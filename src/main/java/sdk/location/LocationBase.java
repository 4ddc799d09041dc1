/*
 * Wraps an AMap location client for an activity. startLocation builds the client once, with high
 * accuracy, address lookup and one-shot or continuous mode, and then starts it. Fixes arrive in
 * onLocationChanged, which stores a good result and calls onLocationReceived, or else reports an
 * error text. stopLocation pauses the client, and destroy releases it so the next start builds a
 * fresh one.
 */
package sdk.location;

import android.app.Activity;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 设备定位（高德定位SDK）的封装：定位成功回调{@link #onLocationReceived()}，结果用
 * {@link #getLastLocation()}取，失败回调{@link #onLocationError(String)}.
 */
public abstract class LocationBase implements AMapLocationListener
{
	private static final String TAG = LocationBase.class.getSimpleName();

	private final Activity activity;
	/** true时持续定位，否则只定位一次 */
	private final boolean continuous;
	/**
	 * Created on the first start and cleared by destroy.
	 */
	private AMapLocationClient client;
	private AMapLocation lastLocation;

	public LocationBase(Activity activity, boolean continuous)
	{
		this.activity = activity;
		this.continuous = continuous;
	}

	public abstract void onLocationReceived();

	public abstract void onLocationError(String errorMsg);

	/** 开始定位（客户端在第一次调用时创建）. */
	public void startLocation()
	{
		try
		{
			// Built only once; later calls reuse this client and its options and simply start it
			// again.
			if (client == null)
			{
				AMapLocationClient.updatePrivacyShow(activity, true, true);
				AMapLocationClient.updatePrivacyAgree(activity, true);
				client = new AMapLocationClient(activity.getApplicationContext());
				AMapLocationClientOption option = new AMapLocationClientOption();
				option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
				option.setOnceLocation(!continuous);
				option.setNeedAddress(true);
				client.setLocationOption(option);
				client.setLocationListener(this);
			}
			client.startLocation();
		}
		catch (Exception e)
		{
			// Any failure while building or starting the client is logged and turned into an error
			// callback instead of propagating.
			Log.w(TAG, e);
			onLocationError("定位启动失败：" + e.getMessage());
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location)
	{
		// A null result and a nonzero error code both go to onLocationError, and lastLocation
		// keeps its previous good fix.
		if (location == null)
			onLocationError("定位失败");
		else if (location.getErrorCode() != 0)
			onLocationError("定位失败(" + location.getErrorCode() + ")：" + location.getErrorInfo());
		else
		{
			lastLocation = location;
			onLocationReceived();
		}
	}

	/** 最近一次成功的定位结果，没有时为null. */
	public AMapLocation getLastLocation()
	{
		return lastLocation;
	}

	public void stopLocation()
	{
		if (client != null)
			client.stopLocation();
	}

	public void destroy()
	{
		if (client != null)
		{
			client.onDestroy();
			client = null;
		}
	}
}
