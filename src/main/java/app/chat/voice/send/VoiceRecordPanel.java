/*
 * Records a voice message into a temporary file and either sends or discards it, driving a small
 * recording panel whose views and hiding are supplied by a subclass through findPanelView and
 * hideRecordPanel. The constructor builds the recorder, binds the panel views and buttons, then
 * starts a background sweep of old files that start with "temp_". startRecording stops any
 * leftover recording and resets the recorder on the UI thread, shows the panel and creates a
 * 60-second timer, then starts recording in the background. Send, cancel and timer expiry all end
 * in stopVoiceRecorder, which releases the timer and stops the recorder. Only a send, chosen with
 * the button or after expiry, passes the path to TempVoiceSender.
 */
package app.chat.voice.send;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.alert.SoundPlayer;
import app.task.CountdownTimer;
import app.task.VoiceRecorder;
import app.ui.dialog.CustomAlertDialog;
import app.common.util.HashUtils;
import app.im.client.module.profile.pvoice.VoicePaths;

import com.selsatec.android.widget.WidgetUtils;
import com.renvovan.rainbowchat.R;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 语音消息录制面板.
 * <p>
 * 每次录音前调用startRecording()，录音立即被启动并自动显示录音动画界面，
 * 而在录音界面中用户可以取消或发送。
 */
public abstract class VoiceRecordPanel {
    private static final String TAG = VoiceRecordPanel.class.getSimpleName();

    private Activity activity = null;
    private ViewGroup recordFrame = null;
    private Animation rotateAnimation = null;
    private ImageView volumeImage = null;
    private ImageView lightEffectImage = null;
    private TextView durationText = null;
    private View sendView = null;
    private Button cancelButton = null;

    private String friendUid = null;
    /**
     * 本语音最终的使用目的.
     */
    private String usedFor = "";

    /** 语音录制器. */
    private VoiceRecorder voiceRecorder = null;

    /**
     * 语音录制允许的最多时长（单位：毫秒），超过此则自动停止录音
     */
    private static final int MAX_AUDIO_DURATION_IN_COMPOSING = 1000 * 60;

    /** 录音最长时间的计时器. */
    private CountdownTimer maxDurationTimer = null;

