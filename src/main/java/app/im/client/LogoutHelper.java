/*
 * Runs the user manager's logout on an AsyncTask background thread, then notifies the optional
 * observer from onPostExecute on the main thread with null arguments.
 */
package app.im.client;

import android.content.Context;
import android.os.AsyncTask;

import com.renvovan.rainbowchat.MyApplication;

import java.util.Observer;

/**
 * 注销 IM 登录.
 */
public class LogoutHelper
{
	/**
	 * 在后台向 IM 服务器发出注销指令并结束本地会话，完成后在主线程通知 obsAfterLogout（可为 null）.
	 */
	public static void logoutIm(final Context context, final Observer obsAfterLogout)
	{
		new AsyncTask<Object, Integer, Object>()
		{
			@Override
			protected Object doInBackground(Object... params)
			{
				MyApplication.from(context).getUserManager().logout();
				return null;
			}

			@Override
			protected void onPostExecute(Object o)
			{
				if (obsAfterLogout != null)
					obsAfterLogout.update(null, null);
			}
		}.execute();
	}
}
