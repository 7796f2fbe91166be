/*
 * Validates the low temperature dialog when its button is clicked. A checked option stores an
 * empty low value. Otherwise the parsed number must be above 0 and at most 16 before it is stored
 * as text and the dialog dismissed.
 */
package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import eu.jaltador.nibe.android.R;
import eu.jaltador.nibe.android.dialog.EditComboDialog;

class SetupTemperatureLowDialogListener implements DialogInterface.OnClickListener {

    final SetupActivity activity;

    SetupTemperatureLowDialogListener(SetupActivity activity) {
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
            activity.setTempLow("");
            dialog.dismiss();
        } else {
            // Stays 0 when no input view is found, which the lower bound then rejects.
            int temp = 0;
            if (input != null) {
                temp = activity.parseInputNumber(input);
            }
            // Accepts 1 to 16: 0 and 17 are rejected with an error message whose one argument is
            // 16, and the dialog stays open.
            if (temp > 0
                    && temp <= 16) {
                activity.setTempLow(String.valueOf(temp));
                dialog.dismiss();
            } else {
                input.setError(activity
                        .getString(
                                R.string.error_setup_temperature_value_x,
                                16));
            }
        }
    }

}
