/*
 * Handles a broadcast setup reply. When the extra message is a ControllerSetup for the activity's
 * controller, it stops waiting, resets state, reloads the setup, shows a long toast and removes
 * dialog 1.
 */
package eu.jaltador.nibe.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import eu.jaltador.nibe.android.R;
import eu.jaltador.nibe.android.model.ControllerSetup;

import java.io.Serializable;

class SetupUpdateReceiver extends BroadcastReceiver {

    final SetupActivity activity;

    SetupUpdateReceiver(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Serializable message =
                    extras.getSerializable("eu.jaltador.nibe.android.EXTRA_CMR_MESSAGE");
            // A missing message, or a message of any other type, is ignored.
            if (message != null && (message instanceof ControllerSetup)) {
                long controllerId =
                        ((ControllerSetup) message).getControllerId();
                // Replies for other controllers are dropped, e.g. a setup for controller 7 while
                // the screen shows controller 3.
                if (controllerId == activity.controllerId) {
                    activity.waitingForReply = false;
                    activity.resetState();
                    activity.loadSetup(activity.controllerId);
                    Toast.makeText(activity,
                            activity.getString(R.string.setup_update_received),
                            Toast.LENGTH_LONG).show();
                    // removeDialog runs last and any exception from it is swallowed, so the reload
                    // and the toast have already happened if removal fails.
                    try {
                        activity.removeDialog(1);
                    } catch (Exception ex) {
                        // ignore
                    }
                }
            }
        }
    }

}
