/*
 * Opens the setup activity's managed dialog with id 16 whenever the attached view is clicked.
 */
package eu.jaltador.nibe.android.activity;

import android.view.View;

class SetupUser2ClickListener implements View.OnClickListener {

    final SetupActivity activity;

    SetupUser2ClickListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(16);
    }

}
