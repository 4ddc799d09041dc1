/*
 * Each IM packet's typeu code leads to one branch, which parses dataContent through
 * ChatMessageSender or GuestChatSender and then updates the roster cache, raises a notification,
 * hands off to GroupMessageHandler or IncomingMessageHandler, or calls one call-signaling
 * Observer. Answers to outgoing calls reach the caller's observer as an Integer: 1 when the call
 * was accepted and 0 otherwise. Incoming call requests and cancellations pass the peer uid
 * instead. Audio/video SDK events go through onReceiveEvent into a Message, then handler, then the
 * static dispatch methods, and end at the same notify methods that typeu 19 uses.
 * addMessagesObserver is static, so every instance and saveChatMessage share the one most recently
 * set.
 */
package app.call;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.chat.alert.Notifications;
import app.chat.alert.SoundPlayer;
import app.chat.gift.popup.GiftManager;
import app.chat.guest.GuestChatSender;
import app.chat.guest.GuestMessageHandler;
import app.chat.incoming.ChatMessageSender;
import app.chat.incoming.IncomingMessageHandler;
import app.chat.realtimevoice.VoiceStateListener;
import app.roster.task.OfflineMessageLoadTask;
import app.util.StringUtils;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_friend.vv.VideoActivityNew;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.im.dto.MsgBody4Guest;
import com.renvovan.rainbowchat.im.dto.MsgBodyRoot;
import com.renvovan.rainbowchat.im.dto.MsgType;
import com.renvovan.rainbowchat.logic.chat_friend.gift.meta.Gift;
import com.renvovan.rainbowchat.logic.chat_friend.gift.meta.GiftInPackageMeta;
import com.renvovan.rainbowchat.logic.chat_friend.gift.meta.GiftsMeta;

import net.x52im.mobileimsdk.android.event.ChatMessageEvent;

import java.util.Observable;
import java.util.Observer;

import net.x52im.rainbowav.sdk.iface.IReceiveEventListener;

/**
 * Routes incoming IM packets by their typeu code in onRecieveMessage(), and moves real-time
 * audio/video SDK events onto the handler through onReceiveEvent. The UI sets each observer as a
 * plain field. When an observer is null, the code falls back to a system notification or just logs.
 */
public class CallSignalReceiver implements ChatMessageEvent, IReceiveEventListener {
	/**
	 * Tag used by every log call in this class and exposed through getLogTag().
	 */
	private final static String logTag = "d";

	/** 通话界面的实时事件监听（不在通话界面时为null） */
	private VideoActivityNew.AnyChatListener eventListener = null;

	/**
	 * Used for the application lookup, notifications, string resources and the background tasks
	 * started from packet handling.
	 */
	private Context context = null;
	
	/** 视频聊天邀请观察者：收到通知时会被通知到 */
	private Observer videoChatRequestObserver = null; 
	/** 实时语音聊天邀请观察者：收到通知时会被通知到 */
	private Observer realTimeVoiceChatRequestObserver = null;
	/** 实时语音聊天邀请观察者（realTimeVoiceChatRequestObserver为null时使用）：收到通知时会被通知到 */
	private Observer realTimeVoiceChatRequestForNotIntChatUIObserver = null;
	/** 视频发出观察者：收到对方同意或拒绝视频聊天时会被通知到 */
	private Observer videoCallOutObserver = null;
	/** 视频来电观察者：对方发来视频聊天取消通知时要被通知到 */
	private Observer videoCallComeObserver = null;
	/** 实时语音发出观察者：收到对方对实时语音聊天的答复时会被通知到 */
	private Observer realTimeVoiceCallOutObserver = null;
	/** 实时语音来电观察者：对方发来实时语音聊天取消通知时要被通知到 */
	private Observer realTimeVoiceCallComeObserver = null;
	/** 收到单聊消息时的观察者 */
	private static Observer addMessagesObserver = null;
	/** 收到礼物消息时的回调观察者 */
	private Observer giftObserver = null;
	/** 【公共UI使用】收到礼物消息时的回调观察者 */
	private Observer giftObserverForCommonUI = null;
	
