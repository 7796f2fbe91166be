/*
 * Loads the controller, the pumps list and the setup for one controller id from the activity's
 * database store into activity fields. It then posts a done runnable to the handler, so populate
 * runs on the handler's thread.
 */
package eu.jaltador.nibe.android.activity;

import android.os.Handler;

class SetupLoadRunnable implements Runnable {

    final SetupActivity activity;

    final long controllerId;

    final Handler handler;

    SetupLoadRunnable(SetupActivity activity, long controllerId, Handler handler) {
        this.activity = activity;
        this.controllerId = controllerId;
        this.handler = handler;
    }

    @Override
    public void run() {
        activity.controller = activity.databaseStore.loadController(controllerId);
        activity.pumps = activity.databaseStore.loadPumps();
        activity.setup = activity.databaseStore.loadSetup(controllerId);
        // Posting comes after all three loads, so populate never sees a partly filled set of
        // fields from this run.
        handler.post(new SetupLoadDoneRunnable(this));
    }

}
