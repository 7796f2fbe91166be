package eu.jaltador.nibe.android.activity;

import android.view.View;

class VersionDialog0ClickListener implements View.OnClickListener
{

    final VersionActivity activity;

    VersionDialog0ClickListener(VersionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicking opens managed dialog 0 of the activity.
        activity.showDialog(0);
    }

}
