/*
 * Loads the controller and its version for one controller id from the activity's database into
 * activity fields. It then posts a done runnable, so displayVersion runs on the handler's thread.
 */
package eu.jaltador.nibe.android.activity;

import android.os.Handler;

class VersionLoadRunnable implements Runnable {

    final VersionActivity activity;

    final long controllerId;

    final Handler handler;

    VersionLoadRunnable(VersionActivity activity, long controllerId, Handler handler) {
        this.activity = activity;
        this.controllerId = controllerId;
        this.handler = handler;
    }

    @Override
    public void run() {
        activity.controller = activity.database.loadController(controllerId);
        activity.version = activity.database.loadVersion(controllerId);
        // Posting comes after both loads, so displayVersion sees the values from this run.
        handler.post(new VersionLoadDoneRunnable(this));
    }

}
