// Stand-in for SuperPlayerView of Tencent's "superplayerkit" demo module (LiteAV player; not
// served, not in the tree): the members PlayActivity calls. Plain: it keeps the URL it is asked to
// play and draws nothing.
package com.tencent.liteav.demo.superplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SuperPlayerView extends FrameLayout {

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();
        void onStopFullScreenPlay();
        void onClickFloatCloseBtn();
        void onClickSmallReturnBtn();
        void onStartFloatWindowPlay();
    }

    private static boolean fullScreenImage;
    private OnSuperPlayerViewCallback callback;
    private String url;

    public SuperPlayerView(Context context) { super(context); }
    public SuperPlayerView(Context context, AttributeSet attrs) { super(context, attrs); }

    /** Shows the player's "exit fullscreen" image when true, its "fullscreen" image otherwise. */
    public static void modifyImage(boolean fullScreen) { fullScreenImage = fullScreen; }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) { this.callback = callback; }

    public boolean isSetPlayerViewCallback() { return callback != null; }

    public void play(String url) { this.url = url; }

    /** The URL being played, null when stopped. */
    public String getUrl() { return url; }

    public void resetPlayer() { url = null; }

    public void release() {}
}
