/*
 * Builds the text of a command as words joined by single spaces and hands it out wrapped in a
 * StringPayload. The add, addCode and addPair overrides delegate to append, appendCode and
 * appendPair, which all feed appendPart; build or buildPayload then copies the accumulated text
 * into the payload. The getters return fixed keyword and code strings that callers can pass back
 * in as parts. The builder and payload are created once per instance and never reset, so each
 * build returns the same payload object holding every part appended so far.
 */
package eu.jaltador.nibe.android.model;

import android.text.TextUtils;

public class CommandBuilder extends AbstractCommandBuilder {

    /**
     * Single payload instance returned by every build; setValue overwrites it in place, so a
     * caller holding an earlier result sees its value change on the next build.
     */
    private StringPayload payload;
    private StringBuilder builder;

    public CommandBuilder() {
        initialize();
    }

    private void initialize() {
        payload = new StringPayload();
        builder = new StringBuilder();
    }

    /**
     * Separates parts with one space and puts none before the first, e.g. appending "STATUS" then
     * "ON" gives "STATUS ON". The null check recreates the builder if the field is ever null.
     */
    private void appendPart(String part) {
        if (builder == null) {
            builder = new StringBuilder();
        }
        if (builder.length() == 0)
            builder.append(part);
        else
            builder.append(" " + part);
    }

    @Override
    public String getStatusCommand() {
        return "STATUS";
    }

    @Override
    public String getVersionCommand() {
        return "VERSION";
    }

    @Override
    public String getSetupCommand() {
        return "SETUP";
    }

    @Override
    public Payload build() {
        return buildPayload();
    }

    /**
     * Rejects text that is empty or only whitespace with IllegalArgumentException; otherwise it
     * stores the untrimmed text, so spaces inside the parts survive as given.
     */
    public StringPayload buildPayload() {
        if (TextUtils.isEmpty(builder.toString().trim()))
            throw new IllegalArgumentException("Can not build an empty command!");
        payload.setValue(builder.toString());
        return payload;
    }

    @Override
    public AbstractCommandBuilder add(String name) {
        return append(name);
    }

    @Override
    public AbstractCommandBuilder addCode(String code, int level, String mode) {
        return appendCode(code, level, mode);
    }

    @Override
    public AbstractCommandBuilder addPair(String first, String second) {
        return appendPair(first, second);
    }

    @Override
    public String getOn() {
        return "ON";
    }

    public CommandBuilder append(String name) {
        appendPart(name);
        return this;
    }

    /**
     * When mode equals getAutoValue() it is left out: code "X", level 5 and mode "AUTO" give "X
     * 5", while mode "HEAT" gives "X 5 HEAT". TextUtils.equals accepts a null mode without
     * throwing, and string concatenation then writes it as the text null.
     */
    public CommandBuilder appendCode(String code, int level, String mode) {
        if (TextUtils.equals(mode, getAutoValue()))
            appendPart(code + " " + level);
        else
            appendPart(code + " " + level + " " + mode);
        return this;
    }

    /**
     * Joins the two strings with no space between them, so "A" and "B" become the single part
     * "AB".
     */
    public CommandBuilder appendPair(String first, String second) {
        appendPart(first + second);
        return this;
    }

    @Override
    public String getOff() {
        return "OFF";
    }

    @Override
    public String getOwner() {
        return "93";
    }

    @Override
    public String getUser1() {
        return "91";
    }

    @Override
    public String getUser2() {
        return "92";
    }

    @Override
    public String getNoOwner() {
        return "930";
    }

    @Override
    public String getNoUser1() {
        return "910";
    }

    @Override
    public String getNoUser2() {
        return "920";
    }

    @Override
    public String getAuto() {
        return "AUTO";
    }

    @Override
    public String getDry() {
        return "DRY";
    }

    @Override
    public String getCool() {
        return "COOL";
    }

    @Override
    public String getHeat() {
        return "HEAT";
    }

    @Override
    public String getT8() {
        return "T8";
    }

    @Override
    public String getT10() {
        return "T10";
    }

    @Override
    public String getMin() {
        return "MIN";
    }

    @Override
    public String getNorm() {
        return "NORM";
    }

    @Override
    public String getMax() {
        return "MAX";
    }

    /**
     * Value that appendCode compares the mode against to decide whether to drop it; it equals what
     * getAuto returns, so a mode taken from getAuto is dropped too.
     */
    @Override
    public String getAutoValue() {
        return "AUTO";
    }

    @Override
    public String getTempLowWarning() {
        return "971";
    }

    /**
     * Each Off getter, here and for the owner and user codes, returns its counterpart's string
     * with a trailing 0 appended.
     */
    @Override
    public String getTempLowWarningOff() {
        return "9710";
    }

    @Override
    public String getTempHighWarning() {
        return "974";
    }

    @Override
    public String getTempHighWarningOff() {
        return "9740";
    }

    @Override
    public String getPowerWarning() {
        return "972";
    }

    @Override
    public String getPowerWarningOff() {
        return "9720";
    }

    @Override
    public String getServiceWarning() {
        return "973";
    }

    @Override
    public String getServiceWarningOff() {
        return "9730";
    }
}
