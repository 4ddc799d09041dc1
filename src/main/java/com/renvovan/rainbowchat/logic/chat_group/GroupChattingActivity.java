/*
 * Runs the group chat screen, including the world channel, on top of AbstractChattingActivity,
 * which calls initDataFromIntent, initViews and initListeners. The group id from the intent keys
 * everything: the shared message list from the group messages provider, the mute guard from
 * MuteStateManager, and the media, file, contact and location senders. The message list drives the
 * adapter through an Observer that either scrolls to the bottom or counts unread items in a badge.
 * Results from pickers and the group info screen come back through onActivityResult by request
 * code. onResume and onPause mark this group as the front one, and onDestroy unhooks every
 * observer.
 */
package com.renvovan.rainbowchat.logic.chat_group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import app.AppConstants;
import app.alarm.AlarmsProvider;
import app.chat.file.FileSender;
import app.chat.group.MuteGuard;
import app.chat.group.MuteStateManager;
import app.chat.ui.AbstractChatAdapter;
import app.chat.ui.revoke.UnreadBadge;
import app.common.android.AndroidUtils;
import app.group.send.GroupMessageResender;
import app.group.send.GroupMessageSender;
import app.im.client.chat.ui.media.MediaHelper;
import app.permission.PermissionUtils;
import app.roster.task.GroupInfoQueryTask;
import app.ui.ActivityIntents;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.im.dto.MsgType;
import com.renvovan.rainbowchat.logic.chat_group.impl.GroupChattingMoreUIWrapperX;
import com.renvovan.rainbowchat.logic.chat_root.AbstractChattingActivity;
import com.renvovan.rainbowchat.logic.chat_root.face.FaceBoardView;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.logic.chat_root.sendvoice.SendVoiceDialog;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.widget.WidgetUtils;

import java.util.ArrayList;
import java.util.Observer;

/**
 * 群聊（含世界频道）界面：群消息列表、文字/表情/语音输入，"更多"面板发送图片、拍照、文件、短视频、名片、位置；
 * 点标题栏右侧按钮查看群资料（世界频道没有群资料）.
 */
public class GroupChattingActivity extends AbstractChattingActivity
{
	private EditText msgEdit = null;
	private AppCompatTextView sendAutoText = null;
	private Button sendVoiceButton = null;
	private Button sendButton = null;
	private Button plusButton = null;
	private Button openFaceButton = null;
	private TextView nickNameView = null;
	private ListView listView = null;
	private FaceBoardView faceBoardView = null;
	private UnreadBadge unreadBadge = null;
	private SendVoiceDialog sendVoiceDialog = null;
	private GroupChatAdapter adapter = null;
	private MediaHelper mediaHelper = null;
	private GroupChattingMoreUIWrapperX moreWrapper = null;
	/** 本群的发言频率控制（连续发言过快时禁言一段时间） */
	private MuteGuard muteGuard = null;

	/** 本群的消息列表及其观察者 */
	private ArrayListObservable<Message> messageList = new ArrayListObservable<Message>();
	private Observer messageObserver = null;

	private String gid = null;
	private String gname = null;

