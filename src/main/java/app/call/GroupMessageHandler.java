/*
 * Routes incoming group-related IM payloads to the chat UI. Each handler parses the JSON through
 * GroupMessageSender, then picks the target: the world channel from createWorldChannel, or a group
 * found in the local GroupListStore. It passes the result to GroupMessageNotifier, or logs and
 * drops the payload when no group is found. MT48 and MT49 also re-fetch the group through
 * updateGroupFromServer, and MT50 broadcasts an avatar-cache reset instead. Invitations add the
 * group through that same background fetch, while name changes edit the found GroupEntity before a
 * tip message is emitted.
 */
package app.call;

import android.content.Context;
import android.util.Log;

import app.chat.alert.Notifications;
import app.chat.group.GroupListStore;
import app.group.send.GroupMessageNotifier;
import app.group.send.GroupMessageSender;
import app.service.FileUploadApi;
import app.ui.LocalBroadcasts;
import app.util.StringUtils;

import com.renvovan.rainbowchat.MyApplication;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.im.dto.CMDBody4GroupNameChangedNotification;
import com.renvovan.rainbowchat.im.dto.CMDBody4MyselfBeInvitedGroupResponse;
import com.renvovan.rainbowchat.im.dto.MsgBody4Group;

public class GroupMessageHandler {
    private static final String TAG = "e";

    /** 在后台从服务端查询该群的最新信息，更新（不在列表中时加入）我的群列表. */
    private static void updateGroupFromServer(final Context context, final String gid) {
        // The work runs on a new thread that nobody joins, so callers return before the store
        // changes; anything they show right after must not depend on the fetched entity.
        new Thread(() -> {
            GroupListStore store = MyApplication.from(context).getUserManager().getGroupListStore();
            // The server query sends the group id together with the local user's uid and runs on
            // the worker thread, not the caller's.
            DataFromServer dfs = FileUploadApi.queryGroup(gid, MyApplication.from(context).getUserManager().getLocalUserInfo().getUser_uid());
            // g stays null when the response is missing, unsuccessful or unparseable; neither
            // branch below then runs and the store is left as it was.
            GroupEntity g = (dfs != null && dfs.isSuccess()) ? FileUploadApi.parseGroup((String) dfs.getReturnValue()) : null;
            // containsGroup chooses between updating an entry already in the list and adding a
            // group the list has never held, such as one just joined by invitation.
            if (g != null && store.containsGroup(gid))
                store.updateGroup(g);
            else if (g != null)
                store.addGroup(g);
        }).start();
    }

    /**
     * 接收群聊消息。
     */
    public static void handleGroupChatMessage(Context context, final String fingerPrintOfProtocal, final String json) {
        Log.d(TAG, GroupMessageSender.parseGroupChatMsg(json).toString());

        final MsgBody4Group msgBody = GroupMessageSender.parseGroupChatMsg(json);

        GroupEntity ge = null;
        // The message's target id is used both to test for the world channel and as the lookup key
        // in the local group list.
        String toGid = msgBody.getT();
        // 判断接收到的消息是群聊还是世界
        boolean isWorldChat = GroupEntity.isWorldChat(toGid);

        if (isWorldChat) {
            // The world channel entity is built on each call rather than looked up, so world
            // messages are never dropped for lack of a list entry.
            ge = GroupListStore.createWorldChannel();
        }
        // 从我的群列表获取对应的group信息
        else {
            ge = MyApplication.from(context).getUserManager()
                    .getGroupListStore().findGroup(toGid);
        }

        // Only the resolved entity's id and name go to the notifier, so for world messages these
        // come from createWorldChannel rather than from toGid.
        if (ge != null) {
            // 处理该群聊消息
            GroupMessageNotifier.handleGroupMessage(context, fingerPrintOfProtocal, ge.getG_id(), ge.getG_name(), msgBody, 0L, true, true);
        }
        // 目标群不在我的群列表里的话直接丢弃
        else {
            // The sender uid is read only for the warning below.
            final String uid = msgBody.getF();
            Log.w(TAG, "来自userid=" + uid + "的群聊消息虽收到，但目标群" + toGid + "并不在我的群列表里，本条群消息将被忽略！！");
        }
    }

