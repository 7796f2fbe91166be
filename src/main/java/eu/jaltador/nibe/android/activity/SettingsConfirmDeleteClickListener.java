package eu.jaltador.nibe.android.activity;

import android.view.View;

/**
 * Opens the settings screen's delete confirmation.
 */
class SettingsConfirmDeleteClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsConfirmDeleteClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.showDialog(SettingsActivity.DIALOG_CONFIRM_DELETE);
    }
}
