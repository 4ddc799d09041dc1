package app.call;

import android.content.Context;
import android.util.Log;

import net.x52im.mobileimsdk.android.core.LocalDataSender;
import net.x52im.mobileimsdk.server.protocal.Protocal;

public class MessageSender {
    private static final String TAG = "h";

    public static int sendMessage(Context paramContext, String toId, String paramString, boolean QoS, int paramInt) {
        // A fingerprint is generated only for QoS messages. Without QoS it is null.
        return sendMessageWithFingerPrint(paramContext, toId, paramString, QoS, QoS
                ? Protocal.genFingerPrint()
                : null, paramInt);
    }

    /**
     * 通过 MobileIMSDK 框架的 LocalDataSender 类发送消息
     * @param toId      对方id
     * @param paramString   内容
     * @param QoS               是否重要消息（保证机制）
     * @param paramString1  指纹
     * @param typeu             类型（用于区分聊天消息和通知）
     * @return 发送结果码
     */
    public static int sendMessageWithFingerPrint(Context paramContext, String toId, String paramString, boolean QoS, String paramString1, int typeu) {
        int code = 0;
        // 消息不为null，.length>0则可以发送
        if ((paramString == null) || (paramString.length() <= 0)) {
            Log.w(TAG, "message为null或length<=0，请检查参数.");
            return code;
        }

        final LocalDataSender localDataSender = LocalDataSender.getInstance();
        // With no sender instance, nothing is sent and the code stays 0.
        if (localDataSender != null) {
            code = localDataSender.sendCommonData(paramString, toId, QoS, paramString1, typeu);
        }

        return code;
    }
}
