/*
 * Settles QoS results against "ghost" maps of pending outgoing messages keyed by fingerprint, one
 * for one-to-one chat and one for group chat. An ack marks the matched message beReceived,
 * notifies observers, deletes the ghost entry, and returns whether it matched so
 * LostMessageListener can try the next handler. The loss handlers mark matched type-2 packets
 * sendFaild, remove them from the shared lost list, call onResponseTimeout for each, and notify
 * observers once per batch.
 */
package app.call;

import android.content.Context;
import android.util.Log;

import app.chat.cache.ChatMessageCache;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;

import java.util.ArrayList;

import net.x52im.mobileimsdk.server.protocal.Protocal;

public class QoSAckHandler {
    private static final String TAG = "f";

    /**
     * 处理[BBS/群聊]的qos/ack应答包
     *
     * @param fingerPrint String类型的指纹值
     * @return 如果是本方法成功处理的应答包，则返回true,否则返回false
     */
    public static boolean handleGroupMessageAck(Context context, String fingerPrint) {
        MyApplication app = MyApplication.from(context);
        boolean matched = false;
        ChatMessageCache chatMessageCache = app.getUserManager().getGroupMessagesProvider();
        // With no group provider the method reports false, so the ack passes on to the next
        // handler in the chain.
        if (chatMessageCache == null) {
            return false;
        }
        final Message message = chatMessageCache.getGhostMessages().get(fingerPrint);
        if (message != null) {
            // The status is set before observers are notified so they redraw with it; the ghost
            // entry is removed only afterwards.
            message.setSendStatus(Message.SendStatus.beReceived);
            chatMessageCache.notifyAllMessageObservers();

            Log.d(TAG, "【QoS】[BBS/群聊]指纹是" + fingerPrint + "的应答包在待决聊天消息ghost列表里，本次成功匹配到应答包目标哦.");
            matched = true;
        }
        else {
            Log.w(TAG, "【QoS】[BBS/群聊]指纹是" + fingerPrint + "的应答包不在待决聊天消息ghost列表里.");
        }
        if (matched) {
            chatMessageCache.removeGhostMessage(fingerPrint);
        }
        return matched;
    }

    /**
     * 处理[正式聊天]的qos/ack应答包
     *
     * @param fingerPrint String类型的指纹值
     * @return 如果是本方法成功处理的应答包，则返回true,否则返回false
     */
    public static boolean handleChatMessageAck(Context context, String fingerPrint) {
        boolean matched = false;
        final Message message = MyApplication.from(context).getUserManager()
                .getMessagesProvider().getGhostMessages().get(fingerPrint);
        // Same steps as the group ack: mark beReceived, notify observers, then remove the ghost
        // entry and return true.
        if (message != null) {
            message.setSendStatus(Message.SendStatus.beReceived);
            MyApplication.from(context).getUserManager()
                    .getMessagesProvider().notifyAllMessageObservers();
            Log.d(TAG, "【QoS】[正式聊天]指纹是" + fingerPrint + "的应答包在待决聊天消息ghost列表里，本次成功匹配到应答包目标哦.");
            matched = true;
        }
        else {
            Log.w(TAG, "【QoS】[正式聊天]指纹是" + fingerPrint + "的应答包不在待决聊天消息ghost列表里.");
        }
        if (matched) {
            MyApplication.from(context).getUserManager()
                    .getMessagesProvider().removeGhostMessage(fingerPrint);
        }
        return matched;
    }

