/*
 * Opens the setup activity's managed dialog with id 4 whenever the attached view is clicked.
 */
package eu.jaltador.nibe.android.activity;

import android.view.View;

class SetupSendClickListener implements View.OnClickListener {

    final SetupActivity activity;

    SetupSendClickListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(4);
    }

}
