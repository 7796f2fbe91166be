package eu.jaltador.nibe.android.util;

/**
 * Runnable of SmsSendTask, to be executed by a Handler tied to UI
 */
class SendFailureTask implements Runnable {
    final SmsSendTask task;

    SendFailureTask(SmsSendTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Reports the original controller and command, not ones rebuilt from JSON.
        if (task.listener != null) {
            task.listener.onCommandSendFailure(task.controller, task.command);
        }
    }
}
