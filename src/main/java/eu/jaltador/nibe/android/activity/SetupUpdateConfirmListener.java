/*
 * Dialog button handler that calls requestSetup on the setup screen; the reported button index is
 * not used.
 */
package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;

class SetupUpdateConfirmListener implements DialogInterface.OnClickListener {
    final SetupActivity activity;

    SetupUpdateConfirmListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.requestSetup();
    }
}
