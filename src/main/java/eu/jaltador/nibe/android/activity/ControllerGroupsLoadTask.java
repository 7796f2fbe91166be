/*
 * Loads the favourites list from the activity's configStore on the calling thread and hands this
 * task and that list to ApplyItemsRunnable, posted through the given handler.
 */
package eu.jaltador.nibe.android.activity;

import android.os.Handler;

class ControllerGroupsLoadTask implements Runnable {
    final ControllerActivity activity;
    final Handler handler;

    ControllerGroupsLoadTask(ControllerActivity controllerActivity, Handler handler) {
        this.activity = controllerActivity;
        this.handler = handler;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.handler.post(new ApplyItemsRunnable(this, this.activity.configStore.loadConfFavorites()));
    }
}
