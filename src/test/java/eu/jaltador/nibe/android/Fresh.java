package eu.jaltador.nibe.android;

import org.robolectric.util.ReflectionHelpers;

import eu.jaltador.nibe.android.database.DatabaseLender;

/**
 * Robolectric gives every test a new application but keeps static fields: the app's process-wide
 * database holder is dropped so each test starts on a new install's database.
 */
public class Fresh {

    /**
     * Call before building any DatabaseStore, or the previous test's database is reused.
     */
    public static void install() {
        ReflectionHelpers.setStaticField(DatabaseLender.class, "instance", null);
    }
}
