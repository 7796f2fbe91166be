/*
 * When the edit dialog is shown, installs the stored input filters on its text_input field and
 * moves the cursor to the end of the text. It runs on show because the field is bound only in
 * onCreate.
 */
package eu.jaltador.nibe.android.dialog;

import android.content.DialogInterface;
import android.text.InputFilter;
import android.widget.EditText;

import eu.jaltador.nibe.android.R;

final class FilterOnShowListener implements DialogInterface.OnShowListener {

	final InputFilter[] filters;

	FilterOnShowListener(InputFilter[] filters) {
		this.filters = filters;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		EditDialog editDialog = (EditDialog) dialog;
		EditText input = (EditText) editDialog.findViewById(R.id.text_input);
		if (input != null) {
			input.setFilters(filters);
			input.setSelection(input.getText().length());
		}
	}
}
