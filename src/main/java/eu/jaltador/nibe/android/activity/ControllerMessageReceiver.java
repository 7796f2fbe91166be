/*
 * Unpacks a Configuration and its controller id from a broadcast's extras and forwards both to the
 * activity's handleControllerResponse.
 */
package eu.jaltador.nibe.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

import eu.jaltador.nibe.android.model.Configuration;

/**
 * ==============
 * CONTROLLER MESSAGE RECEIVER
 * ==============
 * 
 * The ControllerMessageReceiver class receives controller configuration
 * messages and passes them to the activity.
 */
class ControllerMessageReceiver extends BroadcastReceiver {
	final ControllerActivity activity;

	ControllerMessageReceiver(ControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			Serializable serial = extras
					.getSerializable("eu.jaltador.nibe.android.EXTRA_CMR_MESSAGE");
			// Only a Configuration payload is forwarded; a missing extra or any other Serializable
			// is dropped silently. PumpUpdateReceiver reads a ControllerSetup from this same key.
			if (serial != null && serial instanceof Configuration) {
				Configuration msg = (Configuration) serial;
				// A missing id extra reads as 0 and is still forwarded.
				long controllerId = extras
						.getLong("eu.jaltador.nibe.android.EXTRA_CMR_CONTROLLER_ID");
				activity.handleControllerResponse(controllerId, msg);
			}
		}
	}
}
