package eu.jaltador.nibe.android.activity;

import android.view.View;

/**
 * Opens dialog 1 of the settings screen.
 */
class SettingsDialogOneClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsDialogOneClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.showDialog(1);
    }
}
