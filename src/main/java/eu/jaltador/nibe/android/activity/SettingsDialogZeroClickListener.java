package eu.jaltador.nibe.android.activity;

import android.view.View;

/**
 * Opens dialog 0 of the settings screen.
 */
class SettingsDialogZeroClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsDialogZeroClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.showDialog(0);
    }
}
