/*
 * Saves the activity's current controller to the store, then updates the linked Android contact
 * with its contact id, name and phone number. The save comes first, and the contact result is only
 * logged.
 */
package eu.jaltador.nibe.android.activity;

import eu.jaltador.nibe.android.util.ConfigUpdater;

class SettingsContactUpdateTask implements Runnable {
    final SettingsActivity activity;

    SettingsContactUpdateTask(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.controllerStore.saveController(this.activity.controller);
        this.activity.log.debug("contactUpdateResult @ changeControllerName: " + ConfigUpdater.updateContact(this.activity.getApplicationContext(), this.activity.controller.getContactId(), this.activity.controller.getName(), this.activity.controller.getPhoneNumber()));
    }
}
