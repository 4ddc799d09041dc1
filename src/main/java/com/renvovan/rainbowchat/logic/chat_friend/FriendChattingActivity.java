/*
 * Runs the one-to-one chat screen for a single friend: it reads the friend's uid from the
 * launching intent, builds the message list, input bar, hold-to-talk button, face board and "+"
 * panel in initViews, and wires their handlers in initListeners. The message list is an
 * ArrayListObservable fetched per uid from the app's messages provider, and messageObserver
 * redraws the adapter on each change, then either scrolls down or raises the unread badge. Text,
 * voice, media, contact cards and locations go out through ChatMessageSender, FileSender and the
 * base class, and picker results are routed back by request code in onActivityResult. onResume
 * hands this screen's uid and observers to the shared user manager, and onPause clears all but the
 * live-status one, so only the visible chat receives request and network callbacks. onDestroy
 * stops the call, detaches the message observer and unregisters the remark receiver.
 */
package com.renvovan.rainbowchat.logic.chat_friend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.common.android.AndroidUtils;
import app.ui.dialog.CustomAlertDialog;
import app.AppConstants;
import app.chat.gift.popup.GiftPopupWindow;
import app.chat.cache.ChatRequestObservers;
import app.chat.realtimevoice.RealTimeVoiceRequestDialog;
import app.chat.realtimevoice.RealtimeVoiceWrapper;
import app.chat.realtimevoice.VoiceCallControl;
import app.chat.incoming.ChatMessageSender;
import app.chat.incoming.MessageResender;
import app.chat.ui.AbstractChatAdapter;
import app.chat.alert.AvatarPair;
import app.chat.file.FileSender;
import app.im.client.chat.ui.media.MediaHelper;
import app.chat.ui.revoke.UnreadBadge;
import app.permission.PermissionUtils;
import app.roster.task.FindFriendByUidTask;
import app.ui.ActivityIntents;
import app.ui.CommonUtils;
import app.ui.LocalBroadcasts;

import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.widget.WidgetUtils;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.im.dto.MsgType;
import com.renvovan.rainbowchat.logic.chat_friend.impl.MoreUIWrapperX;
import com.renvovan.rainbowchat.logic.chat_root.AbstractChattingActivity;
import com.renvovan.rainbowchat.logic.chat_root.face.FaceBoardView;
import com.renvovan.rainbowchat.logic.chat_root.impl.AbstractMoreUIWrapper;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.logic.chat_root.sendvoice.SendVoiceDialog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 好友单聊界面（界面布局文件为chatting_list_view.xml，本文件为其业务逻辑实现）。
 */
public class FriendChattingActivity extends AbstractChattingActivity
{
	private static final String TAG = FriendChattingActivity.class.getSimpleName();

    /** 返回按钮控件 */
	private Button backToFriendsBtn = null;
    /** 聊天对象好友昵称控件 */
	private TextView nickNameView = null;
	/** 聊天对象在线状态图标和文字控件
	 * @see #setOnlineStatus(boolean) */
	private TextView liveStatusView = null;
	/** 查看好友信息按钮控件 */
	private AppCompatImageView seeMoreBtn = null;

	// 输入框左边“语音”消息按钮
	private Button voiceRecordBtn = null;
	// 输入框
	private EditText msgEdit = null;
	// 按住说话
	private AppCompatTextView sendAutoTxt = null;
	// 发送按钮和输入框右边的“+”按钮
	private Button sendBtn = null;
	private Button plusBtn = null;
	// 显示“有新消息”的未读气球控件
	private UnreadBadge unreadBallonHelper = null;
	// 图片选择与拍照辅助对象
	private MediaHelper chattingListHelper = null;
	// 语音输入
	private SendVoiceDialog sendVoiceDialog = null;
	
	/** 界面根布局 */
	private LinearLayout rootLayout =  null;
	
	/** 正在聊天的好友uid（其实也是该界面的聊天身份id） */
	private String friendUid = null;
	
	/**
	 * Read from the intent's second argument; when true, initViews treats this opening as a
	 * response to a call notification.
	 */
	private boolean fromNotification = false;
	/**
	 * Notification time in milliseconds, compared in initViews with the current time against a
	 * 26000 ms window.
	 */
	private long notificationTime = 0L;
	
	/** 聊天消息列表控件 */
	private ListView listView;
	/** 聊天消息列表的适配器 */
	private MessageAdapter messageAdapter;
	
	/** 本聊天界面信息列表数据源的observable对象 */
	private ArrayListObservable<Message> messageObservable = null;
	/**
	 * Created only in the found-friend branch of loadFriendInfo, so it stays null when the friend
	 * is missing from the roster cache, and bindMessageObservable then removes nothing.
	 */
	private Observer messageObserver = null;
	
	/** 聊天界面中双方头像的初始化和获取辅助类 */
	private AvatarPair imageProvider = null;
	
	/** 聊天对象好友(联系人)状态变化动态监听器 */
	private Observer liveStatusObserver = createFriendStatusListener();

	/** 好友备注修改广播的接收者 */
	private BroadcastReceiver friendRemarkReceiver = null;

	// 输入框下方的更多功能内容区
	private FrameLayout bottomContentFL = null;
	// 输入框右边“＋”号按钮内容
	private AbstractMoreUIWrapper moreUIWrapper = null;

	/** 表情/礼物弹出窗口 */
	private GiftPopupWindow faceBoardPopup = null;
	private FaceBoardView faceBoardView = null;
    private Button openFaceBtn;

