/*
 * Runnable that, when run, reports a successful send of the stored payload for the stored
 * controller; Controller posts it with a delay for type 2 controllers.
 */
package eu.jaltador.nibe.android.model;

class ControllerSentNotifier implements Runnable {
    final Controller controller;
    final CommandListener listener;
    final Payload command;

    ControllerSentNotifier(Controller controller, CommandListener listener, Payload command) {
        this.controller = controller;
        this.listener = listener;
        this.command = command;
    }

    @Override
    public void run() {
        this.listener.onCommandSent(this.controller, this.command);
    }
}
