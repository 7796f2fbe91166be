package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;

/**
 * Cancelling the success dialog finishes the registration as Skip does.
 */
class RegistrationCancelListener extends RegistrationProceedListener implements DialogInterface.OnCancelListener {

    RegistrationCancelListener(RegistrationActivity activity) {
        super(activity);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
    }
}
