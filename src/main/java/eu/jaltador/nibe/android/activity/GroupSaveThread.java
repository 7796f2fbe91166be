/*
 * Builds or reuses a ControllerGroup and fills it from the checked rows of the activity's group
 * list. It saves the group through configStore and then posts a GroupSaveResultRunnable to the
 * handler.
 */
package eu.jaltador.nibe.android.activity;

import android.os.Handler;
import android.util.SparseBooleanArray;

import eu.jaltador.nibe.android.model.ControllerGroup;

/**
 * The GroupSaveThread class provides a runnable object that saves the group
 * with the checked controllers on a background thread.
 */
class GroupSaveThread implements Runnable {
	final GroupActivity activity;
	final Handler handler;

	GroupSaveThread(GroupActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		// A new group is named from nameField, while an existing group keeps its stored name.
		ControllerGroup group = activity.existingGroup == null ? new ControllerGroup(
				activity.nameField.getText().toString())
				: activity.existingGroup;
		// Clearing first makes the saved membership exactly the checked rows, so unchecked
		// controllers are removed.
		group.clearControllers();

		SparseBooleanArray checked = activity.groupList
				.getCheckedItemPositions();

		// Row index i must match groupItems index i.
		for (int i = 0; i < activity.groupList.getCount(); i++) {
			if (checked.get(i, false)) {
				group.addController(activity.groupItems.get(i));
			}
		}

		activity.configStore.saveGroup(group);
		handler.post(new GroupSaveResultRunnable(this, group));
	}
}
