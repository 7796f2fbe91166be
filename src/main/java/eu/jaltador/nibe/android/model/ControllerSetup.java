/*
 * Holds a controller's setup. The owner number, pump id and date are set in the constructor, and
 * the optional user numbers, ring codes and four warning settings are filled in through setters.
 * The controller id and date have no setters and stay as constructed, while every other field can
 * be replaced later. All optional fields start as null, so any reader must handle null until the
 * matching setter has run.
 */
package eu.jaltador.nibe.android.model;

import java.util.Date;

public class ControllerSetup extends Entity {

    private long controllerId;
    private String ownerNumber;
    /**
     * Pump reference kept as a plain long id; it can be replaced through setPumpId.
     */
    private long pumpId;

    private Date datetime;
    private String user1Number;
    private String user2Number;
    private String ownerRingCode;
    private String user1RingCode;
    private String user2RingCode;

    /**
     * The four warning settings are plain strings, stored and returned exactly as given, with no
     * check on their content.
     */
    private String lowTemp;
    private String highTemp;
    private String noPower;
    private String service;

    public ControllerSetup(long controllerId, String ownerNumber, long pumpId, Date datetime) {
        this.controllerId = controllerId;
        this.ownerNumber = ownerNumber;
        this.pumpId = pumpId;
        this.datetime = datetime;

        // These explicit nulls equal Java's field defaults; they show that each of these fields
        // starts unset.
        this.user1Number = null;
        this.user2Number = null;
        this.ownerRingCode = null;
        this.user1RingCode = null;
        this.user2RingCode = null;

        this.lowTemp = null;
        this.highTemp = null;
        this.noPower = null;
        this.service = null;
    }

    public Date getDatetime() {
        return datetime;
    }

    public void setPumpId(long pumpId) {
        this.pumpId = pumpId;
    }

    public void setOwnerNumber(String ownerNumber) {
        this.ownerNumber = ownerNumber;
    }

    public long getControllerId() {
        return controllerId;
    }

    public void setUser1Number(String user1Number) {
        this.user1Number = user1Number;
    }

    public String getOwnerNumber() {
        return ownerNumber;
    }

    public void setUser2Number(String user2Number) {
        this.user2Number = user2Number;
    }

    public void setOwnerRingCode(String ownerRingCode) {
        this.ownerRingCode = ownerRingCode;
    }

    public long getPumpId() {
        return pumpId;
    }

    public void setUser1RingCode(String user1RingCode) {
        this.user1RingCode = user1RingCode;
    }

    public String getUser1Number() {
        return user1Number;
    }

    public void setUser2RingCode(String user2RingCode) {
        this.user2RingCode = user2RingCode;
    }

    public String getUser2Number() {
        return user2Number;
    }

    public void setLowTemp(String lowTemp) {
        this.lowTemp = lowTemp;
    }

    public String getOwnerRingCode() {
        return ownerRingCode;
    }

    public void setHighTemp(String highTemp) {
        this.highTemp = highTemp;
    }

    public String getUser1RingCode() {
        return user1RingCode;
    }

    public void setNoPower(String noPower) {
        this.noPower = noPower;
    }

    public String getUser2RingCode() {
        return user2RingCode;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getLowTemp() {
        return lowTemp;
    }

    public String getHighTemp() {
        return highTemp;
    }

    public String getNoPower() {
        return noPower;
    }

    public String getService() {
        return service;
    }

    /**
     * Prints null for each optional field that has not been set, and prints the date in Date's
     * default form, unlike the locale form Configuration uses.
     */
    @Override
    public String toString() {
        // User 2's number and ring code are printed without their own labels.
        return "Setup for controller " + getControllerId() + " with ownerNumber: " + getOwnerNumber() + ", pumpId: " + getPumpId() + ", user1Number: " + getUser1Number() + ", "
                + getUser2Number() + ", user1RingCode: " + getUser1RingCode() + ", " + getUser2RingCode() + ", lowTemp: " + getLowTemp() + ", highTemp:" + getHighTemp() + ", noPower: "
                + getNoPower() + ", service: " + getService() + ", datetime: " + getDatetime();
    }
}