    /**
     * 当前用户被邀请加入群聊后，收到该通知后的处理。
     */
    public static void handleBeInvitedNotification(Context context, String json) {
        CMDBody4MyselfBeInvitedGroupResponse invitation = GroupMessageSender.parseBeInvited(json);
        Log.d(TAG, String.valueOf(invitation));
        // Only a parsed invitation is acted on. The group-list fetch is asynchronous, so the
        // system notification and the tip use the group id and name carried in the invitation
        // itself.
        if (invitation != null) {
            // 将新加入的群信息加入我的群列表
            updateGroupFromServer(context, invitation.getG_id());

            // 显示一个系统通知。
            Notifications.showGroupJoined(context, invitation.getG_name(), invitation.getG_id());

            // 在消息界面显示一条通知消息，告知被邀请加入了该群
            String tipWord = "\"" + invitation.getInitveBeNickName() + "\"邀请您加入了群聊";
            // For an inviter nicknamed Tom, the tip is Tom wrapped in double quotes followed by
            // the fixed invitation sentence.
            GroupMessageNotifier.sendGroupSystemMessage(context, invitation.getG_id()
                    , invitation.getG_name(), tipWord, 0L, true, true);
        } else {
            Log.w(TAG, "来自gid=null的加群成功后通知，但ge==null，本条通知将被忽略！！");
        }
    }

    /**
     * 收到群聊系统MT47指令/通知的处理
     *
     */
    public static void handleGroupSysCmdMT47(Context context, final String fromUid, String json) {
        // MT47 through MT50 resolve their target the same way; MT47 only displays the command as a
        // group message.
        final MsgBody4Group msgBody = GroupMessageSender.parseGroupChatMsg(json);
        Log.d(TAG, msgBody != null ? msgBody.toString() : null);

        // 因为可能获取的是群也可能是世界，所以：
        GroupEntity ge = null;
        String toGid = msgBody.getT();

        if (GroupEntity.isWorldChat(toGid)) {
            // 世界
            ge = GroupListStore.createWorldChannel();
        } else {
            // 从我的群列表获取对应的group信息
            ge = MyApplication.from(context).getUserManager().getGroupListStore().findGroup(toGid);
        }

        // System commands go to the notifier with a null fingerprint, unlike
        // handleGroupChatMessage, which forwards the protocol fingerprint.
        if (ge != null) {
            // 将这条系统消息以普通群聊消息进行处理
            GroupMessageNotifier.handleGroupMessage(context, null, ge.getG_id(), ge.getG_name(), msgBody, 0L, true, true);
        }
        // 目标群不在我的群列表里的话直接丢弃
        else {
            Log.w(TAG, "来自userid=" + fromUid + "的群聊系统MT47指令/通知虽收到，但目标群" + toGid + "并不在我的群列表里，本条群消息将被忽略！！");
        }
    }

    /**
     * 收到群聊系统MT48指令/通知的处理
     *
     */
    public static void handleGroupSysCmdMT48(Context context, final String fromUid, String json) {
        final MsgBody4Group msgBody = GroupMessageSender.parseGroupChatMsg(json);
        Log.d(TAG, msgBody != null ? msgBody.toString() : null);

        // 因为可能获取的是群也可能是世界，所以：
        GroupEntity ge = null;
        String toGid = msgBody.getT();

        if (GroupEntity.isWorldChat(toGid)) {
            // 世界
            ge = GroupListStore.createWorldChannel();
        } else {
            // 从我的群列表获取对应的group信息
            ge = MyApplication.from(context).getUserManager().getGroupListStore().findGroup(toGid);
        }

        // After display, the group entry is re-fetched in the background by the resolved id; this
        // also happens when the target is the world channel.
        if (ge != null) {
            // 将这条系统消息以普通群聊消息进行处理
            GroupMessageNotifier.handleGroupMessage(context, null, ge.getG_id(), ge.getG_name(), msgBody, 0L, true, true);
            // 更新我的群列表中的该群
            updateGroupFromServer(context, ge.getG_id());
        }
        // 目标群不在我的群列表里的话直接丢弃
        else {
            Log.w(TAG, "来自userid=" + fromUid + "的群聊系统MT48指令/通知虽收到，但目标群" + toGid + "并不在我的群列表里，本条群消息将被忽略！！");
        }
    }

