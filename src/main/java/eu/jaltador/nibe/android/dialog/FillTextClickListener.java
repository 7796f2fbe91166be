/*
 * On click, writes the stored text back into the EditText with the given id, then dismisses the
 * dialog. The dialog must be an EditDialog, or the cast fails.
 */
package eu.jaltador.nibe.android.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

final class FillTextClickListener implements DialogInterface.OnClickListener {

	final int viewId;
	final String text;

	FillTextClickListener(int viewId, String text) {
		this.viewId = viewId;
		this.text = text;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EditDialog editDialog = (EditDialog) dialog;
		EditText view = (EditText) editDialog.findViewById(viewId);
		if (view != null) {
			view.setText(text);
		}
		dialog.dismiss();
	}
}
