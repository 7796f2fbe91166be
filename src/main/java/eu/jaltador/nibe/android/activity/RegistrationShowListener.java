package eu.jaltador.nibe.android.activity;

import android.app.Dialog;
import android.content.DialogInterface;

import eu.jaltador.nibe.android.model.DialogEntry;
import eu.jaltador.nibe.android.util.TimeoutWorker;

class RegistrationShowListener implements DialogInterface.OnShowListener {
    final RegistrationActivity activity;
    final boolean timeoutEnabled;
    final TimeoutWorker task;
    final DialogInterface.OnDismissListener dismissListener;

    RegistrationShowListener(RegistrationActivity activity, boolean enabled, TimeoutWorker task,
            DialogInterface.OnDismissListener listener) {
        this.activity = activity;
        this.timeoutEnabled = enabled;
        this.task = task;
        this.dismissListener = listener;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The 60000 ms timeout runs only when enabled; a worker executes at most once.
        if (timeoutEnabled && task != null) {
            task.execute(new DialogEntry((Dialog) dialog, 60000, dismissListener));
        }
    }
}
