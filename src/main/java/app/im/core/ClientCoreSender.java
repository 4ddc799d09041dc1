package app.im.core;

import android.os.AsyncTask;

import net.x52im.mobileimsdk.android.core.LocalDataSender;
import net.x52im.mobileimsdk.server.protocal.c.PLoginInfo;

/**
 * 向 IM 服务器发送指令的后台任务.
 */
public class ClientCoreSender
{
	/**
	 * 在后台发出 IM 登录指令（需要时先建立连接），完成后在主线程回调 {@link #onLoginSent(int)}（0 表示已发出）.
	 * 登录结果由 IM 连接事件另行通知.
	 */
	public static abstract class SendLoginTask
	{
		private final PLoginInfo loginInfo;

		public SendLoginTask(PLoginInfo loginInfo)
		{
			this.loginInfo = loginInfo;
		}

		public abstract void onLoginSent(int code);

		public void start()
		{
			new AsyncTask<Object, Integer, Integer>()
			{
				@Override
				protected Integer doInBackground(Object... params)
				{
					return LocalDataSender.getInstance().sendLogin(loginInfo);
				}

				@Override
				protected void onPostExecute(Integer code)
				{
					onLoginSent(code);
				}
			}.execute();
		}
	}
}
