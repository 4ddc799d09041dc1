/*
 * Records group messages on the device and alerts the user. handleGroupMessage either hands a
 * revoke to IncomingMessageHandler or saves the body as a Message, playing a sound and showing a
 * notification as the caller's flags and notify settings allow; both paths then update the
 * recent-message list through the alarms provider. saveOutgoingMessage stores a message this user
 * sent. The notify helpers build a local tip text and pass it through sendGroupSystemMessage into
 * handleGroupMessage with a null fingerprint, timestamp 0, and sound and notification off.
 */
package app.group.send;

import android.content.Context;
import android.util.Log;

import app.chat.alert.Notifications;
import app.chat.alert.SoundPlayer;
import app.chat.incoming.IncomingMessageHandler;
import app.ui.CommonUtils;
import app.ui.NotifySettings;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.GroupMemberEntity;
import com.renvovan.rainbowchat.im.dto.MsgBody4Group;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.logic.chat_root.meta.MessageExt;

import java.util.ArrayList;

/**
 * 群聊功能数据接收解析与分发处理器。
 */
public class GroupMessageNotifier
{
    private static final String logTag = "a";

    /***
     * 处理一条群聊消息（保存、提示音、通知以及更新最近消息）.
     *
     * @param context
     * @param fingerPrint
     * @param gid
     * @param gname
     * @param json
     * @param timeStamp
     *            本消息服务器发出时的时间戳，<=0时使用本地时间
     * @param showNotification
     *            true且提示设置允许时，在不处于本群聊天界面的情况下显示通知
     * @param playPromtAudio
     *            true且提示设置允许时，播放提示音
     */
    public static void handleGroupMessage(Context context, String fingerPrint, String gid, String gname, MsgBody4Group json, long timeStamp, boolean showNotification, boolean playPromtAudio)
    {
        int code = json.getTy();
        // 如果这是一条"消息撤回"指令
        if (code == 91)
        {
        	Log.i(logTag, "【这是消息撤回指令，马上处理撤回逻辑】 ==> msgType="+code
					+"，fingerPrint = "+fingerPrint
					+"，messageContent="+json.getM());
        	
            // 交给撤回处理逻辑
            IncomingMessageHandler.handleRevokeMessage(2, fingerPrint, gid, json.getM());
            // 撤回指令不需要提示未读
            if(GroupEntity.isWorldChat(gid))
            	MyApplication.from(context).getUserManager().getAlarmsProvider().addWorldChatMessage(json, 0);
            else
            	MyApplication.from(context).getUserManager().getAlarmsProvider().addGroupChatMessage(json.getTy(), gid, gname
            			, json.getNickName(), json.getM(), timeStamp, 0);
        }
        // 否则是普通消息
        else
        {
            // 构造聊天消息实体
			Message fentity = MessageExt.prepareChatMessageData_incoming(json.getF(), json.getNickName()
					, json.getM(), context, ((timeStamp <= 0)?CommonUtils.getTimeStamp():timeStamp), json.getTy());
			// 保存聊天消息到本地
			if(fentity != null) {
				// fingerPrint is null for local system tips created by sendGroupSystemMessage.
				fentity.setFingerPrintOfProtocal(fingerPrint);
				fentity.setFingerPrintOfParent(json.getParentFp());
				MyApplication.from(context).getUserManager().getGroupMessagesProvider().addMessage(context, gid, fentity);
			}

            // 1、提示音
            if(playPromtAudio && NotifySettings.isNotifyEnabled(context) && NotifySettings.isGroupNotifyEnabled(context, gid))
            {
                // 播放提示音
            	SoundPlayer.playMessageSound(context);
            }

            // 2、新消息到达提示：正处于本群聊天界面时不提示
            int needNotifyUI = 1;
            // needNotifyUI becomes 0 when this group's chat screen is in front, which also skips
            // the system notification. Otherwise it stays 1 and is passed to the alarms provider.
            if(MyApplication.from(context).getUserManager().getCurrentFrontGroupId() != null && MyApplication.from(context).getUserManager().getCurrentFrontGroupId().equals(gid)){
                needNotifyUI = 0;
            }
            else
            {
                // 如果需要显示通知且提示设置允许，则显示通知
                if(showNotification && NotifySettings.isNotifyEnabled(context) && NotifySettings.isGroupNotifyEnabled(context, gid))
                {
                	Notifications.showChatMessage(context
                			, GroupEntity.isWorldChat(gid)
                    		, json.getTy()
                    		, json.getM()
                    		, json.getNickName()
                    		, gid
                    		, gname);
                }
            }

            // The world chat keeps its recent entry through addWorldChatMessage, which takes the
            // whole body; other groups pass the fields one by one.
            if(GroupEntity.isWorldChat(gid))
            	MyApplication.from(context).getUserManager().getAlarmsProvider().addWorldChatMessage(json, needNotifyUI);
			else
				MyApplication.from(context).getUserManager().getAlarmsProvider().addGroupChatMessage(json.getTy(), gid, gname
						, json.getNickName(), json.getM(), timeStamp, needNotifyUI);
        }
    }

