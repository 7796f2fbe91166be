/*
 * Validates the high temperature dialog when its button is clicked. A checked option stores an
 * empty high value. Otherwise the parsed number must lie between 16 and 40 before it is stored as
 * text and the dialog dismissed.
 */
package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import eu.jaltador.nibe.android.R;
import eu.jaltador.nibe.android.dialog.EditComboDialog;

class SetupTemperatureHighDialogListener implements DialogInterface.OnClickListener {

    final SetupActivity activity;

    SetupTemperatureHighDialogListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditComboDialog comboDialog = (EditComboDialog) dialog;
        CheckBox checkbox = (CheckBox) comboDialog
                .findViewById(R.id.checkbox_editcombo_dialog_option1);
        EditText input = (EditText) comboDialog
                .findViewById(R.id.text_input);
        // A missing checkbox counts as unchecked, so the number decides.
        boolean option = checkbox != null ? checkbox.isChecked() : false;
        if (option) {
            activity.setTempHigh("");
            dialog.dismiss();
        } else {
            // Stays 0 when no input view is found, and 0 then fails the range check.
            int temp = 0;
            if (input != null) {
                temp = activity.parseInputNumber(input);
            }
            // Both ends count: 16 and 40 are accepted, while 15 or 41 get an error message
            // formatted with the bounds 16 and 40, and the dialog stays open.
            if (temp >= 16 && temp <= 40) {
                activity.setTempHigh(String.valueOf(temp));
                dialog.dismiss();
            } else {
                input.setError(activity
                        .getString(
                                R.string.error_setup_temperature_high_value_x,
                                16,
                                40));
            }
        }
    }

}
