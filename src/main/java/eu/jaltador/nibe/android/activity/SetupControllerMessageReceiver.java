/*
 * Handles broadcast controller messages for the setup screen. It reads the message and a
 * controller id from the intent extras and logs both. When the message's own controller id matches
 * the activity's, it clears the waiting flag and removes dialog 1.
 */
package eu.jaltador.nibe.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import eu.jaltador.nibe.android.model.Entity;
import eu.jaltador.nibe.android.model.WarningMessage;

class SetupControllerMessageReceiver extends BroadcastReceiver {

    final SetupActivity activity;

    SetupControllerMessageReceiver(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Entity message =
                    (Entity) extras.getSerializable("eu.jaltador.nibe.android.EXTRA_CMR_MESSAGE");
            long controllerId = extras.getLong("eu.jaltador.nibe.android.EXTRA_CMR_CONTROLLER_ID");
            activity.log.debug("For controller " + controllerId + " got: " + message);
            // The match uses the id carried in the message, not the extra read above, which is
            // only logged.
            if (((WarningMessage) message).getControllerId() == activity.controllerId) {
                try {
                    // The flag is cleared before removeDialog, so it stays false even if removal
                    // throws and the exception is swallowed.
                    activity.waitingForReply = false;
                    activity.removeDialog(1);
                } catch (Exception ex) {
                    // ignore
                }
            }
        }
    }

}
