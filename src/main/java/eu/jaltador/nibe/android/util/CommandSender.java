/*
 * Base for senders that deliver a Payload command to a Controller and report to a CommandListener.
 * Subclasses call super.send first, so a null controller or command throws
 * IllegalArgumentException before any work starts; a null listener passes. setBackgroundPriority
 * is called from the send threads and lowers both the Java and the Linux priority of the calling
 * thread.
 */
package eu.jaltador.nibe.android.util;

import android.content.Context;
import android.os.Process;

import ee.fentalix.scrolls.ScrollsLogger;

import eu.jaltador.nibe.android.model.CommandListener;
import eu.jaltador.nibe.android.model.Controller;
import eu.jaltador.nibe.android.model.Payload;

/**
 * Base for command senders; this send only checks the arguments, and subclasses override it to
 * send.
 */
public abstract class CommandSender {
    protected final Context context;
    protected ScrollsLogger log = ScrollsLogger.getLogger(this.getClass().getSimpleName());

    public CommandSender(Context context) {
        super();
        this.context = context;
    }

    protected void setBackgroundPriority() {
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    }

    public void send(Controller controller, Payload command, CommandListener listener) {
        if (controller == null) {
            throw new IllegalArgumentException("Controller can't be null!");
        }

        if (command == null) {
            throw new IllegalArgumentException("Command can't be null!");
        }
    }
}
