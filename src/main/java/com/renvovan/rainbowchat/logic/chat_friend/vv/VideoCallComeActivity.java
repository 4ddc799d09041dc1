/*
 * Shows the incoming video call prompt for one friend, whose uid is read from the launching intent
 * and must be set before initViews runs, because initViews looks it up. While the screen is open
 * it rings, runs a 30-second countdown, and listens for the caller cancelling, but only between
 * onResume and onPause. Cancel, timeout and accept all end through finishCall, which releases
 * resources without replying. Pressing reject, a permission denial, or any plain finish() goes
 * through release(false), which also sends the rejection to the caller. release stops the timer
 * and ringtone and nulls the timer so that a later call skips it.
 */
package com.renvovan.rainbowchat.logic.chat_friend.vv;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.task.CountdownTimer;
import app.chat.incoming.ChatMessageSender;
import app.chat.realtimevoice.VideoCallManager;
import app.chat.alert.SoundPlayer;
import app.chat.avatar.AvatarLoadTask;
import app.permission.PermissionUtils;
import app.ui.ActivityIntents;
import app.ui.CommonUtils;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.text.MessageFormat;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 视频中-“来电”界面。
 */
public class VideoCallComeActivity extends DataLoadableActivity
{

	private static final String TAG = VideoCallComeActivity.class.getSimpleName();

	private TextView nickNameView = null;
	private TextView hintView = null;
	private View acceptButton = null;
	private View rejectButton = null;

	private ImageView avatarView;
	private MediaPlayer ringPlayer = null;

	private String friendUid = null;

	/** 对方取消视频呼叫时的观察者 */
	private Observer cancelObserver = new Observer() {
		public void update(Observable o, Object arg){
			VideoCallComeActivity.this.showHint(getResString(R.string.video_call_come_cancle_ask), false);
			finishCall();
		}
	};

	/**
	 * 超时定时器，超过指定时间未应答呼叫请求则结束本界面。
	 */
	private CountdownTimer askTimer = new CountdownTimer(30000){
		@Override
		public void onTimeout(){
			WidgetUtils.showToast(VideoCallComeActivity.this, getResString(R.string.video_call_come_ask_time_out), WidgetUtils.ToastType.WARN);
			finishCall();
		}
	};

	/**
	 * 动态权限申请。
	 */
	private void requestPermissions()
	{
		// A grant needs no action, and the screen simply carries on.
		Observer grantedObserver = new Observer()
		{
			public void update(Observable o, Object arg)
			{

			}
		};
		Observer deniedObserver = new Observer()
		{
			public void update(Observable o, Object arg)
			{
				// The argument is cast to the list of refused permission names, and MessageFormat
				// inserts that list's string form into the resource pattern.
				List<String> althoughRefusePermissionNames = (List<String>) arg;

				//* 权限申请失败
				String failuremsg = MessageFormat.format(
						getResources().getString(R.string.rb_permission_fail_to_cancel), althoughRefusePermissionNames);
				Log.w(VideoCallComeActivity.getTag(), "[动态权限onDenied]" + failuremsg);
				// 弹出申请失败提示
				WidgetUtils.showToast(VideoCallComeActivity.this, failuremsg, WidgetUtils.ToastType.WARN);

				//* 没有权限，直接退出本界面
				getRejectButton(VideoCallComeActivity.this).performClick();
			}
		};
		PermissionUtils.requestCameraAndAudio(this, grantedObserver, deniedObserver);
	}

	@Override
	public void initViews(Bundle savedInstanceState)
	{
		this.setContentView(R.layout.video_call_come);
		this.setTitle(getResString(R.string.video_call_come_asking));

		this.nickNameView = (TextView) this.findViewById(R.id.video_call_come_friendNickNameView);
		this.hintView = (TextView) this.findViewById(R.id.video_call_come_hintView);
		this.acceptButton = this.findViewById(R.id.video_call_come_acceptBtn);
		this.rejectButton = this.findViewById(R.id.video_call_come_rejectBtn);

		// 头像显示
		avatarView = (ImageView) findViewById(R.id.voipcall_avatarView);
		// Asks for a 120x120 avatar. The callback sets the image only for a non-null bitmap and
		// otherwise leaves the layout's default.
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

		// The roster entry is used without a null check, so friendUid must be present in the
		// roster cache.
		this.nickNameView.setText(MyApplication.from(this).getUserManager().getRosterCache().getRosterEntityByUid(this.friendUid).getNickname());


		// 邀请提示界面显示
		showHint(getResString(R.string.video_call_come_invite_to), false);

		// 播放音乐来提示
		ringPlayer = SoundPlayer.playCalling(this);

		// 加载数据
		loadData(false);

		//* 申请运行时权限
		requestPermissions();
	}

