/*
 * Opens the setup activity's managed dialog with id 11 whenever the attached view is clicked.
 */
package eu.jaltador.nibe.android.activity;

import android.view.View;

class SetupServiceClickListener implements View.OnClickListener {

    final SetupActivity activity;

    SetupServiceClickListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(11);
    }

}
