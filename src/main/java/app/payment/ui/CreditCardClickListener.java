/*
 * Click handler that forwards each click on its view to the payment method activity's
 * pay-with-credit-card handler, with the clicked view.
 */
package app.payment.ui;

import android.view.View;

import com.paypal.android.sdk.payments.PaymentMethodActivity;

public final class CreditCardClickListener implements View.OnClickListener {
    private PaymentMethodActivity activity;

    public CreditCardClickListener(PaymentMethodActivity a) {
        activity = a;
    }

    public final void onClick(View v) {
        activity.onPayWithCreditCardPress(v);
    }
}
