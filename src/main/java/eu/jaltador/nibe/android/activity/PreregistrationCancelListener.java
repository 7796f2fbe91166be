/*
 * When the dialog it is attached to is cancelled, for example with the back key, the registration
 * screen's removePreregistration is called.
 */
package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;

class PreregistrationCancelListener implements DialogInterface.OnCancelListener {
    final RegistrationActivity activity;

    PreregistrationCancelListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        this.activity.removePreregistration();
    }
}
