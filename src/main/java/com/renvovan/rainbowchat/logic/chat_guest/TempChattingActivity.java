/*
 * Runs the temporary (guest) chat screen for one non-friend user. That user's UID, nickname and
 * source type come from the launching intent in initDataFromIntent. initViews wires the views,
 * avatar pair, message adapter, media helper, more-panel and emoji board, then binds the session's
 * observable message list so each change redraws the list, scrolls it or raises the unread badge.
 * Before any send action, the screen checks whether the other user has since become a friend and,
 * if so, offers to switch to the friend chat. Picker screens report back through onActivityResult
 * by request code, and onResume/onPause register and clear this chat as the current one.
 */
package com.renvovan.rainbowchat.logic.chat_guest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import app.ui.widget.DataCallback;
import app.AppConstants;
import app.chat.guest.GuestChatSender;
import app.chat.guest.GuestMessageResender;
import app.chat.ui.AbstractChatAdapter;
import app.chat.alert.AvatarPair;
import app.chat.file.FileSender;
import app.im.client.chat.ui.media.MediaHelper;
import app.chat.ui.revoke.UnreadBadge;
import app.ui.ActivityIntents;
import app.permission.PermissionUtils;
import app.roster.task.FindFriendByUidTask;

import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.widget.WidgetUtils;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.im.dto.MsgType;
import com.renvovan.rainbowchat.logic.chat_root.AbstractChattingActivity;
import com.renvovan.rainbowchat.logic.chat_root.face.FaceBoardView;
import com.renvovan.rainbowchat.logic.chat_root.impl.AbstractMoreUIWrapper;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.logic.chat_root.sendvoice.SendVoiceDialog;
import com.renvovan.rainbowchat.logic.sns_friend.FriendInfoActivity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 临时聊天UI界面.
 */
public class TempChattingActivity extends AbstractChattingActivity {
	private static final String TAG = TempChattingActivity.class.getSimpleName();

	/** 界面上方的返回、更多、图标的按钮 */
	private Button backButton = null;
	private AppCompatImageView seeMoreButton = null;
	/** 界面上方的昵称和标题提示 */
	private TextView nickNameView;
	private TextView titleHintView;
	/** 界面中间的消息列表 */
	private ListView listView = null;
	/** 消息列表未读消息数气泡按钮 */
	private UnreadBadge unreadBalloonButton = null;
	/** 界面底部的发送消息文本框 */
	private EditText msgEdit = null;
	/** 输入区相关的按钮和容器 */
	private AppCompatTextView sendAutoText;
	private Button sendVoiceButton = null;
	private Button sendButton = null;
	private Button plusButton = null;
	private Button openFaceButton = null;
	private SendVoiceDialog sendVoiceDialog = null;
	private FaceBoardView faceBoardView = null;
	private FrameLayout bottomContentLayout = null;
	/** 消息列表的适配器 */
	private TempChatAdapter adapter =null;

	/** 界面最外层容器 */
	private LinearLayout rootLayout = null;

	/** 图片消息发送辅助类 */
	private MediaHelper mediaHelper = null;
	/** 更多界面操作UI部分抽象包装类的引用 */
	private AbstractMoreUIWrapper moreWrapper = null;
	/** 用于在本界面中显示的消息列表数据集合，集合中的每个元素对应界面中消息列表中的一行 */
	private ArrayListObservable<Message> messageList = null;
	/** 消息集合的观察者（用于对消息列表产生更新时通知到UI上）*/
	private Observer messageObserver = null;

	/** 临时会话对方的UID，也就是和本角色聊天的对方的信息 */
	private String tempChatUID = null;
	/** 临时会话对方的用户昵称，也就是和本角色聊天的对方的昵称 */
	private String nickName = null;

	/** 临时会话来源类型 */
	private int chatSourceType = 0;

	/** 头像显示辅助类：为聊天信息列表提供双方的头像 */
	private AvatarPair chatHelper = null;

	/**
	 * 临时聊天主界面UI刷新观察者.
	 *
	 * @see #createRefreshObserver()
	 */
	private Observer refreshObserver = this.createRefreshObserver();

	/** 按住说话按钮上次按下时的Y坐标 */
	private float touchStartY = 0;
	/** 上次按下“按住说话”按钮的时间 */
	private long lastTouchTime = 0L;
	/** 按住说话的手指是否仍按着 */
	private boolean voiceTouchDown = false;

