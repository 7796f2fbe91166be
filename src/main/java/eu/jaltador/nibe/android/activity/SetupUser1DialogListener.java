/*
 * Validates the first user name dialog when its button is clicked. Otherwise a trimmed name of at
 * least three characters is stored, the input error is cleared and the dialog dismissed.
 */
package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import eu.jaltador.nibe.android.R;
import eu.jaltador.nibe.android.dialog.EditComboDialog;

class SetupUser1DialogListener implements DialogInterface.OnClickListener {

    final SetupActivity activity;

    SetupUser1DialogListener(SetupActivity activity) {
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
        // When checked, the name is reset to NONE_TEXT and the text field is ignored.
        if (option) {
            activity.setUser1Text(SetupActivity.NONE_TEXT);
            dialog.dismiss();
        } else {
            String name = "";
            if (input != null) {
                name = input.getText().toString().trim();
            }
            // isEmpty also catches input that trims to nothing; e.g. " jo " trims to "jo", which
            // has two characters, so an error is set and the dialog stays open.
            if (TextUtils.isEmpty(name) || name.length() < 3) {
                input.setError(activity
                        .getString(R.string.error_number_must_be_at_least_3_characters));
            } else {
                activity.setUser1Text(name);
                // Clears an error from an earlier rejected attempt before the dialog closes.
                input.setError(null);
                dialog.dismiss();
            }
        }
    }

}
