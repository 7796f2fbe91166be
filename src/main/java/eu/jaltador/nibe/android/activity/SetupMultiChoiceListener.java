/*
 * Multi-choice handler that sets the setup screen's model to the id of the pump at the clicked
 * index. isChecked is ignored, so both checking and unchecking call setModel.
 */
package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;

import eu.jaltador.nibe.android.model.Pump;

class SetupMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final SetupActivity activity;

    SetupMultiChoiceListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnMultiChoiceClickListener
    public void onClick(DialogInterface dialogInterface, int i, boolean isChecked) {
        // Index i must address the same pump in activity.pumps as in the dialog's item list.
        this.activity.setModel(((Pump) this.activity.pumps.get(i)).getId());
    }
}
