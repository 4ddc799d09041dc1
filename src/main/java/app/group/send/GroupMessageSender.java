/*
 * Sends group chat messages. Each per-type send method prepares its content (text, a path, or Gson
 * JSON of a meta object) and a success Observer. sendGroupMessageAsync checks membership and then
 * calls sendGroupMessage on an AsyncTask. That call goes through sendGroupChatMessage,
 * sendGroupMessageWithQos and sendGroupBody, which wrap the content in a MsgBody4Group, serialize
 * it and hand it to MessageSender with QoS on. A result code of 0 runs the observer and, outside
 * the world chat, records a recent-message alarm; any other code shows an error toast. The parse
 * methods turn incoming JSON into DTOs.
 */
package app.group.send;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.alarm.AlarmsProvider;
import app.call.MessageSender;
import app.chat.group.GroupListStore;

import com.selsatec.android.widget.WidgetUtils;
import com.google.gson.Gson;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.im.dto.CMDBody4GroupNameChangedNotification;
import com.renvovan.rainbowchat.im.dto.CMDBody4MyselfBeInvitedGroupResponse;
import com.renvovan.rainbowchat.im.dto.MsgBody4Group;
import com.renvovan.rainbowchat.im.dto.MsgType;
import com.renvovan.rainbowchat.im.dto.RevokedMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.ContactMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.MessageExt;

import java.util.Observable;
import java.util.Observer;

import net.x52im.mobileimsdk.server.protocal.Protocal;

/**
 * 群聊功能数据发送处理器。
 */
public class GroupMessageSender {
    private static final String logTag = "b";

