/*
 * Posted by ControllerLoadTask; on the handler's thread it draws whatever controller that task
 * stored in the activity's controller field.
 */
package eu.jaltador.nibe.android.activity;

class ControllerLoadDoneTask implements Runnable {
    final ControllerLoadTask task;

    ControllerLoadDoneTask(ControllerLoadTask controllerLoadTask) {
        this.task = controllerLoadTask;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.task.activity.displayController(this.task.activity.controller);
    }
}
