package com.lorrefen.common.util;

import android.content.Context;

import b.n.b.b_2;
import b.n.b.f.a_2;
import b.n.b.f.c_2;

public class AlertDialogUtil {

    /**
     * Labels go cancel then confirm, but callbacks are passed confirm first.
     */
    public static void showBuilder(Context context, String title, String msg, c_2 comfirm, a_2 cancel) {
        new b_2.b_3(context)
                .r(title, msg, "取消", "确定", comfirm, cancel, false)
                .show();
    }

}
