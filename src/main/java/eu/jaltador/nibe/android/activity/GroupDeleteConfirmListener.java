/*
 * Dialog button handler that deletes the current group from the activity's database, reports the
 * group id back and closes the screen.
 */
package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;

import eu.jaltador.nibe.android.model.Entity;

class GroupDeleteConfirmListener implements DialogInterface.OnClickListener {
    final SettingsGroupActivity activity;

    GroupDeleteConfirmListener(SettingsGroupActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        // With no database or a groupId of Entity.NO_ID, the click does nothing and the screen
        // stays open.
        if (this.activity.database != null && this.activity.groupId != Entity.NO_ID) {
            this.activity.database.deleteGroup(this.activity.groupId);
            this.activity.returnGroupId();
            this.activity.finish();
        }
    }
}
