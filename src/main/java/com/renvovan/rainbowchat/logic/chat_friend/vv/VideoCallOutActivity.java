/*
 * Runs the outgoing video call screen. initViews shows the friend's name and avatar, registers a
 * P2P event listener with the video call manager, starts the ringtone and sends the invite on a
 * background task. The friend's reply arrives through responseObserver, which is registered only
 * while the screen is resumed: code 0 means refused, 1 means accepted and opens the call, and any
 * other code shows an alert. Every reply, the 30-second timeout and a failed invite all end
 * through finishCall. The end button and any plain finish() go through release(false), which also
 * sends the cancel message. release always unregisters the P2P listener and stops the timer and
 * ringtone.
 */
package com.renvovan.rainbowchat.logic.chat_friend.vv;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.task.CountdownTimer;
import app.chat.incoming.ChatMessageSender;
import app.chat.realtimevoice.VideoCallManager;
import app.chat.alert.SoundPlayer;
import app.chat.avatar.AvatarLoadTask;
import app.ui.ActivityIntents;
import app.ui.CommonUtils;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;

import net.x52im.rainbowav.sdk.iface.IReceiveEventListener;

/**
 * 视频中-“去电”界面。
 */
public class VideoCallOutActivity extends DataLoadableActivity
{

	private static final String TAG = VideoCallOutActivity.class.getSimpleName();

	private TextView nickNameView = null;
	private TextView hintView = null;
	private View endButton = null;

	private ImageView avatarView;
	private MediaPlayer ringPlayer = null;

	private String friendUid = null;

	/** 对方是否已经有回应了 */
	private Observer responseObserver = new Observer() {
		// The argument is unboxed to an int, so the sender must pass an Integer.
		public void update(Observable o, Object arg){
			int code = (int)arg;

			// 对方拒绝了视频呼叫
			if(code == 0) {
				VideoCallOutActivity.this.showHint(getResString(R.string.video_call_out_invite_refused), true);

				WidgetUtils.showToastLong(VideoCallOutActivity.this, getResString(R.string.video_call_out_invite_refused), WidgetUtils.ToastType.INFO);
			}
			// 对方同意了视频呼叫
			else if(code == 1) {
				Log.d("BBBBBBBB", "好友同意了你的视频请求！");

				// The friend uid is parsed as a long, and the nickname comes from the roster
				// cache, which must hold an entry for friendUid.
				VideoCallManager.openIncomingCall(VideoCallOutActivity.this, 2, Long.parseLong(friendUid),
						MyApplication.from(VideoCallOutActivity.this).getUserManager().getRosterCache().getRosterEntityByUid(friendUid).getNickname());
			}

			// 非正常的响应码
			else {
				// MessageFormat puts the unexpected code into the alert text, for example a code
				// of 5 fills the pattern's placeholder with 5.
				WidgetUtils.showAlertDialog(VideoCallOutActivity.this, MessageFormat.format(getResString(R.string.video_call_out_respone_unkown), code));
			}

			// 至此，本界面完成使命，可以结束了
			VideoCallOutActivity.this.finishCall();
		}
	};

	/**
	 * 超时提示定时器，超过指定时间提示被邀请方没有响应呼叫请求。
	 */
	private CountdownTimer inviteTimer = new CountdownTimer(30000){
		@Override
		public void onTimeout(){
			// 只要超过指定时间没有收到“视频请求”的回应，就直接结束
			WidgetUtils.showToast(VideoCallOutActivity.this, getResString(R.string.video_call_out_invite_time_out), WidgetUtils.ToastType.WARN);
			// 结束调用
			finishCall();
		}
	};


