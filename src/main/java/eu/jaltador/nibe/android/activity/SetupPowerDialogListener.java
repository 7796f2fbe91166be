/*
 * Confirm handler of the power EditComboDialog. A checked option1 box clears the power; otherwise
 * the number in text_input must lie from 1 to 48 before it is stored as text.
 */
package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import eu.jaltador.nibe.android.R;
import eu.jaltador.nibe.android.dialog.EditComboDialog;
import eu.jaltador.nibe.android.dialog.EditDialog;

class SetupPowerDialogListener implements DialogInterface.OnClickListener {
    final SetupActivity activity;

    SetupPowerDialogListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        CheckBox checkBox = (CheckBox) ((EditComboDialog) dialogInterface).findViewById(R.id.checkbox_editcombo_dialog_option1);
        EditText editText = (EditText) ((EditDialog) dialogInterface).findViewById(R.id.text_input);
        // A missing checkbox counts as unchecked.
        if (checkBox != null ? checkBox.isChecked() : false) {
            // An empty string is passed instead of a number, and the dialog closes.
            this.activity.setPower("");
            dialogInterface.dismiss();
        } else {
            int value;
            if (editText != null) {
                value = this.activity.parseInputNumber(editText);
            } else {
                // With no input field, value stays 0, which the range check below rejects.
                value = 0;
            }
            // Values outside 1 to 48 keep the dialog open with an error naming 48 as the limit.
            // For example, 50 is rejected, while 12 becomes setPower("12") and the dialog closes.
            if (value <= 0 || value > 48) {
                editText.setError(this.activity.getString(R.string.error_setup_no_power_value_x, 48));
            } else {
                this.activity.setPower(String.valueOf(value));
                dialogInterface.dismiss();
            }
        }
    }
}