    /**
     * Sends synchronously and returns MessageSender's code, with QoS always on along this path.
     * sendGroupMessageAsync calls it from a background thread.
     */
    public static int sendGroupMessage(Context context, int messageType, String toId, String text, String fp) {
        return sendGroupChatMessage(context, messageType, toId, text, fp);
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * 构造群聊消息体.
     *
     * @param fingerPrint
     * @param messageType
     * @param toId
     * @param rawMessage
     * @return
     */
    private static MsgBody4Group buildGroupMsgBody(Context context, String fingerPrint, int messageType, String toId, String rawMessage){
        // The body carries the local user's uid, the group's display name, the group ID, the
        // content, and the same fingerprint that is handed to MessageSender.
        MsgBody4Group msgBody  = MsgBody4Group.constructGroupChatMsgBody(messageType
                , MyApplication.from(context).getUserManager().getLocalUserInfo().getUser_uid()
                , GroupListStore.getGroupDisplayName(context, toId)
                , toId, rawMessage, fingerPrint);

        return msgBody;
    }

    /**
     * 解析服务端发过来的群聊聊天信息（JSON）.
     */
    public static MsgBody4Group parseGroupChatMsg(String dataContentWidthAtSign){

        System.out.println("!!!!!!收到服务端发过来的群聊聊天信息：" + dataContentWidthAtSign);

        // Gson maps JSON keys onto MsgBody4Group fields by name and throws JsonSyntaxException on
        // malformed JSON. The next two parse methods behave the same for their DTOs.
        MsgBody4Group msgBody = new Gson().fromJson(dataContentWidthAtSign, MsgBody4Group.class);

        return msgBody;
    }

    /**
     * 解析服务端发过来的gname_changed指令（JSON）.
     */
    public static CMDBody4GroupNameChangedNotification parseGroupNameChanged(String dataContentWidthAtSign){

        System.out.println("!!!!!!收到服务端发过来的群聊指令gname_changed：" + dataContentWidthAtSign);

        CMDBody4GroupNameChangedNotification msgBody = new Gson().fromJson(dataContentWidthAtSign, CMDBody4GroupNameChangedNotification.class);

        return msgBody;
    }

    /**
     * 解析服务端发过来的be_invited指令（JSON）.
     */
    public static CMDBody4MyselfBeInvitedGroupResponse parseBeInvited(String dataContentWidthAtSign){

        System.out.println("!!!!!!收到服务端发过来的群聊指令be_invited：" + dataContentWidthAtSign);

        CMDBody4MyselfBeInvitedGroupResponse msgBody = new Gson().fromJson(dataContentWidthAtSign, CMDBody4MyselfBeInvitedGroupResponse.class);

        return msgBody;
    }

    private static int sendGroupMessageWithQos(Context context, int messageType, String toId, String text, boolean QoS, String fp) {
        int code = -1;

        code = sendGroupBody(context, buildGroupMsgBody(context, fp, messageType, toId, text), QoS, fp);

        return code;
    }

    private static int sendGroupBody(Context context, MsgBody4Group GroupBody, boolean QoS, String fp) {
        // The whole body is serialized with Gson, so the JSON string, not the MsgBody4Group
        // object, is what gets sent.
        return sendRawGroupMessage(context, new Gson().toJson(GroupBody), QoS, fp, 44);
    }

    private static int sendGroupChatMessage(Context context, int messageType, String toId, String text, String fp) {
        return sendGroupMessageWithQos(context, messageType, toId, text, true, fp);
    }

	/**
	 * 向群发送名片消息.
	 *
	 * @param toForGid 群ID
	 */
	public static void sendContactMessage(final Activity activity, final String toForGid, final ContactMeta cm, final Observer sucessObs) {

		// The fingerprint is made before sending, so the sent body and the locally saved entity
		// share it.
		final String fp = Protocal.genFingerPrint();
		Observer obB = new Observer() {
			@Override
			public void update(Observable o, Object arg) {
				// This runs only after a result code of 0, so a failed contact send is never saved
				// here.
				GroupMessageNotifier.saveOutgoingMessage(activity, toForGid, MessageExt.createChatMsgEntity_OUTGO_CONTACT(cm, fp));
				if (sucessObs != null)
					sucessObs.update(null, null);
			}
		};
		// The ContactMeta travels as Gson JSON; the object itself is used again only for the saved
		// entity.
		sendGroupMessageAsync(activity, toForGid, MsgType.TYPE_CONTACT, new Gson().toJson(cm), fp, obB);
	}

    /**
     * 群聊模式
     * 向群发送文件消息.
     *
     * @param toForGid 群ID
     */
    public static void sendFileMessage(final Activity activity, final String toForGid, final FileMeta fm, final String fp, final Observer sucessObs) {
        // File, video, photo, small-photo and revoke sends take their fingerprint from the caller
        // and save nothing here; their observer only forwards success.
        Observer obB = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (sucessObs != null)
                    sucessObs.update(null, null);
            }
        };
        sendGroupMessageAsync(activity, toForGid, MsgType.TYPE_FILE, new Gson().toJson(fm), fp, obB);
    }

    /**
     * 群聊模式
     * 向群发送图片消息.
     *
     * @param image_local 本参数传递照片的路径字符串
     */
    public static void sendPhotoMessage(final Activity activity, String toId, String image_local, String fp, final Observer sucessObs) {
        final Observer obs;
        obs = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if(sucessObs != null)
                    sucessObs.update(null, null);
            }
        };
        // The image path string itself is the message content, not a JSON object.
        sendGroupMessageAsync(activity, toId, MsgType.TYPE_IMAGE, image_local, fp, obs);
    }

    /**
     * 群聊模式
     * 向群发送地理位置消息.
     */
    public static void sendLocationMessage(final Activity activity, final String toForGid, final LocationMeta lm, final Observer sucessObs) {
        // As in sendContactMessage, the fingerprint made here is shared by the sent body and the
        // saved location entity.
        String fp = Protocal.genFingerPrint();
        Observer obB = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                GroupMessageNotifier.saveOutgoingMessage(activity, toForGid, MessageExt.createChatMsgEntity_OUTGO_LOCATION(lm, fp));
                if (sucessObs != null)
                    sucessObs.update(null, null);
            }
        };
        sendGroupMessageAsync(activity, toForGid, MsgType.TYPE_LOCATION, new Gson().toJson(lm), fp, obB);
    }

    /**
     * @param QoS 是否需要质量保证
     */
    private static int sendRawGroupMessage(Context context, String dataContent, boolean QoS, String fp, int typeu) {
        // The fixed "0" and typeu go to MessageSender as they are; the group ID reaches it only
        // inside the JSON body.
        return MessageSender.sendMessageWithFingerPrint(context, "0", dataContent, QoS, fp, typeu);
    }

    /**
     * 群聊模式
     * 向群发送消息，异步方式.
     *
     * @param toId  群ID
     */
    private static void sendGroupMessageAsync(final Activity context, final String toId, final int msgType, final String text, final String fp, Observer oB) {
        // Null or empty content returns silently: the observer never runs and no toast is shown.
        if (text == null || text.length() <= 0)
            return;

        final GroupEntity ge = MyApplication.from(context).getUserManager().getGroupListStore().findGroup(toId);
        // 退群后不能发送群聊消息了（世界频道除外）.
        if (!GroupEntity.isWorldChat(toId) && ge == null) {
            WidgetUtils.showToast(context, "您已不在该群组中，无法发送消息哦！", WidgetUtils.ToastType.WARN);
            return;
        }

        new AsyncTask<Object, Integer, Integer>() {

            private Observer callback = null;

            @Override
            public Integer doInBackground(Object... params) {
                Integer code = null;
                if (params != null)
                    callback = (Observer) params[0];
                // This runs on the AsyncTask's background thread, so the network send stays off
                // the UI thread.
                code = sendGroupMessage(context, msgType, toId, text, fp);
                return code;
            }

            @Override
            public void onPostExecute(Integer code) {
                // onPostExecute runs on the UI thread. A code of 0 runs the observer first, which
                // saves the message for text, contact and location sends; outside the world chat,
                // it then records the recent-message alarm.
                if (code == 0) {

                    if (callback != null)
                        callback.update(null, null);

                    if (!GroupEntity.isWorldChat(toId))
                        AlarmsProvider.createGroupMessageAlarm(context, msgType, toId, ge.getG_name(), text);
                } else {
                    // Any non-zero code logs the code and shows an error toast; the observer does
                    // not run.
                    Log.e(getLogTag(), "网络发送数据失败，错误码：code=" + code);
                    WidgetUtils.showToast(context, context.getString(R.string.chat_message_send_error)
                            , WidgetUtils.ToastType.ERROR);
                }
            }
        }.execute(oB);
    }

    /**
     * 群聊模式
     * 向群发送文本消息.
     *
     * @param toForGid 群ID
     */
    public static void sendTextMessage(final Activity activity, final String toForGid, final String text, final Observer sucessObs) {

        final String fp = Protocal.genFingerPrint();
        Observer obB = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // The message is saved only on success, with the same fp that went into the sent
                // body.
                GroupMessageNotifier.saveOutgoingMessage(activity, toForGid, MessageExt.createChatMsgEntity_OUTGO_TEXT(text, fp));
                if (sucessObs != null)
                    sucessObs.update(null, null);
            }
        };
        sendGroupMessageAsync(activity, toForGid, MsgType.TYPE_TEXT, text, fp, obB);
    }

    /**
     * 向群发送消息撤回指令.
     */
    public static void sendRevokeMessage(final Activity activity, String fp, final String toId, final RevokedMeta rm, final Observer sucessObs) {
    	Observer obs = new Observer() {
    		@Override
    		public void update(Observable o, Object arg) {
    			if (sucessObs != null)
    				sucessObs.update(null, null);
    		}
    	};
    	// The RevokedMeta is sent as Gson JSON; no local record of the revoke is made here.
    	sendGroupMessageAsync(activity, toId, MsgType.TYPE_REVOKE, new Gson().toJson(rm), fp, obs);
    }

    /**
     * 短视频模式
     * 向群发送短视频消息.
     *
     * @param toForGid 群ID
     */
    public static void sendVideoMessage(final Activity activity, final String toForGid, final FileMeta fm, final String fp, final Observer sucessObs) {
        Observer obB = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (sucessObs != null)
                    sucessObs.update(null, null);
            }
        };
        sendGroupMessageAsync(activity, toForGid, MsgType.TYPE_SHORTVIDEO, new Gson().toJson(fm), fp, obB);
    }

    /**
     * 群聊模式
     * 向群发送类型为2的消息.
     *
     * @param image_local 本参数传递文件的路径字符串
     */
    public static void sendSmallPhotoMessage(final Activity activity, String toId, String image_local, String fp, final Observer sucessObs) {
        final Observer obs;
        obs = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (sucessObs != null)
                    sucessObs.update(null, null);
            }
        };
        // The path string is sent as MsgType.TYPE_VOICE content.
        sendGroupMessageAsync(activity, toId, MsgType.TYPE_VOICE, image_local, fp, obs);
    }

}
