package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;

import eu.jaltador.nibe.android.model.CommandRequest;
import eu.jaltador.nibe.android.model.Pump;

/**
 * Applies the pump model picked in the spinner, sends it, then finishes registration.
 */
class RegistrationSelectionListener implements DialogInterface.OnClickListener {
    final RegistrationActivity activity;

    RegistrationSelectionListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        if (this.activity.pendingController != null) {
            CommandRequest request = this.activity.pendingController.getRequest();
            // The spinner must hold Pump items, or this cast throws.
            request.setPumpType(((Pump) this.activity.deviceModelSpinner.getSelectedItem()).getType());
            // No callback is passed, so no reply to this command is awaited before registration
            // finishes.
            this.activity.pendingController.sendCommand(this.activity, request.toCommand(), null);
            this.activity.finishRegistration(true, this.activity.pendingController.getId());
        }
    }
}
