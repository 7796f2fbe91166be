/*
 * Confirm handler that sets registrationStep to REGISTRATION_STEP_SUCCESS, then finishes
 * registration with the pending controller's id. The step is set even when no controller is
 * pending.
 */
package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;

class RegistrationConfirmListener implements DialogInterface.OnClickListener {
    final RegistrationActivity activity;

    RegistrationConfirmListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.registrationStep = RegistrationActivity.REGISTRATION_STEP_SUCCESS;
        if (this.activity.pendingController != null) {
            this.activity.finishRegistration(true, this.activity.pendingController.getId());
        }
    }
}
