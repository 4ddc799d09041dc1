/*
 * Dialog click handler with an empty body; a click triggers no action here.
 */
package app.payment.ui;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialog, int which) {
    }
}
