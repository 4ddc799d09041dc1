/*
 * Click handler that passes each click on its view to the completed-payment activity's done-button
 * handler, along with the clicked view.
 */
package app.payment.ui;

import android.view.View;

import com.paypal.android.sdk.payments.PaymentCompletedActivity;

public final class DoneClickListener implements View.OnClickListener {
    private PaymentCompletedActivity activity;

    public DoneClickListener(PaymentCompletedActivity a) {
        activity = a;
    }

    public final void onClick(View v) {
        activity.onDoneButtonPress(v);
    }
}
