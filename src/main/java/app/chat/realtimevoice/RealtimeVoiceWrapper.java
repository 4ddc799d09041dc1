/*
 * Runs one voice call on top of the provider. startCall initializes audio, sends a request or
 * receive action through P2PController and, on success, shows the banner, starts the timer,
 * installs its own login listener and registers for P2P events. The SDK delivers events to
 * onReceiveEvent, which wraps each one in a Message for handler. The handler starts audio when the
 * peer accepts (8) and tears the call down when the peer ends it (18). The end button goes through
 * confirmStop, a yes/no dialog and stop to stopVoice, which reverses startCall's steps. The static
 * active flag records whether a call is running and gates stop and confirmStop.
 */
package app.chat.realtimevoice;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.dialog.CustomAlertDialog;
import app.ui.widget.ElapsedTimer;

import com.selsatec.android.widget.WidgetUtils;
import com.vc.core.P2PController;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.text.MessageFormat;

import net.x52im.rainbowav.sdk.AccountManager;
import net.x52im.rainbowav.sdk.iface.ILoginEventListener;
import net.x52im.rainbowav.sdk.iface.IReceiveEventListener;
import net.x52im.rainbowav.sdk.util.NetworkUtil;

/**
 * 语音通话业务高级封装.
 * <p>
 */
public class RealtimeVoiceWrapper extends RealtimeVoiceProvider implements IReceiveEventListener, VoiceCallControl {
    private static final String TAG = RealtimeVoiceWrapper.class.getSimpleName();

    // 通话类型
    private int actionType = 1;
    /**
     * Parsed from the target id in startCall, and used as the peer in closeAction when the call
     * ends.
     */
    private long friendAccount;
    private boolean receiveMode;
    private TextView timerView = null;
    private ViewGroup oprLayout = null;
    private Button endButton = null;
    /**
     * Static, so every instance reports the same state. It is set true only after a successful
     * action in startCall and set false in stopVoice.
     */
    private static boolean active;
    private ElapsedTimer timer = null;
    /**
     * Installed as the P2P login listener only while a call is active.
     */
    private LoginListener loginListener = null;

    // 构造器
    public RealtimeVoiceWrapper(Activity parentActivity) {
        super(parentActivity);

        this.loginListener = new LoginListener();

        initViews();
        setupListeners();
    }

    // 初始化界面组件
    private void initViews() {
        this.timerView = (TextView) activity.findViewById(R.id.chatting_list_view_realtime_voice_timerView);
        this.oprLayout = (ViewGroup) activity.findViewById(R.id.chatting_list_view_realtime_voice_opr_sublayout);
        this.endButton = (Button) activity.findViewById(R.id.chatting_list_view_realtime_voice_endBtn);

        // 初始化计时组件
        this.timer = new ElapsedTimer(activity) {
            // The elapsed time arrives already formatted as hh:mm:ss and is written straight into
            // the banner's timer text.
            @Override
            public void onTimeUpdated(String hh_mm_ssStr) {
                getTimerView(RealtimeVoiceWrapper.this).setText(hh_mm_ssStr);
            }
        };
    }

