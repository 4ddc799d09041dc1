/*
 * Runs a one-to-one audio or video call on top of the SDK's VideoActivity. onCreate reads the
 * receive flag, peer account and call type from the intent, then builds the views and call timer
 * and prepares both video surfaces. It then either answers or places the P2P call through
 * p2pController and registers itself for SDK events. onReceiveEvent forwards those events to
 * messageHandler, which finishes the screen when the peer closes or rejects. The video/voice
 * checkbox, onHeadsetChanged and setMuted share ignoreSwitchEvent so that checkbox changes made by
 * code send no signaling. onResume and onPause pair the wake lock and listener registration, and
 * onDestroy closes the call according to chatType.
 */
package com.renvovan.rainbowchat.logic.chat_friend.vv;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.chat.realtimevoice.VoiceStateListener;
import app.chat.cache.ChatRequestObservers;
import app.chat.incoming.ChatMessageSender;
import app.chat.alert.SoundPlayer;
import app.task.ActivityTracker;
import app.ui.widget.ElapsedTimer;
import app.ui.dialog.CustomAlertDialog;

import com.selsatec.android.widget.WidgetUtils;
import com.vc.core.VcController;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.text.MessageFormat;

import net.x52im.rainbowav.sdk.AccountManager;
import net.x52im.rainbowav.sdk.activity.VideoActivity;
import net.x52im.rainbowav.sdk.iface.IReceiveEventListener;
import net.x52im.rainbowav.sdk.util.NetworkUtil;

/**
 * Besides receiving SDK events, the activity hands itself to the user manager as the voice state
 * listener between onResume and onPause.
 */
public class VideoActivityNew extends VideoActivity   implements IReceiveEventListener, VoiceStateListener
{
	private final static String TAG = VideoActivityNew.class.getSimpleName();
	
	//上下文
	private Context appContext = null;
	// 1代表语音聊天 2代表视频聊天
	private int chatType = 0;
	// 是否为接收方（被动接受通话）
	private boolean isReceiving = false;
	
	/**
	 * Set in onPause and cleared in onResume; while it is true, onReceiveEvent drops SDK events
	 * instead of queueing them.
	 */
	private boolean paused = false;

	private PowerManager powerManager = null;
	/**
	 * Created in initViews, acquired on every onResume and released on every onPause, so the two
	 * calls stay paired.
	 */
	private PowerManager.WakeLock wakeLock = null;

	// 实时事件监听器实例
	private AnyChatListener eventListener = new AnyChatListener();
	/**
	 * Its checked state follows the voice-only mode: setMuted checks it and onHeadsetChanged
	 * unchecks it when the switch is driven by code.
	 */
	private CheckBox videoSwitchBox = null;
	private Button exitButton = null;
	private ImageView switchCameraBtn;
	// 要对话的朋友的userID
	private long toAccount;
	// 要对话的朋友的userUID
	private String friendUid = null;
	/**
	 * Single status line that showHint overwrites; earlier hints are not kept.
	 */
	private TextView hintView = null;
	
	/**
	 * Only one of these two layouts is visible at a time: setMuted shows the voice-only one and
	 * onHeadsetChanged the audio-and-video one.
	 */
	private ViewGroup voiceOnlyLayout = null;
	private ViewGroup voiceAndVideoLayout = null;
	
	// 为true时表示下一次onCheckedChanged()事件由代码触发，应被忽略
	private boolean ignoreSwitchEvent = false;
	
	/**
	 * 视频通话时长实现部分
	 */
	private TextView timerView = null;
	/**
	 * Started in initViews and stopped in onDestroy.
	 */
	private ElapsedTimer callTimer = null;
	
	// 本activity是否正在运行
	private static boolean running = false;
	
