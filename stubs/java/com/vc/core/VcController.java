// Stand-in for the AV SDK's media controller (com.vc.core.VcController, native, not served):
// keeps the audio/video state the app sets and reads, captures and plays nothing.
package com.vc.core;

import android.content.Context;

public class VcController {
    private static VcController instance;

    /** Microphone / speaker on-off flags, set by the app. */
    public boolean mMicphone = false;
    public boolean mSound = false;

    private boolean inited = false;
    private boolean audioStarted = false;
    private boolean videoChat = false;
    private VcCamera camera;

    public static synchronized VcController getInstance() {
        if (instance == null) instance = new VcController();
        return instance;
    }

    public void init(Context context) {
        inited = true;
    }

    public boolean initAudio(Context context, int mode) {
        return inited;
    }

    public void startAudio() {
        audioStarted = true;
    }

    public boolean isAudioStarted() {
        return audioStarted;
    }

    public VcCamera getVcCamera() {
        if (camera == null) camera = new VcCamera();
        return camera;
    }

    public void switchVideoChat(long toAccount) {
        videoChat = true;
    }

    public void switchAudioChat(long toAccount) {
        videoChat = false;
    }

    public boolean isVideoChat() {
        return videoChat;
    }

    public void uninit() {
        inited = false;
        audioStarted = false;
        camera = null;
    }
}