    // 初始化事件监听器
    private void setupListeners() {
        // Clicking end asks for confirmation and, on yes, also sends a close action to the peer.
        this.endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmStop(true);
            }
        });
    }

    /**
     * 语音通话功能是否处于激活状态.
     */
    public static boolean isActive() {
        return active;
    }

    /**
     * 停止语音通话：隐藏通话界面、通知对方（可选）、注销监听并释放资源.
     */
    private void stopVoice(boolean sendCloseAction) {
        Log.d(TAG,"RealTimeVoiceWrapper.stop begin");
        // Hides the banner first, so the call view disappears even before the network steps run.
        this.oprLayout.setVisibility(View.GONE);

        // getInstance also overwrites VideoCallManager's static context with this activity.
        P2PController.getInstance().setLoginEventListener(VideoCallManager.getInstance(activity).getLoginListener());
        // False when the peer already ended the call (event 18), so no close action is echoed
        // back.
        if(sendCloseAction) {
            VideoCallManager.getInstance(activity).getP2PController().closeAction(
                    AccountManager.myAccount, this.friendAccount, 1);
        }
        if (VideoCallManager.getInstance(activity).getP2PController() != null) {
            VideoCallManager.getInstance(activity).getP2PController().unRegistryRequestEventListener(this);
        }

        // Undoes init: unregisters the headset receiver, calls uninit on the controller and turns
        // the speakerphone back on.
        super.release();

        // Cleared only after release, so stop and confirmStop become no-ops from here on.
        active = false;
        timer.stop();
        Log.d(TAG,"RealTimeVoiceWrapper.stop end");
    }

    // 返回语音通话的横幅提示组件
    @Override
    public ViewGroup getOprLayout() {
        return oprLayout;
    }

    // 返回实时语音功能当前是否被激活（开始）了
    @Override
    public boolean isVoiceActive() {
        return RealtimeVoiceWrapper.isActive();
    }

    // 语音通话发起或接听
    @Override
    public void startCall(boolean isReceiving, String targetIdUID, int anychat_user_id) {
        this.receiveMode = isReceiving;
        // Parsed before super.init, so an id that Long.parseLong cannot read throws before
        // anything is registered.
        this.friendAccount = Long.parseLong(targetIdUID);

        // Must come first: it sets controller, which the receiving branch and the caller's flags
        // below both use.
        super.init();

        int ret = 0;
        if (isReceiving) {
            // The answering side starts audio at once. An audio failure only shows a toast; the
            // receiveAction code alone decides whether the call proceeds.
            ret = VideoCallManager.getInstance(activity).getP2PController().receiveAction(AccountManager.myAccount, this.friendAccount,
                    NetworkUtil.getApn(activity), this.actionType, 0);
            if (!super.startAudio()) {
                Toast.makeText(activity, "audioStart fail!", Toast.LENGTH_LONG).show();
            }
        } else {
            // The calling side only sends the request here; its audio starts later, in handler
            // case 8, once the peer accepts.
            ret = VideoCallManager.getInstance(activity).getP2PController().requestAction(AccountManager.myAccount, this.friendAccount,
                    NetworkUtil.getApn(activity), this.actionType);
            super.controller.mMicphone = true;
            super.controller.mSound = true;
        }

        // A non-zero code undoes init and returns early. active stays false, and the banner,
        // timer and listeners are never set up.
        if (ret != 0) {
            Log.e(TAG, "Request or receive fail,errorCode=" + ret);
            Log.e(TAG, "action fail, chatType=" + this.actionType);
            super.release();
            return;
        }

        active = true;
        oprLayout.setVisibility(View.VISIBLE);
        timer.start();

        // This replaces the listener set in the VideoCallManager login listener's constructor.
        // stopVoice later restores it.
        P2PController.getInstance().setLoginEventListener(this.loginListener);
        // From here on, P2P events for this call reach onReceiveEvent.
        VideoCallManager.getInstance(activity).getP2PController().registryRequestEventListener(this);
    }

    // 结束通话前的确认（确认后才挂断）
    @Override
    public void confirmStop(final boolean sendCloseAction) {
        // When no call is active, nothing is shown and nothing happens.
        if (this.isVoiceActive()) {
            new CustomAlertDialog.Builder(activity).setTitle2(activity.getString(R.string.general_prompt))
                    .setMessage(activity.getString(R.string.real_time_chat_end_chatting))
                    .setNeutralButtonId(R.string.general_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            stop(sendCloseAction);
                        }
                    }).setPositiveButton(activity.getString(R.string.general_no),
                    null).show2();
        }
    }

    /**
     * 挂断
     */
    @Override
    public void stop(boolean sendCloseAction) {
        // Guards against a second hang-up after the call has already stopped.
        if (this.isVoiceActive()) {
            this.stopVoice(sendCloseAction);
        }
    }

    /**
     * P2P事件通知：转交给主线程的handler处理.
     */
    @Override
    public void onReceiveEvent(int eventId, long fromAccount, byte[] detail) {
        // May run on an SDK thread. The event id becomes message.what, and the account and detail
        // bytes travel in the Bundle.
        Message message = new Message();
        message.what = eventId;
        Bundle data = new Bundle();
        data.putLong("fromAccount", fromAccount);
        data.putByteArray("detail", detail);
        message.setData(data);
        this.handler.sendMessage(message);
    }

    /**
     * A Handler built without a Looper uses the Looper of the thread that constructs the wrapper,
     * so handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG,"handler.handleMessage|current thread="+Thread.currentThread());
            Bundle data = msg.getData();
            long fromAccount = data.getLong("fromAccount", 0);

            // Event ids not listed below fall through and are ignored.
            switch (msg.what) {
                // 对方已接受请求
                case 8:
                    // Caller side: audio starts now that the peer has accepted, and the two
                    // controller flags set true in startCall are reset to false.
                    RealtimeVoiceWrapper.this.startAudio();
                    RealtimeVoiceWrapper.this.controller.mMicphone = false;
                    RealtimeVoiceWrapper.this.controller.mSound = false;
                    Log.d(TAG, "DEBUG：" + fromAccount + "接受了请求，语音通话中...");
                    break;
                // P2P连接失败
                case -2:
                    Log.d(TAG, "DEBUG: 与对方p2p连接失败!");
                    break;
                // 已切换到语音通话
                case 29:
                    Log.d(TAG, fromAccount + "已切换到语音通话！");
                    break;
                // P2P连接已就绪
                case 20:
                    Log.d(TAG, "Promt: P2P is ok, enjoy it.");
                    break;
                // 对方已结束通话
                case 18:
                    // Stays empty when the peer is not in the roster cache. Otherwise it holds the
                    // nickname followed by a space, so the message reads naturally either way.
                    String name = "";
                    RosterElementEntity rosterEntity = MyApplication.from(activity).getUserManager().getRosterCache().getRosterEntityByUid(fromAccount+"");
                    if(rosterEntity != null) {
                        name = rosterEntity.getNickname() + " ";
                    }
                    WidgetUtils.showToast(activity,
                            MessageFormat.format(activity.getString(R.string.real_time_chat_has_been_end), name), WidgetUtils.ToastType.INFO);

                    // Passes false because the peer already closed the call.
                    forceStop(RealtimeVoiceWrapper.this,false);
                    break;
            }
        }
    };
    /**
     * Unlike stop, this does not check active and always runs stopVoice.
     */
    public static void forceStop(RealtimeVoiceWrapper wrapper,boolean needSendCloseAction){
        wrapper.stopVoice(needSendCloseAction);
    }

    // 登录监听器
    public class LoginListener implements ILoginEventListener {
        @Override
        public void onLoginFail(long fromAccount, byte[] detail) {
            Log.e(TAG, "【VV1_for_RealtimeVoice】上报服务器失败（后台登陆重试）!");
        }

        @Override
        public void onLoginSucc(long fromAccount, byte[] detail) {
            Log.i(TAG, "【VV1_for_RealtimeVoice】上报服务器成功（后台登陆重试）.");
            // Keeps AccountManager.myAccount in step after a background re-login during a call.
            AccountManager.myAccount = fromAccount;
            if (RealtimeVoiceWrapper.isActive()) {
                NetworkUtil.isNetSupport(activity);
            }
        }
    }

    public static TextView getTimerView(RealtimeVoiceWrapper realtimeVoiceWrapper) {
        return realtimeVoiceWrapper.timerView;
    }

    public static String getTag2() {
        return TAG;
    }
}
