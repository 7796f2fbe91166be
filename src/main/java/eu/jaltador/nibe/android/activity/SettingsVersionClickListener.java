/*
 * Opens VersionActivity with the current controllerId as EXTRA_CONTROLLER_ID. It is started
 * without a request code, so no result returns, and unlike the setup click it does not check for
 * Entity.NO_ID.
 */
package eu.jaltador.nibe.android.activity;

import android.content.Intent;
import android.view.View;

class SettingsVersionClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsVersionClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, VersionActivity.class);
        intent.putExtra("eu.jaltador.nibe.android.EXTRA_CONTROLLER_ID", this.activity.controllerId);
        this.activity.startActivity(intent);
    }
}
