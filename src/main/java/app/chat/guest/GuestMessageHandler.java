/*
 * Processes an incoming guest chat message and stores guest chat messages locally. A revoke
 * message only updates the stored message and the recent-chat list. Any other message is turned
 * into a local Message, saved, and may trigger a sound, a notification-bar alert and an unread
 * count in the recent-chat list, depending on whether that sender's chat is currently open.
 */
package app.chat.guest;

import android.content.Context;
import android.util.Log;

import app.chat.alert.Notifications;
import app.chat.alert.SoundPlayer;
import app.chat.incoming.IncomingMessageHandler;
import app.ui.CommonUtils;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.im.dto.MsgBody4Guest;
import com.renvovan.rainbowchat.im.dto.MsgType;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.logic.chat_root.meta.MessageExt;

public class GuestMessageHandler
{
    private final static String logTag  = "a";
    
    /**
     * affectMessagePrimaryKey is the protocol fingerprint: for a revoke it identifies the message
     * to withdraw, otherwise it becomes the new entity's fingerprint.
     */
    public static void handleIncomingMessage(android.content.Context context, String affectMessagePrimaryKey, MsgBody4Guest msgBody, long msgTimeStampFixedByServer, boolean isRealMessaged, boolean isPlaySound)
    {
        // 这是消息撤回指令
        if(msgBody.getTy() == MsgType.TYPE_REVOKE)
        {
            // The revoke branch returns early, so no sound or notification is produced, and the
            // recent-chat entry is updated with an unread increment of 0.
            Log.i(logTag, "【这是消息撤回指令，马上处理撤回逻辑】 ==> msgType="+msgBody.getTy()+"，fingerPrint = "+affectMessagePrimaryKey+"，messageContent="+msgBody.getM());
            
            // 更新本聊天消息数据到SQLite数据库
            IncomingMessageHandler.handleRevokeMessage(1, affectMessagePrimaryKey, msgBody.getF(), msgBody.getM());
            // 更新消息列表（即最近聊天列表）
            MyApplication.from(context).getUserManager().getAlarmsProvider()
                    .addTempChatMsgAlarm(context, msgBody.getTy(), msgBody.getF()
                            , msgBody.getNickName(), msgBody.getUserAvatarFileName()
                            , msgBody.getM(), msgTimeStampFixedByServer, 0);
            
            // return语句结束当前方法，表示本次消息接收处理完成即可
            return;
        }
        
        // 还原传出去的数据
        Message entity = MessageExt.prepareChatMessageData_incoming(msgBody.getF(), msgBody.getNickName(), msgBody.getM(), context, msgTimeStampFixedByServer<=0?CommonUtils.getTimeStamp():msgTimeStampFixedByServer, msgBody.getTy());
        // If no entity could be prepared, nothing is saved, but the sound, notification and
        // recent-chat update below still run.
        if(entity != null)
        {
            // 补充消息指纹
            entity.setFingerPrintOfProtocal(affectMessagePrimaryKey);
            // 更新本聊天消息数据到SQLite数据库
            saveMessage(context, msgBody.getF(), entity);
        }
        
        // 提示音
        if(isPlaySound)
        {
            // 播放提示音
            SoundPlayer.playMessageSound(context);
        }

        // 通知栏的提示
        // 判断是否要提示消息未读（如果与该用户的聊天界面正是打开的，则本条消息列表项是不需要显示未读数的）
        boolean shouldShowNewMessageOnUI = MyApplication.from(context).getUserManager().getCurrentChattingUid() == null
                || !MyApplication.from(context).getUserManager().getCurrentChattingUid().equals(msgBody.getF());
        
        // 是不是要显示通知栏的提示
        if(shouldShowNewMessageOnUI)
        {
            // Even when the chat is not open, the notification is shown only for real-time
            // messages; the unread count below is added either way.
            if(isRealMessaged)
            {
                // 在通知栏显示消息通知
                Notifications.showTempChatMessage(context, msgBody.getTy(), msgBody.getM(), msgBody.getF(), msgBody.getNickName());
            }
        }
        
        // 更新最近聊天列表
        MyApplication.from(context).getUserManager().getAlarmsProvider()
                .addTempChatMsgAlarm(context, msgBody.getTy(), msgBody.getF()
                        , msgBody.getNickName(), msgBody.getUserAvatarFileName()
                        , msgBody.getM(), msgTimeStampFixedByServer, shouldShowNewMessageOnUI?1:0);
    }
    
    /**
     * Returns the same entity it was given so that callers can save and use it in one expression.
     */
    public static Message saveMessage(android.content.Context context, String friendUid, Message messageEntity)
    {
        MyApplication.from(context).getUserManager().getMessagesProvider().addMessage(context, friendUid, messageEntity);
        return messageEntity;
    }
}
