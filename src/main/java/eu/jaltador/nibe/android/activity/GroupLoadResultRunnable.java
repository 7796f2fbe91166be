package eu.jaltador.nibe.android.activity;

import java.util.ArrayList;

import eu.jaltador.nibe.android.model.Controller;
import eu.jaltador.nibe.android.model.ControllerGroup;

/**
 * The GroupLoadResultRunnable class provides a runnable object that represents
 * a single task to be executed to create the data model for GroupActivity.
 */
class GroupLoadResultRunnable implements Runnable {
	final ArrayList<Controller> items;
	final ControllerGroup group;
	final GroupLoadThread loadThread;

	GroupLoadResultRunnable(GroupLoadThread loadThread, ControllerGroup group,
			ArrayList<Controller> items) {
		this.loadThread = loadThread;
		this.group = group;
		this.items = items;
	}

	@Override
	public void run() {
		// Dialog id 0 is removed before the data is shown.
		loadThread.activity.removeDialog(0);
		// The group may be null here; displayData receives it as is.
		loadThread.activity.displayData(group, items);
	}
}
