/*
 * Text message tied to a controller id and an integer type; the two-argument constructor sets the
 * type to 0. InfoMessage and WarningMessage extend it without adding state, and toString prints
 * the runtime class name, so each subclass shows its own name.
 */
package eu.jaltador.nibe.android.model;

public class ControllerMessage extends Entity {

    protected long controllerId;
    protected String message;
    protected int type;

    public ControllerMessage(long controllerId, int type, String message) {
        this.controllerId = controllerId;
        this.type = type;
        this.message = message;
    }

    public ControllerMessage(long controllerId, String message) {
        this.controllerId = controllerId;
        this.type = 0;
        this.message = message;
    }

    public long getControllerId() {
        return controllerId;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " for controller " + getControllerId() + " with type: " + getType() + " and message: " + getMessage();
    }
}
