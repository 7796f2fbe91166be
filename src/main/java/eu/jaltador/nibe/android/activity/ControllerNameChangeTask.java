/*
 * Changes a controller's phone number only if no other stored controller already uses it, and
 * reports the outcome through the handler. The current controller is loaded if needed, then every
 * stored controller is scanned. On success the controller is saved, ControllerNameChangeDoneTask
 * is posted and the Android contact is updated. On a clash, ControllerNameDuplicateTask is posted
 * with the other controller's name and nothing is saved.
 */
package eu.jaltador.nibe.android.activity;

import android.os.Handler;
import android.telephony.PhoneNumberUtils;

import java.util.Iterator;

import eu.jaltador.nibe.android.model.Controller;
import eu.jaltador.nibe.android.util.ConfigUpdater;

class ControllerNameChangeTask implements Runnable {
    final SettingsActivity activity;
    final long controllerId;
    final Handler handler;
    final String phoneNumber;

    ControllerNameChangeTask(SettingsActivity settingsActivity, long controllerId, String phoneNumber, Handler handler) {
        this.activity = settingsActivity;
        this.controllerId = controllerId;
        this.phoneNumber = phoneNumber;
        this.handler = handler;
    }

    @Override // java.lang.Runnable
    public void run() {
        boolean numberTaken = false;
        // Lazily loads the controller if the settings screen has not loaded it yet, so
        // setPhoneNumber below has an object to change.
        if (this.activity.controller == null) {
            this.activity.controller = this.activity.controllerStore.loadController(this.controllerId);
        }
        // Look for another controller that already uses this phone number
        Iterator<Controller> it = this.activity.controllerStore.loadControllers().iterator();
        String existingName = null;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Controller next = it.next();
            // Null entries are skipped; PhoneNumberUtils.compare matches numbers by the platform's
            // comparison rather than exact string equality, and the controller's own id is
            // excluded. For example, while editing controller 5, a match on controller 3 stops the
            // scan with controller 3's name, but a match only on controller 5 is not a clash.
            if (next != null && PhoneNumberUtils.compare(this.phoneNumber, next.getPhoneNumber()) && next.getId() != this.controllerId) {
                numberTaken = true;
                existingName = next.getName();
                this.activity.log.warn("Controller with a given number " + this.phoneNumber + " already exists!");
                break;
            }
        }
        // The first match found ends the loop, so only one existing name is reported even if
        // several controllers share the number.
        if (!numberTaken) {
            this.activity.controller.setPhoneNumber(this.phoneNumber);
            this.activity.controllerStore.saveController(this.activity.controller);
            this.handler.post(new ControllerNameChangeDoneTask(this));
            // The contact update runs after the done task is posted, so the UI refresh does not
            // wait for it; its result is only logged.
            this.activity.log.debug("contactUpdateResult @ changeControllerName: " + ConfigUpdater.updateContact(this.activity.getApplicationContext(), this.activity.controller.getContactId(), this.activity.controller.getName(), this.activity.controller.getPhoneNumber()));
            return;
        }
        // Posted instead of the done task; the controller keeps its previous number in the store.
        this.handler.post(new ControllerNameDuplicateTask(this, existingName));
    }
}
