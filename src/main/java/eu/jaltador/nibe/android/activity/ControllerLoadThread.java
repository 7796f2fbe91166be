/*
 * Reads every controller and group from the activity's configStore on a background thread and
 * registers the controller configs on the activity. It then posts the combined list to the handler
 * as an AdapterUpdateRunnable. The two selection fields are only carried along for that runnable
 * to restore the pager position.
 */
package eu.jaltador.nibe.android.activity;

import android.content.Intent;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import eu.jaltador.nibe.android.model.Controller;

/**
 * The ControllerLoadThread class loads controllers and groups and updates the
 * pager adapter. Without any items it opens the registration screen instead.
 * 
 */
class ControllerLoadThread extends Thread {
	final ControllerActivity activity;
	final long selectedId;
	final int selectedPosition;
	final Handler handler;

	ControllerLoadThread(ControllerActivity activity, Handler handler,
			long selectedId, int selectedPosition) {
		this.activity = activity;
		this.handler = handler;
		this.selectedId = selectedId;
		this.selectedPosition = selectedPosition;
	}

	@Override
	public void run() {
		// Raw list mixing controllers and groups; controllers are added first, so index 0 is a
		// controller whenever any exist.
		List items = new ArrayList();
		ArrayList<Controller> controllers = activity.configStore
				.loadControllers();
		activity.putControllerConfigs(controllers);
		items.addAll(controllers);
		items.addAll(activity.configStore.loadGroups());

		if (items.size() == 0) {
			activity.startActivity(new Intent(activity,
					RegistrationActivity.class));
			activity.finish();
		} else {
			// Only reached with at least one item, which AdapterUpdateRunnable needs for its
			// items.get(0) check.
			handler.post(new AdapterUpdateRunnable(this, items));
		}
	}
}
