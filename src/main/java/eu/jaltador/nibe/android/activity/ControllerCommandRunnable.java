package eu.jaltador.nibe.android.activity;

import android.os.Handler;

import eu.jaltador.nibe.android.database.DatabaseStore;
import eu.jaltador.nibe.android.model.Configuration;

/**
 * The ControllerCommandRunnable class provides a runnable object that
 * represents a single task to be executed when saving a configuration as a
 * favourite.
 */
class ControllerCommandRunnable implements Runnable {
	final ControllerActivity activity;
	final Configuration message;
	final Handler handler;

	ControllerCommandRunnable(ControllerActivity activity,
			Configuration message, Handler handler) {
		this.activity = activity;
		this.message = message;
		this.handler = handler;
	}

	@Override
	public void run() {
		// Force certain values before saving
		message.setType(0);
		message.setSubtype(0);
		// Power is set twice; only the second value, DEFAULT_POWER, is saved.
		message.setPower(Configuration.POWER_OFF);
		message.setPower(Configuration.DEFAULT_POWER);
		// A new DatabaseStore is made for each save.
		DatabaseStore databaseStore = new DatabaseStore(activity);
		databaseStore.saveConfFavorite(message);
		handler.post(new CommandResultRunnable(this));
	}
}