	/**
	 * 创建刷新聊天信息列表UI的观察者对象.
	 *
	 * @return 观察者对象
	 * @see Observer
	 */
	private Observer createRefreshObserver() {
		// The observer ignores its arguments and only asks the adapter to redraw. It is created
		// during field initialisation, before initViews has built the adapter, so the adapter is
		// looked up through getAdapter on each notification rather than captured here.
		return new Observer() {
			@Override
			public void update(Observable observable, Object data) {
				getAdapter(TempChattingActivity.this).notifyDataSetChanged();
			}
		};
	}

	/**
	 * Returns true when tempChatUID is now in the roster cache. In that case it also hides the
	 * keyboard and shows a confirm dialog naming nickName, and confirming opens the friend chat
	 * for the same UID and finishes this screen. Callers use a true result to abort the
	 * temporary-chat action they were about to start.
	 */
	private boolean handleAlreadyFriend() {
		boolean isAlreadyFriend = isAlreadyFriend();
		if(isAlreadyFriend) {
			AndroidUtils.hideSoftInput(TempChattingActivity.this, msgEdit);
			WidgetUtils.showConfirmDialog(TempChattingActivity.this
					, MessageFormat.format(getResString(R.string.temp_chat_has_already_be_friend_confirm), nickName)
					, getResString(R.string.temp_chat_has_already_be_friend_confirm_title)
					, new DataCallback() {
						@Override
						public void onResult(Object o) {
							callOpenChatInfo(TempChattingActivity.this);
							finish();
						}
					}
					, null);
		}

		return isAlreadyFriend;
	}

	/**
	 * 对方是否已经是好友.
	 */
	private boolean isAlreadyFriend() {
		return MyApplication.from(this).getUserManager().getRosterCache().containsUid(tempChatUID);
	}

	/**
	 * 解除本界面在该会话消息集合上注册的观察者.
	 *
	 * @param tempChatUIDForInit 临时会话对方的UID
	 */
	private void bindMessageList(String tempChatUIDForInit) {
		// Fetches the session's list again from the messages provider and stores it in messageList
		// before detaching messageObserver. Teardown therefore removes the observer from the list
		// instance the provider currently hands out. A null list or a never-created observer means
		// nothing is removed.
		ArrayListObservable<Message> observable = MyApplication.from(this).getUserManager().getMessagesProvider().getMessages(this, tempChatUIDForInit);
		messageList = observable;
		if(observable != null) {
			Observer observer = messageObserver;
			if(observer != null) {
				observable.removeDataObserver(observer);
			}
		}
	}

	/**
	 * 初始化临时会话界面的资源等.
	 *
	 * @see #onCreate(Bundle savedInstanceState)
	 */
	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setContentView(R.layout.temp_chatting_list_view);

		msgEdit = (EditText) findViewById(R.id.temp_chatting_list_view_msgEdit);
		sendVoiceButton = (Button) findViewById(R.id.temp_chatting_list_view_sendVoiceBtn);
		sendAutoText = (AppCompatTextView) findViewById(R.id.temp_send_auto_txt);
		sendButton = (Button) findViewById(R.id.temp_chatting_list_view_sendBtn);
		plusButton = (Button) findViewById(R.id.temp_chatting_list_view_plusBtn);

		nickNameView = (TextView) findViewById(R.id.temp_chatting_list_view_nickNameView);
		backButton = (Button) findViewById(R.id.temp_chatting_list_view_backBtn);
		seeMoreButton = (AppCompatImageView) findViewById(R.id.temp_chatting_list_view_seeMoreBtn);
		titleHintView = (TextView) findViewById(R.id.temp_chatting_list_view_titleHintView);

		// 创建头像显示辅助类实例
		chatHelper = new AvatarPair(TempChattingActivity.this, tempChatUID);
		// The avatar pair is built before initAdapter because the adapter's avatar getters read it
		// through getChatHelper. tempChatUID must already be filled by initDataFromIntent, since
		// it is passed to this helper, the adapter and the media helper.
		chatHelper.loadAvatars(true);

		// listView has to be found before initAdapter, which hands it to the adapter constructor
		// and sets the adapter on it.
		listView = (ListView) findViewById(R.id.temp_chatting_list_view_listView);
		// 初始化列表数据集
		initAdapter();

		rootLayout = (LinearLayout) findViewById(R.id.chatting_list_view_rootLL);
		// rootLayout is handed to MediaHelper and bottomContentLayout to the more-panel wrapper,
		// so both are looked up before those helpers are created. initMessageSource runs last
		// because it needs the adapter.
		bottomContentLayout = (FrameLayout) findViewById(R.id.temp_chatting_list_view_bottomContentFL);
		// 创建“多媒体消息”发送辅助实例
		mediaHelper = new MediaHelper(TempChattingActivity.this, rootLayout, tempChatUID, AppConstants.CHAT_TYPE_GUEST);

