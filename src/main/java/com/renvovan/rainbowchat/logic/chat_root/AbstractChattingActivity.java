/*
 * Serves as the shared base for chat screens, where chatType picks the path: 0 and 1 go to
 * one-to-one senders and stores, 2 to group ones. A long press on a message row opens a floating
 * menu at the finger point recorded by dispatchTouchEvent, and its items lead to copy, delete
 * (after a confirm dialog) or revoke. A revoke shows a wait dialog, registers a pending command
 * keyed by a new fingerprint and sends it; a revoke broadcast later closes the dialog and calls
 * the subclass's refreshChatView. Helpers insert faces into the input field and send contact,
 * location and short-video messages to chatId. chatType, chatId and chatName are shared state that
 * these methods read, initViews registers the receivers that onDestroy unregisters, and a wake
 * lock is held from onResume to onPause.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import app.common.android.AndroidUtils;
import app.ui.widget.ImageLoader;
import app.ui.dialog.CustomAlertDialog;
import app.util.StringUtils;
import app.ui.LocalBroadcasts;
import app.chat.avatar.AvatarLoadTask;
import app.chat.cache.ChatMessageCache;
import app.chat.incoming.ChatMessageSender;
import app.chat.group.GroupListStore;
import app.group.send.GroupMessageSender;
import app.chat.guest.GuestChatSender;
import app.chat.ui.AbstractChatAdapter;
import app.chat.ui.SendContactConfirmDialog;
import app.chat.ui.face.FaceTextUtils;
import app.chat.ui.revoke.RevokeManager;
import app.chat.ui.revoke.RevokeProgressDialog;
import app.chat.shortvideo.send.ShortVideoSender;
import app.popup.menu.FloatMenu;
import app.popup.menu.FloatMenuItem;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.im.dto.MsgType;
import com.renvovan.rainbowchat.im.dto.RevokedMeta;
import com.renvovan.rainbowchat.logic.chat_root.face.FaceBoardView;
import com.renvovan.rainbowchat.logic.chat_root.meta.ContactMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.FaceEntity;
import com.renvovan.rainbowchat.logic.chat_root.meta.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.logic.chat_root.meta.MessageExt;
import com.renvovan.rainbowchat.logic.sns_group.GroupsActivity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import net.x52im.mobileimsdk.server.protocal.Protocal;

/**
 * Subclasses must set chatType, chatId and chatName before the menu, revoke and send helpers run,
 * since each of them reads these fields rather than taking them as arguments.
 */
public abstract class AbstractChattingActivity extends DataLoadableActivity {

	private final static String logTag = AbstractChattingActivity.class.getSimpleName();

	/** 长按消息弹出菜单的选项id
	 * @see #showMessageMenu(AbstractChatAdapter,  Activity, AdapterView , View , int , long)*/
	public final  int menuIdCopy = 1;
	/**
	 * Keep the three ids distinct, because handleMenuItemClick picks the action by comparing the
	 * clicked item's id against them in the order copy, revoke, delete.
	 */
	public final  int menuIdRevoke = 2;
	public final  int menuIdDelete = 3;

	/** 手指触摸点坐标（用以popmenu浮窗的显示位置）
	 *
	 * @see #dispatchTouchEvent(MotionEvent)
	 * @see #showMessageMenu(AbstractChatAdapter,  Activity, AdapterView , View , int , long)*/
	public Point touchPoint = new Point();

	/** 聊天类型（0 好友聊天、1 临时聊天、2 群聊） */
	public int    chatType = -1;

	/** 聊天对方的id或群id */
	public String chatId = null;
	/** 聊天对方的名称或群名称 */
	public String chatName = null;

	/** 消息撤回进度提示对话框 */
	public RevokeProgressDialog revokeWaitDialog = null;

	/** 位置消息（地图预览图）保存完成通知 */
	private BroadcastReceiver locationPreviewReceiver = null;

	/** 消息撤销通知 */
	public BroadcastReceiver revokeReceiver = null;

