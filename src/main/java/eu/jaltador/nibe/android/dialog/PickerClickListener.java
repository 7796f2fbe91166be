/*
 * Forwards a click on the picker button to the PickerListener's onPicked; the clicked view is not
 * used.
 */
package eu.jaltador.nibe.android.dialog;

import android.view.View;

class PickerClickListener implements View.OnClickListener {

	final EditDialog dialog;
	final PickerListener listener;

	PickerClickListener(EditDialog dialog, PickerListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.onPicked();
	}
}
