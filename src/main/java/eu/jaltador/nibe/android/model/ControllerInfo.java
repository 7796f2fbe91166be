/*
 * Record of a controller's reported state: firmware version, status, voltage, network signal and
 * area, the time it has been up since, and the time of the record, keyed by controller id. All
 * fields are set once in the constructor and are only read back through getters, since there are
 * no setters. toString labels the record as a setup and prints each field in turn, with both dates
 * in Date's default form.
 */
package eu.jaltador.nibe.android.model;

import java.util.Date;

public class ControllerInfo extends Entity {

    private long controllerId;
    private Date datetime;
    private String firmwareVersion;
    private String controllerStatus;
    /**
     * Stored as a double, so toString prints it in Java's default double form, e.g. 12 becomes
     * 12.0.
     */
    private double controllerVoltage;
    private String networkSignal;
    private String networkArea;
    private Date uptimeSince;

    public ControllerInfo(long controllerId, Date datetime, String firmwareVersion, String controllerStatus, double controllerVoltage, String networkSignal, String networkArea,
                          Date uptimeSince) {
        this.controllerId = controllerId;
        this.datetime = datetime;
        this.firmwareVersion = firmwareVersion;
        this.controllerStatus = controllerStatus;
        this.controllerVoltage = controllerVoltage;
        this.networkSignal = networkSignal;
        this.networkArea = networkArea;
        this.uptimeSince = uptimeSince;
    }

    public long getControllerId() {
        return controllerId;
    }

    public Date getDatetime() {
        return datetime;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getControllerStatus() {
        return controllerStatus;
    }

    public double getControllerVoltage() {
        return controllerVoltage;
    }

    public String getNetworkSignal() {
        return networkSignal;
    }

    public String getNetworkArea() {
        return networkArea;
    }

    public Date getUptimeSince() {
        return uptimeSince;
    }

    @Override
    public String toString() {
        return "Setup for controller " + getControllerId() + ", firmwareVersion: " + getFirmwareVersion() + ", controllerStatus: " + getControllerStatus() + ", controllerVoltage: "
                + getControllerVoltage() + ", networkSignal: " + getNetworkSignal() + ", networkArea: " + getNetworkArea() + ", uptime since: " + getUptimeSince() + ", datetime: "
                + getDatetime();
    }

}
