package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import eu.jaltador.nibe.android.R;
import eu.jaltador.nibe.android.dialog.EditComboDialog;
import eu.jaltador.nibe.android.dialog.EditDialog;

class SetupTemperatureLowDialogListener implements DialogInterface.OnClickListener {

    final SetupActivity activity;

    SetupTemperatureLowDialogListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog must be both an EditComboDialog and an EditDialog for these casts to succeed.
        EditComboDialog dialog2 = (EditComboDialog) dialog;
        CheckBox checkbox = (CheckBox) dialog2
                .findViewById(R.id.checkbox_editcombo_dialog_option1);
        EditDialog dialog3 = (EditDialog) dialog;
        EditText input = (EditText) dialog3
                .findViewById(R.id.text_input);
        boolean option = checkbox != null ? checkbox.isChecked() : false;
        // When checked, an empty string is stored in place of a low temperature.
        if (option) {
            activity.setTempLow("");
            dialog.dismiss();
        } else {
            // A missing field leaves temp at 0, which fails the range check below.
            int temp = 0;
            if (input != null) {
                temp = activity.parseInputNumber(input);
            }
            // Accepted range is 1 to 16 inclusive; for example 16 passes, while 0 and 17 show the
            // error naming 16.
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
