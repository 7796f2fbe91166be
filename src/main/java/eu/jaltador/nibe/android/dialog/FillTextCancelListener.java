/*
 * On cancel, writes the stored text back into the EditText with the given id inside the
 * EditDialog. Nothing happens if the dialog has no such view.
 */
package eu.jaltador.nibe.android.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

final class FillTextCancelListener implements DialogInterface.OnCancelListener {

	final int viewId;
	final String text;

	FillTextCancelListener(int viewId, String text) {
		this.viewId = viewId;
		this.text = text;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		EditDialog editDialog = (EditDialog) dialog;
		EditText view = (EditText) editDialog.findViewById(viewId);
		if (view != null) {
			view.setText(text);
		}
	}
}
