package eu.jaltador.nibe.android.activity;

/**
 * Runs on the main thread after deletion to close dialog 3, return the id and end the screen.
 */
class ControllerDeleteFinishTask implements Runnable {
    final ControllerDeleteTask task;

    ControllerDeleteFinishTask(ControllerDeleteTask controllerDeleteTask) {
        this.task = controllerDeleteTask;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.task.listener.activity.removeDialog(3);
        this.task.listener.activity.returnControllerId();
        this.task.listener.activity.finish();
    }
}
