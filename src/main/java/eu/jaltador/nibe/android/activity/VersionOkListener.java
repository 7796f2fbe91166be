/*
 * Calls the activity's sendVersionCommand on a click of the attached dialog button; the button
 * index is not checked.
 */
package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;

class VersionOkListener implements DialogInterface.OnClickListener {

    final VersionActivity activity;

    VersionOkListener(VersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.sendVersionCommand();
    }

}
