/*
 * Holds the Observer callbacks that turn chat-side events into UI: a gift toast, friend-request
 * replies, incoming voice and video call prompts, and opening a chat screen. Each nested class is
 * registered elsewhere and reads a payload whose shape it fixes by casting `arg`: an Object[], a
 * String[] or a plain uid String. The call observers check, in a fixed order, whether a call is
 * already running before they prompt. Only when no call is active and the caller is online in the
 * roster cache does a prompt or call screen appear; otherwise the user sees a notice or the event
 * is only logged.
 */
package app.chat.cache;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import app.chat.gift.popup.GiftManager;
import app.chat.realtimevoice.RealtimeVoiceWrapper;
import app.chat.realtimevoice.VoiceCallControl;
import app.chat.realtimevoice.VoiceRequestDialog;
import app.ui.ActivityIntents;
import app.ui.dialog.CustomAlertDialog;

import com.selsatec.android.widget.WidgetUtils;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_friend.gift.meta.Gift;
import com.renvovan.rainbowchat.logic.chat_friend.gift.meta.GiftInPackageMeta;
import com.renvovan.rainbowchat.logic.chat_friend.gift.meta.GiftsMeta;
import com.renvovan.rainbowchat.logic.chat_friend.vv.VideoActivityNew;

import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;

public class ChatRequestObservers
{
	/**
	 * Shows a toast naming a received gift and its price, once the gift list has been loaded.
	 */
	public static class GiftReceivedObserver implements Observer
	{
		private Activity activity = null;

		public GiftReceivedObserver(Activity act)
		{
			this.activity = act;
		}

		@Override
		public void update(Observable o, Object arg)
		{
			// The payload must be an Object[] with the gift id at index 0 and a GiftInPackageMeta
			// at index 1; any other shape throws a ClassCastException here.
			Object[] dataObjs = (Object[]) arg;

			final String giftId = (String) dataObjs[0];
			final GiftInPackageMeta pm = (GiftInPackageMeta) dataObjs[1];
			/**
			 * 获取最新的礼物信息并显示提示出来。
			 */
			GiftManager.GiftsLoadTask lt = (GiftManager.GiftsLoadTask) new GiftManager.GiftsLoadTask(activity).setShowProgress(false);
			// Loading runs without a progress indicator, and its Observer looks the gift up by id
			// in the GiftsMeta that is returned; an unknown id shows nothing.
			lt.execute(GiftManager.getInstance().getGiftsMeta(false), new Observer()
			{
				@Override
				public void update(Observable o, Object arg)
				{
					GiftsMeta gifts = (GiftsMeta) arg;
					Gift g = gifts.getGift(giftId);
					// 不为空就提示礼物接收情况
					if (g != null)
					{
						// The hint string's placeholder {0} takes the gift name and {1} its price.
						String text = MessageFormat.format(activity.getString(R.string.chatting_gift_received_hint), g.getGift_name(), g.getPrice());
						WidgetUtils.showToast(activity, text, WidgetUtils.ToastType.OK);
					}
				}
			});
		}
	}

	/**
	 * Sorts a friend-request reply into accepted or declined and passes it to hook methods that do
	 * nothing here, so a subclass overrides them to react.
	 */
	public static class FriendResponseObserver implements Observer
	{
		@Override
		public void update(Observable o, Object obj)
		{
			if (obj != null)
			{
				// The payload is a String[] of nickname, result flag and uuid, in that order; a
				// null payload is ignored.
				String[] dataArray = (String[]) obj;

				// The flag "1" means accepted and "0" means declined; any other value, or a null
				// flag, matches neither branch and is dropped.
				if ("1".equals(dataArray[1]))
				{
					onFriendAccepted(dataArray[0], dataArray[2]);
				} else if ("0".equals(dataArray[1]))
				{
					onFriendDeclined(dataArray[0], dataArray[2]);
				}
			}
		}

		/**
		 * 当有好友同意你成为好友时
		 */
		public void onFriendAccepted(String nickName, String uuid) {}

		/**
		 * 当有好友拒绝你成为好友时
		 */
		public void onFriendDeclined(String nickName, String uuid) {}
	}

	/**
	 * Handles an incoming real-time voice request for the given activity, showing the call layout
	 * and driving the VoiceCallControl from the choices made in the request dialog.
	 */
	public static class VoiceRequestObserver implements Observer
	{
		private final static String TAG = VoiceRequestObserver.class.getSimpleName();
		/**
		 * A null activity turns update into a no-op.
		 */
		private Activity activity = null;
		private VoiceCallControl voiceWrapper = null;
		/**
		 * The view that holds the voice-call controls; it is shown on accept and hidden on reject.
		 */
		private ViewGroup layout = null;

		public VoiceRequestObserver(Activity act, ViewGroup layoutOfRealTimeVoiceOpr, VoiceCallControl realTimeVoiceWrapper)
		{
			this.activity = act;
			this.layout = layoutOfRealTimeVoiceOpr;
			this.voiceWrapper = realTimeVoiceWrapper;
		}