	/**
	 * Adapts the dialog button callback to deleteMessage; the dialog and button index are received
	 * but not used.
	 */
	private void confirmDelete(int chatType, String msgFingerPrint, String uid
			, DialogInterface dialog, int which) {
		deleteMessage(chatType, msgFingerPrint, uid);
	}

	/**
	 * 聊天消息长按事件监听器，弹出相应的操作菜单选项。
	 *
	 * @param msgs 形参消息数据list
	 * @param position 长按的聊天列表位置
	 */
	private boolean showMessageMenu(final AbstractChatAdapter msgs
			, final Activity _this, AdapterView parent
			, View view, int position, long id) {
		// A position the adapter rejects gets no menu, yet the method still returns true below, so
		// the long press is consumed either way.
		if(msgs.isValidPosition(position))
		{
			final Message m = msgs.getItems().get(position);
			if(m != null)
			{
				ArrayList<FloatMenuItem> menuItems = new ArrayList<FloatMenuItem>();

				// Copy is offered only for text messages, since the copy action puts getText() on
				// the clipboard.
				if(m.getMsgType() == MsgType.TYPE_TEXT) {
					FloatMenuItem menuCopy = new FloatMenuItem()
							.setText("复制内容")
							.setItemId(menuIdCopy)
							.setIconResId(R.drawable.chatting_popmenu_copy_ico);
					menuItems.add(menuCopy);
				}

				// 是否可撤回（发出后的2分钟内）
				if(canRevoke(m)) {
					FloatMenuItem menuRevoke = new FloatMenuItem()
							.setText("撤回消息")
							.setItemId(menuIdRevoke)
							.setIconResId(R.drawable.chatting_popmenu_revoke_ico);
					menuItems.add(menuRevoke);
				}

				// 系统控制消息是不允许删除处理的
				if(!m.isControl()) {
					FloatMenuItem menuDelete = new FloatMenuItem()
							.setText("删除消息")
							.setItemId(menuIdDelete)
							.setIconResId(R.drawable.chatting_popmenu_delete_ico);
					menuItems.add(menuDelete);
				}

				// 显示popup浮窗菜单
				FloatMenu fMenu = new FloatMenu(_this, 118);
				fMenu.setItems(menuItems);
				// The clicked position indexes back into menuItems, so the order items were added
				// decides each row's action; e.g. an outgoing non-text message sent a minute ago
				// gets [revoke, delete], making position 0 the revoke.
				fMenu.setOnItemClickListener((view1, position1) -> {
					handleMenuItemClick(menuItems, _this, m, view1, position1);
				});
				// 显示浮窗
				fMenu.show(touchPoint);
			}
		}
		// Returning true tells the ListView the long click was handled, so no regular item click
		// is fired after it.
		return true;
	}

	/**
	 * 聊天消息长按弹出浮窗的菜单List中某个选项被点击后的事件处理。
	 *
	 * @param m 当前选中消息的对象引用
	 */
	private void handleMenuItemClick(final ArrayList menuItems, final Activity _this
			, final Message m, View view, int position){
		// position indexes the same list that was given to fMenu.setItems, so both must be the
		// same list object and order.
		FloatMenuItem selectedMenu = (FloatMenuItem)menuItems.get(position);
		if(selectedMenu != null) {
			int dealMenuId = selectedMenu.getItemId();
			// 复制消息文本
			if (dealMenuId == menuIdCopy) {
				AndroidUtils.copyToClipboard(_this, m.getText());
				WidgetUtils.showToast(_this, "复制成功", WidgetUtils.ToastType.OK);
			}

			// 撤回消息
			else if(dealMenuId == menuIdRevoke) {
				// Target and name come from this activity's chat fields, not from the message, so
				// the revoke is sent to the current conversation.
				revokeMessage(this.chatType, m, this.chatId, this.chatName);
			}

			// 删除消息
			else if(dealMenuId == menuIdDelete) {
				// The message's protocol fingerprint is what deleteMessage later uses as the row
				// key to find it in the store.
				showDeleteConfirm(this.chatType, m.getFingerPrintOfProtocal(), this.chatId);
			}
		}
	}

