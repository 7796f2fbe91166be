/*
 * Passes the controller, setup and pumps that the loader stored on the activity to populate, once
 * the loader posts this to its handler.
 */
package eu.jaltador.nibe.android.activity;

class SetupLoadDoneRunnable implements Runnable {

    final SetupLoadRunnable loader;

    SetupLoadDoneRunnable(SetupLoadRunnable loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.activity.populate(
                loader.activity.controller,
                loader.activity.setup,
                loader.activity.pumps);
    }

}
