package eu.jaltador.nibe.android.util;

/**
 * Told when a registration is done, or asked for, so the screen can move on.
 */
public interface RegistrationDoneCallback {

    /**
     * ConfigUpdater.createDemoController calls this on the main thread after the demo controller
     * is stored.
     */
    void onRegistrationRequested();
}
