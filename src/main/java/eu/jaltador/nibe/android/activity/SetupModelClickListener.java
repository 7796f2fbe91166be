/*
 * Opens the setup activity's managed dialog with id 13 whenever the attached view is clicked.
 */
package eu.jaltador.nibe.android.activity;

import android.view.View;

class SetupModelClickListener implements View.OnClickListener {

    final SetupActivity activity;

    SetupModelClickListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(13);
    }

}
