package eu.jaltador.nibe.android.activity;

import android.view.View;

class SetupDialog4ClickListener implements View.OnClickListener {

    final SetupActivity activity;

    SetupDialog4ClickListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicking opens managed dialog 4 of the activity.
        activity.showDialog(4);
    }

}
