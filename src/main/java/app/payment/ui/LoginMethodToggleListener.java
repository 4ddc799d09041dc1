/*
 * Click handler that passes each click on its view to the login activity's login-method toggle
 * handler, with the clicked view.
 */
package app.payment.ui;

import android.view.View;

import com.paypal.android.sdk.payments.LoginActivity;

public final class LoginMethodToggleListener implements View.OnClickListener {
    private LoginActivity activity;

    public LoginMethodToggleListener(LoginActivity a) {
        activity = a;
    }

    public final void onClick(View v) {
        activity.onLoginMethodToggle(v);
    }
}
