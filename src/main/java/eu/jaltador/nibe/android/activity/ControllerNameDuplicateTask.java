package eu.jaltador.nibe.android.activity;

import android.os.Bundle;

/**
 * Closes the waiting dialog and shows the preregistered error with the name of the controller already using the number.
 */
class ControllerNameDuplicateTask implements Runnable {
    final String controllerName;
    final ControllerNameChangeTask task;

    ControllerNameDuplicateTask(ControllerNameChangeTask controllerNameChangeTask, String controllerName) {
        this.task = controllerNameChangeTask;
        this.controllerName = controllerName;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.task.activity.removeDialog(SettingsActivity.DIALOG_WAITING);
        Bundle bundle = new Bundle();
        bundle.putString("eu.jaltador.nibe.android.EXTRA_CONTROLLER_NAME", this.controllerName);
        this.task.activity.showDialog(SettingsActivity.DIALOG_ERROR_PREREGISTERED, bundle);
    }
}
