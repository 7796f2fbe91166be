/*
 * Click handler that asks the group settings screen to show its managed dialog with id 0.
 */
package eu.jaltador.nibe.android.activity;

import android.view.View;

class GroupDeleteClickListener implements View.OnClickListener {
    final SettingsGroupActivity activity;

    GroupDeleteClickListener(SettingsGroupActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.showDialog(0);
    }
}