    /**
     * 保存群聊聊天消息到本地（用于发送消息时）.
     *
     * @param gid
     * @param entity
     */
    public static Message saveOutgoingMessage(Context context, final String gid, final Message entity) {
    	// An outgoing message is its own parent: its parent fingerprint is set to its protocol
    	// fingerprint before saving, and the same entity is returned.
    	entity.setFingerPrintOfParent(entity.getFingerPrintOfProtocal());
		MyApplication.from(context).getUserManager().getGroupMessagesProvider().addMessage(context, gid, entity);
        return entity;
    }

    /**
     * 在本地插入一条群系统提示类信息.
     */
    public static void sendGroupSystemMessage(Context context, String gid, String gname, String tip, long timeStamp, boolean showNotification, boolean playPromtAudio)
    {
    	MsgBody4Group msgBody = MsgBody4Group.constructGroupSystenMsgBody(gid, tip);
        handleGroupMessage(context, null, gid, gname, msgBody, timeStamp, showNotification, playPromtAudio);
    }

    /**
     * 本地提示：群名称已被自己修改.
     *
     * @param newGroupname 新的群名称
     */
    public static void notifyGroupRenamed(Context context, String gid, String newGroupname)
    {
        // Timestamp 0 falls back to local time, and both false flags keep the tip silent, with no
        // sound and no notification.
        sendGroupSystemMessage(context, gid, newGroupname, "你已将群名修改为\""+newGroupname+"\"", 0, false, false);
    }

    /**
     * 本地提示：已邀请新成员加入群聊。
     *
     * @param gid 群ID
     * @param gname 群名称
     */
    public static void notifyMembersInvited(Context context, ArrayList<GroupMemberEntity> beInvitedMembers, String gid, String gname)
    {
        int len = beInvitedMembers.size();
        if(len > 0)
        {
            // With three invitees whose first nickname is A, the tip reads 你邀请"A 等" 3人加入了群聊; with
            // one it reads 你邀请"A"加入了群聊. An empty list adds nothing.
            sendGroupSystemMessage(context, gid, gname, "你邀请" + (len>1?("\""+beInvitedMembers.get(0).getNickname()+" 等\" "+len+"人"):("\""+beInvitedMembers.get(0).getNickname()+"\"")) + "加入了群聊", 0, false, false);
        }
    }

    /**
     * 本地提示：已将成员移出本群。
     */
    public static void notifyMembersRemoved(Context context, ArrayList<GroupMemberEntity> beRemovedMembers, String gid, String gname)
    {
        int len = beRemovedMembers.size();
        if(len > 0)
        {
        	// The wording follows the same rule as invitations, e.g. 你将"A"移出了本群 for a single
        	// member.
        	sendGroupSystemMessage(context, gid, gname, "你将" + (len>1?("\""+beRemovedMembers.get(0).getNickname()+" 等\" "+len+"人"):("\""+beRemovedMembers.get(0).getNickname()+"\"")) + "移出了本群", 0, false, false);
        }
    }

    /**
     * 本地提示：已将群主权限转让给其他成员。
     *
     * @param beTransferNickname 被转让群主权力的用户昵称
     */
    public static void notifyOwnerTransferred(Context context, String beTransferNickname, String gid, String gname)
    {
        // A null nickname adds no tip.
        if(beTransferNickname != null)
        {
            sendGroupSystemMessage(context, gid, gname, "你已将群主权限转让给\"" + beTransferNickname + "\"", 0, false, false);
        }
    }

}
