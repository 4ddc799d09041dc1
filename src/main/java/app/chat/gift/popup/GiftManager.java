/*
 * Holds the gift catalogue, the user's gift package and a cached score behind a lazily created
 * shared instance, and defines the background tasks that talk to the gift server. Each task does
 * its fetch or load in doInBackground. When the work completes, the outcome goes either to
 * overridable hook methods or to an Observer supplied by the caller. The two load tasks take the
 * metadata object and the observer as their two execute arguments, and call loadDatas only when
 * the object reports it has not loaded yet.
 */
package app.chat.gift.popup;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.service.FileUploadApi;
import app.ui.widget.ProgressTask;
import app.util.StringUtils;

import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.GiftProcessResult;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_friend.gift.meta.GiftInPackageMeta;
import com.renvovan.rainbowchat.logic.chat_friend.gift.meta.GiftsMeta;

import java.util.Observer;

public class GiftManager
{
	private static final String TAG = "a";

	private static GiftManager instance = null;

	private GiftsMeta giftsMeta = null;
	private GiftInPackageMeta giftInPackageMeta = null;

	/** 当前积分（缓存） */
	private int score = 0;


	public GiftManager() {
		this.giftsMeta = new GiftsMeta();
		this.giftInPackageMeta = new GiftInPackageMeta();
	}

	public static String getTag() {
		return TAG;
	}

	/**
	 * Created on the first call and never cleared here. Both metadata objects are built in the
	 * constructor, so the two getters below return non-null objects.
	 */
	public static GiftManager getInstance() {
		if(instance == null)
			instance = new GiftManager();
		return instance;
	}

	public int getScore() {
		return this.score;
	}

	/**
	 * With autoLoadIfNo true, loadDatas runs on the calling thread when the package is not yet
	 * loaded. With false the object is returned as is, possibly still empty; the popup's exchange
	 * button and refresh both use false.
	 */
	public GiftInPackageMeta getGiftInPackageMeta(boolean autoLoadIfNo, Context context) {
		if(autoLoadIfNo)
		{
			if(this.giftInPackageMeta != null && !this.giftInPackageMeta.isHasLoaded())
			{
				this.giftInPackageMeta.loadDatas(context);
			}
		}
		return this.giftInPackageMeta;
	}

