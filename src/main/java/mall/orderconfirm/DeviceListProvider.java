/*
 * Holds the device list for order confirmation and finds devices by id. Data come in one of two
 * ways: a DeviceLoadTask subclass, which requests the list off the UI thread, checks the response
 * and on success copies the list in before calling onDevicesReady; or a direct loadDevices call
 * made on a background thread. Both paths build the same request in requestDevices and store
 * through applyDevices, which replaces the list and sets the loaded flag.
 */
package mall.orderconfirm;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import app.shop.BaseApp;
import app.task.ResponseChecker;

import com.selsatec.framework.dto.DataFromClient;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.mall.shop.dto.Device;

import java.util.ArrayList;

/**
 * 订单确认页面中使用的设备信息列表Provider（主要用于根据设备id快速查找到对应的设备信息）。
 * <p>
 * 使用方法为：
 * 1、继承DeviceLoadTask并执行DeviceLoadTask.execute();
 * 2、此异步任务会向服务器请求设备信息列表数据；
 * 3、加载成功后数据会设置到本对象中，并回调onDevicesReady()，可使用isLoaded()来检查是否已加载就绪。
 * 也可在异步线程中直接调用loadDevices()方法来加载。
 * 
 * @see com.renvovan.mall.shop.dto.Device
 */
public class DeviceListProvider
{
	private static final String logTag = "a";
	
	/**
	 * Set once a non-null list has been applied; applyDevices(null) empties the list but leaves
	 * this flag true.
	 */
	private boolean isOkToLoaded = false;
	
	private ArrayList<Device> devices = new ArrayList<Device>();
	  
	/**
	 * 异步加载设备信息列表数据的任务类.
	 */
	public static abstract class DeviceLoadTask extends AsyncTask<Object, Integer, DataFromServer>
	{
		//此设备管理的Activity对象
		private Activity activity = null;
		//此设备Init Provider对象
		private DeviceListProvider provider = null;
		
		public DeviceLoadTask(Activity activity, DeviceListProvider provider)
		{
			this.activity = activity;
			this.provider = provider;
		}

		/**
		 * UI方法。
		 */
		public void onPreExecute()
		{
			// 此方法内可添加"正在加载..."之类提示信息
			onLoadStart();
		}
		
		/** 会在UI线程中执行 */
		public abstract void onLoadStart();
		/** 会在UI线程中执行 */
		public abstract void onLoadSuccess();
		/** 会在UI线程中执行 */
		public abstract void onDevicesReady();
		
		@Override
		public DataFromServer doInBackground(Object... params)
		{
			// Runs on the background thread; the task's provider must be non-null.
			return DeviceListProvider.fetchDevices(this.provider, this.activity);
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void onPostExecute(final DataFromServer dfs)
		{
			// onLoadSuccess runs on any checked success, before the return value is looked at, so
			// it can run while onDevicesReady does not.
			if((dfs != null) && ResponseChecker.checkSuccess(dfs, this.activity))
			{
				Log.d(DeviceListProvider.getLogTag(), "--成功");
				onLoadSuccess();
				
				ArrayList<Device> returnValue = (ArrayList<Device>)dfs.getReturnValue();
				if(returnValue != null)
				{
					// The static setDevices lets this static nested class reach the provider's
					// private applyDevices.
					DeviceListProvider.setDevices(DeviceLoadTask.this.provider, returnValue);
					
					onDevicesReady();
				}
			}
			else
			{
				Log.d(DeviceListProvider.getLogTag(), "--失败");
			}
		}
	};
	
	//======================================================================================= Static Methods Begin

	/**
	 * @param provider 本provider对象，本参数必不为null否则将造成NPE.
	 * @param activity 
	 * @return
	 */
	public static DataFromServer fetchDevices(DeviceListProvider provider, Activity activity)
	{
		// provider must not be null.
		return provider.requestDevices(activity);
	}
	
	public static String getLogTag()
	{
		return logTag;
	}

	public static void setDevices(DeviceListProvider dlp, ArrayList data)
	{
		dlp.applyDevices(data);
	}
	//======================================================================================= Static Methods End

	/**
	 * 向服务器端发起设备信息列表的数据加载请求.
	 * 
	 * @param fromActivity 谁在请求设备信息列表数据
	 * @return 服务器返回的结果
	 */
	private DataFromServer requestDevices(Activity fromActivity)
	{
		// 准备请求参数
		DataFromClient dfc = DataFromClient.newInstance()
				.setProcessorId(8003)
				.setJobDispatchId(2)
				.setActionId(5);
				
		// The server's reply is handed back as is, null included; callers check for null and
		// success.
		return BaseApp.getApp(fromActivity).getHttpService().sendToServer(dfc);
	}
	
	/**
	 * 正式设置数据对象（dataset）.
	 * @param deviceDatas 为null时仅清空当前数据
	 */
	private void applyDevices(ArrayList<Device> deviceDatas)
	{
		// Clearing first makes each call a full replace, not an append.
		this.devices.clear();
		
		if(deviceDatas != null)
		{
			this.isOkToLoaded = true;
			for(Device e : deviceDatas)
				this.devices.add(e);
		}
	}
	
	/**
	 * Linear scan that returns the first device whose id equals iid; null when none matches,
	 * before loading, or when iid is null.
	 */
	public Device findDevice(String iid)
	{
		if(this.devices != null)
		{
			for(Device e : this.devices)
			{
				if(e.getDevice_id().equals(iid))
					return e;
			}
			return null;
		}
		else
		{
			return null;
		}
	}
	
	public ArrayList<Device> getDevices()
	{
		// The provider's own list is returned, so callers see later replacements and can change
		// it.
		return this.devices;
	}
	
	public boolean isLoaded()
	{
		return this.isOkToLoaded;
	}

	/**
	 * 需要由调用者在异步线程中调用此方法来加载设备信息列表.
	 * 
	 * @param activity 发起请求的Activity
	 * @return
	 */
	public boolean loadDevices(Activity activity)
	{
		DataFromServer dfs = requestDevices(activity);
		// Success here means a non-null response whose isSuccess() is true; a success with a null
		// return value empties the list.
		boolean isLoadSuccess = (dfs != null && dfs.isSuccess());
		if(isLoadSuccess)
		{	
			// 正式设置数据对象
			applyDevices((ArrayList<Device>)dfs.getReturnValue());
		}
		return isLoadSuccess;
	}
}
