/*
 * Cancels the setup activity's timeout worker when its dialog is cancelled, but only if the
 * listener was built as cancelable and a worker was given.
 */
package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;

import eu.jaltador.nibe.android.util.TimeoutWorker;

class SetupCancelListener implements DialogInterface.OnCancelListener {

    final SetupActivity activity;

    /**
     * When false, cancelling the dialog leaves the worker running.
     */
    final boolean cancelable;

    final TimeoutWorker task;

    SetupCancelListener(SetupActivity activity, boolean cancelable, TimeoutWorker task) {
        this.activity = activity;
        this.cancelable = cancelable;
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelable && task != null) {
            task.cancel(true);
        }
    }

}