    /**
     * Shared by all panels; it formats a millisecond count as minutes and seconds. For example,
     * 65000 becomes "01:05", and the 60 000 ms cap shows as "01:00".
     */
    public static final SimpleDateFormat DURATION_FORMAT = new SimpleDateFormat("mm:ss");
    static {
        // Formatting treats the count as an instant after the epoch, so UTC keeps the zone offset
        // out of it. In a UTC+5:30 zone, 0 ms would otherwise print as "30:00".
        DURATION_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * 构造时初始化录音器、界面控件及其点击事件，并在后台清理过期的临时语音文件.
     *
     * @param activity 所在的Activity
     */
    public VoiceRecordPanel(final Activity activity, final String friendUid, final String usedFor) {
        // These fields must be set before the init calls below, because initVoiceRecorder and
        // initViews read activity.
        this.activity = activity;
        this.friendUid = friendUid;
        this.usedFor = usedFor;

        // 初始化语音录制器组件
        initVoiceRecorder();

        // 1 findView
        initViews();

        // 2 绑定监听器
        bindListeners();

        // 启动后台线程清理语音文件夹中的过期临时文件
        deleteOldTempFilesAsync(activity, VoicePaths.MAX_AGE_MS, "temp_");
    }


    /**
     * 子类中实现，用于获取View对像.
     *
     * @param id View的ResourceID
     * @return
     */
    public abstract View findPanelView(int id);
    /**
     * 子类中实现，用于隐藏整个语音录制面板.
     */
    public abstract void hideRecordPanel();

    /**
     * 每次调用本方法，将立即尝试开启系统录音并在原位置弹出小面板界面.
     */
    public void startRecording() {
        // onPreExecute runs on the UI thread before doInBackground, so the panel is shown and the
        // timer created before the recorder is started off the UI thread. onPostExecute returns to
        // the UI thread to report a failure.
        new AsyncTask<Object, Boolean, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... urls) {
                try {
                    // 生成本次要录制的语音文件路径
                    String audioFileName = VoiceFileUtils
                            .buildAmrFileName("temp_" + String.valueOf(System.currentTimeMillis()));
                    // The full path is the voice directory, with its trailing slash, followed by a
                    // name built from "temp_" and the current millis. That prefix lets
                    // deleteOldTempFiles later remove recordings that were never sent.
                    String audioFil = (new StringBuilder())
                            .append(VoiceFileUtils.getVoiceDirWithSlash(getActivity(VoiceRecordPanel.this)))
                            .append(audioFileName).toString();
                    // 通知底层开启录音
                    getVoiceRecorder(VoiceRecordPanel.this).start(audioFil);
                    //// 录音正常开启，返回给后台线程结果为"成功"
                    return true;
                } catch (Exception e) {
                    // Any exception while building the path or starting the recorder becomes a
                    // false result, which onPostExecute turns into the failure dialog.
                    Log.e(getTag(), "开启录音时出错了：" + e.getMessage(), e);
                    // 录音异常，返回给后台线程结果为"失败"
                    return false;
                }

            }

            // Only an explicit false takes this branch; a true result leaves the panel showing and
            // recording.
            @Override
            protected void onPostExecute(Boolean result) {
                // 录音开启失败的处理：隐藏录音动画界面并提示用户
                if(result != null && !result) {
                    // 取消最大时长计时器
                    cancelMaxDurationTimerOf(VoiceRecordPanel.this);
                    // 隐藏录音动画界面
                    setRecordingVisibleOf(VoiceRecordPanel.this, false);

                    // 提示用户录音启动失败
                    new CustomAlertDialog.Builder(getActivity(VoiceRecordPanel.this))
                            .setTitle(R.string.general_prompt)
                            .setMessage(getActivity(VoiceRecordPanel.this).getString(R.string.chat_sendvoice_startup_recorder_faild))
                            .setNeutralButton(R.string.general_yes, new DialogInterface.OnClickListener() {
                                // Confirming the failure dialog stops with file deletion and then
                                // asks the subclass to hide the whole panel.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 取消本次语音的录制（会删除音频临时文件）
                                    stopRecording(true);
                                    // 关闭（隐藏）整个录音界面
                                    hideRecordPanel();
                                }
                            }).show2();
                }
            }

