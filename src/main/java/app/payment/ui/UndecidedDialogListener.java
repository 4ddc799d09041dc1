/*
 * Dialog click handler that calls z() on the activity's f() object, resets the b() object to
 * Undecided and then runs the activity's static h(). ResetDialogListener does the same with H() in
 * place of z().
 */
package app.payment.ui;

import android.content.DialogInterface;

import com.paypal.android.sdk.payments.PaymentMethodActivity;
import com.paypal.android.sdk.payments.n;

public final class UndecidedDialogListener implements DialogInterface.OnClickListener {
    private PaymentMethodActivity activity;

    public UndecidedDialogListener(PaymentMethodActivity a) {
        activity = a;
    }

    public final void onClick(DialogInterface dialog, int which) {
        PaymentMethodActivity.f(activity).z();
        PaymentMethodActivity.b(activity).c(n.Undecided);
        PaymentMethodActivity.h(activity);
    }
}
