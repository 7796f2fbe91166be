package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;

/**
 * Cancelling this dialog drops the preregistration, as the preregistration cancel listener does.
 */
class RegistrationDialogCancelListener implements DialogInterface.OnCancelListener {
    final RegistrationActivity activity;

    RegistrationDialogCancelListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        this.activity.removePreregistration();
    }
}
