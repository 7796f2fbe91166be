/*
 * Resends the pending controller a command holding the builder's default pump type, with the
 * activity as the third send argument, then shows the waiting dialog again.
 */
package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import eu.jaltador.nibe.android.model.AbstractCommandBuilder;

class RegistrationTimeoutDialogListener implements DialogInterface.OnClickListener {
    final RegistrationActivity activity;

    RegistrationTimeoutDialogListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        if (this.activity.pendingController != null) {
            AbstractCommandBuilder request = this.activity.pendingController.createBuilder();
            request.add(request.getDefaultPumpType());
            this.activity.pendingController.send(this.activity, request.build(), this.activity);
            // showDialog hands this bundle to the activity's dialog creation and preparation,
            // where EXTRA_ENABLE_TIMEOUT set to true can be read.
            Bundle bundle = new Bundle();
            bundle.putBoolean("eu.jaltador.nibe.android.EXTRA_ENABLE_TIMEOUT", true);
            this.activity.showDialog(RegistrationActivity.DIALOG_WAITING, bundle);
        }
    }
}
