package eu.jaltador.nibe.android.model;

import java.io.Serializable;

/**
 * One received SMS with the id and name of the controller that sent it.
 */
public class ControllerSms implements Serializable {

    /**
     * Serializable, so an instance can travel in an Intent extra or Bundle. All fields are final,
     * so it never changes after construction.
     */
    private final long controllerId;
    private final String controllerName;
    private final String message;

    public ControllerSms(long controllerId, String controllerName, String message) {
        this.controllerId = controllerId;
        this.controllerName = controllerName;
        this.message = message;
    }

    public long getControllerId() {
        return controllerId;
    }

    public String getControllerName() {
        return controllerName;
    }

    public String getMessage() {
        return message;
    }
}
