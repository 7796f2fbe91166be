/*
 * Opens the version activity's managed dialog with id 0 whenever the attached view is clicked.
 */
package eu.jaltador.nibe.android.activity;

import android.view.View;

class VersionUpdateClickListener implements View.OnClickListener
{

    final VersionActivity activity;

    VersionUpdateClickListener(VersionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(0);
    }

}