	@Override
	public void initViews(Bundle savedInstanceState)
	{
		this.setContentView(R.layout.video_call_out);
		this.setTitle(getResString(R.string.video_call_out_inviting));

		this.nickNameView = (TextView) this.findViewById(R.id.video_call_out_friendNickNameView);
		this.hintView = (TextView) this.findViewById(R.id.video_call_out_hintView);
		this.endButton = this.findViewById(R.id.video_call_out_endBtn);


		// 头像显示
		avatarView = (ImageView) findViewById(R.id.voipcall_avatarView);
		new AvatarLoadTask(this, friendUid, avatarView, false, 120, 120)
		{
			@Override
			public void onAvatarLoaded(Bitmap logicResultDataObj)
			{
				if (logicResultDataObj != null)
				{
					//* 圆角化显示
					imageView.setImageBitmap(
							CommonUtils.roundBitmapCorners(logicResultDataObj, 10.0F));
				}
			}
		}.load();

		this.nickNameView.setText(MyApplication.from(this).getUserManager().getRosterCache().getRosterEntityByUid(this.friendUid).getNickname());

		//* 注册P2P事件监听
		p2pListener = new P2pEventListener(this);
		// The listener stays registered until release unregisters it with the same instance.
		VideoCallManager.getInstance(this).getP2PController().registryRequestEventListener(p2pListener);

		// 播放主叫铃声铃声
		ringPlayer = SoundPlayer.playCalling(this);

		// 发送呼叫指令
		sendInvite();

		// 加载数据
		loadData(false);
	}

	public static String getFriendUid(VideoCallOutActivity activity)
	{
		return activity.friendUid;
	}

	public static String getTag()
	{
		return TAG;
	}

	@Override
	public void finish()
	{
		// 释放资源
		release(false);
		super.finish();
	}

	/**
	 * 释放资源。
	 */
	public void release(boolean isAccpetCall)
	{
		VideoCallManager.getInstance(VideoCallOutActivity.this).getP2PController().unRegistryRequestEventListener(p2pListener);

		// 停止超时定时器
		if(inviteTimer != null)
		{
			inviteTimer.cancel();
			inviteTimer = null;
		}
		// 停止播放铃声
		try
		{
			if(ringPlayer != null)
				ringPlayer.stop();
		}
		catch (Exception e)
		{
			Log.w(VideoCallOutActivity.TAG, e);
		}

		if(!isAccpetCall)
		{
			// 发送取消呼叫请求
			cancelInvite();
		}
	}

	/**
	 * 完成本界面。
	 */
	public void finishCall()
	{
		// Bypasses the overridden finish() so that release(true) runs alone and no cancel is sent.
		release(true);
		super.finish();
	}

	/**
	 * 主叫提示显示TextView中提示。
	 *
	 */
	public void showHint(String content, boolean isEnd)
	{
		if(isEnd)
		{
			// 播放一声铃声，表示表示视频通话已结束
			SoundPlayer.playEndSound(VideoCallOutActivity.this);
		}
		hintView.setText(content);
	}

	/**
	 * This field is null until initViews creates the listener, which is why onPause and onResume
	 * check it before use.
	 */
	private P2pEventListener p2pListener = null;
	@Override
	public void onPause() {
		MyApplication.from(this).getUserManager().getTransDataListener().setVideoCallOutObserver(null);

		// While paused, the listener drops SDK events instead of posting them to its handler.
		if(p2pListener != null)
			p2pListener.setInBackground(true);
		super.onPause();
	}

	@Override
	public void onResume() {
		MyApplication.from(this).getUserManager().getTransDataListener().setVideoCallOutObserver(responseObserver);

		if(p2pListener != null)
			p2pListener.setInBackground(false);
		super.onResume();
	}

	@Override
	public void initDataFromIntent()
	{
		// 检查参数
		this.friendUid = ActivityIntents.extractVideoOutFriendUid(getIntent());
	}

	@Override
	public DataFromServer queryData(String... params)
	{
		return null;
	}

	@Override
	public void refreshToView(Object returnValue)
	{

	}

