/*
 * Timer task, run on the Timer's background thread, that closes dialog 3. It then sets PayPal on
 * the object the activity's b() returns and hands that object to PaymentConfirmActivity.e.
 */
package app.payment.ui;

import com.paypal.android.sdk.payments.PaymentConfirmActivity;
import com.paypal.android.sdk.payments.PaymentMethodActivity;

import java.util.TimerTask;

public final class ConfirmDelayTask extends TimerTask {
    private PaymentMethodActivity activity;

    public ConfirmDelayTask(PaymentMethodActivity a) {
        activity = a;
    }

    public final void run() {
        activity.removeDialog(3);
        PaymentMethodActivity.b(activity).c(com.paypal.android.sdk.payments.n.PayPal);
        PaymentConfirmActivity.e(activity, PaymentMethodActivity.b(activity));
    }
}