	/**
	 * 消息是否在可撤回的时间范围内（发出后2分钟内）。
	 * true 表示在可撤回时长范围内，否则返回false。
	 */
	public static boolean isWithinRevokeTimeLimit(Message m) {
		long currentStamp = System.currentTimeMillis();

		// Worked example: a message dated 1,000,000 ms is revocable at 1,119,999 (gap 119,999) but
		// not at 1,120,000; a date of 0 or less is never within the limit.
		return (m.getDate() > 0 && (currentStamp-m.getDate()) < 120000L);
	}

	@Override
	public void initViews(Bundle savedInstanceState)
	{
		// Receivers registered here are unregistered in onDestroy; a subclass that overrides
		// initViews must call super or the location-preview and revoke broadcasts will never
		// refresh the view.
		setLoadDataOnCreate(false);

		// 注册各种广播接收器
		registerReceivers();
	}

	/**
	 * 删除消息前的确认。
	 */
	public void showDeleteConfirm(int chatType, String msgFingerPrint, String uid)
	{
		// Only the neutral button carries a handler, and that handler runs the deletion; the
		// positive button is given a null listener.
		CustomAlertDialog.Builder d = new CustomAlertDialog.Builder(this)
				.setTitleId(R.string.general_are_u_sure)
				.setMessageId(R.string.chat_message_delete_prompt)
				.setNeutralButtonId(R.string.general_yes, (dialog, which) -> {
					confirmDelete(chatType, msgFingerPrint, uid, dialog, which);
				})
				.setPositiveButtonId(R.string.general_no, null);
		d.show2();
	}

	/**
	 * 删除消息
	 */
	public void deleteMessage(int chatType, String rowKey, String uidOrGid)
	{
		final ChatMessageCache.MessageRemoveResult result;

		// Types 0 and 1 share the one-to-one message store, 2 uses the group store, and any other
		// value logs and returns with nothing removed.
		if(chatType == 0 || chatType == 1) {
			result = MyApplication.getInstance().getUserManager().getMessagesProvider()
					.removeMessage(this, uidOrGid, rowKey, true);
		}
		else if(chatType == 2) {
			result = MyApplication.getInstance().getUserManager().getGroupMessagesProvider()
					.removeMessage(this, uidOrGid, rowKey, true);
		} else {
			Log.w(logTag, "无效的chatType=" + chatType + "，doMessageDelete无法继续！");
			return;
		}

		// A null result or a failed removal leaves the recent-chat entry and the neighbouring
		// messages untouched.
		if(result != null && result.isDeletedSuccess()) {
			// 聊天类型(0 - 好友聊天; 1 - 临时聊天/陌生人; 2 - 群聊天...)
			int recentChatType = chatType == 0?
					4
					: (chatType == 1? 8
					: (chatType == 2? 9
					: -1));
			// recentChatType maps 0 to 4, 1 to 8 and 2 to 9; the -1 branch cannot be reached here
			// because other chat types already returned.
			Log.i(logTag, "》》》》》》》》》》》》result.isLast()=" + result.isLast());
			// 被删的是最后一条消息，此时需要重刷会话列表页面上该用户的最新一条聊天记录
			if(result.isLast()) {
				// When the newest message was removed, the recent-chat entry is rewritten from the
				// message before it; if none remains, an empty preview and time 0 are written.
				Message lastMessage = result.getPreviousDeletedMessage();
				MyApplication.getInstance().getUserManager()
						.getAlarmsProvider().updateRecentChat(
								recentChatType, uidOrGid
								, lastMessage != null? MessageExt.parseMessageContentPreview(this, lastMessage.getText(), lastMessage.getMsgType()):"",
								lastMessage == null?0:lastMessage.getDate(), true);
			} else {
				// Otherwise a top-time flag on the removed message passes to the message after it;
				// if there is no next message, nothing takes it over.
				Message msgBeDelete = result.getDeletedMessage();
				Message msgNextToBeDelete = result.getBehindDeletedMessage();
				if(msgBeDelete.isShowTopTime())
				{
					// 被删除消息的靠顶日期提示语由下一条消息接管
					if(msgNextToBeDelete != null)
						msgNextToBeDelete.setShowTopTime(true);
				}

			}
		}
	}

