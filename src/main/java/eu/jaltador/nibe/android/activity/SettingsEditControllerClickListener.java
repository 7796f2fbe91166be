/*
 * Opens SetupActivity for the current controller, passing its id as EXTRA_CONTROLLER_ID. Request
 * code 2 brings the result back to SettingsActivity. With controllerId equal to Entity.NO_ID, the
 * click does nothing.
 */
package eu.jaltador.nibe.android.activity;

import android.content.Intent;
import android.view.View;

import eu.jaltador.nibe.android.model.Entity;

class SettingsEditControllerClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsEditControllerClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.activity.controllerId != Entity.NO_ID) {
            Intent intent = new Intent(this.activity, SetupActivity.class);
            intent.putExtra("eu.jaltador.nibe.android.EXTRA_CONTROLLER_ID", this.activity.controllerId);
            this.activity.startActivityForResult(intent, 2);
        }
    }
}
