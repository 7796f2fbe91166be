/*
 * Mutable string holder that command builders fill and command targets send.
 */
package eu.jaltador.nibe.android.model;

public interface Payload {

    String getValue();

    void setValue(String value);
}
