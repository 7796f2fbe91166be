package eu.jaltador.nibe.android.model;

import java.io.Serializable;

/**
 * Serializable Payload holding one string; toString returns the raw value, so it is null until
 * setValue runs.
 */
public class StringPayload implements Payload, Serializable {

    private String value;

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    public String toString() {
        return value;
    }
}
