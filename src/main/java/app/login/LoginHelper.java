/*
 * Runs the two-step client login. LoginTask first posts the credentials over HTTP in the
 * background. It then reads the JSON reply for update and user data, saves the credentials and may
 * offer a client update. After that it stores the user in the user manager and calls login, which
 * sends the IM socket login. doLogin shows the shared connecting dialog, gives it a retry/cancel
 * observer and registers the observer that receives the IM server's result code. Version data is
 * read once, in the static initializer, and is shared by every caller.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import app.im.core.ClientCoreSender;
import app.service.FileUploadApi;
import app.task.ApkDownloader;
import app.ui.NotifySettings;
import app.ui.dialog.CustomAlertDialog;
import app.ui.widget.ProgressTask;
import app.util.StringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.selsatec.framework.dto.LoginInfo;
import com.google.gson.Gson;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.common.dto.AutoUpdateInfoFromServer;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_friend.FriendsAc;
import com.renvovan.rainbowchat.logic.chat_root.meta.BusinessIntelligence;
import com.renvovan.rainbowchat.logic.launch.loginimpl.LoginInfoToSave;

import java.util.Observable;
import java.util.Observer;

import net.x52im.mobileimsdk.server.protocal.c.PLoginInfo;

/**
 * 通用登陆方法.
 *
 */
public class LoginHelper
{
    public static final String TAG = "a";

    /**
     * 客户端程序版本号码（读自本程序的PackageInfo）.
     */
    private static int versionCode;
    /**
     * 客户端程序版本号文字描述（读自本程序的PackageInfo）.
     *
     * @see #versionCode
     */
    private static String versionName = "";

    static {
        // Runs once when the class loads. If the application instance is not available yet,
        // versionCode stays 0 and versionName stays empty for the rest of the process, since
        // nothing reloads them.
        loadVersionInfo();
    }


    /**
     * Public entry point for the IM login. The retry button, LoginTask and the ignore-update path
     * all come back here with the same observer.
     */
    public static void login(Activity activity, String loginName, String loginPsw,
            Observer afterLoginIMServerSucessObs) {
        doLogin(activity, loginName, loginPsw, afterLoginIMServerSucessObs);
    }

    /**
     * The portal activity is started before the video-call login, so it opens even when that login
     * fails.
     */
    public static void startFriendsActivity(Activity activityContext) {
        Intent intent = app.ui.ActivityIntents.buildPortalIntent(activityContext);
        activityContext.startActivity(intent);

        try {
            // Logs the video-call manager in with the local user's uid, which loginWithRoster or
            // LoginTask stores first. Any exception thrown here is caught and ignored.
            app.chat.realtimevoice.VideoCallManager.getInstance(MyApplication.from(activityContext)).login(MyApplication.from(activityContext).getUserManager().getLocalUserInfo().getUser_uid());
        } catch (Exception e){

        }
    }

    /**
     * Builds the request that LoginTask submits. The password is stored as given, and the device
     * data goes along as a JSON string.
     */
    public static LoginInfo buildLoginInfo(Activity activityContext, String loginName, String loginPsw) {
        // 设备信息以JSON形式随登录信息提交
        BusinessIntelligence deviceInfoFetcher = new BusinessIntelligence(activityContext);
        // The second argument asks fastjson for pretty-printed output.
        String deviceInfoStr = JSON.toJSONString(deviceInfoFetcher, true);

        LoginInfo li = new LoginInfo();
        li.setLoginName(loginName);
        li.setLoginPsw(loginPsw);
        // Concatenation turns the int into text: version code 57 becomes "57", and it becomes "0"
        // if version loading did not succeed.
        li.setClientVersion("" + LoginHelper.getVersionCode());
        li.setDeviceInfo(deviceInfoStr);
        // OS type is always the fixed string "0" for this client.
        li.setOsType("0");
        return li;
    }