	/**
	 * Set as the common-UI gift observer in onCreate and cleared again in onDestroy.
	 */
	private Observer inputClearObserver = new ChatRequestObservers.GiftReceivedObserver(this);
	// 实时音视频聊天控制对象
	private VoiceCallControl realTimeChat = null;
	// 实时音视频请求处理动态监听器
	private Observer realTimeChatObserver = null;
	/**
	 * Installed as the video-request observer only between onResume and onPause.
	 */
	private Observer chatStateObserver = new ChatRequestObservers.VideoRequestObserver(this);
	
	/** 刷新消息列表的动态监听器 */
	private Observer networkObserver = createRefreshObserver();

	/** 按住说话时按下的Y坐标 */
	private float touchStartY = 0;
	/** 按住说话时按下的时间 */
	private long touchStartTime = 0;
	/** 按住说话的手指是否仍按着 */
	private boolean voiceTouchDown = false;

	/**
	 * 显示语音输入框.
	 */
	private void showSendVoiceDialog()
	{
		// 先请求录音权限
		PermissionUtils.requestAudio(FriendChattingActivity.this, new Observer() {
			@Override
			public void update(Observable observable, Object o) {
				// Runs only after the audio permission callback fires. The dialog is built on
				// first use and reused afterwards, so each screen keeps a single recording dialog.
				messageAdapter.scrollToBottom();
				if(sendVoiceDialog == null){
					sendVoiceDialog = new SendVoiceDialog(FriendChattingActivity.this, friendUid, AppConstants.CHAT_TYPE_FRIEND);
					sendVoiceDialog.setCanceledOnTouchOutside(true);
				}

				// The window is made non-focusable while the voice dialog is up and the finger is
				// still down. The ACTION_UP and ACTION_CANCEL branches of onVoiceTouch clear this flag.
				if (voiceTouchDown)
					FriendChattingActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

				sendVoiceDialog.show();
			}
		}, null);
	}

	/**
	 *刷新最新消息
	 */
	private Observer createRefreshObserver()
	{
		// Registered as the network-status observer in onResume; every notification just redraws
		// the list, and its arguments are ignored.
		return (observable, o) -> {
            refreshList(observable, o);
        };
	}

	/**
	 * 创建好友在线状态变化监听器
	 */
	private Observer createFriendStatusListener()
	{
		// Status events for any friend arrive here. Only a non-null uid equal to this screen's
		// friendUid changes the header; other events are only logged.
		return new ChatRequestObservers.FriendResponseObserver(){
			@Override
			public void onFriendDeclined(String nickName, String friendUid) {
				if (friendUid != null && friendUid.equals(FriendChattingActivity.this.friendUid))
					setOnlineStatus(false);
				Log.d(TAG, MessageFormat.format(FriendChattingActivity.this.getResString(R.string.chat_friend_off_line), nickName));
			}
			
			@Override
			public void onFriendAccepted(String nickName, String friendUid) {
				if (friendUid != null && friendUid.equals(FriendChattingActivity.this.friendUid))
					setOnlineStatus(true);
				Log.i(TAG, MessageFormat.format(FriendChattingActivity.this.getResString(R.string.chat_friend_on_line), nickName));
			}
		};
	}

	
	/**
	 * 从指定聊天身份id的消息列表数据源上移除本界面的监听器.
	 */
	private void bindMessageObservable(String friendUIDForInit)
	{
		// Fetches the list for the given uid, the same one loadFriendInfo attached to, and
		// detaches messageObserver from it so that later list changes no longer touch this
		// screen's views. It also overwrites the messageObservable field.
		this.messageObservable = MyApplication.from(this).getUserManager().getMessagesProvider().getMessages(this, friendUIDForInit);
		if(this.messageObservable != null && messageObserver != null)
			this.messageObservable.removeDataObserver(messageObserver);
	}

