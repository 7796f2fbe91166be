/*
 * Picker callback on the settings screen that launches a contact pick for a result under
 * SettingsActivity.REQUEST_CONTACT_PICK. When no app handles the intent, the
 * ActivityNotFoundException is logged and the screen stays as it is.
 */
package eu.jaltador.nibe.android.activity;

import android.content.ActivityNotFoundException;

import eu.jaltador.nibe.android.dialog.PickerListener;
import eu.jaltador.nibe.android.util.ConfigUpdater;

class SettingsContactPickCallback implements PickerListener {
    final SettingsActivity activity;

    SettingsContactPickCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override // eu.jaltador.nibe.android.dialog.PickerListener
    public void onPicked() {
        try {
            this.activity.startActivityForResult(ConfigUpdater.createContactPickIntent(),
                    SettingsActivity.REQUEST_CONTACT_PICK);
        } catch (ActivityNotFoundException e) {
            this.activity.log.error("Contact pick failed", e);
        }
    }
}