	/**
	 * 撤回消息。
	 */
	public void revokeMessage(int chatType, Message message, String actualUid, String actualNickname) {
		// A null message sends nothing and only shows an error alert.
		if(message == null) {
			Log.w(logTag, "【消息撤回】doMessageRevoking中，message == null！");
			// 弹出提示信息
			WidgetUtils.showAlertDialog(this, getResString(R.string.general_error), "无法撤回消息，请重启应用后再试！");
		}
		else {
			// 是否允许撤回：群聊中满足条件时不受时长限制，否则须在可撤回时长内
			boolean allowedRevoke = (chatType == 2 && GroupListStore.isGroupOwner(actualUid))
					|| isWithinRevokeTimeLimit(message);

			// The prompt formats the limit as 2 minutes, matching the 120000 ms in
			// isWithinRevokeTimeLimit; the two must change together to stay consistent.
			if(!allowedRevoke) {
				// 弹出提示信息
				WidgetUtils.showAlertDialog(this, getResString(R.string.general_prompt), MessageFormat.format(getResString(R.string.chat_message_has_timeout_for_revoke), Integer.valueOf(2)));
			} else {

				boolean isGroupChat = chatType == 2;

				// Group chats identify the target by the parent fingerprint, one-to-one chats by
				// the protocol fingerprint; the same value names both the wait dialog and the
				// RevokedMeta.
				String msgFingerPrint = chatType == 2?message.getFingerPrintOfParent():message.getFingerPrintOfProtocal();

				// The wait dialog goes up before the command is built and stays up during the
				// send; showRevokeWait first closes any dialog already open.
				showRevokeWait(msgFingerPrint);

				// Sender id and display name are filled only for another member's message in a
				// group chat; own messages and one-to-one chats pass null for both.
				RevokedMeta rm = RevokeManager.createRevokedMeta(msgFingerPrint
						, isGroupChat && !message.isOutgoing()? message.getSenderId(): null
						, isGroupChat && !message.isOutgoing()?message.getSenderDisplayName():null);
				if(rm == null)
					return;

				// 先发出消息撤回指令事件
				String fpForRevokeCMD = Protocal.genFingerPrint();

				// The command gets its own new fingerprint, separate from the message's; it keys
				// the pending entry and is passed to the sender, and the revoke broadcast handled
				// in registerReceivers carries both fingerprints as separate extras.
				RevokeManager.PendingRevoke pr = RevokeManager.PendingRevoke.of(chatType, message);

				// The pending entry is stored before any sender is called, so it is in place
				// before a reply to the command can arrive.
				if(pr != null) {
					// 登记撤回指令到QoS机制中
					MyApplication.getInstance().getNetworkStateManager().addPendingRevoke(fpForRevokeCMD, pr);

					// 好友聊天消息撤回
					if (chatType == 0)
						ChatMessageSender.sendRevokeMessage(this, fpForRevokeCMD, actualUid, rm, null);
						// 临时聊天消息撤回
					else if (chatType == 1)
						GuestChatSender.sendRevokeMessage(this, fpForRevokeCMD, actualUid, actualNickname, rm, null);
						// 群聊天消息撤回
					else if (chatType == 2)
						GroupMessageSender.sendRevokeMessage(this, fpForRevokeCMD, actualUid, rm, null);
						// 其它
					else
						Log.w(logTag, "【消息撤回】发送撤回指令，无效的chatType=" + chatType);
				}
				else {
					// With no pending entry, nothing is registered or sent and an error alert is
					// shown; the wait dialog opened above is not closed on this path.
					Log.w(logTag, "【消息撤回】撤回指令发出前MessageBeRevoke.create后，messageBeRevoke==null!");
					WidgetUtils.showAlertDialog(this, getResString(R.string.general_error), "无法撤回，请重启应用后再试！");
				}
			}
		}
	}

