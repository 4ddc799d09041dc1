/*
 * Fetches one user's resource counts off the UI thread and reports them through two overridable
 * hooks, one for resType "0" and one for resType "1". The server reply is read as a JSON list of
 * rows, each holding a count string and a type string. Both hooks are called, in the order zero
 * then one, only when the reply is non-null and successful.
 */
package app.server.fetch;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.service.FileUploadApi;
import app.util.StringUtils;

import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Vector;

/**
 * 个人资料从服务端加载数据的程序实现类。
 *
 * <p>目前个人资料有关的从服务端的加载的的数据有：语音资料条数等信息。</p>
 */
public class ProfileDataLoader
{
	/**
	 * 加载指定用户的pvoice条数信息。
	 *
	 * 【说明】：该任务完成后将自动调用onZeroCount()和onOneCount()方法，分别提供resType为"0"
	 * 和resType为"1"的资料条数。
	 *
	 * @see #onOneCount(int)
	 * @see #onZeroCount(int)
	 */
	public static class ResCountTask extends AsyncTask<Object, Integer, DataFromServer>
	{
		private Context context = null;
		private String uid = null;
		public ResCountTask(Context context, String uid)
		{
			this.context = context;
			this.uid = uid;
		}

		@Override
		public DataFromServer doInBackground(Object... params)
		{
			// Runs on a background thread; the returned result is handed to onPostExecute on the
			// UI thread.
			return FileUploadApi.getResCount(uid);
		}

		@Override
		public void onPostExecute(DataFromServer dfs)
		{
			// A null or unsuccessful reply calls neither hook, so subclasses see nothing in that
			// case.
			if(dfs != null && dfs.isSuccess())
			{
				String rcList = (String)dfs.getReturnValue();

				// 字符串json转成Vector<Vector>
				Gson gson = new Gson();
				Type type = new TypeToken<Vector<Vector>>(){}.getType();
				Vector<Vector> resCountList = gson.fromJson(rcList, type);

				if(resCountList != null && resCountList.size() > 0)
				{
					int resCount_0 = 0;  // resType为"0"的条数
					int resCount_1 = 0;  // resType为"1"的条数

					// Each row is read as a count string and a type string. For example,
					// [["3","0"],["5","1"]] yields onZeroCount(3) and onOneCount(5). A type
					// missing from the rows stays 0, and a repeated type keeps the count from its
					// last row.
					for(Vector e : resCountList)
					{
						String countStr = (String)e.get(0);
						String resType = (String)e.get(1);

						// Rows with an empty type are skipped, and unknown types are only logged.
						if(StringUtils.isEmpty(resType, true)) continue;

						if("0".equals(resType))
							resCount_0 = StringUtils.toInt(countStr);
						else if("1".equals(resType))
							resCount_1 = StringUtils.toInt(countStr);
						else
							Log.w(ResCountTask.class.getSimpleName(), "未知的resType="+resType+"!!");
					}

					onZeroCount(resCount_0);
					onOneCount(resCount_1);
				}
				else
				{
					// An empty or null list still reports zero for both types, so the UI can show
					// empty counts.
					onZeroCount(0);
					onOneCount(0);
				}
			}
		}

		/**
		 * resType为"0"的资料条数通知方法。
		 *
		 * @param count resType为"0"的资料条数
		 */
		public void onZeroCount(int count)
		{

		}
		/**
		 * resType为"1"的资料条数通知方法。
		 *
		 * @param count resType为"1"的资料条数
		 */
		public void onOneCount(int count)
		{

		}
	}
}
