/*
 * Click handler on the registration screen that launches a contact picker for a result under
 * REQUEST_CONTACT_PICK. If no installed app can handle the pick intent, the
 * ActivityNotFoundException is logged and the click has no other effect.
 */
package eu.jaltador.nibe.android.activity;

import android.content.ActivityNotFoundException;
import android.view.View;

import eu.jaltador.nibe.android.util.ConfigUpdater;

class ContactPickClickListener implements View.OnClickListener {
    final RegistrationActivity activity;

    ContactPickClickListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            this.activity.startActivityForResult(ConfigUpdater.createContactPickIntent(),
                    RegistrationActivity.REQUEST_CONTACT_PICK);
        } catch (ActivityNotFoundException e) {
            this.activity.log.error("Contact pick failed", e);
        }
    }
}