    /**
     * 收到群聊系统MT49指令/通知的处理
     *
     */
    public static void handleGroupSysCmdMT49(Context context, final String fromUid, String json) {
        final MsgBody4Group msgBody = GroupMessageSender.parseGroupChatMsg(json);
        Log.d(TAG, msgBody != null ? msgBody.toString() : null);

        // 因为可能获取的是群也可能是世界，所以：
        GroupEntity ge = null;
        String toGid = msgBody.getT();

        if (GroupEntity.isWorldChat(toGid)) {
            // 世界
            ge = GroupListStore.createWorldChannel();
        } else {
            // 从我的群列表获取对应的group信息
            ge = MyApplication.from(context).getUserManager().getGroupListStore().findGroup(toGid);
        }

        // Same handling as MT48: display, then a background re-fetch of the group entry.
        if (ge != null) {
            // 将这条系统消息以普通群聊消息进行处理
            GroupMessageNotifier.handleGroupMessage(context, null, ge.getG_id(), ge.getG_name(), msgBody, 0L, true, true);
            // 更新我的群列表中的该群
            updateGroupFromServer(context, ge.getG_id());
        }
        // 目标群不在我的群列表里的话直接丢弃
        else {
            Log.w(TAG, "来自userid=" + fromUid + "的群聊系统MT49指令/通知虽收到，但目标群" + toGid + "并不在我的群列表里，本条群消息将被忽略！！");
        }
    }

    /**
     * 收到群聊系统MT50指令/通知的处理
     *
     */
    public static void handleGroupSysCmdMT50(Context context, final String fromUid, String json) {
        final MsgBody4Group msgBody = GroupMessageSender.parseGroupChatMsg(json);
        Log.d(TAG, msgBody != null ? msgBody.toString() : null);

        // 因为可能获取的是群也可能是世界，所以：
        GroupEntity ge = null;
        String toGid = msgBody.getT();

        if (GroupEntity.isWorldChat(toGid)) {
            // 世界
            ge = GroupListStore.createWorldChannel();
        } else {
            // 从我的群列表获取对应的group信息
            ge = MyApplication.from(context).getUserManager().getGroupListStore().findGroup(toGid);
        }

        // MT50 broadcasts a reset of the cached avatar for this group id instead of re-fetching
        // the group list.
        if (ge != null) {
            // 将这条系统消息以普通群聊消息进行处理
            GroupMessageNotifier.handleGroupMessage(context, null, ge.getG_id(), ge.getG_name(), msgBody, 0L, true, true);
            // 重刷群头像
            LocalBroadcasts.sendResetGroupAvatarCache(context, ge.getG_id());
        }
        // 目标群不在我的群列表里的话直接丢弃
        else {
            Log.w(TAG, "来自userid=" + fromUid + "的群聊系统MT50指令/通知虽收到，但目标群" + toGid + "并不在我的群列表里，本条群消息将被忽略！！");
        }
    }

    /**
     * 收到群名被修改的通知后的处理。
     *
     */
    public static void handleGroupNameChanged(Context context, String json) {
        // 字符串转换成固定的 通知字段
        CMDBody4GroupNameChangedNotification notification = GroupMessageSender.parseGroupNameChanged(json);
        Log.d(TAG, notification != null ? notification.toString() : null);

        // This handler has no world-channel branch, so the id must belong to a group in the local
        // list.
        String gid = notification.getGid();

        GroupEntity ge = MyApplication.from(context).getUserManager()
                .getGroupListStore().findGroup(gid);
        if (ge != null) {
            // 新群名不为空时才设置到群实体上
            if (!StringUtils.isEmpty(notification.getNnewGroupName(), true)) {
                // The name is set on the entity returned by findGroup; when the new name is empty
                // per StringUtils.isEmpty, the tip below carries the current name.
                ge.setG_name(notification.getNnewGroupName());
            }

            // The tip text comes as-is from the notification, unlike the invitation tip, which is
            // built locally.
            final String tipWord = notification.getNotificationContent();
            // 在消息界面显示一条通知消息
            GroupMessageNotifier.sendGroupSystemMessage(context, ge.getG_id()
                    , ge.getG_name(), tipWord, 0L, true, true);
        } else {
            Log.w(TAG, "来自gid=" + gid + "的群名被改通知，但ge==null，本条通知将被忽略！！");
        }
    }
}
