/*
 * Callback pair that reports whether a payload reached a target or failed.
 */
package eu.jaltador.nibe.android.model;

public interface CommandListener {

    void onCommandSent(CommandTarget item, Payload command);

    void onCommandSendFailure(CommandTarget item, Payload command);
}
