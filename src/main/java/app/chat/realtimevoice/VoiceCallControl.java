/*
 * Call-control surface for the chat screen: start or answer a call, query it, get its banner, and
 * end it with or without a confirmation.
 */
package app.chat.realtimevoice;

import android.view.ViewGroup;

/**
 * 语音通话对外控制接口
 */
public interface VoiceCallControl {
    // 返回语音通话的横幅提示组件
    ViewGroup getOprLayout();

    // 返回实时语音功能当前是否被激活（开始）了
    boolean isVoiceActive();

    // 发起或接听语音通话
    void startCall(boolean isReceiving, String targetIdUID,int anychat_user_id);

    // 结束通话前弹出确认
    void confirmStop(boolean sendCloseAction);
    void stop(boolean sendCloseAction);
}
