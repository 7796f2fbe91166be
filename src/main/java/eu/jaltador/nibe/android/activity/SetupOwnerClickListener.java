/*
 * Opens the setup activity's managed dialog with id 6 whenever the attached view is clicked.
 */
package eu.jaltador.nibe.android.activity;

import android.view.View;

class SetupOwnerClickListener implements View.OnClickListener {

    final SetupActivity activity;

    SetupOwnerClickListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(6);
    }

}
