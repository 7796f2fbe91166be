/*
 * Confirm handler of the settings name EditDialog. It validates the text_input field, renames the
 * current controller, reports its id back and dismisses the dialog.
 */
package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import eu.jaltador.nibe.android.R;
import eu.jaltador.nibe.android.dialog.EditDialog;

class SettingsRenameControllerListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    SettingsRenameControllerListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        EditText editText = (EditText) ((EditDialog) dialogInterface).findViewById(R.id.text_input);
        // Null text, or text that is blank after trim such as two spaces, sets an error that names
        // the name field and returns without renaming.
        if (editText == null || editText.getText() == null || TextUtils.isEmpty(editText.getText().toString().trim())) {
            editText.setError(this.activity.getString(R.string.error_x_field_is_empty, this.activity.getString(R.string.name)));
            return;
        }
        // The untrimmed text is passed on, so leading or trailing spaces around a valid name stay
        // in it.
        this.activity.renameController(this.activity.controllerId, editText.getText().toString());
        // The id is reported back right after the rename call, before the dialog is dismissed.
        this.activity.returnControllerId();
        editText.setError(null);
        dialogInterface.dismiss();
    }
}
