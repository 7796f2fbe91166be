/*
 * Uses Activity.showDialog, which creates the dialog on first use and reuses the same instance
 * afterwards until the activity removes it.
 */
package eu.jaltador.nibe.android.activity;

import android.view.View;

/**
 * Opens the settings screen's name dialog.
 */
class SettingsEditNameClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsEditNameClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.showDialog(SettingsActivity.DIALOG_EDIT_NAME);
    }
}
