package eu.jaltador.nibe.android.activity;

/**
 * On the main thread, closes dialog 3, returns the id and redraws with the updated controller.
 */
class ControllerNameChangeDoneTask implements Runnable {
    final ControllerNameChangeTask task;

    ControllerNameChangeDoneTask(ControllerNameChangeTask controllerNameChangeTask) {
        this.task = controllerNameChangeTask;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.task.activity.removeDialog(3);
        this.task.activity.returnControllerId();
        this.task.activity.displayController(this.task.activity.controller);
    }
}