    /**
     * @param activityContext
     * @param loginName
     * @param loginPsw
     * @param afterLoginIMServerSucessObs 登录IM服务器成功后，通知调用者的观察者。注意：是IM登陆成功哦，传null表示不需要通知
     */
    private static void doLogin(Activity activityContext, String loginName, String loginPsw, Observer afterLoginIMServerSucessObs)
    {
        // 发送IM服务器登录指令
        new ClientCoreSender.SendLoginTask(new PLoginInfo(loginName, loginPsw))
        {
            // Called back by SendLoginTask after it tries to send the login packet. A code of 0
            // only means the packet went out; the server's verdict comes later through the
            // login-ok observer registered below.
            @Override
            public final void onLoginSent(int code)
            {
                if (code == 0)
                {
                    // 构造一个观察者对象，以便等会儿登陆超时时有用
                    Observer a = new Observer()
                    {
                        // Runs when the connecting dialog calls its observer. Retry re-enters
                        // login with the same credentials and observer. Cancel only hides the
                        // dialog and registers nothing else.
                        @Override
                        public void update(Observable o, Object arg)
                        {
                            //	弹出错误提示
                            new CustomAlertDialog.Builder(activityContext)
                                    .setTitle2(activityContext.getResources().getString(R.string.login_form_connect_to_chatserver_timeout_title))
                                    .setMessage(activityContext.getResources().getString(R.string.login_form_connect_to_chatserver_timeout_content))
                                    .setNeutralButton(activityContext.getResources().getString(R.string.login_form_connect_to_chatserver_timeout_retry), (dialog, which) ->
                                            // 执行重试登录
                                            login(activityContext, loginName, loginPsw, afterLoginIMServerSucessObs))
                                    .setPositiveButton(activityContext.getResources().getString(R.string.general_cancel), (dialog, which) -> {
                                        // 关闭“正在连接”等待提示框
                                        ImConnectingDialog.getInstance(activityContext).setShowing(false);
                                    }).show2();
                        }
                    };
                    // 显示“正在连接IM服务器”等待提示框
                    ImConnectingDialog.getInstance(activityContext).setShowing(true);
                    // Every getInstance call here passes the same activity, so all of them reach
                    // one dialog. The observer must be set on the same instance that was just
                    // shown.
                    ImConnectingDialog.getInstance(activityContext).setObserver(a);

                    // 设置IM服务器登录结果的观察者
                    MyApplication.from(activityContext).getUserManager().getLoginEvents().setLoginOkObserver(new Observer()
                    {
                        // The arg is taken as an Integer result code. The dialog is hidden first
                        // in both outcomes. For example, code 3 shows "Connected to chat server
                        // failure(3)", and the caller's observer is not notified.
                        @Override
                        public void update(Observable o, Object arg)
                        {
                            // 关闭“正在连接”等待提示框
                            ImConnectingDialog.getInstance(activityContext).setShowing(false);

                            // 接口回执码值
                            int code = (Integer) arg;
                            // 判断登录接口是否成功
                            if (code == 0)
                            {
                                // The caller gets update(null, null), so it can only learn that
                                // the login succeeded, not any details.
                                if (afterLoginIMServerSucessObs != null)
                                    afterLoginIMServerSucessObs.update(null, null);
                            }
                            // 错误信息
                            else
                            {
                                //	弹出错误提示
                                new CustomAlertDialog.Builder(activityContext)
                                        .setTitleId(R.string.general_error)
                                        .setMessage("Connected to chat server failure(" + code + ")")
                                        .setNeutralButtonId(R.string.general_ok, null)
                                        .show2();
                            }
                        }
                    });

                    Log.d(TAG, "登陆IM长连接服务器的指令已成功发出！");
                }
                // socket长连接失败
                else
                {
                    // A nonzero code means the packet could not be sent. No login-ok observer is
                    // registered in this branch, so the toast is the only feedback.
                    WidgetUtils.showToast(activityContext
                            , "socket长连接失败，请检查您的网络！"
                            , WidgetUtils.ToastType.ERROR);

                    // 关闭“正在连接”等待提示框
                    ImConnectingDialog.getInstance(activityContext).setShowing(false);
                }
            }
        }.start();
    }

    /**
     * Returns 0 when the version could not be read at class load.
     */
    public static int getVersionCode()
    {
        return versionCode;
    }

    public static String getVersionName()
    {
        return versionName;
    }

    /**
     * Reads this application's own package entry. On NameNotFoundException it only logs, and the
     * fields keep their defaults.
     */
    private static void loadVersionInfo()
    {
        PackageInfo pi = null;
        try
        {
            Context context = MyApplication.getInstance();
            // Null when the class loads before the application instance exists; then nothing is
            // read.
            if (context != null)
            {
                pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionCode = pi.versionCode;
                versionName = pi.versionName;
            }
        } catch (PackageManager.NameNotFoundException e)
        {
            Log.d(TAG, "读程序版本信息时出错," + e.getMessage(), e);
        }
    }

