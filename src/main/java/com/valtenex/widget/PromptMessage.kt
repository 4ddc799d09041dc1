/*
 * Two dialog shortcuts: a confirm dialog with caller-supplied handlers, and a short toast.
 */
package com.valtenex.widget

import android.content.Context
import android.content.DialogInterface
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.valtenex.R

object PromptMessage {
    /** Asks the question msgId with an OK and a cancel button. */
    fun showMessageDlgWithCancel(context: Context, @StringRes msgId: Int, ok: DialogInterface.OnClickListener, cancel: DialogInterface.OnClickListener) {
        // The dialog is shown at once and not returned, so callers cannot dismiss it themselves.
        // The OK label comes from the app's strings and the cancel label from Android's.
        AlertDialog.Builder(context)
            .setMessage(msgId)
            .setPositiveButton(R.string.ok, ok)
            .setNegativeButton(android.R.string.cancel, cancel)
            .show()
    }

    fun displayToast(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
