/*
 * On dismissal, if a reply is still awaited, shows dialog 2 and then clears the waiting flag, so a
 * later dismissal does not show it again.
 */
package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;

class VersionDismissListener implements DialogInterface.OnDismissListener {

    final VersionActivity activity;

    VersionDismissListener(VersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.waitingForReply) {
            activity.showDialog(2);
            activity.waitingForReply = false;
        }
    }

}
