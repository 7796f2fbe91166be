/*
 * Opens the setup activity's managed dialog with id 14 whenever the attached view is clicked.
 */
package eu.jaltador.nibe.android.activity;

import android.view.View;

class SetupUser1ClickListener implements View.OnClickListener {

    final SetupActivity activity;

    SetupUser1ClickListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(14);
    }

}
