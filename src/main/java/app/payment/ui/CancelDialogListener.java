/*
 * Dialog click handler that removes its dialog by id, then finishes the activity with result code
 * 0, which Android defines as RESULT_CANCELED.
 */
package app.payment.ui;

import android.app.Activity;
import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    private Activity activity;
    private int dialogId;

    public CancelDialogListener(Activity a, int id) {
        activity = a;
        dialogId = id;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.removeDialog(dialogId);
        activity.setResult(0);
        activity.finish();
    }
}
