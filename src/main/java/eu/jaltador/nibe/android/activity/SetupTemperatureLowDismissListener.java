/*
 * Clears any validation error on the text input when the low temperature dialog is dismissed, so a
 * stale error is not shown the next time the dialog is displayed. The dialog must be an
 * EditDialog, or the cast fails.
 */
package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import eu.jaltador.nibe.android.R;
import eu.jaltador.nibe.android.dialog.EditDialog;

class SetupTemperatureLowDismissListener implements DialogInterface.OnDismissListener {

    final SetupActivity activity;

    SetupTemperatureLowDismissListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        EditText input = (EditText) ((EditDialog) dialog).findViewById(R.id.text_input);
        if (input != null) {
            input.setError(null);
        }
    }

}
