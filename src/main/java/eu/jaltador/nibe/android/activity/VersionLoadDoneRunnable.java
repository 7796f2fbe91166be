/*
 * Passes the controller and version that the loader stored on the activity to displayVersion, once
 * the loader posts this to its handler.
 */
package eu.jaltador.nibe.android.activity;

class VersionLoadDoneRunnable implements Runnable {

    final VersionLoadRunnable loader;

    VersionLoadDoneRunnable(VersionLoadRunnable loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.activity.displayVersion(
                loader.activity.controller,
                loader.activity.version);
    }

}
