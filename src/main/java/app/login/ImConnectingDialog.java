/*
 * Keeps one shared "connecting to chat server" progress dialog with a 6000 ms timeout, and builds
 * a new one whenever a different activity asks for it, so the dialog always belongs to the
 * caller's window.
 */
package app.login;

import android.app.Activity;

import app.ui.widget.ProgressDialogHelper;

import com.renvovan.rainbowchat.R;

/**
 * 此类为单例实现模式。
 *
 */
public class ImConnectingDialog extends ProgressDialogHelper
{
    private static final String TAG = "b";
    // 等待提示框的超时时长
    public final static int CONNECT_TIMEOUT = 6000;
    // 单例
    private static ImConnectingDialog instance = null;

    private ImConnectingDialog(Activity context)
    {
        super(context, context.getString(R.string.login_form_connect_chat_server), CONNECT_TIMEOUT);
    }

    public static ImConnectingDialog getInstance(Activity context)
    {
        // A null context returns the current instance unchanged, which is still null if none was
        // built yet.
        if (context != null && (instance == null || instance.activity != context))
            instance = new ImConnectingDialog(context);
        return instance;
    }

}
