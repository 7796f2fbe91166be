/*
 * Gives each parser a logger named after its concrete class and requires parseValue to turn text
 * into an int.
 */
package eu.jaltador.nibe.android.util;

import ee.fentalix.scrolls.ScrollsLogger;

/**
 * Common base class for parsers.
 */
public abstract class ParsingBase {

    protected ScrollsLogger log = ScrollsLogger.getLogger(this.getClass().getSimpleName());

    protected abstract int parseValue(String text);

}
