package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;

import eu.jaltador.nibe.android.model.Controller;

/**
 * Runs when the waiting dialog times out: if the controller it waited for is still pending and has
 * not answered, the pending controller is removed and the no-answer dialog shown.
 */
class RegistrationDismissListener implements DialogInterface.OnDismissListener {
    final RegistrationActivity activity;
    final Controller controller;

    RegistrationDismissListener(RegistrationActivity activity) {
        this.activity = activity;
        this.controller = activity.pendingController;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (activity.registrationStep == RegistrationActivity.REGISTRATION_STEP_CONFIRMING
                && activity.pendingController == controller) {
            activity.removePreregistration();
            activity.removeDialog(RegistrationActivity.DIALOG_WAITING);
            activity.showDialog(RegistrationActivity.DIALOG_ERROR_NO_ANSWER);
        }
    }
}