	/**
	 * 监听指定好友的在线状态变化。
	 * 
	 * @param activity
	 * @param friend 要监听的好友，为null时仅提示错误
	 */
	public static void watchFriendStatus(final Activity activity, final RosterElementEntity friend)
	{
		// With no roster entry there is nothing to compare against, so the method only shows a
		// warning toast and registers no observer.
		if(friend == null)
		{
			WidgetUtils.showToast(activity, activity.getString(R.string.chat_init_to_friend_data_empty), WidgetUtils.ToastType.WARN);
			return;
		}
		
		// Registers through a static setter on RosterElementEntity. The observer captures the
		// given friend and compares each incoming UID with that friend's UID.
		RosterElementEntity.setLiveStatusChangeObs(new ChatRequestObservers.FriendResponseObserver() {
			@Override
			public void onFriendDeclined(String nickName, String friendUid) {
				Log.d(VideoActivityNew.getTag() ,MessageFormat.format(activity.getString(R.string.chat_friend_off_line), nickName));
				
				onLiveStatusChanged(false, nickName, friendUid);
			}
			@Override
			public void onFriendAccepted(String nickName, String friendUid) {
				Log.d(VideoActivityNew.getTag() ,MessageFormat.format(activity.getString(R.string.chat_friend_on_line), nickName));
				
				onLiveStatusChanged(true, nickName, friendUid);
			}
			
			/**
			 * 是否在线状态改变了。
			 * 
			 * @param isOnline true表示在线否则表示离线
			 * @param nickName
			 * @param friendUid
			 */
			private void onLiveStatusChanged(boolean isOnline, String nickName, String friendUid)
			{
				// A null UID can never match, so it is filtered out before equals is called.
				if(friendUid != null)
				{
					if(friendUid.equals(friend.getUser_uid()))   //只有是当前正在进行的音视频通话界面的好友有状态变化，才进行处理逻辑
					{
					}
				}
			}
		});
	}