	/**
	 * 初始化各控件的事件监听.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void initListeners()
	{
		// The status label, the nickname and the see-more icon share one handler, and all three
		// start the friend lookup.
		final View.OnClickListener listener = (v) -> onHistoryClick(v);

		this.liveStatusView.setOnClickListener(listener);
		this.nickNameView.setOnClickListener(listener);
		this.seeMoreBtn.setOnClickListener(listener);
		this.sendBtn.setOnClickListener((v) -> onSendClick(v));

		this.backToFriendsBtn.setOnClickListener((v) -> {
            onBackClick(v);
        });

		// 语音
		this.voiceRecordBtn.setOnClickListener((v) -> {
            onVoiceToggleClick(v);
        });
		// Uses a touch listener rather than a click listener, so that the press starts recording
		// and the release ends it.
		this.sendAutoTxt.setOnTouchListener((v, event) -> onVoiceTouch(v, event));


		// 事件监听
		bindEventListeners();

		// Uses listView and messageAdapter, which initViews creates, so this has to run after
		// initViews.
		super.setupMessageLongClick(this, this.listView, this.messageAdapter);
	}

	/**
	 * 设置"+"号，图片，文档等按钮动作.
	 */
	private void initMoreUI() {
		// Function codes come from MoreUIWrapperX, and unknown codes are ignored. Each branch
		// hides the bottom panel immediately, without waiting for any permission callback.
		moreUIWrapper = new MoreUIWrapperX(this, bottomContentFL) {
			@Override
			public void onFunctionSelected(int function) {
				switch (function) {
					case 1: {// 图片
						chattingListHelper.chooseImage();
						hideBottomContent();
						break;
					}
					case 2: {// 拍照
						chattingListHelper.takePhoto();
						hideBottomContent();
						break;
					}
					case 3: {// 视频
						// The call starts only after both camera and audio permissions are
						// granted.
						PermissionUtils.requestCameraAndAudio(FriendChattingActivity.this, new Observer() {
							@Override
							public void update(Observable observable, Object o) {
								startVideoChat();
							}
						}, null);
						hideBottomContent();
						break;
					}
					case 4: {// 语音
						PermissionUtils.requestCameraAndAudio(FriendChattingActivity.this, new Observer() {
							@Override
							public void update(Observable observable, Object o) {
								startVoiceChat();
							}
						}, null);
						hideBottomContent();
						break;
					}
					case 5: {// 表情
						showFaceBoardPopup();
						hideBottomContent();
						break;
					}
					case 6: {// 文件
						FileSender.openFileChooser(FriendChattingActivity.this);
						hideBottomContent();
						break;
					}
					case 7: {// 视频消息
						PermissionUtils.requestCameraAndAudio(FriendChattingActivity.this, new Observer() {
							@Override
							public void update(Observable observable, Object o) {
								// Request code 1006 is matched in onActivityResult, which passes
								// the returned intent to sendShortVideoMessage.
								FriendChattingActivity.this.startActivityForResult(ActivityIntents.buildShortVideoRecordIntent(FriendChattingActivity.this), 1006);
							}
						}, null);
						hideBottomContent();
						break;
					}
					case 8: {// 名片
						final Intent intent = ActivityIntents.buildUserChooseIntent(FriendChattingActivity.this, 0, AppConstants.CHAT_TYPE_FRIEND, friendUid);
						// The pick comes back as 1011 and is sent as a contact card through
						// sendContactMessage.
						FriendChattingActivity.this.startActivityForResult(intent, 1011);
						hideBottomContent();
						break;
					}
					case 9: {// 位置
						final Intent intent = ActivityIntents.buildGetLocationIntent(FriendChattingActivity.this);
						// The result comes back as 1013 and is sent through sendLocationMessage.
						FriendChattingActivity.this.startActivityForResult(intent, 1013);
						hideBottomContent();
						break;
					}
					default:
						break;
				}
			}
		};
	}

	/**
	 * 初始化表情触摸开关.
	 */
	private void initFaceBoard() {
		openFaceBtn = (Button) findViewById(R.id.chatting_list_view_openFaceBtn);
		faceBoardView = (FaceBoardView) findViewById(R.id.i_faceboard);
		faceBoardView.setInputEt(msgEdit);
		// Binding to msgEdit makes the faces picked on the board go into the same input box that
		// sendInputText reads.
		super.setupFaceBoard(this, faceBoardView, msgEdit);
		faceBoardView.setOnToolBoxListener(new FaceBoardView.ToolBoxListener() {
			@Override
			public void onToolBoxHidden() {
				messageAdapter.scrollToBottom();
				openFaceBtn.setBackgroundResource(R.drawable.chat_face_btn);
			}

			@Override
			public void onToolBoxShown() {
				// Opening the face board closes the "+" panel so that only one bottom panel shows.
				// The button icon switches to the keyboard drawable here and back to the face
				// drawable when the board hides.
				moreUIWrapper.hideBottomContent();
				messageAdapter.scrollToBottom();
				openFaceBtn.setBackgroundResource(R.drawable.chat_keyboard_btn);
			}
		});

		// The open button toggles the face board through the board's own listener.
		openFaceBtn.setOnClickListener(faceBoardView.createModeClickListener(1));
	}

	private void initListView() {
		// Uses an empty placeholder so that MessageAdapter.getMessageList does not return null
		// before loadFriendInfo swaps in the provider's list.
		if (messageObservable == null) {
			messageObservable = new ArrayListObservable<>();
		}

		// Tapping the badge scrolls to the bottom, and reaching the end of the list clears the
		// count through onListEnd.
		unreadBallonHelper = new UnreadBadge(this, R.id.chatting_list_view_unreadBallonBtn) {
			@Override
			public void onBadgeClick() {
				if (messageAdapter != null) {
					messageAdapter.scrollToBottom();
				}
			}
		};

		messageAdapter = new MessageAdapter(this, listView, friendUid);
		listView.setAdapter(messageAdapter);

	}

