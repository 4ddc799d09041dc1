/*
 * Sends one-to-one temporary (guest) chat messages to a user who is not in the local roster. Each
 * public send method wraps the payload (plain text, a file path or a Gson-serialized meta object)
 * and hands it to sendWithCallback. That method checks the roster and then, on a background task,
 * calls sendGuestMessage, which builds a MsgBody4Guest stamped with the local user's uid and
 * nickname and posts it as JSON through MessageSender with QoS on. Success callbacks run on the UI
 * thread only when the send returns 0.
 */
package app.chat.guest;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.alarm.AlarmsProvider;
import app.call.MessageSender;

import com.selsatec.android.widget.WidgetUtils;
import com.google.gson.Gson;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.im.dto.MsgBody4Guest;
import com.renvovan.rainbowchat.im.dto.MsgType;
import com.renvovan.rainbowchat.im.dto.RevokedMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.ContactMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.MessageExt;

import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;

import net.x52im.mobileimsdk.server.protocal.Protocal;

public class GuestChatSender
{
    private final static String logTag = "b";
    
    /**
     * Exposes the tag so the anonymous AsyncTask in sendWithCallback logs under the same tag as
     * this class.
     */
    public static String getLogTag()
    {
        return logTag;
    }
    
    /**
     * Unlike buildSelfGuestMsgBody, the caller chooses the sender uid and nickname here, so it can
     * build bodies on behalf of any user.
     */
    public static MsgBody4Guest buildGuestMsgBody(int msgType, String srcUserUid, String srcNickName, String friendUid, String msg)
    {
        return MsgBody4Guest.constructGuestChatMsgBody(msgType, srcUserUid, srcNickName, friendUid, msg); 
    }
    
    /**
     * Reads the local user info twice, once for the uid and once for the nickname, so the local
     * user must already be set in the user manager.
     */
    private static MsgBody4Guest buildSelfGuestMsgBody(Context context, int msgType, String friendUid, String msg)
    {
        return MsgBody4Guest.constructGuestChatMsgBody(msgType, MyApplication.from(context).getUserManager().getLocalUserInfo().getUser_uid(), MyApplication.from(context).getUserManager().getLocalUserInfo().getNickname(), friendUid, msg); 
    }
    
    /**
     * Prints the raw JSON to standard output before parsing; Gson maps only fields that match
     * MsgBody4Guest and leaves the others at their defaults.
     */
    public static MsgBody4Guest parseGuestMsgBody(String msgJson)
    {
        System.out.println("!!!!!!收到服务端发过来的临时聊天信息："+msgJson); 
        // 转成对象格式
        return new Gson().fromJson(msgJson, MsgBody4Guest.class);
    }
    
    /**
     * Always sends with QoS set to true; the returned code is the one from MessageSender, and
     * sendWithCallback treats 0 as success.
     */
    public static int sendGuestMessage(Context context, int msgType, String friendUid, String msg, String fingerPrint)
    { 
        return sendWithQoS(context, msgType, friendUid, msg, true, fingerPrint);
    }
 
    /**
     * The fingerprint is generated here rather than by the caller, so the network message and the
     * locally saved outgoing entity share the same key.
     */
    public static void sendContactMessage(final Activity activity, final String toUid, final String tempChatFriendName, final ContactMeta meta, final Observer callback) 
    {
        final String fingerPrint = Protocal.genFingerPrint(); 
        // Runs only after the network send returns 0, so a failed send leaves no local record of
        // the contact message.
        Observer successCallback = new Observer()
        {
            @Override
            public void update(Observable observable, Object data)
            {
                // 保存自已要发送的消息内容
                GuestMessageHandler.saveMessage(activity, toUid, MessageExt.createChatMsgEntity_OUTGO_CONTACT(meta, fingerPrint));
                // 数据保存后调完成通知
                if(callback != null)
                    callback.update(null, null);
            }
        };
        // 消息类型7：名片
        sendWithCallback(activity, MsgType.TYPE_CONTACT, toUid, tempChatFriendName, new Gson().toJson(meta), fingerPrint, successCallback); 
    }
 
