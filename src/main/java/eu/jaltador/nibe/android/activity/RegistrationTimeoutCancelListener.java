package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;

import eu.jaltador.nibe.android.util.TimeoutWorker;

/**
 * Cancelling the waiting dialog stops its timeout and drops the preregistration.
 */
class RegistrationTimeoutCancelListener implements DialogInterface.OnCancelListener {
    final RegistrationActivity activity;
    final boolean cancelable;
    final TimeoutWorker task;

    RegistrationTimeoutCancelListener(RegistrationActivity activity, boolean cancelable, TimeoutWorker task) {
        this.activity = activity;
        this.cancelable = cancelable;
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelable && task != null) {
            task.cancel(true);
        }
        activity.removePreregistration();
    }
}
