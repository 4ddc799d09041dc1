/*
 * Plays a local video file with an Android MediaPlayer into a SurfaceView of the given Activity,
 * alongside a progress bar, current and total time labels and an overlay icon. The constructor
 * looks up the views, creates the player and a progress task that reposts itself, and attaches one
 * click listener to both the surface and the icon. Taps move through PlayStatus: NONE calls play,
 * PLAYING calls pause, PAUSED calls resume. play() loads the file asynchronously, and its
 * prepared, completion and error paths all end in finishPlay, which sets the status back to NONE.
 * Destroying the surface releases the player, and a later play() creates a new one.
 */
package com.selsatec.android.shortvideo;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.time.TimeUtils;

import com.renvovan.rainbowchat.R;

import java.io.File;

/**
 * 视频播放器工具类。
 *
 */
public class VideoPlayWrapper {
    private static final String TAG = VideoPlayWrapper.class.getSimpleName();

    /**
     * Views are found by id on this Activity, so its layout must already be set before
     * construction, or the lookups return null and initViews fails.
     */
    private Activity activity = null;

    private ProgressBar progressBar = null;
    private SurfaceView surfaceView = null;
    private TextView currentTimeView = null;
    private TextView durationView= null;
    private ImageView continuePlayImageView = null;

    /**
     * Becomes null after release(); play() creates a new player when it finds null here.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Holds the last path passed to play(). A tap in NONE replays it, and while it is null a tap
     * only logs.
     */
    private String videoFilePath = null;
    private Handler handler = null;
    private Runnable progressRunnable = null;
    /**
     * Cleared by stopProgressUpdates and tested by progressRunnable before it reposts itself.
     */
    private boolean progressPosted = false;

    public enum PlayStatus {NONE, PLAYING, PAUSED}
    /**
     * Becomes PLAYING only after asynchronous preparation and start() succeed, so while a file is
     * loading it keeps its earlier value.
     */
    private PlayStatus playStatus = PlayStatus.NONE;


    /**
     * initViews must run first because setupClickListeners attaches to views that initViews looks
     * up.
     */
    public VideoPlayWrapper(Activity actualActivity) {
        this.activity = actualActivity;
        this.initViews();
        this.setupClickListeners();
    }

    // region ========================== 供内部类访问私有成员的静态方法 Begin ==========================
        
    public static String getTag() {
        return TAG;
    }

    /**
     * These static accessors take the instance explicitly; the anonymous listener and callback
     * classes reach the private state through them.
     */
    public static boolean isProgressPosted(VideoPlayWrapper wrapper) {
        return wrapper.progressPosted;
    }

    /**
     * Returns the value it stored, so a caller can use the call inline.
     */
    public static boolean setProgressPosted(VideoPlayWrapper wrapper, boolean posted) {
        wrapper.progressPosted = posted;
        return posted;
    }

    public static Handler getHandler(VideoPlayWrapper wrapper) {
        return wrapper.handler;
    }

    public static Runnable getProgressRunnable(VideoPlayWrapper wrapper) {
        return wrapper.progressRunnable;
    }

    public static ProgressBar getProgressBar(VideoPlayWrapper wrapper) {
        return wrapper.progressBar;
    }

    public static TextView getCurrentTimeView(VideoPlayWrapper wrapper) {
        return wrapper.currentTimeView;
    }

    public static TextView getDurationView(VideoPlayWrapper wrapper) {
        return wrapper.durationView;
    }

    public static void updateContinueIcon(VideoPlayWrapper wrapper) {
        wrapper.updateContinueIcon();
    }

    public static MediaPlayer getMediaPlayer(VideoPlayWrapper wrapper) {
        return wrapper.mediaPlayer;
    }

    public static PlayStatus getPlayStatus(VideoPlayWrapper wrapper) {
        return wrapper.playStatus;
    }

    /**
     * Returns the status just written, like setProgressPosted.
     */
    public static PlayStatus setPlayStatus(VideoPlayWrapper wrapper, PlayStatus status) {
        wrapper.playStatus = status;
        return status;
    }

