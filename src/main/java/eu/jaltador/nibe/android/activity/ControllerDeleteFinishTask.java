package eu.jaltador.nibe.android.activity;

/**
 * Runs on the main thread after deletion to close the waiting dialog, return the id and end the screen.
 */
class ControllerDeleteFinishTask implements Runnable {
    final ControllerDeleteTask task;

    ControllerDeleteFinishTask(ControllerDeleteTask controllerDeleteTask) {
        this.task = controllerDeleteTask;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.task.listener.activity.removeDialog(SettingsActivity.DIALOG_WAITING);
        this.task.listener.activity.returnControllerId();
        this.task.listener.activity.finish();
    }
}