    /**
     * The caller supplies the fingerprint and nothing is saved here, so the caller has to store
     * the outgoing file message itself.
     */
    public static void sendFileMessage(final Activity activity, final String tempChatUIDForInit, final String tempChatFriendName, final FileMeta content, final String fingerPrint, final Observer callback) 
    {
        Observer successCallback = new Observer()
        {
            @Override
            public void update(Observable observable, Object data)
            {
                if(callback != null)
                    callback.update(null, null);
            }
        };
        
        // 消息类型5：文件
        sendWithCallback(activity, MsgType.TYPE_FILE, 
                tempChatUIDForInit, tempChatFriendName, new Gson().toJson(content), fingerPrint, successCallback); 
    }
 
    /**
     * The image file path is sent as the message text as it is, not wrapped in JSON, and no local
     * entity is saved here.
     */
    public static void sendImageMessage(final Activity activity, final String tempChatUIDForInit, final String tempChatFriendName, final String imageFilePath, final String fingerPrint, final Observer callback) 
    {
        Observer successCallback = new Observer()
        {
            @Override
            public void update(Observable observable, Object data)
            {
                if(callback != null)
                    callback.update(null, null);
            }
        };
        
        // 消息类型1：图片
        sendWithCallback(activity, MsgType.TYPE_IMAGE, 
                tempChatUIDForInit, tempChatFriendName, imageFilePath, fingerPrint, successCallback);
    }
 
    /**
     * Works the same way as sendContactMessage: the location meta is serialized with Gson, and the
     * outgoing entity is saved under the same fingerprint only after a successful send.
     */
    public static void sendLocationMessage(final Activity activity, final String toUid, final String tempChatFriendName, final LocationMeta meta, final Observer callback) 
    {
        final String fingerPrint = Protocal.genFingerPrint(); 
        Observer successCallback = new Observer()
        {
            @Override
            public void update(Observable observable, Object data)
            {
                // 保存自已要发送的消息内容
                GuestMessageHandler.saveMessage(activity, toUid, MessageExt.createChatMsgEntity_OUTGO_LOCATION(meta, fingerPrint));
                // 数据保存后调完成通知
                if(callback != null)
                    callback.update(null, null);
            }
        };
        // 消息类型8：位置
        sendWithCallback(activity, MsgType.TYPE_LOCATION, toUid, tempChatFriendName, new Gson().toJson(meta), fingerPrint, successCallback); 
    }
 
    /**
     * The shared path for every send method. A null or empty msg returns silently, with no toast
     * and no callback. If toUid is already in the roster cache, it shows a warning toast and sends
     * nothing. Otherwise it sends on an AsyncTask and reports the result on the UI thread.
     */
    private static void sendWithCallback(final Activity activity, final int msgType
            , final String toUid, final String tempChatFriendName, final String msg, final String fingerPrint
            , final Observer successCallback) 
    {
        if(msg != null && msg.length() > 0)
        {
            // 对方已是好友时，不再发送临时聊天消息
            if(MyApplication.from(activity).getUserManager().getRosterCache().containsUid(toUid))
            {
                // A null tempChatFriendName falls back to the fixed text "He/She" in the warning.
                WidgetUtils.showToastLong(activity
                        , MessageFormat.format(activity.getString(R.string.temp_chat_has_already_be_friend)
                                , tempChatFriendName == null?"He/She":tempChatFriendName)
                        , WidgetUtils.ToastType.WARN);
                return;
            }
            
            // 数据发送线程
            new AsyncTask<Object, Integer, Integer>()
            {
                // The callback arrives through execute(successCallback) as paramss[0]. It is kept
                // in this field so that onPostExecute, which receives only the result code, can
                // still call it.
                private Observer callback = null;
                
                @Override
                public Integer doInBackground(Object... paramss)
                {
                    if(paramss != null)
                    {
                        // 成功消息发送后的回调函数
                        callback = (Observer)paramss[0];
                    }
                    
                    // The network send runs off the UI thread inside doInBackground.
                    int code = GuestChatSender.sendGuestMessage(activity, msgType, toUid, msg, fingerPrint);
                    return Integer.valueOf(code);
                }

                @Override
                public void onPostExecute(Integer code) 
                {
                    // Only code 0 counts as success; any other value logs the code and shows an
                    // error toast without calling the callback.
                    if(code.intValue() == 0)
                    {
                        // 数据成功提交到网络后要做的事

                        // 消息发送成功后的回调函数
                        if(callback != null)
                            callback.update(null, null);
                        
                        // Runs after the callback, so for text, contact and location messages the
                        // local save has already happened when the alarm is added.
                        AlarmsProvider.sendFriendMessageAlarm(activity, msgType, toUid, tempChatFriendName, null, msg);
                    }
                    else
                    {
                        Log.e(GuestChatSender.getLogTag(), "网络发送数据失败，错误码：code="+code);
                        WidgetUtils.showToast(activity, activity.getString(R.string.chat_message_send_error), WidgetUtils.ToastType.ERROR);
                    }
                }
            }.execute(successCallback);  
        }
    }
 
