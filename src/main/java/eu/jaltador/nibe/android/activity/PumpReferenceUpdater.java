/*
 * Runs on the worker thread started by PumpUpdateReceiver. It loads the controller's Pump from
 * configStore and posts a PumpReferencePutRunnable, so the map write happens on the handler's
 * thread.
 */
package eu.jaltador.nibe.android.activity;

import android.os.Handler;

import eu.jaltador.nibe.android.model.Pump;

class PumpReferenceUpdater implements Runnable {
	final PumpUpdateReceiver receiver;
	final long controllerId;
	final Handler handler;

	PumpReferenceUpdater(PumpUpdateReceiver receiver, long controllerId,
			Handler handler) {
		this.receiver = receiver;
		this.controllerId = controllerId;
		this.handler = handler;
	}

	@Override
	public void run() {
		Pump p = receiver.activity.configStore
				.loadControllerPump(controllerId);
		handler.post(new PumpReferencePutRunnable(this, p));
	}
}
