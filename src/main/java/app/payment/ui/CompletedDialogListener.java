/*
 * Dialog click handler for the completed-payment screen: it calls z() on the object returned by
 * the activity's static accessor a, then calls the activity's static g.
 */
package app.payment.ui;

import android.content.DialogInterface;

import com.paypal.android.sdk.payments.PaymentCompletedActivity;

public final class CompletedDialogListener implements DialogInterface.OnClickListener {
    private PaymentCompletedActivity activity;

    public CompletedDialogListener(PaymentCompletedActivity a) {
        activity = a;
    }

    public final void onClick(DialogInterface dialog, int which) {
        PaymentCompletedActivity.a(activity).z();
        PaymentCompletedActivity.g(activity);
    }
}
