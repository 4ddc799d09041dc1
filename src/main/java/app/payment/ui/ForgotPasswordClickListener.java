/*
 * Click handler that passes each click on its view to the login activity's forgot-password
 * handler, along with the clicked view.
 */
package app.payment.ui;

import android.view.View;

import com.paypal.android.sdk.payments.LoginActivity;

public final class ForgotPasswordClickListener implements View.OnClickListener {
    private LoginActivity activity;

    public ForgotPasswordClickListener(LoginActivity a) {
        activity = a;
    }

    public final void onClick(View v) {
        activity.onForgotPasswordPress(v);
    }
}