    public static String getVideoFilePath(VideoPlayWrapper wrapper) {
        return wrapper.videoFilePath;
    }

    public static SurfaceView getSurfaceView(VideoPlayWrapper wrapper) {
        return wrapper.surfaceView;
    }

    // endregion ========================== 供内部类访问私有成员的静态方法 End ==========================

    // Setup click listeners
    private void setupClickListeners() {
        // A single listener serves both views, and the action depends only on playStatus at the
        // moment of the tap.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(VideoPlayWrapper.getTag(), "\u3010\u89c6\u9891\u64ad\u653e\u5668\u3011\u6b63\u5728\u70b9\u51fbsurfaceView\uff0c\u5f53\u524dplayStatus=" + VideoPlayWrapper.getPlayStatus(VideoPlayWrapper.this));
                switch (VideoPlayWrapper.getPlayStatus(VideoPlayWrapper.this)) {
                    case NONE:
                    {
                        // NONE covers the first play and the state after finishPlay or release, so
                        // a tap restarts the stored file from the beginning.
                        if(VideoPlayWrapper.getVideoFilePath(VideoPlayWrapper.this) != null)
                            play(VideoPlayWrapper.getVideoFilePath(VideoPlayWrapper.this));
                        else
                            Log.d(VideoPlayWrapper.getTag(), "\u3010\u89c6\u9891\u64ad\u653e\u5668\u3011\u6b63\u5728\u70b9\u51fbsurfaceView\uff0c\u4e14playStatus=NONE\uff0c\u4f46videoFilePath==null\uff0c\u65e0\u6cd5\u64ad\u653e\u89c6\u9891\uff01");
                    }
                    break;
                    case PLAYING:
                    {
                        pause();
                    }
                    break;
                    case PAUSED:
                    {
                        resume();
                    }
                    break;
                    default:
                        break;
                }
            }
        };

        // With the same listener on both views, tapping the visible icon or the video itself
        // toggles playback.
        surfaceView.setOnClickListener(clickListener);
        continuePlayImageView.setOnClickListener(clickListener);
    }

    // 初始化视频播放器组件
    private void initViews(){
        // Initialize video components
        mediaPlayer = new MediaPlayer();
        // Each id must exist in the Activity's current layout; a missing surface or icon view
        // fails at the addCallback or setOnClickListener call.
        progressBar = activity.findViewById(R.id.common_short_video_player_ac_progressView);
        surfaceView = activity.findViewById(R.id.common_short_video_player_ac_videoView);
        currentTimeView = activity.findViewById(R.id.common_short_video_player_ac_currentPlayTimeView);
        durationView = activity.findViewById(R.id.common_short_video_player_ac_videoDurationView);
        continuePlayImageView = activity.findViewById(R.id.common_short_video_player_ac_continuePlayImageView);

        // surfaceCallback is a field initializer, and those run before the constructor body, so it
        // is already non-null here.
        surfaceView.getHolder().addCallback(surfaceCallback);

        // Keep screen on while playing
        surfaceView.getHolder().setKeepScreenOn(true);

        // 定时更新进度条
        handler = new Handler();
        // While the player is playing, each run writes the position in milliseconds to the bar and
        // whole seconds to the label (12750 ms becomes 12), then posts itself 500 ms later. When
        // the player is stopped, paused or null, the run returns without reposting, which ends the
        // chain.
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (getMediaPlayer(VideoPlayWrapper.this) != null && getMediaPlayer(VideoPlayWrapper.this).isPlaying()) {
                    int currentPosition = getMediaPlayer(VideoPlayWrapper.this).getCurrentPosition();
                    // 更新当前时间显示
                    getCurrentTimeView(VideoPlayWrapper.this).setText(TimeUtils.formatSeconds(currentPosition/1000));

                    // 更新进度条
                    getProgressBar(VideoPlayWrapper.this).setProgress(currentPosition);

                    // 每0.5秒更新一次
                    if(!isProgressPosted(VideoPlayWrapper.this)){
                        setProgressPosted(VideoPlayWrapper.this, false);
                        getHandler(VideoPlayWrapper.this).postDelayed(getProgressRunnable(VideoPlayWrapper.this), 500);
                    }
                }
            }
        };
    }

    // Update continue icon visibility
    private void updateContinueIcon() {
        // NONE and PAUSED show the icon so a tap can start or resume; PLAYING hides it.
        switch (playStatus) {
            case NONE:
            case PAUSED:
                continuePlayImageView.setVisibility(View.VISIBLE);
                break;
            case PLAYING:
                continuePlayImageView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    // Surface回调（用于监视视频播放时的相关事件）
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.i(VideoPlayWrapper.getTag(), "\u3010\u89c6\u9891\u64ad\u653e\u5668\u3011[callback]SurfaceHolder \u88ab\u521b\u5efa\u30101\u3011.");
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.i(VideoPlayWrapper.getTag(), "\u3010\u89c6\u9891\u64ad\u653e\u5668\u3011[callback]SurfaceHolder \u5927\u5c0f\u88ab\u6539\u53d8\u30102\u3011.");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The player is released and set to null here, so after the surface goes away the next
            // tap goes through play(), which creates a new player.
            Log.i(VideoPlayWrapper.getTag(), "\u3010\u89c6\u9891\u64ad\u653e\u5668\u3011[callback]SurfaceHolder \u88ab\u9500\u6bc1\u30103\u3011!");
            // 释放播放器
            release();
        }
    };

    // 暂停播放视频
    public void pause() {
        // Does nothing unless the player is actually playing, so a call during loading or while
        // paused leaves the status unchanged.
        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playStatus = PlayStatus.PAUSED;
            stopProgressUpdates();
            updateContinueIcon();
            Log.d(TAG, "\u3010\u89c6\u9891\u64ad\u653e\u5668\u3011\u64ad\u653e\u5df2\u88ab\u6682\u505c\u3002");
        }
    }

    /**
     * 开始播放指定视频文件。
     *
     * @param videoFilePath
     */
    public void play(String videoFilePath) {
        // The path is stored before any check, so even a failed attempt leaves it in place for a
        // later tap to retry.
        this.videoFilePath = videoFilePath;

        //本次播放所使用的视频文件对象
        final File file;
        try {
            file = new File(this.videoFilePath);
            // 文件不存在
            if(!file.exists()) {
                Log.w(TAG, "\u3010\u89c6\u9891\u64ad\u653e\u5668\u3011\u89c6\u9891\u6587\u4ef6"+this.videoFilePath+"\u4e0d\u5b58\u5728!");
                // The thrown exception goes to the outer catch, which ends the attempt with
                // finishPlay(true).
                throw new Exception("\u3010\u89c6\u9891\u64ad\u653e\u5668\u3011[play]\u89c6\u9891\u6587\u4ef6\u4e0d\u5b58\u5728\uff0c\u672c\u6b21\u64ad\u653e\u4e0d\u80fd\u7ee7\u7eed\uff01(file="+file.getAbsolutePath()+")");
            }

            if(mediaPlayer == null) {
                // 正常情况下mediaPlayer不应该为空（它在initViews()中已实例化）
                Log.w(TAG, "\u3010\u89c6\u9891\u64ad\u653e\u5668\u3011[play]mediaPlayer\u5c45\u7136=null\uff0c\u5b83\u4e0d\u662f\u5728initViews\u91cc\u5c31\u5b9e\u5316\u597d\u4e86\u5417\uff1f");
                mediaPlayer = new MediaPlayer();
            }
            // 否则重置播放器状态
            else {
                // reset() returns a used or stopped player to the idle state, where setDataSource
                // may be called again.
                mediaPlayer.reset();
            }

            // 装载前进度归零
            progressBar.setProgress(0);

            // 设置音频流类型，开始准备播放
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(file.getAbsolutePath());
            Log.i(TAG, "\u3010\u89c6\u9891\u64ad\u653e\u5668\u3011[play]mediaPlayer\u5f00\u59cb\u88c5\u8f7d\u89c6\u9891\u6587\u4ef6\""+file.getAbsolutePath()+"\"");

            // prepareAsync returns immediately; start, duration and progress handling wait for
            // onPrepared.
            mediaPlayer.prepareAsync();

            // 视频数据装载完成
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    try {
                        Log.i(VideoPlayWrapper.getTag(), "\u3010\u89c6\u9891\u64ad\u653e\u5668\u3011[play_onPrepared]mediaPlayer\u88c5\u8f7d\u89c6\u9891\u6587\u4ef6\""+file.getAbsolutePath()+"\" \u5b8c\u6210.");

                        // 将视频画面输出到surfaceView
                        getMediaPlayer(VideoPlayWrapper.this).setDisplay(getSurfaceView(VideoPlayWrapper.this).getHolder());

                        // 开始播放
                        Log.i(VideoPlayWrapper.getTag(), "\u3010\u89c6\u9891\u64ad\u653e\u5668\u3011[play_onPrepared]mediaPlayer\u88c5\u8f7d\u89c6\u9891\u6587\u4ef6\""+file.getAbsolutePath()+"\" \u9a6c\u4e0a\u5f00\u59cb\u64ad\u653e(\u8d77\u59cb\u4f4d\u7f6e0ms)...");
                        getMediaPlayer(VideoPlayWrapper.this).start();
                        setPlayStatus(VideoPlayWrapper.this, PlayStatus.PLAYING);
                        updateContinueIcon(VideoPlayWrapper.this);

                        // 从头开始播放（在start()之后调用seekTo(0)）
                        getMediaPlayer(VideoPlayWrapper.this).seekTo(0);

                        // 获取和显示总时长
                        getProgressBar(VideoPlayWrapper.this).setMax(getMediaPlayer(VideoPlayWrapper.this).getDuration());
                        Log.i(VideoPlayWrapper.getTag(), "\u3010\u89c6\u9891\u64ad\u653e\u5668\u3011>>>>>>>>>>> mediaPlayer.getDuration()="+getMediaPlayer(VideoPlayWrapper.this).getDuration());
                        // A non-positive duration counts as a failure. The method returns before
                        // startProgressUpdates and leaves the duration label unchanged.
                        if(getMediaPlayer(VideoPlayWrapper.this).getDuration() <= 0) {
                            Log.e(VideoPlayWrapper.getTag(), "\u3010\u89c6\u9891\u64ad\u653e\u5668\u3011[play_onPrepared]\u672c\u6b21\u7adf\u7136mediaPlayer.getDuration()="+getMediaPlayer(VideoPlayWrapper.this).getDuration()+"\uff01\u8d76\u7d27\u8c03\u7528delayToPlayForErrorEtc()\uff0c\u4e0d\u7136\u89c6\u9891\u5c31\u4e0d\u5f80\u4e0b\u64ad\u653e\u4e86\uff01");
                            finishPlay(true);
                            return;
                        }
                        else
                            getDurationView(VideoPlayWrapper.this).setText(TimeUtils.formatSeconds(getMediaPlayer(VideoPlayWrapper.this).getDuration()/1000));

                        // 开始进度条定时变化
                        startProgressUpdates();

                    } catch (Exception e) {
                        Log.e(VideoPlayWrapper.getTag(), "\u3010\u89c6\u9891\u64ad\u653e\u5668\u3011[play_onPrepared]\u51fa\u9519\u4e86\uff0c", e);

                        // Any exception during the start sequence sets the status back to NONE
                        // without filling the bar.
                        finishPlay(true);
                    }
                }
            });

            // 播放完毕会回调
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        Log.i(VideoPlayWrapper.getTag(), "\u3010\u89c6\u9891\u64ad\u653e\u5668\u3011[play_onCompletion]\u89c6\u9891\u6587\u4ef6\""+file.getAbsolutePath()+"\" \u64ad\u653e\u5b8c\u6bd5.");

                        // null 检查
                        if (getMediaPlayer(VideoPlayWrapper.this) != null)
                            getMediaPlayer(VideoPlayWrapper.this).stop();

                        // 相关清理工作
                        finishPlay(false);
                    } catch (Exception ex) {
                        Log.e(VideoPlayWrapper.getTag(), "\u3010\u89c6\u9891\u64ad\u653e\u5668\u3011[play_onCompletion]\u51fa\u9519\u4e86\uff0c", ex);

                        finishPlay(true);
                    }
                }
            });

            // 视频数据播放过程中出错时会被回调
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    // 播放出错时结束本次播放
                    Log.e(VideoPlayWrapper.getTag(), "\u3010\u89c6\u9891\u64ad\u653e\u5668\u3011[play_onError]onError\u4e2d\u7684\u56de\u8c03\uff1a\u64ad\u653e\u51fa\u9519\uff0c\u9a6c\u4e0a\u81ea\u52a8\u91cd\u64ad\uff0cwhat="+what+",extra="+extra);

                    finishPlay(true);
                    // Returning false makes MediaPlayer also call the OnCompletionListener, so
                    // onCompletion then runs and calls finishPlay(false).
                    return false;
                }
            });
        } catch (Exception ex) {
            // 出错时结束本次播放
            Log.e(TAG, "\u3010\u89c6\u9891\u64ad\u653e\u5668\u3011[play]\u64ad\u653e\u89c6\u9891\u5e7f\u544a\u65f6\u53d1\u751f\u4e86\u672a\u77e5\u9519\u8bef\uff0c"+ex.getMessage(), ex);
            // Also covers failures in setDataSource and the missing-file exception thrown above.
            finishPlay(true);
        }
    }

    // 播放完成或错误处理
    public void finishPlay(boolean withError) {
        Log.d(TAG, "\u64ad\u653e\u5b8c\u6210\uff0c\u5230\u8fd9\u91cc\u6765\u4e86\u5417\uff1f\uff1f\uff1fwithError="+withError);
        // Setting NONE makes the next tap call play(), which reloads the file from scratch.
        playStatus = PlayStatus.NONE;
        stopProgressUpdates();
        updateContinueIcon();

        // 如果是正常结束，则手动把进度设到100%
        if(!withError)
            progressBar.setProgress(progressBar.getMax());
    }

    // 恢复播放视频
    public void resume() {
        // Only PAUSED continues from the current position. Any other state restarts the stored
        // file, and in that case the status changes only later, in onPrepared.
        if(playStatus == PlayStatus.PAUSED) {
            mediaPlayer.start();
            playStatus = PlayStatus.PLAYING;
            startProgressUpdates();
            Log.d(TAG, "\u3010\u89c6\u9891\u64ad\u653e\u5668\u3011\u64ad\u653e\u5df2\u88ab\u6062\u590d\u3002\u3002");
        }
        else {
            play(videoFilePath);
            Log.d(TAG, "\u3010\u89c6\u9891\u64ad\u653e\u5668\u3011\u64ad\u653e\u5df2\u91cd\u65b0\u5f00\u59cb\u3002\u3002\u3002");
        }
        // After a restart through play() the status has not changed yet, so this shows the old
        // state until onPrepared updates the icon again.
        updateContinueIcon();
    }

    // Progress bar updater
    public void startProgressUpdates() {
        // Removing any pending post first keeps a single chain of the runnable; the 0 ms delay
        // runs it on the handler's next turn.
        stopProgressUpdates();
        handler.postDelayed(progressRunnable, 0);
    }

    /**
     * 停止播放并释放播放器资源。
     */
    public void release() {
        // Order matters: stop the updates, stop playback if active, then release the player and
        // set it to null.
        stopProgressUpdates();
        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if(mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playStatus = PlayStatus.NONE;
        updateContinueIcon();
    }

    // 停止进度条定时更新
    public void stopProgressUpdates() {
        // removeCallbacks drops runs that are still pending; a run already in progress can still
        // repost itself, but only if the player is playing.
        handler.removeCallbacks(progressRunnable);
        progressPosted = false;
    }

}
