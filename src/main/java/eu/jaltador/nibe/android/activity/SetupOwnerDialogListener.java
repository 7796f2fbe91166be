/*
 * Validates the owner dialog when its button is clicked. A checked option sets the owner text to
 * "All". Otherwise the trimmed input must have at least three characters before it is stored and
 * the dialog closed.
 */
package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import eu.jaltador.nibe.android.R;
import eu.jaltador.nibe.android.dialog.EditComboDialog;

class SetupOwnerDialogListener implements DialogInterface.OnClickListener {

    final SetupActivity activity;

    SetupOwnerDialogListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditComboDialog comboDialog = (EditComboDialog) dialog;
        CheckBox checkbox = (CheckBox) comboDialog
                .findViewById(R.id.checkbox_editcombo_dialog_option1);
        EditText input = (EditText) comboDialog
                .findViewById(R.id.text_input);
        // A missing checkbox counts as unchecked, so the text input decides.
        boolean option = checkbox != null ? checkbox.isChecked() : false;
        if (option) {
            activity.setOwnerText("All");
            dialog.dismiss();
        } else {
            String name = "";
            if (input != null) {
                name = input.getText().toString().trim();
            }
            // A name that is too short, e.g. " ab " trimmed to "ab", sets an error on the input
            // and leaves the dialog open for another try.
            if (TextUtils.isEmpty(name) || name.length() < 3) {
                input.setError(activity
                        .getString(R.string.error_number_must_be_at_least_3_characters));
            } else {
                activity.setOwnerText(name);
                // Clears an error left from an earlier rejected attempt before the dialog closes.
                input.setError(null);
                dialog.dismiss();
            }
        }
    }

}
