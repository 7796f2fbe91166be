/*
 * Choice handler that looks up PollIntervals.INTERVALS at the clicked index and passes it to
 * setService as text, then dismisses the dialog. For example, an entry of 30 becomes "30".
 */
package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;

import eu.jaltador.nibe.android.model.PollIntervals;

class SetupServiceChoiceListener implements DialogInterface.OnClickListener {
    final SetupActivity activity;

    SetupServiceChoiceListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        int value = PollIntervals.INTERVALS[i];
        // An entry of 0 is passed as an empty string instead of "0".
        if (value == 0) {
            this.activity.setService("");
        } else {
            this.activity.setService(String.valueOf(value));
        }
        dialogInterface.dismiss();
    }
}
