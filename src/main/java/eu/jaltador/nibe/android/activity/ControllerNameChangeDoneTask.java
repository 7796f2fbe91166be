package eu.jaltador.nibe.android.activity;

/**
 * On the main thread, closes the waiting dialog, returns the id and redraws with the updated controller.
 */
class ControllerNameChangeDoneTask implements Runnable {
    final ControllerNameChangeTask task;

    ControllerNameChangeDoneTask(ControllerNameChangeTask controllerNameChangeTask) {
        this.task = controllerNameChangeTask;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.task.activity.removeDialog(SettingsActivity.DIALOG_WAITING);
        this.task.activity.returnControllerId();
        this.task.activity.displayController(this.task.activity.controller);
    }
}
