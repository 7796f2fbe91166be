/*
 * Runnable that reports one successful send to the group's listener and names the group, not a
 * controller, as the item; ControllerGroup posts one for each type 2 member.
 */
package eu.jaltador.nibe.android.model;

class GroupSentNotifier implements Runnable {
    final ControllerGroup group;
    final GroupCommandListener listener;
    final Payload command;

    GroupSentNotifier(ControllerGroup group, GroupCommandListener listener, Payload command) {
        this.group = group;
        this.listener = listener;
        this.command = command;
    }

    @Override
    public void run() {
        this.listener.onCommandSent(this.group, this.command);

    }
}