	@Override
	public void initListeners()
	{
		// 结束按钮被单击
		endButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 完成本界面，因为finish()方法会执行实际的呼叫取消动作
				VideoCallOutActivity.this.finish();
			}
		});
	}

	/**
	 * 取消视频邀请。
	 */
	private void cancelInvite()
	{
		new AsyncTask<Object, Integer, Integer>()
		{
			@Override
			public Integer doInBackground(Object... cmd)
			{
				// 查找uid对应的好友信息
				RosterElementEntity friend = MyApplication.from(VideoCallOutActivity.this).getUserManager().getRosterCache().getRosterEntityByUid(friendUid);

				// sendCallHangup's result counts as success only when it is 0. On failure, a
				// warning is logged and shown as a toast.
				return ChatMessageSender.sendCallHangup(VideoCallOutActivity.this
						, friend.getUser_uid()
						, MyApplication.from(VideoCallOutActivity.this).getUserManager().getLocalUserInfo().getUser_uid());
			}

			@Override
			public void onPostExecute(Integer result)
			{
				if(result == 0)
					showHint(getResString(R.string.video_call_out_cancle_invite), false);
				else
				{
					Log.w(VideoCallOutActivity.class.getSimpleName(), getResString(R.string.video_call_out_send_cancle_failure));
					WidgetUtils.showToastLong(VideoCallOutActivity.this, getResString(R.string.video_call_out_send_cancle_failure), WidgetUtils.ToastType.WARN);
				}
			}
		}.execute();
	}

	/**
	 * 发送视频邀请。
	 */
	private void sendInvite()
	{
		new AsyncTask<Object, Integer, Integer>()
		{
			@Override
			public Integer doInBackground(Object... cmd)
			{
				// 查找uid对应的好友信息
				RosterElementEntity friend = MyApplication.from(VideoCallOutActivity.this).getUserManager().getRosterCache().getRosterEntityByUid(friendUid);

				// A result of 0 leaves the screen waiting for the reply. Any other value shows the
				// failure and closes the screen.
				return ChatMessageSender.sendCallTimeout(VideoCallOutActivity.this
						, friend.getUser_uid()
						, MyApplication.from(VideoCallOutActivity.this).getUserManager().getLocalUserInfo().getUser_uid());
			}

			@Override
			public void onPostExecute(Integer result)
			{
				if(result == 0)
				{
					showHint(getResString(R.string.video_call_out_wait_respone), false);
				}
				else
				{
					// 发送失败，此事话动就准备关闭
					VideoCallOutActivity.this.showHint(getResString(R.string.video_call_out_send_invite_failure), false);

					WidgetUtils.showToastLong(VideoCallOutActivity.this, getResString(R.string.video_call_out_send_invite_failure), WidgetUtils.ToastType.WARN);
					// finishCall closes without sending a cancel message for an invite that was
					// not delivered.
					finishCall();
				}
			}
		}.execute();
	}

	/**
	 * 来自SDK内核的音视频信令监听器。
	 */
	public static class P2pEventListener implements IReceiveEventListener
	{
		/** 本标识为true表示当前界面是不可见的（可能是界面在后台，也有可能是整个APP在后台）*/
		private boolean inBackground = false;

		private Activity activity = null;

		private Handler handler = null;

		public P2pEventListener(final Activity activity)
		{
			super();
			this.activity = activity;

			this.handler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					// fromAccount defaults to 0 when absent. Only event codes -2 and 20 are
					// logged, and every other event is ignored.
					final long userId = msg.getData().getLong("fromAccount", 0);

					switch(msg.what){
						case -2:
							Log.d(TAG, "DEBUG: 与对方p2p连接失败!");
							break;
						case 20:
							Log.d(TAG, "DEBUG: 与对方p2p连接成功!");
							break;
					}
				}
			};
		}


		public void setInBackground(boolean inBackground) {
			this.inBackground = inBackground;
		}

		@Override
		public void onReceiveEvent(int event, long fromAccount, byte[] data)
		{
			// 在界面切换到后台时不发本通知
			if(inBackground)
			{
				return;
			}

			// Copies each event into a Message: what holds the event code, and the bundle carries
			// the sender account plus the raw bytes under "detail".
			Message message = new Message();
			message.what = event;

			Bundle b = new Bundle();
			b.putLong("fromAccount", fromAccount);
			b.putByteArray("detail", data);
			message.setData(b);

			this.handler.sendMessage(message);
		}
	}
}