	/**
	 * Same rule as the package getter: true runs loadDatas on the caller's thread only if the
	 * catalogue has not loaded yet.
	 */
	public GiftsMeta getGiftsMeta(boolean autoLoadIfNo) {
		if(autoLoadIfNo)
		{
			if(this.giftsMeta != null && !this.giftsMeta.isHasLoaded())
			{
				this.giftsMeta.loadDatas();
			}
		}
		return this.giftsMeta;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * 礼物打赏任务。
	 */
	public static class GiftSendTask extends AsyncTask<Object, Integer, DataFromServer>
	{
		private Context context = null;
		private String srcUid = null;
		private String destUid = null;
		private String giftIdent = null;

		public GiftSendTask(Context context, String srcUid, String destUid, String giftIdent) {
			this.context = context;
			this.srcUid = srcUid;
			this.destUid = destUid;
			this.giftIdent = giftIdent;
		}

		@Override
		public DataFromServer doInBackground(Object... params) {
			RosterElementEntity user = MyApplication.from(this.context).getUserManager().getLocalUserInfo();
			if (user != null) {
				return FileUploadApi.sendGift(this.srcUid, this.destUid, this.giftIdent);
			} else {
				return new DataFromServer().setSuccess(false);
			}
		}

		@Override
		public void onPostExecute(DataFromServer result)
		{
			// A null or failed response ends with no hook called. A successful one must carry a
			// JSON string. Its result code picks the hook: 0 sent, 2 retry, 3 refused, each
			// receiving resultValue converted with StringUtils.toInt as the new score. Code 1 and
			// any other code are only logged.
			if (result != null && result.isSuccess()) {
				if (result.getReturnValue() == null) {
					Log.w(getTag(), "result.getReturnValue()是空的，不是合法的返回数据！");
				} else {
					// 将服务器端返回的json数据解析成本地对象
					GiftProcessResult gpr = FileUploadApi.parseGiftProcessResult((String) result.getReturnValue());
					if (gpr.getResultCode() == 0)// 返回0表示礼物打赏给对方成功
						this.onGiftSent(StringUtils.toInt(gpr.getResultValue()));
					else if (gpr.getResultCode() == 1)
						Log.e(getTag(), "收到用户" + this.srcUid + "发过来的礼品" + giftIdent + ", 但服务端在更新相关数据时出错了，gpr.getResultCode()=" + gpr.getResultCode());
					else if (gpr.getResultCode() == 2)// 返回2表示需要重试
						this.onGiftRetry(StringUtils.toInt(gpr.getResultValue()));
					else if (gpr.getResultCode() == 3)// 返回3表示打赏失败
						this.onGiftRefused(StringUtils.toInt(gpr.getResultValue()));
					else
						Log.e(getTag(), "收到用户" + this.srcUid + "发过来的礼品" + giftIdent + ", 但服务端在更新相关数据时出错了，gpr.getResultCode()=" + gpr.getResultCode());
				}
			}
		}

		/**
		 * 礼物打赏失败时的回调方法。<br>
		 * 本方法跑在UI线程中。
		 *
		 * @param _currentScore 服务端返回的用户最新积分
		 */
		public void onGiftRefused(int _currentScore) {
		}

		/**
		 * 打赏成功后的回调方法。<br>
		 * 本方法跑在UI线程中。
		 *
		 * @param _currentScore 服务端返回的用户最新积分
		 */
		public void onGiftSent(int _currentScore) {
		}

		/**
		 * 打赏需要重试时的回调方法。<br>
		 * 本方法跑在UI线程中。
		 *
		 * @param _currentScore 服务端返回的用户最新积分
		 */
		public void onGiftRetry(int _currentScore) {
		}
	}

//////////////////////////////////////////////////////////////////////////////////////////////////
// 以下是礼物管理UI使用的各个ProgressTask任务实现。
//////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 用户（自己）积分载入ProgressTask实现。<br>
	 *
	 * 本任务仅支持功能：加载用户（自己）当前的积分。
	 *
	 * @see {@link ProgressTask}
	 */
	public static class ScoreLoadTask extends ProgressTask<Object, Integer, DataFromServer>
	{
		private Context context = null;
		private Observer observer = null;

		public ScoreLoadTask(Context context, Observer observer) {
			super(context, false);
			this.context = context;
			this.observer = observer;
		}

		@Override
		public DataFromServer doInBackground(Object... params) {
			// 取出自已的uid
			RosterElementEntity user = MyApplication.from(this.context).getUserManager().getLocalUserInfo();
			if (user != null) {
				// Without a local user no server call is made, and a failed result is returned
				// instead.
				return FileUploadApi.queryScore(user.getUser_uid());
			} else {
				return new DataFromServer().setSuccess(false);
			}
		}

		@Override
		public void onPostExecuteImpl(Object result) {
			// The result is cast to String, so it must be the score text. The converted int
			// reaches the observer boxed as an Integer, which matches the cast in
			// GiftPopupPresenter.loadScore.
			int score = StringUtils.toInt((String) result);

			if(this.observer != null) {
				this.observer.update(null, score);
			}
		}
	}

	/**
	 * 用户（自己）的礼物积分兑换任务ProgressTask实现。<br>
	 *
	 * 本任务仅支持功能：将自己的礼物包中的全部礼物积分兑换到自己的余额中。
	 *
	 * @see {@link ProgressTask}
	 */
	public static class ScoreExchangeTask extends ProgressTask<Object, Integer, DataFromServer>
	{
		public ScoreExchangeTask(Context context) {
			super(context, context.getString(R.string.chatting_gift_score_exchanging));
		}

		@Override
		public DataFromServer doInBackground(Object... params) {
			RosterElementEntity user = MyApplication.from(context).getUserManager().getLocalUserInfo();
			if (user != null) {
				return FileUploadApi.exchangeGiftsToScore(user.getUser_uid());
			} else {
				return new DataFromServer().setSuccess(false);
			}
		}

		@Override
		public void onPostExecuteImpl(Object result) {
			// A null result is logged and dropped, so neither exchange hook runs.
			if (result == null) {
				Log.w(getTag(), "result.getReturnValue()是空的，不是合法的返回数据！");
				return;
			}

			// 解析json
			GiftProcessResult gpr = FileUploadApi.parseGiftProcessResult((String) result);
			// Codes 0 and 3 both pass resultValue as the current score, so the UI shows the
			// server's balance after a failure too. Other codes are only logged, and an exception
			// thrown inside a hook is caught and logged here.
			try {
				if(gpr.getResultCode() == 0) {// 返回0表示礼物包中的礼物积分兑换成功
					this.onExchangeSucceeded(StringUtils.toInt(gpr.getResultValue()));
				} else if(gpr.getResultCode() == 3)  {// 返回3表示兑换失败
					this.onExchangeFailed(StringUtils.toInt(gpr.getResultValue()));
				} else {
					Log.e(getTag(), "服务端在礼品转积分时出错了，gpr.getResultCode()=" + gpr.getResultCode());
				}
			} catch (Exception e) {
				Log.e(GiftManager.class.getSimpleName(), e.getMessage(), e);
			}
		}

		/**
		 * 礼品包中的积分转换成余额时失败的回调方法。<br>
		 * 本方法跑在UI线程中。
		 */
		public void onExchangeFailed(int _currentScore) {
		}

		/**
		 * 礼品包中的积分转换成余额时成功的回调方法。<br>
		 * 本方法跑在UI线程中。
		 */
		public void onExchangeSucceeded(int _currentScore) {
		}
	}

	/**
	 * 用户（自己）的礼物包载入任务ProgressTask实现。<br>
	 *
	 * 本任务仅支持功能：加载用户（自己）当前礼物包中的礼物信息。
	 *
	 * @see {@link ProgressTask}
	 */
	public static class GiftPackageLoadTask extends ProgressTask<Object, Integer, GiftInPackageMeta>
	{
		private Context context = null;
		private Observer observer = null;

		public GiftPackageLoadTask(Context context) {
			super(context, false);
			this.context = context;
		}

		@Override
		public GiftInPackageMeta doInBackground(Object... params) {
			// Exactly two execute arguments are expected: the package metadata, then the observer.
			// Any other count returns null and leaves observer unset, so onPostExecuteImpl
			// delivers nothing.
			if(params == null || params.length != 2)
				return null;

			GiftInPackageMeta meta = (GiftInPackageMeta)params[0];
			observer = (Observer)params[1];

			// loadDatas runs here off the caller's thread; an object that is already loaded is
			// returned without a reload.
			if(!meta.isHasLoaded()) {
				meta.loadDatas(this.context);
			}

			return meta;
		}

		@Override
		public void onPostExecuteImpl(Object result) {
			GiftInPackageMeta m = (GiftInPackageMeta)result;

			if(this.observer != null) {
				this.observer.update(null, m);
			}
		}
	}

	/**
	 * 所有礼物载入任务ProgressTask实现。<br>
	 * 本任务仅支持功能：加载所有礼物。
	 *
	 * @see {@link ProgressTask}
	 */
	public static class GiftsLoadTask extends ProgressTask<Object, Integer, GiftsMeta>
	{
		private Context context = null;
		private Observer observer = null;

		public GiftsLoadTask(Context context) {
			super(context, false);

			this.context = context;
		}

		@Override
		public GiftsMeta doInBackground(Object... params) {
			// Same two-argument contract as GiftPackageLoadTask: the catalogue metadata first,
			// then the observer.
			if(params == null || params.length != 2)
				return null;

			GiftsMeta meta = (GiftsMeta)params[0];
			observer = (Observer)params[1];

			if(!meta.isHasLoaded()) {
				meta.loadDatas();
			}

			return meta;
		}

		@Override
		public void onPostExecuteImpl(Object result) {
			GiftsMeta m = (GiftsMeta)result;

			if(this.observer != null) {
				this.observer.update(null, m);
			}
		}
	}

}
