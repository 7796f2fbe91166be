/*
 * Writes the activity's current group object back to its database; nothing is posted afterwards.
 */
package eu.jaltador.nibe.android.activity;

class GroupRefreshTask implements Runnable {
    final SettingsGroupActivity activity;

    GroupRefreshTask(SettingsGroupActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.database.saveGroup(this.activity.group);
    }
}
