/*
 * Opens the setup activity's managed dialog with id 17 whenever the attached view is clicked.
 */
package eu.jaltador.nibe.android.activity;

import android.view.View;

class SetupTempHighClickListener implements View.OnClickListener {

    final SetupActivity activity;

    SetupTempHighClickListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(17);
    }

}
