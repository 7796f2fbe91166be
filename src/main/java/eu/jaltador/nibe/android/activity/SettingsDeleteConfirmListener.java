/*
 * The click does nothing when the controller store is missing or controllerId equals Entity.NO_ID.
 */
package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;
import android.os.Handler;

import eu.jaltador.nibe.android.model.Entity;

/**
 * Confirms controller deletion and runs it on a worker thread while the waiting dialog is shown.
 */
class SettingsDeleteConfirmListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    SettingsDeleteConfirmListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        if (this.activity.controllerStore != null && this.activity.controllerId != Entity.NO_ID) {
            // The handler is bound explicitly to the main looper, so ControllerDeleteFinishTask,
            // posted from the worker, runs on the UI thread.
            Handler handler = new Handler(this.activity.getMainLooper());
            // The waiting dialog is shown before the thread starts, so it already exists when the
            // finish task removes it.
            this.activity.showDialog(SettingsActivity.DIALOG_WAITING);
            new Thread(new ControllerDeleteTask(this, handler)).start();
        }
    }
}
