/*
 * Opens the setup activity's managed dialog with id 9 whenever the attached view is clicked.
 */
package eu.jaltador.nibe.android.activity;

import android.view.View;

class SetupTempLowClickListener implements View.OnClickListener {

    final SetupActivity activity;

    SetupTempLowClickListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(9);
    }

}
