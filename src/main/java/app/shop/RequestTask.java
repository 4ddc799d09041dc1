/*
 * Runs one request per execution. doInBackground saves the record key, asks the subclass for a
 * request, sends it through the app's shared data service and returns the reply. onPostExecute
 * then hands the reply and the key back to the subclass on the main thread.
 */
package app.shop;

import android.content.Context;
import android.os.AsyncTask;

import com.selsatec.framework.dto.DataFromClient;
import com.selsatec.framework.dto.DataFromServer;

/**
 * 把一条（已存入本地待同步表的）数据提交给服务端的异步任务.
 * execute 的参数依次为：本地记录的 key、数据内容（JSON）、数据的类名（可省）；
 * 后台用 {@link #buildRequest(String, String)} 构造请求并提交，完成后在主线程调用 {@link #handleResult(DataFromServer, String)}.
 */
public abstract class RequestTask extends AsyncTask<String, Integer, DataFromServer>
{
	private final Context context;
	private String keyId = null;

	public RequestTask(Context context)
	{
		this.context = context;
	}

	/** @return 要提交的请求，null 表示不提交 */
	public abstract DataFromClient buildRequest(String content, String clsName);

	/** @param dfs 服务端的应答（没有提交时为 null） */
	public abstract void handleResult(DataFromServer dfs, String keyId);

	@Override
	protected DataFromServer doInBackground(String... params)
	{
		// execute needs at least the key argument, or this throws. Missing content or class name
		// arrive as null.
		keyId = params[0];
		DataFromClient dfc = buildRequest(params.length > 1 ? params[1] : null, params.length > 2 ? params[2] : null);
		// A null request skips the network and passes null on to handleResult.
		return dfc == null ? null : BaseApp.getApp(context).getHttpService().sendToServer(dfc);
	}

	@Override
	protected void onPostExecute(DataFromServer dfs)
	{
		handleResult(dfs, keyId);
	}
}
