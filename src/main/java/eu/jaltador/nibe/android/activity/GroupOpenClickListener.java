/*
 * Opens GroupActivity with ACTION_EDIT_GROUP for the activity's current group id. Request code 5
 * lets the result come back to the settings group activity under that code.
 */
package eu.jaltador.nibe.android.activity;

import android.content.Intent;
import android.view.View;

class GroupOpenClickListener implements View.OnClickListener {
    final SettingsGroupActivity activity;

    GroupOpenClickListener(SettingsGroupActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, GroupActivity.class);
        intent.setAction(GroupActivity.ACTION_EDIT_GROUP);
        intent.putExtra("eu.jaltador.nibe.android.EXTRA_GROUP_ID", this.activity.groupId);
        this.activity.startActivityForResult(intent, 5);
    }
}
