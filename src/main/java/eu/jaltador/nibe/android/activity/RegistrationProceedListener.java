/*
 * Finishes registration with the pending controller's id when one exists. Unlike
 * RegistrationConfirmListener, it leaves registrationStep unchanged and sends nothing.
 */
package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;

class RegistrationProceedListener implements DialogInterface.OnClickListener {
    final RegistrationActivity activity;

    RegistrationProceedListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        if (this.activity.pendingController != null) {
            this.activity.finishRegistration(true, this.activity.pendingController.getId());
        }
    }
}
