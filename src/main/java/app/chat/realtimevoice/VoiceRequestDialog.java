/*
 * Shows an incoming voice-call prompt. onCreate builds the views, loads the avatar and nickname,
 * starts the ring and installs cancelObserver, so a cancellation by the caller closes the dialog;
 * show then requests camera and audio permissions, and a denial presses reject. Accepting stops
 * the ring, runs onAcceptRequested in the background and closes through finishAccepted, which
 * sends nothing. Every other close goes through dismiss, which sends a reject to the caller. The
 * static isShowing flag tells other code whether a request is on screen, and subclasses hook in
 * through four empty callbacks.
 */
package app.chat.realtimevoice;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.alert.SoundPlayer;
import app.chat.avatar.AvatarLoadTask;
import app.chat.incoming.VideoCallSender;
import app.permission.PermissionUtils;
import app.task.CountdownTimer;
import app.ui.CommonUtils;

import com.selsatec.android.widget.WidgetUtils;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.text.MessageFormat;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 语音聊天请求对话框
 */
public class VoiceRequestDialog extends Dialog {
    private final static String TAG = VoiceRequestDialog.class.getSimpleName();
    /**
     * Set in onCreate and cleared in finishDialog.
     */
    private static boolean isShowing = false;

    private Activity activity = null;
    private MediaPlayer ringPlayer = null;
    private String friendUid = null;
    private TextView nickNameView = null;
    private ImageView avatarView = null;
    private ViewGroup rejectButton = null;
    private ViewGroup acceptButton = null;

    public VoiceRequestDialog(Activity activity, String friendUid) {
        super(activity, R.style.MyDialog);
        this.activity = activity;
        this.friendUid = friendUid;
    }

    public VoiceRequestDialog(Activity activity, int theme, String friendUid) {
        super(activity, theme);
        this.activity = activity;
        this.friendUid = friendUid;
    }

    public static boolean isRequestShowing(){
        return isShowing;
    }

    /**
     * 对方取消请求时的观察者.
     */
    private Observer cancelObserver = new Observer() {
        // Closing through dismiss here also sends a reject back to the caller.
        @Override
        public void update(Observable observable, Object data) {
            VoiceRequestDialog.this.showToast(activity.getString(R.string.real_time_chat_be_request_cancel));
            VoiceRequestDialog.this.dismiss();
        }
    };

    /**
     * 30000 ms is 30 seconds. On timeout the dialog is closed through dismiss, which also sends a
     * reject.
     */
    private CountdownTimer timeoutTimer = new CountdownTimer(30000){
        @Override
        public void onTimeout() {
            WidgetUtils.showToastLong(activity, activity.getString(R.string.real_time_chat_be_request_timeout),
                    WidgetUtils.ToastType.WARN);
            VoiceRequestDialog.this.dismiss();
        }
    };


