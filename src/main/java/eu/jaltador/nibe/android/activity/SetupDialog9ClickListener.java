package eu.jaltador.nibe.android.activity;

import android.view.View;

class SetupDialog9ClickListener implements View.OnClickListener {

    final SetupActivity activity;

    SetupDialog9ClickListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicking opens managed dialog 9 of the activity.
        activity.showDialog(9);
    }

}
