/*
 * Click handler that passes each click on its view to the login activity's login handler, with the
 * clicked view.
 */
package app.payment.ui;

import android.view.View;

import com.paypal.android.sdk.payments.LoginActivity;

public final class LoginClickListener implements View.OnClickListener {
    private LoginActivity activity;

    public LoginClickListener(LoginActivity a) {
        activity = a;
    }

    public final void onClick(View v) {
        activity.onLoginPress(v);
    }
}