    // 结束对话框：停止计时和铃声，必要时发送拒绝
    public void finishDialog(boolean finishNotSendReject) {
        // Nulled after cancelling, so a second finishDialog skips it.
        if(timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }

        try {
            // The ring may already have been stopped in respond; an exception from stop is only
            // logged.
            if (ringPlayer != null) {
                ringPlayer.stop();
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }

        // The flag is inverted: dismiss passes false and sends the reject, while finishAccepted
        // passes true and sends nothing.
        if(!finishNotSendReject){
            sendAbortRequest();
        }
        System.out.println("DDDDDDDDDDDD_finish时finishNotSendReject？" + finishNotSendReject);
        isShowing = false;
    }


    // 接受或拒绝请求
    private void respond(boolean accept) {
        RosterElementEntity re = MyApplication.from(activity).getUserManager().getRosterCache().getRosterEntityByUid(friendUid);
        String msg = accept ? "[Accepted.]" : "[Refused.]";

        // When the peer is offline, neither accept nor reject closes the dialog; only a toast is
        // shown.
        if (re.isOnline()) {
            if (accept) {
                final String message = msg;
                // onPreExecute stops the ring on the UI thread, doInBackground runs the
                // onAcceptRequested hook off it, and onPostExecute closes the dialog.
                new AsyncTask<Object, Integer, Integer>() {
                    @Override
                    protected void onPreExecute() {
                        try {
                            if (ringPlayer != null) {
                                ringPlayer.stop();
                            }
                        } catch (Exception e) {
                            Log.w(TAG, e);
                        }
                    }

                    @Override
                    protected Integer doInBackground(Object... arg0) {
                        RosterElementEntity re = MyApplication.from(
                                activity).getUserManager().getRosterCache().getRosterEntityByUid(friendUid);
                        onAcceptRequested();
                        return 0;
                    }

                    @Override
                    protected void onPostExecute(Integer code) {
                        if (code == 0) {
                            Log.d(TAG, message);
                            finishAccepted();
                        } else {
                            showToast(activity.getString(R.string.real_time_chat_be_request_agree_faild));
                            finishAccepted();
                            onRejected();
                        }
                    }
                }.execute();
            } else {
                // Rejecting while the peer is online closes through dismiss, which sends the
                // reject.
                dismiss();
            }
        } else {
            WidgetUtils.showToast(activity, nickNameView.getText() + " is offline.",
                    WidgetUtils.ToastType.INFO);
        }
    }

    // 发送拒绝请求
    private void sendAbortRequest() {
        // Builds the reject in the background from the peer's uid and the local user's uid. A
        // result of 0 shows the abort toast; any other value shows the failure toast.
        new AsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... arg0) {
                RosterElementEntity ree = MyApplication
                        .from(activity).getUserManager().getRosterCache().getRosterEntityByUid(friendUid);
                return VideoCallSender.sendVideoCallReject(activity,
                        ree.getUser_uid(), MyApplication.from(activity)
                                .getUserManager().getLocalUserInfo().getUser_uid(), false, -1);
            }

            @Override
            protected void onPostExecute(Integer code) {
                if (code == 0) {
                    showToast(activity.getString(R.string.real_time_chat_be_request_abort));
                } else {
                    showToast(activity.getString(R.string.real_time_chat_be_request_abort_faild));
                }
            }
        }.execute();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // onCreate runs only on the first show of a given dialog, so isShowing is set once per
        // instance.
        isShowing = true;
        this.setupView();
        setCallback();
    }

    @Override
    public void show() {
        super.show();
        // Each call to show requests the permissions again.
        checkPermissions();
    }

    // 检查音视频动态权限申请
    private void checkPermissions() {
        Observer onDenied = new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                // The denied observer receives the list of refused permission names, which is
                // formatted into the warning.
                List<String> permissionsList = (List<String>)o;
                String msg = MessageFormat.format(activity.getResources().getString(R.string.rb_permission_fail_to_cancel), permissionsList);
                Log.w(getTag(), "[\u52A8\u6001\u6743\u9650onDenied]" + msg);
                WidgetUtils.showToastLong(activity, msg, WidgetUtils.ToastType.WARN);
                // Clicking reject runs respond(false) and then onRejectRequested, just as a user
                // tap would.
                getRejectButton(VoiceRequestDialog.this).performClick();
            }
        };
        Observer granted = new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                // 权限已授予，无需处理
            }
        };
        PermissionUtils.requestCameraAndAudio(activity, granted, onDenied);
    }

    @Override()
    public void dismiss() {
        // The observer is cleared first, so a cancel that arrives late cannot call dismiss again.
        // finishDialog(false) then sends the reject.
        clearCallback();
        this.finishDialog(false);
        super.dismiss();
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Static accessors such as this one let the anonymous listeners reach private fields.
     */
    public static Activity getActivity(VoiceRequestDialog voiceRequestDialog) {
        return voiceRequestDialog.activity;
    }

    public static void respond(VoiceRequestDialog voiceRequestDialog, boolean accept) {
        voiceRequestDialog.respond(accept);
    }

    public static String getFriendUid(VoiceRequestDialog voiceRequestDialog) {
        return voiceRequestDialog.friendUid;
    }

    public static MediaPlayer getRingPlayer(VoiceRequestDialog voiceRequestDialog) {
        return voiceRequestDialog.ringPlayer;
    }

    public static ViewGroup getRejectButton(VoiceRequestDialog voiceRequestDialog) {
        return voiceRequestDialog.rejectButton;
    }

    private void setupView() {
        initViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hook runs after respond has started its work.
                VoiceRequestDialog.respond(VoiceRequestDialog.this, false);
                onRejectRequested();
            }
        });

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceRequestDialog.respond(VoiceRequestDialog.this, true);
                onAccepted();
            }
        });
    }

    private void initViews() {
        this.setContentView(R.layout.chatting_real_time_voice_request_come_dialog);
        // Touches outside the dialog do not close it, so the user must accept or reject.
        this.setCanceledOnTouchOutside(false);

        nickNameView = (TextView) findViewById(R.id.chatting_real_time_voice_request_come_dialog_nickNameView);
        rejectButton = (ViewGroup) findViewById(R.id.chatting_real_time_voice_request_come_dialog_rejectBtn);
        acceptButton = (ViewGroup) findViewById(R.id.chatting_real_time_voice_request_come_dialog_acceptBtn);
        avatarView = (ImageView) findViewById(R.id.chatting_real_time_voice_request_come_dialog_target_avatarView);

        // Used as both the width and the height of the avatar request.
        int defaultDimen = 120;
        new AvatarLoadTask(activity, friendUid, avatarView, false, defaultDimen, defaultDimen) {
            @Override
            public void onAvatarLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    // A null bitmap leaves the layout's default image in place.
                    avatarView.setImageBitmap(CommonUtils.roundBitmapCorners(bitmap, 10f));
                }
            }
        }.load();

        RosterElementEntity re = MyApplication.from(activity).getUserManager().getRosterCache().getRosterEntityByUid(friendUid);
        // The nickname is filled in only when the friend is in the roster cache.
        if (re != null) {
            nickNameView.setText(re.getNickname());
        }
        // The ring starts while the views are built, that is in onCreate.
        ringPlayer = SoundPlayer.playCallingAlt(activity);
    }

    public void showToast(String toast) {
        // Every toast from this dialog is paired with the end sound.
        SoundPlayer.playEndSound(this.activity);
        WidgetUtils.showToast(this.activity, toast, WidgetUtils.ToastType.INFO);
    }

    public void clearCallback() {
        // A single observer slot on the transfer-data listener; setCallback fills it, and passing
        // null here empties it.
        MyApplication.from(activity).
                getUserManager().
                getTransDataListener().
                setRealTimeVoiceCallComeObserver(null);
    }

    public void setCallback() {
        MyApplication.from(activity).
                getUserManager().
                getTransDataListener().
                setRealTimeVoiceCallComeObserver(this.cancelObserver);
    }

    // 接受请求后关闭对话框（不发送拒绝）
    public void finishAccepted() {
        // Calls super.dismiss directly, bypassing this class's dismiss, so no reject is sent.
        clearCallback();
        finishDialog(true);
        super.dismiss();
    }

    // 接受请求时在后台线程中回调
    public void onAcceptRequested() {}

    // 接受请求失败时回调
    public void onRejected() {
    }

    // 点击接听按钮后回调
    public void onAccepted() {}

    // 点击拒绝按钮后回调
    public void onRejectRequested() {
    }
}
