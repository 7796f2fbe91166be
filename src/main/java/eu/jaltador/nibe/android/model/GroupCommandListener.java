/*
 * Counts the per-controller results of one group send and reports to the outer listener once the
 * total reaches the expected number.
 */
package eu.jaltador.nibe.android.model;

public class GroupCommandListener implements CommandListener {

    private Object lock = new Object();
    private final ControllerGroup target;
    private final Payload command;
    private final int expectedCount;
    private final CommandListener listener;
    private int sentCount;
    private int failedCount;

    public GroupCommandListener(ControllerGroup target, Payload command, int expectedCount, CommandListener listener) {
        this.target = target;
        this.command = command;
        this.expectedCount = expectedCount;
        this.listener = listener;

        this.sentCount = 0;
        this.failedCount = 0;
    }

    /**
     * Reports success only when sends outnumber failures, so a tie counts as failure: with 4
     * members, 2 sent and 2 failed gives onCommandSendFailure. A null outer listener silences it,
     * and results arriving after the total has passed the expected count trigger nothing.
     */
    private void notifyIfComplete() {
        if (listener != null && sentCount + failedCount == expectedCount) {
            if (sentCount > failedCount)
                listener.onCommandSent(this.target, this.command);
            else
                listener.onCommandSendFailure(this.target, this.command);
        }
    }

    @Override
    public synchronized void onCommandSendFailure(CommandTarget item, Payload command) {
        // Each callback holds both the instance monitor and lock while it bumps a counter and
        // checks for completion, so the total is read after each update.
        synchronized (lock) {
            failedCount++;
            notifyIfComplete();
        }
    }

    @Override
    public synchronized void onCommandSent(CommandTarget item, Payload command) {
        synchronized (lock) {
            sentCount++;
            notifyIfComplete();
        }
    }
}