		// 创建“更多”面板UI封装类对象
		initMoreWrapper();
		// 创建表情面板
		initFaceBoard();
		// 聊天信息列表数据源初始化
		initMessageSource();
	}

	/**
	 * 绑定聊天信息列表中的各种UI事件监听器.
	 */
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public void initListeners() {
		// 点击昵称、标题提示或更多按钮时，按UID查询对方的用户信息
		View.OnClickListener requestFriendAdditionListener = view -> requestFriendAddition(view);

		// All three header views share one listener that looks the other user up by UID.
		nickNameView.setOnClickListener(requestFriendAdditionListener);
		titleHintView.setOnClickListener(requestFriendAdditionListener);
		seeMoreButton.setOnClickListener(requestFriendAdditionListener);
		// 点击切换文本输入和“按住说话”
		sendVoiceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each input action starts with checkFriendStatus; a true result means the
				// already-a-friend dialog is showing, so the click does nothing else.
				if(checkFriendStatus(TempChattingActivity.this))
					return;

				// Toggles between typing and hold-to-talk: whichever of msgEdit and the
				// hold-to-talk label is visible becomes GONE and the other becomes VISIBLE.
				if(getSendAutoText(TempChattingActivity.this).getVisibility() == View.VISIBLE) {
					getInputEdit(TempChattingActivity.this).setVisibility(View.VISIBLE);
					getSendAutoText(TempChattingActivity.this).setVisibility(View.GONE);
				}
				else {
					getInputEdit(TempChattingActivity.this).setVisibility(View.GONE);
					getSendAutoText(TempChattingActivity.this).setVisibility(View.VISIBLE);
				}
			}
		});
		// 按住说话按钮
		sendAutoText.setOnTouchListener((view, event) -> onVoiceTouch(view, event));
		// 发送按钮
		sendButton.setOnClickListener(new View.OnClickListener() {
			private void clearInput(Observable observable, Object data) {
				getInputEdit(TempChattingActivity.this).setText("");
			}

			@Override
			public void onClick(View v) {
				if(checkFriendStatus(TempChattingActivity.this))
					return;

				// clearInput is passed as the observer to the sender, so the text field is emptied
				// when that observer is notified, not straight after the call returns.
				sendInputText((observable, o1) -> clearInput(observable, o1));
			}
		});
		// 返回按钮
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 进入好友信息界面的事件监听器
		View.OnClickListener addFriendListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the friend request dialog with the UID, nickname and source type read from
                // the intent.
                FriendInfoActivity.showRequestDialog(TempChattingActivity.this
						, getTempChatUID(TempChattingActivity.this)
						, getNickName(TempChattingActivity.this)
						, getChatSourceType(TempChattingActivity.this));
            }
        };

		Button addFriendButton = (Button) findViewById(R.id.temp_chatting_list_view_hint_addFriendBtn);
		addFriendButton.setOnClickListener(addFriendListener);

        // setListeners wires the input area and the list. The base class's long-click handling is
        // attached after it and uses the adapter created in initAdapter.
        setListeners();

        // 消息列表监听器
        super.setupMessageLongClick(TempChattingActivity.this, listView, adapter);
	}

	/**
	 * 绑定输入区和消息列表的事件监听器.
	 */
	private void setListeners() {
		// “+”按钮：显示更多功能面板
		plusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard and emoji board are hidden whenever the more-panel is toggled, so
				// the panel does not open on top of either of them.
				AndroidUtils.hideSoftInput(TempChattingActivity.this, getInputEdit(TempChattingActivity.this));
				getMoreWrapper(TempChattingActivity.this).toggleBottomContent();
				getFaceBoardView(TempChattingActivity.this).hide();
				getAdapter(TempChattingActivity.this).scrollToBottom();
			}
		});
		// 点击输入框
		msgEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getAdapter(TempChattingActivity.this).scrollToBottom();
				getMoreWrapper(TempChattingActivity.this).hideBottomContent();
			}
		});
		// 输入框获得焦点时隐藏更多功能面板
		msgEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					getMoreWrapper(TempChattingActivity.this).hideBottomContent();
				}
			}
		});
		// 输入框有内容时显示发送按钮，否则显示“+”按钮
		msgEdit.addTextChangedListener(new TextWatcher() {
			// Text present shows the send button and hides '+'; empty text does the reverse. It
			// runs from all three TextWatcher callbacks. beforeTextChanged still sees the old
			// text, but afterTextChanged runs last for each edit, so the final state follows the
			// new text. Example: deleting the only character leaves length 0, so '+' comes back.
			private void updateSendButton() {
				String s = getInputEdit(TempChattingActivity.this).getText().toString();
				if(s != null && s.length() > 0) {
					getSendButton(TempChattingActivity.this).setVisibility(View.VISIBLE);
					getPlusButton(TempChattingActivity.this).setVisibility(View.GONE);
				}
				else {
					getSendButton(TempChattingActivity.this).setVisibility(View.GONE);
					getPlusButton(TempChattingActivity.this).setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSendButton();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				updateSendButton();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateSendButton();
			}
		});
		// 触摸消息列表时收起键盘和各面板
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				// Down, up and move all collapse the keyboard, more-panel and emoji board.
				// Returning false leaves the event to the ListView, so scrolling and item clicks
				// still work.
				if(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) {
					AndroidUtils.hideSoftInput(TempChattingActivity.this, getInputEdit(TempChattingActivity.this));
					getMoreWrapper(TempChattingActivity.this).hideBottomContent();
					getFaceBoardView(TempChattingActivity.this).hide();
				}
				return false;
			}
		});
	}

	/**
	 * 初始化“更多”面板.
	 */
	private void initMoreWrapper() {
		// Action codes 1 to 6 choose an image, take a photo, pick a file, record a short video,
		// choose a contact card and pick a location. Codes 4, 5 and 6 start screens whose results
		// return to onActivityResult as 1006, 1011 and 1013, and any other code does nothing. The
		// friend check runs before any code is handled.
		moreWrapper = new TMoreUIWrapperX(this, bottomContentLayout) {
			@Override
			public void onFunctionSelected(int actionCode) {
				// 已是好友时不再继续临时聊天的操作
				if(checkFriendStatus(TempChattingActivity.this))
					return;

				switch (actionCode) {
					case 1:
						mediaHelper.chooseImage();
						hideBottomContent();
						break;
					case 2:
						mediaHelper.takePhoto();
						hideBottomContent();
						break;
					case 3:
						// 弹出文件选择器
						FileSender.openFileChooser(TempChattingActivity.this);
						hideBottomContent();
						break;
					case 4:
						// The recording screen is started only from inside the permission
						// callback. The panel is hidden right after the request is made.
						PermissionUtils.requestCameraAndAudio(TempChattingActivity.this, new Observer() {
							@Override
							public void update(Observable observable, Object o) {
                                TempChattingActivity.this.startActivityForResult(ActivityIntents.buildShortVideoRecordIntent(TempChattingActivity.this)
                                        , 1006);
							}
						}, null);
						hideBottomContent();
                        break;
                    case 5: {
                        Intent intent = ActivityIntents.buildUserChooseIntent(
                                TempChattingActivity.this,
                                0,
                                AppConstants.CHAT_TYPE_GUEST,
                                getTempChatUID(TempChattingActivity.this));
                        TempChattingActivity.this.startActivityForResult(intent, 1011);
                        hideBottomContent();
                        break;
                    }
					case 6: {
						Intent intent = ActivityIntents.buildGetLocationIntent(TempChattingActivity.this);
						// 打开选择位置界面
						TempChattingActivity.this.startActivityForResult(intent, 1013);
						// 关闭底部功能面板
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
	 * 初始化表情面板.
	 */
	private void initFaceBoard() {
		// The emoji board is wired into msgEdit, so msgEdit must already have been found in
		// initViews before this runs.
		openFaceButton = (Button) findViewById(R.id.temp_chatting_list_view_openFaceBtn);
		faceBoardView = (FaceBoardView) findViewById(R.id.i_faceboard);
		faceBoardView.setInputEt(msgEdit);

		super.setupFaceBoard(TempChattingActivity.this, faceBoardView, msgEdit);

		// 表情面板显示/隐藏时的事件监听器
		faceBoardView.setOnToolBoxListener(new FaceBoardView.ToolBoxListener() {
			@Override
			public void onToolBoxHidden() {
				getAdapter(TempChattingActivity.this).scrollToBottom();
				openFaceButton.setBackgroundResource(R.drawable.chat_face_btn);
			}

			@Override
			public void onToolBoxShown() {
				// 显示表情面板时隐藏更多功能面板
				getMoreWrapper(TempChattingActivity.this).hideBottomContent();
				getAdapter(TempChattingActivity.this).scrollToBottom();
				openFaceButton.setBackgroundResource(R.drawable.chat_keyboard_btn);
			}
		});

		// 点击切换表情盒子
		openFaceButton.setOnClickListener(faceBoardView.createModeClickListener(1));
	}

	/**
	 * 聊天信息列表即消息列表 数据源初始化.
	 * <p>
	 * 注意：聊天信息列表对应的正是ListView那个控件了，所以严格来说这里是ListView的数据源初始化.
	 */
	private void initAdapter() {
		/** 创建消息列表数据集合（可被观察的集合）*/
		if(messageList == null) {
			// An empty placeholder gives the adapter a list to read until initMessageSource
			// replaces it with the provider's list.
			messageList = new ArrayListObservable<Message>();
		}

		// Tapping the unread badge jumps the list to the newest message; the adapter's onListEnd
		// then clears the count.
		unreadBalloonButton = new UnreadBadge(TempChattingActivity.this, R.id.temp_chatting_list_view_unreadBallonBtn){
			@Override
			public void onBadgeClick() {
				if(getAdapter(TempChattingActivity.this) != null){
					getAdapter(TempChattingActivity.this).scrollToBottom();
				}
			}
		};

		/** 创建用于显示消息列表listView的数据适配器 */
		adapter = new TempChatAdapter(this, listView, tempChatUID);
		// 给消息列表listView设置好适配器
		listView.setAdapter(adapter);
	}

	/**
	 * 初始化本界面所要显示的聊天信息列表数据源.
	 *
	 * @see #onCreate(Bundle savedInstanceState)
	 */
	private void initMessageSource() {
		// 设置聊天标题
		nickNameView.setText(nickName);

		// Every change first redraws the list, and a null data argument stops there. An update
		// carrying an outgoing message always scrolls to the bottom. For other updates, the list
		// follows to the bottom if the last row is visible. If the user has scrolled up, only add
		// updates raise the badge, by one each. Example: scrolled up, two incoming messages
		// arrive, so the badge reads 2 and the scroll position stays put.
		messageObserver = new Observer() {
			@Override
			public void update(Observable observable, Object data) {
				//每次数据适配器收到观察者的通知后就要刷新一下数据适配器的数据集，并刷新一下UI
				getAdapter(TempChattingActivity.this).notifyDataSetChanged();
				if(data != null){
					ArrayListObservable.UpdateDataToObserver temp = (ArrayListObservable.UpdateDataToObserver)data;
					if(temp.getExtraData() != null && ((Message) temp.getExtraData()).isOutgoing()){
						if(getAdapter(TempChattingActivity.this) != null){
							getAdapter(TempChattingActivity.this).scrollToBottom();
						}
						return;
					}
					if(!getAdapter(TempChattingActivity.this).isLastItemVisible()){
						if(temp.getUpdateType() == ArrayListObservable.UpdateTypeToObserver.add){
							if(getUnreadBalloonButton(TempChattingActivity.this) != null)
								getUnreadBalloonButton(TempChattingActivity.this).addUnreadCount(1);
						}
					}
					else {
						if(getAdapter(TempChattingActivity.this) != null){
							getAdapter(TempChattingActivity.this).scrollToBottom();
						}
					}
				}
			}
		};

		// 从数据容器中获得本会话的聊天信息数据
		messageList = MyApplication.from(this).getUserManager().getMessagesProvider().getMessages(this, tempChatUID);

		//注册通知消息观察者
		messageList.addDataObserver(messageObserver);

		//刷新一下信息
		adapter.setItems(messageList.getDataList());
		// The observer is registered before the first load, then the adapter receives the list's
		// data, redraws and scrolls to the newest message.
		adapter.notifyDataSetChanged();

		adapter.scrollToBottom();
	}

	/**
	 * 发送文本消息.
	 *
	 * @param text 待发送的文本内容
	 */
	public void sendTextMessage(String text, Observer sucessObs) {
		// Sends with this session's UID and nickname; sucessObs is handed to GuestChatSender
		// unchanged.
		GuestChatSender.sendTextMessage(TempChattingActivity.this, tempChatUID, nickName, text, sucessObs);
	}

	/**
	 * 发送输入框中的文本内容.
	 */
	public void sendInputText(Observer sucessObs) {
		// The send button only shows when the field has text, but this method itself sends
		// msgEdit's content as is, with no trimming or length check.
		sendTextMessage(msgEdit.getText().toString(), sucessObs);
	}

	/**
	 * 刷新聊天信息列表，仅需通知适配器数据已变化.
	 *
	 * @see AbstractChattingActivity#refreshChatView()
	 */
	@Override
	public void refreshChatView() {
		// adapter是在initAdapter()方法中就已经被初始化了
		adapter.notifyDataSetChanged();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are routed by request code. The two MediaHelper codes go to the media helper,
		// and 1004 goes to the file sender with this session's UID and nickname. 1006, 1011 and
		// 1013 match the short-video, contact-card and location requests from the more-panel. Any
		// other code is left to the base class, which has already run.
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == MediaHelper.REQUEST_CHOOSE_IMAGE || requestCode == MediaHelper.REQUEST_TAKE_PHOTO) {
			// 进一步进行“照片/图库”界面返回后的UI交互处理
			mediaHelper.handleActivityResult(requestCode, resultCode, data);
		} else if (requestCode == 1004) {
			// 对发送文件界面返回的结果进行处理
			FileSender.handleFilePickResult(TempChattingActivity.this, requestCode, resultCode, data, AppConstants.CHAT_TYPE_GUEST, tempChatUID, nickName);
		}
		else if(requestCode == 1006){
			// 短视频录制界面返回后的业务处理
			super.sendShortVideoMessage(data);
		}
        else if(requestCode == 1011){
            // 选择联系人发送名片后的业务处理
            sendContactMessage(TempChattingActivity.this, adapter, data);
        }
		else if(requestCode == 1013){
			// 位置选择界面返回后的业务处理
			super.sendLocationMessage(TempChattingActivity.this, data);
		}
	}

	/**
	 * 界面UI初始化、UI事件绑定入口.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// chatType is assigned only after super.onCreate returns, so code running inside the base
		// onCreate still sees the previous value.
		super.onCreate(savedInstanceState);
		// 聊天类型标识
		chatType = 1;
	}


	/**
	 * 界面销毁时释放资源.
	 *
	 * @see AbstractChattingActivity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		// 资源销毁
		chatHelper.recycle();
		// 关闭录音对话框
		if (sendVoiceDialog != null)
			sendVoiceDialog.dismiss();

		// 停止语音消息播放
		if (adapter != null) {
			adapter.stopVoicePlayback();
		}
        // 解除消息集合上的观察者
        bindMessageList(tempChatUID);

		// messageObserver is detached through bindMessageList before the base onDestroy runs, so
		// the session list no longer notifies this finished screen.
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// While paused, the screen is no longer registered as the current chat and the
		// network-status observer is cleared. The voice dialog is only hidden here; onDestroy
		// dismisses it.
		super.onPause();
		// 清除当前正在聊天的对方UID
		MyApplication.from(this).getUserManager().setCurrentChattingUid(null);
		// 清除UI刷新的观察者
		MyApplication.from(this).getUserManager().getLoginEvents().setNetworkStatusObserver(null);

		// 隐藏录音对话框
		if (sendVoiceDialog != null)
			sendVoiceDialog.hide();
	}

	@Override
	public void onResume() {
		super.onResume();
        // 设置当前正在聊天的对方UID
        MyApplication.from(this).getUserManager().setCurrentChattingUid(tempChatUID);
		// onResume re-registers what onPause cleared. That is the current chatting UID and
		// refreshObserver, which redraws the list when login events report a network-status
		// change.
		MyApplication.from(this).getUserManager().getLoginEvents().setNetworkStatusObserver(this.refreshObserver);

        MyApplication.from(this).getUserManager().getAlarmsProvider().resetFlagNum(
                8
                , tempChatUID
                , 0
                , true);
	}

	/**
	 * 临时会话界面相关消息列表数据适配器类.
	 */
	public class TempChatAdapter extends AbstractChatAdapter {
		/**
		 * 用于显示在{@link ListView}里的适配器实例.
		 *
		 * @param context     打开本{@link AbstractChatAdapter}实例的Activity实例
		 * @param theListView 要显示在哪一个ListView里
		 * @param tempChatUIDForInit 临时会话对方的UID.
		 * @see AbstractChatAdapter#AbstractChatAdapter(Activity, ListView, String, boolean)
		 */
		public TempChatAdapter(Activity context, ListView theListView, String tempChatUIDForInit) {
			super(context, theListView, tempChatUIDForInit, true);
		}

		@Override
		public ArrayListObservable<Message> getMessageList() {
			// Returns the activity's field at call time, so the provider list assigned in
			// initMessageSource takes the place of the placeholder from initAdapter.
			return TempChattingActivity.this.messageList;
		}

		/**
		 * 获取聊天信息列表中显示的好友的头像.
		 */
		@Override
		public Bitmap getIncomingAvatar() {
			// Both avatars come from the AvatarPair created and loaded in initViews.
			return getChatHelper(TempChattingActivity.this).getFriendAvatar();
		}

		/**
		 * 获取聊天信息列表中显示的自已的头像.
		 */
		@Override
		public Bitmap getOutgoingAvatar() {
			return getChatHelper(TempChattingActivity.this).getSelfAvatar();
		}

		/**
		 * 滑动到列表底部时清除未读消息气泡.
		 *
		 * @see AbstractChatAdapter#onListEnd()
		 */
		@Override
		public void onListEnd() {
			// Reaching the end of the list resets the unread count that messageObserver raises
			// while the user is scrolled up.
			if(getUnreadBalloonButton(TempChattingActivity.this) != null)
				getUnreadBalloonButton(TempChattingActivity.this).clearUnreadCount();
		}

		/**
		 * 重发消息，由GuestMessageResender处理.
		 *
		 * @see AbstractChatAdapter#resendMessage(Message)
		 */
		@Override
		public void resendMessage(Message message) {
			// The resend goes through GuestMessageResender with the constructor's activity and
			// this session's UID and nickname.
			GuestMessageResender.resendMessage((Activity)context, message, TempChattingActivity.getTempChatUID(TempChattingActivity.this), TempChattingActivity.getNickName(TempChattingActivity.this));
		}

		/**
		 * 图片、语音文件状态改变后的回调处理方法.
		 *
		 * @param msgType              1表示图片类型，2表示语音类型
		 * @param isOutgoing           是发送还是接收的消息
		 * @param imageOrVoiceFileName 为本次事件需要处理的文件名称
		 * @param fingerPrint          为本次事件需要处理的文件指纹码
		 * @see AbstractChatAdapter#onFileTransferUpdate(int, boolean, String, String)
		 */
		@Override
		public void onFileTransferUpdate(int msgType, boolean isOutgoing, String imageOrVoiceFileName, String fingerPrint) {
			// 仅处理发送出去的图片或语音
			if(isOutgoing) {
				// Only outgoing files trigger a send. Images and voice go to the matching
				// GuestChatSender call with a null observer; incoming files and any other type are
				// ignored.
				if (msgType == MsgType.TYPE_IMAGE) {
					GuestChatSender.sendImageMessage((Activity)context, getTempChatUID(TempChattingActivity.this), getNickName(TempChattingActivity.this), imageOrVoiceFileName, fingerPrint, null);
				} else if (msgType == MsgType.TYPE_VOICE) {
					GuestChatSender.sendVoiceMessage((Activity)context, getTempChatUID(TempChattingActivity.this), getNickName(TempChattingActivity.this), imageOrVoiceFileName, fingerPrint, null);
				}
			}
		}
	}

	/**
	 * 按对方UID查询用户信息.
	 */
	private void requestFriendAddition(View v) {
		// Starts a lookup task for tempChatUID; the clicked view is not used.
		new FindFriendByUidTask(TempChattingActivity.this).execute(false, null, tempChatUID);
	}

	/**
	 * 画面和交互等初值化信息获取.
	 *
	 * @see AbstractChattingActivity#initDataFromIntent()
	 */
	@Override
	public void initDataFromIntent() {
		// 从intent中读取所需的信息
		ArrayList<Object> params = (ArrayList<Object>) ActivityIntents.extractTempChatArgs(getIntent());

		// Entries are read by position: 0 is the UID, 1 the nickname and 2 the source type. The
		// third is unboxed from Integer, so a null there throws a NullPointerException.
		tempChatUID = (String) params.get(0);
		nickName = (String) (params.get(1));
		chatSourceType = (Integer) (params.get(2));

        // The base class's chatId and chatName get the same UID and nickname.
        chatId = tempChatUID;
        chatName = nickName;
	}


	/**
	 * 临时聊天界面上按住语音时的触屏事件监听器.
	 * <p>
	 * 按下开始录音，抬起时发送；上下滑动超过一定距离则取消发送.
	 */
	private boolean onVoiceTouch(View v, MotionEvent event) {
		// 按下去就开始录音
		if (event.getAction() == MotionEvent.ACTION_DOWN && System.currentTimeMillis() - lastTouchTime > 500) {
			// A press starts recording only if more than 500 ms have passed since the last
			// accepted press. Quicker repeat presses start nothing but still fall through to the
			// CANCEL and UP checks below. The press time and Y position stored here are what the
			// release branch measures against.
			lastTouchTime = System.currentTimeMillis();
			touchStartY = event.getY();
			voiceTouchDown = true;
			startVoiceRecording();
			sendAutoText.setText("松开发送");
		}

		// Cancel clears the finger-down flag and the not-focusable window flag; it does not call
		// the voice dialog.
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			voiceTouchDown = false;
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}
		// 弹起来就是录完了
		if (event.getAction() == MotionEvent.ACTION_UP) {
			voiceTouchDown = false;
			// 清除录音时设置的窗口标志
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			sendAutoText.setText("按住说话");

			// Vertical travel from press to release decides the outcome. Example: pressed at y=300
			// and released at y=250 gives 50 > 40, so recording is stopped and a toast shows.
			// Released at y=280 gives 20, so the hold time decides: over 500 ms calls
			// resetRecording, otherwise stopRecording. Nothing happens if the dialog was never
			// created.
			if (Math.abs(touchStartY - event.getY()) > 40) {
				// 滑动超过40个像素，取消发送
				if (sendVoiceDialog != null) {
					sendVoiceDialog.stopRecording();
					Toast.makeText(TempChattingActivity.this, "取消发送", Toast.LENGTH_SHORT).show();
				}
			} else {
				if (sendVoiceDialog != null) {
					if (System.currentTimeMillis() - lastTouchTime > 500){
						sendVoiceDialog.resetRecording();
					}else{
						sendVoiceDialog.stopRecording();
					}
				}
			}
		}
		// Always consumes the event so the label keeps receiving the rest of the gesture.
		return true;
	}

	/**
	 * Everything runs inside the audio permission callback, which may arrive after the finger has
	 * lifted. voiceTouchDown is checked so the not-focusable flag is set only while still pressed,
	 * since the UP or CANCEL branch that clears it may already have run. The dialog is created on
	 * the first use and reused on later presses.
	 */
	private void startVoiceRecording() {
		PermissionUtils.requestAudio(TempChattingActivity.this, new Observer() {
			@Override
			public void update(Observable observable, Object o) {
				getAdapter(TempChattingActivity.this).scrollToBottom();
				// 第1步：录音前操作
				// 创建录音对话框对象
				if (getSendVoiceDialog(TempChattingActivity.this) == null)
					setSendVoiceDialog(TempChattingActivity.this, new SendVoiceDialog(TempChattingActivity.this, getTempChatUID(TempChattingActivity.this), AppConstants.CHAT_TYPE_GUEST));
				// 录音期间设置窗口标志
				if (voiceTouchDown)
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				// 第2步：开始录音
				getSendVoiceDialog(TempChattingActivity.this).show();
			}
		}, null);
	}

	/**
	 * These static accessors let the anonymous listeners and the inner adapter reach the
	 * activity's fields and private methods. checkFriendStatus returns true when the
	 * already-a-friend dialog was shown.
	 */
	public static boolean checkFriendStatus(TempChattingActivity context) {
		return context.handleAlreadyFriend();
	}

	public static AppCompatTextView getSendAutoText(TempChattingActivity context) {
		return context.sendAutoText;
	}

	public static MediaHelper getMediaHelper(TempChattingActivity context) {
		return context.mediaHelper;
	}

	public static FaceBoardView getFaceBoardView(TempChattingActivity context) {
		return context.faceBoardView;
	}

	public static Button getSendButton(TempChattingActivity context) {
		return context.sendButton;
	}

	public static Button getPlusButton(TempChattingActivity context) {
		return context.plusButton;
	}

	public static UnreadBadge getUnreadBalloonButton(TempChattingActivity context) {
		return context.unreadBalloonButton;
	}

	public static void callOpenChatInfo(TempChattingActivity context) {
		context.openTempChatInfo();
	}

	/**
	 * Opens the regular friend chat for the same UID; the confirm dialog in handleAlreadyFriend
	 * reaches it through callOpenChatInfo.
	 */
	private void openTempChatInfo() {
		Intent intent = ActivityIntents.buildFriendChatIntent(TempChattingActivity.this, tempChatUID);
		startActivity(intent);
	}

	public static ArrayListObservable getMessageList(TempChattingActivity context) {
		return context.messageList;
	}

	public static AvatarPair getChatHelper(TempChattingActivity context) {
		return context.chatHelper;
	}

	public static EditText getInputEdit(TempChattingActivity context) {
		return context.msgEdit;
	}

	public static String getTempChatUID(TempChattingActivity context) {
		return context.tempChatUID;
	}

	public static String getNickName(TempChattingActivity context) {
		return context.nickName;
	}

	public static int getChatSourceType(TempChattingActivity context) {
		return context.chatSourceType;
	}

	public static TempChatAdapter getAdapter(TempChattingActivity context) {
		return context.adapter;
	}

	public static SendVoiceDialog getSendVoiceDialog(TempChattingActivity context) {
		return context.sendVoiceDialog;
	}

	/**
	 * Returns the dialog it stores so the caller can use it in the same expression.
	 */
	public static SendVoiceDialog setSendVoiceDialog(TempChattingActivity context, SendVoiceDialog dialog) {
		context.sendVoiceDialog = dialog;
		return dialog;
	}

	public static AbstractMoreUIWrapper getMoreWrapper(TempChattingActivity context) {
		return context.moreWrapper;
	}

	public static Button getOpenFaceButton(TempChattingActivity context) {
		return context.openFaceButton;
	}
}
