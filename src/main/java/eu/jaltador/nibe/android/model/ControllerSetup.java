package eu.jaltador.nibe.android.model;

import java.util.Date;

/**
 * A controller's setup snapshot. The optional fields start as null.
 */
public class ControllerSetup extends Entity {

    private long controllerId;
    private String ownerNumber;
    private long pumpId;

    private Date datetime;
    private String users;
    private String guestUsers;
    private String secondaryUsers;
    private String ringCodes;
    private String ringCodesExtra;

    private String lowTemp;
    private String highTemp;
    private String noPower;
    private String service;

    public ControllerSetup(long controllerId, String ownerNumber, long pumpId, Date datetime) {
        this.controllerId = controllerId;
        this.ownerNumber = ownerNumber;
        this.pumpId = pumpId;
        this.datetime = datetime;

        this.users = null;
        this.guestUsers = null;
        this.secondaryUsers = null;
        this.ringCodes = null;
        this.ringCodesExtra = null;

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

    public void setUsers(String users) {
        this.users = users;
    }

    public String getOwnerNumber() {
        return ownerNumber;
    }

    public void setGuestUsers(String guestUsers) {
        this.guestUsers = guestUsers;
    }

    public void setSecondaryUsers(String secondaryUsers) {
        this.secondaryUsers = secondaryUsers;
    }

    public long getPumpId() {
        return pumpId;
    }

    public void setRingCodes(String ringCodes) {
        this.ringCodes = ringCodes;
    }

    public String getUsers() {
        return users;
    }

    public void setRingCodesExtra(String ringCodesExtra) {
        this.ringCodesExtra = ringCodesExtra;
    }

    public String getGuestUsers() {
        return guestUsers;
    }

    public void setLowTemp(String lowTemp) {
        this.lowTemp = lowTemp;
    }

    public String getSecondaryUsers() {
        return secondaryUsers;
    }

    public void setHighTemp(String highTemp) {
        this.highTemp = highTemp;
    }

    public String getRingCodes() {
        return ringCodes;
    }

    public void setNoPower(String noPower) {
        this.noPower = noPower;
    }

    public String getRingCodesExtra() {
        return ringCodesExtra;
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

    @Override
    public String toString() {
        // Guest users and extra ring codes are printed without their own labels.
        return "Setup for controller " + getControllerId() + " with ownerNumber: " + getOwnerNumber() + ", pumpId: " + getPumpId() + ", users: " + getUsers() + ", "
                + getGuestUsers() + ", ringCodes: " + getRingCodes() + ", " + getRingCodesExtra() + ", lowTemp: " + getLowTemp() + ", highTemp:" + getHighTemp() + ", noPower: "
                + getNoPower() + ", service: " + getService() + ", datetime: " + getDatetime();
    }
}
