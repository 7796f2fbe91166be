/*
 * Describes a controller's command vocabulary and how commands are assembled. Subclasses supply
 * the words: command names, on/off, user slots, modes, fan levels and warning toggles. Callers
 * pass those words to add, addCode or addPair, then call build to get the Payload to send.
 * VersionActivity, for example, adds getVersionCommand and builds.
 */
package eu.jaltador.nibe.android.model;

/**
 * The words of the controller's command language and the ways to join them into one command.
 */
public abstract class AbstractCommandBuilder {

    /**
     * The SMS code of the general device in the pump list, used when no model is chosen.
     */
    public String getDefaultPumpType() {
        // This is the only concrete method; subclasses inherit the fixed code unless they override
        // it.
        return "P0";
    }

    public abstract String getStatusCommand();

    public abstract String getVersionCommand();

    public abstract String getSetupCommand();

    /**
     * build is called after the add calls and turns what was collected into the Payload that
     * Controller.send takes.
     */
    public abstract Payload build();

    /**
     * The add methods return a builder, so calls can be chained before build.
     */
    public abstract AbstractCommandBuilder add(String name);

    public abstract AbstractCommandBuilder addCode(String code, int level, String mode);

    public abstract AbstractCommandBuilder addPair(String first, String second);

    public abstract String getOn();

    public abstract String getOff();

    public abstract String getOwner();

    public abstract String getUser1();

    public abstract String getUser2();

    public abstract String getNoOwner();

    public abstract String getNoUser1();

    public abstract String getNoUser2();

    public abstract String getAuto();

    public abstract String getDry();

    public abstract String getCool();

    public abstract String getHeat();

    public abstract String getT8();

    public abstract String getT10();

    public abstract String getMin();

    public abstract String getNorm();

    public abstract String getMax();

    public abstract String getAutoValue();

    public abstract String getTempLowWarning();

    public abstract String getTempLowWarningOff();

    public abstract String getTempHighWarning();

    public abstract String getTempHighWarningOff();

    public abstract String getPowerWarning();

    public abstract String getPowerWarningOff();

    public abstract String getServiceWarning();

    public abstract String getServiceWarningOff();
}
