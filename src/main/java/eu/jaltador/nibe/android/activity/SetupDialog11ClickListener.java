package eu.jaltador.nibe.android.activity;

import android.view.View;

class SetupDialog11ClickListener implements View.OnClickListener {

    final SetupActivity activity;

    SetupDialog11ClickListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicking opens managed dialog 11 of the activity.
        activity.showDialog(11);
    }

}