	/**
	 * 消息撤回执行中等待对话框关闭。
	 */
	public void cancelRevokeWait(boolean isTimeout, String fpForRevokeCMD) {
		// Clearing the reference means a later showRevokeWait will not hide this dialog again;
		// with no dialog open, the call does nothing.
		if(revokeWaitDialog != null) {
			revokeWaitDialog.hideProgress(false, fpForRevokeCMD);
			revokeWaitDialog = null;
		}
	}

	/**
	 * 注册需要用到的广播接收器。
	 *
	 * 在onDestroy中注销。
	 */
	public void registerReceivers() {
		// 注册消息位置预览图保存完成时的广播通知
		LocalBroadcasts.registerLocationPreviewReceiver(this,
				locationPreviewReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						// The file name is only logged; any preview completion reloads the whole
						// chat view.
						String previewFileName = intent.getStringExtra("fname");
						Log.i(logTag, "【聊天界面-收到位置消息地图预览图"+previewFileName+"保存完成的通知！】");
						refreshChatView();
					}
				});

		// 注册消息被撤销的广播通知
		LocalBroadcasts.registerRevokeReceiver(this,
				revokeReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						// The wait dialog is closed before refreshChatView reloads the list; both
						// steps run for every revoke broadcast received.
						String fpForRevokeCMD = intent.getStringExtra("fp_for_revoke_cmd");
						String fpForMessage = intent.getStringExtra("fp_for_message");
						Log.i(logTag, "【消息撤回】收到 " + "fpForMessage="+fpForMessage+"、fpForRevokeCMD="+fpForRevokeCMD + " 已通过QoS确认送达的广播通知！");

						// 撤回等待进度对话框
						AbstractChattingActivity.this.cancelRevokeWait(false, fpForMessage);
						// 重新加载并显示数据
						AbstractChattingActivity.this.refreshChatView();
					}
				});
	}

	/**
	 * 加载和设置表情面板。
	 */
	public void setupFaceBoard(Activity _this, FaceBoardView faceBoardView, EditText toSay)
	{
		// 配置表情事件，一定要setOnOperationListener(listener)监听，否则无法取到选中的表情。
		faceBoardView.setOnOperationListener(new FaceBoardView.FaceOperationListener() {
			@Override
			public void onFaceSelected(FaceEntity iEmoji) {
				System.out.println("-----表情事件---好友聊天点击了iEmoji=" + iEmoji.getDesc());

				// 生成表情Spanable文本
				SpannableString spannable = new SpannableString(iEmoji.getDesc());
				// The face is drawn 1.2 times the input text size and truncated to int, e.g. a 35
				// px text size gives a 42 px square image.
				int size = (int)(toSay.getTextSize() * 1.2);
				Drawable drawable = FaceTextUtils.getFaceDrawable(_this, iEmoji.getDesc(), size, size);
				ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
				// The span covers the whole description, so the field stores the face as its
				// description text and draws the image over it.
				spannable.setSpan(span, 0, iEmoji.getDesc().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				// 追加到输入框当前光标的位置
				int index = toSay.getSelectionEnd();
				Editable editable = toSay.getText();

				// Inserts at the cursor unless it is at the end; e.g. text "ab" with the cursor at
				// 1 and a 7-character description puts the face after "a" and the cursor at 8.
				if (index < editable.length()) {
					editable.insert(index, spannable);
				} else {
					editable.append(spannable);
				}
				// Setting the text back and then moving the selection places the cursor directly
				// after the inserted face.
				toSay.setText(editable);
				toSay.setSelection(index + spannable.length());
			}

			@Override
			public void onDelete() {
				System.out.println("-----表情事件---点击了模拟系统删除键");

				// A down/up pair of DEL is dispatched to the field, so the delete key on the face
				// board acts like one press of backspace.
				toSay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));// 模拟删除键发送,注意DOWN要与UP在发送时是同时发送的
				toSay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
			}
		});

	}

	/**
	 * 设置长按聊天消息气泡后的操作菜单事件。
	 */
	public void setupMessageLongClick(Activity _this, ListView listView
			, final AbstractChatAdapter chatsMsg)
	{
		// 聊天面板列表行的长按时的事件监听
		listView.setOnItemLongClickListener((parent, view, position, id) ->
				showMessageMenu(chatsMsg, _this, parent, view, position, id)
		);
	}

	/**
	 * 是否世界频道聊天。
	 * @return true表示目前正在世界频道里进行聊天，否则返回false。
	 */
	public boolean isWorldChat(){
		// Depends on chatId, so it is meaningful only after the subclass has set the chat id.
		return GroupEntity.isWorldChat(chatId);
	}

	/**
	 * 消息是否可以撤回：发出去的非控制消息 && 在可撤回的时间范围内。
	 * true 表示可以撤回，否则返回false。
	 */
	public boolean canRevoke(Message message) {
		// 只要发出去的消息、且系统提示消息不参与撤回
		return message != null
				&& !message.isControl()
				&& message.getFingerPrintOfProtocal() != null
				&& message.isOutgoing()
				// 在可撤回的时间范围内
				&& isWithinRevokeTimeLimit(message);
	}

	/**
	 * 将名片通知到对方。
	 */
	public void sendContactMessage(Activity _this, AbstractChatAdapter listAdapter
			, Intent rawData) {
		// A null result Intent sends nothing and shows nothing.
		if(rawData != null) {
			// 对方的名称
			String toName = this.chatName;

			// 对方的id
			String uid;

			// 好友聊天
			if(this.chatType == 0) {
				// 根据聊天id取它的详细资料
				RosterElementEntity member = MyApplication.from(this).getUserManager().getRosterCache()
						.getRosterEntityByUid(this.chatId);

				// 还没拿到该对象完整的好友信息，则直接返回
				if(member == null)
					return;

				// In a friend chat, the roster entry supplies the display name and uid; with no
				// cached entry the method returns above, sending nothing and showing no prompt.
				toName = member.getNickNameWithRemark();
				uid = member.getUser_uid();
			}
			// 世界频道以频道本身的id作为对方的id
			else if(this.chatType == 2 && isWorldChat()) {
				// Group chats, world channel included, and temporary chats all use chatId as the
				// target, and their name stays chatName.
				uid = this.chatId;
			}
			else {
				uid = this.chatId;
			}

			final String fChatName = toName;

			// 拿到发送人名称或id
			final String fUid = uid;

			// The contact to send is read from the "selected_user" extra and handed to the confirm
			// dialog with the target name and id.
			ContactMeta contactMetaToSend = (ContactMeta)rawData.getSerializableExtra("selected_user");

			new SendContactConfirmDialog(_this, fChatName, fUid, contactMetaToSend){

				@Override
				public void onSend(String toSay) {
					final Activity fActivity = _this;
					final String fToId = fUid;
					final String fToName = fChatName;
					// The observer is handed to the sender, so any typed note is sent only when
					// the sender notifies it, after the contact has gone out.
					Observer observer = (o, arg) -> {
						onSendResult(toSay, fActivity, fToId, fToName, o, arg);
					};

					// 将名片发送到该聊天对象
					if(AbstractChattingActivity.this.chatType == 0) {
						// The branch follows the activity's chatType when onSend runs; a value
						// outside 0 to 2 sends nothing.
						ChatMessageSender.sendContactMessage(fActivity, fToId, contactMetaToSend, observer);
					}
					else if(AbstractChattingActivity.this.chatType == 1) {
						GuestChatSender.sendContactMessage(fActivity, fToId, fToName, contactMetaToSend, observer);
					}
					else if(AbstractChattingActivity.this.chatType == 2) {
						GroupMessageSender.sendContactMessage(fActivity, fToId, contactMetaToSend, observer);
					}
				}

				private void onSendResult(String toSay, Activity fActivity
						, String fToId, String fToName, Observable o, Object arg) {
					// 如果输入框中有要发话
					if(!StringUtils.isEmpty(toSay, true)) {
						// Nothing extra is sent when the note is empty; otherwise it goes to the
						// same target through the sender matching chatType.
						if(AbstractChattingActivity.this.chatType == 0) {
							ChatMessageSender.sendTextMessage(fActivity, fToId, toSay, null);
						}
						else if(AbstractChattingActivity.this.chatType == 1) {
							GuestChatSender.sendTextMessage(fActivity, fToId, fToName, toSay, null);
						}
						else if(AbstractChattingActivity.this.chatType == 2) {
							GroupMessageSender.sendTextMessage(fActivity, fToId, toSay, null);
						}
					}
				}

				@Override
				public void onCancel(EditText editText) {
					// Cancelling only hides the soft keyboard for the dialog's input field.
					AndroidUtils.hideSoftInput(_this, editText);
				}

				@Override
				public void onSendFinished(EditText editText) {
					// 发送完成后关闭键盘
					AndroidUtils.hideSoftInput(_this, editText);

					// 列表刷到底
					listAdapter.scrollToBottom();
				}

				@Override
				public void loadAvatar(ImageView _imageView) {
					// 对方的头像URL
					String avatarURL = null;

					// 群聊天
					if(AbstractChattingActivity.this.chatType == 2) {
						// Group chats load the group's avatar URL, with the same default group
						// drawable passed for both fallback arguments; other chats load the user
						// avatar through AvatarLoadTask.
						avatarURL = GroupsActivity.getAvatarUrl(_this, fUid);
						ImageLoader.load(_imageView, avatarURL, R.drawable.groupchat_groups_icon_default, R.drawable.groupchat_groups_icon_default);
					}
					// 其它聊天：加载用户头像
					else {
						AvatarLoadTask uvt = new AvatarLoadTask(_this, fUid, _imageView, true, 90, 90);
						uvt.load();
					}
				}
			};
		}
	}

	/**
	 * 发出位置消息。
	 */
	public void sendLocationMessage(Activity context, Intent rawData) {
		if(rawData != null) {
			// 好友聊天：还没拿到该对象完整的好友信息，则直接返回
			if(this.chatType == 0 && MyApplication.from(this).getUserManager()
					.getRosterCache().getRosterEntityByUid(this.chatId) == null)
				return;

			LocationMeta lo = (LocationMeta)rawData.getSerializableExtra("selected_location");
			if(lo != null) {
				Log.d(logTag, "【好友聊天】马上发出位置消息指令：-> " +lo.getLocationTitle() + " ," + lo.getLocationContent() +
						" ,经度：" + lo.getLongitude() + "，纬度："+ lo.getLatitude() +", 图片："+ lo.getPrewviewImgFileName());

				if(this.chatType == 0) {
					ChatMessageSender.sendLocationMessage(context, this.chatId, lo, null);
				}
				else if(this.chatType == 1) {
					GuestChatSender.sendLocationMessage(context, this.chatId, this.chatName, lo, null);
				}
				else if(this.chatType == 2) {
					GroupMessageSender.sendLocationMessage(context, this.chatId, lo, null);
				}
			} else {
				// A result without a "selected_location" extra shows a prompt instead of sending.
				WidgetUtils.showAlertDialog(this, getResString(R.string.general_prompt), getResString(R.string.get_location_is_null));
			}
		}
	}

	/**
	 * 为构造Android popmenu浮窗效果而获取手指触摸点坐标的helper方法。
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		//记录当前手指触摸时的coordinate
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Only ACTION_DOWN is recorded, as raw screen coordinates, so the menu of a long press
			// opens where the finger first touched.
			touchPoint.x = (int)event.getRawX();
			touchPoint.y = (int)event.getRawY();
		}

		// Any exception thrown while dispatching the event is logged, and the event is then
		// reported as not handled by returning false.
		try{
			return super.dispatchTouchEvent(event);
		} catch(Exception e){
			Log.w(logTag, e);
		}

		return false;
	}

	/**
	 * 发出短视频。
	 *
	 * @param rawData Intent返回的数据。
	 */
	public void sendShortVideoMessage(Intent rawData) {
		if(rawData != null) {
			String shortVideoFilePath = rawData.getStringExtra("path");
			// A missing duration extra becomes 0; the log line treats the value as milliseconds.
			long duration = rawData.getLongExtra("duration", 0);
			boolean isReachedMaxTime =  rawData.getBooleanExtra("reachedMaxRecordTime", false);
			Log.i(logTag, "【短视频录制完成回调】录制完成(时长："+duration+"ms)，存放路径为：" + shortVideoFilePath);

			// chatType is passed as text, e.g. 2 becomes "2".
			ShortVideoSender sender = new ShortVideoSender(this, String.valueOf(this.chatType), this.chatId, this.chatName
					, shortVideoFilePath, duration, isReachedMaxTime);
			sender.showSendConfirmDialog();
		}
		else{
			Log.w(logTag, "无效的回调数据，发送短视频没有继续！");
		}
	}


	/**
	 * 显示撤回的进度对话框（防止重复点击）。
	 */
	public void showRevokeWait(String fpForMessage) {
		// Any open dialog is hidden with true and null before the new one is made, so at most one
		// revoke wait dialog exists at a time.
		if(revokeWaitDialog != null) {
			revokeWaitDialog.hideProgress(true, null);
			revokeWaitDialog = null;
		}

		revokeWaitDialog = new RevokeProgressDialog(this) {

			@Override
			public void onTimeout() {
				// When the revoke does not finish in time, the screen is closed unless it is
				// already finishing.
				super.onTimeout();
				// 撤回未能及时完成，则关闭当前界面
				if (!AbstractChattingActivity.this.isFinishing()) {
					AbstractChattingActivity.this.finish();
				}
			}
		};
		revokeWaitDialog.showProgress(fpForMessage);
	}


	/**
	 * 由子类实现的消息刷新逻辑。
	 */
	public abstract void refreshChatView();

	/**
	 * Used only to create the wake lock in onCreate.
	 */
	private PowerManager powerManager = null;
	private PowerManager.WakeLock wakeLock = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 界面可见期间保持屏幕常亮
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The lock is created here but held only between onResume and onPause, so it must exist
		// before the first onResume.
		wakeLock = this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Rainbowchat:My Lock");
	}

	@Override
	public DataFromServer queryData(String... params) {
		// 本界面无需从服务端加载数据
		return null;
	}

	@Override
	public void refreshToView(Object fromServerObj) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown on this screen.
		return false;
	}

	@Override
	public void onDestroy() {
		// Both receivers are unregistered before super.onDestroy, pairing with their registration
		// in initViews.
		LocalBroadcasts.unregisterLocationPreviewReceiver(this, locationPreviewReceiver);
		LocalBroadcasts.unregisterRevokeReceiver(this, revokeReceiver);

		super.onDestroy();
	}

	//当activity处于不可见状态时被调用
	@Override
	public void onPause() {
		super.onPause();
		// Release here pairs with acquire in onResume, so the screen is kept on only while this
		// activity is in front.
		wakeLock.release();
	}

	//当界面可见时，进入运行状态时执行
	@Override
	public void onResume() {
		super.onResume();
		// Each resume takes the lock again after the release done in the previous onPause.
		wakeLock.acquire();
	}

}