	/**
	 * 初始化本Activity显示用的View.
	 */
	private void initViews()
	{
		// Must run first, because every findViewById below depends on the inflated layout.
		setContentView(R.layout.video_room);

		// readIntentExtras has to run before this method, since friendUid is built there from the
		// peer account. The lookup result is dereferenced directly, so the peer must be in the
		// roster cache.
		String friendNickName = MyApplication.from(this).getUserManager().getRosterCache().getRosterEntityByUid(friendUid).getNickNameWithRemark();
		setTitle(MessageFormat.format(VideoActivityNew.this.getString(R.string.video_call_title), friendNickName));
				
		timerView = (TextView)findViewById(R.id.video_room_timerView);
		// 创建通话时长的计时器实例
		this.callTimer = new ElapsedTimer(VideoActivityNew.this) {
			@Override
			public void onTimeUpdated(String hh_mm_ss) {
				getTimerView(VideoActivityNew.this).setText(hh_mm_ss);   //把本次通话的时长显示出来
			}
		};
		this.callTimer.start();
		
		videoSwitchBox = ((CheckBox)findViewById(R.id.video_room_videoOrOnlyVoiceSwitchBtn));
		exitButton = ((Button)findViewById(R.id.video_room_exitChattingBtn));
		hintView = ((TextView)findViewById(R.id.video_room_hintView));
		voiceOnlyLayout = ((ViewGroup)findViewById(R.id.video_room_voiceOnlyHintRL));
		voiceAndVideoLayout = ((ViewGroup)findViewById(R.id.video_room_voiceAndVideoRL));
		switchCameraBtn = ((ImageView)findViewById(R.id.image_switch_camera));

		// 下面这个方法里将绑定页面所有可单击控件的单击事件监听器
		bindClickListeners();
		
		// Repeats the roster lookup; if it yields null, watchFriendStatus only shows a warning
		// toast.
		watchFriendStatus(VideoActivityNew.this, MyApplication.from(VideoActivityNew.this).getUserManager().getRosterCache().getRosterEntityByUid(friendUid));



		// 获取PowerManager实例
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// 创建WakeLock，参数为电源锁的tag
		// PowerManager.FULL_WAKE_LOCK : 保持CPU运转，保持屏幕高亮显示，键盘灯也保持亮度
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "RainbowChat:My Lock VideoActivityNew");

	}

	/**
	 * Reads the static flag that onCreate sets and onDestroy clears; because it is static, every
	 * instance shares it.
	 */
	public static boolean isRunning() {
		return running;
	}
	
	/**
	 * 绑定全局（几乎是全局）可操作的单击控件监听器。
	 */
	private void bindClickListeners()
	{
		/** 挂机按钮事件监听器 */
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hang-up uses the same confirmation dialog as the back key.
				showExitConfirm();
			}
		});

		videoSwitchBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// setMuted and onHeadsetChanged set this flag before they call setChecked.
				// Consuming it here resets it, so the next change made by the user is handled
				// normally.
				if(ignoreSwitchEvent)   //由代码以编程方式触发
				{
					ignoreSwitchEvent = false; //reset
				}
				else   //由本地用户点击UI，手动方式触发
				{
					// 要通知的好友
					final RosterElementEntity friend = MyApplication.from(VideoActivityNew.this).getUserManager().getRosterCache().getRosterEntityByUid(getFriendUid(VideoActivityNew.this));

					//手动切换到语音通话模式，即UI上CheckBox被用户选中
					if(isChecked)
					{
						// The signaling send runs off the UI thread. Its result code comes back to
						// onPostExecute on the UI thread, where any nonzero code produces a
						// warning toast.
						new AsyncTask<Object, Integer, Integer>(){
							@Override
							public Integer doInBackground(Object... params)
							{
								// Checking the box sends sendCallReject with the friend's UID and
								// the local user's UID.
								int code = ChatMessageSender.sendCallReject(VideoActivityNew.this, friend.getUser_uid()
										, MyApplication.from(VideoActivityNew.this).getUserManager().getLocalUserInfo().getUser_uid());
								return code;
							}
							@Override
							public void onPostExecute(Integer code)
							{
								if(code != 0)
								{
									WidgetUtils.showToast(VideoActivityNew.this, MessageFormat.format(VideoActivityNew.this.getString(R.string.video_call_send_voice_instruct_failure)
											, friend.getNickNameWithRemark(), friend.getUser_uid(), friend.getUser_mail())
											, WidgetUtils.ToastType.WARN);
								}

								// The local switch to voice-only happens whether or not the send
								// succeeded. Passing false leaves ignoreSwitchEvent cleared and
								// skips setChecked, since the user has already checked the box.
								VideoActivityNew.this.setMuted(false);   //更新UI：切换到仅语音模式
							}
						}.execute();
					}
					//手动切换到音视频通话模式，即UI上CheckBox被用户取消选中
					else
					{
						new AsyncTask<Object, Integer, Integer>(){
							@Override
							public Integer doInBackground(Object... params)
							{
								// Unchecking the box sends sendCallAccept with the same two UIDs.
								int code = ChatMessageSender.sendCallAccept(VideoActivityNew.this, friend.getUser_uid()
										, MyApplication.from(VideoActivityNew.this).getUserManager().getLocalUserInfo().getUser_uid());
								return code;
							}
							@Override
							public void onPostExecute(Integer code)
							{
								if(code != 0)
									WidgetUtils.showToast(VideoActivityNew.this, MessageFormat.format(VideoActivityNew.this.getString(R.string.video_call_send_voice_video_instruct_failure)
											, friend.getNickNameWithRemark(), friend.getUser_uid(), friend.getUser_mail())
											, WidgetUtils.ToastType.WARN);

								// Switches to audio-and-video whatever the send result was; false
								// leaves the checkbox alone because the user has already unchecked
								// it.
								VideoActivityNew.this.onHeadsetChanged(false);   //更新UI：切换到音视频模式
							}
						}.execute();
					}
				}
			}
		});

		switchCameraBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 实现摄像头切换功能
				switchCamera();
			}
		});

	}
	
	/**
	 * 切换SDK层的通话模式。
	 * 
	 * @param useVideoChat true表示切换到音视频通话，否则切换到仅语音通话
	 */
	private void switchChatMode(boolean useVideoChat)
	{
		// Keeps chatType in step with the SDK mode: 2 after switchVideoChat and 1 after
		// switchAudioChat. onDestroy reads it to choose which action to close.
		if(useVideoChat)
		{
			myController.switchVideoChat(toAccount);
			this.chatType = 2;
		}
		else
		{
			myController.switchAudioChat(toAccount);
			this.chatType = 1;
		}
	}
	
	@Override
	public void onHeadsetChanged(boolean ignorevideoOrOnlyVoiceSwitchBtnEvent)
	{
		this.ignoreSwitchEvent = ignorevideoOrOnlyVoiceSwitchBtnEvent;   //由代码切换时该参数为true，以忽略随后的onCheckedChanged()事件
		// The local preview is made visible before the SDK is switched to video mode.
		localSurfaceView.setVisibility(View.VISIBLE);   //显示本地视频
		
		switchChatMode(true);   //切换到音视频通话模式
		notifyStatus(getString(R.string.video_call_common_hint), false);
		
		voiceOnlyLayout.setVisibility(View.GONE);
		voiceAndVideoLayout.setVisibility(View.VISIBLE);

		// Only when the switch comes from code: unchecking fires onCheckedChanged, which sees the
		// flag set above and only resets it, so no signaling is sent.
		if(ignorevideoOrOnlyVoiceSwitchBtnEvent)
			videoSwitchBox.setChecked(false);   //取消 视频/语音 切换按钮的选中效果
	}
	
	@Override
	public void notifyStatus(String hintText , boolean playAudioPrompt)
	{
		showHint(hintText, false, playAudioPrompt);
	}

	@Override
	public void setMuted(boolean ignorevideoOrOnlyVoiceSwitchBtnEvent)
	{
		this.ignoreSwitchEvent = ignorevideoOrOnlyVoiceSwitchBtnEvent;   //由代码切换时该参数为true，以忽略随后的onCheckedChanged()事件
		// The local preview is hidden before the SDK is switched to voice-only mode.
		localSurfaceView.setVisibility(View.GONE);   //隐藏本地视频
		
		switchChatMode(false);   //切换到仅语音通话模式
		// The hint depends on who made the switch: a switch from code (true) shows the
		// video-closed text, while a user tap shows the voice-running text.
		notifyStatus(ignorevideoOrOnlyVoiceSwitchBtnEvent?getString(R.string.video_call_voice_video_close):getString(R.string.video_call_voice_running), false);

		voiceOnlyLayout.setVisibility(View.VISIBLE);
		voiceAndVideoLayout.setVisibility(View.GONE);

		// Checking the box fires onCheckedChanged, which consumes the flag instead of sending
		// another signal to the peer.
		if(ignorevideoOrOnlyVoiceSwitchBtnEvent)
			videoSwitchBox.setChecked(true);   //触发 视频/语音 切换按钮的CheckBox，以显示选中效果
	}
	
	@Override
	public void onBackPressed() {
		// The back key does not close the call directly; it asks for confirmation first.
		showExitConfirm();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The parent's setup runs first, since myController, p2pController and the surface helpers
		// used below come from it.
		super.onCreate(savedInstanceState);

		ActivityTracker.getInstance().register(this);   //纳入框架管理以方便使用系列方法

		// Set before any early finish below; onDestroy clears it again.
		running = true;
		// Hardware acceleration is requested only on API levels where the window flag exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		this.appContext = this.getApplicationContext();

		/** 解析本activity所需的意图参数（上个页面传过来的意图值） */
		readIntentExtras();

		// 初始化界面View内容
		initViews();

		//初始化用于播放远程视频画面的View
		initGLSurfaceView(R.id.surface_remote);
		//初始化用于显示本地视频画面的View
		initLocalSurfaceView(R.id.surface_local);
		// Camera switching needs at least two cameras; with fewer, this code leaves the button's
		// visibility as it is.
		int numberOfCameras = Camera.getNumberOfCameras();
		// 设备有多个摄像头时才显示摄像头切换按钮
		if (numberOfCameras > 1) {
			switchCameraBtn.setVisibility(View.VISIBLE);
		}
		
		
		// Without the SDK controller no call can be set up. finish does not end onCreate, hence
		// the return that follows it.
		if (myController == null) {
			Log.e(TAG, "【VV】myController is null");
			this.finish();
			return;
		}

		/** 获得实时音视频SDK层的Camera实例 */
		myCamera = this.myController.getVcCamera();
		
		// if open camera failed , show error and return
		if (myCamera == null) {
			Log.e(TAG, "【VV】Create video failed because camera open failed.");
			this.finish();
			return;
		}

		/** 准备并发起P2P请求（接收方接受请求，发起方发出请求） */
		int result;
		// receive defaults to true when the extra is missing, so a screen opened without it
		// answers a call instead of placing one.
		if(isReceiving){
			// 接受视频请求start
			result = this.p2pController.receiveAction(AccountManager.myAccount, toAccount, NetworkUtil.getApn(this), this.chatType, 0);

			// 直接启动音频操作
			if(!audioStart()){
				// finish here does not end onCreate; execution carries on to the result check
				// below.
				Toast.makeText(this, "audioStart fail!", Toast.LENGTH_LONG).show();
				this.finish();
			}
		}
		else{
			// 音视频请求start
			result = this.p2pController.requestAction(AccountManager.myAccount, toAccount, NetworkUtil.getApn(this), this.chatType);

			//默认打开mic和speaker
			myController.mMicphone = true;
			// The caller starts with mic and speaker on, unlike the handler's voice-request case,
			// which turns both off.
			myController.mSound = true;
		}
		/*失败处理-start */
		if (result != 0) {
			// Any nonzero code from receiveAction or requestAction ends the screen before the SDK
			// event listener is registered.
			Toast.makeText(this, "request or receive fail,errorCode="+result, Toast.LENGTH_LONG).show();
			Log.e(TAG, "action fail, chatType="+this.chatType);
			this.finish();// 如果发出或接受请求失败，直接finish该通话视频界面
			return;
		}
		/*失败处理-end */
		
		/*通话SDK相关业务方法的回调事件注册 */
		this.p2pController.registryRequestEventListener(this);

		// Also called from onResume, so the orientation listener is registered again on every
		// resume.
		this.registerOrientationListener();
		
		Log.d(TAG, "VideoChatActivity.onCreate...");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * 反初始化相关资源（有来必有回，有初始化就有对应初始化还原，仅用于退出当前界面前用）.
	 */
	@Override
	public void onDestroy()
	{
		// A local copy of the class tag with the same value as the field.
		final String TAG = VideoActivityNew.TAG;
		
		Log.d(TAG, "VideoChatActivity.onDestroy begin");
		
		/*SDK实时音视频相关业务方法的回调事件取消注册（删除）*/
		if(this.p2pController != null) {
			// The event listener is removed before the call is closed.
			this.p2pController.unRegistryRequestEventListener(this);
			
			// chatType selects the close mode. A value other than 1 or 2 (only possible if
			// readIntentExtras rejected the extras) closes nothing.
			if (chatType == 2) {
				this.p2pController.closeAction(AccountManager.myAccount, toAccount, 2);
			} else if (chatType == 1) {
				this.p2pController.closeAction(AccountManager.myAccount, toAccount, 1);
			}
		}
		
		// The parent's release runs before the timer is stopped and before super.onDestroy.
		release();

		running = false;
		
		// 停止音视频通话时长统计器实例
		this.callTimer.stop();
		
		super.onDestroy();
		
		Log.d(TAG, "VideoChatActivity.onDestroy end");


		// Unregistering from the tracker comes last, after the parent has finished its teardown.
		ActivityTracker.getInstance().unregister(this);   //从框架管理以清除引用防止内存泄露
	}

	// 当前activity进入后台时取消事件监听并释放电源锁
	@Override
	public void onPause() {
		// Marked paused before super.onPause so that events arriving from now on are dropped.
		this.paused = true;

		super.onPause();

		// Hands null to both setters so they stop pointing at this activity while it is in the
		// background.
		MyApplication.from(this).getUserManager().getTransDataListener().setEventListener(null);//取消实时事件监听

		// 取消语音状态的监听关系
		MyApplication.from(this).getUserManager().setVoiceStateListener(null);
		
		// Pairs with the acquire in onResume.
		this.wakeLock.release();
	}
	
	// activity可见后重新开始监听
	@Override
	public void onResume() {
		this.paused = false;

		//--------------------------------------------->[start]开始开启方向传感器
		this.registerOrientationListener();
		
		super.onResume();

		// Restores the two listeners that onPause cleared.
		MyApplication.from(this).getUserManager().getTransDataListener().setEventListener(this.eventListener);    //注册实时事件监听器

		MyApplication.from(this).getUserManager().setVoiceStateListener(this);

		// Keeps the screen on while the call screen is in the foreground.
		this.wakeLock.acquire();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	/** IM连接事件（登录结果、连接断开）的观察者，见 ConnectionEventHandler#setVideoChatObserver. */
	public interface BaseVideoChatObserver {
		void onConnectResult(int errorCode);
		void onConnectionLost(int errorCode);
	}

	/**
	 * Passed to the transport listener in onResume. onLogin ignores its code and calls afterLogin;
	 * the other two methods only write their arguments to the error log.
	 */
	public class AnyChatListener {
		public void onLogin(int dwErrorCode) {
			afterLogin();
		}

		public void logLoginMessage(int dwErrorCode) {
			Log.e("【VV】***VideoActivity***", "OnAnyChatLoginMessage(dwErrorCode="+dwErrorCode+")");
		}
                   
        public void logOnlineUser(int dwUserNum, int dwRoomId) {
        	Log.e("【VV】***VideoActivity***", "OnAnyChatOnlineUserMessage(" + dwUserNum + ",dwRoomId=" + dwRoomId + ")");
        }

		private void afterLogin() {
		}
	}

	/**
	 * Handler built without a looper argument, so it binds to the looper of the thread that
	 * constructs the activity. Messages posted by onReceiveEvent are handled there, with what
	 * carrying the SDK event type.
	 */
	private Handler messageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG ,"handler.handleMessage|current thread="+Thread.currentThread());
			
			Bundle data = msg.getData();
			// Falls back to 0 when the bundle has no fromAccount; the value is only used in log
			// lines.
			long fromAccount = data.getLong("fromAccount", 0);

			// Peer close (15, 18) and reject (10, 11) events finish the screen, while switch,
			// pause and continue events (29, 30, 13, 14) only log.
			switch(msg.what){
				/*对方关闭了视频通话*/
				case 15:{
					Log.d(TAG, fromAccount+"关闭了视频通话！");
					finish();
					break;
				}

				/*对方关闭了语音通话*/
				case 18:{
					Log.d(TAG, fromAccount+"关闭了语音通话！");
					finish();
					break;
				}

				/*对方请求语音通话*/
				case 7:{
					// return rather than break exits handleMessage when the controller is missing.
					if(VideoActivityNew.getVcControllerIfSet(VideoActivityNew.this) == null)
					{
						Log.e(TAG, "》myController为Null？？");
						return;
					}

					//直接开启语音聊天
					VideoActivityNew.startAudioChat(VideoActivityNew.this);
					// The boolean from audioStart is ignored; the mic and sound flags are cleared
					// whether or not audio started.
					VideoActivityNew.getVcControllerForMic(VideoActivityNew.this).mMicphone = false;//默认关闭麦克风
					VideoActivityNew.getVcControllerForSound(VideoActivityNew.this).mSound = false;	
					break;	
				}

				case 8:{
					// Takes the same steps as the voice-request case through the alternate
					// accessors, but without the controller null check.
					VideoActivityNew.startAudioChatAlt(VideoActivityNew.this);
					VideoActivityNew.getVcControllerForMicSetting(VideoActivityNew.this).mMicphone = false;
					VideoActivityNew.getVcController(VideoActivityNew.this).mSound = false;
					break;
				}
				
				/*对方拒绝了语音请求*/
				case 11:{
					Log.d(TAG, fromAccount+"拒绝了语音请求！");
					finish();
					break;
				}

				/*对方拒绝了视频请求*/
				case 10:{
					Log.d(TAG, fromAccount+"拒绝了视频请求！");
					finish();
					break;
				}	
	
				/*对方切换到视频通话*/
				case 30:{
					Log.d(TAG, fromAccount+"已切换到视频通话！");
					break;
				}
				
				/*对方切换到语音通话*/
				case 29:{
					Log.d(TAG, fromAccount+"已切换到语音通话！");
					break;
				}

				/*暂停视频*/
				case 13:{
					Log.d(TAG, fromAccount+"暂停了视频！");
					break;
				}
				
				/*继续视频*/
				case 14:{
					Log.d(TAG, fromAccount+"已继续视频！");
					break;
				}

				// A failed connection only logs; the screen stays open.
				case -2:
					Log.d(TAG ,"【VV】与对方连接建立失败，通话结束...");
					break;
				default:
					break;
			}
		}
	};


	/**
	 * 接收SDK层的实时音视频事件，并转交给UI线程处理（本Activity处于暂停状态时忽略）。
	 * 
	 * @see net.x52im.rainbowav.sdk.iface.IReceiveEventListener#onReceiveEvent(int, long, byte[])
	 */
	@Override
	public void onReceiveEvent(int event_type, long from_user_id, byte[] detail_info_bytes) {
		// While paused, events are dropped rather than queued, so nothing that arrives in the
		// background is replayed on resume.
		if (!paused) {
			Message msg = new Message();
			msg.what = event_type; //音视频通话回调类型
			Bundle bund = new Bundle();
			bund.putLong("fromAccount", from_user_id);
			// The detail bytes go into the bundle, but the handler reads only fromAccount.
			bund.putByteArray("detail", detail_info_bytes);
			msg.setData(bund);
			messageHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 退出当前实时音视频会话前的再次确认框显示方法。
	 * 
	 */
	public void showExitConfirm()
	{
		// ## 显示确认对话框
		new CustomAlertDialog.Builder(this)
			.setTitle2(this.getResources().getString(R.string.general_prompt))
			.setMessage(getResources().getString(R.string.video_call_exit_talking_confirm))
			.setNeutralButton(this.getResources().getString(R.string.general_ok), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Confirming goes straight to sending the hang-up notice and finishing. The
					// cancel text sits on the positive button, which has no listener.
					sendExitAndFinish();
				}
			})
			.setPositiveButton(this.getResources().getString(R.string.general_cancel), null)
			.show2();
	}

	/**
	 * 直接发送挂机命令给对方，并结束本实时视频UI。
	 * 
	 */
	public void sendExitAndFinish()
	{
		// The send runs on the calling thread, unlike the checkbox sends, which go through
		// AsyncTask.
		try
		{
			// 要通知的好友
			RosterElementEntity friend = MyApplication.from(this).getUserManager().getRosterCache().getRosterEntityByUid(getFriendUid(this));

			// The hang-up notice is sent with sendCallInvite, using the friend's UID and the local
			// user's UID.
			int code = ChatMessageSender.sendCallInvite(VideoActivityNew.this, friend.getUser_uid()
					, MyApplication.from(VideoActivityNew.this).getUserManager().getLocalUserInfo().getUser_uid());
			// A code of 0 shows a success toast and plays the end sound; any other code shows a
			// warning. finish runs either way.
			if(code == 0)
			{
				WidgetUtils.showToast(VideoActivityNew.this, MessageFormat.format(VideoActivityNew.this.getString(R.string.video_call_send_exit_instruct)
						, friend.getNickNameWithRemark())
						, WidgetUtils.ToastType.OK);

				// 为挂机成功播放提示音
				SoundPlayer.playEndSound(VideoActivityNew.this);
			}
			else
			{
					WidgetUtils.showToast(VideoActivityNew.this, MessageFormat.format(VideoActivityNew.this.getString(R.string.video_call_send_exit_instruct_failure)
							, friend.getNickNameWithRemark(), friend.getUser_uid(), friend.getUser_mail())
							, WidgetUtils.ToastType.WARN);
			}
			
			// 退出本音视频界面
			this.finish();
		}
		catch(Exception e)
		{
			// An exception, for example from a missing roster entry, skips finish; the screen
			// stays open and shows the exception message in a toast.
			WidgetUtils.showToast(VideoActivityNew.this, e.getMessage(), WidgetUtils.ToastType.WARN);
		}
	}
	
	// 解析本activity所需的意图参数（上个页面传过来的意图值）
	public void readIntentExtras(){
		// Defaults: receive true, toAccount 0, type 0.
		this.isReceiving = super.getIntent().getBooleanExtra("receive", true);
		this.toAccount = super.getIntent().getLongExtra("toAccount", 0);
		this.chatType = super.getIntent().getIntExtra("type", 0);
		// friendUid is the account as decimal text; for example, toAccount 10086 gives "10086".
		// Roster lookups depend on this value.
		this.friendUid = toAccount+"";

		Log.d(VideoActivityNew.TAG, "【VV】@@@ myAccount="+AccountManager.myAccount+",toAccount="+toAccount+",mReceive="+
				isReceiving+",chatType="+this.chatType);
		
		// 如果通话类型非法就显示错误信息并退出本activity
		if(this.chatType!=2 && this.chatType!=1){
			// Only types 1 (voice) and 2 (video) are accepted. finish marks the activity as
			// finishing, but onCreate still continues into initViews.
			Toast.makeText(this, "无效的通话方式", Toast.LENGTH_LONG).show();
			this.finish();
		}
	}

	public boolean isVoiceOnly()
	{
		return !this.videoSwitchBox.isChecked();
	}

	/**
	 * UI上hint文本内容立即设定！
	 *
	 * @param hintText
	 * @param andShowToast 是否同时以Toast显示
	 * @param playAudioPrompt 是否同时播放提示音
	 */
	public void showHint(String hintText, final boolean andShowToast, boolean playAudioPrompt)
	{
		// notifyStatus always passes false for the toast; the audio prompt reuses the end-of-call
		// sound.
		this.hintView.setText(hintText);

		if(andShowToast)
			WidgetUtils.showToast(this, hintText, WidgetUtils.ToastType.INFO);

		if(playAudioPrompt)
			SoundPlayer.playEndSound(this);
	}



	// ---------------------------------> 切换摄像头相关代码

	public void switchCamera() {
		// Only delegates to the parent's switchCamera.
		super.switchCamera();
	}

	/**
	 * These static accessors let the anonymous handler, timer and listeners reach private fields
	 * through an explicit instance. All five VcController getters return the same myController
	 * field.
	 */
	public static TextView getTimerView(VideoActivityNew van) {
		return van.timerView;
	}

	public static boolean isIgnoreSwitchEvent(VideoActivityNew van) {
		return van.ignoreSwitchEvent;
	}

	public static VcController getVcController(VideoActivityNew van) {
		return van.myController;
	}

	public static boolean setIgnoreSwitchEvent(VideoActivityNew van, boolean newValue) {
		return van.ignoreSwitchEvent = newValue;
	}

	public static String getFriendUid(VideoActivityNew van) {
		return van.friendUid;
	}

	public static VcController getVcControllerIfSet(VideoActivityNew van) {
		return van.myController;
	}

	public static VcController getVcControllerForMic(VideoActivityNew van) {
		return van.myController;
	}

	public static VcController getVcControllerForSound(VideoActivityNew van) {
		return van.myController;
	}

	public static VcController getVcControllerForMicSetting(VideoActivityNew van) {
		return van.myController;
	}

	/**
	 * Both start helpers call audioStart and return its result unchanged.
	 */
	public static boolean startAudioChat(VideoActivityNew van) {
		return van.audioStart();
	}

	public static boolean startAudioChatAlt(VideoActivityNew van) {
		return van.audioStart();
	}

	/**
	 * Used for log tags inside the observer in watchFriendStatus.
	 */
	public static String getTag() {
		return TAG;
	}
}
