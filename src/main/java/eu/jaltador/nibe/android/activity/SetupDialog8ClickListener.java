package eu.jaltador.nibe.android.activity;

import android.view.View;

class SetupDialog8ClickListener implements View.OnClickListener {

    final SetupActivity activity;

    SetupDialog8ClickListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicking opens managed dialog 8 of the activity.
        activity.showDialog(8);
    }

}
