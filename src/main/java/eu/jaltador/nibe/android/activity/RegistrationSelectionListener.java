/*
 * Sends the pending controller a command built from the pump chosen in deviceModelSpinner, then
 * finishes registration with that controller's id. Without a pending controller the click does
 * nothing.
 */
package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;

import eu.jaltador.nibe.android.model.AbstractCommandBuilder;
import eu.jaltador.nibe.android.model.Pump;

class RegistrationSelectionListener implements DialogInterface.OnClickListener {
    final RegistrationActivity activity;

    RegistrationSelectionListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        if (this.activity.pendingController != null) {
            AbstractCommandBuilder request = this.activity.pendingController.createBuilder();
            // The spinner's items must be Pump objects; the selected pump's SMS code is added to
            // the builder as the command content.
            request.add(((Pump) this.activity.deviceModelSpinner.getSelectedItem()).getSmsCode());
            // Passes null as the third send argument, where RegistrationTimeoutDialogListener
            // passes the activity.
            this.activity.pendingController.send(this.activity, request.build(), null);
            this.activity.finishRegistration(true, this.activity.pendingController.getId());
        }
    }
}
