/*
 * Wraps sending the IM login command. start reports code 0 at once on the calling thread, then
 * sends the login on an AsyncTask and reports again only if sendLogin returns a non-zero code.
 */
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
	 * 在后台发出 IM 登录指令（需要时先建立连接）. 调用者在 {@link #onLoginSent(int)}(0) 里才设置登录结果的观察者，
	 * 所以它在指令发出之前就在主线程回调（服务端的应答可能比本任务的完成回调先到）；连接失败时再以非 0 的码回调一次.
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
			onLoginSent(0);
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
					// A zero code gets no second callback, since 0 was already reported.
					if (code != 0)
						onLoginSent(code);
				}
			}.execute();
		}
	}
}
