package eu.jaltador.nibe.android.activity;

import eu.jaltador.nibe.android.model.Entity;
import eu.jaltador.nibe.android.util.RegistrationDoneCallback;

/**
 * Ends the registration screen once the demo controller is stored.
 */
class RegistrationCompleteCallback implements RegistrationDoneCallback {
    final RegistrationActivity activity;

    RegistrationCompleteCallback(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegistrationRequested() {
        activity.removeDialog(RegistrationActivity.DIALOG_WAITING);
        activity.finishRegistration(true, Entity.NO_ID);
    }
}
