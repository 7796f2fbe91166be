package eu.jaltador.nibe.android.util;

import android.widget.Toast;

/**
 * Runnable of FakeSendTask, to be executed by a Handler tied to UI
 */
class ToastTask implements Runnable {
    final FakeSendTask task;

    ToastTask(FakeSendTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Runs on the main thread via the handler; Toast needs a looper thread.
        Toast.makeText(task.sender.context, "Sending a fake controller the following command: " + task.command, Toast.LENGTH_LONG)
                .show();

        // The listener is optional; success is reported only when one was given.
        if (task.listener != null) {
            task.listener.onCommandSent(task.controller, task.command);
        }
    }
}
