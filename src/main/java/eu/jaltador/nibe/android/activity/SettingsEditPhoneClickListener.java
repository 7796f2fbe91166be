package eu.jaltador.nibe.android.activity;

import android.view.View;

/**
 * Opens the settings screen's phone number dialog.
 */
class SettingsEditPhoneClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsEditPhoneClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.showDialog(SettingsActivity.DIALOG_EDIT_PHONE);
    }
}
