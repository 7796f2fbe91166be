/*
 * Calls the activity's sendSetup on a click of the dialog button it is attached to; the which
 * argument is not checked.
 */
package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;

class SetupSendConfirmListener implements DialogInterface.OnClickListener {

    final SetupActivity activity;

    SetupSendConfirmListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // OK in the send confirmation sends the setup.
        activity.sendSetup();
    }

}
