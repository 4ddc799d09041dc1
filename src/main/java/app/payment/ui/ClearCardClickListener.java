/*
 * Click handler that forwards each click on its view to the payment method activity's
 * clear-credit-card handler, passing the clicked view along.
 */
package app.payment.ui;

import android.view.View;

import com.paypal.android.sdk.payments.PaymentMethodActivity;

public final class ClearCardClickListener implements View.OnClickListener {
    private PaymentMethodActivity activity;

    public ClearCardClickListener(PaymentMethodActivity a) {
        activity = a;
    }

    public final void onClick(View v) {
        activity.onClearCreditCardButtonPress(v);
    }
}
