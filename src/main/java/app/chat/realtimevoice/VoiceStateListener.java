package app.chat.realtimevoice;

/**
 * 语音通话状态事件回调接口
 */
public interface VoiceStateListener {
    // 结束通话界面
    void finish();
    // 耳机插拔状态变化
    void onHeadsetChanged(boolean headsetConnected);
    // 设置静音状态
    void setMuted(boolean mMuted);
    // 提示状态信息
    void notifyStatus(String msg, boolean muteMic);
}