	private float touchStartY = 0;
	private long lastTouchTime = 0L;
	/** 按住说话的手指是否仍按着 */
	private boolean voiceTouchDown = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// chatType is assigned only after super.onCreate returns, so anything the base onCreate
		// runs still sees its earlier value.
		chatType = 2;
	}

	@Override
	public void initDataFromIntent()
	{
		// The group args list holds the gid at index 0 and the group name at index 1. chatId and
		// chatName pass them on to the base class.
		ArrayList args = ActivityIntents.extractGroupArgs(getIntent());
		gid = (String) args.get(0);
		gname = (String) args.get(1);
		chatId = gid;
		chatName = gname;
	}

	@Override
	public void initViews(Bundle savedInstanceState)
	{
		super.initViews(savedInstanceState);
		// This screen reuses the temp chat layout, which is why the stranger-only hint views are
		// hidden below.
		setContentView(R.layout.temp_chatting_list_view);

		msgEdit = (EditText) findViewById(R.id.temp_chatting_list_view_msgEdit);
		sendVoiceButton = (Button) findViewById(R.id.temp_chatting_list_view_sendVoiceBtn);
		sendAutoText = (AppCompatTextView) findViewById(R.id.temp_send_auto_txt);
		sendButton = (Button) findViewById(R.id.temp_chatting_list_view_sendBtn);
		plusButton = (Button) findViewById(R.id.temp_chatting_list_view_plusBtn);
		openFaceButton = (Button) findViewById(R.id.temp_chatting_list_view_openFaceBtn);
		nickNameView = (TextView) findViewById(R.id.temp_chatting_list_view_nickNameView);
		listView = (ListView) findViewById(R.id.temp_chatting_list_view_listView);
		// 群聊没有临时聊天的"加好友"提示
		findViewById(R.id.temp_chatting_list_view_titleHintView).setVisibility(View.GONE);
		findViewById(R.id.temp_chatting_list_view_hint_addFriendBtn).setVisibility(View.GONE);
		// 世界频道没有群资料
		findViewById(R.id.temp_chatting_list_view_seeMoreBtn).setVisibility(isWorldChat() ? View.GONE : View.VISIBLE);
		nickNameView.setText(gname);

		// Tapping the unread badge jumps to the newest message. The adapter clears the count once
		// the list end is reached.
		unreadBadge = new UnreadBadge(this, R.id.temp_chatting_list_view_unreadBallonBtn)
		{
			@Override
			public void onBadgeClick()
			{
				adapter.scrollToBottom();
			}
		};
		// The adapter must exist before initMessageSource, whose observer calls it.
		adapter = new GroupChatAdapter(this, listView, gid);
		listView.setAdapter(adapter);

		mediaHelper = new MediaHelper(this, findViewById(R.id.chatting_list_view_rootLL), gid, AppConstants.CHAT_TYPE_GROUP);
		// Each chosen "more" function is dispatched first and then the panel is closed.
		moreWrapper = new GroupChattingMoreUIWrapperX(this, (FrameLayout) findViewById(R.id.temp_chatting_list_view_bottomContentFL))
		{
			@Override
			public void onFunctionSelected(int function)
			{
				onMoreFunction(function);
				hideBottomContent();
			}
		};

		faceBoardView = (FaceBoardView) findViewById(R.id.i_faceboard);
		faceBoardView.setInputEt(msgEdit);
		super.setupFaceBoard(this, faceBoardView, msgEdit);
		faceBoardView.setOnToolBoxListener(new FaceBoardView.ToolBoxListener()
		{
			@Override
			public void onToolBoxHidden()
			{
				adapter.scrollToBottom();
			}

			@Override
			public void onToolBoxShown()
			{
				moreWrapper.hideBottomContent();
				adapter.scrollToBottom();
			}
		});
		// The face button switches the face board mode through the listener the board itself
		// supplies.
		openFaceButton.setOnClickListener(faceBoardView.createModeClickListener(1));

		// This runs after adapter and unreadBadge are created, because the observer it installs
		// uses both.
		initMessageSource();

		// The guard is fetched per gid from MuteStateManager instead of being created here, so
		// mute state is tracked by group rather than by this activity instance.
		muteGuard = MuteStateManager.getInstance().getOrCreate(gid);
		// The observer's argument is an int array holding the state type at [0] and the remaining
		// seconds at [1].
		muteGuard.setProhibitObserver((o, arg) -> onMuteChanged(((int[]) arg)[0], ((int[]) arg)[1]));
		// When the group is already muted on entry, the input is locked at once, with -1 as the
		// seconds because no countdown value is known.
		if (muteGuard.isProhibit())
			onMuteChanged(MuteGuard.TYPE_PROHIBITED, -1);
	}

	/** 禁言状态变化：禁言（及倒计时）时不能输入和发送，解禁后恢复. */
	private void onMuteChanged(int type, int remainSec)
	{
		// Every state other than unprohibited disables the input, including the countdown state.
		boolean muted = type != MuteGuard.TYPE_UNPROHIBITED;
		msgEdit.setEnabled(!muted);
		sendButton.setEnabled(!muted);
		// During the countdown the hint adds the remaining seconds in brackets. Plain prohibition
		// shows no number, and unmuting clears the hint.
		msgEdit.setHint(!muted ? "" : "发言过快，禁言中" + (type == MuteGuard.TYPE_COUNTDOWN ? "（" + remainSec + "秒）" : ""));
	}

	/** 发送输入的文字：先记录本次发言并做禁言检查，被禁言时不发送. */
	private void sendText()
	{
		// A send is recorded only when not already muted, and then the state is checked again. The
		// send that trips the limit is therefore itself blocked and the toast shows.
		if (!muteGuard.isProhibit())
			muteGuard.recordSendAndCheck();
		if (muteGuard.isProhibit())
			WidgetUtils.showToast(this, "您发言过快，已被禁言" + MuteGuard.COUNTDOWN_SECONDS + "秒", WidgetUtils.ToastType.WARN);
		else
			GroupMessageSender.sendTextMessage(this, gid, msgEdit.getText().toString(), (o, arg) -> msgEdit.setText(""));
	}

	/** 取本群的消息列表并观察其变化：自己发的滚到底，别人发的在看不到底部时计入未读气泡. */
	private void initMessageSource()
	{
		// The list is redrawn first. Then, for an add from someone else while the bottom is off
		// screen, the badge goes up by 1. Any other list update (own messages, removals, or the
		// bottom already visible) scrolls to the end. Notifications of other kinds only redraw.
		messageObserver = (observable, data) -> {
			adapter.notifyDataSetChanged();
			if (data instanceof ArrayListObservable.UpdateDataToObserver)
			{
				ArrayListObservable.UpdateDataToObserver d = (ArrayListObservable.UpdateDataToObserver) data;
				boolean outgoing = d.getExtraData() instanceof Message && ((Message) d.getExtraData()).isOutgoing();
				if (!outgoing && !adapter.isLastItemVisible() && d.getUpdateType() == ArrayListObservable.UpdateTypeToObserver.add)
					unreadBadge.addUnreadCount(1);
				else
					adapter.scrollToBottom();
			}
		};
		// The provider's list for this gid replaces the empty list from the field initializer, and
		// the adapter's getMessageList returns this replaced list.
		messageList = MyApplication.from(this).getUserManager().getGroupMessagesProvider().getMessages(this, gid);
		messageList.addDataObserver(messageObserver);
		// The adapter is handed the backing data list itself, so later provider changes show after
		// each notify without copying.
		adapter.setItems(messageList.getDataList());
		adapter.notifyDataSetChanged();
		adapter.scrollToBottom();
	}

	@Override
	public void initListeners()
	{
		findViewById(R.id.temp_chatting_list_view_backBtn).setOnClickListener(v -> finish());
		// Group info is queried with the gid and the local user's uid.
		findViewById(R.id.temp_chatting_list_view_seeMoreBtn).setOnClickListener(v -> new GroupInfoQueryTask(this)
				.execute(gid, MyApplication.from(this).getUserManager().getLocalUserInfo().getUser_uid()));
		sendVoiceButton.setOnClickListener(v -> {
			// This toggles between text and hold-to-talk: when the hold-to-talk label is showing,
			// it switches back to the text box, and otherwise the reverse.
			boolean voice = sendAutoText.getVisibility() == View.VISIBLE;
			msgEdit.setVisibility(voice ? View.VISIBLE : View.GONE);
			sendAutoText.setVisibility(voice ? View.GONE : View.VISIBLE);
		});
		sendAutoText.setOnTouchListener((v, event) -> onVoiceTouch(event));
		sendButton.setOnClickListener(v -> sendText());
		// Opening the "more" panel closes the keyboard and the face board, so only one bottom area
		// is visible at a time.
		plusButton.setOnClickListener(v -> {
			AndroidUtils.hideSoftInput(this, msgEdit);
			moreWrapper.toggleBottomContent();
			faceBoardView.hide();
			adapter.scrollToBottom();
		});
		msgEdit.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus)
				moreWrapper.hideBottomContent();
		});
		msgEdit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Text present shows the send button in place of the plus button, and an empty box
				// swaps them back.
				sendButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
				plusButton.setVisibility(s.length() > 0 ? View.GONE : View.VISIBLE);
			}
		});
		// Touching the list closes the keyboard and all bottom panels. Returning false lets the
		// list still scroll and handle clicks.
		listView.setOnTouchListener((v, event) -> {
			AndroidUtils.hideSoftInput(this, msgEdit);
			moreWrapper.hideBottomContent();
			faceBoardView.hide();
			return false;
		});
		super.setupMessageLongClick(this, listView, adapter);
	}

	/** "更多"面板中某功能被点（见 {@link GroupChattingMoreUIWrapperX} 的 FUNC_*）. */
	private void onMoreFunction(int function)
	{
		// Request codes 1006, 1011 and 1013 used here must match the branches in onActivityResult.
		switch (function)
		{
			case GroupChattingMoreUIWrapperX.FUNC_IMAGE:
				mediaHelper.chooseImage();
				break;
			case GroupChattingMoreUIWrapperX.FUNC_PHOTO:
				mediaHelper.takePhoto();
				break;
			case GroupChattingMoreUIWrapperX.FUNC_FILE:
				FileSender.openFileChooser(this);
				break;
			case GroupChattingMoreUIWrapperX.FUNC_SHORT_VIDEO:
				// The recorder opens only from the permission callback, after camera and audio
				// access is granted.
				PermissionUtils.requestCameraAndAudio(this, (o, arg) -> startActivityForResult(ActivityIntents.buildShortVideoRecordIntent(this), 1006), null);
				break;
			case GroupChattingMoreUIWrapperX.FUNC_CONTACT:
				startActivityForResult(ActivityIntents.buildUserChooseIntent(this, 0, AppConstants.CHAT_TYPE_GROUP, gid), 1011);
				break;
			case GroupChattingMoreUIWrapperX.FUNC_LOCATION:
				startActivityForResult(ActivityIntents.buildGetLocationIntent(this), 1013);
				break;
			default:
				break;
		}
	}

	/** 按住说话：按下开始录音，抬起发送，上下滑动超过40像素或按住不到半秒则取消. */
	private boolean onVoiceTouch(MotionEvent event)
	{
		// A down within 500 ms of the last accepted down is ignored, which debounces rapid
		// re-presses.
		if (event.getAction() == MotionEvent.ACTION_DOWN && System.currentTimeMillis() - lastTouchTime > 500)
		{
			lastTouchTime = System.currentTimeMillis();
			touchStartY = event.getY();
			voiceTouchDown = true;
			// Recording begins in the audio permission callback, and the voice dialog is created
			// once and reused.
			PermissionUtils.requestAudio(this, (o, arg) -> {
				adapter.scrollToBottom();
				if (sendVoiceDialog == null)
					sendVoiceDialog = new SendVoiceDialog(this, gid, AppConstants.CHAT_TYPE_GROUP);
				// The permission callback may run after the finger is already lifted. The window
				// is made non-focusable only if the press is still held, so the flag is not left
				// set.
				if (voiceTouchDown)
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				sendVoiceDialog.show();
			}, null);
			sendAutoText.setText("松开发送");
		}
		// A cancel only drops the pressed state and restores window focus.
		if (event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			voiceTouchDown = false;
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			voiceTouchDown = false;
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			sendAutoText.setText("按住说话");
			if (sendVoiceDialog != null)
			{
				// Vertical movement over 40 px between press and release stops recording and shows
				// a cancel toast. For example, a press at y = 300 and release at y = 250 is a 50
				// px move, so it cancels.
				if (Math.abs(touchStartY - event.getY()) > 40)
				{
					sendVoiceDialog.stopRecording();
					Toast.makeText(this, "取消发送", Toast.LENGTH_SHORT).show();
				} else if (System.currentTimeMillis() - lastTouchTime > 500)
					sendVoiceDialog.resetRecording();
				else
					sendVoiceDialog.stopRecording();
			}
		}
		// Consuming every event keeps the whole gesture on this view.
		return true;
	}

	@Override
	public void refreshChatView()
	{
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Each result is dispatched by request code: images and photos go to MediaHelper, 1004 to
		// the file sender, 1006 short video, 1011 contact card, 1013 location, and 1007 the group
		// info screen.
		if (requestCode == MediaHelper.REQUEST_CHOOSE_IMAGE || requestCode == MediaHelper.REQUEST_TAKE_PHOTO)
			mediaHelper.handleActivityResult(requestCode, resultCode, data);
		else if (requestCode == 1004)
			FileSender.handleFilePickResult(this, requestCode, resultCode, data, AppConstants.CHAT_TYPE_GROUP, gid, gname);
		else if (requestCode == 1006)
			super.sendShortVideoMessage(data);
		else if (requestCode == 1011)
			sendContactMessage(this, adapter, data);
		else if (requestCode == 1013)
			super.sendLocationMessage(this, data);
		// 群资料界面：群已解散（2001）或已退出（2002）时关闭本界面，否则刷新群名
		else if (requestCode == 1007)
		{
			// A result code of 2001 or 2002 closes the chat, and the gid is not used again.
			if (resultCode == 2001 || resultCode == 2002)
				finish();
			else
			{
				// Otherwise the name is re-read from the group list store, and chatName, gname and
				// the title are kept in step. An unknown group leaves them as they were.
				GroupEntity g = MyApplication.from(this).getUserManager().getGroupListStore().findGroup(gid);
				if (g != null)
					nickNameView.setText(chatName = gname = g.getG_name());
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// This gid is recorded as the front group while the screen is visible and cleared in
		// onPause.
		MyApplication.from(this).getUserManager().setCurrentFrontGroupId(gid);
		// The group's unread count is reset to 0 each time the screen resumes.
		MyApplication.from(this).getUserManager().getAlarmsProvider().resetFlagNum(AlarmsProvider.TYPE_GROUP_CHAT, gid, 0, true);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MyApplication.from(this).getUserManager().setCurrentFrontGroupId(null);
		// The voice dialog is hidden but kept, so a later press can reuse it.
		if (sendVoiceDialog != null)
			sendVoiceDialog.hide();
	}

	@Override
	public void onDestroy()
	{
		// Teardown releases the dialog and voice playback, then unhooks the list and mute
		// observers so the shared provider list and guard no longer call into this activity.
		if (sendVoiceDialog != null)
			sendVoiceDialog.dismiss();
		adapter.stopVoicePlayback();
		messageList.removeDataObserver(messageObserver);
		muteGuard.setProhibitObserver(null);
		super.onDestroy();
	}

	/** 群聊消息列表适配器：显示发送人昵称，重发与图片/语音上传完成后的发送走群聊通道. */
	public class GroupChatAdapter extends AbstractChatAdapter
	{
		public GroupChatAdapter(Activity context, ListView theListView, String gid)
		{
			super(context, theListView, gid, true);
		}

		@Override
		public ArrayListObservable<Message> getMessageList()
		{
			// Returns the outer field, which initMessageSource already replaced with the
			// provider's list.
			return messageList;
		}

		@Override
		public boolean isShowSenderName()
		{
			return true;
		}

		@Override
		public void onListEnd()
		{
			// Reaching the end of the list means every new message has been seen, so the unread
			// badge is cleared.
			unreadBadge.clearUnreadCount();
		}

		@Override
		public void resendMessage(Message message)
		{
			// Resends go through the group resender with this screen's gid.
			GroupMessageResender.resendMessage((Activity) context, message, gid);
		}

		@Override
		public void onFileTransferUpdate(int msgType, boolean isOutgoing, String fileName, String fingerPrint)
		{
			// Incoming transfers are ignored. Only the sender's side follows a finished transfer
			// with a group send, keyed by file name and message fingerprint.
			if (!isOutgoing)
				return;
			if (msgType == MsgType.TYPE_IMAGE)
				GroupMessageSender.sendPhotoMessage((Activity) context, gid, fileName, fingerPrint, null);
			else if (msgType == MsgType.TYPE_VOICE)
				GroupMessageSender.sendSmallPhotoMessage((Activity) context, gid, fileName, fingerPrint, null);
		}
	}
}
