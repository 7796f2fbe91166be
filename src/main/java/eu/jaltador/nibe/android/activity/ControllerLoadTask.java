/*
 * Loads one controller by id from the store into the activity's controller field, then posts
 * ControllerLoadDoneTask. The field is assigned before the post, so the done task reads the loaded
 * controller.
 */
package eu.jaltador.nibe.android.activity;

import android.os.Handler;

class ControllerLoadTask implements Runnable {
    final SettingsActivity activity;
    final long controllerId;
    final Handler handler;

    ControllerLoadTask(SettingsActivity settingsActivity, long controllerId, Handler handler) {
        this.activity = settingsActivity;
        this.controllerId = controllerId;
        this.handler = handler;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.controller = this.activity.controllerStore.loadController(this.controllerId);
        this.handler.post(new ControllerLoadDoneTask(this));
    }
}
