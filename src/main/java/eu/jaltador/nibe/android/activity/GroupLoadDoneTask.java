/*
 * Posted by GroupLoadTask; passes the group that task stored on the activity to onGroupsLoad.
 */
package eu.jaltador.nibe.android.activity;

class GroupLoadDoneTask implements Runnable {
    final GroupLoadTask task;

    GroupLoadDoneTask(GroupLoadTask groupLoadTask) {
        this.task = groupLoadTask;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.task.activity.onGroupsLoad(this.task.activity.group);
    }
}
