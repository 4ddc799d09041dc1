/*
 * Drives the caller side of a real-time voice request, showing the target's avatar and nickname, a
 * ringing tone and an end button. onCreate builds the views, which registers a P2P event listener,
 * starts the ring and sends the start request on a background task. It then installs
 * feedbackObserver on the shared transfer-data listener to receive the callee's reply. The dialog
 * closes in one of two ways. finishDialog follows an accept or refuse reply and releases resources
 * without contacting the peer. dismiss serves the end button, timeout, a failed send and unknown
 * replies, and it also sends a cancel to the peer. Subclasses react through onRequestRefused and
 * onRequestAccepted.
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
import app.task.CountdownTimer;
import app.ui.CommonUtils;

import com.selsatec.android.widget.WidgetUtils;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_friend.vv.VideoCallOutActivity;

import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;

public class RealTimeVoiceRequestDialog extends Dialog {
    private static final String TAG = RealTimeVoiceRequestDialog.class.getSimpleName();

    /**
     * 请求超时的时长（单位：毫秒）。仅指在发出请求后，对方无反馈时的超时处理时长。
     */
    public final static int REQUEST_TIMEOUT_MS = 30 * 1000 ;

    private Activity activity = null;
    private String friendUid = null;

    private TextView nickNameView = null;
    private View endButton = null;
    private ImageView avatarView = null;

    private MediaPlayer player = null;

    /**
     * Created in bindViews and registered with the P2P controller. Its background flag is turned
     * off while feedbackObserver is installed and back on when it is cleared.
     */
    private VideoCallOutActivity.P2pEventListener videoCallListener = null;

    // 在呼叫方Dialog打开时，它就马上监听好反馈消息了，这样就不需要同步地来获取被叫方的反馈了
    private Observer feedbackObserver = new Observer()
    {
        @Override
        public void update(Observable o, Object responseCode)
        {
            // The reply arrives as an Integer code. Any value other than 0 or 1 shows an alert and
            // closes through dismiss, which sends a cancel, unlike the two known codes.
            int code = ((Integer)responseCode).intValue();
            // 0：对方拒绝
            if(code == 0)
            {
                // Refusal and acceptance both play the end sound through showToast and run the
                // subclass hook. They then call finishDialog, so no cancel is sent for a request
                // the peer has already answered.
                showToast(activity.getString(R.string.real_time_chat_request_be_refused));

                onRequestRefused();

                finishDialog();
            }
            // 1：对方同意
            else if(code == 1)
            {
                showToast(activity.getString(R.string.real_time_chat_request_be_agree));

                Log.d("BBBBBBBB", "好友同意了你的实时语音聊天请求！");

                onRequestAccepted();

                finishDialog();
            }
            else
            {
                WidgetUtils.showAlertDialog(activity, MessageFormat.format("Obtained the feedback,but responseCode={0},unkown parameter!", code));

                dismiss();
            }
        }
    };

    /**
     * <p>
     * 为了提高用户体验，最好是在发出实时语音聊天请求后的再一定时间内都没有收到对方的响应（同意、拒绝）
     * 时，就自动超时关闭本地音视频呼叫dialog。这样就不必让用户总是等待了，待超时后用户可以执行重呼也可
     * 能马上做其它事情了。
     */
    private CountdownTimer timeoutTimer = new CountdownTimer(REQUEST_TIMEOUT_MS)
    {
        @Override
        public void onTimeout()
        {
            // Closing through dismiss means the peer also receives a cancel for the unanswered
            // request.
            WidgetUtils.showToastLong(activity, activity.getString(R.string.real_time_chat_request_timeout), WidgetUtils.ToastType.WARN);

            dismiss();
        }
    };

    public RealTimeVoiceRequestDialog(Activity activity, String friendUid)
    {
        // Uses the MyDialog style, while the second constructor takes a caller-chosen theme.
        super(activity, R.style.MyDialog);
        this.activity = activity;
        this.friendUid = friendUid;
    }

    public RealTimeVoiceRequestDialog(Activity context, int theme, String friendUid)
    {
        super(context, theme);
        this.activity = context;
        this.friendUid = friendUid;
    }

    @Override
    public void dismiss()
    {
        // The observer is removed before release, so replies are no longer routed to this dialog.
        // release(false) then notifies the peer of the cancel.
        clearFeedbackObserver();

        // 关闭前先释放资源：请求事件监听器、超时计时器、本地呼铃等，并通知对方取消请求
        release(false);

        super.dismiss();
    }

    public void finishDialog()
    {
        clearFeedbackObserver();

        // Passing true skips the remote cancel. The shown callers reach this only after the peer
        // has replied.
        release(true);
        super.dismiss();
    }

    public void registerFeedbackObserver()
    {
        // Installs this dialog's observer through the transfer-data listener's setter, taking the
        // place of any observer set there before.
        MyApplication.from(this.activity).getUserManager().getTransDataListener().setRealTimeVoiceCallOutObserver(feedbackObserver);

        if(videoCallListener != null)
            videoCallListener.setInBackground(false);
    }

    public void clearFeedbackObserver()
    {
        MyApplication.from(this.activity).getUserManager().getTransDataListener().setRealTimeVoiceCallOutObserver(null);

        if(videoCallListener != null)
            videoCallListener.setInBackground(true);
    }

    private void setupViews()
    {
        bindViews();

        bindEndButton();
    }

    private void bindViews()
    {
        setContentView(R.layout.chatting_real_time_voice_request_out_dialog);

        // A touch outside the dialog does not close it, so a stray tap cannot end the request.
        setCanceledOnTouchOutside(false);
        nickNameView = (TextView) this.findViewById(R.id.chatting_real_time_voice_request_out_dialog_nickNameView);
        endButton = (ViewGroup) this.findViewById(R.id.chatting_real_time_voice_request_out_dialog_end_btn);

        this.avatarView = (ImageView) this.findViewById(R.id.chatting_real_time_voice_request_out_dialog_target_avatarView);
        // The avatar loads asynchronously, and its corners are rounded only when a bitmap arrives.
        // Otherwise the view keeps its layout image.
        new AvatarLoadTask(this.activity, this.friendUid, this.avatarView, false, 120, 120) {
            @Override
            public void onAvatarLoaded(final Bitmap icon) {
                if(icon != null) {
                    imageView.setImageBitmap(CommonUtils.roundBitmapCorners(icon, 10.0F));
                }
            }
        }.load();

        // For a uid missing from the roster cache, the nickname view keeps its layout text.
        RosterElementEntity re = MyApplication.from(this.activity).getUserManager().getRosterCache().getRosterEntityByUid(this.friendUid);
        if(re != null)
            this.nickNameView.setText(re.getNickname());

        // A fresh listener is created for each dialog and is unregistered again in release.
        this.videoCallListener = new VideoCallOutActivity.P2pEventListener(activity);
        VideoCallManager.getInstance(activity).getP2PController().registryRequestEventListener(this.videoCallListener);

        // 播放本地呼铃
        player = SoundPlayer.playCallingAlt(activity);

        // 发出聊天请求
        sendRequest();
    }

    public void showToast(String text)
    {
        // Plays the end sound first, then shows an info toast.
        SoundPlayer.playEndSound(activity);
        WidgetUtils.showToast(activity, text, WidgetUtils.ToastType.INFO);
    }

    public void bindEndButton()
    {
        endButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Pressing end runs the refusal hook, and then dismiss cancels the request
                // remotely.
                onRequestRefused();

                dismiss();
            }
        });
    }

    /**
     * Empty hook run on a refusal reply and when the user presses end. Subclasses override it.
     */
    public void onRequestRefused()
    {

    }

    /**
     * Empty hook run on an accept reply, just before finishDialog.
     */
    public void onRequestAccepted()
    {

    }

    // 通知对方取消请求
    private void cancelRequestRemotely()
    {
        new AsyncTask<Object, Integer, Integer>()
        {
            @Override
            public Integer doInBackground(Object... params)
            {
                RosterElementEntity f = MyApplication.from(activity).getUserManager().getRosterCache().getRosterEntityByUid(friendUid);
                // Targets the roster entry's uid, or friendUid itself when the friend is not in
                // the roster cache. The local user's uid is sent as the sender.
                int code = VideoCallSender.sendVideoCallCancel(activity, f != null ? f.getUser_uid() : friendUid, MyApplication.from(activity).getUserManager().getLocalUserInfo().getUser_uid());
                return code;
            }

            @Override
            public void onPostExecute(Integer code)
            {
                // A code of 0 from the sender means the cancel went out. Anything else is logged
                // and shown as a warning toast.
                if(code == 0)
                {
                    showToast(activity.getString(R.string.real_time_chat_request_canceled));
                }
                else
                {
                    Log.w(VideoCallOutActivity.class.getSimpleName(), "Canceled request is failed to send.");

                    WidgetUtils.showToast(activity, activity.getString(R.string.real_time_chat_request_canceled_request_send_faild), WidgetUtils.ToastType.WARN);
                }
            }
        }.execute();
    }

    private void sendRequest()
    {
        new AsyncTask<Object, Integer, Integer>()
        {
            @Override
            public Integer doInBackground(Object... params)
            {
                RosterElementEntity f = MyApplication.from(activity).getUserManager().getRosterCache().getRosterEntityByUid(friendUid);
                int code = VideoCallSender.sendVideoCallStart(activity, f != null ? f.getUser_uid() : friendUid, MyApplication.from(activity).getUserManager().getLocalUserInfo().getUser_uid(), false, -1);
                return code;
            }

            @Override
            public void onPostExecute(Integer code)
            {
                // A non-zero code shows a failure toast and calls dismiss, which also sends a
                // cancel through release(false).
                if(code == 0)
                {
                    Log.d(TAG, "Request has been sent out,please wait...");
                }
                else
                {
                    showToast(activity.getString(R.string.real_time_chat_request_send_faild));
                    dismiss();
                }
            }
        }.execute();
    }

    /**
     * The timer is cancelled and set to null, so a second release skips it. A failing player stop
     * is only logged. With finishNotSendReject true, the peer is not notified.
     */
    public void release(boolean finishNotSendReject)
    {
        // 释放好友聊天请求监听器
        VideoCallManager.getInstance(this.activity).getP2PController().unRegistryRequestEventListener(videoCallListener);

        // 结束超时计时器
        if(timeoutTimer != null)
        {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }

        // 停止本地呼铃
        try
        {
            if(player != null)
                player.stop();
        }
        catch (Exception e)
        {
            Log.w(TAG, e);
        }

        if(!finishNotSendReject)
            // 通知对方：本地将取消聊天请求
            cancelRequestRemotely();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 初始化UI
        this.setupViews();
        // 注册被叫方反馈的监听者，以保证对方的回复一到达就能被监听到
        registerFeedbackObserver();
    }
}