    /**
     * 处理[BBS/群聊]的丢包
     *
     * @param lostMessages 最新的丢失消息
     */
    public static void handleGroupMessagesLost(Context context, ArrayList<Protocal> lostMessages) {
        boolean anyMatched = false;

        ChatMessageCache chatMessageCache = MyApplication.from(context).getUserManager()
                .getGroupMessagesProvider();
        if (chatMessageCache == null) {
            return;
        }

        // Walking from the last index down means remove(k) shifts only already-visited entries;
        // with three packets, removing index 2 and then 0 leaves index 1 correctly visited.
        for (int k = lostMessages.size() - 1; k >= 0; k--) {
            Protocal packet = lostMessages.get(k);
            boolean matched = false;
            // Null entries are skipped and stay in the list.
            if (packet == null) {
                continue;
            }
            else if (packet.getType() == 2) {
                    Log.d(TAG, "【QoS】[BBS/群聊]====当前待决消息ghost列表中共有" + chatMessageCache.getGhostMessages().size() + "条未决的消息=====");
                    // Only type-2 packets are looked up, by their fingerprint; packets of other
                    // types are logged and left in the list for other handlers.
                    final Message message = chatMessageCache.getGhostMessages().get(packet.getFp());
                if (message != null) {
                    message.setSendStatus(Message.SendStatus.sendFaild);
                    anyMatched = true;
                    matched = true;
                    Log.d(TAG, "【QoS】[BBS/群聊]指纹是" + packet.getFp() + "的丢包在待决消息ghost列表里，本次成功匹配到丢包目标哦.");
                }
                else {
                    Log.w(TAG, "【QoS】[BBS/群聊]指纹是" + packet.getFp() + "的丢包不在AllFriendsMessagesGhostForNoReceived的消息记录里.");
                }
            }
            else {
                Log.w(TAG, "【QoS】[BBS/群聊]目前不能支持协议类型=" + packet.getType() + "的丢包处理哦~！！");
            }
            if (matched) {
                // Removing a matched packet keeps it from being handled again by whichever loss
                // handler runs next on the same list.
                lostMessages.remove(k);
                chatMessageCache.onResponseTimeout(packet.getFp());
            }
        }
        // Observers are notified once for the whole batch, and only when at least one packet
        // matched.
        if (anyMatched) {
            chatMessageCache.notifyAllMessageObservers();
        }
    }

    /**
     * 处理[正式聊天]的丢包
     *
     * @param lostMessages 最新的丢失消息
     */
    public static void handleChatMessagesLost(Context context, ArrayList<Protocal> lostMessages) {
        boolean anyMatched = false;

        // Reverse iteration for the same reason as the group loss handler, since matched packets
        // are removed in place.
        for (int k = lostMessages.size() - 1; k >= 0; k--) {
            Protocal packet = lostMessages.get(k);
            boolean matched = false;
            if (packet == null) {
                continue;
            }
            else if (packet.getType() == 2) {
                    Log.d(TAG, "【QoS】[正式聊天]====当前待决消息ghost列表中共有" + MyApplication.from(context).getUserManager()
                            .getMessagesProvider().getGhostMessages().size() + "条未决的消息=====");
                    final Message message = MyApplication.from(context).getUserManager()
                            .getMessagesProvider().getGhostMessages().get(packet.getFp());
                if (message != null) {
                    message.setSendStatus(Message.SendStatus.sendFaild);
                    anyMatched = true;
                    matched = true;
                    Log.d(TAG, "【QoS】[正式聊天]指纹是" + packet.getFp() + "的丢包在待决消息ghost列表里，本次成功匹配到丢包目标哦.");
                }
                else {
                    Log.w(TAG, "【QoS】[正式聊天][正式聊天]指纹是" + packet.getFp() + "的丢包不在AllFriendsMessagesGhostForNoReceived的消息记录里.");
                }
            }
            else {
                Log.w(TAG, "【QoS】[正式聊天]目前不能支持协议类型=" + packet.getType() + "的丢包处理哦~！！");
            }
            if (matched) {
                lostMessages.remove(k);
                // The matched packet's fingerprint is reported to the chat provider's
                // onResponseTimeout after the message is marked sendFaild.
                MyApplication.from(context).getUserManager()
                        .getMessagesProvider().onResponseTimeout(packet.getFp());
            }
        }
        if (anyMatched) {
            MyApplication.from(context).getUserManager()
                    .getMessagesProvider().notifyAllMessageObservers();
        }
    }
}
