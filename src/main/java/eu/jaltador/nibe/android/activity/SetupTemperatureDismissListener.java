package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import eu.jaltador.nibe.android.R;
import eu.jaltador.nibe.android.dialog.EditDialog;

class SetupTemperatureDismissListener implements DialogInterface.OnDismissListener {

    final SetupActivity activity;

    SetupTemperatureDismissListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears any validation error on dismiss so a reopened dialog does not show a stale
        // message.
        EditDialog dialog2 = (EditDialog) dialog;
        EditText input = (EditText) dialog2
                .findViewById(R.id.text_input);
        if (input != null) {
            input.setError(null);
        }
    }

}
