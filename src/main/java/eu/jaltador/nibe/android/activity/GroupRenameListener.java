/*
 * Confirm handler of the group's EditDialog: it validates the text_input field, then renames the
 * current group and reports its id back.
 */
package eu.jaltador.nibe.android.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import eu.jaltador.nibe.android.R;
import eu.jaltador.nibe.android.dialog.EditDialog;

class GroupRenameListener implements DialogInterface.OnClickListener {
    final SettingsGroupActivity activity;

    GroupRenameListener(SettingsGroupActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        EditText editText = (EditText) ((EditDialog) dialogInterface).findViewById(R.id.text_input);
        // Empty text sets an error that names the name field and returns before renaming or
        // dismissing.
        if (editText == null || TextUtils.isEmpty(editText.getText())) {
            editText.setError(this.activity.getString(R.string.error_x_field_is_empty, this.activity.getString(R.string.name)));
            return;
        }
        // The untrimmed text is used, so a name of only spaces passes this check.
        this.activity.renameGroup(this.activity.groupId, editText.getText().toString());
        this.activity.returnGroupId();
        // Clears the earlier error before dismissing, so a dialog shown again does not keep the
        // message.
        editText.setError(null);
        dialogInterface.dismiss();
    }
}
