package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;

class SetupNegativeClickListener implements DialogInterface.OnClickListener {

    final SetupActivity activity;

    SetupNegativeClickListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any negative button press ends the setup, whichever button index is passed.
        activity.sendSetup();
    }

}