	/**
	 * Static accessors for private state, used by the inner tasks below for the ring player, the
	 * log tag and the reject button.
	 */
	public static String getFriendUid(VideoCallComeActivity vidcomeAct)
	{
		return vidcomeAct.friendUid;
	}

	public static MediaPlayer getRingPlayer(VideoCallComeActivity vidcomeAct)
	{
		return vidcomeAct.ringPlayer;
	}

	public static String getTag()
	{
		return TAG;
	}

	public static View getRejectButton(VideoCallComeActivity vidcomeAct)
	{
		return vidcomeAct.rejectButton;
	}

	/**
	 * A plain finish counts as refusing the call: release(false) sends the rejection, then the
	 * activity closes.
	 */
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
		// 停止超时定时器
		if(askTimer != null)
		{
			askTimer.cancel();
			askTimer = null;
		}
		// 停止播放铃声
		try
		{
			if(ringPlayer != null)
				ringPlayer.stop();
		}
		catch (Exception e)
		{
			Log.w(VideoCallComeActivity.TAG, e);
		}

		if(!isAccpetCall)
		{
			// 发送拒绝视频邀请指令
			rejectCall();
		}
	}

	/**
	 * 完成本界面。
	 */
	public void finishCall()
	{
		release(true);
		super.finish();
	}

	/**
	 * 来电提示显示TextView中提示。
	 *
	 */
	public void showHint(String content, boolean isEnd)
	{
		if(isEnd)
		{
			// 播放一声铃声，表示视频通话已结束
			SoundPlayer.playEndSound(VideoCallComeActivity.this);
		}
		hintView.setText(content);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing the observer while paused means cancel notifications are not delivered to this
		// screen until onResume sets it again.
		MyApplication.from(this).getUserManager().getTransDataListener().setVideoCallComeObserver(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		MyApplication.from(this).getUserManager().getTransDataListener().setVideoCallComeObserver(cancelObserver);
	}

	@Override
	public void initDataFromIntent()
	{
		// 检查参数
		this.friendUid = ActivityIntents.extractVideoFriendUid(getIntent());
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
		// 接受按钮被单击
		acceptButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//* 接受视频呼叫
				new AsyncTask<Object, Integer, Integer>()
				{
					@Override
					public Integer doInBackground(Object... cmd)
					{
						//* 查找uid对应的好友信息
						RosterElementEntity friend = MyApplication.from(VideoCallComeActivity.this).getUserManager().getRosterCache().getRosterEntityByUid(friendUid);

						//* 进入视频通话
                        VideoCallManager.startOutgoingCall(VideoCallComeActivity.this, 2,
                                Long.parseLong(friendUid), friend.getNickname());

						return 0;
					}

					@Override
					public void onPostExecute(Integer result)
					{
						// 发送结果的UI反馈
						if(result == 0)
							showHint(getResString(R.string.video_call_come_received), false);
						else
							showHint(getResString(R.string.video_call_come_receive_failure), false);

						// 至此，本界面完成使命，可以结束了
						VideoCallComeActivity.this.finishCall();
					}

					@Override
					public void onPreExecute()
					{
						// 先停止铃声
						try
						{
							if(VideoCallComeActivity.getRingPlayer(VideoCallComeActivity.this) != null)
								VideoCallComeActivity.getRingPlayer(VideoCallComeActivity.this).stop();
						}
						catch (Exception e)
						{
							Log.w(VideoCallComeActivity.getTag(), e);
						}
					}
				}.execute();

			}
		});

		// 拒绝按钮被单击
		rejectButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 完成本界面，因为finish()方法会执行实际的呼叫拒绝动作
				VideoCallComeActivity.this.finish();
			}
		});
	}


	/**
	 * 发送拒绝视频邀请指令。
	 */
	private void rejectCall()
	{
		new AsyncTask<Object, Integer, Integer>()
		{
			@Override
			public Integer doInBackground(Object... cmd)
			{
				// 查找uid对应的好友信息
				RosterElementEntity friend = MyApplication.from(VideoCallComeActivity.this).getUserManager().getRosterCache().getRosterEntityByUid(friendUid);

				// sendCallCancel's int result is treated as success only when it is 0.
				// onPostExecute then shows the matching hint on the UI thread.
				return ChatMessageSender.sendCallCancel(VideoCallComeActivity.this
						, friend.getUser_uid()
						, MyApplication.from(VideoCallComeActivity.this).getUserManager().getLocalUserInfo().getUser_uid());
			}

			@Override
			public void onPostExecute(Integer result)
			{
				if(result == 0)
					showHint(getResString(R.string.video_call_come_refuse_invite), false);
				else
					showHint(getResString(R.string.video_call_come_send_refuse_failure), false);
			}
		}.execute();
	}
}
