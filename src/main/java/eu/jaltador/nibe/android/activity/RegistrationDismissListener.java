package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;

/**
 * Runs when the waiting dialog times out: if the controller has still not answered, the pending
 * controller is removed and the no-answer dialog shown.
 */
class RegistrationDismissListener implements DialogInterface.OnDismissListener {
    final RegistrationActivity activity;

    RegistrationDismissListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (activity.registrationStep == RegistrationActivity.REGISTRATION_STEP_CONFIRMING) {
            activity.removePreregistration();
            activity.removeDialog(1);
            activity.showDialog(3);
        }
    }
}
