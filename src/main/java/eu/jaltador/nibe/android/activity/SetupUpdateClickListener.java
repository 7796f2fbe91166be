/*
 * Opens the setup activity's managed dialog with id 0 whenever the attached view is clicked.
 */
package eu.jaltador.nibe.android.activity;

import android.view.View;

class SetupUpdateClickListener implements View.OnClickListener {

    final SetupActivity activity;

    SetupUpdateClickListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(0);
    }

}
