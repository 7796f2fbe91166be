/*
 * Opens the setup activity's managed dialog with id 8 whenever the attached view is clicked.
 */
package eu.jaltador.nibe.android.activity;

import android.view.View;

class SetupPowerClickListener implements View.OnClickListener {

    final SetupActivity activity;

    SetupPowerClickListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(8);
    }

}
