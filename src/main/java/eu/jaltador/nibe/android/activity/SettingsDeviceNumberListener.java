/*
 * Confirm handler of the device-number EditDialog. It rejects blank input; otherwise it hands the
 * text to savePhoneNumber for the current controller and dismisses the dialog.
 */
package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import eu.jaltador.nibe.android.R;
import eu.jaltador.nibe.android.dialog.EditDialog;

class SettingsDeviceNumberListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    SettingsDeviceNumberListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        EditText editText = (EditText) ((EditDialog) dialogInterface).findViewById(R.id.text_input);
        // Input made only of whitespace, such as three spaces, is empty after trim and gets the
        // device_nr error without saving.
        if (editText == null || editText.getText() == null || TextUtils.isEmpty(editText.getText().toString().trim())) {
            editText.setError(this.activity.getString(R.string.error_x_field_is_empty, this.activity.getString(R.string.device_nr)));
            return;
        }
        // The check trims but the value passed on does not, so an entry of " 123 " reaches
        // savePhoneNumber with its spaces.
        this.activity.savePhoneNumber(this.activity.controllerId, editText.getText().toString());
        editText.setError(null);
        dialogInterface.dismiss();
    }
}
