/*
 * ControllerMessage subclass that adds no state and is set apart only by its class.
 */
package eu.jaltador.nibe.android.model;

public class InfoMessage extends ControllerMessage {

    public InfoMessage(long controllerId, int type, String message) {
        super(controllerId, type, message);
    }
}
