package eu.jaltador.nibe.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import eu.jaltador.nibe.android.model.Entity;

/**
 * Hands a controller message to the registration screen when it comes from the pending controller.
 */
class RegistrationMessageReceiver extends BroadcastReceiver {
    final RegistrationActivity activity;

    RegistrationMessageReceiver(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null && activity.pendingController != null
                && extras.getLong("eu.jaltador.nibe.android.EXTRA_CMR_CONTROLLER_ID") == activity.pendingController.getId()) {
            activity.onControllerMessage((Entity) extras.getSerializable("eu.jaltador.nibe.android.EXTRA_CMR_MESSAGE"));
        }
    }
}