            // A recording still running from an earlier call is stopped without deleting its file.
            // If its name has the temp prefix, the age-based sweep can remove it later.
            @Override
            protected void onPreExecute() {
                // 先停止可能残留的录音
                stopAndGetPath(VoiceRecordPanel.this, false);

                // 重置录音对像，以便进行本次录音
                getVoiceRecorder(VoiceRecordPanel.this).reset();

                // 初始化录制时长显示控件等
                updateDuration(DURATION_FORMAT, getDurationText(VoiceRecordPanel.this), getVoiceRecorder(VoiceRecordPanel.this).getDuration());

                // 显示录音界面
                setRecordingVisibleOf(VoiceRecordPanel.this, true);

                // 播放录音提示声音
                SoundPlayer.playRecordingSound(getActivity(VoiceRecordPanel.this));

                // 创建并开始录音的计时器
                startMaxDurationTimer(VoiceRecordPanel.this);
            }
        }.execute();
    }

    /**
     * 时长计时器创建及启动：每次调用startRecording()都会重新新建计时器，因此，每次都是从零开始，而不是继续上次的。
     */
    private void createMaxDurationTimer() {
        // 释放掉旧的（用于处理极端情况下可能存在的计时器残余）
        releaseMaxDurationTimer();

        // The limit is MAX_AUDIO_DURATION_IN_COMPOSING, which is 60 000 ms. createMaxDurationTimer
        // first releases any existing timer, so each call gets a fresh one instead of carrying on
        // from an earlier count.
        maxDurationTimer = new CountdownTimer(MAX_AUDIO_DURATION_IN_COMPOSING) {
            // On expiry the recording is stopped but its file is kept, and the returned path is
            // captured for the send choice in the dialog below.
            @Override
            public void onFinish() {
                // 已达到最长录制时长，停止录音
                String path = stopRecording(false);
                // 提示用户是否发送已录制的语音
                CustomAlertDialog.Builder silenceBtnBuilder = new CustomAlertDialog.Builder(getActivity(VoiceRecordPanel.this));
                silenceBtnBuilder.setTitle(R.string.general_prompt)
                        .setMessage(getActivity(VoiceRecordPanel.this).getString(R.string.chat_playvoice_send_for_at_max_hint))
                        .setNeutralButton(R.string.chat_playvoice_send_for_at_max, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 关闭（隐藏）整个录音界面
                                hideRecordPanel();
                                // 把语音发出去
                                sendRecordedVoiceOf(VoiceRecordPanel.this, path);
                            }
                        }).setPositiveButton(R.string.general_cancel, new DialogInterface.OnClickListener() {
                    // Choosing cancel after expiry hides the panel. The recorder was already
                    // stopped, so no file is deleted here.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 录音已自动停止了，只需关闭录音界面
                        hideRecordPanel();
                        // Passing false skips stopping, so the expired recording's file stays on
                        // disk until deleteOldTempFiles finds it older than the age limit.
                        cancelRecording(false);
                    }
                }).show2();
            }
        };
    }

    /**
     * 时长计时器释放（停止）.
     */
    private void releaseMaxDurationTimer() {
        // The field is cleared after cancelling, so a second call does nothing. This lets
        // stopVoiceRecorder and the failure path both call it.
        if(maxDurationTimer != null) {
            maxDurationTimer.cancel();
            maxDurationTimer = null;
        }
    }

    /**
     * 取消录音：通过UI控制隐藏掉录音界面.
     *
     * @param needStop 是否需要调用录音停止方法（停止时会删除音频临时文件）
     */
    public void cancelRecording(boolean needStop) {
        // When needStop is false the caller has already stopped the recorder, and only the panel
        // is hidden.
        if(needStop) {
            stopRecording(true);
        }

        // 关闭（隐藏）整个录音界面
        hideRecordPanel();
    }

    /**
     * 停止录音：会隐藏录音动画界面并清零时长显示.
     *
     * @param deleteFile 是否删除已录制的音频文件，true表示删除，否则不删除
     *
     * @return 已录制的音频文件的绝对路径，未在录音时返回null
     */
    public String stopRecording(boolean deleteFile) {
        // The recorder is stopped first so that the path is known; the animation is then hidden
        // and the duration display reset to "00:00".
        String audioFilePath = stopVoiceRecorder(deleteFile);
        // 隐藏动画界面
        setRecordingVisible(false);
        // 清零
        updateDuration(DURATION_FORMAT, durationText, 0l);
        // The value is null when the recorder was not recording or its stop threw. It is non-null
        // even when the file has just been deleted.
        return audioFilePath;
    }

    /**
     * 绑定控件点击事件.
     */
    public void bindListeners() {
        // 发送消息
        sendView.setOnClickListener(new View.OnClickListener() {
            // Send stops the recording, keeps the file, hides the panel and hands the path to
            // sendRecordedVoice.
            @Override
            public void onClick(View v) {
                // 消息的发送请求（停止录音并发送录制的语音文件）
                onSendClicked();
            }
        });

        // 取消录音
        cancelButton.setOnClickListener(new View.OnClickListener() {
            // Cancel stops the recording and deletes its file before hiding the panel.
            @Override
            public void onClick(View v) {
                // 取消本次语音的录制（会删除音频临时文件）
                cancelRecording(true);
            }
        });
    }

    /**
     * 初始化语音录制面板中的相关控件对像.
     */
    public void initViews() {
        // findPanelView is called from the base constructor. Subclass field initializers have not
        // run yet at that point, so the subclass must be able to resolve views without relying on
        // them.
        recordFrame = (ViewGroup) findPanelView(R.id.chatting_list_view_record_frame_llRecording);

        rotateAnimation = AnimationUtils.loadAnimation(activity,
                R.anim.chatting_list_view_voice_recording_light_rotate);

        // The casts below assume the layout uses these widget types; any other type throws
        // ClassCastException during construction.
        sendView = findPanelView(R.id.chatting_list_view_record_frame_llSend);
        volumeImage = (ImageView) findPanelView(R.id.chatting_list_view_record_frame_viewVolumn);
        lightEffectImage = (ImageView) findPanelView(R.id.chatting_list_view_record_frame_viewLightEfect);
        durationText = (TextView) findPanelView(R.id.chatting_list_view_record_frame_viewDuration);
        cancelButton = (Button) findPanelView(R.id.chatting_list_view_record_frame_btnCalcel);
    }

    /**
     * 初始化语音录制器对像.
     */
    public void initVoiceRecorder() {
        // 语音录制器对象初始化
        voiceRecorder = new VoiceRecorder(activity) {
            // The recorder reports volume and duration through these callbacks, which reach the
            // panel's views through the static accessors.
            @Override
            public void onVolumeUpdate(double volume) {
                // 更新音量显示
                updateVolumeIcon(getVolumeImage(VoiceRecordPanel.this), volume);
            }

            @Override
            public void onDurationUpdate(long duration) {
                // 获取及更新录制时长显示
                updateDuration(DURATION_FORMAT, getDurationText(VoiceRecordPanel.this), duration);
            }
        };

    }

    /**
     * 当语音录制界面中的“发送”按钮被点时进行录音停止操作并发送录制的语音文件.
     */
    public void onSendClicked() {
        // 停止录制并得到录制的临时文件路径
        String audioFileName = stopRecording(false);
        // 关闭（隐藏）整个录音界面
        hideRecordPanel();
        // 发送录制的语音文件
        sendRecordedVoice(audioFileName);
    }

    /**
     * 显示/隐藏语音录制的界面.
     */
    private void setRecordingVisible(boolean visible) {
        // The rotation is started on the light-effect image before the frame becomes visible.
        // Hiding reverses this order: the frame is set to GONE first and then the animation is
        // cleared.
        if (visible) {
            lightEffectImage.startAnimation(rotateAnimation);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            recordFrame.setVisibility(View.VISIBLE);
        } else {
            recordFrame.setVisibility(View.GONE);
            lightEffectImage.clearAnimation();
            rotateAnimation.setInterpolator(null);
        }
    }

    /**
     * 无条件停止本次录音，本方法能确保在不需要语音录制的情况下一定会释放相关资源.
     *
     * @param deleteFile 本次录音过程中生成的语音临时文件是否要删除，true表示删除，否则不删除
     *
     * @return 已录制的音频文件的绝对路径，未在录音或停止出错时返回null
     */
    private String stopVoiceRecorder(boolean deleteFile) {
        // 释放计时器资源
        releaseMaxDurationTimer();

        // The value stays null unless the recorder reports recording and stop returns a path. The
        // timer is released above in every case.
        String audioFileName = null;
        // 判断是否真的处在录音状态，仅当处在录音状态才能进行停止操作
        if (voiceRecorder.isRecording()) {
            try {
                audioFileName = voiceRecorder.stop();
            } catch (Exception e) {
                // A failed stop is logged and yields null, so with deleteFile set nothing is
                // deleted.
                Log.e(TAG, "停止录音时出错了：" + e.getMessage() + "(" + audioFileName + ")", e);
            }

            // A file is deleted only when a path came back and the caller asked for deletion; a
            // failed delete is just logged.
            if(audioFileName != null && deleteFile) {
                try {
                    // 删除已生成的音频临时文件
                    HashUtils.deleteFile(audioFileName);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }

        return audioFileName;
    }

    /**
     * 录音结束后的处理.
     * 将录制成功的语音文件发送出去
     *
     * @param audioFileName 录制的amr语音文件的绝对路径
     */
    private void sendRecordedVoice(String audioFileName) {
        // A null path means nothing was recorded or stop failed, so the user gets a warning toast
        // and nothing is sent.
        if(audioFileName == null) {
            // 提示：语音文件不合法
            WidgetUtils.showToast(activity, activity.getString(R.string.chat_sendvoice_voice_file_invalid), WidgetUtils.ToastType.WARN);
            return;
        }

        // The duration is read from the recorder after it has stopped and is sent together with
        // usedFor, the friend uid and the file path.
        new TempVoiceSender(activity, usedFor, this.friendUid, audioFileName, voiceRecorder.getDuration()).send();
    }

    /**
     * 类作用：本类用于按前缀过滤文件名。
     *
     * @see java.io.File
     */
    public static class PrefixFileFilter implements FilenameFilter {
        /**
         * 文件名前缀.
         */
        private String prefix = null;

        /**
         * A null prefix makes startsWith throw NullPointerException in matchesPrefix. Inside
         * deleteOldTempFiles that exception is caught by its outer handler.
         */
        public PrefixFileFilter(String prefix) {
            this.prefix = prefix;
        }

        /**
         * 判断给定的文件名是否以指定的前缀开头.
         *
         * @param name 待匹配的文件名
         * @return
         */
        public boolean matchesPrefix(String name) {
            // A null name is rejected. Any other name matches only if its first characters equal
            // the prefix, as "temp_1700" does for "temp_".
            return name != null && name.startsWith(this.prefix);
        }

        /*
         * 是否接受该文件
         *
         */
        @Override
        public boolean accept(File dir, String name) {
            // 文件名以该前缀开头的才会被接受
            return matchesPrefix(name);
        }
    }

    /**************************************************** 一些类对像的获取方法 ****************************************************/

    /**
     * 静态工具方法，用于返回当前使用的语音录制器对像.
     *
     * @param me    本类对像
     * @see VoiceRecorder
     * @return 本类对像当前的语音录制器对像
     */
    public static VoiceRecorder getVoiceRecorder(VoiceRecordPanel me) {
        // The static accessors below let the anonymous AsyncTask, timer and recorder classes reach
        // private state through a panel reference.
        return me.voiceRecorder;
    }

    /**
     * 静态工具方法，用于设置是否显示录音自定义动画界面.
     *
     * @param me    本类对像
     * @param visible true表示显示录音自定义动画，否则隐藏
     */
    public static void setRecordingVisibleOf(VoiceRecordPanel me, boolean visible) {
        me.setRecordingVisible(visible);
    }

    /**
     * 静态工具方法，用于返回当前语音录制面板所在的Activity对像.
     *
     * @param me    本类对像
     * @return 当前本类所在的Activity对像
     */
    public static Activity getActivity(VoiceRecordPanel me) {
        return me.activity;
    }

    /**
     * 静态工具方法，用于启动录音最大时长计时器.
     *
     * @param me    本类对像
     */
    public static void startMaxDurationTimer(VoiceRecordPanel me) {
        // This replaces any existing timer with a new one set to the 60 000 ms limit.
        me.createMaxDurationTimer();
    }

    /**
     * 静态工具方法，用于取消录音最大时长计时器.
     *
     * @param me    本类对像
     */
    public static void cancelMaxDurationTimerOf(VoiceRecordPanel me) {
        me.releaseMaxDurationTimer();
    }

    /**
     * 静态工具方法，当达到录音时间上限时把已录制的语音发送出去.
     *
     * @param me    本类对像
     * @param audioFileName 音频文件完整路径
     */
    public static void sendRecordedVoiceOf(VoiceRecordPanel me, String audioFileName) {
        me.sendRecordedVoice(audioFileName);
    }

    /**************************************************** 一些UI辅助工具方法 ****************************************************/

    /**
     * 静态工具方法，用于更新UI上的录制时长显示.
     *
     * @param dateFormatter  时间显示转换对像
     * @param viewDuration   显示时长的TextView对像
     * @param millisecond 录制的时长（单位：毫秒）
     */
    public static void updateDuration(SimpleDateFormat dateFormatter, TextView viewDuration, long millisecond) {
        // 更新录制时长显示
        viewDuration.setText(dateFormatter.format(millisecond));
    }

    /**
     * 静态工具方法，根据音量值更新音量显示图片.
     *
     * @param viewVolumn 用于音量显示的ImageView
     * @param volume 音量值
     */
    public static void updateVolumeIcon(ImageView viewVolumn, double volume) {
        // 若无音量，则使用的音量显示为空的图片
        if (volume < 200.0) {
            // 最最低音
            viewVolumn.setImageResource(R.drawable.record_animate_01);
        } else if (volume > 200.0 && volume < 400) {
            // The volume bands are checked in ascending order. For example, 300 lands in this
            // band, 1000 falls in the 800–1600 band and picks record_animate_04, and anything
            // above 28000 picks record_animate_14.
            viewVolumn.setImageResource(R.drawable.record_animate_02);
        } else if (volume > 400.0 && volume < 800) {
            viewVolumn.setImageResource(R.drawable.record_animate_03);
        } else if (volume > 800.0 && volume < 1600) {
            viewVolumn.setImageResource(R.drawable.record_animate_04);
        } else if (volume > 1600.0 && volume < 3200) {
            viewVolumn.setImageResource(R.drawable.record_animate_05);
        } else if (volume > 3200.0 && volume < 5000) {
            viewVolumn.setImageResource(R.drawable.record_animate_06);
        } else if (volume > 5000.0 && volume < 7000) {
            viewVolumn.setImageResource(R.drawable.record_animate_07);
        } else if (volume > 7000.0 && volume < 10000.0) {
            viewVolumn.setImageResource(R.drawable.record_animate_08);
        } else if (volume > 10000.0 && volume < 14000.0) {
            viewVolumn.setImageResource(R.drawable.record_animate_09);
        } else if (volume > 14000.0 && volume < 17000.0) {
            viewVolumn.setImageResource(R.drawable.record_animate_10);
        } else if (volume > 17000.0 && volume < 20000.0) {
            viewVolumn.setImageResource(R.drawable.record_animate_11);
        } else if (volume > 20000.0 && volume < 24000.0) {
            viewVolumn.setImageResource(R.drawable.record_animate_12);
        } else if (volume > 24000.0 && volume < 28000.0) {
            viewVolumn.setImageResource(R.drawable.record_animate_13);
        } else if (volume > 28000.0) {
            // 最最最高音
            viewVolumn.setImageResource(R.drawable.record_animate_14);
        }
    }

    /**
     * 静态工具方法，用于获取录音音量显示图片组件.
     *
     * @param me    本类对像
     * @return 音量大小显示的ImageView
     */
    public static ImageView getVolumeImage(VoiceRecordPanel me) {
        return me.volumeImage;
    }

    /**
     * 静态工具方法，用于获取录音时长显示组件.
     *
     * @param me    本类对像
     * @return 用于显示录制的时长TextView
     */
    public static TextView getDurationText(VoiceRecordPanel me) {
        return me.durationText;
    }

    /**
     * 静态工具方法，用于产生本类的日志TAG.
     *
     * @return 本类的日志TAG
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * 静态工具方法，停止录音并获得已录制的语音文件完整路径.
     *
     * @param me    本类对像
     * @param deleteFile 录音停止后是否需要删除音频临时文件，true表示删除否则不删除
     * @return 录制的音频文件完整路径
     */
    public static String stopAndGetPath(VoiceRecordPanel me, boolean deleteFile) {
        // Used by onPreExecute to clear a leftover recording, with the same null rules as
        // stopVoiceRecorder.
        return me.stopVoiceRecorder(deleteFile);
    }

    /**************************************************** 一些清理方法 ****************************************************/

    /**
     * 清理旧的语音文件临时文件.
     * </br></br>
     * 本方法将遍历语音文件目录下的文件，如果某个文件的最近修改时间距今超过了给定的时间（MAX_TIME_FOR_OLD_VOICE_FILE），
     * 那么将被删除。
     *
     * @param context 上下文
     * @param MAX_TIME_FOR_OLD_VOICE_FILE 时间单位（毫秒），超过该时间的文件将被删除
     * @param prefix 指定要删除文件的前缀名
     */
    public static void deleteOldTempFiles(Context context, long MAX_TIME_FOR_OLD_VOICE_FILE, String prefix) {
        try {
            // 检查Audio文件夹是否存在
            File dir = new File(VoiceFileUtils.getVoiceDir(context));
            // A missing voice directory means there is nothing to clean, and the method returns
            // quietly.
            if (dir.exists()) {
                // 获得Audio文件夹列表
                File[] files = dir.listFiles(new PrefixFileFilter(prefix));
                // listFiles returns null if the path is not a directory or cannot be read, so the
                // loop runs only on a non-empty result.
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        // Subdirectories whose names start with the prefix are skipped.
                        if (f.isFile() && f.exists()) {
                            //// 给定的文件之上次修改时间距今已过去的时长（毫秒）
                            long lastModifyTimeDulation = System.currentTimeMillis() - f.lastModified();
                            //// 判断这个临时文件是否超过存在最大时长
                            if (lastModifyTimeDulation >= MAX_TIME_FOR_OLD_VOICE_FILE) {
                                // The age is now minus the last-modified time. With a limit of 3
                                // 600 000 ms, a file changed 5 000 000 ms ago is deleted and one
                                // changed 1 000 000 ms ago is kept. A lastModified of 0 gives a
                                // very large age, so such a file is deleted.
                                Log.d(TAG, "文件" + f.getAbsolutePath() + "距今已" + lastModifyTimeDulation + "毫秒(超过了最大生存期" + MAX_TIME_FOR_OLD_VOICE_FILE + ")了，即将被删除！");
                                // The boolean returned by delete is not checked, so a file that
                                // cannot be deleted is only retried on the next sweep.
                                f.delete();
                            } else {
                                Log.d(TAG, "文件" + f.getAbsolutePath() + "距今只有" + lastModifyTimeDulation + "毫秒(没有超过最大生存期" + MAX_TIME_FOR_OLD_VOICE_FILE + ")，无需被删除.");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the scan is logged at debug level and swallowed, so cleanup can
            // never fail the panel's construction.
            Log.d(TAG, "清理目录" + VoiceFileUtils.getVoiceDir(context) + "下的临时语音文件时出错了，" + e.getMessage(), e);
        }
    }

    /**
     * 异步地清理旧的语音文件临时文件.
     *
     * @param context 上下文
     * @param MAX_TIME_FOR_OLD_VOICE_FILE 时间单位（毫秒），超过该时间的文件将被删除
     * @param prefix 指定要删除文件的前缀名
     * @see #deleteOldTempFiles(Context, long, String)
     */
    public static void deleteOldTempFilesAsync(final Context context, final long MAX_TIME_FOR_OLD_VOICE_FILE, final String prefix) {
        // The scan runs off the UI thread. With execute() on current Android, AsyncTasks run one
        // at a time, so a recording started right after construction waits for this scan to
        // finish.
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                deleteOldTempFiles(context, MAX_TIME_FOR_OLD_VOICE_FILE, prefix);
                return null;
            }
        }.execute();
    }
}