    /**
     * @param activityContext
     * @param context
     * @param user
     * @param afterLoginIMServerSucessObs 登录IM服务器成功后，通知调用者的观察者。注意：是IM登陆成功哦，传null表示不需要通知
     */
    public static void loginWithRoster(Activity activityContext, Context context, RosterElementEntity user, Observer afterLoginIMServerSucessObs)
    {
        // 用户成功登陆后，记住这个对象，以方便其它地方使用
        MyApplication.from(context).getUserManager().setLocalUserInfo(user);

        // 开始登陆
        doLogin(activityContext, user.getUser_uid(), user.getToken(), afterLoginIMServerSucessObs);
    }

    /**
     * 登录异步网络任务.
     *
     */
    public static class LoginTask extends ProgressTask<Object, Integer, DataFromServer>
    {
        /**
         * When null, the step that saves the credentials locally after a successful HTTP login is
         * skipped.
         */
        private LoginInfo loginInfo = null;
        // 网络访问失败后的回调观察者
        private Observer afterLoginHttpServerFailObs = null;
        // IM服务器登陆（不是指HTTP登陆服务器）成功后，通知调用者的观察者。注意：是IM登陆成功哦，传null表示不需要通知
        private Observer afterLoginIMServerSucessObs = null;

        /**
         * Either observer may be null. The progress text comes from the login-loading string
         * resource.
         */
        public LoginTask(Activity context, LoginInfo loginInfo, Observer afterLoginHttpServerFailObs, Observer afterLoginIMServerSucessObs)
        {
            super(context, context.getResources().getString(R.string.login_form_loading_login));
            this.loginInfo = loginInfo;
            this.afterLoginHttpServerFailObs = afterLoginHttpServerFailObs;
            this.afterLoginIMServerSucessObs = afterLoginIMServerSucessObs;
        }

        /**
         * Uses the task's inherited context, so strings follow that context's resources and
         * locale.
         */
        private String getString(int id)
        {
            // 获取到android资源文件中的字符串
            return context.getResources().getString(id);
        }

        /**
         * Called when the HTTP request fails. It only notifies the fail observer and shows no
         * dialog of its own.
         */
        @Override
        public void onFailure(Object exception)
        {
            // 失败后通知调用者的观察者
            if (afterLoginHttpServerFailObs != null)
                afterLoginHttpServerFailObs.update(null, null);
        }

