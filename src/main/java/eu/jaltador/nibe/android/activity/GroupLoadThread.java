package eu.jaltador.nibe.android.activity;

import android.os.Handler;

import java.util.ArrayList;

import eu.jaltador.nibe.android.model.Controller;
import eu.jaltador.nibe.android.model.ControllerGroup;

/**
 * The GroupLoadThread class provides a runnable object that loads the group
 * and the controllers on a background thread and passes them to the Group
 * Activity.
 */
class GroupLoadThread implements Runnable {
	final GroupActivity activity;
	final Handler handler;

	GroupLoadThread(GroupActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		ControllerGroup group = activity.configStore
				.loadGroup(activity.groupId);
		ArrayList<Controller> items = activity.configStore.loadControllers();
		// Results are posted so the UI is updated only on the handler's thread.
		handler.post(new GroupLoadResultRunnable(this, group, items));
	}
}
