package eu.jaltador.nibe.android.activity;

/**
 * The GroupItemClickDelayRunnable class provides a runnable object that
 * represents a single task to be executed to update add button state.
 */
class GroupItemClickDelayRunnable implements Runnable {
	final GroupItemClickListener listener;

	GroupItemClickDelayRunnable(GroupItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// Runs on the main thread after the short delay.
		listener.activity.updateAddButtonState();
	}
}
