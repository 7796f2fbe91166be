/*
 * Holds one device setting (power, mode, fan speed and target temperature) tied to a controller or
 * group, together with its type, subtype, date and room temperature. The full constructor
 * normalizes its input: it drops power for type 0 and forces mode, fan speed and target
 * temperature for subtypes 1 and 2. hasSameSettings compares two settings and treats matching OFF
 * power as equal whatever the other fields hold. toString chooses which id and subtype label to
 * print from the type and subtype.
 */
package eu.jaltador.nibe.android.model;

import android.text.TextUtils;

import ee.fentalix.scrolls.ScrollsLogger;

import java.util.Date;

public class Configuration extends Entity {

    /**
     * Null, so a type 0 configuration built through the constructors always reports null power.
     */
    public static final String DEFAULT_POWER = null;
    public static final String POWER_OFF = "OFF";

    private long controllerId;
    private long groupId;
    private int type;
    private int subtype;
    private Date date;
    private String power;
    private String mode;
    private String fanSpeed;
    private int targetTemp;
    private int roomTemp;

    /**
     * Both shorter constructors delegate to the full one, so its normalization always applies;
     * this one leaves both ids at NO_ID and the room temperature at 0.
     */
    public Configuration(int type, int subtype, Date date, String power, String mode, String fanSpeed, int targetTemp) {
        this(NO_ID, NO_ID, type, subtype, date, power, mode, fanSpeed, targetTemp, 0);
    }

    /**
     * Leaves the group id at NO_ID.
     */
    public Configuration(long controllerId, int type, int subtype, Date date, String power, String mode, String fanSpeed, int targetTemp, int roomTemp) {
        this(controllerId, NO_ID, type, subtype, date, power, mode, fanSpeed, targetTemp, roomTemp);
    }

    public Configuration(long controllerId, long groupId, int type, int subtype, Date date, String power, String mode, String fanSpeed, int targetTemp, int roomTemp) {
        this.controllerId = controllerId;
        this.groupId = groupId;
        this.type = type;
        this.subtype = subtype;
        this.date = date;

        // Favorite configurations (type 0) carry no power setting
        if (type == 0)
            this.power = DEFAULT_POWER;
        else this.power = power;

        // Subtypes 2 (T10) and 1 (T8) are fixed heating presets
        if (subtype == 2 || subtype == 1) {
            this.mode = "HEAT";
            this.fanSpeed = "AUTO";
        } else {
            this.mode = mode;
            this.fanSpeed = fanSpeed;
        }

        // Example: subtype 2 with targetTemp 22 stores 10, subtype 1 stores 8, and any other
        // subtype keeps 22.
        if (subtype == 2)
            this.targetTemp = 10;
        else if (subtype == 1)
            this.targetTemp = 8;
        else
            this.targetTemp = targetTemp;

        this.roomTemp = roomTemp;

    }

    public long getControllerId() {
        return controllerId;
    }

    public void setControllerId(long controllerId) {
        this.controllerId = controllerId;
    }

    public void setPower(String power) {
        this.power = power;
    }

    /**
     * Returns false for null. Room temperature, date and both ids never take part in the
     * comparison. This object's fanSpeed and mode are dereferenced, so they must be non-null when
     * the method reaches the field comparison.
     */
    public boolean hasSameSettings(Configuration conf) {
        if (conf != null) {

            // Power is compared only when both sides have non-empty power: different values give
            // false, and both OFF gives true without checking anything else. If either power is
            // null or empty, a debug line is logged and the check falls through to type, subtype,
            // fan speed, mode and target temperature.
            if (!TextUtils.isEmpty(this.power) && !TextUtils.isEmpty(conf.power)) {
                if (!this.power.equals(conf.power))
                    return false;
                if (this.power.equals("OFF"))
                    return true;
            } else
                ScrollsLogger.getLogger(this).d("hasSameConfSettings POWER IS NOT COMPARED");

            return (this.type == conf.type && this.subtype == conf.subtype && this.fanSpeed.equals(conf.fanSpeed) && this.mode.equals(conf.mode)
                    && this.targetTemp == conf.targetTemp);
        }

        return false;
    }

    /**
     * Setting type or subtype after construction does not reapply the constructor's power, mode,
     * fan speed or temperature rules.
     */
    public void setType(int type) {
        this.type = type;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public int getType() {
        return type;
    }

    public void setRoomTemp(int roomTemp) {
        this.roomTemp = roomTemp;
    }

    public int getSubtype() {
        return subtype;
    }

    public Date getDate() {
        return date;
    }

    public String getPower() {
        return power;
    }

    public String getMode() {
        return mode;
    }

    public String getFanSpeed() {
        return fanSpeed;
    }

    public int getTargetTemp() {
        return targetTemp;
    }

    public int getRoomTemp() {
        return roomTemp;
    }

    @Override
    public String toString() {

        String controller = ", for controller: " + getControllerId();
        // Types 104 and 105 print the group id instead of the controller id, and type 0 prints
        // neither.
        if (getType() == 104 || getType() == 105)
            controller = ", for group: " + getGroupId();
        else if (getType() == 0)
            controller = ", is a favorite conf";

        String p = " (subtype: None)";
        if (getSubtype() == 2)
            p = " (subtype: T10 conf)";
        else if (getSubtype() == 1)
            p = " (subtype: T8 conf)";


        // Calls toLocaleString on the date, so the date must be non-null whenever this object is
        // printed.
        return getClass().getSimpleName() + " with id: " + getId() + ", type: " + getType() + p + controller + ", date: " + getDate().toLocaleString() + ", power: " + getPower() + ", mode: "
                + getMode() + ", fan speed: " + getFanSpeed() + ", target temp: " + getTargetTemp() + ", room temp: " + getRoomTemp();
    }
}
