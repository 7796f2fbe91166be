/*
 * Registration callback for the controller screen: when registration is requested, it starts
 * RegistrationActivity and finishes the current activity, so it is removed from the back stack.
 */
package eu.jaltador.nibe.android.activity;

import android.content.Intent;

import eu.jaltador.nibe.android.util.RegistrationDoneCallback;

class ControllerRestartListener implements RegistrationDoneCallback {
    final ControllerActivity activity;

    ControllerRestartListener(ControllerActivity activity) {
        this.activity = activity;
    }

    @Override // eu.jaltador.nibe.android.util.RegistrationDoneCallback
    public void onRegistrationRequested() {
        this.activity.startActivity(new Intent(this.activity, RegistrationActivity.class));
        this.activity.finish();
    }
}
