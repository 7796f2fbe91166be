package eu.jaltador.nibe.android.util;

/**
 * Runnable of SmsResultReceiver, to be executed by a Handler tied to UI
 */
class FailureNotifyTask implements Runnable {
    final SmsResultReceiver receiver;

    FailureNotifyTask(SmsResultReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // Reports nothing if parsing left either value null; values are read when the task runs,
        // not when it was posted.
        if ((receiver.listener != null) && (receiver.owner.lastController != null) && (receiver.owner.lastCommand != null)) {
            receiver.listener.onCommandSendFailure(receiver.owner.lastController, receiver.owner.lastCommand);
        }
    }
}
