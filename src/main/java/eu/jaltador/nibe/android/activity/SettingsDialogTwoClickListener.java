package eu.jaltador.nibe.android.activity;

import android.view.View;

/**
 * Opens dialog 2 of the settings screen.
 */
class SettingsDialogTwoClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsDialogTwoClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.showDialog(2);
    }
}
