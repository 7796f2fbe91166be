/*
 * Starts the timeout worker when the dialog is shown, but only if timeouts are enabled and a
 * worker was given. The worker receives a DialogEntry holding the dialog, the value 60000 and the
 * dismiss listener.
 */
package eu.jaltador.nibe.android.activity;

import android.app.Dialog;
import android.content.DialogInterface;

import eu.jaltador.nibe.android.model.DialogEntry;
import eu.jaltador.nibe.android.util.TimeoutWorker;

class SetupTimeoutShowListener implements DialogInterface.OnShowListener {

    final SetupActivity activity;

    final boolean timeoutEnabled;

    final TimeoutWorker task;

    final DialogInterface.OnDismissListener dismissListener;

    SetupTimeoutShowListener(
            SetupActivity activity,
            boolean enabled,
            TimeoutWorker task,
            DialogInterface.OnDismissListener listener) {
        this.activity = activity;
        this.timeoutEnabled = enabled;
        this.task = task;
        this.dismissListener = listener;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (timeoutEnabled && task != null) {
            // The cast needs the shown DialogInterface to be a Dialog.
            task.execute(new DialogEntry((Dialog) dialog, 60000,
                    dismissListener));
        }
    }

}
