/*
 * Turns a single-choice click into a multi-choice callback: the clicked position is always
 * reported as checked, and then the dialog is dismissed. An exception from the listener skips the
 * dismiss and goes no further.
 */
package eu.jaltador.nibe.android.dialog;

import android.content.DialogInterface;

final class MultiChoiceClickAdapter implements DialogInterface.OnClickListener {

	final DialogInterface.OnMultiChoiceClickListener listener;

	MultiChoiceClickAdapter(DialogInterface.OnMultiChoiceClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			listener.onClick(dialog, which, true);
			dialog.dismiss(); // when using OnClickListener the list dialog should be explicitly dismissed.
		} catch (Exception ex) {
		}
	}

}
