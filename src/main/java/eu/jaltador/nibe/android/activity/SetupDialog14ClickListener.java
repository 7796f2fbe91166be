package eu.jaltador.nibe.android.activity;

import android.view.View;

class SetupDialog14ClickListener implements View.OnClickListener {

    final SetupActivity activity;

    SetupDialog14ClickListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicking opens managed dialog 14 of the activity.
        activity.showDialog(14);
    }

}
