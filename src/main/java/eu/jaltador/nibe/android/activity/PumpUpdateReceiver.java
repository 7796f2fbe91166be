/*
 * Reacts to ControllerSetup broadcasts for controllers already held in the activity's configsById
 * map. It starts a short-lived thread running PumpReferenceUpdater, which loads the pump and hands
 * it back through a main-looper Handler to PumpReferencePutRunnable.
 */
package eu.jaltador.nibe.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import java.io.Serializable;

import eu.jaltador.nibe.android.model.ControllerSetup;

/**
 * ==============
 * PUMP UPDATE RECEIVER
 * ==============
 * 
 * The PumpUpdateReceiver class receives controller setup messages so it can
 * update the pump reference hashmap.
 */
class PumpUpdateReceiver extends BroadcastReceiver {
	final ControllerActivity activity;

	PumpUpdateReceiver(ControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			Serializable serial = extras
					.getSerializable("eu.jaltador.nibe.android.EXTRA_CMR_MESSAGE");
			// Other payload types arriving under the shared message key are ignored.
			if (serial != null && serial instanceof ControllerSetup) {
				ControllerSetup msg = (ControllerSetup) serial;
				long controllerId = extras
						.getLong("eu.jaltador.nibe.android.EXTRA_CMR_CONTROLLER_ID");
				// Ids not already in the map are skipped, so this path never adds new entries to
				// it.
				if (activity.configsById != null
						&& activity.configsById.containsKey(controllerId)) {
					activity.log
							.d("Updating controller pump reference Hashmap .. ");
					// Bound to the main looper, so the map update and page refresh run there, not
					// on the loader thread.
					Handler handler = new Handler(activity.getMainLooper());
					Thread loadThread = new Thread(new PumpReferenceUpdater(
							this, controllerId, handler));
					loadThread.start();
				}
			}
		}
	}
}
