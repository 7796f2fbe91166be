/*
 * Runs when the device-number dialog appears and places the cursor after the last character of its
 * text_input field. For example, a ten-character number puts it at position 10, so edits start at
 * the end.
 */
package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import eu.jaltador.nibe.android.R;
import eu.jaltador.nibe.android.dialog.EditDialog;

class SettingsDeviceNumberShowListener implements DialogInterface.OnShowListener {
    final SettingsActivity activity;

    SettingsDeviceNumberShowListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public void onShow(DialogInterface dialogInterface) {
        EditText editText = (EditText) ((EditDialog) dialogInterface).findViewById(R.id.text_input);
        editText.setSelection(editText.getText().length());
    }
}
