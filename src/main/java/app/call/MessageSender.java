/*
 * Sends text through MobileIMSDK's LocalDataSender.sendCommonData. sendMessage creates a fresh
 * fingerprint only when QoS is requested and passes null otherwise.
 */
package app.call;

import android.content.Context;
import android.util.Log;

import net.x52im.mobileimsdk.android.core.LocalDataSender;
import net.x52im.mobileimsdk.server.protocal.Protocal;

public class MessageSender {
    private static final String TAG = "h";

    public static int sendMessage(Context context, String toId, String message, boolean QoS, int typeu) {
        // A QoS fingerprint is what later lets QoSAckHandler find this message in a ghost map when
        // its ack or loss report arrives.
        return sendMessageWithFingerPrint(context, toId, message, QoS, QoS
                ? Protocal.genFingerPrint()
                : null, typeu);
    }

    /**
     * 通过 MobileIMSDK 框架的 LocalDataSender 类发送消息
     * @param toId      对方id
     * @param message       内容
     * @param QoS               是否重要消息（保证机制）
     * @param fingerPrint   指纹
     * @param typeu             类型（用于区分聊天消息和通知）
     * @return 发送结果码
     */
    public static int sendMessageWithFingerPrint(Context context, String toId, String message, boolean QoS, String fingerPrint, int typeu) {
        // The code stays 0 when nothing is sent: an empty message, or no LocalDataSender instance.
        int code = 0;
        // 消息不为null，.length>0则可以发送
        if ((message == null) || (message.length() <= 0)) {
            Log.w(TAG, "message为null或length<=0，请检查参数.");
            return code;
        }

        final LocalDataSender localDataSender = LocalDataSender.getInstance();
        if (localDataSender != null) {
            // typeu is passed through unchanged as the SDK's message type argument.
            code = localDataSender.sendCommonData(message, toId, QoS, fingerPrint, typeu);
        }

        return code;
    }
}
