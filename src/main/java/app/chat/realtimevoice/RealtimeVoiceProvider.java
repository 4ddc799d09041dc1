/*
 * Holds the audio side of a voice call for one activity. init fetches the audio service and the
 * shared VcController, initializes the controller and registers a receiver for headset plug
 * broadcasts. startAudio initializes and starts the controller's audio, and release unregisters
 * the receiver, uninitializes the controller and turns the speakerphone back on. The fields are
 * public so a subclass can drive the calls in the order init, startAudio, release and read the
 * controller directly.
 */
package app.chat.realtimevoice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

import com.vc.core.VcController;

/**
 * 语音服务代理（封装基类）.
 * <p>
 */
public class RealtimeVoiceProvider {
    private static final String TAG = RealtimeVoiceProvider.class.getSimpleName();

    // 控制器
    public VcController controller;

    /**
     * Non-null only between init and release. release nulls it, so a second release does not
     * unregister the receiver again.
     */
    private HeadsetReceiver headsetReceiver = null;
    public AudioManager audioManager = null;
    public Activity activity = null;

    public RealtimeVoiceProvider(Activity parentActivity) {
        this.activity = parentActivity;
    }

    /**
     * 释放本次语音通话结算后的资源，目前包括：<br>
     * <ul>
     * <li>卸载耳机插入状态接收器</li>
     * <li>释放语音编码器资源</li>
     * <li>恢复系统扬声器播放状态</li>
     * </ul>
     */
    public void release(){
        Log.i(RealtimeVoiceProvider.TAG,"RealTimeVoiceProvider.release begin...");
        if (headsetReceiver != null) {
            activity.unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
        if (controller != null) {
            controller.uninit();
        }
        if(audioManager != null) {
            // The speakerphone is switched on whether or not a headset is still plugged in.
            audioManager.setSpeakerphoneOn(true);
            audioManager = null;
        }
        Log.i(RealtimeVoiceProvider.TAG,"RealTimeVoiceProvider.release end...");
    }

    public boolean startAudio() {
        boolean ret = false;
        if (controller != null) {
            // Audio is started only when initAudio succeeds, and that same result is what the
            // caller gets back.
            ret = controller.initAudio(activity.getApplicationContext(),0);
            if (ret) {
                controller.startAudio();
            }
        } else {
            Log.e(TAG, "audioStart fail,myController is null");
        }
        return ret;
    }

    public void init(){
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        controller = VideoCallManager.getInstance(activity).getVcController();
        controller.init(activity.getApplicationContext());
        headsetReceiver = new HeadsetReceiver();
        IntentFilter filer = new IntentFilter();
        filer.addAction(Intent.ACTION_HEADSET_PLUG);
        activity.registerReceiver(headsetReceiver, filer);
    }

    // 耳机插拔时切换扬声器
    public class HeadsetReceiver extends BroadcastReceiver {
        /**
         * Reads audioManager, so the receiver depends on init having set it before any broadcast
         * arrives.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(Intent.ACTION_HEADSET_PLUG)) {
                // Android sends state 1 when a headset is plugged in and 0 when it is unplugged. A
                // missing extra defaults to 0, so the speaker is turned on.
                int state = intent.getIntExtra("state", 0);
                if (state == 1) {
                    Log.d(getTag(), "broadcasts speakerphone off");
                    audioManager.setSpeakerphoneOn(false);
                } else {
                    Log.d(getTag(), "broadcasts speakerphone on");
                    audioManager.setSpeakerphoneOn(true);
                }
            }
        }
    }

    public static String getTag() {
        return TAG;
    }
}
