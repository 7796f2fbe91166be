/*
 * Click handler that switches the registration screen into demo mode through startDemoMode.
 */
package eu.jaltador.nibe.android.activity;

import android.view.View;

class RegistrationDemoClickListener implements View.OnClickListener {
    final RegistrationActivity activity;

    RegistrationDemoClickListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.startDemoMode();
    }
}
