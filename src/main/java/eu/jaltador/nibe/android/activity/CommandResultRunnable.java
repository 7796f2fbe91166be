package eu.jaltador.nibe.android.activity;

/**
 * The CommandResultRunnable class provides a runnable object that
 * represents a single task to be executed using UI thread of
 * ControllerActivity.
 */
class CommandResultRunnable implements Runnable {
	final ControllerCommandRunnable task;

	CommandResultRunnable(ControllerCommandRunnable task) {
		this.task = task;
	}

	@Override
	public void run() {
		// Runs on the UI thread after the save, so the favourites view shows the stored message.
		task.activity.favouritesGroup.addFavourite(task.message);
	}
}
