/*
 * Keeps a process-wide P2P setup behind one instance. The first getInstance stores the context and
 * builds the instance, which initializes the P2P network, registers the app's transfer-data
 * listener and creates a P2PLoginListener that installs itself as the login listener. login and
 * logout go through that listener and keep AccountManager.myAccount in step. release undoes these
 * steps and drops the instance, so the next getInstance rebuilds it. Two static helpers open
 * VideoActivityNew with the call extras for an incoming or an outgoing call.
 */
package app.chat.realtimevoice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vc.core.P2PController;
import com.vc.core.VcController;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.chat_friend.vv.VideoActivityNew;

import net.x52im.rainbowav.sdk.AccountManager;
import net.x52im.rainbowav.sdk.iface.ILoginEventListener;
import net.x52im.rainbowav.sdk.util.DeviceUtil;
import net.x52im.rainbowav.sdk.util.NetworkUtil;

/**
 * 音视频通话 P2P 管理
 */
public class VideoCallManager {
    private static final String TAG = "[V$V$P2P]" + VideoCallManager.class.getSimpleName();
    /**
     * Replaced by every getInstance call, so it holds whichever context was passed last. initP2P,
     * login and release all read it.
     */
    private static Context context = null;
    private static VideoCallManager instance = null;

    /**
     * Created once per instance in initP2P. login and release use it without a null check.
     */
    private P2PLoginListener loginListener = null;

    // 打开视频界面（接听方）
    public static void openIncomingCall(Activity parentActivity,int type,long fromFriendUid, String fromFriendNickName) {
        Intent intent = null;
        intent = new Intent(parentActivity, VideoActivityNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("toAccount", fromFriendUid);
        intent.putExtra("name", fromFriendNickName);
        intent.putExtra("receive", true);
        intent.putExtra("type", type);
        parentActivity.startActivity(intent);
    }

    // 打开视频界面（发起方）
    public static void startOutgoingCall(Activity parentActivity, int type, long friendUid, String friendNickName) {
        // Per the log messages: 0 means supported, 1 means the device lacks video and 2 means the
        // SDK version is unsupported. Only 0 with a working network opens the screen; any other
        // value just logs a warning.
        int ret = DeviceUtil.getDeviceVideoSupport();
        if (ret == 2) {
            Log.w(TAG, "[V$V]SDK版本不支持");
        } else if (ret == 1) {
            Log.w(TAG, "[V$V]您的设备不支持视频通话");
        } else if (ret == 0) {
            if (NetworkUtil.isNetSupport(parentActivity)) {
                Intent intent = new Intent(parentActivity, VideoActivityNew.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                // NEW_TASK is added only on the outgoing path.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("toAccount", friendUid);
                intent.putExtra("name", friendNickName);
                intent.putExtra("receive", false);
                intent.putExtra("type", type);
                parentActivity.startActivity(intent);
            } else {
                Log.w(TAG, "[V$V]网络错误");
            }
        } else {
            Log.w(TAG, "[V$V]您的手机不支持视频通话");
        }
    }

    // 构造方法
    private VideoCallManager() {
        // Runs inside getInstance after context has been assigned, which initP2P depends on.
        initP2P();
    }

    /*P2P 登录事件监听器*/
    public class P2PLoginListener implements ILoginEventListener {

        public P2PLoginListener() {
            // Makes itself the P2P login listener. A running voice call replaces it, and stopVoice
            // restores it.
            P2PController.getInstance().setLoginEventListener(this);
        }

        /**
         * 登陆
         */
        public boolean login(String acount) {
            // 判断网络是否可用
            boolean ret = NetworkUtil.isNetSupport(getContext());
            // The network is checked before the account, so with no network a null account is
            // never reported.
            if (!ret) {
                Log.w(getTag(), "网络不可用, 本次登陆失败!");
                return false;
            }

            if (acount == null) {
                Log.w(getTag(), "帐号输入不能为空, acount==null!");
                return false;
            }

            // A non-numeric account throws NumberFormatException here.
            long account = Long.parseLong(acount);
            // True only when userLogin returns 0. That means the login was sent; success or
            // failure arrives later in onLoginSucc or onLoginFail.
            ret = (P2PController.getInstance().userLogin(account, "key") == 0) ? true : false;

            if (!ret) {
                Log.w(getTag(), "登陆信息发送失败!");
                return false;
            } else {
                return true;
            }
        }

        // 注销
        public void logout() {
            P2PController.getInstance().userLogOut(AccountManager.myAccount);
            // Reset to 0 after logout.
            AccountManager.myAccount = 0;
        }

        @Override
        public void onLoginSucc(long fromAccount, byte[] detail) {
            Log.i(getTag(), "【VV1】上报服务器成功.");
            // Outside a voice call this is the listener that records the logged-in account.
            AccountManager.myAccount = fromAccount;
        }

        @Override
        public void onLoginFail(long fromAccount, byte[] detail) {
            Log.e(getTag(), "【VV1】上报服务器失败!");
        }
    }

    // 获取单例实例
    public static VideoCallManager getInstance(Context contextEnv) {
        // Assigned before the null check, so even an existing instance picks up the new context.
        context = contextEnv;
        if (instance == null) {
            instance = new VideoCallManager();
        }

        return instance;
    }

    // P2P控制器，作用：连线、外呼、断开
    public P2PController getP2PController() {
        return P2PController.getInstance();
    }

    public VcController getVcController() {
        return VcController.getInstance();
    }

    public void initP2P() {
        P2PController.getInstance().initNet(context);
        P2PController.getInstance().registryRequestEventListener(
                MyApplication.from(context).getUserManager().getTransDataListener());
        // Keeps repeated initP2P calls from creating and installing another listener.
        if (loginListener == null) {
            loginListener = new P2PLoginListener();
        }
    }

    public P2PLoginListener getLoginListener() {
        return loginListener;
    }

    public void login(String acount) {
        loginListener.login(acount);
    }

    /**
     * 注销登录并释放资源。
     */
    public void release() {
        // Any exception is only logged. If an earlier step throws, instance is not cleared and the
        // same instance keeps being returned.
        try {
            P2PController.getInstance().unRegistryRequestEventListener(
                    MyApplication.from(context).getUserManager().getTransDataListener());
            loginListener.logout();
            P2PController.getInstance().uinit();
            instance = null;
        } catch (Exception e) {
            Log.w(getTag(), e);
        }
    }

    public static Context getContext() {
        return context;
    }

    public static String getTag() {
        return TAG;
    }
}
