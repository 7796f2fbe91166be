/*
 * Starts the contact pick intent for a result under the stored request code when a choice is
 * picked; if no activity can handle the intent, the error is logged with that code and nothing
 * else happens.
 */
package eu.jaltador.nibe.android.activity;

import android.content.ActivityNotFoundException;

import eu.jaltador.nibe.android.dialog.PickerListener;
import eu.jaltador.nibe.android.util.ConfigUpdater;

class SetupContactPickAction implements PickerListener {

    final SetupActivity activity;

    /**
     * Android hands this code back with the result in the activity's onActivityResult, which lets
     * the reply be matched to this request.
     */
    final int requestCode;

    SetupContactPickAction(SetupActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onPicked() {
        try {
            activity.startActivityForResult(
                    ConfigUpdater.createContactPickIntent(), requestCode);
        } catch (ActivityNotFoundException ex) {
            activity.log.error(
                    "Contact pick failed for request id " + requestCode,
                    ex);
        }
    }

}
