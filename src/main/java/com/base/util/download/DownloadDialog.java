/*
 * A ProgressDialog in horizontal bar style with a fixed title, so callers only set its maximum and
 * current progress.
 */
package com.base.util.download;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Horizontal progress dialog for a download (setMax/setProgress in bytes).
 */
public class DownloadDialog extends ProgressDialog {

    public DownloadDialog(Context context) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setTitle("下载");
    }
}
