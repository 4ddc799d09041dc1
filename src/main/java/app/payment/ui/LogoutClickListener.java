/*
 * Click handler that passes each click on its view to the payment method activity's PayPal logout
 * handler, with the clicked view.
 */
package app.payment.ui;

import android.view.View;

import com.paypal.android.sdk.payments.PaymentMethodActivity;

public final class LogoutClickListener implements View.OnClickListener {
    private PaymentMethodActivity activity;

    public LogoutClickListener(PaymentMethodActivity a) {
        activity = a;
    }

    public final void onClick(View v) {
        activity.onLogoutPaypalButtonPress(v);
    }
}
