/*
 * Clears any error left on the power dialog's text_input field when the dialog is dismissed, so an
 * out-of-range message does not reappear when it is shown again. A missing field is skipped.
 */
package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import eu.jaltador.nibe.android.R;
import eu.jaltador.nibe.android.dialog.EditDialog;

class SetupPowerDismissListener implements DialogInterface.OnDismissListener {
    final SetupActivity activity;

    SetupPowerDismissListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        EditText editText = (EditText) ((EditDialog) dialogInterface).findViewById(R.id.text_input);
        if (editText != null) {
            editText.setError(null);
        }
    }
}
