/*
 * Loads a group by id from the activity's database into its group field, then posts
 * GroupLoadDoneTask. The assignment comes first, so the posted task sees the loaded group.
 */
package eu.jaltador.nibe.android.activity;

import android.os.Handler;

class GroupLoadTask implements Runnable {
    final SettingsGroupActivity activity;
    final long groupId;
    final Handler handler;

    GroupLoadTask(SettingsGroupActivity settingsGroupActivity, long groupId, Handler handler) {
        this.activity = settingsGroupActivity;
        this.groupId = groupId;
        this.handler = handler;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.group = this.activity.database.loadGroup(this.groupId);
        this.handler.post(new GroupLoadDoneTask(this));
    }
}
