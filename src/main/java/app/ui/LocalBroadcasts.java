/*
 * Publishes and subscribes to four in-process notifications through LocalBroadcastManager, each
 * tied to its own private action string: a friend remark change, a saved location preview, a group
 * avatar reset and a completed message revoke. Each topic has register, send and unregister
 * methods. Senders pack their data as string extras on an Intent carrying the action, and only
 * receivers registered for that action inside this app get it. Registration and unregistration
 * share helpers that skip null receivers and catch errors, so a failed subscription never reaches
 * the caller as an exception.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 本地广播定义类
 *
 */
public class LocalBroadcasts {
    private final static String logTag = LocalBroadcasts.class.getSimpleName();

    // ************************************** A) 好友备注更新通知本地广播接收的相关代码
    private final static String friendRemarkChangedAction = "__bc_action_friend_remark_changed__";

    /**
     * 注册好友备注更新通知接收器.
     *
     * @param c               c  Context
     * @param r               r  BroadcastReceiver
     */
    public static void registerFriendRemarkReceiver(Context c, BroadcastReceiver r)
    {
        registerLocal(c, r, friendRemarkChangedAction);
    }



    /**
     * 通知好友备注更新成功了.
     *
     * @param c                         c  Context
     * @param friendUid                 friendUid  String
     * @param friendNicknameWithRemark  friendNicknameWithRemark  String
     */
    public static void sendFriendRemarkChanged(Context c, String friendUid, String friendNicknameWithRemark){
        Log.i(logTag, "【好友备注更新】开始广播通知好友备注更新成功了。"+"(friendUid="+friendUid+"，friendNicknameWithRemark="+friendNicknameWithRemark+")");
        Intent intent = new Intent(friendRemarkChangedAction);
        // Receivers read the values back under the keys friend_uid and
        // friend_nickname_with_remark.
        intent.putExtra("friend_uid",friendUid);
        intent.putExtra("friend_nickname_with_remark",friendNicknameWithRemark);
        sendLocal(c, intent);
    }




    /**
     * 注销好友备注更新通知接收器.
     * @param c  Context
     * @param r  BroadcastReceiver
     */
    public static void unregisterFriendRemarkReceiver(Context c, BroadcastReceiver r)
    {
        // LocalBroadcastManager removes the receiver from every action it was registered for, not
        // only this one. So a receiver shared across topics stops getting all of them.
        unregisterLocal(c, r);
    }

    // ************************************** B)位置信息预览文件已生成通知本地广播接收的相关代码
    private final static String locationPreviewSavedAction = "__bc_action_location_msg_preview_saved__";

    /**
     * 注册位置信息预览已保存通知接收器.
     *
     * @param context  Context
     * @param receiver BroadcastReceiver
     */
    public static void registerLocationPreviewReceiver(Context context, BroadcastReceiver receiver)
    {
        registerLocal(context, receiver, locationPreviewSavedAction);
    }

    /**
     * 通知位置信息预览文件已保存.
     *
     * @param context  Context
     * @param previewFileName  String
     */
    public static void sendLocationPreviewSaved(Context context, String previewFileName)
    {
        Intent intent = new Intent(locationPreviewSavedAction);
        // Receivers read the preview file name under the key fname.
        intent.putExtra("fname", previewFileName);
        sendLocal(context, intent);
    }

    /**
     * 反注册.
     *
     * @param context  Context
     * @param receiver BroadcastReceiver
     */
    public static void unregisterLocationPreviewReceiver(Context context, BroadcastReceiver receiver)
    {
        unregisterLocal(context, receiver);
    }

    // ************************************** C)通知收到了某群新头像(需重新缓存和显示)消息本地广播接收的相关代码
    private final static String resetGroupAvatarAction = "__bc_action_resetgroupavatarcache__";

    public static void registerResetGroupAvatarReceiver(Context context, BroadcastReceiver receiver)
    {
        registerLocal(context, receiver, resetGroupAvatarAction);
    }

    public static void sendResetGroupAvatarCache(Context context, String gid)
    {
        Intent intent = new Intent(resetGroupAvatarAction);
        // Receivers read the group id under gid to learn which group the avatar reset is for.
        intent.putExtra("gid", gid);
        sendLocal(context, intent);
    }

    public static void unregisterResetGroupAvatarReceiver(Context context, BroadcastReceiver receiver)
    {
        unregisterLocal(context, receiver);
    }

    // ************************************** D)通知收到了消息撤回命令的本地广播接收的相关代码
    private final static String revokeCmdReceivedAction = "__bc_action_revoke_cmd_recieved__";

    /**
     * 注册消息撤回通知.
     *
     * @param c Context
     * @param r BroadcastReceiver
     */
    public static void registerRevokeReceiver(Context c, BroadcastReceiver r)
    {
        registerLocal(c, r, revokeCmdReceivedAction);
    }

    /**
     * 通知消息撤回已执行完成.
     *
     * @param c              c  Context
     * @param fpForRevokeCMD fpForRevokeCMD  撤回指令的指纹码
     * @param fpForRMessage  fpForRMessage  被撤回消息的指纹码
     */
    public static void sendRevokeCmdReceived(Context c, String fpForRevokeCMD, String fpForRMessage){
        Log.i(logTag, "【消息撤回】开始广播通知消息撤回成功执行完成了。"+"(fpForRevokeCMD="+fpForRevokeCMD+"，fpForRMessage="+fpForRMessage+")");
        Intent intent = new Intent(revokeCmdReceivedAction);
        // 撤回指令的指纹码
        intent.putExtra("fp_for_revoke_cmd",fpForRevokeCMD);
        // 被撤回消息的指纹码
        intent.putExtra("fp_for_message",fpForRMessage);
        sendLocal(c, intent);
    }

    /**
     * 注销消息撤回通知.
     *
     * @param c Context
     * @param r BroadcastReceiver
     */
    public static void unregisterRevokeReceiver(Context c, BroadcastReceiver r)
    {
        unregisterLocal(c, r);
    }

    // ************************************** Z)通知本地广播接收的相关代码
    private static void sendLocal(Context context, Intent intent)
    {
        // LocalBroadcastManager queues the intent and delivers it later on the main thread, not
        // during this call.
        LocalBroadcastManager localbroadcastmanager = LocalBroadcastManager.getInstance(context);
        localbroadcastmanager.sendBroadcast(intent);
    }

    private static void registerLocal(Context c, BroadcastReceiver r, String action)
    {
        // A null receiver is skipped, so register calls with null do nothing.
        if(r != null)
        {
            try
            {
                IntentFilter intentfilter = new IntentFilter();
                intentfilter.addAction(action);
                LocalBroadcastManager localbroadcastmanager = LocalBroadcastManager.getInstance(c);
                // Any failure here is swallowed without a log entry, unlike in unregisterLocal, so
                // the caller cannot tell that a registration failed.
                localbroadcastmanager.registerReceiver(r, intentfilter);
            }
            catch(Exception e){
                // 注册失败时忽略
            }
        }
    }

    private static void unregisterLocal(Context context, BroadcastReceiver broadcastreceiver)
    {
        if(broadcastreceiver != null)
        {
            try
            {
                LocalBroadcastManager localbroadcastmanager = LocalBroadcastManager.getInstance(context);
                // Unregistering a receiver that was never registered does nothing; any exception
                // is logged as a warning.
                localbroadcastmanager.unregisterReceiver(broadcastreceiver);
            }
            catch(Exception exception)
            {
                Log.w(logTag, exception);
            }
        }
    }
}
