/*
 * A serializable command recipient with an id and names that supplies its own builder and sends
 * payloads, reporting the outcome through a listener.
 */
package eu.jaltador.nibe.android.model;

import android.content.Context;

import java.io.Serializable;

public interface CommandTarget extends Serializable {

    long getId();

    String getName();

    String getDisplayName();

    void send(Context context, Payload command, CommandListener listener);

    AbstractCommandBuilder createBuilder();
}
