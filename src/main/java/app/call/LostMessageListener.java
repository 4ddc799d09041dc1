/*
 * Adapts MobileIMSDK QoS callbacks to the app. A batch of lost packets plays a prompt sound and
 * then goes to the one-to-one chat loss handler, then the group loss handler. A delivery ack is
 * offered to the chat, group and network-state handlers in that order until one reports it
 * handled.
 */
package app.call;

import android.content.Context;
import android.util.Log;

import app.chat.alert.SoundPlayer;

import com.renvovan.rainbowchat.MyApplication;

import java.util.ArrayList;

import net.x52im.mobileimsdk.android.event.MessageQoSEvent;
import net.x52im.mobileimsdk.server.protocal.Protocal;

public class LostMessageListener implements MessageQoSEvent {

    private static final String TAG = "g";

    /**
     * Kept so every QoS callback can reach the application's message providers and sound player.
     */
    private Context context = null;

    public LostMessageListener(Context context) {
        this.context = context;
    }

    @Override
    public void messagesLost(ArrayList<Protocal> lostMessages) {
        Log.d(TAG, "【QoS丢包通知】收到系统的未实时送达消息通知，当前共有" + lostMessages.size() + "个包QoS保证机制结束，判定为【无法实时送达】！");

        // The sound plays before the size checks, so it also plays for an empty batch.
        SoundPlayer.playPromptSound(this.context);

        // The chat handler removes the packets it matches from this list, so the group handler
        // receives only what is left.
        if (lostMessages.size() > 0)
            QoSAckHandler.handleChatMessagesLost(context, lostMessages);

        if (lostMessages.size() > 0)
            QoSAckHandler.handleGroupMessagesLost(context, lostMessages);
    }

    @Override
    public void messagesBeReceived(String fingerPrint) {
        // Each handler returns true once it claims the fingerprint, which stops the chain; null
        // fingerprints are ignored.
        if (fingerPrint != null) {
            // 先按正式聊天消息的应答包匹配
            boolean handled = QoSAckHandler.handleChatMessageAck(this.context, fingerPrint);

            // 再按群聊消息的应答包匹配
            if (!handled) {
                handled = QoSAckHandler.handleGroupMessageAck(this.context, fingerPrint);
            }

            // 最后交给其它应答包处理
            if (!handled) {
                handled = MyApplication.getInstance().getNetworkStateManager().handleAck(fingerPrint);
            }

            if (!handled) {
                Log.d(TAG, "【QoS】指纹是" + fingerPrint + "的应答包没有找到匹配目标，意味着目前应用层不用理会此类应答包，忽略之...");
            }
        }
    }
}