		@Override
		public void update(Observable o, Object arg)
		{
			if (this.activity == null)
			{
				return;
			}

			// 已在前台开启了实时语音聊天对话框时，就不要再弹对话框出来了，否则体验太差^_^
			if (VoiceRequestDialog.isRequestShowing())
			{
				WidgetUtils.showToast(this.activity, activity.getString(R.string.real_time_chat_be_request_from_notification_duplicate_be_calling), WidgetUtils.ToastType.WARN);
				return;
			}

			// The payload is the caller's uid, which is looked up in the roster cache; the lookup
			// may return null.
			final String from_user_uid = (String) arg;
			RosterElementEntity re = MyApplication.from(activity).getUserManager().getRosterCache().getRosterEntityByUid(from_user_uid);

			// 本地已经在实时语音了
			if (voiceWrapper != null && voiceWrapper.isVoiceActive())
			{
				// A dialog that names the caller if known, or uses an empty name otherwise, tells
				// the user a voice call is already running, and the new request goes no further.
				new CustomAlertDialog.Builder(activity)
						.setTitle2(activity.getString(R.string.general_prompt))
						.setMessage(MessageFormat.format(
								activity.getString(R.string.real_time_chat_request_at_real_time_voice_chating),
								((re != null) ? (re.getNickNameWithRemark() + " ") : ""))
						)
						.setNeutralButton(activity.getString(R.string.general_got_it),
								null)
						.show2();
				return;
			}

			final String A_UID = from_user_uid;
			System.out.println(">>>>Integer.parseInt(A_UID)=" + Integer.parseInt(A_UID));

			// An unknown caller (null roster entry) is handled the same way as an offline one:
			// nothing is shown and a warning is logged.
			if (re != null && re.isOnline())
			{
				Log.i(TAG, "！接收到的视频请求用户的UID是：" + A_UID + ",user_id=" + re.getUser_uid());

				// The anonymous dialog calls each super method first, then adds the layout and
				// call handling.
				new VoiceRequestDialog(this.activity, from_user_uid)
				{
					@Override
					public void onRejected()
					{
						super.onRejected();

						// 实现挂断
						VoiceRequestObserver.this.voiceWrapper.stop(false);
						// Rejecting stops the voice wrapper with false and hides the controls
						// again.
						VoiceRequestObserver.this.layout.setVisibility(View.GONE);
					}

					@Override
					public void onAccepted()
					{
						super.onAccepted();
						VoiceRequestObserver.this.layout.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAcceptRequested()
					{
						super.onAcceptRequested();

						// The call is started only after the accept request, using the caller's
						// uid captured above, on the UI thread that owns the call views.
						activity.runOnUiThread(() -> VoiceRequestObserver.this.voiceWrapper.startCall(false, A_UID, -1));
					}

					@Override
					public void onRejectRequested()
					{
						super.onRejectRequested();
					}
				}.show();
			} else
			{
				Log.w(TAG, "！接收到的实时语音聊天请求用户的UID是：" + A_UID + "，但他现在不在线，实时语音聊天取消！");
			}
		}
	}

	/**
	 * Opens the chat screen with the sending user when notified, passing the uid as the payload
	 * together with the current time in milliseconds.
	 */
	public static class ChatOpenObserver implements Observer
	{
		private Activity activity = null;

		public ChatOpenObserver(Activity activity)
		{
			super();
			this.activity = activity;
		}

		@Override
		public void update(Observable o, Object arg)
		{
			final String FROM_USER_UID = (String) arg;

			// With no activity nothing is started.
			if (this.activity != null)
			{
				this.activity.startActivity(
						ActivityIntents.buildFriendChatWithCallIntent(
								this.activity
								, FROM_USER_UID, true, System.currentTimeMillis()
						)
				);
			}
		}
	}

	/**
	 * Handles an incoming video call request by opening the incoming-call screen, unless another
	 * call is already in progress.
	 */
	public static class VideoRequestObserver implements Observer
	{
		private final static String TAG = VideoRequestObserver.class.getSimpleName();
		private Activity activity = null;

		public VideoRequestObserver(Activity act)
		{
			this.activity = act;
		}

		@Override
		public void update(Observable o, Object arg)
		{
			final String A_UID = (String) arg;
			RosterElementEntity re = MyApplication.from(this.activity).getUserManager().getRosterCache().getRosterEntityByUid(A_UID);

			System.out.println(">>>>Integer.parseInt(A_UID)=" + Integer.parseInt(A_UID));

			// 实时语音聊天正在进行
			if (RealtimeVoiceWrapper.isActive())
			{
				new CustomAlertDialog.Builder(this.activity)
						.setTitle2(this.activity.getString(R.string.general_prompt))
						.setMessage(MessageFormat.format(
								this.activity.getString(R.string.video_chat_request_at_real_time_chating),
								((re != null) ? (re.getNickNameWithRemark() + " ") : ""))
						)
						.setNeutralButton(this.activity.getString(R.string.general_got_it),
								null)
						.show2();
			}
			// 视频聊天正在进行
			else if (VideoActivityNew.isRunning())
			{
				new CustomAlertDialog.Builder(this.activity)
						.setTitle2(this.activity.getString(R.string.general_prompt))
						.setMessage(MessageFormat.format(
								this.activity.getString(R.string.video_chat_request_at_video_chating),
								((re != null) ? (re.getNickNameWithRemark() + " ") : ""))
						)
						.setNeutralButton(this.activity.getString(R.string.general_got_it),
								null)
						.show2();
			} else
			{
				if (re != null && re.isOnline())
				{
					Log.i(TAG, "！接收到的视频请求用户的UID是：" + A_UID + ",user_id=" + re.getUser_uid());

					// The intent carries the uid from the roster entry, not the raw payload
					// string.
					this.activity.startActivity(ActivityIntents.buildVideoCallComeIntent(this.activity, re.getUser_uid()));
				} else
				{
					Log.w(TAG, "！！！！！！！！！接收到的视频请求用户的UID是：" + A_UID + "，但他现在不在线，视频聊天取消！");
				}
			}
		}
	}

}