        /**
         * Expects a JSON string with "update_info" and "authed_info". A missing "authed_info"
         * means the credentials were rejected. Otherwise the credentials are saved, and the IM
         * login starts right away, or after the user dismisses an update offer.
         */
        @Override
        public void onPostExecuteImpl(Object result)
        {

            // A result that is not a String is only logged. Neither observer is called in that
            // case, so the caller gets no notification.
            if (result instanceof String)
            {
                // 语法解析
                JSONObject jo = JSON.parseObject((String) result);
                // 服务端APP信息
                final String updateInfoJson = jo.getString("update_info");
                // 服务端用户信息
                final String userInfoJson = jo.getString("authed_info");

                // The user data is printed as "***" when present, so its contents never reach
                // standard output.
                System.out.println("服务端返回>>updateInfoJson=" + updateInfoJson + ", userInfoJson=" + (userInfoJson == null ? "null" : "***"));

                // 服务端未返回用户信息，表示登录验证失败
                if (userInfoJson == null)
                {
                    // 空安全校验
                    Activity activity = getParentActivity();
                    // If the activity is gone or finishing, this returns before the fail observer
                    // runs, so the caller is not told about the rejection.
                    if (activity == null ||
                            // 判断上下文是否结束，没有就继续执行
                            activity.isFinishing()) return;
                    // 用户名或密码错误提示框
                    new CustomAlertDialog.Builder(context)
                            .setTitleId(R.string.login_form_error_psw_tip)
                            .setMessageId(R.string.login_form_error_psw_message)
                            .setNeutralButtonId(R.string.general_ok, null)
                            .show2();
                    // 失败后通知调用者的观察者
                    if (afterLoginHttpServerFailObs != null)
                        afterLoginHttpServerFailObs.update(null, null);
                }
                else
                {
                    // 记住此次登录成功后的用户名、密码
                    if (loginInfo != null)
                        // 将登陆信息存到本地
                        NotifySettings.saveLoginInfo(context, new LoginInfoToSave(loginInfo.getLoginName(), loginInfo.getLoginPsw()));

                    // json转对象
                    AutoUpdateInfoFromServer updateInfo = new Gson().fromJson(updateInfoJson, AutoUpdateInfoFromServer.class);
                    // 解析用户信息
                    final RosterElementEntity entity = FileUploadApi.parseRosterElementEntity(userInfoJson);
                    // 判断客户端是否有新版本需要更新
                    if (updateInfo.isNeedUpdate())
                    {
                        // Logs the server's update fields before offering the update.
                        Log.d(TAG, "isNeedUpdate?" + updateInfo.isNeedUpdate() + ",getLatestClientAPKVercionCode=" + updateInfo.getLatestClientAPKVercionCode() + ",getLatestClientAPKFileSize=" + updateInfo.getLatestClientAPKFileSize() + ",getLatestClientAPKURL" + updateInfo.getLatestClientAPKURL());
                        // 更新提示框弹出
                        new CustomAlertDialog.Builder(context)
                                .setTitle2(getString(R.string.login_form_have_latest_version))
                                .setMessage(getString(R.string.login_form_have_latest_version_descrption))
                                .setNeutralButton(getString(R.string.login_form_have_latest_version_update_now), (dialog, which) -> {
                                    // "Update now" only starts the download. No IM login happens
                                    // on this path, and the must-version check below is not
                                    // reached.
                                    Activity activity = getParentActivity();
                                    if (activity != null)
                                    {
                                        // 创建一个新版本下载帮助类
                                        ApkDownloader apkDownloader = new ApkDownloader(activity
                                                , updateInfo.getLatestClientAPKVercionCode()
                                                , updateInfo.getLatestClientAPKFileSize()
                                                , updateInfo.getLatestClientAPKURL());
                                        // Download errors are reported with a toast and a log
                                        // entry. The login still does not continue.
                                        try
                                        {
                                            // 执行客户端新版的下载
                                            apkDownloader.startDownload();
                                        } catch (Exception execption)
                                        {
                                            WidgetUtils.showToast(context
                                                    , getString(R.string.login_form_version_error)
                                                    , WidgetUtils.ToastType.ERROR);
                                            Log.d(TAG, "新版下载时遇到错误，" + execption.getMessage(), execption);
                                        }
                                    }
                                }).setPositiveButton(getString(R.string.login_form_have_latest_version_ignore), (dialog, which) -> {
                                    // 服务端设定了必须更新的版本时，低于该版本的客户端不能忽略此次升级
                                    if (entity != null && entity.getMustVersion4A() != null)
                                    {
                                        // The minimum version applies only when the user presses
                                        // ignore. For example, installed version 40 with a
                                        // required 42 shows the must-update dialog and stops.
                                        // Installed version 42 or higher continues to the IM
                                        // login.
                                        int mustVersionCode4A = StringUtils.toInt(entity.getMustVersion4A());
                                        String mustVersionDesc4A = entity.getMustVersionDesc4A();
                                        if (LoginHelper.getVersionCode() < mustVersionCode4A)
                                        {
                                            Activity activity = getParentActivity();
                                            if (activity != null)
                                            {
                                                new CustomAlertDialog.Builder(activity)
                                                        .setTitle2("您必须更新此版本").setMessage(mustVersionDesc4A)
                                                        .setNeutralButton("确认", null)
                                                        .show2();
                                            }
                                            // Returning here skips both storing the user and the
                                            // IM login. This login attempt ends with the
                                            // must-update notice.
                                            return;
                                        }
                                    }

                                    // 用户选择忽略本次升级时，把用户信息继续传递，以便在登陆成功后能用
                                    MyApplication.from(context).getUserManager().setLocalUserInfo(entity);
                                    // 用户选择忽略升级时，继续登陆
                                    login(getParentActivity(), entity.getUser_uid(), entity.getToken(), afterLoginIMServerSucessObs);
                                })
                                .show2();
                    }
                    // 无需更新时
                    else
                    {
                        // 把用户信息继续传递，以便在登陆成功后能用
                        MyApplication.from(context).getUserManager().setLocalUserInfo(entity);
                        // 登陆IMServer.
                        login(getParentActivity(), entity.getUser_uid(), entity.getToken(), afterLoginIMServerSucessObs);
                    }
                }
            }
            else
            {
                // Reached when the result is not a String. Only an error log entry is written.
                Log.e(TAG, "服务端返回了无效的登陆反馈信息，result=" + result);
            }
        }

        /**
         * Runs on the background thread. The params are ignored, and the LoginInfo given to the
         * constructor is what gets submitted.
         */
        @Override
        public DataFromServer doInBackground(Object... params)
        {
            return FileUploadApi.submitLogin(this.loginInfo);
        }
    }
}
