package eu.jaltador.nibe.android.activity;

import android.view.View;

class SetupDialog6ClickListener implements View.OnClickListener {

    final SetupActivity activity;

    SetupDialog6ClickListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicking opens managed dialog 6 of the activity.
        activity.showDialog(6);
    }

}
