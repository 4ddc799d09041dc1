/*
 * Shows an XPopup confirm dialog with the caller's title, message and two listeners, using fixed
 * cancel and confirm labels, and displays it at once.
 */
package com.lorrefen.common.util;

import android.content.Context;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class AlertDialogUtil {

    public static void showBuilder(Context context, String title, String msg, OnConfirmListener comfirm, OnCancelListener cancel) {
        new XPopup.Builder(context)
                .asConfirm(title, msg, "取消", "确定", comfirm, cancel, false)
                .show();
    }

}