    /**
     * The text itself is both the payload and the saved content; an empty string is dropped by
     * sendWithCallback before either happens.
     */
    public static void sendTextMessage(final Activity activity, final String toUid, final String tempChatFriendName, final String msg, final Observer callback) 
    {
        final String fingerPrint = Protocal.genFingerPrint();
        
        Observer successCallback = new Observer()
        {
            @Override
            public void update(Observable observable, Object data)
            {
                // 保存自已要发送的消息内容
                GuestMessageHandler.saveMessage(activity, toUid, MessageExt.createChatMsgEntity_OUTGO_TEXT(msg, fingerPrint));
                // 数据保存后调完成通知
                if(callback != null)
                    callback.update(null, null);
            }
        };
        
        // 消息类型0：文本
        sendWithCallback(activity, MsgType.TYPE_TEXT, toUid, tempChatFriendName, msg, fingerPrint, successCallback); 
    }
 
    /**
     * The RevokedMeta is sent as JSON with the caller's fingerprint; as with files, nothing is
     * stored locally here.
     */
    public static void sendRevokeMessage(final Activity activity, String fingerPrint, final String tempChatUIDForInit, final String tempChatFriendName, final RevokedMeta content, final Observer callback) 
    {
        Observer successCallback = new Observer()
        {
            @Override
            public void update(Observable observable, Object data)
            {
                if(callback != null)
                    callback.update(null, null);
            }
        };
        
        // 消息类型91：撤回
        sendWithCallback(activity, MsgType.TYPE_REVOKE, 
                tempChatUIDForInit, tempChatFriendName, new Gson().toJson(content), fingerPrint, successCallback); 
    }
 
    /**
     * Despite the name, this sends with the short-video message type and a Gson-serialized
     * FileMeta.
     */
    public static void sendAttachmentMessage(final Activity activity, final String tempChatUIDForInit, final String tempChatFriendName, final FileMeta content, final String fingerPrint, final Observer callback) 
    {
        Observer successCallback = new Observer()
        {
            @Override
            public void update(Observable observable, Object data)
            {
                if(callback != null)
                    callback.update(null, null);
            }
        };
        
        // 消息类型6
        sendWithCallback(activity, MsgType.TYPE_SHORTVIDEO, 
                tempChatUIDForInit, tempChatFriendName, new Gson().toJson(content), fingerPrint, successCallback); 
    }
  
    /**
     * Fills in the local user as the sender through buildSelfGuestMsgBody, then delegates to
     * sendMessageBody.
     */
    private static int sendWithQoS(Context context, int msgType, String friendUid, String msg, boolean QoS, String fingerPrint)
    { 
        return sendMessageBody(context, buildSelfGuestMsgBody(context, msgType, friendUid, msg), QoS, fingerPrint);
    }
    
    /**
     * Serializes the whole MsgBody4Guest to JSON, so the inner payload ends up as a string nested
     * inside the outer JSON.
     */
    private static int sendMessageBody(Context context, MsgBody4Guest msgBody, boolean QoS, String fingerPrint)
    {
		// 42：临时聊天消息的协议类型
		return MessageSender.sendMessageWithFingerPrint(context, "0", new Gson().toJson(msgBody), QoS, fingerPrint, 42);
    }
 
    /**
     * As with images, the voice file name goes out as the raw message text, and the caller stores
     * the local record.
     */
    public static void sendVoiceMessage(final Activity activity, final String tempChatUIDForInit, final String tempChatFriendName, final String voiceFileName, final String fingerPrint, final Observer callback) 
    {
        Observer successCallback = new Observer()
        {
            @Override
            public void update(Observable observable, Object data)
            {
                if(callback != null)
                    callback.update(null, null);
            }
        };
        
        // 消息类型2：语音
        sendWithCallback(activity, MsgType.TYPE_VOICE, 
                tempChatUIDForInit, tempChatFriendName, voiceFileName, fingerPrint, successCallback);
    }
}
