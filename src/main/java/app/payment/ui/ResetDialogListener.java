/*
 * Dialog click handler that calls H() on the activity's f() object, sets b() back to Undecided and
 * then runs h(). It differs from UndecidedDialogListener only in calling H instead of z.
 */
package app.payment.ui;

import android.content.DialogInterface;

import com.paypal.android.sdk.payments.PaymentMethodActivity;
import com.paypal.android.sdk.payments.n;

public final class ResetDialogListener implements DialogInterface.OnClickListener {
    private PaymentMethodActivity activity;

    public ResetDialogListener(PaymentMethodActivity a) {
        activity = a;
    }

    public final void onClick(DialogInterface dialog, int which) {
        PaymentMethodActivity.f(activity).H();
        PaymentMethodActivity.b(activity).c(n.Undecided);
        PaymentMethodActivity.h(activity);
    }
}
