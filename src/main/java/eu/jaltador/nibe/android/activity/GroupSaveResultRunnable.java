package eu.jaltador.nibe.android.activity;

import android.app.Activity;
import android.content.Intent;

import eu.jaltador.nibe.android.model.ControllerGroup;

/**
 * The GroupSaveResultRunnable class provides a runnable object that represents
 * a single task to be executed to return the saved group to the caller and
 * finish GroupActivity.
 */
class GroupSaveResultRunnable implements Runnable {
	final ControllerGroup group;
	final GroupSaveThread saveThread;

	GroupSaveResultRunnable(GroupSaveThread saveThread, ControllerGroup group) {
		this.saveThread = saveThread;
		this.group = group;
	}

	@Override
	public void run() {
		// Dialog id 0 is removed before the result is set and the activity finishes.
		saveThread.activity.removeDialog(0);
		Intent returnIntent = new Intent();
		returnIntent
				.putExtra("eu.jaltador.nibe.android.EXTRA_GROUP_ID", group.getId());
		// An empty group returns RESULT_FIRST_USER instead of RESULT_OK so the caller can tell it
		// apart; both results carry the group id.
		if (group.getControllerCount() == 0) {
			saveThread.activity.setResult(Activity.RESULT_FIRST_USER, returnIntent);
		} else {
			saveThread.activity.setResult(Activity.RESULT_OK, returnIntent);
		}
		saveThread.activity.finish();
	}
}
