/*
 * Receives a broadcast and, when the intent has extras, reads a ControllerInfo from the
 * EXTRA_CMR_MESSAGE key and a controller id from EXTRA_CMR_CONTROLLER_ID.
 */
package eu.jaltador.nibe.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import eu.jaltador.nibe.android.model.ControllerInfo;

/**
 * ==============
 * CONTROLLER INFORMATION RECEIVER
 * ==============
 * 
 * The ControllerInfoReceiver class receives controller information messages;
 * the message is read but not used.
 */
class ControllerInfoReceiver extends BroadcastReceiver {
	final ControllerActivity activity;

	ControllerInfoReceiver(ControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		// Intents without extras are ignored.
		if (extras != null) {
			// A missing key gives null, while any other Serializable type in this key throws
			// ClassCastException.
			ControllerInfo info = (ControllerInfo) extras
					.getSerializable("eu.jaltador.nibe.android.EXTRA_CMR_MESSAGE");
			// getLong yields 0 when the id is absent.
			long controllerId = extras
					.getLong("eu.jaltador.nibe.android.EXTRA_CMR_CONTROLLER_ID");
		}
	}
}