	/**
	 * The context must be set before any packet arrives, because every branch of onRecieveMessage
	 * resolves the application and user manager from it.
	 */
	public CallSignalReceiver(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void onErrorResponse(int errorCode, String errorMsg) {
		// Server error responses are only logged; no observer or notification is involved.
		Log.e(logTag, "收到了服务端返回的错误信息：errorCode="+errorCode+", errorMsg="+errorMsg);
	}

	/**
	 * Each packet is matched against the typeu values in order, and at most one branch runs; a
	 * value matching none falls through to the final error log.
	 */
	@Override
	public void onRecieveMessage(String fingerPrintOfProtocal, String userid, String dataContent
			, int typeu) {
		// The whole dispatch sits in one try, so a parse failure or null dereference in any branch
		// ends only that packet.
		try
		{
			Log.d(logTag, "[typeu="+typeu+"] IM通道收到来自对象"+userid+"的数据dataContent="+dataContent
					+"，fingerPrintOfProtocal="+fingerPrintOfProtocal);

			//********** 好友上线通知：typeu=1
			if(typeu == 1)
			{
				// The uid comes from the parsed notice, not from the userid argument of the
				// packet.
				String uidThatOnlined = ChatMessageSender.parseOnlineNotice(dataContent);
				RosterElementEntity ree = MyApplication.from(this.context).getUserManager().getRosterCache()
						.getRosterEntityByUid(uidThatOnlined);
				// The friend entry is updated only if the uid is in the list. The offline-message
				// load below runs whether or not it is.
				if(ree != null)
					ree.online();
				new OfflineMessageLoadTask(this.context).execute(uidThatOnlined);
			}
			//********** 好友下线通知：typeu=2
			else if(typeu == 2)
			{
				// An offline notice only flips the cached roster entry; unlike the online branch
				// it starts no background load.
				String uidThatOfflined = ChatMessageSender.parseOfflineNotice(dataContent);
				RosterElementEntity ree = MyApplication.from(this.context).getUserManager().getRosterCache()
						.getRosterEntityByUid(uidThatOfflined);
				if(ree != null)
					ree.offline();
			}
			//************ 【匿名聊天】消息：typeu=43
			else if(typeu == 43)
			{
				// The guest body is parsed once for the log line and again for handling, so the
				// logged object and the handled one are separate parse results.
				Log.d(logTag, GuestChatSender.parseGuestMsgBody(dataContent).toString());
				MsgBody4Guest guestChatMessage = GuestChatSender.parseGuestMsgBody(dataContent);
				GuestMessageHandler.handleIncomingMessage(this.context, fingerPrintOfProtocal
						, guestChatMessage
						, 0
						, true, true);

			}
			//************ 群聊相关消息：typeu=45~51
			else if (typeu == 45) {
				// Group packets 45 to 51 are delegated whole; only 47 to 50 also pass the sender
				// userid.
				GroupMessageHandler.handleGroupChatMessage(this.context, fingerPrintOfProtocal
						, dataContent);
			}
			else if (typeu == 46) {
				GroupMessageHandler.handleBeInvitedNotification(this.context, dataContent);
			}
			else if(typeu == 47)
			{
				GroupMessageHandler.handleGroupSysCmdMT47(this.context, userid, dataContent);
			}
			else if(typeu == 48)
			{
				GroupMessageHandler.handleGroupSysCmdMT48(this.context, userid, dataContent);
			}
			else if(typeu == 49)
			{
				GroupMessageHandler.handleGroupSysCmdMT49(this.context, userid, dataContent);
			}
			else if(typeu == 50)
			{
				GroupMessageHandler.handleGroupSysCmdMT50(this.context, userid, dataContent);
			}
			else if(typeu == 51)
			{
				GroupMessageHandler.handleGroupNameChanged(this.context, dataContent);
			}
			//***** 处理来自服务端的错误消息通知：typeu=6
			else if(typeu == 6)
			{
				// The plain message is extracted twice, once for the log and once for the error
				// notification.
				Log.e(logTag, ChatMessageSender.echoPlainMsg(dataContent));
				Notifications.showServerError(this.context, ChatMessageSender.echoPlainMsg(dataContent));
			}
			//***** 处理加好友请求：typeu=7
			else if(typeu == 7)
			{
				// The parsed entity is used without a null check; if parsing fails, the exception
				// ends here and is logged by the outer catch.
				RosterElementEntity re = ChatMessageSender.parseAddFriendRequest(dataContent);

				Log.d(logTag, "收到了来自" + re.getNickname() + "(" + re.getUser_uid() +")的加好友请求！！！");

				Notifications.showAddFriendRequest(this.context, re);
				// 保存为好友请求消息
				long timestmp = StringUtils.toLong(re.getEx10());
				// The request time comes from the entity's ex10 field converted by
				// StringUtils.toLong, and the alarm is stored with the requester's uid and
				// nickname.
				MyApplication.from(this.context).getUserManager().getAlarmsProvider().addFriendRequestAlarm(
						re.getUser_uid(), re.getNickname(), timestmp, 1, true, true);
			}
			//***** 处理新增好友：typeu=10
			else if(typeu == 10)
			{
				RosterElementEntity newFriendRe = ChatMessageSender.parseNewFriendAdded(dataContent);

                String new_friend_uid = newFriendRe.getUser_uid();
                String nickName = newFriendRe.getNickname();

				Log.d(logTag, "新好友" + newFriendRe.getNickname() + "(" + newFriendRe.getUser_uid()
						+ ")已成功添加在好友列表中，可以聊天了！");

				// The new friend is put at the front of the cached roster before the sound,
				// notification and alarm entry are produced.
				MyApplication.from(this.context).getUserManager().getRosterCache().prependRosterEntity(newFriendRe);

				// 播放一个提示音
				SoundPlayer.playNewFriendSound(context);
				Notifications.showFriendAdded(this.context, nickName, new_friend_uid);
				MyApplication.from(this.context).getUserManager().getAlarmsProvider().addFriendAddedMessage(this.context, new_friend_uid
						, nickName, newFriendRe.getUserAvatarFileName());
				}
			//***** 处理好友请求被拒绝：typeu=12
			else if(typeu == 12)
			{
				RosterElementEntity newFriendRe = ChatMessageSender.parseAddFriendRejected(dataContent);

                String new_friend_uid = newFriendRe.getUser_uid();
                String nickName = newFriendRe.getNickname();

				Log.d(logTag, nickName + "(" + new_friend_uid
						+ ")拒绝了你的加好友请求哦！");

				// 播放一个提示音
				SoundPlayer.playPromptSound(this.context);
				Notifications.showAddFriendRejected(this.context, newFriendRe);
				MyApplication.from(this.context).getUserManager().getAlarmsProvider().addFriendRejectedMessage(new_friend_uid, nickName);
				}
			//***** 视频聊天切换到纯音频聊天模式：typeu=15
			else if(typeu == 15)
			{
				// The peer uid is only needed for the log line when no voice state listener is
				// registered.
				String from_uid = ChatMessageSender.echoRawMsg(dataContent);
				// 不在实时语音/视频界面时为null
				VoiceStateListener vs = MyApplication.from(this.context).getUserManager().getVoiceStateListener();

					if (vs != null) {
						// Switching the video call to audio only is applied by muting through the
						// active listener.
						vs.setMuted(true);
					} else {
						Log.d(logTag, "收到了来自" + from_uid + "的视频聊天：切换到纯音频聊天模式.");
					}
			}
			//***** 视频聊天切换回音视频聊天模式：typeu=16
			else if(typeu == 16)
			{
				// The switch back to audio plus video is signalled to the listener through
				// onHeadsetChanged(true).
				String from_uid = ChatMessageSender.echoTextMsg(dataContent);
				// 不在实时语音/视频界面时为null
				VoiceStateListener vs = MyApplication.from(this.context).getUserManager().getVoiceStateListener();
				if(vs != null)
				{
					vs.onHeadsetChanged(true);
				}
				else
					Log
							.d(logTag
									, "收到了来自" + from_uid
									+ "的视频聊天：切换回音视频聊天模式.");
			}
			//***** 对方同意了视频聊天请求：typeu=19
			else if(typeu == 19)
			{
				// Goes through notifyVideoCallOut, which ignores a null uid and otherwise passes 1
				// to videoCallOutObserver, the same path the SDK's event 1 takes.
				notifyVideoCallOut(ChatMessageSender.echoContentMsg(dataContent));
			}
			//***** 对方拒绝了视频聊天请求：typeu=20
			else if(typeu == 20)
			{
				System.out.println("NTMD:收到拒绝了！！！！！！！！！！！！！！");
				// 对方的uid
				String uid = ChatMessageSender.echoInputMsg(dataContent);
				
				// A refusal passes 0 to the same observer that receives 1 on acceptance, so the
				// observer tells the two answers apart by the Integer value alone.
				if(this.videoCallOutObserver!=null)
				      this.videoCallOutObserver.update(null, 0);
				else
				{
						Log.d(logTag, "收到了来自"+uid+"的同意视频聊天请求，但videoCallOutObserver==null，无法进入视频聊天!");
				}
			}						
			//***** 收到视频聊天请求：typeu=17
			else if(typeu == 17)
			{
				String uid = ChatMessageSender.echoNoticeMsg(dataContent);
				// A null uid means the request cannot be tied to a caller, so it is only logged as
				// a warning.
				if(uid != null)
				{
						// An observer in the UI takes the request instead of the notification;
						// only one of the two ever happens per packet.
						if(this.videoChatRequestObserver!=null)
						    this.videoChatRequestObserver.update(null, uid);
						else
						{
							// 没有观察者时直接发出通知
							RosterElementEntity friend_info = MyApplication.from(this.context).getUserManager().getRosterCache()
									.getRosterEntityByUid(uid);
							// Without a roster entry the display name is built from the uid, e.g.
							// uid 400070 gives "null(400070)".
							String currentUserNickName = friend_info!=null?friend_info.getNickNameWithRemark():"null("+ uid+")";
							Notifications.showVideoCallRequest(this.context, uid, currentUserNickName);
						}
				}
				else
				{
					Log.w(logTag, "收到了好友的视频聊天请求，但传过来的UID="+uid+",这中间肯定出错了！");
				}
			}			
			//***** 对方取消了视频聊天请求：typeu=18
			else if(typeu == 18)
			{
				String uid = ChatMessageSender.echoCopyMsg(dataContent);

				// A cancellation hands the caller's uid to the incoming-call observer so it can
				// match and close the pending request.
				if(this.videoCallComeObserver!=null)
				      this.videoCallComeObserver.update(null, uid);
				else
				{
						Log.d(logTag, "收到了来自"+uid+"的取消视频聊天请求，但videoCallOutObserver==null，无法通知上层界面!");
				}
			}									
			//***** 对方结束了音视频聊天：typeu=14
			else if(typeu == 14)
			{
				// 对方的uid
				String uid = ChatMessageSender.echoOriginalMsg(dataContent);

				// 不在实时语音/视频界面时为null
				VoiceStateListener vs = MyApplication.from(this.context).getUserManager().getVoiceStateListener();
				// The exit status is shown through the listener before finish() ends the call
				// screen; with no listener the end-call packet is only logged.
				if(vs != null)
				{
					vs.notifyStatus(context.getString(R.string.partnet_exit_talk), true);
					vs.finish();
				}
				else
					Log.d(logTag, "收到了来自"+uid+"的视频聊天：结束本次音视频聊天指令.");
			}			
			//***** 对方对实时语音聊天请求的答复：typeu=34
			else if(typeu == 34)
			{
				String uid = ChatMessageSender.echoCopyMsg(dataContent);

				// This branch always passes 0 to realTimeVoiceCallOutObserver, while an SDK
				// acceptance event reaches it with 1 through notifyRealTimeVoiceCallOut.
				if(this.realTimeVoiceCallOutObserver!=null)
					this.realTimeVoiceCallOutObserver.update(null, 0);
				else
				{
						Log.d(logTag, "收到了来自"+uid+"的同意实时语音聊天请求，但realTimeVoiceCallOutObserver==null，无法进入实时语音聊天!");
				}
			}			
			//***** 收到实时语音聊天请求：typeu=31
			else if(typeu == 31)
			{
				String uid = ChatMessageSender.echoInputMsg(dataContent);
				if(uid != null)
				{
					// Observers are tried in a fixed order: the chat-screen observer first, then
					// the one used outside the chat screen, and a system notification only when
					// both are null.
					if(this.realTimeVoiceChatRequestObserver!=null)
						this.realTimeVoiceChatRequestObserver.update(null, uid);
					else if(this.realTimeVoiceChatRequestForNotIntChatUIObserver!=null)
						this.realTimeVoiceChatRequestForNotIntChatUIObserver.update(null, uid);
					else
					{
						// 没有观察者时直接发出通知
						RosterElementEntity friend_info = MyApplication.from(this.context).getUserManager().getRosterCache()
								.getRosterEntityByUid(uid);
						String currentUserNickName = friend_info!=null?friend_info.getNickNameWithRemark():"null("+ uid+")";
						// The fallback name follows the same rule as for video requests: the
						// roster nickname with remark, or "null(uid)" when the sender is not
						// cached.
						Notifications.showVoiceCallRequest(this.context, uid, currentUserNickName);
					}
				}
				else
				{
					Log.w(logTag, "收到了好友的实时语音聊天请求，但传过来的UID="+uid+",这中间肯定出错了！");
				}
			}
			//***** 对方取消了实时语音聊天请求：typeu=32
			else if(typeu == 32)
			{
                String uid = ChatMessageSender.echoNoticeMsg(dataContent);
				
				// The cancelling peer's uid is forwarded to the incoming voice-call observer, or
				// only logged when none is registered.
				if(this.realTimeVoiceCallComeObserver!=null)
					this.realTimeVoiceCallComeObserver.update(null, uid);
				else
				{
						Log.d(logTag, "收到了来自"+uid+"的取消实时语音聊天请求，但realTimeVoiceCallComeObserver==null，无法通知上层界面!");
				}
			}			
			//***** 对方结束了实时语音聊天：typeu=35
			else if(typeu == 35)
			{
				// 对方的uid
                String uid = ChatMessageSender.echoOriginalMsg(dataContent);

				// Ending a voice call uses the same listener steps as ending a video call: status
				// first, then finish().
				VoiceStateListener vs = MyApplication.from(this.context).getUserManager().getVoiceStateListener();
				if(vs != null)
				{
					vs.notifyStatus(context.getString(R.string.partnet_exit_talk), true);
					vs.finish();
				}
				else
					Log.d(logTag, "收到了来自"+uid+"的实时语音聊天：结束本次实时语音聊天指令.");
			}
			//***** 一对一聊天消息（含礼物消息）：typeu=3
			else if(typeu == 3)
			{
				// One-to-one messages are accepted only from senders in the cached roster; any
				// other sender's message is dropped with a warning.
				RosterElementEntity friend = MyApplication.from(this.context).getUserManager().getRosterCache()
						.getRosterEntityByUid(userid);
				if(friend != null)
				{
					// A null parse result, or any type other than a gift, goes to the plain
					// chat-message branch below.
					final MsgBodyRoot giftMsgBodyRoot = MsgBodyRoot.parseFromSender(dataContent);

					// 消息类型3为礼物消息
					if(giftMsgBodyRoot != null && giftMsgBodyRoot.getTy() == MsgType.TYPE_GIFT$SEND)
					{
						// 礼物id
						final String giftId = giftMsgBodyRoot.getM();
						// A gift is first stored and announced like any chat message, with time 0
						// and both flags true, before the gift package is updated.
						IncomingMessageHandler.handleIncomingJson(context, fingerPrintOfProtocal, friend
								, dataContent
								, 0, true, true, addMessagesObserver);


						// Both paths below report to the gift observers asynchronously, after a
						// background load, with data shaped as Object[]{giftId, giftPackage}.
						final GiftInPackageMeta giftPackage = GiftManager.getInstance().getGiftInPackageMeta(false, context);
						// When the package metadata is not yet loaded, only the package is loaded
						// and the observers are told; the received gift is not added to the
						// package on this path.
						if(!giftPackage.isHasLoaded())
						{
							// 礼物包信息尚未加载：先加载，完成后再回调观察者
							new GiftManager.GiftPackageLoadTask(context).setShowProgress(false)
									.execute(giftPackage, new Observer()
							{
								@Override
								public void update(Observable observable, Object data)
								{
									// Observers are read through peek at callback time, not
									// captured earlier, so any observer set or cleared while the
									// task runs is respected.
									if(peekGiftObserver(CallSignalReceiver.this) != null)
									{
										peekGiftObserver(CallSignalReceiver.this).update(
												observable
												, new Object[]{giftId, giftPackage});
									}
									if(peekGiftObserverForCommonUI(CallSignalReceiver.this) != null)
									{
										peekGiftObserverForCommonUI(CallSignalReceiver.this)
												.update(observable
														, new Object[]{giftId, giftPackage});
									}
								}
							});
						}
						else
						{
							// 礼物包信息已加载：加载礼物明细后把收到的礼物记入礼物包
							new GiftManager.GiftsLoadTask(context).setShowProgress(false)
									.execute(GiftManager.getInstance().getGiftsMeta(false)
									, new Observer()
									{
										@Override
										public void update(Observable observable, Object data)
										{
											// The loaded GiftsMeta is looked up by the gift id
											// captured from the message, and the gift is added to
											// the package before either observer sees it.
											Gift gift = ((GiftsMeta)data).getGift(giftId);
											giftPackage.receivedNewGift(gift);
											if(peekGiftObserver(CallSignalReceiver.this) != null)
											{
												peekGiftObserver(CallSignalReceiver.this).update(
														observable
														, new Object[]{giftId, giftPackage});
											}
											if(peekGiftObserverForCommonUI(CallSignalReceiver.this) != null)
											{
												peekGiftObserverForCommonUI(CallSignalReceiver.this)
														.update(observable
																, new Object[]{giftId, giftPackage});
											}
										}
									});
						}
					}
					else
					{
						// 其它聊天消息
						IncomingMessageHandler.handleIncomingJson(context, fingerPrintOfProtocal, friend
								, dataContent
								, 0, true, true, addMessagesObserver);
					}

				}
				else
					Log.w(logTag, "来自userid=" + userid+"的一对一聊天消息虽收到，但此此人不在好友列表中，本条消息处将被忽略！");
			}
			else
			{
				// Any typeu not matched above ends here; the packet is logged and nothing else
				// happens.
				Log.e(logTag, "【非法】来自" + userid + "的未定义typeu=" + typeu +"数据包，无法继续处理，请核实协议定义！！！");
			}
		}
		catch (Exception e) {
			// Catching Exception here keeps one bad packet from propagating out of onRecieveMessage().
			// Packets that arrive later are still handled.
			Log.w(logTag, e);
		}
	}

	// 把实时音视频的事件转到本handler中处理
	private Handler  handler = new Handler() {
		// handleMessage runs on the thread whose Looper the Handler was built with, the thread
		// that constructed this receiver, not the SDK thread that called onReceiveEvent.
		@Override
		public void handleMessage(Message msg) {
			// A missing fromAccount reads as 0, and 0 is treated as invalid in both cases below.
			long fromAccount = msg.getData().getLong("fromAccount", 0);

			// msg.what carries the SDK eventId unchanged; only 1 (video accepted) and 2 (voice
			// accepted) are acted on, and other ids are ignored.
			switch (msg.what) {
				// 对方同意了实时视频聊天
				case 1:
					System.out.println("NTMD:2同意了！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！");
					Log.d(logTag, "《VV》《VEDEO》收到来自" + fromAccount+ "的实时视频聊天\"同意\"指令。。。");
					if(fromAccount!=0)
					{
						// The account is turned into its decimal string, e.g. 400070L becomes
						// "400070", which notifyVideoCallOut only checks against null.
						String from = String.valueOf(fromAccount);
						dispatchVideoCallOut(CallSignalReceiver.this, from);
					}
					else
						Log.e(logTag, "《VV》《VEDEO》收到来自" + fromAccount+ "的实时视频聊天\"同意\"指令，可是fromAccount=0！");

					break;
				// 对方同意了实时语音聊天
				case 2:
					Log.d(logTag, "《VV》《VOICE》收到来自" + fromAccount+ "的实时语音聊天\"同意\"指令。。。");
					if(fromAccount!=0)
					{
						String from = String.valueOf(fromAccount);
						dispatchRealTimeVoiceCallOut(CallSignalReceiver.this, from);
					}
					else
						Log.e(logTag, "《VV》《VOICE》收到来自" + fromAccount+ "的实时语音聊天\"同意\"指令，可是fromAccount=0！");

					break;
			}
		}
	};

	/**
	 * 响应同意后的动作（实时视频）
	 * @param cr
	 * @param from
     */
	public static void dispatchVideoCallOut(CallSignalReceiver cr, String from) {
		// Static entry point so code holding a receiver reference can trigger the private
		// accepted-video path; cr must not be null.
		cr.notifyVideoCallOut(from);
	}
	/**
	 * 响应同意后的动作（实时语音）
	 * @param cr
	 * @param from
     */
	public static void dispatchRealTimeVoiceCallOut(CallSignalReceiver cr, String from) {
		// Same as the video variant but ends in notifyRealTimeVoiceCallOut, which passes 1 to the
		// voice call-out observer.
		cr.notifyRealTimeVoiceCallOut(from);
	}

	/**
	 * 保存收到的聊天消息，并通知单聊消息观察者。
	 *
	 * @param context
	 * @param fingerPrint
	 * @param ree 发来消息的用户
	 * @param messageContent 消息内容
	 * @param time 消息时间
	 * @param playPromtAudio 是否播放提示音
	 * @param showNotification 是否显示通知
	 * @param msgType 消息类型
	 */
	public static void saveChatMessage(Context context, String fingerPrint, RosterElementEntity ree
			, String messageContent, long time, boolean playPromtAudio, boolean showNotification, int msgType){
		// Uses the static addMessagesObserver, so messages saved through this method reach
		// whichever observer was set last on any instance.
		IncomingMessageHandler.handleIncomingMessage(context, fingerPrint, ree
				, messageContent
				, time, playPromtAudio, showNotification, msgType, addMessagesObserver);
	}

	/**
	 * 通知实时语音聊天已被同意
	 */
	private void notifyRealTimeVoiceCallOut(String uid) {
		// A null uid is dropped silently; otherwise the observer receives 1 to mean the voice call
		// was accepted.
		if(uid == null)
			return;

		if(this.realTimeVoiceCallOutObserver!=null)
			      this.realTimeVoiceCallOutObserver.update(null, 1);
		else
		{
				Log.d(logTag, "收到了来自"+ uid +"的同意实时语音聊天请求，"
						+ "但realTimeVoiceCallOutObserver==null，无法进入实时语音聊天!");
		}
	}

	/**
	 * 通知实时视频聊天已被同意
	 * @param uid
     */
	private void notifyVideoCallOut(String uid) {
		// A null uid is dropped silently; otherwise the observer receives 1, the value typeu 20
		// replaces with 0 for a refusal.
		if(uid == null)
			return;

		if(this.videoCallOutObserver!=null)
			      this.videoCallOutObserver.update(null, 1);
		else
		{
				Log.d(logTag, "收到了来自" + uid +"的同意视频聊天请求，"
						+ "但videoCallOutObserver==null，无法进入视频聊天!");
		}
	}

	/**
	 * 把收到的事件交给handler处理
	 */
	@Override
	public void onReceiveEvent(int eventId, long fromAccount, byte[] detail) {

		// The event is copied into a Message so it can be handled on the handler's thread;
		// handleMessage reads only fromAccount, though detail is stored too.
		Message msg = new Message();
		msg.what = eventId;

		Bundle bd = new Bundle();
		bd.putLong("fromAccount", fromAccount);
		bd.putByteArray("detail", detail);

		msg.setData(bd);

		handler.sendMessage(msg);
	}

	public void setVideoCallComeObserver(Observer videoCallComeObserver) {
		this.videoCallComeObserver = videoCallComeObserver;
	}

	public void setVideoCallOutObserver(Observer videoCallOutObserver) {
		this.videoCallOutObserver = videoCallOutObserver;
	}

	public void setVideoChatRequestObserver(Observer viodeoChatRequestObserver) {
		this.videoChatRequestObserver = viodeoChatRequestObserver;
	}

	public Observer getVideoChatRequestObserver() {
		return videoChatRequestObserver;
	}

	public Observer getVideoCallOutObserver() {
		return videoCallOutObserver;
	}

	public Observer getVideoCallComeObserver() {
		return videoCallComeObserver;
	}

	public static String getLogTag() {
		return logTag;
	}

	public void setAddMessagesObserver(Observer addMessagesObserver) {
		// The field is static, so this replaces the single-chat observer for every instance and
		// for saveChatMessage.
		CallSignalReceiver.addMessagesObserver = addMessagesObserver;
	}

	public Observer getAddMessagesObserver() {
		return CallSignalReceiver.addMessagesObserver;
	}

	public Observer getRealTimeVoiceCallComeObserver() {
		return realTimeVoiceCallComeObserver;
	}

	public void setRealTimeVoiceCallComeObserver(
			Observer realTimeVoiceCallComeObserver) {
		this.realTimeVoiceCallComeObserver = realTimeVoiceCallComeObserver;
	}

	public Observer getRealTimeVoiceCallOutObserver() {
		return realTimeVoiceCallOutObserver;
	}

	public void setRealTimeVoiceCallOutObserver(
			Observer realTimeVoiceCallOutObserver) {
		this.realTimeVoiceCallOutObserver = realTimeVoiceCallOutObserver;
	}

	public Observer getRealTimeVoiceChatRequestForNotIntChatUIObserver() {
		return realTimeVoiceChatRequestForNotIntChatUIObserver;
	}

	public void setRealTimeVoiceChatRequestForNotIntChatUIObserver(
			Observer realTimeVoiceChatRequestForNotIntChatUIObserver) {
		this.realTimeVoiceChatRequestForNotIntChatUIObserver = realTimeVoiceChatRequestForNotIntChatUIObserver;
	}

	public Observer getRealTimeVoiceChatRequestObserver() {
		return realTimeVoiceChatRequestObserver;
	}

	public void setRealTimeVoiceChatRequestObserver(
			Observer realTimeVoiceChatRequestObserver) {
		this.realTimeVoiceChatRequestObserver = realTimeVoiceChatRequestObserver;
	}

	public Observer getGiftObserver() {
		return giftObserver;
	}

	public void setGiftObserver(Observer receivedGiftObserver) {
		this.giftObserver = receivedGiftObserver;
	}

	/**
	 * @return the giftObserverForCommonUI
	 */
	public Observer getGiftObserverForCommonUI() {
		return giftObserverForCommonUI;
	}

	/**
	 * @param receivedGiftObserverForCommonUI the giftObserverForCommonUI to set
	 */
	public void setGiftObserverForCommonUI(Observer receivedGiftObserverForCommonUI) {
		this.giftObserverForCommonUI = receivedGiftObserverForCommonUI;
	}

	/**
	 * 读取指定CallSignalReceiver的giftObserver。
	 *
	 * @param csr CallSignalReceiver
	 * @return giftObserver的当前值
	 */
	public static Observer peekGiftObserver(CallSignalReceiver csr) {
		// Reads the field directly, so the gift callbacks see the receiver's current observer; csr
		// must not be null.
		return csr.giftObserver;
	}

	/**
	 * 读取指定CallSignalReceiver的giftObserverForCommonUI。
	 *
	 * @param csr CallSignalReceiver
	 * @return giftObserverForCommonUI的当前值
	 */
	public static Observer peekGiftObserverForCommonUI(
			CallSignalReceiver csr) {
		// Same as peekGiftObserver, for the observer used by the common UI; both are notified with
		// the same data array.
		return csr.giftObserverForCommonUI;
	}

	public void setEventListener(VideoActivityNew.AnyChatListener eventListener) {
		this.eventListener = eventListener;
	}
}
