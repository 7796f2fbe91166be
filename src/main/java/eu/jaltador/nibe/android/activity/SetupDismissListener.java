/*
 * On dismissal of the dialog it is attached to, shows managed dialog 2 only while waitingForReply
 * is set, then clears the flag so later dismissals do not show it again.
 */
package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;

class SetupDismissListener implements DialogInterface.OnDismissListener {
    final SetupActivity activity;

    SetupDismissListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        if (this.activity.waitingForReply) {
            this.activity.showDialog(2);
            this.activity.waitingForReply = false;
        }
    }
}
