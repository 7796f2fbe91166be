/*
 * Removes the settings screen's controller from the store on the worker thread started by
 * SettingsDeleteConfirmListener. It then posts ControllerDeleteFinishTask through the main-looper
 * handler and deletes the linked Android contact.
 */
package eu.jaltador.nibe.android.activity;

import android.os.Handler;

import eu.jaltador.nibe.android.util.ConfigUpdater;

class ControllerDeleteTask implements Runnable {
    final Handler handler;
    final SettingsDeleteConfirmListener listener;

    ControllerDeleteTask(SettingsDeleteConfirmListener settingsDeleteConfirmListener, Handler handler) {
        this.listener = settingsDeleteConfirmListener;
        this.handler = handler;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The controller field may still be null if the load task has not set it yet, so it is
        // fetched here to reach its contact id.
        if (this.listener.activity.controller == null) {
            this.listener.activity.controller = this.listener.activity.controllerStore.loadController(this.listener.activity.controllerId);
        }
        // The contact id is read before the stored record is deleted.
        long contactId = this.listener.activity.controller.getContactId();
        this.listener.activity.controllerStore.deleteController(this.listener.activity.controllerId);
        // The finish task is posted before the contact delete, so the screen can close while
        // contact removal still runs here; its result is only logged.
        this.handler.post(new ControllerDeleteFinishTask(this));
        this.listener.activity.log.debug("deleteAndroidContact result: " + ConfigUpdater.deleteAndroidContact(this.listener.activity, contactId));
    }
}