	/**
	 * 加载聊天对象信息（昵称、在线状态）并绑定消息列表数据源.
	 */
	private void loadFriendInfo() {
		// Reads the friend's entry from the roster cache; null sends control to the dialog branch
		// at the end.
		final RosterElementEntity friend = MyApplication.from(this).getUserManager().getRosterCache()
				.getRosterEntityByUid(friendUid);

		if (friend != null) {
			setNickname(friend.getNickNameWithRemark());
			this.setOnlineStatus(friend.isOnline());

			messageObserver = new Observer() {
				@Override
				public void update(Observable observable, Object data) {
					messageAdapter.notifyDataSetChanged();
					// The cast expects an UpdateDataToObserver payload. A null payload only
					// redraws the list.
					final ArrayListObservable.UpdateDataToObserver changeInfo = (ArrayListObservable.UpdateDataToObserver) data;
					if (changeInfo != null) {
						// Outgoing messages always scroll the list to the bottom. For incoming
						// changes, if the last row is off-screen and the change is an add, the
						// badge goes up by one, so three incoming adds while scrolled up show 3.
						// If the last row is visible, the list follows the new message instead.
						boolean isSentByMe = changeInfo.getExtraData() != null && ((Message) changeInfo.getExtraData()).isOutgoing();
						if (isSentByMe) {
							if (messageAdapter != null) {
								messageAdapter.scrollToBottom();
							}
						} else {
							if (!messageAdapter.isLastItemVisible()) {  // 非底部，显示红色数字气球

								if (changeInfo.getUpdateType() == ArrayListObservable.UpdateTypeToObserver.add
										&& unreadBallonHelper != null) {

									unreadBallonHelper.addUnreadCount(1);

								}

							} else { // 底部,自动滚动到底部
								if (messageAdapter != null) {
									messageAdapter.scrollToBottom();
								}
							}
						}
					}

				}
			};
			// Replaces the placeholder from initListView, and the adapter reads this field through
			// getMessageList.
			messageObservable = MyApplication.from(this).getUserManager().getMessagesProvider().getMessages(this, friend.getUser_uid());
			messageObservable.addDataObserver(messageObserver);
			messageAdapter.setItems(messageObservable.getDataList());
			messageAdapter.notifyDataSetChanged();
			messageAdapter.scrollToBottom();//初始滚动到底部
		} else {        // 如果在“联系人”列表中没找到这个人（一般是因为被删除好友了）
			// Without a roster entry, nothing is bound, and the only action on the dialog closes
			// the screen through finish.
			new CustomAlertDialog.Builder(this).setTitle2(getResString(R.string.general_prompt)).setMessage(MessageFormat.format(getResString(R.string.chat_has_been_not_lover_hint), friendUid))
					.setNeutralButton(getResString(R.string.general_got_it), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							FriendChattingActivity.this.finish();
						}
					}).show2();
		}
	}

	/**
	 * Refuses while a call is active. Otherwise it starts the call-out screen only if the roster
	 * shows the friend online, and if not it shows a warning toast with the nickname currently in
	 * the header.
	 */
	private void startVoiceChat(){
		// 如果在已经在进行音频聊天则不支持这里再发起视频或音频聊天
		if(realTimeChat != null
				&& realTimeChat.isVoiceActive()){
			new CustomAlertDialog.Builder(this).setTitle2(getResString(R.string.general_faild)).setMessage(getResString(R.string.real_time_chat_request_at_real_time_voice_chating_for_source))
					.setNeutralButton(getResString(R.string.general_got_it), null).show2();
		}
		else{
			RosterElementEntity friend = MyApplication.from(this).getUserManager().getRosterCache().getRosterEntityByUid(friendUid);
			if (friend != null && friend.isOnline()) {
				Intent intentCall = ActivityIntents.buildVideoCallOutIntent(this, friendUid);
				startActivity(intentCall);
			} else {// 好友离线时给出提示
				WidgetUtils.showToast(FriendChattingActivity.this, MessageFormat.format(getResString(R.string.general_lover_offline), String.valueOf(nickNameView.getText())),
						WidgetUtils.ToastType.WARN);
			}
		}
	}

	/**
	 * Follows the same active-call and online checks as startVoiceChat, but when the friend is
	 * online it opens a request dialog instead of starting a screen.
	 */
	private void startVideoChat(){
		final RosterElementEntity friend = MyApplication.from(this).getUserManager().getRosterCache().getRosterEntityByUid(friendUid);

		// 如果在已经在进行音频聊天则不支持这里再发起视频或音频聊天
		if(realTimeChat != null
				&& realTimeChat.isVoiceActive()){
			new CustomAlertDialog.Builder(this).setTitle2(getResString(R.string.general_faild)).setMessage(getResString(R.string.real_time_chat_request_at_real_time_voice_chating_for_source))
					.setNeutralButton(getResString(R.string.general_got_it), null).show2();
		}

		// 好友在线时
		else if (friend != null && friend.isOnline()) {
			// The dialog sends the request; the call starts once the peer accepts, a refusal does nothing.
			final RealTimeVoiceRequestDialog d = new RealTimeVoiceRequestDialog(FriendChattingActivity.this, this.friendUid) {
				@Override
				public void onRequestRefused() {}

				// 对方同意后开始实时音视频
				@Override
				public void onRequestAccepted() {
					// Depends on realTimeChat, which initViews creates.
					realTimeChat.startCall(true, FriendChattingActivity.this.friendUid, -1);
				}
			};
			d.show();
		} else {// 好友离线时给出提示
			WidgetUtils.showToast(FriendChattingActivity.this, MessageFormat
							.format(getResString(R.string.general_lover_offline), String.valueOf(nickNameView.getText())),
					WidgetUtils.ToastType.WARN);
		}
	}

	/*
	 * 发送输入框中的文字消息，成功后清空输入框
	 */
	private void sendTextMessage() {
		// clearInput is handed to the sender as its success observer, so the box is emptied only
		// if the sender calls that observer.
		sendInputText((observable, o) -> {
            clearInput(observable, o);
        });
	}

	/**
	 * 表情键盘窗口
	 */
	public void showFaceBoardPopup() {
		// The popup is created, registered and filled only the first time; later calls just show
		// the same instance again.
		if (faceBoardPopup == null) {
			faceBoardPopup = new GiftPopupWindow(false, this, friendUid);
			faceBoardPopup.registerObserver();
			faceBoardPopup.refresh();
		}

		// Anchored to the "+" button, at the bottom centre of the window.
		faceBoardPopup.showAtLocation(plusBtn, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 事件监听(输入框，表情键盘，“＋”号地方等动作).
	 */
	private void bindEventListeners() {
		// “+”按钮点击
		plusBtn.setOnClickListener((v)->onPlusClick(v) );

		// 输入框点击
		msgEdit.setOnClickListener((v)-> onInputClick(v) );

		// 输入框获得焦点
		msgEdit.setOnFocusChangeListener((v, hasFocus)-> onInputFocusChange(v, hasFocus));

		// 输入框文字内容变化监听器(目的是用此来处理右侧“+”(发送按钮)的显示与隐藏)
		msgEdit.addTextChangedListener(new TextWatcher() {
			// All three callbacks run the same check. beforeTextChanged sees the old text, and
			// afterTextChanged then settles the final state.
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
									  int arg3) {
				updateSendBtnVisibility();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
										  int arg3) {
				updateSendBtnVisibility();
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				updateSendBtnVisibility();
			}

			/**
			 * 处理右侧“+”(发送按钮)的显示与隐藏.
			 */
			private void updateSendBtnVisibility() {
				// Non-empty text shows Send and hides "+", and empty text does the reverse, so
				// only one of the two is visible at a time.
				String text = msgEdit.getText().toString();
				if (text != null && text.length() > 0) {
					sendBtn.setVisibility(View.VISIBLE);
					plusBtn.setVisibility(View.GONE);
				} else {
					sendBtn.setVisibility(View.GONE);
					plusBtn.setVisibility(View.VISIBLE);
				}
			}
		});

		// 触摸消息列表
		listView.setOnTouchListener((v, event)-> onListTouch(v, event) );

	}


	/**
	 * 更新消息列表.
	 */
	private void refreshList(Observable observable, Object data) {
		// Called for any network-status change; it only redraws the rows.
		messageAdapter.notifyDataSetChanged();
	}

	/**
	 * 清空输入框.
	 */
	private void clearInput(Observable observable, Object data) {
		// Runs as the success observer passed in from sendTextMessage.
		msgEdit.setText("");
	}

	/**
	 * 输入框右边的 “+”按钮动作.
	 */
	private void onPlusClick(View v) {
		// Hides the keyboard and the face board before toggling, so the "+" panel never stacks on
		// top of them.
		AndroidUtils.hideSoftInput(FriendChattingActivity.this, msgEdit);
		moreUIWrapper.toggleBottomContent();
		faceBoardView.hide();
		messageAdapter.scrollToBottom();
	}

	/**
	 * 输入框点击.
	 */
	private void onInputClick(View v) {
		// Closes the "+" panel so that the soft keyboard can take its place.
		messageAdapter.scrollToBottom();
		moreUIWrapper.hideBottomContent();
	}

	/**
	 * 输入框获得焦点.
	 */
	private void onInputFocusChange(View v, boolean hasFocus) {
		// Only gaining focus matters; losing focus changes nothing.
		if (hasFocus) {
			moreUIWrapper.hideBottomContent();
		}
	}

	/**
	 * 点击聊天信息列表.
	 */
	private boolean onListTouch(View v, MotionEvent event) {
		// Any down, move or up on the list closes the keyboard, the "+" panel and the face board.
		// Returning false lets the ListView still scroll and handle item clicks.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_MOVE:
				AndroidUtils.hideSoftInput(FriendChattingActivity.this, msgEdit);
				moreUIWrapper.hideBottomContent();
				faceBoardView.hide();
				break;
			default:
				break;
		}
		return false;
	}

    /**
     * 按uid查找并查看该好友的信息.
     */
    private void onHistoryClick(View v)
    {
        // Hands this screen's friendUid to FindFriendByUidTask, which decides what happens next.
        new FindFriendByUidTask(FriendChattingActivity.this).execute(false, null, friendUid);
    }
    /**
     * 文字消息发送按钮动作
     */
    private void onSendClick(View v)
    {
        sendTextMessage();
    }

    /**
     * 返回按钮.
     */
    private void onBackClick(View v)
    {
        // Goes through the overridden finish, so an active call asks for confirmation before the
        // screen closes.
        finish();
    }

    /**
     * 在文字输入框与“按住说话”之间切换.
     */
    private void onVoiceToggleClick(View v)
    {
        // Swaps the text box and the hold-to-talk label, so only one of them is visible.
        if (sendAutoTxt.getVisibility()  == View.VISIBLE) {
            msgEdit.setVisibility(View.VISIBLE);
            sendAutoTxt.setVisibility(View.GONE);
        } else {
            msgEdit.setVisibility(View.GONE);
            sendAutoTxt.setVisibility(View.VISIBLE);
        }

    }

    /**
     * “按住说话”的触摸处理：按下开始录音，抬起时上滑超过40像素则取消，否则按住超过500毫秒才发送.
     */
    private boolean onVoiceTouch(View v, MotionEvent event)
    {
        // A press starts only if more than 500 ms have passed since the last accepted press;
        // earlier presses leave the recorded start time and Y position unchanged. voiceTouchDown
        // is set before the dialog is requested, so the permission callback can see that the
        // finger is still down.
        if (event.getAction() == MotionEvent.ACTION_DOWN && System.currentTimeMillis() - touchStartTime > 500L) {
            touchStartTime = System.currentTimeMillis();
            touchStartY = event.getY();
            voiceTouchDown = true;
            showSendVoiceDialog();
            sendAutoTxt.setText("松开发送");
        }
        // A cancelled gesture clears the focus flag but leaves the recording alone.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            voiceTouchDown = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        // On release, the finger's vertical travel is checked first and the hold time second.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            voiceTouchDown = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            sendAutoTxt.setText("按住说话");
            // For example, pressing at y=300 and releasing at y=250 gives 50 > 40, so recording
            // stops and a cancel toast appears. A release at y=280 after 800 ms calls
            // resetRecording instead, and one after 300 ms calls stopRecording.
            if (Math.abs(touchStartY - event.getY()) > 40.0F) {
                if (sendVoiceDialog != null) {
                    sendVoiceDialog.stopRecording();
                    Toast.makeText(this, "取消发送", Toast.LENGTH_SHORT).show();
                }
            } else if (sendVoiceDialog != null) {
                if (System.currentTimeMillis() - touchStartTime > 500L) {
                    sendVoiceDialog.resetRecording();
                } else {
                    sendVoiceDialog.stopRecording();
                }
            }
        }
        // Consumes every event so that this view keeps receiving the rest of the gesture.
        return true;
    }
	
    
    /**
     * 设置聊天对象在线状态.
     */
    private void setOnlineStatus(boolean onlineStatus)
    {
        // Sets both the label text and its icon, choosing the online or offline drawable.
        if(onlineStatus)
        {
        	liveStatusView.setText(R.string.chat_activity_livestatus_onlie_desc);
        	CommonUtils.setTextViewIcon(this, R.drawable.sns_friend_list_form_item_status_online_ico2, liveStatusView);
        }
        else
        { 
        	liveStatusView.setText(R.string.chat_activity_livestatus_offline_desc);
        	CommonUtils.setTextViewIcon(this, R.drawable.sns_friend_list_form_item_status_offline_ico2, liveStatusView);
        }
    }

    /**
     * 从好友列表中读取聊天对象当前的在线状态并显示，找不到该好友时显示为离线.
     */
    private void refreshOnlineStatus()
    {
        // A friend missing from the roster is shown as offline.
        RosterElementEntity theFriend = MyApplication.from(this).getUserManager().getRosterCache().getRosterEntityByUid(friendUid);
        if(theFriend != null)
            setOnlineStatus(theFriend.isOnline());
        else
            setOnlineStatus(false);
    }
    
    /**
     * 设置聊天对象昵称.
     */
	private void setNickname(String nickname)
	{
		this.nickNameView.setText(nickname);
	}

	/**
	 * 发送文本消息.
	 */
    public void sendMessageWithObserver(String messageToSend, Observer sucessObs)
	{
		// The success observer may be null, as in the notification-timeout reply in initViews.
		ChatMessageSender.sendTextMessage(this, this.friendUid, messageToSend, sucessObs);
	}

	/**
	 * 发送输入框文字消息（工具箱文字发送按钮）.
	 */
	public void sendInputText(Observer sucessObs){
		// Reads the box at the moment of the call, so faces inserted by the face board are sent as
		// part of the text.
		String messageToSend = msgEdit.getText().toString();
		// 调用发送消息
		sendMessageWithObserver(messageToSend, sucessObs);
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
    	// The base class sees every result first; codes not matched below are handled only there.
    	super.onActivityResult(requestCode, resultCode, intent);
    	
    	if(requestCode == MediaHelper.REQUEST_CHOOSE_IMAGE || requestCode == MediaHelper.REQUEST_TAKE_PHOTO) {
				
				// Both image request codes belong to MediaHelper, which processes its own results.
				chattingListHelper.handleActivityResult(requestCode, resultCode, intent); 

    	} else if(requestCode == 1003) {
    		// 重新加载表情数据
    		if(faceBoardPopup != null) {
				// Reloads the face data only if the popup has already been created.
				faceBoardPopup.loadData();
			}

    	} else if(requestCode == 1004) {
			// File results are sent to this friend as a friend-chat message.
			FileSender.handleFilePickResult(this, requestCode, resultCode, intent, AppConstants.CHAT_TYPE_FRIEND, friendUid, null);

			// 视频录制
		} else if(requestCode == 1006) {
			super.sendShortVideoMessage(intent);

		} else if (requestCode == 1011) { // 名片
			sendContactMessage(this, messageAdapter, intent);
		} else if (requestCode == 1013) { // 位置
			super.sendLocationMessage(this, intent);
		}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
		// Sets the chat type inherited from the base class for this friend screen.
		chatType = 0;

		// Registered here, once per creation, rather than in onResume, and it is removed in
		// onDestroy.
		MyApplication.from(this).getUserManager().getTransDataListener().setGiftObserverForCommonUI(inputClearObserver);

		// 设置重新加载表情数据
		if(faceBoardPopup != null) {
			// faceBoardPopup is created lazily in showFaceBoardPopup, so on a fresh creation this
			// branch is skipped.
			faceBoardPopup.registerObserver();
		}
    }

    @Override
    public void initDataFromIntent()
    {
		// Index 0 holds the uid, index 1 the notification flag and index 2 the notification time.
		// The casts and unboxing throw an exception if the intent holds other types or null at
		// those positions.
		ArrayList<Object> list = ActivityIntents.extractRealTimeVoiceArgs(getIntent());
		friendUid = (String)list.get(0);
		fromNotification = (Boolean)(list.get(1));
		notificationTime = (Long)(list.get(2));

    	// The base class identifies the chat by the friend's uid and clears the chat name.
    	chatId = friendUid;
    	chatName = null;
    }

	/**
	 * 注册好友备注修改的广播接收者.
	 */
	@Override
    public void registerReceivers()
    {
    	super.registerReceivers();

		// 收到好友备注修改广播的广播接收者
		LocalBroadcasts.registerFriendRemarkReceiver(FriendChattingActivity.this, friendRemarkReceiver =new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				String friendUid = intent.getStringExtra("friend_uid");
				String friendNicknameWithRemark = intent.getStringExtra("friend_nickname_with_remark");
				Log.i(TAG, "【好友备注更新】收到 (friendUid="+friendUid+"，friendNicknameWithRemark="+friendNicknameWithRemark+") 已修改完成的广播通知！");

				// 如果当前修改了备注的好友正好是当前正在聊天界面的就好友，则更新当前页面标题上的显示内容
				if(friendUid != null && friendUid.equals(FriendChattingActivity.this.friendUid))
				{
					setNickname(friendNicknameWithRemark);
					Log.i(TAG, "【好友备注更新】当前聊天界面标题更新成功！");
				}
			}
		});
	}

	@Override
	public void refreshChatView()
	{
		// Only redraws the rows; it does not fetch the list again.
		messageAdapter.notifyDataSetChanged();
	}

	/**
	 * 正在实时音视频聊天时，先确认结束聊天再关闭界面.
	 */
	@Override
    public void finish()
    {
		// With an active call, a confirmation dialog appears. "Yes" stops the call and then closes
		// the screen, and "No" leaves everything open.
		if(realTimeChat != null && realTimeChat.isVoiceActive()) {
			new CustomAlertDialog.Builder(this).setTitleId(R.string.general_prompt).setMessage(getString(R.string.real_time_chat_end_chatting))
					.setNeutralButtonId(R.string.general_yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Calls super.finish directly, because calling finish here would check
							// the still-active call again.
							realTimeChat.stop(true);

							FriendChattingActivity.super.finish();
						}
					}).setPositiveButton(getString(R.string.general_no), null).show2();
		} else
			super.finish();
    }

    @Override
    public void onResume()
    {
    	// Marks this friend as the current chat and installs the video-request, call-request,
    	// live-status and network observers, so that they act only while this screen is in front.
    	// It then resets this friend's alarm count and rereads the online status, which may have
    	// changed while the screen was paused.
    	super.onResume();

		// 设置对方身份id
		MyApplication.from(this).getUserManager().setCurrentChattingUid(friendUid);

		// 设置视频请求动态监听器
		MyApplication.from(this).getUserManager().getTransDataListener().setVideoChatRequestObserver(chatStateObserver);

		// 设置音视频请求/邀约动态监听器
		MyApplication.from(this).getUserManager().getTransDataListener().setRealTimeVoiceChatRequestObserver(realTimeChatObserver);

		// 设置聊天对象好友在线状态变动通知动态监听器
		RosterElementEntity.setLiveStatusChangeObs(liveStatusObserver);

		// 设置刷新消息列表的动态监听器
		MyApplication.from(this).getUserManager().getLoginEvents().setNetworkStatusObserver(networkObserver);

		// 更新当前界面未读消息数量为  0（因为此时用户已经在看这个聊天界面了）
		MyApplication.from(this).getUserManager().getAlarmsProvider().resetFlagNum(4, friendUid, 0, true);

		// 主动刷新一次好友在线状态
		refreshOnlineStatus();
    }

	@Override
	public void onPause()
	{
		// Undoes the onResume setup except for the live-status observer, and hides, but does not
		// dismiss, the voice dialog so that it can be shown again.
		super.onPause();

		// 取消对方身份id
		MyApplication.from(this).getUserManager().setCurrentChattingUid(null);

		// 取消视频请求动态监听器
		MyApplication.from(this).getUserManager().getTransDataListener().setVideoChatRequestObserver(null);

		// 取消音视频请求/邀约动态监听器
		MyApplication.from(this).getUserManager().getTransDataListener().setRealTimeVoiceChatRequestObserver(null);

		// 取消刷新消息列表的动态监听器
		MyApplication.from(this).getUserManager().getLoginEvents().setNetworkStatusObserver(null);


		// 隐藏语音对话框
		if (sendVoiceDialog != null) {
			sendVoiceDialog.hide();
		}

	}

	@Override
	public void onDestroy()
	{
		// Avatars are released first, even though the adapter may still hold rows that use them.
		this.imageProvider.recycle();

		// 结束实时音视频聊天
		realTimeChat.stop(true);

		// 关闭语音对话框
		if (sendVoiceDialog !=null){
			// Dismissed here, whereas onPause only hides it.
			sendVoiceDialog.dismiss();
		}

		// 停止语音播放
		if(this.messageAdapter != null)
			this.messageAdapter.stopVoicePlayback();


		// 解除消息列表数据源上的监听器
		bindMessageObservable(friendUid);

		// 移除动态监听器
		MyApplication.from(this).getUserManager().getTransDataListener().setGiftObserverForCommonUI(null);

		// 释放表情窗口
		if(faceBoardPopup != null) {
			// Balances the registerObserver call made when the popup was created.
			faceBoardPopup.unregisterObserver();
		}

		// Unregisters the receiver instance stored in registerReceivers.
		LocalBroadcasts.unregisterFriendRemarkReceiver(this, friendRemarkReceiver);

		// The base class is torn down last, after this screen has released its own listeners.
		super.onDestroy();
	}

	@Override
	public void initViews(Bundle savedInstanceState)
	{
		super.initViews(savedInstanceState);

		setContentView(R.layout.chatting_list_view);

		// 初始化子界面组件
		msgEdit = (EditText) findViewById(R.id.chatting_list_view_msgEdit);
		// The hold-to-talk label that shares space with msgEdit; onVoiceToggleClick switches
		// between them.
		sendAutoTxt = (AppCompatTextView) findViewById(R.id.send_auto_txt);
		voiceRecordBtn = (Button) findViewById(R.id.chatting_list_view_voiceRecordBtn);
		sendBtn = (Button) findViewById(R.id.chatting_list_view_sendBtn);
		plusBtn = (Button) findViewById(R.id.chatting_list_view_plusBtn);

		this.nickNameView = (TextView) findViewById(R.id.chatting_list_view_nickNameView);
		this.liveStatusView = (TextView) findViewById(R.id.chatting_list_view_liveStatusView);
		this.backToFriendsBtn = (Button) findViewById(R.id.chatting_list_view_backToFriendsBtn);
		this.seeMoreBtn = (AppCompatImageView) findViewById(R.id.chatting_list_view_seeMoreBtn);
		this.rootLayout = (LinearLayout)findViewById(R.id.chatting_list_view_rootLL);

		// 初始化“更多工具box”的父容器
		bottomContentFL= (FrameLayout)findViewById(R.id.chatting_list_view_bottomContentFL);


		//初始化消息列表对象
		listView  = (ListView) findViewById(R.id.chatting_list_view_listView);
		// Must come before loadFriendInfo, which uses messageAdapter and replaces the placeholder
		// list.
		initListView();

		// 初始化聊天双方的头像
		this.imageProvider = new AvatarPair(this, friendUid);
		// Loads both avatars, which the adapter reads through getIncomingAvatar and
		// getOutgoingAvatar.
		imageProvider.loadAvatars(true);

		// 聊天对象信息
		this.loadFriendInfo();
		// 实时音视频聊天
		this.realTimeChat = new RealtimeVoiceWrapper(this);
		// Built after realTimeChat, because the observer wraps that object and its operation
		// layout.
		this.realTimeChatObserver = new ChatRequestObservers.VoiceRequestObserver(FriendChattingActivity.this, realTimeChat.getOprLayout(), realTimeChat);
		// 【被邀请】
		if(this.fromNotification) {
			// 超过26秒，界面辅助提示操作
			if(System.currentTimeMillis() - notificationTime > 26000) {
				// Past 26000 ms, for example when the screen opens 30000 ms after the
				// notification, a dialog offers to send a preset reply text instead of handling
				// the call.
				new CustomAlertDialog.Builder(this).setTitle2(getResString(R.string.general_prompt)).setMessage(getResString(R.string.real_time_chat_be_request_from_notification_timeout_hint))
						.setNeutralButton(getResString(R.string.real_time_chat_be_request_from_notification_timeout_hint_btn), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								sendMessageWithObserver(getResString(R.string.real_time_chat_be_request_from_notification_timeout_hint_message), null);
							}
						}).setPositiveButton(getResString(R.string.general_cancel), null).show2();
			}
			// 26秒内，进行音视频通话处理
			else {
				if(this.realTimeChatObserver != null){
					// Within the window, the observer is triggered at once with this friendUid as
					// its data and no Observable.
					this.realTimeChatObserver.update(null, this.friendUid);
				}
			}

		}

		// Image and photo results come back through onActivityResult to this helper, and the "+"
		// panel branches 1 and 2 use it.
		chattingListHelper = new MediaHelper(FriendChattingActivity.this, rootLayout, friendUid, AppConstants.CHAT_TYPE_FRIEND);
		// 初始化"+"号，图片，文档等按钮动作
		initMoreUI();
		// 初始化表情触摸开关
		initFaceBoard();

	}

    /**
     * Adapts the activity's message list and the avatar pair for the ListView, and reports
     * list-end and file-transfer events back to this screen.
     */
    public class MessageAdapter extends AbstractChatAdapter
	{
		public MessageAdapter(Activity context, ListView theListViewBtContact,
							  String tempChatUIDForInit) {

			super(context, theListViewBtContact, tempChatUIDForInit, true);
		}

		@Override
		public ArrayListObservable<Message> getMessageList() {
			// Returns the activity's current field instead of a fixed copy, so swapping the list
			// in loadFriendInfo is seen here.
			return FriendChattingActivity.this.messageObservable;
		}

		@Override
		public Bitmap getIncomingAvatar() {
			// The friend's avatar comes from the AvatarPair loaded in initViews.
			return imageProvider.getFriendAvatar();
		}

		@Override
		public Bitmap getOutgoingAvatar() {
			return imageProvider.getSelfAvatar();
		}

		@Override
		public void onListEnd() {
			// Reaching the bottom of the list resets the unread badge.
			if (unreadBallonHelper != null) {
				unreadBallonHelper.clearUnreadCount();
			}
		}

		@Override
		public void resendMessage(Message mData) {
			// Resending is delegated to MessageResender.
			MessageResender.resendMessage((Activity) context, mData, this.friendUid);
		}

		@Override
		public void onFileTransferUpdate(int msgType, boolean isOutgoing, String imageOrVoiceFileName, String fingerPrint) {
			// Only outgoing image and voice transfers trigger a send, using the file name and
			// fingerprint. Incoming transfers and other message types are ignored.
			if (isOutgoing) {
				if (msgType == MsgType.TYPE_IMAGE) {
					ChatMessageSender.sendImageMessage((Activity) context, FriendChattingActivity.this.friendUid, imageOrVoiceFileName, fingerPrint, null);
				} else if (msgType == MsgType.TYPE_VOICE) {
					ChatMessageSender.sendVoiceMessage((Activity) context, FriendChattingActivity.this.friendUid, imageOrVoiceFileName, fingerPrint, null);
				}
			}
		}
		
		
	}
}
