/*
 * Click handler that passes each click on its view to the completed-payment activity's
 * forget-button handler, along with the clicked view.
 */
package app.payment.ui;

import android.view.View;

import com.paypal.android.sdk.payments.PaymentCompletedActivity;

public final class ForgetClickListener implements View.OnClickListener {
    private PaymentCompletedActivity activity;

    public ForgetClickListener(PaymentCompletedActivity a) {
        activity = a;
    }

    public final void onClick(View v) {
        activity.onForgetButtonPress(v);
    }
}
